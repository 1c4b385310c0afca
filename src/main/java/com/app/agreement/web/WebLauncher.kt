package com.app.agreement.web

import android.content.Context
import android.content.Intent

object WebLauncher {
    /**
     * Opens AgreementWebActivity. With type 0, [url] is an agreement key (such as
     * "privacy_agreement") whose URL comes from the config service; with another type it is
     * loaded as it is.
     */
    fun showWeb1(context: Context, url: String, title: String, type: Int = 0) {
        context.startActivity(
            Intent(context, AgreementWebActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("type", type)
        )
    }
}
