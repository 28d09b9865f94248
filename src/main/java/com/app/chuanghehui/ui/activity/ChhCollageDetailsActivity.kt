/*
 * Shows a course or plan detail screen with an embedded web page and a bottom bar that switches
 * between single sign-up and group-buy layouts. onCreate reads plan_id and other extras and wires
 * the click handlers. onResume calls loadDetail, which fetches the details and, via applyDetail,
 * refreshes the group field; the same callback then updates isFull, classId, the share fields and
 * the visible panels. Click handlers read isFull, price and classId, so until the first response
 * arrives they see the defaults (0, 100, 0). Every share action ends in shareGroup, which reads
 * group.goods. The EventBus subscription lives from onCreate to onDestroy and lets a
 * ShareAuthEvent post the user's ids and reopen sharing.
 */
package com.app.chuanghehui.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.ConfigHolder
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.event.ShareAuthEvent
import com.app.chuanghehui.model.CourseSignUpDetailsBean
import com.app.chuanghehui.model.ItemData
import com.app.chuanghehui.model.PublicCourseVipXCXBean
import com.app.chuanghehui.Tools.PojoUtils
import com.app.chuanghehui.Tools.ShareHelper
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import com.app.chuanghehui.ui.view.roundimage.CircleImageView
import com.bumptech.glide.Glide
import com.githang.statusbar.StatusBarCompat
import com.orhanobut.logger.Logger
import com.sobot.chat.utils.ToastUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_chh_collage_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ChhCollageDetailsActivity : BaseActivity() {
    /**
     * Nothing shown here resets this to 0. Once an enrolled class id has been stored, later
     * reloads keep it, even if they return a different state.
     */
    private var classId = 0
    /**
     * Copied from is_full on every successful load. In the click handlers 0 selects the sign-up or
     * consulting path, and any other value opens sharing.
     */
    private var isFull = 0
    /**
     * loadDetail runs on every onResume. This flag makes the WebView URL load and the price
     * capture happen only on the first non-null response.
     */
    private var h5Loaded = false   //是否已加载网页
    /**
     * Read from the intent, then consumed once in the group_status 1 branch. It is cleared there
     * so later resumes do not show the invite dialog again.
     */
    var groupSuccess = false   //是否组团成功
    private val TAG = "ChhCollageDetailsActivity"
    /**
     * The default "1" is replaced by the plan_id extra in onCreate. It is used both for the detail
     * request and as the extra passed to PostConsultingActivity.
     */
    private var planId: String = "1"
    /**
     * Set only on the first loaded response. A value of 0 sends sign-up clicks to submitSignUp.
     * The non-zero default keeps clicks on the consulting path until the response arrives.
     */
    private var price: Int = 100
    /**
     * When this equals "AD", back navigation first opens an entry screen chosen by guest status,
     * then finishes.
     */
    private var fromAd = ""
    private lateinit var wxApi: IWXAPI

    var detail: CourseSignUpDetailsBean? = null

    var shareUrl = ""
    var shareTitle = ""
    var shareContent = ""
    var shareImg = ""
    var title = ""
    /**
     * Starts as an empty Group, so the views and shareGroup always have an object to read. It is
     * replaced only when a response carries a non-null group; otherwise the previous value stays.
     */
    private var group: PublicCourseVipXCXBean.Group = PublicCourseVipXCXBean.Group()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window.statusBarColor exists only from Lollipop on. Older devices rely on the
        // StatusBarCompat call after setContentView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            val window = window
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            window.statusBarColor = Color.WHITE
        }
        setContentView(R.layout.activity_chh_collage_details)
        //状态栏设为白色
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.white))
        // wxApi is lateinit, so this must run before anything reads it.
        initWxApi()
        // Registration here pairs with the unregister in onDestroy. Between the two,
        // onShareAuthorize receives ShareAuthEvent posts on the main thread.
        EventBus.getDefault().register(this)

        // The extra is read only when present, so fromAd stays "" for normal launches and the back
        // handlers just finish.
        if (intent.hasExtra("fromAD")) {
            fromAd = intent.getStringExtra("fromAD")
        }
        planId = intent.getStringExtra("plan_id")
        title = intent.getStringExtra("title")
        groupSuccess = intent.getBooleanExtra("isGroupSuccess",false)

        toolbarTitleTv?.text = title
        // Same routing as onKeyDown: ad launches first open GuestModeActivity or MainActivity, and
        // every path then calls finish.
        toolBar?.setNavigationOnClickListener {
            if(fromAd == "AD"){
                if (UserController.isGuest()){
                    startActivity<GuestModeActivity>()
                }else{
                    startActivity<MainActivity>()
                }
            }
            finish()
        }
        ivShare?.setOnClickListener {
            showShareDialog()
        }
        // A WebViewClient with default callbacks keeps link navigation inside this WebView instead
        // of handing URLs to an external browser.
        h5webView?.webViewClient = object : WebViewClient() {
        }
        h5webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A page titled "book" acts as a trigger: it opens the share dialog and leaves the
                // toolbar text alone. Any other title, including null, replaces the toolbar text.
                if (title != "book"){
                    toolbarTitleTv?.text = title
                }
                if(title == "book"){
                    showShareDialog()
                }
            }
        }
        // Uses the same rule as tvSignUp when no class is set. For example, isFull 0 and price 0
        // go to submitSignUp; isFull 0 and price 9900 go to consulting; isFull 1 opens sharing.
        llConsulting?.setOnClickListener {
            if(isFull == 0){
                if(price == 0){
                    submitSignUp()
                }else{
                    startActivity<PostConsultingActivity>("plan_id" to planId)
                }
            }else{
                showShareDialog()
            }
        }
        tvSignUp?.setOnClickListener {
            // classId only becomes non-zero when the user is enrolled, isFull is 1 and class_id is
            // non-zero. Any such class routes to MSubjectVIPLearnActivity.
            if (classId != 0){
                startActivity<MSubjectVIPLearnActivity>()
            }else{
                if(isFull == 0){
                    if(price == 0){
                        submitSignUp()
                    }else{
                        startActivity<PostConsultingActivity>("plan_id" to planId)
                    }
                }else{
                    showShareDialog()
                }
            }
        }
        // This bar is shown only for new, unenrolled users. It always opens consulting, whatever
        // the price.
        ll_new_view.setOnClickListener {
            startActivity<PostConsultingActivity>("plan_id" to planId)
        }
        ivReturn1?.setOnClickListener {
            startActivity<MainActivity>()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Mirrors the toolbar navigation. After finish it returns false, so the key event is reported
     * as not consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(fromAd == "AD"){
                if (UserController.isGuest()){
                    startActivity<GuestModeActivity>()
                }else{
                    startActivity<MainActivity>()
                }
            }
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the enrolment and group panels whenever the screen
        // comes back to the foreground.
        loadDetail()
    }

    private fun initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    private fun showShareDialog() {
        shareGroup()
    }

    private fun submitSignUp() {
        // Tracking happens only once detail has loaded. Even on the free path, confirming the
        // brochure dialog leads to the consulting screen.
        detail?.let { ShareHelper.trackEvent("简章", ItemData(school_id = it.school_id, school_name = it.school_name, id = it.id, title = it.title)) }
        DialogHelper.showBrochureDialog(this, object : DialogHelper.ConfirmListener {
            override fun onConfirm() {
                startActivity<PostConsultingActivity>("plan_id" to planId)
            }
        })
    }

    private fun loadDetail() {
        httpRequest(apiStores.getCourseSignUpDetails(planId), {
            // A null response switches to the empty state with the "course removed" message and
            // leaves all stored fields unchanged.
            if (it == null) {
                rlNoContent.visibility = View.VISIBLE
                llContent.visibility = View.GONE
                noContentTV.text = "课程已下架！"
            } else {
                // applyDetail must run before the when below, so that the branch reads this
                // response's group rather than the previous one.
                applyDetail(it)
                detail = it
                shareUrl = it.share_url
                shareTitle = it.share_title
                shareContent = it.share_content
                shareImg = it.share_img
                title = it.title
                isFull = it.is_full
                // Hides the share icon when there is no share URL. Nothing here makes it visible
                // again if a later response has one.
                if (shareUrl.isEmpty()){
                    ivShare.visibility = View.GONE
                }
                llContent.visibility = View.VISIBLE
                rlNoContent.visibility = View.GONE
                if (!h5Loaded) {
                    price = it.price
                    Logger.t("ggl").d("h5webView it?.details_url = " + it.details_url)
                    h5webView?.loadUrl(it.details_url)
                    h5Loaded = true
                }

                // group_status 0 shows the plain sign-up bar and 1 shows the group-buy panels. Any
                // other value leaves the bottom views as they were.
                when (group.group_status) {
                    0 -> {
                        ll_not_group.visibility = View.VISIBLE
                        ll_group.visibility = View.GONE
                        ll_invite_hint.visibility = View.GONE
                        if (it.activity_title.isNullOrEmpty()) {
                            tv_hint.visibility = View.GONE
                        } else {
                            tv_hint.visibility = View.VISIBLE
                        }

                        if (it.is_enrolment == "1") {   //是否已报名
                            tvSignUp.visibility = View.VISIBLE
                            tv_hint.visibility = View.GONE
                            ll_new_view.visibility = View.GONE
                            // Example: is_full 1 and class_id 7 store classId 7 and show the
                            // "joined, go learn" label. An is_full other than 0 or 1 keeps the
                            // previous text.
                            when (isFull) {
                                0 -> {
                                    tvSignUp?.text = "已申请"
                                }
                                1 -> {
                                    if (it.class_id == 0){
                                        tvSignUp?.text = "已支付学费"
                                    }else{
                                        classId = it.class_id
                                        tvSignUp?.text = "已加入,去学习"
                                    }
                                }
                            }
                            tvSignUp?.setTextColor(Color.parseColor("#BE7336"))
                            tvSignUp?.setBackgroundColor(Color.parseColor("#FFE7D3"))
                        } else {    //未报名
                            if (it.is_new == 1) {
                                tvSignUp.visibility = View.GONE
                                ll_new_view.visibility = View.VISIBLE
                                // Integer division drops the remainder: a price of 9950 displays
                                // as "99元".
                                tv_price.text = (it.price / 100).toString() + "元"
                                if (it.original_price > 0){
                                    tv_old_price.text = (it.original_price / 100).toString() + "元"
                                    rl_old_price.visibility = View.VISIBLE
                                }else{
                                    rl_old_price.visibility = View.GONE
                                }
                                tv_score.text = it.activity_bottom
                            }else{
                                tvSignUp.visibility = View.VISIBLE
                                ll_new_view.visibility = View.GONE
                                when (isFull) {
                                    0 -> {
                                        tvSignUp?.text = "立即申请"
                                    }
                                    1 -> {
                                        tvSignUp?.text = "加入学习"
                                    }
                                }
                                tvSignUp?.setTextColor(Color.parseColor("#FFFFFF"))
                                tvSignUp?.setBackgroundColor(Color.parseColor("#BE7336"))
                            }
                        }

                    }
                    1 -> {
                        ll_not_group.visibility = View.GONE
                        ll_group.visibility = View.VISIBLE
                        // For enrolled users, the formed-group layout is chosen directly, and
                        // group.status is not consulted.
                        if (it.is_enrolment == "1") {
                            ll_Group_unfromed.visibility = View.GONE
                            ll_Group_froming.visibility = View.GONE
                            // Goods whose title contains "MINI MBA" show the formed panel with the
                            // invite hint. Other goods show the member-count row instead.
                            if(group.goods.title.contains("MINI MBA")){
                                ll_Group_fromed.visibility = View.VISIBLE
                                ll_invite_hint.visibility = View.VISIBLE
                                ll_is_number.visibility = View.GONE
                            }else{
                                ll_Group_fromed.visibility = View.GONE
                                ll_invite_hint.visibility = View.GONE
                                ll_is_number.visibility = View.VISIBLE
                            }
                            setupGroupButtons()
                        } else {
                            // Status 1 shows the not-yet-formed panel with avatars, 3 the forming
                            // panel with partners, and 4 the formed panel. Other values change
                            // none of them.
                            when (group.status) {
                                1->{
                                    ll_Group_unfromed.visibility = View.VISIBLE
                                    ll_Group_froming.visibility = View.GONE
                                    ll_Group_fromed.visibility = View.GONE
                                    ll_invite_hint.visibility = View.GONE
                                    bindGroupAvatars()
                                }
                                3->{
                                    ll_Group_unfromed.visibility = View.GONE
                                    ll_Group_froming.visibility = View.VISIBLE
                                    ll_Group_fromed.visibility = View.GONE
                                    ll_invite_hint.visibility = View.GONE
                                    bindGroupPartners()
                                }
                                4->{
                                    ll_Group_unfromed.visibility = View.GONE
                                    ll_Group_froming.visibility = View.GONE
                                    if(group.goods.title.contains("MINI MBA")){
                                        ll_Group_fromed.visibility = View.VISIBLE
                                        ll_invite_hint.visibility = View.VISIBLE
                                        ll_is_number.visibility = View.GONE
                                    }else{
                                        ll_Group_fromed.visibility = View.GONE
                                        ll_invite_hint.visibility = View.GONE
                                        ll_is_number.visibility = View.VISIBLE
                                    }
                                    setupGroupButtons()
                                }else->{
                                }
                            }
                        }
                        // The invite dialog can appear only in group mode. Outside it,
                        // groupSuccess stays set for a later load.
                        if (groupSuccess){
                            showInviteDialog()
                            groupSuccess = false
                        }
                    }
                }
            }
        })
    }

    private fun showInviteDialog() {
        DialogHelper.showGroupDialog(this, 0, group, object : DialogHelper.ConfirmListener {
            override fun onConfirm() {
                shareGroup()
            }
        })
    }

    private fun setupGroupButtons() {
        // With no config loaded, the invite points text keeps its layout value. If several items
        // have type 7, the last one's points win.
        if (ConfigHolder.getConfigBean() != null){
            val it = ConfigHolder.getConfigBean()!!.itemList
            for (item in it){
                when (item.type) {
                    7 -> {
                        tv_invite_Score.text = "邀请好友成功入学获${item.point}积分"
                    }
                }
            }
        }
        tv_grouped_invite.setOnClickListener {
            shareGroup()
        }
        tv_grouped_learn.setOnClickListener {
            startActivity<MGuideActivity>()
        }
        ll_share_numbers.setOnClickListener {
            startActivity<ShareDetailsActivity>()
        }
    }

    private fun shareGroup() {
        // Every share entry point passes the current group's poster, title, group price, type and
        // app share URL, so it reflects the latest applyDetail.
        DialogHelper.showShareDialog(this, group.goods.poster, group.goods.title, group.goods.group_price.toString(), group.goods.type, group.app_share_url)
    }

    private fun bindGroupAvatars() {
        // Clearing first stops repeated resumes from stacking duplicate avatars.
        group_Pile_avatars.removeAllViews()
        // With fewer than 4 avatars, all are added from last to first. With 5 avatars, indices 4,
        // 3 and 2 are added, and iv_lastImg also loads index 4.
        if (group.avatars.size < 4){
            ll_maxFour.visibility = View.GONE
            for (i in group.avatars.size-1 downTo 0) {
                val itemView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_round_imagview, group_Pile_avatars, false)
                val iv_avatar = itemView as CircleImageView
                Glide.with(this).load(group.avatars[i]).into(iv_avatar)
                group_Pile_avatars.addView(itemView)
            }
        }else{
            ll_maxFour.visibility = View.VISIBLE
            var j = 0
            for (i in group.avatars.size-1 downTo 0) {
                if (j < 3){
                    val itemView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_round_imagview, group_Pile_avatars, false)
                    val iv_avatar = itemView as CircleImageView
                    Glide.with(this).load(group.avatars[i]).into(iv_avatar)
                    group_Pile_avatars.addView(itemView)
                }
                j++
            }
            Glide.with(this).load(group.avatars[group.avatars.size-1]).into(iv_lastImg)
        }
        tv_avatarssize.text = group.avatars.size.toString() + "人"
        tv_group_number.text = "发起" + group.goods.group_num + "人成团"
        tv_prices.text = group.goods.price.toString() + "元/年"
        // group_price goes through AppUtils.formatPrice, while the plain price above uses
        // toString.
        tv_group_price.text = AppUtils.formatPrice(group.goods.group_price) + "元/年"
        // The founder reward row appears only when the reward text is non-empty.
        if (group.goods.group_founder_reward.isNotEmpty()){
            ll_group_founder_reward.visibility = View.VISIBLE
            tv_group_founder_reward.text = group.goods.group_founder_reward
        }else{
            ll_group_founder_reward.visibility = View.GONE
        }
        tv_join_Group.setOnClickListener {
            shareGroup()
        }
        tv_kefu.setOnClickListener {
            startActivity<PostConsultingActivity>("plan_id" to planId)
        }
        // Tapping this hides all three group panels and the invite hint. Nothing in this method
        // restores them, though the next resume re-runs loadDetail.
        ll_NotGroup.setOnClickListener {
            ll_Group_unfromed.visibility = View.GONE
            ll_Group_froming.visibility = View.GONE
            ll_Group_fromed.visibility = View.GONE
            ll_invite_hint.visibility = View.GONE
        }
        ll_CreateGroup.setOnClickListener {
            shareGroup()
        }
    }

    private fun bindGroupPartners() {
        pl_avatar.removeAllViews()
        // With partners, it shows how many joined and how many are still needed, adding avatars
        // from last to first. Without partners, it shows only the needed count in the other row.
        if (group.group_partner.avatar.size > 0){
            ll_avatar_has.visibility = View.VISIBLE
            ll_avatar_nothas.visibility = View.GONE
            tv_avatarsize.text = "有" + group.group_partner.avatar.size + "位好友参团，"
            tv_need_num.text = group.group_partner.need_num.toString() + "位"
            if (group.group_partner.avatar.isNotEmpty()){
                for (i in group.group_partner.avatar.size-1 downTo 0) {
                    val itemView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_round_imagview, pl_avatar, false)
                    val iv_avatar = itemView as CircleImageView
                    Glide.with(this).load(group.group_partner.avatar[i]).into(iv_avatar)
                    pl_avatar.addView(itemView)
                }
            }
            pl_avatar.setOnClickListener {
                shareGroup()
            }
        }else{
            ll_avatar_has.visibility = View.GONE
            ll_avatar_nothas.visibility = View.VISIBLE
            tv_need_num1.text = group.group_partner.need_num.toString() + "位"
        }
        iv_kefu_grouping.setOnClickListener {
            startActivity<PostConsultingActivity>("plan_id" to planId)
        }
        ll_invite_grouping.setOnClickListener {
            shareGroup()
        }
        // The countdown is driven by the parsed activity end time of the current group.
        tv_lefttime.setTime(AppUtils.parseTime(group.activity_end_time))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareAuthorize(event: ShareAuthEvent) {
        Logger.t("LCCC").d("Eventunionid2：" + event.unionId + ":" + event.openId)
        httpRequest(apiStores.PutGroupUnionId(event.unionId, event.openId), {
            Logger.t("LCCCC").d(it.toString())
            ToastUtil.showToast(this,"授权成功，请继续操作")
            DialogHelper.dismissDialog()
            shareGroup()
        })
    }

    private fun applyDetail(it: CourseSignUpDetailsBean) {
        it.group?.let {
            // Runs only for a non-null response group: converts it into the Group type, which the
            // panels and shareGroup read.
            group = PojoUtils.convert(it, PublicCourseVipXCXBean.Group::class.java)
            Logger.t("TAG").d(group.toString())
        }
    }
}
