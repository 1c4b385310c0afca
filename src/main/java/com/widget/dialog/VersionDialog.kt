/*
 * Shows an offered version's number and notes, with an update button that opens the download link
 * through an ACTION_VIEW intent. With mustUpdate set, the cancel button is hidden, back presses
 * and outside touches don't close the dialog, and tapping update leaves it showing, so the offer
 * can't be skipped.
 */
package com.widget.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.lxbc.inquiry.qysct.R
import com.vallavo.dialog.BaseDialog

/**
 * Offers a newer version; update opens [downloadUrl]. A must-update offer can't be cancelled.
 */
class VersionDialog(
    val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(activity) {
    override fun getContentViewId(): Int = R.layout.dialog_version

    override fun init() {
        // setCancelable(false) stops both the back key and touches outside from dismissing the
        // dialog.
        setCancelable(!mustUpdate)
        // For example, versionId "2.1.0" shows as "发现新版本 V2.1.0", meaning a new version was found.
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // A must-update dialog stays up after the link opens, so it is still there when the
            // user returns.
            if (!mustUpdate) dismiss()
        }
    }

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun setWidthScale(): Float = 0.8f
}
