/*
 * Hosts a JavaScript-enabled WebView that loads the url extra, or whatever a subclass's pageUrl
 * returns. When a group extra is present, the page gains a join button under the WebView. The
 * group is also stored in the shared currentGroup, so the companion's joinGroup and openPage can
 * reach it. The companion builds the launch intents and the WeChat authorisation request as well.
 */
package com.app.chuanghehui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.model.PublicCourseVipXCXBean
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shows the web page whose address is the extra [urlExtraKey], or the one a page screen names. A
 * group's page (the group as [CourseCompanent.GROUP]) has a button to join it.
 */
open class WebViewActivity : BaseActivity() {
    /**
     * Created in onCreate. The companion's openPage reaches it, so it is not usable before
     * onCreate has run.
     */
    internal lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        // The extra must be a Group or absent, because any other Serializable fails this cast.
        val group = intent.getSerializableExtra(CourseCompanent.GROUP) as PublicCourseVipXCXBean.Group?
        if (group == null) {
            setContentView(webView)
        } else {
            // Stored before the join button exists, so joinGroup and openPage find this group once
            // the button can be tapped.
            currentGroup = group
            val page = LinearLayout(this)
            page.orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 lets the WebView take all the space the button leaves.
            page.addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            val join = TextView(this)
            join.id = R.id.tvGroupJoin
            join.text = "立即参团"
            join.gravity = Gravity.CENTER
            join.setBackgroundResource(R.color.colorPrimary)
            join.setTextColor(resources.getColor(R.color.white))
            join.setOnClickListener(WebViewClickListener(this))
            // Converts 48 dp to pixels: at density 3.0 the button is 144 px tall.
            page.addView(join, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (48 * resources.displayMetrics.density).toInt()))
            setContentView(page)
        }
        // The title extra replaces the screen title only when it is given, and open passes none.
        intent.getStringExtra(titleExtraKey)?.let { title = it }
        webView.loadUrl(pageUrl())
    }

    /**
     * Subclasses override this to supply the address. With no url extra it returns an empty
     * string.
     */
    open fun pageUrl(): String = intent.getStringExtra(urlExtraKey) ?: ""

    companion object {
        const val urlExtraKey = "url"
        const val titleExtraKey = "title"

        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(urlExtraKey, url).putExtra(titleExtraKey, title))
        }

        fun open(context: Context, url: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(urlExtraKey, url))
        }

        /**
         * The group whose page was opened last.
         */
        var currentGroup: PublicCourseVipXCXBean.Group? = null

        /**
         * The user's WeChat is known: the group's sign-up dialog, whose confirm shares the group to
         * invite friends.
         */
        fun joinGroup(activity: WebViewActivity) {
            // Does nothing when no group page has stored a group.
            val group = currentGroup ?: return
            DialogHelper.showSignUp(activity, group, object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    // Confirming the sign-up opens the share dialog with the group's poster,
                    // title, group price as text, type and share url.
                    DialogHelper.showShareDialog(activity, group.goods.poster, group.goods.title, group.goods.group_price.toString(), group.goods.type, group.app_share_url)
                }
            })
        }

        /**
         * Joining needs the user's WeChat first: asks WeChat to authorise.
         */
        fun openDetail(activity: WebViewActivity) {
            DialogHelper.showShareAuthDialog(activity, object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "group_share"
                    // Uses the same scope and state as ShareAuthCallback's request.
                    WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true).sendReq(req)
                }
            })
        }

        /**
         * Shows the group's own page.
         */
        fun openPage(activity: WebViewActivity) {
            // Falls back to pageUrl when no group was stored.
            activity.webView.loadUrl(currentGroup?.app_share_url ?: activity.pageUrl())
        }
    }
}
