/*
 * Shows an optional full-screen ad before the app moves on. onCreate reads an AdBean from the
 * "content" extra. With no ad it leaves at once for the guest-mode or main screen. Otherwise it
 * builds one SkipTimer, shared by the skip button and a cover listener chosen from the ad's type,
 * loads the cover image and starts the timer. go2Main picks the next screen from the stored access
 * token, and every close goes through the overridden finish.
 */
package com.app.chuanghehui.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.commom.utils.to32Md5
import com.app.chuanghehui.model.AdBean
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import com.app.chuanghehui.ui.activity.my.ScoreDeatailActivity
import com.app.chuanghehui.ui.activity.my.ScoreStoreActivity
import com.app.chuanghehui.ui.activity.my.ScoreStoreDetailActivity
import com.bumptech.glide.Glide
import org.jetbrains.anko.startActivity

/**
 * Splash界面 V2版本
 */
class SplashV2Activity : BaseActivity() {
    /**
     * Set once in onCreate from the "content" extra. Null means no ad is shown and the screen
     * closes straight away.
     */
    internal var ad: AdBean? = null

    /**
     * Applies a fade to every close of this screen, including each finish call in go2Main and
     * onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * 跳转到主界面
     */
    fun go2Main() {
        // A non-empty access token counts as signed in. An empty one leads to a guest account
        // request instead.
        if (UserController.instance.getUser().accessToken.isNotEmpty()) {
            // 用户已登陆
            startActivity<MainActivity>()
            finish()
        } else {
            // 用户尚未登陆。申请游客账号
            val deviceID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                .plus(":")
                .plus(Build.SERIAL + ":" + Build.BRAND)
            // The device key joins ANDROID_ID, the build serial and the brand with colons, e.g.
            // "a1b2:SN01:brand". It is passed through to32Md5 and sent as "apple_id" together with
            // the push registration id.
            httpRequest(
                apiStores.guest(
                    mapOf(
                        "apple_id" to deviceID.to32Md5(),
                        "push_id" to JPushInterface.getRegistrationID(this)
                    )
                ), {
                    // A guest login opens the home screen through login; a failed request goes
                    // on to it unsigned, as the splash without an ad does. Either way the splash
                    // closes.
                    UserController.instance.login(this, it)
                    finish()
                }, {
                    startActivity<MainActivity>()
                    finish()
                }
            )

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_v2)
        // On API 21 and up the layout extends under the status bar and the bar is made
        // transparent, so the cover can fill the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // 透明状态栏
            window.statusBarColor = Color.TRANSPARENT
        }
        // Applied on every API level, in addition to the window settings above.
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this,resources.getColor(R.color.transparent))
        // The cast allows null, so a missing extra takes the no-ad branch.
        ad = intent.getSerializableExtra("content") as AdBean?
        if (ad == null) {
            // With no ad the user goes straight on: guest mode leads to its own screen, and
            // everyone else goes to the main screen.
            if (UserController.instance.isGuestMode()) {
                startActivity<GuestModeActivity>()
                finish()
            } else {
                startActivity<MainActivity>()
                finish()
            }
        } else {
            // The skip button and the cover listener each receive this same timer instance.
            val timer = SkipTimer(this, 5000, 1000)
            findViewById<TextView>(R.id.jumpIV).setOnClickListener(SkipClickListener(this, timer))
            ad?.apply {
                // Six types load cover_url into coverIV and attach a listener class of their own.
                // The three point types open a score screen at once without loading a cover. Any
                // other type gets neither, yet the timer below still starts.
                when (type) {
                    "commodity" -> {
                        Glide.with(this@SplashV2Activity)
                            .load(cover_url)
                            .into(findViewById<ImageView>(R.id.coverIV))
                        findViewById<ImageView>(R.id.coverIV).setOnClickListener(
                            CommodityClickListener(
                                this@SplashV2Activity,
                                timer
                            )
                        )
                    }
                    "ext_link" -> {
                        Glide.with(this@SplashV2Activity)
                            .load(cover_url)
                            .into(findViewById<ImageView>(R.id.coverIV))
                        findViewById<ImageView>(R.id.coverIV).setOnClickListener(
                            ExtLinkClickListener(
                                this@SplashV2Activity,
                                timer
                            )
                        )
                    }
                    "article" -> {
                        Glide.with(this@SplashV2Activity)
                            .load(cover_url)
                            .into(findViewById<ImageView>(R.id.coverIV))
                        findViewById<ImageView>(R.id.coverIV).setOnClickListener(
                            ArticleClickListener(
                                this@SplashV2Activity,
                                timer
                            )
                        )
                    }
                    "school_course" -> {
                        Glide.with(this@SplashV2Activity)
                            .load(cover_url)
                            .into(findViewById<ImageView>(R.id.coverIV))
                        findViewById<ImageView>(R.id.coverIV).setOnClickListener(
                            SchoolCourseClickListener(
                                this@SplashV2Activity,
                                timer
                            )
                        )
                    }
                    "mini_activity" -> {
                        Glide.with(this@SplashV2Activity)
                            .load(cover_url)
                            .into(findViewById<ImageView>(R.id.coverIV))
                        findViewById<ImageView>(R.id.coverIV).setOnClickListener(
                            MiniActivityClickListener(
                                this@SplashV2Activity,
                                timer
                            )
                        )
                    }
                    "inside" -> {
                        Glide.with(this@SplashV2Activity)
                            .load(cover_url)
                            .into(findViewById<ImageView>(R.id.coverIV))
                        findViewById<ImageView>(R.id.coverIV).setOnClickListener(
                            InsideClickListener(
                                this@SplashV2Activity,
                                timer
                            )
                        )
                    }
                    "point_home" -> {
                        // Inside apply the receiver is the AdBean, so the activity is named
                        // explicitly to reach its startActivity.
                        this@SplashV2Activity.startActivity<ScoreDeatailActivity>()
                    }
                    "point_mall" -> {
                        this@SplashV2Activity.startActivity<ScoreStoreActivity>()
                    }
                    "point_mall_goods" -> {
                        this@SplashV2Activity.startActivity<ScoreStoreDetailActivity>()
                    }
                }

            }
            // Starts for every ad, whatever type matched above.
            timer.start()
        }

    }
}
