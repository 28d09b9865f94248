/*
 * Shows a user's header info and a paged news feed for the "user_id" extra. The anonymous
 * PageLoader fetches pages and sends success to showNews and failure to loadFailed. Both paths
 * finish the load and stop the refresh spinner. A RefreshEvent on the EventBus reloads from the
 * first page, and the subscription lasts from onCreate to onDestroy.
 */
package com.app.chuanghehui.ui.activity.social

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.NewsAdapter
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.base.PageLoader
import com.app.chuanghehui.event.RefreshEvent
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.model.PersonalPageInfoBean
import com.app.chuanghehui.ui.activity.social.view.PersonalPageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A user's page (extra "user_id"): who they are and the feed of what they posted.
 */
class PersonalPageActivity : BaseActivity(), PersonalPageView {
    private lateinit var adapter: NewsAdapter
    /**
     * Lazy, so the intent is read on first use; a missing extra becomes an empty string.
     */
    private val userId by lazy { intent.getStringExtra("user_id").orEmpty() }
    private val loader = object : PageLoader() {
        // pageIndex == 1 makes showNews treat the page as a refresh; a null body is shown as an
        // empty NewsBean.
        override fun loadData(pageIndex: Int, pageSize: Int) =
            httpRequest(apiStores.getPersonalNews(userId, pageIndex, pageSize), { showNews(it ?: NewsBean(), pageIndex == 1) }, { loadFailed() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_news_list)
        findViewById<TextView>(R.id.baseTitleTv).setText(R.string.title_personal_page)
        adapter = NewsAdapter(this, false)
        adapter.attachTo(findViewById<RecyclerView>(R.id.newsRv), findViewById(R.id.newsSR), loader)
        EventBus.getDefault().register(this)
        // The header fetch runs apart from the feed; a null body leaves the header untouched.
        httpRequest(apiStores.getPersonalInfo(userId), { it?.let { showPersonalInfo(it) } })
        loader.load(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any RefreshEvent posted while this screen is registered reloads the feed from the first
     * page.
     */
    @Subscribe
    fun onRefresh(event: RefreshEvent) {
        loader.load(true)
    }

    private fun loadFailed() {
        // Tells the loader the page failed.
        loader.finishLoad(false)
        hideLoading()
    }

    override fun showEmpty() {
        findViewById<TextView>(R.id.tvNewsEmpty).visibility = View.VISIBLE
    }

    override fun showPersonalInfo(personInfo: PersonalPageInfoBean) {
        val avatar = findViewById<ImageView>(R.id.ivHeadAvatar)
        avatar.visibility = View.VISIBLE
        Glide.with(this).load(personInfo.avatar).apply(RequestOptions.circleCropTransform()).into(avatar)
        findViewById<TextView>(R.id.tvHeadTitle).text = personInfo.nickname
        // Company and job are joined with " · " and null ones are dropped; with only a job set,
        // just the job shows.
        findViewById<TextView>(R.id.tvHeadDesc).text = listOfNotNull(personInfo.company, personInfo.job).joinToString(" · ")
    }

    override fun showNews(newsBean: NewsBean, isRefresh: Boolean) {
        loader.finishLoad(true)
        // Hands the page count from the response to the loader.
        loader.totalPages = newsBean.last_page
        hideLoading()
        adapter.setData(newsBean.data, isRefresh)
        // Hidden first, so the empty notice shows only when the adapter holds no items after this
        // page.
        findViewById<TextView>(R.id.tvNewsEmpty).visibility = View.GONE
        if (adapter.itemCount == 0) showEmpty()
    }

    override fun hideLoading() {
        findViewById<SwipeRefreshLayout>(R.id.newsSR).isRefreshing = false
    }
}
