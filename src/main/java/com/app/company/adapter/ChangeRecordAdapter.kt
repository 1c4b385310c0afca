/*
 * Binds change records to list rows, showing each record's name and its before content, after
 * content and change date.
 */
package com.app.company.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxbc.inquiry.qysct.R
import com.app.model.Changerecord
import com.app.model.companyInfo

class ChangeRecordAdapter : BaseQuickAdapter<Changerecord, BaseViewHolder>(R.layout.agwg_ishajih) {
    var itemListener: ((companyInfo) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: Changerecord) {
        helper.setText(R.id.ohcsw_mtxoz, item.name)
        // Each of these three fields falls back to "无" when null or empty. Text is set in both
        // branches so that a recycled row never keeps text from an earlier record.
        if (item.beforecontent.isNullOrEmpty())
            helper.setText(R.id.puwvn_cvkt_fdcqqp, "无")
        else
            helper.setText(R.id.puwvn_cvkt_fdcqqp, item.beforecontent)
        if (item.aftercontent.isNullOrEmpty())
            helper.setText(R.id.pffufc_mqrmg_sbhz, "无")
        else
            helper.setText(R.id.pffufc_mqrmg_sbhz, item.aftercontent)
        if (item.changedate.isNullOrEmpty())
            helper.setText(R.id.dkugfab_ycjlzcp, "无")
        else
            helper.setText(R.id.dkugfab_ycjlzcp, item.changedate)
    }
}
