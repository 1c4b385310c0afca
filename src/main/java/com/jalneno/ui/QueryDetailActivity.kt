/*
 * Shows a description for one of three query kinds, picked by the integer "type" extra, with a
 * native ad in a frame, and forwards to CompanySearchActivity. initView sets the picture and HTML
 * text for the kind and wires the back and continue buttons. The continue button passes the same
 * type on and closes this screen. showDialog offers a second route to the search screen through a
 * reused ConfirmDialog.
 */
package com.jalneno.ui

import android.os.Bundle
import android.text.Html
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lxbc.inquiry.qysct.R
import com.appkit.ext.loadNative
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.jalneno.app.base.BaseActivity
import org.jetbrains.anko.startActivity

class QueryDetailActivity : BaseActivity(){

    private var dialog: ConfirmDialog? = null

    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst",true)
        SpUtils.set("isFirst1",true)

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.tqmucnm_waii_xyqrf).setOnClickListener {
            finish()
        }
        val layout = findViewById<FrameLayout>(R.id.bytpikk_nclai_iwfl)
        loadNative(this,layout)
        // Defaults to 1 when absent; values other than 1, 2 or 3 leave the image and text as the
        // layout defines them.
        type = intent.getIntExtra("type",1)
        when(type){
            1 -> {
                findViewById<ImageView>(R.id.eujpyfb_rdbwr).setImageResource(R.mipmap.zrbro_gfugt_lybm)
                // The font tag colors only the leading label; the rest keeps the view's own text
                // color.
                findViewById<AppCompatTextView>(R.id.wvpb_pdpptc_dlblx).text = Html.fromHtml("<font color='#333333'>法人查询功能：</font>通过法人查询功能，可以获取企业的基本信息，包括企业名称、注册资本、成立时间、经营范围等。这些信息有助于了解企业的规模、经营状态和业务范围，为商业合作或投资决策提供参考。")
            }
            2 -> {
                findViewById<ImageView>(R.id.eujpyfb_rdbwr).setImageResource(R.mipmap.ofaix_lvbvgj)
                findViewById<AppCompatTextView>(R.id.wvpb_pdpptc_dlblx).text = Html.fromHtml("<font color='#333333'>企业信息变更查询功能：</font>通过企业信息变更查询功能，可以获取企业的基本信息，包括企业新旧地址、经营范围、注册资本、统一社会信用代码等。这些信息有助于了解企业发展过程，为商业合作或投资决策提供参考。")
            }
            3 -> {
                findViewById<ImageView>(R.id.eujpyfb_rdbwr).setImageResource(R.mipmap.tgehya_ihjrta)
                findViewById<AppCompatTextView>(R.id.wvpb_pdpptc_dlblx).text = Html.fromHtml("<font color='#333333'>股东高管查询功能：</font>通过股东高管查询功能，可以获取企业高层结构组成，这些信息有助于了解企业的管理架构，为商业合作或投资决策提供参考。")
            }
        }
        ClickUtils.doubleClick(findViewById<AppCompatTextView>(R.id.bkgomwx_qgtbbls),object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                startActivity<CompanySearchActivity>(Pair("type",type))
                finish()
            }
        })
    }
    /**
     * Declared after initView but initialized at construction, so it holds 1 until initView
     * overwrites it.
     */
    var type = 1
    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.vrwrfz_omcyab_djtur
    }

    fun showDialog() {
        // The dialog is created once and reused; the listener is replaced on each call.
        dialog = dialog ?: ConfirmDialog(this)
        dialog?.setOnSelectButtonListener(object :
            ConfirmDialog.OnSelectQuitListener {
            override fun sure() {
                dialog?.dismiss()

                // Unlike the continue button, this route passes no type extra.
                startActivity<CompanySearchActivity>()
                finish()
            }

            override fun close() {
            }

        })
        // Showing a dialog for a finishing or destroyed activity fails with a bad window token,
        // hence the check.
        if (!isFinishing && !isDestroyed) {
            dialog?.show()
        }
    }

}
