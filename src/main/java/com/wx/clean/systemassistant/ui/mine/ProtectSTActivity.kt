/*
 * Builds a settings and agreement screen that shows the app version, a checkbox bound to the
 * stored agreement status, and rows that open web agreements, other screens, an update check and
 * two exit flows. initView wires each row through RxSTUtils.doubleClick, and most rows log an
 * analytics event before acting. checkupdate asks the server for a config entry, parses its JSON
 * value into version info, and either shows a VersionDialog or a "latest version" toast. Revoking
 * the agreement and cancelling the account both post exitAppTask on exitHandler with a 3000 ms
 * delay. onDestroy cancels the update coroutine and clears mHandler.
 */
package com.wx.clean.systemassistant.ui.mine

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.config.AgreementConfig
import app.config.CleanDataManager
import app.dialog.DeleteUserDialog
import app.dialog.CancelAccountDialog
import app.dialog.VersionDialog
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.api.ApiSTResult
import com.wx.clean.systemassistant.api.STRetrofitClient
import com.wx.clean.systemassistant.bean.UpdateSTBean
import com.wx.clean.systemassistant.bean.UpdateSTInfoBean
import com.wx.clean.systemassistant.bean.UpdateSTRequest
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.ui.wb.WebSTHelper
import com.wx.clean.systemassistant.util.ActivityUtil
import com.wx.clean.systemassistant.util.AppSTUtils
import com.wx.clean.systemassistant.util.AppSizeSTUtils
import com.wx.clean.systemassistant.util.ChannelSTUtil
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.util.ToastSTUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class ProtectSTActivity : BaseSTActivity() {

    /**
     * Created on the first click and reused afterwards; its listener is set again before each
     * show.
     */
    private var deleteUserDialog: DeleteUserDialog? = null
    /**
     * Holds the running update check so onDestroy can cancel it; each new check overwrites it
     * without cancelling the previous one.
     */
    private var updateJob: Job? = null
    private var manufacturer: String? = null
    private var notificationEnabled = false
    private var flag = false
    /**
     * First step of account cancellation, built with mode 0; agreeing in it opens
     * unRegistAccountDialogTwo, built with mode 1.
     */
    private var unRegistAccountDialog: CancelAccountDialog? = null
    private var unRegistAccountDialogTwo: CancelAccountDialog? = null
    /**
     * Assigned only when the server reports a version that isUpdata accepts.
     */
    private var versionDialog: VersionDialog? = null
    override fun setLayoutId(): Int {
        return 2131427402
    }

    /**
     * 检查更新
     */
    private fun checkupdate() {
        // The request names the app source, the install channel and the config key whose value
        // holds the version JSON.
        val request = UpdateSTRequest()
        request.appSource = "xtqlzs"
        request.channelName = ChannelSTUtil.getChannel(this)
        request.configKey = "version_message_info"
        // Runs on the main dispatcher so the toast and dialog can touch the UI directly; the Job
        // is kept in updateJob.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // A new client is built for every check; any exception from the call or from later
                // parsing lands in the catch below.
                val response: ApiSTResult<UpdateSTBean> = STRetrofitClient(2).getService().getUpdate(request)
                // Each branch that finds no usable update shows the same "您已是最新版本" toast, so a
                // server error and an up-to-date app look the same to the user.
                if (response.code == 200) {
                    if (response.data != null) {
                        val value: String? = response.data.configValue
                        if (value != null && value.length != 0) {
                            val updateBean: UpdateSTBean = response.data
                            // configValue is itself a JSON string that is parsed into
                            // UpdateSTInfoBean; malformed JSON throws and ends in the catch toast.
                            val updateInfoBean: UpdateSTInfoBean? = Gson().fromJson(
                                updateBean.configValue,
                                UpdateSTInfoBean::class.java
                            )
                            // Only status 1 goes on to compare versions; any other status gives
                            // the "latest version" toast.
                            if (updateBean.status == 1) {
                                // When the parsed info or its versionId is null, this branch ends
                                // with no toast and no dialog.
                                if (updateInfoBean != null && updateInfoBean.versionId != null) {
                                    // 当前应用版本号
                                    val currentVersion: String = AppSTUtils.getAppVersionName()
                                    val versionId: String = updateInfoBean.versionId
                                    // The result of isUpdata alone chooses the outcome: true opens
                                    // the dialog and false shows the toast.
                                    val isUpdate: Boolean = AppSizeSTUtils.isUpdata(currentVersion, versionId)
                                    if (isUpdate) {
                                        // The !! on versionBody, downloadUrl and mustUpdate throws
                                        // inside the try when a field is missing, which leads to
                                        // the catch toast instead of a dialog.
                                        versionDialog = VersionDialog(
                                            this@ProtectSTActivity,
                                            updateInfoBean.versionId,
                                            updateInfoBean.versionBody!!,
                                            updateInfoBean.downloadUrl!!,
                                            updateInfoBean.mustUpdate!!
                                        )
                                        versionDialog!!.show()
                                    } else {
                                        ToastSTUtils.showShort("您已是最新版本")
                                    }
                                }
                            } else {
                                ToastSTUtils.showShort("您已是最新版本")
                            }
                        } else {
                            ToastSTUtils.showShort("您已是最新版本")
                        }
                    } else {
                        ToastSTUtils.showShort("您已是最新版本")
                    }
                } else {
                    ToastSTUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                ToastSTUtils.showShort("您已是最新版本")
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initData() {
        // The back arrow only finishes this activity.
        val ivBack = findViewById<ImageView>(R.id.iv_pro_back)
        ivBack.setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTopBar = findViewById<RelativeLayout>(R.id.rl_pro_top)
        // Pads the top bar for the status bar and sets the status bar mode before the rest of the
        // layout is bound.
        StatusBarSTUtil.setPaddingSmart(this, rlTopBar)
        StatusBarSTUtil.darkMode(this, false)
        val tvVName = findViewById<TextView>(R.id.tv_version)
        tvVName.setText("V " + AppSTUtils.getAppVersionName())

        val ivCheck = findViewById<ImageButton>(R.id.iv_check)
        // The checkbox starts from the value stored in CleanDataManager, so it matches what was
        // saved earlier.
        ivCheck.setSelected(CleanDataManager.getInstance().getAgreementStatus())
        findViewById<ImageButton>(R.id.iv_check).setOnClickListener {
            // The new state is read back from the button's own selected flag and written to
            // CleanDataManager on every click, so the stored value always follows the checkbox.
            val select = findViewById<ImageButton>(R.id.iv_check).isSelected()
            findViewById<ImageButton>(R.id.iv_check).setSelected(!select)
            CleanDataManager.getInstance()
                .setAgreementStatus(findViewById<ImageButton>(R.id.iv_check).isSelected())
        }


        val rl_update = findViewById<RelativeLayout>(R.id.rl_update1)
        // Each row runs its action from the onEventClick callback given to RxSTUtils.doubleClick;
        // most rows log a MobclickAgent event first.
        RxSTUtils.doubleClick(rl_update, object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSTActivity, "jcgx")
                checkupdate()
            }
        })

        val rl_invite = findViewById<RelativeLayout>(R.id.rl_invite1)
        RxSTUtils.doubleClick(rl_invite, object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSTActivity, "yhxy")
                // showWeb gets a content key and the page title shown to the user.
                WebSTHelper.showWeb(this@ProtectSTActivity, "user_agreement", "用户协议")
            }
        })

        val rl_gywm = findViewById<RelativeLayout>(R.id.rl_gywm)
        RxSTUtils.doubleClick(rl_gywm, object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSTActivity, "gywm")
                this@ProtectSTActivity.startActivity<AboutSTUsActivity>()
            }
        })

        val rl_yjfk = findViewById<RelativeLayout>(R.id.rl_yjfk)
        RxSTUtils.doubleClick(rl_yjfk, object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSTActivity, "yjfk")
                this@ProtectSTActivity.startActivity<FeedbackSTActivity>()
            }
        })

        val rl_ys = findViewById<RelativeLayout>(R.id.rl_ys)
        RxSTUtils.doubleClick(rl_ys, object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSTActivity, "ysxy")
                WebSTHelper.showWeb(this@ProtectSTActivity, "privacy_agreement", "隐私协议")
            }
        })

        // 注销账号
        val rl_account = findViewById<RelativeLayout>(R.id.rl_account_unregist)
        RxSTUtils.doubleClick(rl_account, object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSTActivity, "zhzx")
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = CancelAccountDialog(this@ProtectSTActivity, 0)
                }
                // The listener is replaced on every click, so only the latest one receives the
                // agree callback.
                unRegistAccountDialog!!.setListener(object : CancelAccountDialog.OnClickAgreeListener {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })

        //第三方SDK列表
        val rl_sdk = findViewById<RelativeLayout>(R.id.rl_sdk)
        // Unlike most rows, this one and the next log no analytics event.
        RxSTUtils.doubleClick(rl_sdk, object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                WebSTHelper.showWeb(this@ProtectSTActivity, "sdk_list_agreement", "第三方SDK列表")
            }
        })

        //收集个人信息明示清单
        val rl_detailed = findViewById<RelativeLayout>(R.id.rl_detailed)
        RxSTUtils.doubleClick(rl_detailed, object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                WebSTHelper.showWeb(
                    this@ProtectSTActivity,
                    "detailed_list_agreement",
                    "收集个人信息明示清单"
                )
            }
        })

        //撤销用户协议
        val rl_delete_user = findViewById<RelativeLayout>(R.id.rl_delete_user)
        RxSTUtils.doubleClick(rl_delete_user, object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSTActivity, "cxxy")
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialog(this@ProtectSTActivity)
                }
                // Confirming shows a toast and then schedules the same exit task used by account
                // cancellation.
                deleteUserDialog!!.setListener(object : DeleteUserDialog.OnClickSureListener {
                    override fun onClickSure() {
                        Toast.makeText(
                            this@ProtectSTActivity,
                            "已撤销协议，3s后将自动退出应用",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The 3000 ms delay lets the toast show before exitAppTask finishes all
                        // activities.
                        exitHandler.postDelayed(exitAppTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })
    }

    /**
     * Second confirmation of account cancellation, reached only from the first dialog's agree
     * callback; it reuses one dialog instance across calls.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = CancelAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setListener(object : CancelAccountDialog.OnClickAgreeListener {
            override fun onClickAgree() {
                Toast.makeText(this@ProtectSTActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // Each confirmation posts another copy of exitAppTask, and the first copy to run
                // removes the rest.
                exitHandler.postDelayed(exitAppTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Carries only the delayed exit task, on the main looper, so the exit runs on the UI thread.
     */
    private var exitHandler = Handler(Looper.getMainLooper())

    // Clears the agreement state and closes every activity
    private val exitAppTask = Runnable {
        // Drops any other copies of this task still queued on exitHandler, so repeated confirmations
        // within the delay run the exit only once.
        exitHandler.removeCallbacksAndMessages(null)
        // Clears the agreement flag in both CleanDataManager and AgreementConfig before closing
        // the activities.
        CleanDataManager.getInstance().setAgreementStatus(false)
        AgreementConfig.setAgreementStatus(false)
        ActivityUtil.getInstance().finishAllActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending update check so it does not show a toast or dialog for a destroyed
        // activity.
        updateJob?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }
}
