/*
 * Shows one topic's header and its paged feed. onCreate joins NewsAdapter to the list, the
 * pull-to-refresh layout and a PageLoader, then requests the topic header and the first page. Each
 * page result goes through showNewsList, which ends the loader's pending load and the refresh
 * spinner, and any failure goes through onError. A RefreshEvent on EventBus, such as the one
 * NewsItemHolder posts after pinning, starts the load again the same way onCreate does.
 */
package com.app.chuanghehui.ui.activity.social.dynamicTypeDetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.NewsAdapter
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.base.PageLoader
import com.app.chuanghehui.event.RefreshEvent
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.model.ThemeDetailBean
import com.app.chuanghehui.ui.activity.social.view.ThemeDetailView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A topic's page (extras "tag_id", and "user_id" of who made the topic): its name, how much content
 * carries it, and that content's feed.
 */
class ThemeListActivity : BaseActivity(), ThemeDetailView {
    private lateinit var adapter: NewsAdapter
    private lateinit var refresh: SwipeRefreshLayout
    /**
     * Read lazily because the intent is only read after the activity exists. A missing extra
     * becomes an empty id.
     */
    private val tagId by lazy { intent.getStringExtra("tag_id").orEmpty() }
    private val loader = object : PageLoader() {
        // Page 1 is passed on as a refresh and later pages are not. A null body becomes an empty
        // NewsBean, so the empty label still updates.
        override fun loadData(pageIndex: Int, pageSize: Int) =
            httpRequest(apiStores.getThemeNews(tagId, pageIndex, pageSize), { showNewsList(it ?: NewsBean(), pageIndex == 1) }, { onError() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_news_list)
        refresh = findViewById(R.id.newsSR)
        adapter = NewsAdapter(this, true)
        adapter.attachTo(findViewById<RecyclerView>(R.id.newsRv), refresh, loader)
        // This is paired with the unregister in onDestroy. Without that unregister, the destroyed
        // activity would keep getting RefreshEvent.
        EventBus.getDefault().register(this)
        // A null header body is ignored and the titles stay as they were. A failure here shares
        // onError with the feed.
        httpRequest(apiStores.getThemeDetail(tagId), { it?.let { showThemeDetail(it) } }, { onError() })
        loader.load(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onRefresh(event: RefreshEvent) {
        loader.load(true)
    }

    override fun onError() {
        // The pending load is marked failed and the retry hint is shown even when earlier pages
        // are already listed.
        loader.finishLoad(false)
        refresh.isRefreshing = false
        findViewById<TextView>(R.id.tvNewsEmpty).apply {
            visibility = View.VISIBLE
            text = "加载失败，下拉重试"
        }
    }

    override fun showThemeDetail(tds: ThemeDetailBean) {
        findViewById<TextView>(R.id.baseTitleTv).text = "#" + tds.tag_name
        findViewById<TextView>(R.id.tvHeadTitle).text = "#" + tds.tag_name
        findViewById<TextView>(R.id.tvHeadDesc).text = "${tds.total_count}篇内容"
    }

    override fun showNewsList(news: NewsBean, isRefresh: Boolean) {
        loader.finishLoad(true)
        // Each page replaces the page count with the response's last_page.
        loader.totalPages = news.last_page
        refresh.isRefreshing = false
        adapter.setData(news.data, isRefresh)
        findViewById<TextView>(R.id.tvNewsEmpty).apply {
            // The empty label shows only when the adapter holds no rows after this page. It also
            // replaces a retry hint left by onError.
            visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            text = "暂无内容"
        }
    }
}
