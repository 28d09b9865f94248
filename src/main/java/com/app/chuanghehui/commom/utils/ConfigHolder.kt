/*
 * A process-wide holder: setConfig on instance stores the bean, getConfigBean reads it, and it is
 * null until set.
 */
package com.app.chuanghehui.commom.utils

import com.app.chuanghehui.model.ConfigBean

/**
 * The server's settings from the last start.
 */
class ConfigHolder {
    private var config: ConfigBean? = null

    fun setConfig(config: ConfigBean?) {
        this.config = config
    }

    companion object {
        val instance = ConfigHolder()

        fun getConfigBean(): ConfigBean? = instance.config
    }
}
