package com.app.chuanghehui.social.utils

import android.icu.text.Transliterator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.model.ContactSortBean
import java.util.Locale

/**
 * Sorts the contacts by the first letter of the name shown (Chinese names by their pinyin, others
 * under "#"), and keeps the list's floating letter and the index bar in step with it.
 */
class ContractsSortUtil {
    private var datas: List<ContactSortBean> = ArrayList()
    private val pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII")

    /** Sorts the list in place, marks each letter's first contact, and gives the letters in order. */
    fun sortDatas(datas: MutableList<ContactSortBean>): List<String> {
        val keys = datas.associateWith {
            pinyin.transliterate(if (it.remark.isNullOrBlank()) it.nickname.orEmpty() else it.remark).uppercase(Locale.ROOT)
        }
        datas.forEach { c -> c.letter = keys[c]!!.take(1).let { if (it.isNotEmpty() && it[0] in 'A'..'Z') it else "#" } }
        datas.sortWith(compareBy<ContactSortBean>({ it.letter == "#" }, { it.letter }, { keys[it] }))
        datas.forEachIndexed { i, c -> c.isLetterItem = i == 0 || datas[i - 1].letter != c.letter }
        this.datas = datas
        return datas.mapNotNull { it.letter }.distinct()
    }

    /** Shows the letter of the first visible contact above the list. */
    fun onScrolled(recyclerView: RecyclerView, llytTin: LinearLayout?, tvTinLetter: TextView?) {
        val first = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        llytTin?.visibility = if (first in datas.indices) View.VISIBLE else View.GONE
        if (first in datas.indices) tvTinLetter?.text = datas[first].letter
    }

    /** Scrolls the list to the first contact under the letter touched on the index bar. */
    fun onChange(position: Int, letter: String?, rv: RecyclerView?) {
        val index = datas.indexOfFirst { it.letter == letter }
        if (index >= 0) (rv?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
    }
}
