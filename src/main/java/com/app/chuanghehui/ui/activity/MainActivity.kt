package com.app.chuanghehui.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.ui.activity.home.adapter.HomeAdapter

/**
 * The home screen: the home feed.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        httpRequest(apiStores.getHomeData(), {
            val adapter = HomeAdapter(this, it ?: emptyList())
            val layout = GridLayoutManager(this, 4)
            layout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = adapter.spanSize(position)
            }
            val feed = findViewById<RecyclerView>(R.id.rvHome)
            feed.layoutManager = layout
            feed.adapter = adapter
        })
    }

    /**
     * Holds the page a deep link or an in-app link asks for until the home screen opens it.
     */
    class SchemeRouter {
        var method: String? = null
        var url: String? = null

        fun setSchemeMethod(method: String?) {
            this.method = method
        }

        fun setSchemeUrl(url: String) {
            this.url = url
        }
    }

    companion object {
        val router = SchemeRouter()
    }
}
