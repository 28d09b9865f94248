/*
 * Builds a share card for a lesson post from a ShareNewsBean and offers three share targets.
 * onCreate fills the card with the names, post text, an optional lesson block, tags, the avatar
 * and lesson image, and a QR code of share_url. Each share button gets a ScrollShotListener, which
 * captures the scroll view, passes the bitmap and a type code to the callback, and then dismisses
 * the dialog. Root and close taps also dismiss it, and the back key goes to
 * DialogHelper.handleBackKey.
 */
package com.app.chuanghehui.ui.activity.social.share

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.FriendMatcher
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.QrCodeUtils
import com.app.chuanghehui.core.callback.ShareCallback
import com.app.chuanghehui.model.ShareNewsBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zhy.view.flowlayout.TagFlowLayout

class ShareLessonDialog : Dialog {

    companion object {

        /**
         * The type codes 1, 2 and 3 reach ShareCallback.onCallback as its first argument;
         * ScrollShotListener defaults to typeWeixin.
         */
        var typeWeixin = 1

        var typeWeixinFriend = 2

        var typeSave = 3
    }

    /**
     * Internal so the listeners in this package can deliver the captured bitmap through it.
     */
    internal var callback: ShareCallback

    private var shareBean: ShareNewsBean

    /**
     * Holds the constructor context for FriendMatcher and the tag adapter.
     */
    private var context: Context? = null

    private val qrWidth = 200

    private val qrHeight = 200

    constructor(mContext: Context, themeId: Int, shareBean: ShareNewsBean,callback: ShareCallback) : super(mContext, themeId) {
        context = mContext
        this.callback = callback
        this.shareBean = shareBean
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lesson_share_dialog)


        findViewById<TextView>(R.id.tv_nickname).text = shareBean.username

        findViewById<TextView>(R.id.tv_nickname1).text = shareBean.username

        // The post text goes through FriendMatcher first; a non-empty content_2 below replaces it.
        shareBean?.content?.content?.let {
            FriendMatcher.setContentText(context, it, null, findViewById<AppCompatTextView>(R.id.tv_content))
        }

        // With no lesson title, the lesson block is hidden and the text may use 8 lines instead of
        // 6.
        if(shareBean.lessontitle.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.ll_lesson).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_content).maxLines = 8
        }else{
            findViewById<LinearLayout>(R.id.ll_lesson).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_content).maxLines = 6
        }

        // This runs after FriendMatcher, so the plain content_2 text overwrites what FriendMatcher
        // set.
        if(!shareBean.content_2.isNullOrEmpty()){
            findViewById<AppCompatTextView>(R.id.tv_content).text = shareBean?.content_2
        }

        findViewById<TextView>(R.id.tv_lesson_title).text = shareBean.lessontitle

        findViewById<TextView>(R.id.tv_Lesson_desc).text = shareBean.author + " | " + shareBean.desc

        // The QR bitmap is 240 by 240 and encodes share_url.
        val bitmap = QrCodeUtils.createQrCode(shareBean.share_url,240,240,null)

        findViewById<ImageView>(R.id.iv_share_url).setImageBitmap(bitmap)

        Glide.with(getContext()).load(shareBean.avatar).apply(RequestOptions.circleCropTransform()).into(findViewById<ImageView>(R.id.iv_avatar))

        Glide.with(getContext()).load(shareBean.lessonImage).into(findViewById<ImageView>(R.id.iv_lesson_img))

        // Tags are shown only when the list is non-null.
        if(shareBean.tags != null){
            findViewById<TagFlowLayout>(R.id.tagsFL).setAdapter(AppUtils.createTagAdapter(context,shareBean.tags!!))
        }


        // The first button uses the default type, typeWeixin.
        findViewById<LinearLayout>(R.id.share_wxin).setOnClickListener(ScrollShotListener(this))
        findViewById<LinearLayout>(R.id.share_wxinf).setOnClickListener(ScrollShotListener(this, typeWeixinFriend))
        findViewById<LinearLayout>(R.id.share_save).setOnClickListener(ScrollShotListener(this, typeSave))
        findViewById<RelativeLayout>(R.id.rl_all).setOnClickListener(RootDismissListener(this))
        findViewById<ImageView>(R.id.dialog_score_rule_iv_cancel).setOnClickListener(CloseDismissListener(this))
    }

    /**
     * Only the first key-down of a back press is forwarded, so holding the key does not call
     * handleBackKey repeatedly. Returning false without calling super reports the key as not
     * handled here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            DialogHelper.handleBackKey()
        }
        return false
    }



};
