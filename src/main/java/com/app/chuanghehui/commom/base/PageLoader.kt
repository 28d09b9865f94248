package com.app.chuanghehui.commom.base

/**
 * Pages a list: [load] asks [loadData] for the first page on a refresh, or for the next one, one
 * request at a time and never past [totalPages]; the screen reports the end with [finishLoad].
 */
abstract class PageLoader {
    var totalPages = Int.MAX_VALUE
    private var page = 0
    private var requested = 0
    private var loading = false
    private var refreshing = false

    abstract fun loadData(pageIndex: Int, pageSize: Int)

    /**
     * False when nothing was asked for: a load is running or the last page is loaded.
     */
    fun load(refresh: Boolean): Boolean {
        val next = if (refresh) 1 else page + 1
        if (loading || next > totalPages) return false
        requested = next
        loading = true
        refreshing = refresh
        loadData(requested, PAGE_SIZE)
        return true
    }

    fun finishLoad(success: Boolean) {
        loading = false
        if (success) page = requested
    }

    fun isLoading(): Boolean = loading

    /**
     * The running or last load asked for the first page.
     */
    fun isRefreshing(): Boolean = refreshing

    fun setPage(page: Int) {
        this.page = page
    }

    fun currentPage(): Int = page

    companion object {
        const val PAGE_SIZE = 10
    }
}
