/*
 * Binds company people to rows in one of two layouts chosen by type: a legal-person block with a
 * yes/no flag, or a shareholder block with capital, country and paid date. Every row shows name
 * and position, and a divider is drawn under each row except the last.
 */
package com.app.company.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxbc.inquiry.qysct.R
import com.app.model.CompanyProfile

class PartnerAdapter : BaseQuickAdapter<CompanyProfile, BaseViewHolder>(R.layout.xplyq_dsfc_rfcyo) {
    var itemListener: ((CompanyProfile) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: CompanyProfile) {
        helper.setText(R.id.nvld_gtgiq, item.position + "：")
        helper.setText(R.id.ohcsw_mtxoz, item.name)
        val legalPersonLayout = helper.getView<LinearLayoutCompat>(R.id.njsx_aejt)
        val shareholderLayout = helper.getView<LinearLayoutCompat>(R.id.lyttc_ifvhya_czxg)
        // Type 0 picks the legal-person block and any other value picks the shareholder block.
        // Both visibilities are set every time because rows are recycled.
        if (item.type == 0) {
            legalPersonLayout.visibility = View.VISIBLE
            shareholderLayout.visibility = View.GONE
            // Only 0 maps to "否"; any other value shows "是".
            if (item.islegalperson == 0) {
                helper.setText(R.id.pmpgyez_jnnr_ehzca, "否")
            } else {
                helper.setText(R.id.pmpgyez_jnnr_ehzca, "是")
            }

        } else {
            legalPersonLayout.visibility = View.GONE
            shareholderLayout.visibility = View.VISIBLE
            // For example, subcapital "100" and currency "人民币" give "100万人民币".
            helper.setText(R.id.jfkdt_gquao, item.subcapital + "万" + item.currency)
            helper.setText(R.id.cxntd_cmbytff_tdqc, item.country)
            if (item.paidcapitaldate.isNullOrEmpty())
                helper.setText(R.id.dkugfab_ycjlzcp, "无")
            else
            helper.setText(R.id.dkugfab_ycjlzcp, item.paidcapitaldate)
        }
        // The divider is hidden under the last row
        val divider = helper.getView<AppCompatTextView>(R.id.wuwru_pfuj_fzmc)
        // With three items, only position 2 hides the divider.
        if (helper.position == data.size - 1) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }

    }
}
