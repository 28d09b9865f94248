package com.app.chuanghehui.commom.base

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.retrofit.ApiStores
import com.app.chuanghehui.commom.retrofit.BaseResponse
import io.reactivex.Observable
import com.githang.statusbar.StatusBarCompat

open class BaseActivity : AppCompatActivity() {

    val apiStores: ApiStores = ApiStores.instance

    /**
     * The app's request helper: success gets the envelope's data, fail a network error or the
     * server's message, and complete runs after either.
     */
    fun <T> httpRequest(
        observable: Observable<BaseResponse<T>>,
        success: (T?) -> Unit,
        fail: (Throwable) -> Unit = {},
        complete: () -> Unit = {}
    ) = MyApp.instance().httpRequest(observable, success, fail, complete)

    /**
     * Shows the layout under the app's toolbar (back icon, title, right text) and lets the screen
     * set the toolbar up in [initToolBar].
     */
    fun setContentViewWithToolBar(layoutResID: Int) {
        setContentView(R.layout.activity_base_toolbar)
        layoutInflater.inflate(layoutResID, findViewById<FrameLayout>(R.id.baseContent), true)
        initToolBar(findViewById(R.id.baseToolBar), findViewById(R.id.baseTitleTv), findViewById(R.id.baseRightTv), findViewById(R.id.baseBackIv))
    }

    /**
     * The back icon closes the screen; a screen sets its title here.
     */
    open fun initToolBar(toolbar: Toolbar?, title: TextView?, rightOrSubTitle: TextView?, icon: ImageView?) {
        icon?.setOnClickListener { finish() }
    }

    fun setStatusBarColor() {
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorPrimaryDark))
    }
}
