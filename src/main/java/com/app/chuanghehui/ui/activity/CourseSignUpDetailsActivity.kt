/*
 * Shows a course sign-up details screen that fetches the plan's details on every resume, loads its
 * H5 description page, and switches the bottom bar between an ungrouped sign-up layout and a
 * group-buying layout. The response's group data is copied into groupInfo, which the share dialog,
 * group dialog and click listeners all read. Most click listeners and dialog callbacks are given
 * this activity, and the companion accessor exposes groupInfo to outside code. Share authorization
 * finishes through an EventBus event: onCreate registers the subscriber and onDestroy unregisters
 * it.
 */
package com.app.chuanghehui.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.ConfigHolder
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.event.ShareAuthEvent
import com.app.chuanghehui.Tools.PojoUtils
import com.app.chuanghehui.Tools.ShareHelper
import com.app.chuanghehui.model.CourseSignUpDetailsBean
import com.app.chuanghehui.model.ItemData
import com.app.chuanghehui.model.PublicCourseVipXCXBean
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import com.app.chuanghehui.ui.view.roundimage.CircleImageView
import com.bumptech.glide.Glide
import com.githang.statusbar.StatusBarCompat
import com.sobot.chat.utils.ToastUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_course_signup_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class CourseSignUpDetailsActivity : BaseActivity(){

    /**
     * Stays 0 unless the user is enrolled, is_full is 1 and the response carries a non-zero
     * class_id.
     */
    internal var classId = 0
    /**
     * Mirrors is_full from each response. Only 0 and 1 choose a button text; any other value
     * leaves the previous text on the button.
     */
    internal var fullFlag = 0
    /**
     * Makes the price and the web page load only once, even though loadDetails runs on every
     * onResume.
     */
    private var detailsLoaded = false
    /**
     * Comes from the intent extra and is cleared after the group dialog opens once in the
     * group_status 1 branch.
     */
    var isGroupSuccess:Boolean = false
    var detailBean: CourseSignUpDetailsBean? = null
    internal lateinit var wxApi: IWXAPI
    /**
     * Falls back to "1" when the intent has no plan_id extra.
     */
    internal var planId:String= "1"
    /**
     * Held in hundredths of the displayed unit. For example, 19900 shows as 199.0 in tv_prices.
     */
    internal var price:Int=100
    /**
     * Only the exact value "AD" changes what the back key does.
     */
    internal var fromAd = ""
    var shareUrl: String = ""
    var shareTitle: String = ""
    var shareContent: String = ""
    var shareImg: String = ""
    var title: String = ""
    /**
     * Starts as an empty Group, so shareInfo and the bind methods read default values until a
     * response with a non-null group has been parsed.
     */
    internal var groupInfo: PublicCourseVipXCXBean.Group = PublicCourseVipXCXBean.Group()

    // 授权完成后的回调点位
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareAuthorize(onShareAuthorize: ShareAuthEvent) {
        // Runs on the main thread because of ThreadMode.MAIN. On success it toasts, closes the
        // open dialog and opens the share dialog straight away. The failure path is left to
        // httpRequest.
        httpRequest(apiStores.PutGroupUnionId(onShareAuthorize.unionId, onShareAuthorize.openId), success = {
            ToastUtil.showToast(this, "授权成功，请继续操作")
            DialogHelper.dismissDialog()
            shareInfo()
        })
    }

    internal fun requestShareAuth() {
        // The callback holds this activity so it can act on the auth result.
        DialogHelper.showShareAuthDialog(this, ShareAuthCallback(this))
    }

    internal fun shareInfo() {
        // Every share field comes from groupInfo.goods, not from the shareUrl or shareTitle fields
        // that loadDetails fills.
        DialogHelper.showShareDialog(
            this,
            groupInfo.goods.poster,
            groupInfo.goods.title,
            groupInfo.goods.group_price.toString(),
            groupInfo.goods.type,
            groupInfo.app_share_url
        )
    }

    private fun loadDetails() {
        httpRequest(apiStores.getCourseSignUpDetails(planId), {
            // A null body shows the "course has been taken down" message in place of the content.
            if (it == null){
                rlNoContent.visibility = View.VISIBLE
                llContent.visibility = View.GONE
                noContentTV.text = "课程已下架！"
            }else{
                // Must run before the when on groupInfo.group_status below, so the branches read
                // this response's group.
                parseGroup(it)
                detailBean = it
                shareUrl = it.share_url
                shareTitle = it.share_title
                shareContent = it.share_content
                shareImg = it.share_img
                title = it.title
                fullFlag = it.is_full
                // Once hidden, the share icon stays hidden, because no path here makes it visible
                // again.
                if (shareUrl.isEmpty()){
                    ivShare.visibility = View.GONE
                }
                llContent.visibility = View.VISIBLE
                rlNoContent.visibility = View.GONE
                // On later resumes the price keeps its first value and the web view is not
                // reloaded.
                if (!detailsLoaded) {
                    price = it.price
                    h5webView?.loadUrl(it.details_url)
                    detailsLoaded = true
                }

                // 0 means the user has not joined a group and 1 means a group exists. Any other
                // status leaves every bottom-bar view as it was.
                when(groupInfo.group_status){
                    0 -> {
                        ll_not_group.visibility = View.VISIBLE//未参团
                        ll_group.visibility = View.GONE
                        ll_invite_hint.visibility = View.GONE
                        if(it.activity_title.isNullOrEmpty()){
                            tv_hint.visibility = View.GONE
                        }else{
                            tv_hint.visibility = View.VISIBLE
                        }

                        // is_enrolment is compared as the string "1"; all other values count as
                        // not enrolled.
                        if (it.is_enrolment == "1"){//已报名
                            tvSignUp.visibility = View.VISIBLE
                            tv_hint.visibility = View.GONE
                            ll_new_view.visibility = View.GONE

                            // Enrolled with is_full 0 shows "enrolled". With is_full 1, the button
                            // shows "tuition paid" when class_id is 0, and otherwise stores the
                            // class id and shows "joined, go learn".
                            if (fullFlag == 0){
                                tvSignUp?.text = "已报名"
                            }else if (fullFlag == 1){
                                if (it.class_id == 0){
                                    tvSignUp?.text = "已支付学费"
                                }else{
                                    classId = it.class_id
                                    tvSignUp?.text = "已加入,去学习"
                                }
                            }
                            tvSignUp?.setTextColor(Color.parseColor("#BE7336"))
                            tvSignUp?.setBackgroundColor(Color.parseColor("#FFE7D3"))
                        }else{
                            // New-style plans get the price panel instead of the plain sign-up
                            // button.
                            if (it.is_new == 1){
                                tvSignUp.visibility = View.GONE
                                ll_new_view.visibility = View.VISIBLE
                                // Integer division drops the fraction: a price of 19950 shows
                                // "199元".
                                tv_price.text = "${it.price/100}" + "元"
                                // The struck-through old price appears only when original_price is
                                // positive.
                                if(it.original_price > 0){
                                    tv_old_price.text = "${it.original_price/100}" + "元"
                                    rl_old_price.visibility = View.VISIBLE
                                }else{
                                    rl_old_price.visibility = View.GONE
                                }
                                tv_score.text= it.activity_bottom
                            }else{
                                tvSignUp.visibility = View.VISIBLE
                                ll_new_view.visibility = View.GONE
                                if (fullFlag == 0){
                                    tvSignUp?.text = "立即报名"
                                }else if (fullFlag == 1){
                                    tvSignUp?.text = "加入学习"
                                }
                                tvSignUp?.setTextColor(Color.parseColor("#FFFFFF"))
                                tvSignUp?.setBackgroundColor(Color.parseColor("#BE7336"))
                            }
                        }
                    }
                    // Inside a group, enrollment overrides the group's own status and goes
                    // straight to the invite layout.
                    1 -> {
                        ll_not_group.visibility = View.GONE
                        ll_group.visibility = View.VISIBLE
                        if(it.is_enrolment == "1") {
                            ll_Group_unfromed.visibility = View.GONE
                            ll_Group_froming.visibility = View.GONE
                            // A title containing this marker text shows the formed-group panel;
                            // every other title shows the member-number panel.
                            if (groupInfo.goods.title.contains("MINI MBA")) {
                                ll_Group_fromed.visibility = View.VISIBLE
                                ll_is_number.visibility = View.GONE
                            } else {
                                ll_Group_fromed.visibility = View.GONE
                                ll_invite_hint.visibility = View.GONE
                                ll_is_number.visibility = View.VISIBLE
                            }

                            initInviteViewsBind()

                        }else {
                            // Group statuses 1, 3 and 4 each get their own panel. Any other status
                            // leaves the three group panels unchanged.
                            when (groupInfo.status) {

                                1 -> {
                                    ll_Group_unfromed.visibility = View.VISIBLE
                                    ll_Group_froming.visibility = View.GONE
                                    ll_Group_fromed.visibility = View.GONE
                                    ll_invite_hint.visibility = View.GONE

                                    initGroupAvatarsBind()
                                }

                                3 -> {
                                    ll_Group_unfromed.visibility = View.GONE
                                    ll_Group_froming.visibility = View.VISIBLE
                                    ll_Group_fromed.visibility = View.GONE
                                    ll_invite_hint.visibility = View.GONE
                                    initPartnerViewsBind()
                                }

                                4 -> {
                                    ll_Group_unfromed.visibility = View.GONE
                                    ll_Group_froming.visibility = View.GONE

                                    if (groupInfo.goods.title.contains("MINI MBA")) {
                                        ll_Group_fromed.visibility = View.VISIBLE
                                        ll_is_number.visibility = View.GONE
                                    } else {
                                        ll_Group_fromed.visibility = View.GONE
                                        ll_invite_hint.visibility = View.GONE
                                        ll_is_number.visibility = View.VISIBLE
                                    }

                                    initInviteViewsBind()
                                }

                            }
                        }

                        // Consumed here, so the group dialog opens on the first matching load only
                        // and not on every resume.
                        if (isGroupSuccess){
                            startGroupJoinFlow()
                            isGroupSuccess = false
                        }
                    }

                }
            }
        })
    }

    private fun initInviteViewsBind() {
        // Only config items of type 10 set the invite reward text. If several match, the last one
        // wins.
        if (ConfigHolder.getConfigBean() != null){
            val configBean = ConfigHolder.getConfigBean()
            for (item in configBean!!.itemList){
                if(item.type == 10){
                    tv_invite_Score.text = "邀请好友成功入学获${item.point}积分"
                }
            }
        }

        // Listeners are set again on each load, replacing the earlier ones.
        tv_grouped_invite.setOnClickListener(InviteClickListener(this))
        tv_grouped_learn.setOnClickListener(LearnClickListener(this))
        ll_share_numbers.setOnClickListener(ShareNumbersClickListener(this))
    }

    private fun initPartnerViewsBind() {
        // With partners present, it shows how many have joined and how many are still needed.
        // Otherwise only the needed count is shown.
        if (groupInfo.group_partner.avatar.size > 0){
            ll_avatar_has.visibility = View.VISIBLE
            ll_avatar_nothas.visibility = View.GONE

            tv_avatarsize.text = "有" + groupInfo.group_partner.avatar.size + "位好友参团，"
            tv_need_num.text = groupInfo.group_partner.need_num.toString() + "位"

           if (groupInfo.group_partner.avatar.isNotEmpty()){
                // 重新加载时先清掉之前添加的头像
                pl_avatar.removeAllViews()
                // Iterates in reverse, so the last avatar in the list is added to the pile first.
                for (i in groupInfo.group_partner.avatar.indices.reversed()) {
                    var imageView= LayoutInflater.from(this).inflate(R.layout.layout_round_imagview,pl_avatar, false) as CircleImageView
                    Glide.with(this).load(groupInfo.group_partner.avatar[i]).into(imageView)
                    pl_avatar.addView(imageView)
                }
            }

            pl_avatar.setOnClickListener(AvatarPileClickListener(this))

        }else{
            ll_avatar_has.visibility = View.GONE
            ll_avatar_nothas.visibility = View.VISIBLE
            tv_need_num1.text = groupInfo.group_partner.need_num.toString() + "位"

        }
        iv_kefu_grouping.setOnClickListener(KefuGroupingClickListener(this))
        ll_invite_grouping.setOnClickListener(CourseSignUpClickListener(this))
        // The countdown starts from the parsed group activity end time.
        tv_lefttime.setTime(AppUtils.parseTime(groupInfo.activity_end_time))

    }

    private fun initGroupAvatarsBind() {

            // Cleared first because this method runs again on every resume.
            group_Pile_avatars.removeAllViews()

        val avatarsSize = groupInfo.avatars.size
            // Fewer than four avatars are all shown. With four or more, only the first three
            // reverse-order entries are inflated. For example, with 5 avatars, indices 4, 3 and 2
            // are added and the extra "more" block is shown.
            if(avatarsSize < 4) {
                ll_maxFour.visibility = View.GONE
                for (i in groupInfo.avatars.indices.reversed()) {
                    var imageView= LayoutInflater.from(this).inflate(R.layout.layout_round_imagview,group_Pile_avatars, false) as CircleImageView
                        Glide.with(this).load(groupInfo.avatars[i]).into(imageView)
                        group_Pile_avatars.addView(imageView)
                }
            }else{
                ll_maxFour.visibility = View.VISIBLE
                var num = 0
                for (i in groupInfo.avatars.indices.reversed()) {
                    if (num < 3){
                        var imageView= LayoutInflater.from(this).inflate(R.layout.layout_round_imagview,group_Pile_avatars, false) as CircleImageView
                        Glide.with(this).load(groupInfo.avatars[i]).into(imageView)
                        group_Pile_avatars.addView(imageView)
                    }
                    num++
                }
                // The separate last-image slot shows the final list entry.
                Glide.with(this).load(groupInfo.avatars[groupInfo.avatars.size-1]).into(iv_lastImg)
            }



        tv_avatarssize.text = groupInfo.avatars.size.toString() + "人"
        tv_group_number.text = "发起" + groupInfo.goods.group_num + "人成团"
        // Float division keeps the fraction: 19950 becomes "199.5元/年".
        tv_prices.text = (price.toFloat() / 100).toString() + "元/年"
        tv_group_price.text = AppUtils.formatPrice(groupInfo.goods.group_price) + "元/年"
        // The founder reward row appears only when the reward text is not empty.
        if(groupInfo.goods.group_founder_reward.isNotEmpty()){
            ll_group_founder_reward.visibility = View.VISIBLE
            tv_group_founder_reward.text = groupInfo.goods.group_founder_reward
        }else{
            ll_group_founder_reward.visibility = View.GONE
        }

          tv_join_Group.setOnClickListener(JoinGroupClickListener(this))

        tv_kefu.setOnClickListener(KefuClickListener(this))

        ll_NotGroup.setOnClickListener(NotGroupClickListener(this))

        ll_CreateGroup.setOnClickListener(CreateGroupClickListener(this))

    }

    /**
     * Must run before any use of the lateinit wxApi. onCreate calls it right after setContentView.
     */
    private fun initWxApi(){
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    internal fun reportSchoolInfo() {
        // The tracking event is skipped when no details have loaded, but the brochure dialog below
        // always opens.
        detailBean?.let {
            ShareHelper.trackEvent("简章", ItemData(
                school_id = it.school_id,
                school_name = detailBean!!.school_name,
                id = detailBean!!.id,
                title = detailBean!!.title
            ))
        }

        DialogHelper.showBrochureDialog(this, SchoolReportCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStatusBarColor needs API 21. Clearing the system UI flags resets the decor view
        // before the white color is applied.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = getWindow()
            val decorView = getWindow().getDecorView()
            decorView.setSystemUiVisibility(0)
            window.setStatusBarColor(android.graphics.Color.WHITE)
        }
        setContentView(R.layout.activity_course_signup_details)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.white))
        initWxApi()
        // Pairs with the unregister call in onDestroy, so the auth event can reach
        // onShareAuthorize while this screen exists.
        EventBus.getDefault().register(this)

        if (intent.hasExtra("fromAD")){
            fromAd = intent.getStringExtra("fromAD")
        }

        planId = intent?.getStringExtra("plan_id") ?: "1"
        // Read once at creation and used by the group branch of loadDetails.
        isGroupSuccess = intent.getBooleanExtra("isGroupSuccess", false)

        toolBar?.setNavigationOnClickListener(CourseSignUpNavigationClickListener(this))
        ivShare?.setOnClickListener(CourseSignUpShareClickListener(this))
        toolbarTitleTv?.text = "课程详情"
        h5webView?.webViewClient = WebViewClientImpl()
        h5webView?.webChromeClient = WebChromeClientImpl(this)
        llConsulting?.setOnClickListener(ConsultingClickListener(this))
        tvSignUp?.setOnClickListener(SignUpClickListener(this))
        ll_new_view.setOnClickListener(NewViewClickListener(this))
        ivReturn1?.setOnClickListener(ReturnClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }



    /**
     * When opened from an ad, back first launches the guest or main screen, depending on guest
     * mode, and then finishes this activity. Other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromAd == "AD") {
                if (UserController.isGuestMode()) {
                    startActivity<GuestModeActivity>()
                } else {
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
        // Reloading on each resume refreshes enrollment and group state after the user returns
        // from payment or other screens.
        loadDetails()
    }

    private fun startGroupJoinFlow() {
        // The 0 argument and the current groupInfo are passed to the group dialog. Its result
        // comes back through GroupJoinCallback, which holds this activity.
        DialogHelper.showGroupDialog(this, 0, groupInfo, GroupJoinCallback(this))
    }

    private fun parseGroup(detailsBean: CourseSignUpDetailsBean) {
        // A response without a group keeps the previously parsed groupInfo rather than resetting
        // it.
        if (detailsBean.group != null) {
            groupInfo = PojoUtils.convert(detailsBean.group, PublicCourseVipXCXBean.Group::class.java)
        }
    }

    companion object {
        /**
         * Gives code outside this class read access to the activity's current group data.
         */
        fun getGroupInfo(activity: CourseSignUpDetailsActivity) = activity.groupInfo
    }
}
