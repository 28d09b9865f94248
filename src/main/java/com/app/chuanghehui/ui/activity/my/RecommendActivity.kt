/*
 * Shows invitation posters in a scaled ViewPager and lets the user share or save the poster at the
 * current position. onCreate wires the buttons and requests the poster list. A non-empty result
 * fills posters, binds the pager and may show a one-time guide. Each share is tracked through
 * ShareHelper and then logged to the server with the poster id and a type code.
 */
package com.app.chuanghehui.ui.activity.my

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.ShareHelper
import com.app.chuanghehui.adapter.PosterCardAdapter
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.DisplayUtils
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.ItemData
import com.app.chuanghehui.model.SharePosterBean
import com.app.chuanghehui.ui.view.viewpager.DotPageChangeListener

class RecommendActivity : BaseActivity() {

    lateinit var cardAdapter: PosterCardAdapter

    internal var posterBitmap: Bitmap? = null
    private var inviteCode: String? = null
    internal val posters = ArrayList<SharePosterBean>()
    internal var inviteType = "Invite_Register"
    /**
     * Index into posters that recordShare reads. It must stay within posters' bounds once a share
     * happens.
     */
    internal var position = 0

    val dismissRunnable: Runnable = DismissRunnable(this)

    private val pageListener = PageListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend)
        setStatusBarColor()

        bindClickListeners()
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The share, guide and order dialogs come from ShareUtils.DialogHelper, so it is released
        // when this screen is destroyed.
        ShareUtils.DialogHelper.release()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.cancelTv).setOnClickListener(CancelClickListener(this))
        findViewById<ImageView>(R.id.iv_wx_share).setOnClickListener(WxShareClickListener(this))
        findViewById<LinearLayout>(R.id.ll_Share_wxCircle).setOnClickListener(WxCircleClickListener(this))
        findViewById<LinearLayout>(R.id.ll_SaveLocal).setOnClickListener(SaveLocalClickListener(this))
        findViewById<ImageView>(R.id.iv_close_msg).setOnClickListener(CloseMsgClickListener(this))
        findViewById<LinearLayout>(R.id.ll_explain).setOnClickListener(ExplainClickListener(this))
        findViewById<LinearLayout>(R.id.ll_invite_register).setOnClickListener(InviteRegisterClickListener(this))
        findViewById<LinearLayout>(R.id.ll_invite_pay).setOnClickListener(InvitePayClickListener(this))
        findViewById<LinearLayout>(R.id.ll_invite_pay1).setOnClickListener(InvitePay1ClickListener(this))
    }

    private fun requestData() {
        // The loading dialog is dismissed on both success and fail, so it never stays up after the
        // request ends.
        DialogHelper.showLoading(this)
        httpRequest(apiStores.getSharePosterV1(),success = {
            DialogHelper.dismissLoading()
            // An empty list binds nothing, so the share panel stays hidden.
            if (!it.isNullOrEmpty()) it.apply {
                posters.addAll(it)
                bindPosters(it)
            }
        }, fail = {
            DialogHelper.dismissLoading()
        })
    }

    internal fun showShareDialog(){
        ShareUtils.DialogHelper.showShareDialog(this,PosterShareCallback(this))
    }

    /**
     * The flag is stored before the guide is shown. A missing or empty stored value counts as
     * first time, so the guide appears once.
     */
    private fun showGuideIfFirst() {
        if (ToastUtils.getValue(this,"RecommandGuideshow").isNullOrEmpty()){
            ToastUtils.saveValue(this,"RecommandGuideshow","isshow")
            ShareUtils.DialogHelper.showGuide(this,GuideCallback())
        }
    }

    /**
    type  0 微信好友 1 朋友圈 2 保存
     */
    internal fun recordShare(type: String) {
        // A share_type of 1 is tracked as a poster share. Any other value is tracked as a link
        // share, with an ItemData built from the poster's school and plan fields.
        if (posters[position].share_type == 1){
            when(type) {
                "0" -> ShareHelper.shareInstance.sharePoster("邀请海报","微信好友",label = "邀请注册")
                "1" -> ShareHelper.shareInstance.sharePoster("邀请海报", "朋友圈", label = "邀请注册")
                "2" -> ShareHelper.shareInstance.sharePoster("邀请海报", "保存海报", label = "邀请注册")
            }
        }else{
            when(type) {
                "0" -> ShareHelper.shareInstance.shareLink("邀请海报","微信好友",ItemData(school_id = posters[position].school_id,school_name = posters[position].school_name,id = posters[position].plan_id,title = posters[position].plan_title))
                "1" -> ShareHelper.shareInstance.shareLink("邀请海报", "朋友圈", ItemData(school_id = posters[position].school_id,school_name = posters[position].school_name,id = posters[position].plan_id,title = posters[position].plan_title))
                "2" -> ShareHelper.shareInstance.shareLink("邀请海报", "保存海报", ItemData(school_id = posters[position].school_id,school_name = posters[position].school_name,id = posters[position].plan_id,title = posters[position].plan_title))
            }
        }
        // After tracking, the share is logged to the server with the poster id and the same type
        // code. The loading dialog closes on either outcome.
        DialogHelper.showLoading(this)
        httpRequest(
            apiStores.RecordShareLog(posters[position].id.toString(),type),
            success = {
                DialogHelper.dismissLoading()
            }, fail = {
                DialogHelper.dismissLoading()
            })
    }

    private fun bindPosters(list: ArrayList<SharePosterBean>) {
        // The share panel stays hidden until a poster list has been bound.
        findViewById<LinearLayout>(R.id.ll_share_nimi).visibility = View.VISIBLE

        // requestData binds only a list with at least one poster.
        findViewById<TextView>(R.id.tv_button1_subtitle1).text = "${list[0].button.toString().trim()}   ${list[0].button_subtitle.toString().trim()}"

        // The adapter gets the posters field, which requestData fills from the same list passed in
        // here.
        cardAdapter = PosterCardAdapter(applicationContext)
        cardAdapter.setData(posters)

        findViewById<ViewPager>(R.id.view_page).setPageTransformer(false, ScaleTransformer())
        findViewById<ViewPager>(R.id.view_page).adapter = cardAdapter
        // Up to 8 pages on each side are kept alive, so side cards stay drawn for the scale
        // transform.
        findViewById<ViewPager>(R.id.view_page).offscreenPageLimit = 8
        findViewById<ViewPager>(R.id.view_page).pageMargin = DisplayUtils.dp2px(this,15f)
        // The dot indicator is sized from posters.size at bind time.
        findViewById<ViewPager>(R.id.view_page).addOnPageChangeListener(DotPageChangeListener(this,findViewById<LinearLayout>(R.id.ll_dot),posters.size))
        findViewById<ViewPager>(R.id.view_page).addOnPageChangeListener(PosterPageChangeListener(this,list))

        showGuideIfFirst()

        posters[0].url
        // The pager container's height is set to 1.15 times its current width. For example, 1000
        // px wide gives 1150 px tall.
        val width = findViewById<RelativeLayout>(R.id.ll_rl_viewpager).width
        val params = findViewById<RelativeLayout>(R.id.ll_rl_viewpager).layoutParams as LinearLayout.LayoutParams
        params.width = width
        params.height = (width * 1.15).toInt()
        findViewById<RelativeLayout>(R.id.ll_rl_viewpager).layoutParams = params
    }

    internal fun captureView(view: View): Bitmap? {
        // An unmeasured view, zero in either dimension, gives null instead of an empty bitmap.
        return if (view.width <= 0 || view.height <= 0) {
            null
        } else {
            // The bitmap matches the view's pixel size, and view.draw paints its current content
            // into it.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)

            bitmap
        }
    }

    /**
     * Scales pages only vertically. The centred page is full height and neighbours shrink toward
     * 0.8 as they move off centre.
     */
    inner class ScaleTransformer : ViewPager.PageTransformer {

        private val maxScale = 1f
        private val minScale = 0.8F
        private val midScale = 0.5F

        override fun transformPage(view: View, position: Float) {
            view.height

            when {
                // Pages beyond one width to the left stay at minScale.
                position < -1 -> {
                    view.scaleY = minScale
                }
                position == 0f -> view.scaleY = maxScale
                position <= 1 -> {
                    // Positions from -1 through 1 (other than 0) shrink linearly by distance. For
                    // example, 0.5 or -0.5 gives 0.8 + 0.2 × 0.5 = 0.9, and ±1 gives 0.8.
                    val scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position))
                    view.scaleY = scaleFactor
                }
                else -> {
                    // (1,+Infinity)
                    view.scaleY = minScale
                }
            }
        }
    }
}
