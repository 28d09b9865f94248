/*
 * Binds each social feed post in a DynamicItem list into a row of a RecyclerView: author avatar
 * and title, text, relative time, friend state, like and comment counters, an owner-only delete
 * action, and up to three image thumbnails. onCreateViewHolder inflates one layout per row, and
 * onBindViewHolder fills it and attaches click handlers that start the detail screen, open a user
 * page, send like and delete requests through OkHttpClientManager, or open ImageWatcherHelper on
 * the images. The network callbacks write back into the shared DynamicItem objects and the datas
 * list on the UI thread, so later binds show the updated state. Several handlers cast context to
 * SchoolMatesZoneActivity, so the adapter must be created with that activity.
 */
package com.app.chuanghehui.social.zone.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.BannerRouter
import com.app.chuanghehui.commom.utils.DisplayUtils
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.social.SocialConstant
import com.app.chuanghehui.social.net.OkHttpClientManager
import com.app.chuanghehui.social.utils.TimeUtil
import com.app.chuanghehui.social.zone.model.Author
import com.app.chuanghehui.social.zone.model.DynamicItem
import com.app.chuanghehui.social.zone.model.Resources
import com.app.chuanghehui.social.zone.ui.activity.DynamicDetailActivity
import com.app.chuanghehui.social.zone.ui.activity.SchoolMatesZoneActivity
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.github.ielse.imagewatcher.ImageWatcherHelper

/**
 * The adapter works on the caller's own datas list, so removing a post here also removes it for
 * the caller; iwHelper is the image viewer shared by every row's thumbnails.
 */
class DynamicItemAdapter(val context: Context,
                         val datas: MutableList<DynamicItem>,
                         private val iwHelper: ImageWatcherHelper
) : RecyclerView.Adapter<DynamicItemAdapter.TheViewHolder>() {
    /**
     * Created once from the constructor context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Avatar options, set by initOption from init before any bind runs.
     */
    private lateinit var requestOptions: RequestOptions
    /**
     * Post image options, set by initOption2 and used only by loadPic.
     */
    private lateinit var requestOptions2: RequestOptions
    /**
     * Base thumbnail edge in dp; every use goes through DisplayUtils.dp2px before reaching layout
     * params.
     */
    private val DEFAULT_IMG_SIZE: Int = 120
    /**
     * Upper limit in dp for the height of a single wide image.
     */
    private val DEFAULT_MAX_HEIGHT: Int = 600

    init {
        initOption()
        initOption2()
    }

    /**
     * Avatars are cropped to a circle and fall back to the default author drawable while loading
     * or on error.
     */
    private fun initOption() {
        requestOptions = RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.ic_author_default)
                .error(R.drawable.ic_author_default)
    }

    /**
     * Post images are center-cropped and keep the transformed resource in the disk cache; a flat
     * placeholder color covers loading and errors.
     */
    private fun initOption2() {
        requestOptions2 = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .optionalCenterCrop()
                .centerCrop()
                .placeholder(R.color.img_placeholder)
                .error(R.color.img_placeholder)
    }

    /**
     * Starts with a thumbnail at 0.1 of the full size, then cross-fades to the full image.
     */
    private fun loadPic(url: String, view: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(requestOptions2)
                .thumbnail(0.1f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Views are reused by RecyclerView, so every branch below sets text, visibility and listeners
     * explicitly instead of relying on layout defaults; binding happens only when the item has an
     * author, otherwise the holder's views are left as they are.
     */
    override fun onBindViewHolder(holder: TheViewHolder, position: Int) {
        val item: DynamicItem = datas[position]
        val author: Author? = item.getAuthor()
        // Any value other than "0" counts as a friend.
        val isFriend = item.getIs_friend().equals("0").not()
        if (author != null) {
            // Compares the author id, turned into a String, with the logged-in user's id; true
            // means the post belongs to the current user.
            val isMe: Boolean = author.getId().toString().equals(UserController.instance.getUser().id)
            // Tapping the row opens the detail screen for a result, so the activity can update
            // this position when it returns; isClickComment false marks a plain row tap.
            holder.itemView.setOnClickListener {
                val intent = Intent(context, DynamicDetailActivity::class.java)
                intent.putExtra("clickedPosition", position)
                intent.putExtra("DynamicItem", item)
                intent.putExtra("isFriend", isFriend)
                intent.putExtra("isMe", isMe)
                intent.putExtra("isClickComment", false)
                (context as SchoolMatesZoneActivity).startActivityForResult(intent, SocialConstant.Dynamic_RequestCode)
            }
            Glide.with(context).load(author.getAvatar()).apply(requestOptions).into(holder.avatar)
            holder.avatar.setOnClickListener {
                BannerRouter.openUserPage(context, author.getId().toString())
            }
            // The title line joins company and job with " · " when both are non-empty, otherwise
            // shows whichever one is present, or nothing.
            holder.name.setText(author.getNickname())
            val company: String? = author.getCompany()
            val job: String? = author.getJob()
            if (company != null && company != "" && job != null && job != "") {
                holder.title.setText(company + " · " + job)
            } else if (company != null && company != "") {
                holder.title.setText(company)
            } else if (job != null && job != "") {
                holder.title.setText(job)
            } else {
                holder.title.setText("")
            }
            if (item.getContent() != null) {
                val content: String = item.getContent()
                if (content.length != 0) {
                    // Text counts only if a character above ' ' remains, as String.trim() sees it.
                    // The untrimmed content is still what gets shown.
                    if (content.trim { it <= ' ' } != "") {
                        holder.content.setText(item.getContent())
                        holder.content.setVisibility(View.VISIBLE)
                    } else {
                        holder.content.setText("")
                        holder.content.setVisibility(View.GONE)
                    }
                } else {
                    holder.content.setText("")
                    holder.content.setVisibility(View.GONE)
                }
            } else {
                holder.content.setText("")
                holder.content.setVisibility(View.GONE)
            }
            // created_time is in seconds; multiplying by 1000 gives the milliseconds that
            // TimeUtil.getIntervalTime takes.
            val timeMillis = item.getCreated_time() * 1000
            holder.time.setText(TimeUtil.getIntervalTime(timeMillis))
            // Non-friends get an add-friend button in place of the friend badge; guests are sent
            // to GuestModeActivity, and others land on the author's page.
            if (!isFriend) {
                holder.is_friend.setVisibility(View.GONE)
                holder.add_friend.setVisibility(View.VISIBLE)
                holder.add_friend.setOnClickListener {
                    if (UserController.Companion.isGuest()) {
                        context.startActivity(
                                Intent(context, GuestModeActivity::class.java)
                        )
                    } else {
                        BannerRouter.openUserPage(context, author.getId().toString())
                    }
                }
            } else {
                holder.is_friend.setVisibility(View.VISIBLE)
                holder.add_friend.setVisibility(View.GONE)
            }
            // The heart icon reflects the item's stored like state at bind time.
            if (item.isIs_like()) {
                holder.likeIv.setImageResource(R.drawable.ic_liked)
            } else {
                holder.likeIv.setImageResource(R.drawable.ic_unliked)
            }
            // The icon flips at once, but item.isIs_like and likes_count change only in
            // onResponse; guests are sent to GuestModeActivity without any request.
            holder.ll_like.setOnClickListener(View.OnClickListener {
                if (UserController.Companion.isGuest()) {
                    context.startActivity(
                            Intent(context, GuestModeActivity::class.java)
                    )
                } else {
                    if (!item.isIs_like()) {
                        holder.likeIv.setImageResource(R.drawable.ic_liked)
                    } else {
                        holder.likeIv.setImageResource(R.drawable.ic_unliked)
                    }
                    val url = "api/cli/dynamic/like/" + item.getId()
                    OkHttpClientManager.getmInstance().postNet(AppConfig.baseUrl + url, null, object : OkHttpClientManager.HttpCallBack<Any> {
                        // The item's like flag is still unchanged here, so each branch writes the
                        // flag back as it is and restores the icon that matches it, undoing the
                        // early flip.
                        override fun onFailure(code: Int) {
                            (context as SchoolMatesZoneActivity).runOnUiThread(Runnable {
                                if (!item.isIs_like()) {
                                    item.setIs_like(false)
                                    holder.likeIv.setImageResource(R.drawable.ic_unliked)
                                } else {
                                    item.setIs_like(true)
                                    holder.likeIv.setImageResource(R.drawable.ic_liked)
                                }
                                Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show()
                            })
                        }

                        override fun onResponse(obj: Any?) {
                            (context as SchoolMatesZoneActivity).runOnUiThread(Runnable {
                                // The same endpoint toggles in both directions; the item's old
                                // flag decides whether the count goes up or down, e.g. 4 likes and
                                // not liked becomes 5 and liked.
                                if (!item.isIs_like()) {
                                    item.setIs_like(true)
                                    item.setLikes_count(item.getLikes_count() + 1)
                                    holder.likeTv.setText("" + item.getLikes_count())
                                } else {
                                    item.setIs_like(false)
                                    item.setLikes_count(item.getLikes_count() - 1)
                                    // A count that drops to 0 shows the like label in place of the
                                    // number, matching the bind-time rule below.
                                    if (item.getLikes_count() == 0) {
                                        holder.likeTv.setText(context.getResources().getString(R.string.like_label))
                                    } else {
                                        holder.likeTv.setText("" + item.getLikes_count())
                                    }
                                }
                            })
                        }
                    })
                }
            })
            // Counts of zero or below show the label text; only positive counts appear as numbers.
            if (item.getLikes_count() > 0) {
                holder.likeTv.setText("" + item.getLikes_count())
            } else {
                holder.likeTv.setText(context.getText(R.string.like_label))
            }
            if (item.getComments_count() > 0) {
                holder.comment.setText("" + item.getComments_count())
            } else {
                holder.comment.setText(context.getText(R.string.comment_label))
            }
            // Same extras as the row tap, but isClickComment true tells the detail screen the
            // comment counter was tapped.
            holder.comment.setOnClickListener {
                val intent = Intent(context, DynamicDetailActivity::class.java)
                intent.putExtra("clickedPosition", position)
                intent.putExtra("DynamicItem", item)
                intent.putExtra("isFriend", isFriend)
                intent.putExtra("isMe", isMe)
                intent.putExtra("isClickComment", true)
                (context as SchoolMatesZoneActivity).startActivityForResult(intent, SocialConstant.Dynamic_RequestCode)
            }
            // The owner sees the delete action, and both friend controls are hidden, overriding
            // whatever the friend branch above set.
            if (isMe) {
                holder.delete.setVisibility(View.VISIBLE)
                holder.add_friend.setVisibility(View.GONE)
                holder.is_friend.setVisibility(View.GONE)
                holder.delete.setOnClickListener(View.OnClickListener {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                    builder.setMessage("确定删除吗？")
                    // Confirming sends a DELETE request for this post id; on failure only a long
                    // toast is shown and the list stays as it is.
                    builder.setPositiveButton("确定") { dialog, id ->
                        OkHttpClientManager.getmInstance().callNetDelete(AppConfig.baseUrl + "api/cli/dynamic/" + item.getId(), object : OkHttpClientManager.HttpCallBack<String> {
                            override fun onFailure(code: Int) {
                                (context as SchoolMatesZoneActivity).runOnUiThread { Toast.makeText(context, "删除失败，请稍后重试！", Toast.LENGTH_LONG).show() }
                            }

                            override fun onResponse(method: String?) {
                                (context as SchoolMatesZoneActivity).runOnUiThread(Runnable {
                                    // Removes the item object itself rather than an index, then
                                    // rebinds the whole list, so positions captured in click
                                    // handlers are refreshed.
                                    if (!datas.isEmpty()) {
                                        datas.remove(item)
                                        notifyDataSetChanged()
                                    }
                                })
                            }
                        })
                    }
                    builder.setNegativeButton(
                            "取消"
                    ) { dialog, id -> dialog.dismiss() }
                    // 显示出该对话框
                    builder.show()
                })
            } else {
                holder.delete.setVisibility(View.GONE)
            }
            // Collects the image paths of all resources in reverse order, so the last resource
            // fills the first slot.
            val list: MutableList<String> = ArrayList<String>()
            if (!item.getResources().isNullOrEmpty()) {
                for (resources: Resources in item.getResources()) {
                    list.add(resources.path)
                }
                list.reverse()
            }
            // Posts without resources hide the whole image row.
            if (list.isEmpty()) {
                holder.ll_imgs.setVisibility(View.GONE)
            } else {
                holder.ll_imgs.setVisibility(View.VISIBLE)
                val params = holder.ll_imgs.getLayoutParams() as LinearLayout.LayoutParams
                // Maps slot indexes 0 to 2 to the three thumbnails so ImageWatcherHelper can tie
                // an opened image back to the view it came from.
                val mappings = SparseArray<ImageView>()
                mappings.put(0, holder.img1)
                mappings.put(1, holder.img2)
                mappings.put(2, holder.img3)
                // Holds a URI for every image, not only the three shown, so the viewer can page
                // through all of them.
                val uriList: MutableList<Uri> = ArrayList<Uri>()
                for (path in list) {
                    uriList.add(Uri.parse(path))
                }
                // Each thumbnail opens the viewer from its own view with the same mapping and full
                // URI list.
                holder.img1.setOnClickListener(View.OnClickListener { iwHelper.show(holder.img1, mappings, uriList) })
                holder.img2.setOnClickListener(View.OnClickListener { iwHelper.show(holder.img2, mappings, uriList) })
                holder.img3.setOnClickListener(View.OnClickListener { iwHelper.show(holder.img3, mappings, uriList) })
                // A lone image is sized from the dimensions in its path; two or more use fixed
                // equal slots below.
                if (list.size == 1) {
                    val imgParams = holder.img1.getLayoutParams() as LinearLayout.LayoutParams
                    // The path ends in "_<n>_<n>" plus a 4-char extension holding the image size
                    val wh = list[0].substring(0, list[0].length - 4)
                    // For a path such as "pic_800_600.jpg", wh is "pic_800_600", width is 600
                    // (after the last underscore) and height is 800 (the segment before it);
                    // Integer.parseInt throws if either segment is not a number.
                    val width: Int = Integer.parseInt(wh.substring(wh.lastIndexOf("_") + 1))
                    val height: Int = Integer.parseInt(wh.substring(0, wh.lastIndexOf("_")).substring(wh.substring(0, wh.lastIndexOf("_")).lastIndexOf("_") + 1))
                    // A zero dimension would make scale divide by zero or become zero, so the
                    // image row is hidden and the bind ends here; all other views are already
                    // bound.
                    if (width == 0 || height == 0) {
                        holder.ll_imgs.setVisibility(View.GONE)
                        return
                    }
                    // Drops the weight left by the multi-image layout so the single image is sized
                    // by explicit width and height.
                    imgParams.height = LinearLayout.LayoutParams.MATCH_PARENT
                    imgParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    imgParams.weight = 0.0f
                    holder.img1.setLayoutParams(imgParams)
                    // Height over width: above 1 is taller than wide, below 1 is wider than tall,
                    // exactly 1 is square.
                    val scale: Float = height.toFloat() / width.toFloat()
                    // For scale above 1 the row and image are 120 dp high and the width is 120
                    // times scale, e.g. 800 by 400 gives scale 2 and a width of 240 dp.
                    if (scale > 1.0f) {
                        params.height = DisplayUtils.dp2px(context, DEFAULT_IMG_SIZE)
                        holder.ll_imgs.setLayoutParams(params)
                        imgParams.height = DisplayUtils.dp2px(context, DEFAULT_IMG_SIZE)
                        // The width in dp is limited to the screen width in dp before conversion
                        // to pixels.
                        if ((DEFAULT_IMG_SIZE * scale > DisplayUtils.getScreenWidthDp(context as SchoolMatesZoneActivity)).not()) {
                            imgParams.width = DisplayUtils.dp2px(context, DEFAULT_IMG_SIZE * scale)
                        } else {
                            imgParams.width = DisplayUtils.dp2px(context, DisplayUtils.getScreenWidthDp(context).toFloat())
                        }
                    } else if (scale < 1.0f) {
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        holder.ll_imgs.setLayoutParams(params)
                        imgParams.width = DisplayUtils.dp2px(context,
                                DEFAULT_IMG_SIZE)
                        // The Int cast truncates before the comparison; values above 600 dp are
                        // replaced by DEFAULT_MAX_HEIGHT.
                        if (((DEFAULT_IMG_SIZE / scale).toInt() > DEFAULT_MAX_HEIGHT).not()) {
                            imgParams.height = DisplayUtils.dp2px(context, DEFAULT_IMG_SIZE / scale)
                        } else {
                            imgParams.height = DisplayUtils.dp2px(context,
                                    DEFAULT_MAX_HEIGHT)
                        }
                    } else {
                        params.height = DisplayUtils.dp2px(context,
                                DEFAULT_IMG_SIZE)
                        holder.ll_imgs.setLayoutParams(params)
                        imgParams.width = DisplayUtils.dp2px(context,
                                DEFAULT_IMG_SIZE)
                        imgParams.height = DisplayUtils.dp2px(context,
                                DEFAULT_IMG_SIZE)
                    }
                    imgParams.weight = 0.0f
                    holder.img1.setLayoutParams(imgParams)
                    // Clears any bitmap left from an earlier bind before Glide loads the new
                    // image.
                    holder.img1.setImageResource(0)
                    holder.img1.setVisibility(View.VISIBLE)
                    // Only the first slot shows; the second, third and the overflow counter are
                    // hidden.
                    holder.img2.setVisibility(View.GONE)
                    holder.fl_img3.setVisibility(View.GONE)
                    holder.more.setVisibility(View.GONE)
                    loadPic(list[0], holder.img1)
                } else {
                    // Restores the shared row layout: 120 dp high, with img1 sharing width by
                    // weight 1 instead of the fixed size a single image may have set.
                    params.height = DisplayUtils.dp2px(context,
                            DEFAULT_IMG_SIZE)
                    holder.ll_imgs.setLayoutParams(params)
                    val imgParams = holder.img1.getLayoutParams() as LinearLayout.LayoutParams
                    imgParams.height = LinearLayout.LayoutParams.MATCH_PARENT
                    imgParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                    imgParams.weight = 1.0f
                    holder.img1.setLayoutParams(imgParams)
                    holder.img1.setImageResource(0)
                    if (list.size == 2) {
                        holder.img2.setVisibility(View.VISIBLE)
                        // INVISIBLE rather than GONE keeps the third slot's space in the row.
                        holder.fl_img3.setVisibility(View.INVISIBLE)
                        holder.more.setVisibility(View.GONE)
                        loadPic(list[0], holder.img1)
                        loadPic(list[1], holder.img2)
                    } else if (list.size == 3) {
                        holder.img2.setVisibility(View.VISIBLE)
                        holder.fl_img3.setVisibility(View.VISIBLE)
                        holder.more.setVisibility(View.GONE)
                        loadPic(list[0], holder.img1)
                        loadPic(list[1], holder.img2)
                        loadPic(list[2], holder.img3)
                    } else {
                        holder.img1.setVisibility(View.VISIBLE)
                        holder.img2.setVisibility(View.VISIBLE)
                        holder.fl_img3.setVisibility(View.VISIBLE)
                        holder.more.setVisibility(View.VISIBLE)
                        holder.more.setText((list.size - 3).toString() + "+")
                        loadPic(list[0], holder.img1)
                        loadPic(list[1], holder.img2)
                        loadPic(list[2], holder.img3)
                    }
                }
            }
        }
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TheViewHolder {
        val view: View = layoutInflater.inflate(R.layout.item_dynamic, parent, false)
        return TheViewHolder(view)
    }

    /**
     * Looks every child view up once when the holder is created, so binds reuse them without
     * searching the tree again.
     */
    inner class TheViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
        var name: TextView = itemView.findViewById(R.id.name)
        var title: TextView = itemView.findViewById(R.id.title)
        var content: TextView = itemView.findViewById(R.id.content)
        var img1: ImageView = itemView.findViewById(R.id.img1)
        var img2: ImageView = itemView.findViewById(R.id.img2)
        var img3: ImageView = itemView.findViewById(R.id.img3)
        /**
         * The third slot's visibility is switched through this container rather than img3 itself.
         */
        var fl_img3: FrameLayout = itemView.findViewById(R.id.fl_img3)
        var time: TextView = itemView.findViewById(R.id.time)
        var is_friend: TextView = itemView.findViewById(R.id.is_friend)
        var add_friend: TextView = itemView.findViewById(R.id.add_friend)
        /**
         * Shows the count of images beyond the first three.
         */
        var more: TextView = itemView.findViewById(R.id.more)
        var likeIv: ImageView = itemView.findViewById(R.id.likeIv)
        /**
         * Shows the like count, or the like label when the count is not positive.
         */
        var likeTv: TextView = itemView.findViewById(R.id.likeTv)
        var comment: TextView = itemView.findViewById(R.id.comment)
        /**
         * Visible only for the current user's own posts.
         */
        var delete: TextView = itemView.findViewById(R.id.delete)
        /**
         * Row holding the thumbnails; its height is set per bind from the image count and the
         * single image's shape.
         */
        var ll_imgs: LinearLayout = itemView.findViewById(R.id.ll_imgs)
        /**
         * Tap target for liking; the icon and count inside it are updated separately through
         * likeIv and likeTv.
         */
        var ll_like: LinearLayout = itemView.findViewById(R.id.ll_like)
    }
}
