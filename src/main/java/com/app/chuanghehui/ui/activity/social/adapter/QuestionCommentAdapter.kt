/*
 * Binds a list of wonderful-comment items into a RecyclerView with a single row layout.
 * onCreateViewHolder inflates question_comment_item, and onBindViewHolder passes the item at that
 * position, plus both constructor callbacks, to CommentViewHolder.bindItem. bindItem fills the row
 * and attaches the click listeners. The items come from the BaseAdapter data field, which must be
 * set before the list asks for its count.
 */
package com.app.chuanghehui.ui.activity.social.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseAdapter
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.model.QuestionListAnswerBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class QuestionCommentAdapter(context:Context, private val onHeaderItemClick: (item: QuestionListAnswerBean.AnswerListBean.WonderfulCommentBean) -> Unit, private val onCommentItemClick: (item: QuestionListAnswerBean.AnswerListBean.WonderfulCommentBean) -> Unit):
        BaseAdapter<QuestionListAnswerBean.AnswerListBean.WonderfulCommentBean>(context){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return CommentViewHolder(inflater.inflate(R.layout.question_comment_item,parent,false))
    }
    /**
     * The !! throws if data is still null when the RecyclerView asks for the count.
     */
    override fun getItemCount(): Int {
        return data!!.size
    }


    /**
     * The as? cast leaves any holder that is not a CommentViewHolder unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CommentViewHolder)?.bindItem(data!![position],onHeaderItemClick,onCommentItemClick)
    }


    /**
     * Only one row type exists, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    class CommentViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindItem(itemData: QuestionListAnswerBean.AnswerListBean.WonderfulCommentBean,onHeaderItemClick: (item: QuestionListAnswerBean.AnswerListBean.WonderfulCommentBean) -> Unit,onCommentItemClick: (item: QuestionListAnswerBean.AnswerListBean.WonderfulCommentBean) -> Unit) {

            itemView.findViewById<TextView>(R.id.tv_username).text = itemData.user_info?.nick_name.orEmpty()
            itemView.findViewById<TextView>(R.id.tv_content).text = itemData.content
            // Rows are recycled, so every bind hides the reply-parent line again.
            itemView.findViewById<TextView>(R.id.tv_reply_parent).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_create_at).text = itemData.create_at

            // Any had_like value other than 0 shows the selected icon.
            if(itemData.had_like == 0){
                itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_question_rank_feel_normal)
            }else{
                itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_question_rank_feel_select)
            }

            // Both branches print the number for any count above zero, so only a count of 0 or
            // less shows the fixed label. For example, 0 shows the label, 7 shows "7" and 12000
            // shows "12000".
            if(itemData.like_num > 10000){
                itemView.findViewById<TextView>(R.id.tv_like).text = itemData.like_num.toString()
            }else{
                itemView.findViewById<TextView>(R.id.tv_like).text = if(itemData.like_num > 0)  itemData.like_num.toString() else "点赞"
            }

            itemView.findViewById<ImageView>(R.id.iv_like)
                    .setOnClickListener(
                            LikeClickListener(itemView,this,itemData,onHeaderItemClick)
                    )

            // The avatar is cropped to a circle before it is shown.
            Glide.with(context).load(itemData.user_info?.avatar).apply(RequestOptions.circleCropTransform()).into(itemView.findViewById<ImageView>(R.id.iv_header))

            itemView.findViewById<ImageView>(R.id.iv_header).setOnClickListener(
                    HeaderClickListener(this,itemData,onHeaderItemClick)
            )

            // A tap anywhere else on the row reports the item through onCommentItemClick.
            itemView.setOnClickListener(CommentClickListener(onCommentItemClick,itemData))
        }
    }

}
