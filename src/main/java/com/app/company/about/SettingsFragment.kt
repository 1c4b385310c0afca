/*
 * Runs a settings screen: initView binds each row to an action, and nearly every action runs
 * inside the callback passed to loadInter. Rows open web pages through WebLauncher, start the
 * About, Feedback and Help activities, toggle the PushSettings push flag, or run an update check
 * as a coroutine kept in updateCheckJob. Clearing data and the two-step account cancellation both
 * end by posting mGoUnlockTask on mHandler, which resets stored values and closes all activities
 * after 3 s. onDestroy undoes the shared state, and the isFirst2 preference links initView to
 * onResume so the native view loads once.
 */
package com.app.company.about

import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.jalneno.app.base.BaseFragment
import com.app.agreement.web.WebLauncher
import com.consent.status.AgreementStatus
import com.appkit.ext.click
import com.appkit.ext.loadInter
import com.appkit.ext.loadNative
import com.data.model.AppEvent
import com.data.model.ConfigRequest
import com.data.model.VersionInfo
import com.google.gson.Gson
import com.lxbc.inquiry.qysct.R
import com.net.api.ApiClient
import com.push.settings.PushSettings
import com.umeng.analytics.MobclickAgent
import com.common.utils.AppUtils
import com.common.utils.ChannelUtil
import com.common.utils.ClickUtils
import com.common.utils.DeviceUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.common.utils.VersionUtils
import com.vallavo.dialog.CancelAccountDialog
import com.widget.dialog.DeleteUserDialog
import com.widget.dialog.VersionDialog
import kotlinx.android.synthetic.main.pvgc_nedmrk.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class SettingsFragment : BaseFragment() {
    /**
     * Main-looper handler that holds the delayed mGoUnlockTask; both mGoUnlockTask and onDestroy
     * clear every callback queued on it.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var manufacturer: String? = null
    private var deleteUserDialog: DeleteUserDialog? = null
    private var updateCheckJob: Job? = null
    /**
     * Replaced by each update check that finds a newer version and builds a new dialog.
     */
    private var versionDialog: VersionDialog? = null
    private var cancelAccountDialog: CancelAccountDialog? = null
    /**
     * Second confirmation step, built with argument 1 on first use in showCancelAccountDialogTwo
     * and reused after that.
     */
    private var cancelAccountDialogTwo: CancelAccountDialog? = null

    /**
     * Shared end step of clearing data and cancelling the account: it zeroes "permission", empties
     * "city_manager", stores the agreement as not accepted and pops every activity.
     */
    private val mGoUnlockTask = Runnable {
        // If the user confirms twice within 3 s, two copies are queued; the first copy to run
        // removes the second here, so the reset runs only once.
        mHandler.removeCallbacksAndMessages(null)
        SpUtils.setLong("permission", 0)
        SpUtils.set("city_manager", "")
        AgreementStatus.saveAgreement(false)
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }

    override fun setLayoutResId(): Int {
        return R.layout.pvgc_nedmrk
    }

    override fun initView() {
        // onResume reads this flag, so setting it on each initView lets the next resume load the
        // native view one time.
        SpUtils.set("isFirst2", true)
        // Paired with the unregister in onDestroy; the empty onEvent subscriber lets this
        // registration succeed.
        EventBus.getDefault().register(this)
        manufacturer = DeviceUtils.getManufacturer()
        StatusBarHelper.setPaddingSmart(requireActivity(), xcivsh_ntnf)
        StatusBarHelper.darkMode(requireActivity(), false)
        // The feedback row is shown only when BasisTask.exeTaskEventResultBoolen(null, 5) returns
        // true; otherwise it is GONE.
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            xeegb_gexnq.visibility = View.VISIBLE
        } else {
            xeegb_gexnq.visibility = View.GONE
        }

        /**
         *
         * 通知栏推送
         *
         */
        lioazuk_qqvdljd.isSelected = PushSettings.getInstance().push

        // The row's selected state mirrors PushSettings.push: if push is true the row starts
        // selected, and a tap makes both false.
        lioazuk_qqvdljd.click {
            loadInter(requireActivity()){

            }
            // The flip runs right away, not inside the empty loadInter callback, so the setting
            // changes on every tap.
            lioazuk_qqvdljd.isSelected = !lioazuk_qqvdljd.isSelected
            PushSettings.getInstance().push = lioazuk_qqvdljd.isSelected
        }

        /**
         *
         * 隐私协议
         */
        ClickUtils.doubleClick(tpby_rmazw_wgww, object : ClickUtils.OnEvent {
            override fun onEventClick() {

                // The analytics event is recorded on the tap itself, before loadInter's callback
                // opens the page.
                MobclickAgent.onEvent(requireActivity(), "ysxy")
                loadInter(requireActivity()){
                    WebLauncher.showWeb1(requireActivity(),"privacy_agreement","隐私协议")
                }
            }
        })

        /**
         *
         * 关于
         */
        ClickUtils.doubleClick(yavmklw_tnpqh_zbhjz, object : ClickUtils.OnEvent {
            override fun onEventClick() {

                loadInter(requireActivity()){
                    AnkoInternals.internalStartActivity(requireActivity(), AboutActivity::class.java, emptyArray())
                }
            }
        })
        /**
         *
         * 意见反馈
         */
        ClickUtils.doubleClick(xeegb_gexnq, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity::class.java, emptyArray())
                }
            }
        })
        /**
         *
         * 检查更新
         */
        ClickUtils.doubleClick(rudyn_pnyk, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){

                    // The server chooses the config entry by source, channel and configKey; the
                    // channel comes from ChannelUtil, as it does for the vivo check below.
                    val configRequest = ConfigRequest()
                    configRequest.appSource = "qysct"
                    configRequest.channelName = ChannelUtil.getChannel(requireActivity())
                    configRequest.configKey = "version_message_info"
                    // The scope is not tied to the lifecycle, so a new check cancels the one still
                    // running, and onDestroy cancels the job stored here.
                    updateCheckJob?.cancel()
                    updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val response = ApiClient(2).service.getUpdate(configRequest)
                            val data = response.data
                            // A failed code, a missing body or an empty configValue all show the
                            // "already latest version" toast instead of an error.
                            if (response.code == 200 && data != null && !data.configValue.isNullOrEmpty()) {
                                val versionInfo: VersionInfo? = Gson().fromJson(
                                    data.configValue,
                                    VersionInfo::class.java
                                )
                                // Only status 1 compares versions; any other status, for example
                                // 0, is treated as no update.
                                when (data.status) {
                                    1 -> {
                                        // When status is 1 but Gson yields no object or no
                                        // versionId, this block is skipped and no message appears.
                                        versionInfo?.versionId?.let {
                                            // VersionUtils.isUpdata compares the installed version
                                            // name with the server's versionId; only a true result
                                            // shows the dialog.
                                            if (VersionUtils.isUpdata(
                                                    AppUtils.getAppVersionName(), it
                                                )
                                            ) {
                                                // A null body, URL or mustUpdate throws here. The
                                                // catch below reports that as a failed check.
                                                versionDialog = VersionDialog(
                                                    requireActivity(),
                                                    versionInfo.versionId!!,
                                                    versionInfo.versionBody!!,
                                                    versionInfo.downloadUrl!!,
                                                    versionInfo.mustUpdate!!
                                                )
                                                // The dialog is created and shown on
                                                // Dispatchers.Main, the coroutine's dispatcher.
                                                versionDialog!!.show()
                                            } else {
                                                ToastUtils.showShort("您已是最新版本")
                                            }
                                        }
                                    }

                                    else -> {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            // Network and parsing failures are shown as a failed check; a
                            // cancelled check shows nothing.
                            if (e !is CancellationException) ToastUtils.showShort("检查更新失败，请稍后重试")
                        }
                    }
                }
            }
        })

        /**
         *
         * 帮助
         */
        ClickUtils.doubleClick(qwvwtd_hdoxx, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    AnkoInternals.internalStartActivity(requireActivity(), HelpActivity::class.java, emptyArray())
                }
            }
        })

        /**
         *
         * 用户协议
         */
        ClickUtils.doubleClick(jiydbs_jtvebv_plojedd, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yhxy")
                loadInter(requireActivity()){
                    WebLauncher.showWeb1(requireActivity(),"user_agreement","用户协议")
                }
            }
        }, 1)
        // Opens the third-party SDK list page through the same WebLauncher call as the agreement
        // rows.
        ClickUtils.doubleClick(fqxctwd_rykcpow, object : ClickUtils.OnEvent {
            override
            fun onEventClick() {
                loadInter(requireActivity()){
                    WebLauncher.showWeb1(requireActivity(),"sdk_list_agreement","第三方SDK列表")
                }
            }
        })
        // Opens the page listing the personal data collected.
        ClickUtils.doubleClick(dtcbq_nuphba_zaww, object : ClickUtils.OnEvent {
            override
            fun onEventClick() {
                loadInter(requireActivity()){
                    WebLauncher.showWeb1(requireActivity(),"detailed_list_agreement","收集个人信息明示清单")
                }
            }
        })

        val channel = ChannelUtil.getChannel(requireActivity())

        // Channels starting with "vivo" hide the cancel-account row; its click handler is still
        // attached but cannot be reached.
        if (channel.startsWith("vivo")) {
            atiyt_huanet_rqehzf.visibility = View.GONE
        }

        /**
         *
         * 注销账户
         */
        ClickUtils.doubleClick(atiyt_huanet_rqehzf, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    // The first-step dialog is built once with argument 0 and reused on later
                    // taps.
                    if (cancelAccountDialog == null) {
                        cancelAccountDialog = CancelAccountDialog(requireActivity(), 0)
                    }
                    // The listener is set again on every tap; confirming moves on to the second
                    // dialog rather than cancelling at once.
                    cancelAccountDialog!!.setSureListen(object : CancelAccountDialog.OnClickListen{
                        override fun onClickAgree() {
                            showCancelAccountDialogTwo()
                        }
                    })
                    cancelAccountDialog!!.show()
                }
            }
        })

        /**
         *
         * 清除数据
         */
        ClickUtils.doubleClick(burqok_lqqdikf, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    // Created once and reused; sureListen is reassigned on each tap before show.
                    if (deleteUserDialog == null) {
                        deleteUserDialog = DeleteUserDialog(requireActivity())
                    }

                    deleteUserDialog?.sureListen = object : DeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(
                                requireActivity(),
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            // The delay gives the 3 s toast time to appear before mGoUnlockTask
                            // closes every activity.
                            mHandler.postDelayed(mGoUnlockTask, 3000)
                        }
                    }

                    deleteUserDialog?.show()
                }
            }
        })

        val textViewBei = requireView().findViewById<TextView>(R.id.pbvlrx_jfuyny_oqsn)
        // Underlines the record link; the assignment replaces all existing paint flags with this
        // one flag.
        textViewBei.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        /**
         * 跳转备案
         */
        ClickUtils.doubleClick(textViewBei, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    // The trailing 1 is passed only on this call, which uses a full address
                    // instead of a page key like the other rows.
                    WebLauncher.showWeb1(requireActivity(),"https://beian.miit.gov.cn/#/Integrated/recordQuery","备案", 1)
                }
            }
        })
    }

    /**
     * Reached only from confirming the first cancel-account dialog, so an account is cancelled
     * after two confirmations.
     */
    fun showCancelAccountDialogTwo() {
        if (cancelAccountDialogTwo == null) {
            cancelAccountDialogTwo = CancelAccountDialog(requireActivity(), 1)
        }
        cancelAccountDialogTwo?.let {
            it.setSureListen(object : CancelAccountDialog.OnClickListen{
                override fun onClickAgree() {
                    Toast.makeText(
                        requireActivity(),
                        "已注销，3s后将自动退出应用",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Same 3 s exit path as clearing data, so both flows leave the app in the same
                    // reset state.
                    mHandler.postDelayed(mGoUnlockTask, 3000)
                }
            })
            it.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also removes a still pending mGoUnlockTask, so leaving the screen within 3 s of
        // confirming skips the reset.
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        // Cancelling raises CancellationException in the check, which its catch ignores, so no
        // toast appears after the screen is gone.
        updateCheckJob?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(appEvent: AppEvent) {}

    override fun initData() {}

    override fun onResume() {
        super.onResume()
        // The flag is cleared before loading, so later resumes skip loadNative until initView sets
        // the flag again.
        if (SpUtils.getBoolean("isFirst2")){
            SpUtils.set("isFirst2", false)
            requireActivity().loadNative(xmeuf_elbodw_pdkyz)
        }
    }


}
