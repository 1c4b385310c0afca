/*
 * Shows a confirm dialog at 80% of the screen width with no enter or exit animation, and loads a
 * native item into one of its views during init. Tapping the confirm view calls sure on whichever
 * listener was last set; nothing in this class calls close.
 */
package com.jalneno.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context

import com.appkit.ext.loadNative
import com.vallavo.dialog.BaseDialog
import com.lxbc.inquiry.qysct.R

import kotlinx.android.synthetic.main.tibdopq_ydpi_qkirtp.*

class ConfirmDialog(context: Context) : BaseDialog(context) {
    // This context is cast to Activity in init, so the dialog must be built with an Activity
    // context.
    var tcontext: Context? = context
    override fun init() {
        loadNative(tcontext as Activity, xmeuf_elbodw_pdkyz, 1)
        this.setCanceledOnTouchOutside(true)
        qmvl_dxvwcf_cfyknd.setOnClickListener {


                listener?.sure()

        }
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.tibdopq_ydpi_qkirtp
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    interface OnSelectQuitListener {
        fun sure()
        fun close()
    }

    private var listener: OnSelectQuitListener? = null


    fun getListener(): OnSelectQuitListener? {
        return listener
    }

    fun setListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    // Has the same effect as setListener; whichever one is called last wins.
    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }


}
