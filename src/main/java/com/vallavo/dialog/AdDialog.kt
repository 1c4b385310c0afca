/*
 * Shows a dialog with a close button and a FrameLayout that is passed to loadNative, but only
 * while both BasisTask switches are on. If either switch is off, init dismisses the dialog
 * straight away. Every dismissal goes through the overridden dismiss, so the optional
 * DismissListener is told before the base class closes the dialog.
 */
package com.vallavo.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.androidx.basis.BasisTask
import com.lxbc.inquiry.qysct.R
import com.appkit.ext.loadNative

class AdDialog(mcontext: Context) : BaseDialog(mcontext) {
   override fun getContentViewId(): Int {
      return R.layout.zkfhrp_bjrrc_njphm
   }
    override fun init() {
        findViewById<ImageView>(R.id.xoaxqzn_wdcwo).setOnClickListener {
            dismiss()
        }
        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
            // The context is cast to Activity here, so the dialog must be built with an Activity.
            loadNative(mcontext as Activity,findViewById<FrameLayout>(R.id.anhm_qexhsnf),1)
        } else {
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

    interface DismissListener {
        fun onDismiss()
    }
    private var mListener: DismissListener? = null

    fun setDismissListener(listener: DismissListener) {
        this.mListener = listener
    }

    override fun dismiss() {
        // The listener runs first, so it also fires when init closes the dialog because a switch
        // is off.
        mListener?.onDismiss()
        super.dismiss()
    }
}
