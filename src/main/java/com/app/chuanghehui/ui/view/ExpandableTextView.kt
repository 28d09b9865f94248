package com.app.chuanghehui.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text folded to four lines, the rest behind an ellipsis.
 */
class ExpandableTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        maxLines = 4
        ellipsize = TextUtils.TruncateAt.END
    }
}
