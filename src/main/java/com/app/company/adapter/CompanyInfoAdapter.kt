/*
 * Binds company entries to rows showing name, type and a status label whose colour and background
 * depend on the status text. Tapping a row passes its item to itemListener.
 */
package com.app.company.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxbc.inquiry.qysct.R
import com.app.model.companyInfo

class CompanyInfoAdapter : BaseQuickAdapter<companyInfo, BaseViewHolder>(R.layout.illhhqp_iqcqn) {
    var itemListener: ((companyInfo) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: companyInfo) {
        helper.setText(R.id.ohcsw_mtxoz, item.name)
        helper.setText(R.id.xvebr_uiacov, item.type)
        val tvStatus = helper.getView<AppCompatTextView>(R.id.apwgx_porv_qaajwx)
        tvStatus.text = item.status
        // A null status gets the second style. The check matches any status containing "存续", not
        // only an exact value.
        if (item.status?.contains("存续") == true) {
            // Both branches set colour and background, so a recycled row drops the style of the
            // company it last showed.
            tvStatus.setTextColor(context.resources.getColor(R.color.ozvn_bagwqon))
            tvStatus.setBackgroundDrawable(context.resources.getDrawable(R.drawable.qbmh_osew))
        } else {
            tvStatus.setTextColor(context.resources.getColor(R.color.cgxur_ghthhdg))
            tvStatus.setBackgroundDrawable(context.resources.getDrawable(R.drawable.hwmud_gumkasy))
        }

        // itemListener is read at click time, so setting it after binding still takes effect;
        // while it is null, taps do nothing.
        helper.itemView.setOnClickListener {
            itemListener?.invoke(item)
        }
    }
}
