/*
 * Builds a share card for a question from a ShareNewsBean, showing the name, the question text
 * from content_2, a participation count and a QR code of share_url. Each of the three share
 * buttons renders the rl_quotation_ques card into its drawing-cache bitmap and passes it with a
 * type code to callback, leaving the dialog open. Root and close taps dismiss the dialog.
 */
package com.app.chuanghehui.ui.activity.social.share

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.QrCodeUtils
import com.app.chuanghehui.core.callback.ShareCallback
import com.app.chuanghehui.model.ShareNewsBean

class ShareQuestionDialog : Dialog {

    companion object {

        /**
         * These are the same 1, 2 and 3 codes as in ShareLessonDialog, and this dialog's listeners
         * read them.
         */
        var typeWeixin = 1

        var typeWeixinFriend = 2

        var typeSave = 3
    }

    internal var callback: ShareCallback

    private var shareBean: ShareNewsBean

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
        setContentView(R.layout.question_share_dialog)


        findViewById<TextView>(R.id.tv_nickname_ques).text = shareBean.username
        findViewById<TextView>(R.id.tv_question).text = shareBean?.content_2



        // A null or non-positive num clears the line; num 12 gives "12" followed by the fixed
        // suffix text.
        if((shareBean.num ?: 0) > 0){
            findViewById<TextView>(R.id.tv_participate).text = shareBean.num.toString()+"校友 已参与"
        }else{
            findViewById<TextView>(R.id.tv_participate).text = ""
        }

        // The QR bitmap is 240 by 240, the same as the lesson dialog's.
        val bitmap = QrCodeUtils.createQrCode(shareBean.share_url,240,240,null)


        findViewById<ImageView>(R.id.iv_share_url_ques).setImageBitmap(bitmap)


        findViewById<LinearLayout>(R.id.share_wxin).setOnClickListener(ShareWeixinListener(this))
        findViewById<LinearLayout>(R.id.share_wxinf).setOnClickListener(ShareWeixinFriendListener(this))
        findViewById<LinearLayout>(R.id.share_save).setOnClickListener(SaveImageListener(this))
        findViewById<RelativeLayout>(R.id.rl_all).setOnClickListener(RootDismissListener(this))
        findViewById<ImageView>(R.id.dialog_score_rule_iv_cancel).setOnClickListener(CloseDismissListener(this))
    }

    /**
     * Same back-key handling as ShareLessonDialog: the first press goes to
     * DialogHelper.handleBackKey and false is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            DialogHelper.handleBackKey()
        }
        return false
    }



};
