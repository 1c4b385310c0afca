/*
 * A themed dialog with a fixed layout that ignores back presses and outside taps, so only code can
 * close it.
 */
package com.vallavo.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.lxbc.inquiry.qysct.R

class LoadingDialog(context: Context) : Dialog(context,R.style.aizne_vamu) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flxf_vfla)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }


}
