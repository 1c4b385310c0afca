/*
 * Builds a two-stage account-cancellation prompt. The step value chooses the title, body and
 * agree-button texts, and part of each body is coloured through Html.fromHtml. Tapping agree calls
 * the OnClickListen callback and then closes the dialog. The other button only closes it. Without
 * a listener, agree also just closes.
 */
package com.vallavo.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import com.lxbc.inquiry.qysct.R
import com.appkit.ext.click
import com.appkit.ext.loadNative

class CancelAccountDialog(val activity: Activity, private var step: Int) : BaseDialog(activity) {
    override fun getContentViewId(): Int {
        return R.layout.epuryg_vuljtk
    }

    override fun init() {
        loadNative(activity, findViewById<FrameLayout>(R.id.xmeuf_elbodw_pdkyz), 1)
        // Only step 1 gets the final confirm wording; every other value, including 0 or negative
        // ones, gets the first warning wording.
        if (step == 1) {
            findViewById<TextView>(R.id.ntoh_jvemvk_uzqpeka).text = "确定"
            findViewById<TextView>(R.id.apgrpa_tmjqsv).text = "确认注销"
            findViewById<TextView>(R.id.msetgkz_sjrm).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.ntoh_jvemvk_uzqpeka).text = "注销"
            findViewById<TextView>(R.id.apgrpa_tmjqsv).text = "注销提示"
            findViewById<TextView>(R.id.msetgkz_sjrm).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        click(findViewById<TextView>(R.id.ntoh_jvemvk_uzqpeka)) {
            // The callback runs before dismiss, so it fires while the dialog is still showing.
            onClickListen?.onClickAgree()
            dismiss()
        }
        click(findViewById<TextView>(R.id.dwme_qfxb_tlcj)) {
            dismiss()
        }
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    interface OnClickListen {
        fun onClickAgree()
    }

    var onClickListen: OnClickListen? = null

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }
}
