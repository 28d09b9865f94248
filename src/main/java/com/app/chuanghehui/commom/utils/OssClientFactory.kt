package com.app.chuanghehui.commom.utils

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.model.OssTokenBean

/**
 * Clients of the object storage, on the server the app talks to, with the token's keys.
 */
object OssClientFactory {
    @JvmStatic
    fun createClient(context: Context, token: OssTokenBean): OSSClient {
        val configuration = ClientConfiguration()
        configuration.isPathStyleAccessEnable = true
        val keys = OSSStsTokenCredentialProvider(token.AccessKeyId, token.AccessKeySecret, token.SecurityToken)
        return OSSClient(context, AppConfig.baseUrl.trimEnd('/'), keys, configuration)
    }
}
