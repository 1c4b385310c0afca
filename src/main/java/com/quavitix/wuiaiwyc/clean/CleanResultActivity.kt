/*
 * Final screen of the cleaning flow: it fills in completion texts, loads a native ad at once and
 * an interstitial one second later, and on leaving returns to MainActivity in a fresh task.
 */
package com.quavitix.wuiaiwyc.clean

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxbc.inquiry.qysct.R
import com.appkit.ext.loadInter
import com.appkit.ext.loadNative
import com.common.utils.ClickUtils
import com.common.utils.StatusBarHelper
import com.jalneno.app.MainActivity
import com.jalneno.app.base.BaseActivity

class CleanResultActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.aide_ddrga))
        StatusBarHelper.darkMode(this,false)
        // Handler() binds to the calling thread's looper, here the main thread, so the ad request
        // runs on the UI thread one second after setup.
        Handler().postDelayed(
            {
                loadInter(this) {}
            }, 1000
        )

        loadNative(this,findViewById<FrameLayout>(R.id.guczbvn_pfmme_oopbwyi))

        findViewById<TextView>(R.id.ltcwt_srpya).text = "清理垃圾完成"
        findViewById<TextView>(R.id.jifmn_mrkgu_xlzhtf).text = "清理完成"
        findViewById<TextView>(R.id.yrwwn_ycyfjvm_iblcbs).text = "养成清理习惯，可以让手机使用更久！"
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.kulofrz_hpsueb),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                // The close button goes through onBackPressed so both exits behave the same.
                onBackPressed()
            }
        })
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task removes this screen and any activity below it, so back from
        // MainActivity does not return here.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.vaons_ydrh
    }
}
