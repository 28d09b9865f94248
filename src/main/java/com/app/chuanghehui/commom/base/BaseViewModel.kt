package com.app.chuanghehui.commom.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.app.chuanghehui.MyApp

/**
 * A view model of the app's screens, with the app to make its requests through.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    fun getMyApp(): MyApp? = getApplication<Application>() as? MyApp
}
