/*
 * Shows the social feed in one RecyclerView, choosing a layout and holder for each item by which
 * content field is set. setData and remove change the adapter's own list. attachTo wires
 * pull-to-refresh and end-of-list scrolling to a PageLoader that fetches the pages. Each holder
 * gets the item, whether the user wrote it, and the detailPage flag.
 */
package com.app.chuanghehui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.PageLoader
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.viewholder.QuestionViewHolder
import com.app.chuanghehui.ui.activity.social.viewholder.DynamicNewsViewHolder
import com.app.chuanghehui.ui.activity.social.viewholder.NewsViewHolder
import com.app.chuanghehui.ui.activity.social.viewholder.AnswerViewHolder
import com.app.chuanghehui.ui.activity.social.viewholder.SocialDynamicViewHolder
import com.app.chuanghehui.ui.activity.social.viewholder.SocialNewsViewHolder

/**
 * The social feed: a row for each item, after its kind. One's own items offer the "more" menu;
 * on a detail page (detailPage) the rows of others offer to follow them.
 */
class NewsAdapter(private val context: Context, private val detailPage: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the adapter's own list; callers change it only through setData and remove.
     */
    private val items = ArrayList<NewsBean.Dynamic_data>()

    /** Shows the page's items, in place of those shown on a refresh, else after them. */
    fun setData(list: List<NewsBean.Dynamic_data>?, refresh: Boolean) {
        if (refresh) items.clear()
        // A null page adds nothing, so a refresh with null leaves the feed empty.
        items.addAll(list.orEmpty())
        notifyDataSetChanged()
    }

    fun remove(item: NewsBean.Dynamic_data) {
        // indexOf compares by equals and finds only the first match; an item that isn't shown is
        // ignored.
        val position = items.indexOf(item)
        if (position >= 0) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Shows the feed in the list: pulling it down loads it again, and scrolling to its end loads
     * the next page.
     */
    fun attachTo(list: RecyclerView, refresh: SwipeRefreshLayout, loader: PageLoader) {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = this
        // load returns false while a load is running or once the last page is loaded. In that case
        // no request will finish, so the spinner is stopped here.
        refresh.setOnRefreshListener { if (!loader.load(true)) refresh.isRefreshing = false }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // This fires only when scrolling stops with the last row visible, and PageLoader
                // ignores it while busy. On an empty feed both sides are -1 (NO_POSITION, and 0 -
                // 1), so the next page is asked for.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last == itemCount - 1) loader.load(false)
            }
        })
    }

    override fun getItemCount() = items.size

    /**
     * The first set field wins: an item with both articles and viewpoints shows as ARTICLE. One
     * with none of the five fields set shows as EXERCISE.
     */
    override fun getItemViewType(position: Int) = when {
        items[position].articles != null -> ARTICLE
        items[position].third_articles != null -> THIRD_ARTICLE
        items[position].viewpoints != null -> VIEWPOINT
        items[position].questions != null -> QUESTION
        items[position].answers != null -> ANSWER
        else -> EXERCISE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Any type other than the five falls to the exercise layout, matching the fallback in
        // getItemViewType.
        return when (viewType) {
            ARTICLE -> DynamicNewsViewHolder(this, inflater.inflate(R.layout.item_news_article, parent, false))
            THIRD_ARTICLE -> SocialDynamicViewHolder(this, inflater.inflate(R.layout.item_news_third_article, parent, false))
            VIEWPOINT -> NewsViewHolder(this, inflater.inflate(R.layout.item_news_viewpoint, parent, false))
            QUESTION -> QuestionViewHolder(this, inflater.inflate(R.layout.item_news_question, parent, false))
            ANSWER -> AnswerViewHolder(this, inflater.inflate(R.layout.item_news_answer, parent, false))
            else -> SocialNewsViewHolder(this, inflater.inflate(R.layout.item_news_exercise, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Only is_self 1 counts as the user's own item; 0 or any other value does not.
        val own = item.is_self == 1
        when (holder) {
            is DynamicNewsViewHolder -> holder.bindData(item, own, detailPage)
            is SocialDynamicViewHolder -> holder.bind(item, own, detailPage)
            is SocialNewsViewHolder -> holder.bind(item, own, detailPage)
            is NewsViewHolder -> holder.bind(item, own, detailPage)
            is QuestionViewHolder -> holder.bind(item, own, detailPage)
            is AnswerViewHolder -> holder.bind(item, own, detailPage)
        }
    }

    /**
     * These numbers serve only as view types, so they need only be distinct.
     */
    companion object {
        private const val ARTICLE = 1
        private const val THIRD_ARTICLE = 2
        private const val EXERCISE = 3
        private const val VIEWPOINT = 4
        private const val QUESTION = 5
        private const val ANSWER = 6
    }
}
