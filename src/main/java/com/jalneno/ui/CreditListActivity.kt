/*
 * Inflates one of four content layouts, chosen by the "type" string extra, into the screen's
 * scroll view and fills a container in it through loadNative. initView reads the extra and wires
 * the back button, and initData then builds and attaches the layout, so it relies on initView
 * having run first. Each pause saves two flags through SpUtils.
 */
package com.jalneno.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.lxbc.inquiry.qysct.R
import com.appkit.ext.loadNative
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.jalneno.app.base.BaseActivity

class CreditListActivity : BaseActivity() {

    var type = "zhengxin"

    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst",true)
        SpUtils.set("isFirst1",true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes the string "null" here, which addView sends to its else branch,
        // the same layout as "zhengxin".
        type = (intent.getStringExtra("type") as String?).toString()
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.tqmucnm_waii_xyqrf),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                finish()
            }
        })
    }

    override fun initData() {
        val v = addView(type)
        // NestedScrollView accepts a single direct child, so only one inflated layout can be
        // attached.
        findViewById<NestedScrollView>(R.id.fkynhm_lysj).addView(v)
    }

    private fun addView(type: String = "zhengxin"): View {
        val itemViewGroupLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        val inflate: View = when (type) {
            "zhengxin" -> {
                inflater.inflate(R.layout.kfkbz_hqrmnd_ebpalo, null, false)
            }
            "heimingdan" -> {
                inflater.inflate(R.layout.qpmrme_jpvta_wkmss, null, false)
            }
            "fengxian" -> {
                inflater.inflate(R.layout.dojvlrf_lhop, null, false)
            }
            "zhuanjingtexin" -> {
                inflater.inflate(R.layout.wkpbroh_zhcu_yojh, null, false)
            }
            else -> inflater.inflate(R.layout.kfkbz_hqrmnd_ebpalo, null, false)
        }

        // The container is looked up on the inflated view because that view is not attached to the
        // activity yet.
        val layout = inflate.findViewById<ViewGroup>(R.id.dlspwaw_fyevff_fhesmok)
        loadNative(this,layout)

        // Inflating with a null root drops the root's XML layout params, so match-parent params
        // are set by hand.
        inflate.layoutParams = itemViewGroupLayoutParams
        return inflate
    }

    override fun setLayoutId(): Int {
        return R.layout.pzlb_whtffe_bdoc
    }
}
