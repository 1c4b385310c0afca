/*
 * Shows a feedback form whose submit button only checks the typed text. Blank input keeps the
 * screen open and shows a toast asking for an opinion or suggestion. Any other input shows a
 * thank-you toast and closes the screen.
 */
package com.app.company.about

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.jalneno.app.base.BaseActivity
import com.lxbc.inquiry.qysct.R

class FeedbackActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_title_bar))
        StatusBarHelper.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // isBlank treats text made only of spaces or line breaks as empty, so that input is
            // refused too.
            if (findViewById<EditText>(R.id.et_feedback).text.toString().isBlank()) {
                ToastUtils.showShort("请输入您的意见或建议")
            } else {
                ToastUtils.showShort("感谢您的反馈")
                finish()
            }
        }
    }

    override fun initData() {
    }
}
