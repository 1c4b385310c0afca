/*
 * Binds each companyInfo to an item_company row, showing its name, type and a status badge whose
 * style depends on the status text, and passes row taps to itemListener.
 */
package com.jalneno.ui

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxbc.inquiry.qysct.R
import com.app.model.companyInfo

class CompanyListAdapter : BaseQuickAdapter<companyInfo, BaseViewHolder>(R.layout.item_company) {

    /**
     * Tap callback, read at click time, so one set after binding still applies; while null, taps
     * do nothing.
     */
    var itemListener: ((companyInfo) -> Unit)? = null

    /**
     * Rows are recycled, so both branches set colour and background; otherwise a previous row's
     * badge style would remain.
     */
    override fun convert(holder: BaseViewHolder, item: companyInfo) {
        holder.setText(R.id.title, item.name)
        holder.setText(R.id.userName, item.type)
        val tvStatus = holder.getView<AppCompatTextView>(R.id.tvStatus)
        // A null status shows no text and gets the inactive style.
        tvStatus.text = item.status

        // Companies still in operation get the highlighted status style
        if (item.status?.contains("存续") == true){
            tvStatus.setTextColor(context.resources.getColor(R.color.status_active_text))
            tvStatus.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_status_active))
        }else{
            tvStatus.setTextColor(context.resources.getColor(R.color.status_inactive_text))
            tvStatus.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_status_inactive))
        }

        // Reassigned on every bind so a recycled row reports its current item, not an earlier one.
        holder.itemView.setOnClickListener {
            itemListener?.invoke(item)
        }
    }
}
