/*
 * Loads the commodity list once and shows it. Tapping an item opens ScoreStoreDetailActivity with
 * the item's id, as a string, in the extra "id".
 */
package com.app.chuanghehui.ui.activity.my

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.CommodityListAdapter
import com.app.chuanghehui.commom.base.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * The points mall: its goods; a tap opens the good.
 */
class ScoreStoreActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_store)
        httpRequest(apiStores.getCommodityList(), {
            // A null response or list shows an empty list, so the adapter is still set.
            findViewById<RecyclerView>(R.id.rvCommodity).adapter = CommodityListAdapter(this, it?.list ?: emptyList()) { item ->
                startActivity<ScoreStoreDetailActivity>("id" to item.id.toString())
            }
        })
    }
}
