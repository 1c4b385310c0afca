/*
 * Guides the user to turn a denied permission back on. Code 1, 2 or 3 picks camera, storage or
 * location texts, and each text names the app through a string from com.qq.e.R inside a settings
 * path. Any other code leaves the layout's own texts in place. The settings button calls closeTop,
 * opens the system details page for this package and then dismisses. The other button only calls
 * closeTop and dismisses.
 */
package com.vallavo.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.TextView
import com.lxbc.inquiry.qysct.R
import com.appkit.ext.click
import com.appkit.ext.loadNative

class PermissionGuideDialog(context: Activity, var code: Int) : BaseDialog(context) {

    var mContext: Activity? = context

    override fun getContentViewId() = R.layout.nbzq_ylfbcn_xpwpowy

    override fun init() {
        loadNative(mContext as Activity, findViewById<FrameLayout>(R.id.tivbu_dlhpxe_ahrqjjr), 1)
        if (code == 1) {
            findViewById<TextView>(R.id.ehqujl_bwxw_yorhq).setText("无法使用相机")
            // The let block ignores the resources it receives and only guards that they are
            // non-null before the app name is read.
            findViewById<TextView>(R.id.ofjjphm_ynhoota_aqznh).setText("在【设置】>【应用程序】>【" + (mContext?.resources?.let { mContext?.getString(com.qq.e.R.string.app_name) }) + "】>【权限】>【相机】中启用照相机")
        } else if (code == 2) {
            findViewById<TextView>(R.id.ehqujl_bwxw_yorhq).setText("无法使用存储权限")
            findViewById<TextView>(R.id.ofjjphm_ynhoota_aqznh).setText("在【设置】>【应用程序】>【" + (mContext?.resources?.let { mContext?.getString(com.qq.e.R.string.app_name) }) + "】>【权限】>【存储】中启用照片存储权限")
        } else if (code == 3) {
            findViewById<TextView>(R.id.ehqujl_bwxw_yorhq).setText("无法使用位置权限")
            findViewById<TextView>(R.id.ofjjphm_ynhoota_aqznh).setText("在【设置】>【应用程序】>【" + (mContext?.resources?.let { mContext?.getString(com.qq.e.R.string.app_name) }) + "】>【权限】>【位置】中启用位置权限")
        }
        click(findViewById<TextView>(R.id.vjwcavj_zzhp)) {
            // closeTop is called before the settings screen is started, so the listener hears of
            // it first.
            onClickListener?.closeTop()
            // Opens this app's details page in the system settings
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Uri.fromParts gives a package-scheme URI with this app's package name, which tells
            // the settings action which app to show.
            intent.data = Uri.fromParts("package", mContext?.packageName, null)
            mContext?.startActivity(intent)
            dismiss()
        }
        click(findViewById<TextView>(R.id.tifwp_xrkur_nyepueg)) {
            onClickListener?.closeTop()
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

    /**
     * Despite its setter's name, this listener is only used for closeTop by the two buttons.
     */
    private var onClickListener: OnClickListener? = null
    fun setOnDeleteListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        /**
         * setting has an empty default body and is never called here, so an implementer only has
         * to supply closeTop.
         */
        fun setting() {}
        fun closeTop()
    }

}
