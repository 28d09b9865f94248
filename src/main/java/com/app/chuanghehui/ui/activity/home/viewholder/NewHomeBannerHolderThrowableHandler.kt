/*
 * Throwable callback whose invoke body is empty, so each error passed in is dropped.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

object NewHomeBannerHolderThrowableHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
    }
}
