/*
 * Shows the outcome of a payment and confirms it with the server. onCreate reads the order number,
 * pay type, plan id and type from the intent. It shows success or failure from the passed result,
 * then runs one of two server checks, and the retry button runs the same check. The plain check
 * fills the titles, QR code and copy text from the pay result. The group check, on success, loads
 * the sign-up details into group and draws either the opened-course card or the group progress
 * with its countdown and avatars.
 */
package com.app.chuanghehui.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.app.chuanghehui.R
import com.app.chuanghehui.model.CheckPayResultBean
import com.app.chuanghehui.model.PublicCourseVipXCXBean
import com.app.chuanghehui.ui.view.roundimage.CircleImageView
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.Tools.PojoUtils
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import kotlinx.android.synthetic.main.activity_collage_result.*

class CollageResultActivity : BaseActivity() {
    // Text the copy button puts on the clipboard; it is set from the pay result's wx in
    // showPayResult.
    private var wx: String = ""
    private var planId: String = ""
    // Sent with both checks; onCreate replaces this default with the pay_type extra.
    private var payType: String = "wechat"
    // Starts as an empty group and is replaced by fetchSignUpDetails when the response carries
    // one; showOpenedCard and showGroupInfo read it.
    private var group = PublicCourseVipXCXBean.Group()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_collage_result)
        // payResult only sets the first view shown; the server check below may flip it.
        var payResult = this.intent.getStringExtra("payResult")
        var outTradeNo = this.intent.getStringExtra("out_trade_no")
        var type = this.intent.getStringExtra("type")
        payType = this.intent.getStringExtra("pay_type")
        // On the group path plan_id is read at once and LL_normal is hidden; on other paths
        // plan_id is still taken below if the extra exists.
        if (type == "group") {
            planId = this.intent.getStringExtra("plan_id")
            this.LL_normal.visibility = View.GONE
        } else {
            this.LL_normal.visibility = View.VISIBLE
        }
        if (this.intent.hasExtra("plan_id")) {
            planId = this.intent.getStringExtra("plan_id")
        }
        // Only the exact string "1" counts as success; a missing extra shows the failure view
        // until a check answers.
        if (payResult == "1") {
            this.llSuccess?.visibility = View.VISIBLE
            this.llFailure?.visibility = View.GONE
        } else {
            this.llSuccess?.visibility = View.GONE
            this.llFailure?.visibility = View.VISIBLE
        }
        // Plans 40 and 41 take the plain check even on the group path, and so does an empty
        // planId. For example, type group with plan 41 goes to checkPayResult, while plan 12 goes
        // to checkGroupPayResult.
        val check = {
            if (type == "group" && planId.isNotEmpty() && planId.toInt() != 40 && planId.toInt() != 41) {
                checkGroupPayResult(outTradeNo)
            } else {
                checkPayResult(outTradeNo)
            }
        }
        // Retry runs the same check as the first one: the group check on the group path.
        this.tvAgain?.setOnClickListener { check() }
        check()
        // The listener reads wx when clicked, not when bound, so it copies the value stored by a
        // later pay result.
        bindCopyButton()
    }


    override fun initToolBar(
        toolbar: Toolbar?,
        title: TextView?,
        rightTitle: TextView?,
        icon: ImageView?
    ) {
        super.initToolBar(toolbar, title, rightTitle, icon)
        title!!.text = "申请结果"
        toolbar?.setNavigationOnClickListener {
            finish()
        }
    }

    // Back finishes the activity directly and returns false instead of passing the key to the
    // superclass handler.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
            return false
        }
        return super.onKeyDown(keyCode,event)
    }

    private fun checkGroupPayResult(outTradeNo: String?) {
        // Unlike checkPayResult this does not show the loading dialog, but it still dismisses it
        // on both success and error.
        httpRequest(apiStores.getGroupcheck(outTradeNo.toString(), payType),
            { response ->
                DialogHelper.dismissLoading()
                var parser = JsonParser()
                if (response != null) {
                    // A response that is not a JSON object leaves the views as they were.
                    if (parser.parse(response.toString()).isJsonObject) {
                        var jsonObject = parser.parse(response.toString()).asJsonObject
                        var isSuccess: JsonElement = jsonObject.get("is_success")
                        // is_success 1 moves on to fetchSignUpDetails; any other value shows the
                        // failure view.
                        if (isSuccess.asInt == 1) {
                            ToastUtils.showShort("支付成功")
                            this.llSuccess?.visibility = View.VISIBLE
                            this.llFailure?.visibility = View.GONE
                            fetchSignUpDetails()
                        } else {
                            this.llSuccess?.visibility = View.GONE
                            this.llFailure?.visibility = View.VISIBLE
                        }
                    }
                }
            }, { DialogHelper.dismissLoading() })
    }

    private fun fetchSignUpDetails() {
        // Runs only after a successful group check; a null response switches back to the failure
        // view.
        httpRequest(apiStores.getCourseSignUpDetails(planId), { response ->
            if (response == null) {
                this.llSuccess?.visibility = View.GONE
                this.llFailure?.visibility = View.VISIBLE
                return@httpRequest
            }
            // Without a group in the response, the earlier value of group stays and decides the
            // branch below.
            response.group?.let {
                this.group = PojoUtils.convert(
                    it,
                    PublicCourseVipXCXBean.Group::class.java
                )
            }
            // Status 4 shows the opened card and status 3 shows the group progress; any other
            // status changes nothing.
            when (this.group.status) {
                4 -> showOpenedCard()
                3 -> {
                    ic_create_group.visibility = View.VISIBLE
                    ic_open_success.visibility = View.GONE
                    showGroupInfo()
                }
            }
        })
    }

    private fun checkPayResult(orderNo: String) {
        DialogHelper.showLoading(this)
        httpRequest(
            apiStores.postCheckPayResult(mapOf("out_trade_no" to orderNo,"pay_type" to payType)),
            { response ->
                DialogHelper.dismissLoading()
                // A null response counts as failure, the same as an is_success other than 1.
                if (response == null || response.is_success != 1) {
                    this.llSuccess?.visibility = View.GONE
                    this.llFailure?.visibility = View.VISIBLE
                } else {
                    this.llSuccess?.visibility = View.VISIBLE
                    this.llFailure?.visibility = View.GONE
                    showPayResult(response)
                }
            }, { DialogHelper.dismissLoading() })
    }

    private fun showPayResult(response: CheckPayResultBean) {
        Logger.t("TAGG").d(response.toString() + "${this.planId}" + "planid")
        // Only plan 41 gets the extra notice that access to the course may appear late.
        if (this.planId.isNotEmpty() && this.planId == 41.toString()) {
            this.tv_Venture.visibility = View.VISIBLE
            this.tv_Venture.text = "系统开通权益略有延迟，稍后可进入【学习-学院课程】学习"
        }
        this.wx = response.wx
        this.tv_first_title.text = response.first_title
        this.tv_second_title.text = "\n${response.second_title}"
        Glide.with(this).load(response.qr_url).into(this.iv_qrcode)
        // The QR load is requested even when qr_url is empty; only in that case is the copy button
        // hidden.
        if (response.qr_url.isNullOrEmpty()) {
            this.tv_copy.visibility = View.GONE
        }
    }

    private fun bindCopyButton() {
        // Reads wx at click time, so the copied text follows the latest showPayResult.
        this.tv_copy.setOnClickListener {
            var clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            var mClipData = ClipData.newPlainText("Label", this.wx)
            clip.setPrimaryClip(mClipData)
            ToastUtils.showShort("复制成功")

        }
    }

    private fun showOpenedCard() {
        this.tv_Title.text = "您已开通了${this.group.goods.title}"
        this.tv_public_card.visibility = View.GONE
        this.ll_notCard.visibility = View.VISIBLE
        this.tv_class_title.text = "“${this.group.goods.title}”"
        Glide.with(this).load(this.group.after_sale.wechat_qrcode).into(iv_qrcode)
        // Replaces the listener set by bindCopyButton, so on this path the button copies the
        // after-sale WeChat number instead of wx.
        tv_copy.setOnClickListener {
            var clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            var mClipData = ClipData.newPlainText("Label", this.group.after_sale.wechat_num)
            clip.setPrimaryClip(mClipData)
            ToastUtils.showShort("复制成功")
        }
        tv_save.setOnClickListener {
        }
    }

    private fun showGroupInfo() {
        // Role 1 gets the opened-group title; any other role gets the joined-group title.
        if (this.group.role == 1) {
            this.tv_title_rule.text = "开团成功"
        } else {
            this.tv_title_rule.text = "参团成功"
        }
        this.tv_need_num.text = "${this.group.group_partner.need_num}名"
        // Hands the whole group to QQBImageEditActivity under the CourseCompanent.GROUP key.
        this.ll_share_grouped.setOnClickListener {
            Intent(this, QQBImageEditActivity::class.java).apply {
                putExtra(CourseCompanent.GROUP,this@CollageResultActivity.group)
                startActivity(this)
            }
        }
        // The end time is parsed by AppUtils.parseTime and given to the countdown view.
        var pastMillisecond = AppUtils.parseTime(this.group.activity_end_time)
        this.cdt_time.setTime(pastMillisecond)
        // Avatars are added from the last one backwards, at most six of them
        var length = this.group.group_partner.avatar.size
        var i = length - 1
        var step = 0
        while (i >= 0) {
            // step counts passes from zero, so only steps 0 to 5 add a view; later passes only
            // move the counters.
            if (step <= 5) {
                // step == length - 1 only on the last pass (i == 0, the first avatar), and only if
                // length <= 6. With 3 avatars: i=2,1,0 and step=0,1,2, so index 0 gets the "last"
                // layout. With 8 avatars, indices 7..2 are added, and at i == 0 step is 7, so
                // nothing is drawn.
                if (step == length - 1) {
                    var v = LayoutInflater.from(this)
                        .inflate(
                            R.layout.layout_last_head_portrait, pile_head, false
                        )
                    var img_last_ll_avatar =
                        v.findViewById<CircleImageView>(R.id.img_last_ll_avatar)
                    Glide.with(this).load(this.group.group_partner.avatar[i])
                        .into(img_last_ll_avatar)
                    this.pile_head.addView(v)
                } else {
                    // The inflated root is cast straight to CircleImageView, so
                    // layout_head_portrait must have that view as its root, unlike the last
                    // layout, where the image is found by id.
                    var v = LayoutInflater.from(this)
                        .inflate(
                            R.layout.layout_head_portrait, pile_head, false
                        )
                    Glide.with(this).load(this.group.group_partner.avatar[i])
                        .into(v as CircleImageView)
                    this.pile_head.addView(v)
                }
            }
            step++
            i--
        }
    }

}
