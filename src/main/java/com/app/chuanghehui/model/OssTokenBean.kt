package com.app.chuanghehui.model

/**
 * A short-lived key to the object storage, and the bucket to put to.
 */
data class OssTokenBean(
    val AccessKeyId: String = "",
    val AccessKeySecret: String = "",
    val SecurityToken: String = "",
    val Expiration: String = "",
    val bucket: String = ""
)
