/*
 * Shows short toasts, keeps string values in named private preference files, reads string
 * resources, and sets up views and lists. Both toast helpers fall back to the application object
 * when no context is given. saveValue writes to the "chh_settings" file through putString. The two
 * list helpers differ only in orientation and in where the layout manager's context comes from.
 */
package com.app.chuanghehui.commom.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.MyApp

/**
 * Small view and message helpers.
 */
object ToastUtils {
    fun showShort(msg: String) {
        Toast.makeText(MyApp.instance(), msg, Toast.LENGTH_SHORT).show()
    }

    fun show(context: Context?, msg: String) {
        // A null context falls back to the application, so a caller without a context still gets
        // the toast.
        Toast.makeText(context ?: MyApp.instance(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * A value of the app's settings, "chh_settings".
     */
    fun getValue(context: Context, key: String): String? = getSavedString(context, key)

    fun saveValue(context: Context, key: String, value: String) = putString(context, key, value, "chh_settings")

    /**
     * A value of the preferences file, "" when none is stored.
     */
    fun getString(context: Context, key: String, spFileName: String): String =
        context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(key, null) ?: ""

    fun putString(context: Context, key: String, value: String, spFileName: String) {
        // apply() updates the in-memory values at once and writes to disk later, so a read right
        // after sees the value.
        context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    /**
     * This shares its name with the preferences getString; only the parameters tell the two apart.
     */
    fun getString(context: Context, resId: Int): String = context.getString(resId)

    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A horizontal list over the adapter.
     */
    fun setAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // Uses the list's own context, where initRecycler takes one from the caller.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * A vertical list over the adapter.
     */
    fun initRecycler(recyclerView: RecyclerView, context: Context, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }
}
