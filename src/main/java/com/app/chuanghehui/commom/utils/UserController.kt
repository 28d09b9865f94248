package com.app.chuanghehui.commom.utils

import android.content.Context
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.model.LoginData
import com.app.chuanghehui.ui.activity.MainActivity
import com.google.gson.Gson
import org.jetbrains.anko.startActivity

/**
 * The signed-in account, kept in the preferences "chh_user". With nobody signed in, the user has an
 * empty access token.
 */
class UserController {

    private fun prefs() = MyApp.instance().getSharedPreferences("chh_user", Context.MODE_PRIVATE)

    fun getUser(): LoginData.User =
        (Gson().fromJson(prefs().getString("login_data", null), LoginData::class.java) ?: LoginData()).user

    /**
     * Guest mode is a stored choice to browse without an account.
     */
    fun isGuestMode(): Boolean = prefs().getBoolean("guest_mode", false)

    fun isGuestUser(): Boolean = getUser().is_guest == 1

    /**
     * Browsing without a person's account: not signed in, a device's guest account, or guest mode.
     */
    fun isGuest(): Boolean = getUser().accessToken.isEmpty() || isGuestUser() || isGuestMode()

    /**
     * Keeps the account and opens the home screen.
     */
    fun login(context: Context, data: LoginData?) {
        prefs().edit().putString("login_data", Gson().toJson(data)).commit()
        context.startActivity<MainActivity>()
    }

    companion object {
        @JvmField
        val instance = UserController()

        fun isGuestMode(): Boolean = instance.isGuestMode()

        fun isGuest(): Boolean = instance.isGuest()

        /**
         * A person is signed in: the account has a token and is not a device's guest account.
         */
        fun isLogin(): Boolean = instance.getUser().accessToken.isNotEmpty() && !instance.isGuestUser()
    }
}
