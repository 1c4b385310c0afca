/*
 * A confirmation dialog at 80% of screen width with no animations. BaseDialog runs init on each
 * show, and init wires the two buttons. Sure calls the listener before dismissing; with no
 * listener set, it only dismisses.
 */
package com.widget.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.lxbc.inquiry.qysct.R
import com.vallavo.dialog.BaseDialog

/**
 * Asks before clearing the user's data; sure tells [sureListen] and dismisses, cancel dismisses.
 */
class DeleteUserDialog(activity: Activity) : BaseDialog(activity) {
    interface OnClickListen {
        fun onClickSure()
    }

    var sureListen: OnClickListen? = null

    override fun getContentViewId(): Int = R.layout.dialog_delete_user

    override fun init() {
        findViewById<TextView>(R.id.tv_delete_sure).setOnClickListener {
            // The listener runs while the dialog is still showing; the dialog is dismissed only
            // after the listener returns.
            sureListen?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_delete_cancel).setOnClickListener { dismiss() }
    }

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    /**
     * For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide.
     */
    override fun setWidthScale(): Float = 0.8f
}
