package com.app.chuanghehui.commom.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale

class AppUtils {

    object LoginGuard {
        private var lastClick = -1L

        /**
         * Passes when an account is signed in, that is has an access token; a device's guest account
         * counts, and callers tell guests apart after it.
         */
        fun checkLogin(): Boolean = UserController.instance.getUser().accessToken.isNotEmpty()

        /**
         * Lets a tap through unless another went through less than 500 ms before.
         */
        fun canClick(): Boolean {
            val now = SystemClock.elapsedRealtime()
            if (lastClick >= 0 && now - lastClick in 0 until 500) return false
            lastClick = now
            return true
        }

        /**
         * Compares dotted versions part by part as numbers; a missing part counts as 0.
         */
        fun hasNewVersion(server: String, local: String): Boolean {
            val s = server.split(".").map { it.trim().toIntOrNull() ?: 0 }
            val l = local.split(".").map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(s.size, l.size)) {
                val diff = s.getOrElse(i) { 0 } - l.getOrElse(i) { 0 }
                if (diff != 0) return diff > 0
            }
            return false
        }
    }

    companion object {
        /**
         * Cents as yuan, without trailing zeros: 19950 is "199.5".
         */
        fun formatPrice(cents: Int): String = BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString()

        /**
         * A server time "yyyy-MM-dd HH:mm:ss" as epoch milliseconds; 0 when it can't be read.
         */
        fun parseTime(time: String): Long =
            try {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time)?.time ?: 0
            } catch (e: Exception) {
                0
            }

        /**
         * A server time as "M月d日"; one that can't be read stays as it is.
         */
        /**
         * A count as shown under a post: 12345 is "1.2w".
         */
        fun formatCount(count: Int): String =
            if (count < 10000) count.toString() else BigDecimal(count).movePointLeft(4).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "w"

        /**
         * The topics of a post as tags, each its name after "#".
         */
        fun createTagAdapter(context: Context?, tags: List<NewsBean.Tag>): TagAdapter<NewsBean.Tag> =
            object : TagAdapter<NewsBean.Tag>(tags) {
                override fun getView(parent: FlowLayout, position: Int, t: NewsBean.Tag): View =
                    TextView(context).apply {
                        text = "#" + t.tag_name
                        setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
                        setPadding(0, 0, 24, 0)
                    }
            }

        /**
         * The whole content of a scroll view, also the part scrolled out of sight.
         */
        fun captureScrollView(scrollView: ScrollView): Bitmap {
            val child = scrollView.getChildAt(0)
            val bitmap = Bitmap.createBitmap(maxOf(child.width, 1), maxOf(child.height, 1), Bitmap.Config.ARGB_8888)
            child.draw(Canvas(bitmap))
            return bitmap
        }

        fun formatDate(time: String): String {
            val millis = parseTime(time)
            return if (millis == 0L) time else SimpleDateFormat("M月d日", Locale.CHINA).format(millis)
        }
    }
}
