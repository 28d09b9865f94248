/*
 * Encodes text with ZXing and paints the matrix black on white, with a scaled logo drawn over the
 * center.
 */
package com.app.chuanghehui.commom.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * A QR code of the text, with the logo in its middle when there is one.
 */
object QrCodeUtils {
    fun createQrCode(text: String?, w: Int, h: Int, logo: Bitmap?): Bitmap? {
        if (text.isNullOrEmpty()) return null
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, mapOf(EncodeHintType.MARGIN to 1))
        // Pixel i is column i % w, row i / w: with w = 200, pixel 201 is (1, 1).
        val pixels = IntArray(w * h) { if (matrix.get(it % w, it / w)) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
        logo?.let {
            // The logo is a fifth of each side and starts two fifths in: w = 200 gives a 40 px
            // logo at x = 80.
            Canvas(bitmap).drawBitmap(Bitmap.createScaledBitmap(it, w / 5, h / 5, true), w * 2f / 5, h * 2f / 5, null)
        }
        return bitmap
    }
}
