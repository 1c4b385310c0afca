/*
 * Sets up a screen whose tappable views each open a destination, either a web page or an activity,
 * only from inside a loadInter callback. The isInit field guards setup, so it runs once per
 * fragment instance whether it is reached from initView or from onHiddenChanged. Setup and
 * onResume coordinate through the persisted SpUtils flag "isFirst1". init() sets it to true, and
 * onResume then loads the native ad once and clears it.
 */
package com.jalneno.ui

import android.graphics.Paint
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.appkit.ext.loadInter
import com.appkit.ext.loadNative
import com.jalneno.app.base.BaseFragment
import com.app.agreement.web.WebLauncher
import com.lxbc.inquiry.qysct.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import org.jetbrains.anko.startActivity

class CreditFragment : BaseFragment() {
    /**
     * Set by init() and never reset here, so a second call to init() returns at once and no
     * listener is attached twice.
     */
    private var isInit = false
    override fun setLayoutResId(): Int {
        return R.layout.daogsiz_cwrl_chkutbp
    }


    /**
     * Shares the guarded setup with onHiddenChanged, so whichever runs first does the work.
     */
    override fun initView() {
        init()
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // The native ad is loaded only on the first resume after init()
        if (SpUtils.getBoolean("isFirst1")) {
            // The flag is cleared before the ad load starts, so later resumes of this instance
            // skip loading. isInit keeps init() from setting the flag again.
            SpUtils.set("isFirst1", false)
            requireActivity().loadNative(
                requireView().findViewById<FrameLayout>(R.id.xmeuf_elbodw_pdkyz)
            )
        }
    }

    private fun init() {
        if (isInit) {
            return
        }
        isInit = true
        // The flag is stored in preferences rather than a field, and onResume reads it back.
        SpUtils.set("isFirst1", true)
        // Underlines the text view that opens the web page below.
        requireView().findViewById<TextView>(R.id.pbvlrx_jfuyny_oqsn).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        // Each handler passes its navigation as a lambda to loadInter. The destination opens only
        // if and when loadInter invokes that lambda.
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.pbvlrx_jfuyny_oqsn), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity()
                    .loadInter {
                        // Opens a fixed web address with a fixed title through
                        // WebLauncher.showWeb1.
                        WebLauncher.showWeb1(requireContext(), "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                            "备案", 1)
                    }
            }
        })

        // Anko's startActivity turns each Pair into an intent extra, so CompanySearchActivity
        // receives Int "type" = 1.
        ClickUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.bkgomwx_qgtbbls), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity()
                    .loadInter {
                        requireActivity().startActivity<CompanySearchActivity>(Pair("type", 1))
                    }
            }
        })

        // The three QueryDetailActivity entries differ only in their "type" extra: 1, 2 or 3.
        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.qkwrn_dyyr), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity()
                    .loadInter {
                        requireActivity().startActivity<QueryDetailActivity>(Pair("type", 1))
                    }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.suwh_ijrv_gxbwlfn), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity()
                    .loadInter {
                        requireActivity().startActivity<QueryDetailActivity>(Pair("type", 2))
                    }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.fglbmaf_gfjyrrn_xneuwes),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity()
                        .loadInter {
                            requireActivity().startActivity<QueryDetailActivity>(Pair("type", 3))
                        }
                }
            })

        // CreditListActivity takes a String "type" extra, while the activities above take an Int.
        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.wdxw_pdmrf_pssoa), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity()
                    .loadInter {
                        requireActivity().startActivity<CreditListActivity>(Pair("type", "zhengxin"))
                    }
            }
        })

        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.rzqbjpu_waomkg), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity()
                    .loadInter {
                        // Same pattern as the entry above, with a different String value for
                        // "type".
                        requireActivity().startActivity<CreditListActivity>(
                            Pair("type", "zhuanjingtexin"))
                    }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.ucfbk_jhjwxxv_kfkpf), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity()
                    .loadInter {
                        requireActivity().startActivity<CreditListActivity>(Pair("type", "fengxian"))
                    }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.axdsl_zrpc_gaxxzim), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity()
                    .loadInter {
                        requireActivity().startActivity<CreditListActivity>(Pair("type", "heimingdan"))
                    }
            }
        })
    }

    /**
     * Reached on show and hide transactions. Showing the fragment runs init(), which only does
     * work if setup has not already happened for this instance.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            init()
        }

    }
}
