/*
 * Shows the result of an activity sign-up using values from the launching intent. onCreate copies
 * the extras into fields and sets the share row's visibility, then initView fills the texts and
 * wires the buttons. The status extra picks between the success and review texts, and the
 * ticket-type extra picks a label. Any other value leaves whatever the layout already holds.
 */
package com.app.chuanghehui.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.orhanobut.logger.Logger
import org.jetbrains.anko.startActivity

class SignResultActivity : BaseActivity() {

    /**
     * Copied from the "type" extra. initView compares it only with "1" and "0".
     */
    private var state: String = ""
    private var activityName: String = ""
    private var activityTime: String = ""
    private var address: String = ""
    /**
     * Defaults to 0 when the extra is absent, and 0 matches no label in initView.
     */
    private var ticketType:Int =0
    /**
     * Filled only when the intent has a "ShareData" extra. A non-empty value shows the share row
     * in place of the tvSee button.
     */
    var ShareData =""

    override fun initToolBar(toolbar: Toolbar?, titleTv: TextView?, titleSubTv: TextView?, rightImage: ImageView?) {
        super.initToolBar(toolbar, titleTv, titleSubTv, rightImage)
        titleTv?.text = "报名提交"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.sign_result_stype_1)
        state = intent.getStringExtra("type")
        ticketType = intent.getIntExtra("ticket_type",0)
        activityName = intent.getStringExtra("activity_name")
        activityTime = intent.getStringExtra("time")
        address = intent.getStringExtra("address")
        // Without this extra neither view's visibility is touched, so both keep their layout
        // defaults.
        if (intent.hasExtra("ShareData")) {
            ShareData = intent.getStringExtra("ShareData")
            Logger.d("ShareData:inputSigninfoActivity"+ShareData)
            if (ShareData.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_back_share).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSee).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_back_share).visibility = View.GONE
                findViewById<TextView>(R.id.tvSee).visibility = View.VISIBLE

            }
        }
        initView()
    }

    /**
     * Must run after onCreate has copied the extras, since every text set here comes from those
     * fields.
     */
    private fun initView() {
        if (state == "1") {
            findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.ic_sign_success)
            findViewById<TextView>(R.id.tvTitle).text = "恭喜你报名成功！"
            findViewById<TextView>(R.id.tvContent).text = "活动开始前我们会短信通知您,请留意消息通知。"
            findViewById<TextView>(R.id.tv_state_sign_result).text = "已出票"
        } else if (state == "0") {
            findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.ic_sign_reviewing)
            findViewById<TextView>(R.id.tvTitle).text = "已提交审核"
            findViewById<TextView>(R.id.tvContent).text = "主办方会对您的信息进行审核，一旦审核通过，我们将以短信的形式提醒您，感谢您的支持！"
            findViewById<TextView>(R.id.tv_state_sign_result).text = "待审核"
        }
        when(ticketType){
            1 -> findViewById<TextView>(R.id.tv_ticket_sign_result).text = "会员票"
            2 -> findViewById<TextView>(R.id.tv_ticket_sign_result).text = "免费票"
            3 -> findViewById<TextView>(R.id.tv_ticket_sign_result).text = "收费票"
        }
        findViewById<TextView>(R.id.tv_title_sign_result).text = activityName
        findViewById<TextView>(R.id.tv_date_sign_result).text = activityTime
        findViewById<TextView>(R.id.tv_address_sign_result).text = address
        // 查看
        findViewById<TextView>(R.id.tvSee).setOnClickListener {
            // 跳转到活动详情
            startActivity<DetailActivity>("medium_id" to intent.getStringExtra("activity_id"))
            // The intent's "activity_id" extra goes on as "medium_id". Closing here means pressing
            // back from the detail screen skips this result page.
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_share).setOnClickListener {
            Logger.d("ShareData"+ShareData)
        }
        findViewById<RelativeLayout>(R.id.rl_backtomain).setOnClickListener {
            // Opens the main screen without finishing this one.
            startActivity<MainActivity>()

        }

        findViewById<LinearLayout>(R.id.llRelay).setOnClickListener {
        }
        findViewById<LinearLayout>(R.id.llSave).setOnClickListener {
        }
    }
}
