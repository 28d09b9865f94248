/*
 * Routes a share-dialog choice to sharePoster. That function snapshots the current poster page and
 * then either saves it through MediaStore or passes it to the share helper. The share is recorded
 * only when the save or share succeeds.
 */
package com.app.chuanghehui.ui.activity.my

import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.viewpager.widget.ViewPager
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.ShareHelper
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.commom.utils.ToastUtils

class PosterShareCallback(private val activity: RecommendActivity) : ShareUtils.DialogHelper.ShareCallback {
    override fun onShare(type: String) {
        activity.sharePoster(type)
    }
}

/**
 * Shares the poster on screen to a WeChat chat ("0") or Moments ("1"), or saves it to the gallery
 * ("2"), then records the share. A poster of share_type 1 goes as its image, any other as its link.
 */
internal fun RecommendActivity.sharePoster(type: String) {
    // Returns silently if there is no poster at the index, no page view tagged with the index, or
    // no captured bitmap.
    val poster = posters.getOrNull(position) ?: return
    val bitmap = captureView(findViewById<ViewPager>(R.id.view_page).findViewWithTag(position) ?: return) ?: return
    // The bitmap is kept on the activity even when the later save or share fails.
    posterBitmap = bitmap
    if (type == "2") {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "poster_${poster.id}.png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        val image = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // Failure covers a null insert URI, a null output stream, or compress not returning true.
        // In that case a toast shows and the share is not recorded.
        if (image == null || contentResolver.openOutputStream(image)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } != true) {
            ToastUtils.showShort("保存失败")
            return
        }
        ToastUtils.showShort("已保存到相册")
    } else {
        // The type "0" or "1" is converted to the integer target passed to the helper.
        val shared = if (poster.share_type == 1) ShareHelper.getInstance().shareBitmap(this, bitmap, type.toInt())
        else ShareHelper.getInstance().run {
            setActivity(this@sharePoster)
            share(poster.url, poster.button, poster.button_subtitle, bitmap, type.toInt())
        }
        // A share the helper reports as failed ends here without recording.
        if (!shared) return
    }
    // Reached only after a successful save or share.
    recordShare(type)
}
