/*
 * Launch screen that records any deep link, waits for the user agreement, then loads the app
 * config and decides where to go. onCreate hands the link to MainActivity.router and calls
 * checkAgreement, which either shows the agreement dialog or calls initData. initData fetches the
 * config and saves telephone400. It then either starts an app download or fetches the splash data,
 * which reaches handler as message 17. A NavigateTask is also scheduled one second later.
 */
package com.app.chuanghehui.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import cn.jpush.android.api.JPushInterface
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.retrofit.AsyncDownApp
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.ConfigHolder
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.commom.utils.getSavedString
import com.app.chuanghehui.commom.utils.to32Md5
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import org.jetbrains.anko.startActivity
import java.util.Timer

/**
 * 启动页,当常用页
 */
class StartPageActivity : BaseActivity() {

    internal var state = 0
    /**
     * Holds the navigation timer created in initData, which is cancelled in onDestroy.
     */
    private var timer: Timer? = null
    /**
     * Receives message 17 from every branch of initData except the app download one.
     */
    internal val handler = NavigateHandler(this)

    /**
     * 初始化APP基础数据
     */
    internal fun initData() {
        // The installed versionName is sent with the config request and is also compared with the
        // server's app_version.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionName = packageInfo.versionName
        httpRequest(apiStores.postConfig(mapOf("version" to versionName)),success = {
            ConfigHolder.instance.setConfig(it)
            getSharedPreferences("chh_settings", Context.MODE_PRIVATE)
                    .edit().apply {
                        putString("telephone", it?.telephone400)
                        // commit writes synchronously, so the value is stored before the version
                        // check below runs.
                        commit()
                    }
            if (AppUtils.LoginGuard.hasNewVersion(it!!.app_version, versionName)) {
                // When a newer version exists, the splash request is skipped and the download
                // callback takes over.
                AsyncDownApp(this, it, AsyncDownCallback(this, it))
            } else {
                httpRequest(apiStores.getSplash(), {
                    // The splash response travels as the message's obj. A failed request sends the
                    // same message with no payload.
                    handler.obtainMessage(17, it).sendToTarget()
                }, {
                    handler.sendEmptyMessage(17)
                })
            }
        },fail = {
            handler.sendEmptyMessage(17)
        })
        // Scheduled on every call, whatever the requests return. It runs once after 1000 ms on the
        // Timer's own thread.
        val navigateTask = NavigateTask(this)
        timer = Timer()
        timer!!.schedule(navigateTask, 1000L)
    }

    @SuppressLint("HardwareIds")
    internal fun go2Main() {
        // Guest mode and guest users both go to GuestModeActivity with MyApp.launchUri cleared.
        // Only other signed-in users reach the main screen.
        if (UserController.instance.getUser().accessToken.isNotEmpty()) {
            // 用户已登陆
            if (UserController.instance.isGuestMode()) {
                MyApp.launchUri = null
                startActivity<GuestModeActivity>()
                finish()
            } else if (UserController.instance.isGuestUser()) {
                MyApp.launchUri = null
                startActivity<GuestModeActivity>()
                finish()
            }
            else {
                startActivity<MainActivity>()
                finish()
            }
        } else {
            // 用户尚未登陆。申请游客账号
            if (UserController.instance.isGuestMode()) {
                MyApp.launchUri = null
                startActivity<GuestModeActivity>()
                finish()
            } else {
                // Same device key as the splash screen: ANDROID_ID, serial and brand joined with
                // colons, then passed through to32Md5.
                val deviceID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                    .plus(":")
                    .plus(Build.SERIAL + ":" + Build.BRAND)
                // A guest login opens the home screen through login; a failed request goes on to
                // it unsigned. Either way this screen finishes.
                httpRequest(
                    apiStores.guest(
                        mapOf(
                            "apple_id" to deviceID.to32Md5(),
                            "push_id" to JPushInterface.getRegistrationID(this)
                        )
                    ), {
                        UserController.instance.login(this, it)
                        finish()
                    }, {
                        startActivity<MainActivity>()
                        finish()
                    })
            }

        }
    }

    private fun checkAgreement() {
        // Any non-empty saved "AllowAgreementLicense" value counts as accepted. A missing or empty
        // one shows the dialog instead of calling initData.
        val agreementTag = getSavedString(this, "AllowAgreementLicense")
        if (agreementTag.isNullOrEmpty()) {
            showAgreementDialog()
        } else {
            initData()
        }
    }

    private fun setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // 透明状态栏
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19 and 20 lack statusBarColor, so the translucent status flag is added instead.
            val layoutParams = window.attributes
            layoutParams.flags =
                layoutParams.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }
    }

    private fun showAgreementDialog() {
        ShareUtils.DialogHelper.showAgreementDialog(this,
                AgreementListener(this)
            )
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        setContentView(R.layout.activity_start_page)
        // Set on every creation, before the link and agreement handling.
        AppConfig.startPageShown = true
        val uri = intent.data
        if (uri != null) {
            // A "method" of "lesson" is passed on by name. Any other value, including a missing
            // parameter, passes the whole link string instead.
            var tag = uri.getQueryParameter("method")
            if ("lesson" == tag) {
                MainActivity.router.setSchemeMethod(tag)
            } else {
                MainActivity.router.setSchemeUrl(uri.toString())
            }
        }
        checkAgreement()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending navigation task if initData scheduled one, then releases the dialog
        // helper.
        timer?.cancel()
        ShareUtils.DialogHelper.release()
    }
}
