/*
 * Shows the help layout as it is. The code only pads the title bar below the transparent status
 * bar, switches to dark status bar icons and lets the back arrow close the screen.
 */
package com.app.company.about

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.common.utils.StatusBarHelper
import com.jalneno.app.base.BaseActivity
import com.lxbc.inquiry.qysct.R

class HelpActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_help

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_title_bar))
        StatusBarHelper.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
    }
}
