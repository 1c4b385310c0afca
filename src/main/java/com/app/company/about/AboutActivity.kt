/*
 * Shows a screen with a back button, a title and the app version, and writes true under two
 * preference keys each time it pauses. initData looks up views in the layout named by setLayoutId,
 * so that layout must be inflated before initData runs.
 */
package com.app.company.about

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxbc.inquiry.qysct.R
import com.common.utils.SpUtils
import com.common.utils.AppUtils
import com.common.utils.StatusBarHelper
import com.jalneno.app.base.BaseActivity

class AboutActivity : BaseActivity() {


    override fun onPause() {
        super.onPause()
        // Both keys are set on every pause, not only the first one.
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst2", true)
    }

    override fun setLayoutId(): Int {
        return R.layout.eussfhs_isfs_lemp
    }

    override fun initView(savedInstanceState: Bundle?) {
        //页面控件初始化
        findViewById<ImageView>(R.id.tqmucnm_waii_xyqrf).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.zujge_wmpkb))
        StatusBarHelper.darkMode(this)
        findViewById<TextView>(R.id.apgrpa_tmjqsv).text="关于我们"
        findViewById<TextView>(R.id.zvlrn_qyrx).text="V"+AppUtils.getAppVersionName()
    }


}
