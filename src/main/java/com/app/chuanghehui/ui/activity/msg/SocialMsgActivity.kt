/*
 * Shows a paged list of messages with pull-to-refresh and loading of the next page at the end of
 * the list. SocialMsgPageUtil, a PageLoader, keeps the page state and asks the presenter for data;
 * the SocialMsgView callbacks setPage, onMsgListLoaded and onLoadError then update the loader, the
 * list and the spinner. A first page replaces the adapter's items, or shows the empty view when it
 * has none, and later pages are appended.
 */
package com.app.chuanghehui.ui.activity.msg

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.base.PageLoader
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.SocialMsgItem
import com.app.chuanghehui.ui.activity.msg.adapter.SocialMsgAdapter
import com.app.chuanghehui.ui.activity.msg.contact.SocialMsgPresenter
import com.app.chuanghehui.ui.activity.msg.contact.SocialMsgPresenterImpl
import com.app.chuanghehui.ui.activity.msg.contact.SocialMsgView
import kotlinx.android.synthetic.main.activity_conponent_single_list.*

class SocialMsgActivity : BaseActivity(), SocialMsgView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentViewWithToolBar so initToolBar already has it; without a "title"
        // extra the other_news string is used.
        title = intent.getStringExtra("title") ?: ToastUtils.getString(this, R.string.other_news)

        setContentViewWithToolBar(R.layout.activity_conponent_single_list)
        setupViews()
        initListener()
    }

    private var title: String? = null
    var presenter: SocialMsgPresenter? = null
    private fun setupViews() {
        // Created before any load, since SocialMsgPageUtil calls presenter?.loadMessages and a
        // null presenter would skip the request.
        presenter = SocialMsgPresenterImpl(this, this)

        // The callback gets the tapped row's position, marks that item read locally and redraws
        // only that row.
        adapter = SocialMsgAdapter(this) {
            adapter.data?.get(it)?.is_read = 1
            adapter.notifyItemChanged(it)
        }
        //初始化rvList
        rvSingleList.apply {
            ToastUtils.initRecycler(this, this@SocialMsgActivity, this@SocialMsgActivity.adapter)
        }
        // Must exist before load below and before initListener, which both use the lateinit
        // pageUtil.
        pageUtil = SocialMsgPageUtil(this)
        // The loading dialog shown here is dismissed once page 1 arrives in onMsgListLoaded, or
        // when the request fails in onLoadError.
        pageUtil.load(true)
                .also {

                    DialogHelper.showLoading(this@SocialMsgActivity)
                }
    }

    override fun initToolBar(toolBar: Toolbar?, tvTitle: TextView?, tvBackBtn: TextView?, ivBackBtn: ImageView?) {
        super.initToolBar(toolBar, tvTitle, tvBackBtn, ivBackBtn)
        // Reads the title assigned in onCreate.
        tvTitle?.text = title
    }

    private lateinit var adapter: SocialMsgAdapter
    private lateinit var pageUtil: PageLoader
    private fun initListener() {
        srlSingle.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                srlSingle.isRefreshing = true
                // Uses the same argument as the first load, so the answer arrives as page 1 and
                // replaces the list.
                pageUtil.load(true)
            }

        })
        rvSingleList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only checks once scrolling has stopped, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastItem = layoutManager.findLastVisibleItemPosition()
                    // With 20 rows, a last visible position of 19 gives 19 + 1 == 20 and triggers
                    // the next page; a list of one row never does, and a load already running is
                    // not repeated.
                    if (lastItem + 1 == adapter.itemCount
                            && adapter.itemCount > 1
                            && !pageUtil.isLoading()) {
                        // No next page is fetched while a pull-to-refresh is running, so the two
                        // requests cannot mix.
                        if (rvSingleList != null && srlSingle != null && !srlSingle.isRefreshing) {
                            pageUtil.load(false)
                        }

                    }
                }
            }
        })
    }

    // Passes the page given by the SocialMsgView caller on to the loader.
    override fun setPage(page: Int) {
        pageUtil.setPage(page)
    }

    override fun onLoadError() {
        srlSingle.isRefreshing = false
        // Stops the spinner, closes the loading dialog and tells the loader the request failed.
        DialogHelper.dismissLoading()
        pageUtil.finishLoad(false)
    }

    override fun onMsgListLoaded(list: List<SocialMsgItem>?) {
        srlSingle.isRefreshing = false
        // The loader is told the load succeeded before currentPage() is read below.
        pageUtil.finishLoad(true)
        // Only an empty first page shows tvEmpty; an empty later page falls through and leaves the
        // list as it is.
        if (pageUtil.currentPage() == 1 && (list == null || list.isEmpty())) {
            DialogHelper.dismissLoading()
            ToastUtils.setVisible(rvSingleList, false)

            ToastUtils.setVisible(tvEmpty, true)

            return
        }
        ToastUtils.setVisible(rvSingleList, true)
        ToastUtils.setVisible(tvEmpty, false)
        // The dialog is dismissed only for page 1, because setupViews opens it only before the
        // first load.
        if (pageUtil.currentPage() == 1) {
            DialogHelper.dismissLoading()
            adapter.setItems(list)
        } else {
            adapter.addItems(list)
        }

    }
}
