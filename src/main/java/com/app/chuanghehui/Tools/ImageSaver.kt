/*
 * Writes a bitmap as a full-quality PNG into the shared pictures folder and answers whether it was
 * written.
 */
package com.app.chuanghehui.Tools

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

/**
 * Saves a picture as a PNG in the device's pictures folder.
 */
object ImageSaver {
    fun save(bmp: Bitmap?, fileName: String, ctx: Context): Boolean {
        if (bmp == null) return false
        return try {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
            // An existing file with this name is overwritten. The result is compress's own answer,
            // and any thrown error gives false instead.
            FileOutputStream(File(dir, fileName)).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }
}
