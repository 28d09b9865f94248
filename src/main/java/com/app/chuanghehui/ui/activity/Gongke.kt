package com.app.chuanghehui.ui.activity

/**
 * A web page whose address takes values by key, as "key=value" query parameters.
 */
class GongkeRequestEntity private constructor(val title: String, val url: String, val formattingKeys: List<String>, val showShare: Boolean) {

    class Builder {
        private var title = ""
        private var url = ""
        private val keys = ArrayList<String>()
        private var showShare = false

        fun setTitle(title: String) = apply { this.title = title }

        fun setUrl(url: String) = apply { this.url = url }

        fun addFormattingKey(key: String) = apply { keys.add(key) }

        fun setShowShare(showShare: Boolean) = apply { this.showShare = showShare }

        fun create() = GongkeRequestEntity(title, url, keys, showShare)
    }
}

object GongkeNormalUrlHelper {
    /**
     * The page's address with each formatting key given the next value, in order.
     */
    fun formatUrl(entity: GongkeRequestEntity, vararg values: Any): String =
        entity.url + entity.formattingKeys.zip(values).joinToString("&", "?") { (key, value) -> "$key=$value" }
}
