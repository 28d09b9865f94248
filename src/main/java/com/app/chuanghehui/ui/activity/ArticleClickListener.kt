package com.app.chuanghehui.ui.activity

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * Opens the advertised article. "fromAD" tells the
 * target that it was opened from the start-up ad.
 */
class ArticleClickListener(private val act: SplashV2Activity, private val timer: SkipTimer) : View.OnClickListener {
    override fun onClick(v: View?) {
        timer.cancel()
        act.startActivity<DetailActivity>("medium_id" to act.ad?.target_value, "fromAD" to "AD")
        act.finish()
    }
}
