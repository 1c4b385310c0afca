/*
 * Explains why a permission is needed before it is asked for. Type 1, 2 or 3 picks the camera,
 * storage or location text; other values keep the layout's text. The confirm button calls the
 * listener's sure and then dismisses. The other button only dismisses, so a caller learns about
 * agreement but not about refusal.
 */
package com.vallavo.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.lxbc.inquiry.qysct.R
import com.appkit.ext.loadNative

class PermissionHintDialog(context: Context,type: Int):BaseDialog(context) {
    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun init() {

        // tcontext is cast to Activity, so the dialog must be created with an Activity context.
        loadNative(tcontext as Activity, findViewById<FrameLayout>(R.id.xmeuf_elbodw_pdkyz), 1)
        if (type == 2) {
            findViewById<TextView>(R.id.msetgkz_sjrm).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
        } else if (type == 1) {
            findViewById<TextView>(R.id.msetgkz_sjrm).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
        } else if (type == 3) {
            findViewById<TextView>(R.id.msetgkz_sjrm).text = "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
        }
        findViewById<TextView>(R.id.qmvl_dxvwcf_cfyknd).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.cjrpvd_obqahdi_msctz).setOnClickListener {
            dismiss()
        }

    }




    var type: Int = type
    var tcontext: Context? = context
    private val contentViewId = R.layout.zsge_gfacul

    override fun setEnterAnim(): AnimatorSet? {

        return null
    }

    override fun setExitAnim(): AnimatorSet? {

        return null
    }

    override fun setWidthScale(): Float {

        return 0.8f
    }

    var listener: OnSelectQuitListener? = null

    /**
     * Passing null clears the listener, after which confirm only dismisses.
     */
    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {

        this.listener = listener
    }
    interface OnSelectQuitListener {

        fun sure()
    }

}
