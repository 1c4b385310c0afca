package com.vallavo.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog of getContentViewId, setWidthScale of the screen wide. init() runs each time it is
 * shown, once the dialog is up, so it may also dismiss it.
 */
abstract class BaseDialog(val mcontext: Context) : Dialog(mcontext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout((mcontext.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun show() {
        super.show()
        setEnterAnim()?.apply { setTarget(window?.decorView); start() }
        init()
    }

    override fun dismiss() {
        setExitAnim()?.apply { setTarget(window?.decorView); start() }
        super.dismiss()
    }

    abstract fun getContentViewId(): Int

    abstract fun init()

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    abstract fun setWidthScale(): Float
}
