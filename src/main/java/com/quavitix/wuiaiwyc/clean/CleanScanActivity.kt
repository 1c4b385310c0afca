/*
 * Runs a 3.5-second animated counter up to a random megabyte figure, then shows a reward ad and,
 * from its callback, opens CleanResultActivity and closes itself. The Handler is shared by the
 * delayed step and onDestroy.
 */
package com.quavitix.wuiaiwyc.clean

import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import com.lxbc.inquiry.qysct.R
import com.appkit.ext.getRandom
import com.appkit.ext.loadReward
import com.counter.widget.NumberCounterView
import com.umeng.analytics.MobclickAgent
import com.common.utils.StatusBarHelper
import com.jalneno.app.base.BaseActivity
import org.jetbrains.anko.startActivity

class CleanScanActivity:BaseActivity() {
    var isFromGuidePage = false
    val handler = Handler()



    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.zujge_wmpkb))
    }

    override fun initData() {
        // isFromGuidePage stays false unless set from outside before initData runs, so the event
        // is sent only in that case.
        if (isFromGuidePage){
            MobclickAgent.onEvent(this,"bdcs_course")
        }

        findViewById<NumberCounterView>(R.id.axqn_qxgjm_aeses).duration = 3500
        findViewById<NumberCounterView>(R.id.axqn_qxgjm_aeses).setNumberString(
            getRandom(400, 600).toString(), "0"
        )
        findViewById<NumberCounterView>(R.id.axqn_qxgjm_aeses).postfixString = "MB"
        // Show the reward ad once the counter animation has finished, then open the result page
        handler.postDelayed({
            loadReward(this){
                startActivity<CleanResultActivity>()
                finish()
            }
        }, 3500)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending ad step so leaving early does not start the result screen from a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun setLayoutId(): Int {
        return R.layout.gcpwvwb_hets
    }
}
