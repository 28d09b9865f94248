/*
 * Pages through share posters, each one an ImageView loaded by Glide. Each page's own view serves
 * as its key object.
 */
package com.app.chuanghehui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.app.chuanghehui.model.SharePosterBean
import com.bumptech.glide.Glide

/**
 * One card a poster; each page is tagged with its position.
 */
class PosterCardAdapter(private val context: Context) : PagerAdapter() {
    private var posters: List<SharePosterBean> = emptyList()

    fun setData(list: ArrayList<SharePosterBean>) {
        // The list is kept as given, not copied.
        posters = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = posters.size

    /**
     * instantiateItem returns the card itself, so identity is the match.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val card = ImageView(context)
        card.scaleType = ImageView.ScaleType.FIT_CENTER
        // The tag lets a page's card be found by its position, for example with findViewWithTag.
        card.tag = position
        Glide.with(context).load(posters[position].post_url).into(card)
        container.addView(card)
        return card
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // item is the card that instantiateItem returned.
        container.removeView(item as View)
    }
}
