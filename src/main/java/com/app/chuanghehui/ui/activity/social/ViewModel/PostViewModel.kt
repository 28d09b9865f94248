/*
 * Keeps the state of a post editor in LiveData: linked course, local image paths, topics, a
 * privacy label, friend tags, text, title and article sections. It saves that state to key-value
 * storage and restores it, using the file spFileName and keys that begin with type. publish and
 * submitArticle first upload any local images to OSS, then build a PostContentItem and send it to
 * the endpoint chosen by the content type. Results reach the caller only through the onSuccess and
 * onFailure fields, so set them before publishing. Throttled input events go to progressListener
 * when it is set, and otherwise narrow the friend list against the text.
 */
package com.app.chuanghehui.ui.activity.social.ViewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.Tools.FriendMatcher
import com.app.chuanghehui.commom.base.BaseViewModel
import com.app.chuanghehui.commom.utils.OssClientFactory
import com.app.chuanghehui.commom.utils.ThrottleUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.model.ArticleItem
import com.app.chuanghehui.model.ContentItem
import com.app.chuanghehui.model.LinkedCourse
import com.app.chuanghehui.model.OssTokenBean
import com.app.chuanghehui.model.PostContentItem
import com.app.chuanghehui.model.RichText
import com.app.chuanghehui.model.SimpleCourse
import com.app.chuanghehui.model.TopicItem
import com.app.chuanghehui.model.UploadSuccessResponse
import com.orhanobut.logger.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable
import io.reactivex.ObservableEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.Result
import kotlin.collections.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * init seeds friends, images and topics with empty lists and the privacy label with "公开".
 * Observers therefore see defaults before any draft is restored.
 */
class PostViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The courseData, imagesData, topicsData, privacyData, friendsData and titleData fields are
     * public, so callers can write them directly. textData and articlesData are set only by
     * restoreDraft.
     */
    val courseData: MutableLiveData<Result<LinkedCourse>> by lazy { MutableLiveData() }
    val imagesData: MutableLiveData<Result<ArrayList<String>>> by lazy { MutableLiveData() }
    val topicsData: MutableLiveData<Result<ArrayList<TopicItem>>> by lazy { MutableLiveData() }
    val privacyData: MutableLiveData<Result<String>> by lazy { MutableLiveData() }
    private val textData: MutableLiveData<Result<String>> by lazy { MutableLiveData() }
    private val articlesData: MutableLiveData<Result<List<ArticleItem>>> by lazy { MutableLiveData() }
    val friendsData: MutableLiveData<Result<ArrayList<ContentItem>>> by lazy { MutableLiveData() }

    val courseLive: LiveData<Result<LinkedCourse>> get() = courseData
    val imagesLive: LiveData<Result<ArrayList<String>>> get() = imagesData
    val topicsLive: LiveData<Result<ArrayList<TopicItem>>> get() = topicsData
    /**
     * This holds a visibility label string, defaulting to "公开". It is not the Int privacy that
     * publish and submitArticle receive.
     */
    val limitLive: LiveData<Result<String>> get() = privacyData
    val textLive: LiveData<Result<String>> get() = textData
    val articlesLive: LiveData<Result<List<ArticleItem>>> get() = articlesData
    val friendsLive: LiveData<Result<ArrayList<ContentItem>>> get() = friendsData

    private var disposable: Disposable? = null
    /**
     * The emitter callback passed to ThrottleUtils.throttle in init assigns this field. Callers
     * push ApiEvent values through it to reach the throttled handler.
     */
    var subject: ObservableEmitter<ThrottleUtils.ApiEvent>? = null

    /**
     * The handler receives the content and index of each throttled event. While it is non-null,
     * input events never trigger friend filtering.
     */
    var progressListener: ((String, Int?) -> Unit)? = null //输入内容节流后的回调
    /**
     * Every publish path calls this field and onFailure, and so do upload and token failures. Only
     * the handlers assigned at call time are used.
     */
    var onSuccess: ((UploadSuccessResponse) -> Unit)? = null
    var onFailure: (() -> Unit)? = null

    var uploading = false
    val titleData: MutableLiveData<Result<String>> by lazy { MutableLiveData() }
    val titleLive: LiveData<Result<String>> get() = titleData

    init {
        friendsData.value = Result.success(arrayListOf())
        imagesData.value = Result.success(arrayListOf())
        topicsData.value = Result.success(arrayListOf())
        privacyData.value = Result.success("公开")

        // Events are throttled to one per 500 ms. progressListener?.invoke yields null only when
        // the listener is null, so the run block filters friends only in that case.
        disposable = ThrottleUtils.throttle(
            500L, { subject = it }
        ) { event ->
            progressListener?.invoke(event.content, event.index) ?: run {
                // filterFriends uses postValue, so it can run on the IO dispatcher and still hand
                // its result to main-thread observers.
                viewModelScope.launch(Dispatchers.IO) {
                    filterFriends(event.content)
                }
            }
        }
    }

    /**
     * Replaces the friend list with what FriendMatcher.filter keeps for content. An empty current
     * list or an empty result leaves the value unchanged, so this method can only shrink the list
     * and never clears it. For example, if the filter keeps one of [A, B], the value becomes that
     * one; if it keeps neither, [A, B] stays.
     */
    private fun filterFriends(content: String) {
        friendsLive.value?.getOrNull()?.let { original ->
            if (original.isNotEmpty()) {
                val filtered = FriendMatcher.filter(content, original)
                if (filtered.isNotEmpty()) {
                    friendsData.postValue(Result.success(filtered))
                }
            }
        }
    }

    // 保存草稿相关方法
    fun saveDraft(
        content: String,
        type: String,
        spFileName: String,
        title: String? = null,
        articles: List<ArticleItem>? = null
    ) {
        // With no app instance nothing is saved at all.
        val app = getMyApp() ?: return

        // Article drafts store sections under _content instead of images, text and friends. Every
        // other file stores those three.
        if (spFileName != "article_cache") {
            filterFriends(content)

            // Plain let rather than ?.let, so a null image list takes the clearing branch just
            // like an empty one.
            imagesLive.value?.getOrNull().let {
                if (!it.isNullOrEmpty()) {
                    ToastUtils.putString(app, "${type}_images", Gson().toJson(it), spFileName)
                } else {
                    // No images clears the saved ones, which restoreDraft then skips.
                    ToastUtils.putString(app, "${type}_images", "", spFileName)
                }
            }

            // Blank text writes neither _text nor _friends, so any earlier entries under those
            // keys stay in storage.
            if (content.isNotBlank()) {
                ToastUtils.putString(app, "${type}_text", content, spFileName)

                // The posted result of filterFriends above has not reached friendsLive yet. So the
                // stored tags are filtered here against this content directly.
                friendsLive.value?.getOrNull()?.let { friends ->
                    if (friends.isNotEmpty()) {
                        FriendMatcher.filter(content, friends).let { newFriend ->
                            if (newFriend.isNotEmpty()) {
                                ToastUtils.putString(app, "${type}_friends", Gson().toJson(newFriend), spFileName)
                            }
                        }
                    }
                }
            }
        } else {    // 文章
            ToastUtils.putString(app, "${type}_content", Gson().toJson(articles), spFileName)
        }

        // Opinion drafts have no title key. Other files store the title, or an empty string when
        // it is null.
        if (spFileName != "opinion_cache") {
            ToastUtils.putString(app, "${type}_title", title ?: "", spFileName)
        }

        // Course and topics are written only when present. An absent value leaves any earlier
        // entry in place.
        courseLive?.value?.getOrNull()?.let { course ->
            ToastUtils.putString(app, "${type}_linked", Gson().toJson(course), spFileName)
        }

        topicsLive.value?.getOrNull()?.let { topics ->
            ToastUtils.putString(app, "${type}_topics", Gson().toJson(topics), spFileName)
        }

        // A missing privacy label is stored as "公开", which restoreDraft also uses as its fallback.
        ToastUtils.putString(app, "${type}_limit", limitLive?.value?.getOrNull() ?: "公开", spFileName)
    }

    //图片上传到Oss
    private fun uploadImages(images: ArrayList<String>, onComplete: (List<String>) -> Unit) {
        val app = getMyApp() ?: return
        // uploadedCount grows atomically on each successful upload, so onComplete runs once, after
        // every image has succeeded, whichever threads they finish on. The first failed upload,
        // or a failed token request, ends in onFailure; a null token uploads nothing.
        val uploadedCount = AtomicInteger()
        val failed = AtomicBoolean()
        // The token request and each image upload report back asynchronously. onComplete therefore
        // runs after this method has returned.
        app.httpRequest(app.getApiService().getOssToken(), onSuccess = { token: OssTokenBean? ->
            token?.let { tk ->
                images.forEach { path ->
                    Logger.e("it1======$path")
                    // The object key is the text after the last "/", e.g. "/sdcard/pics/a.jpg"
                    // gives "a.jpg". A path with no "/" gives lastIndexOf -1, so the whole path
                    // becomes the key. Two images with the same file name get the same key.
                    val key = path.substring(path.lastIndexOf("/") + 1, path.length)
                    Logger.e("keyname=======$key")
                    // A new client is built from the token for each image.
                    val oss = OssClientFactory.createClient(app, tk)
                    oss.asyncPutObject(
                        PutObjectRequest(
                            tk.bucket,
                            key,
                            path
                        ),
                        object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(
                                request: PutObjectRequest?,
                                result: PutObjectResult?
                            ) {
                                // 全部图片上传成功后回调
                                if (uploadedCount.incrementAndGet() == images.size) {
                                    // URLs are rebuilt from the input paths with the same key
                                    // rule, e.g. RES_BASE_URL + "/a.jpg". They keep the order of
                                    // images whichever upload finished last.
                                    onComplete(images.map {
                                        AppConfig.RES_BASE_URL + "/" + it.substring(it.lastIndexOf("/") + 1, it.length)
                                    })
                                }
                            }

                            override fun onFailure(
                                request: PutObjectRequest?,
                                e: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                // compareAndSet lets only the first failure through, so onFailure
                                // fires once even when several uploads fail. The handler is
                                // dispatched to the main thread.
                                if (failed.compareAndSet(false, true)) {
                                    viewModelScope.launch(Dispatchers.Main) { onFailure?.invoke() }
                                }
                            }

                        })
                }
            }
        }, onFailure = {
            onFailure?.invoke()
        })
    }

    //发布通用接口
    /**
     * @param type 内容类型-3推荐文章 1观点 2问题 4回答
     */
    fun publish(content: String, title: String? = null, privacy: Int, type: Int, quesId: Int? = null) {
        // Type codes follow the KDoc. The friend filtering here is posted asynchronously, which is
        // why postContent filters again.
        filterFriends(content)

        // Recommended articles never upload images, even when imagesData holds paths.
        if (type == 3) {
            postContent(
                content, title, privacy = privacy, type = 3
            )
        } else {
            // let on a nullable list, so a null list and an empty list both post without images.
            imagesLive?.value?.getOrNull().let {
                if (!it.isNullOrEmpty()) {
                    uploadImages(it) { images ->
                        postContent(
                            content, title, images, privacy, type, quesId
                        )
                    }
                } else {
                    postContent(
                        content, title, privacy = privacy, type = type, quesId = quesId
                    )
                }
            }
        }
    }

    private fun postContent(
        content: String,
        title: String? = null,
        imgs: List<String>? = null,
        privacy: Int,
        type: Int,
        quesId: Int? = null
    ) {
        // With no app instance nothing is posted and neither callback fires.
        val app = getMyApp() ?: return
        val item = PostContentItem(
            desc = RichText(), reason = RichText()
        )

        // Type 3 carries the text and friend tags in reason; all other types use desc. The result
        // of filterFriends in publish is posted and may not have landed yet, so the friends sent
        // are filtered again against this text, as saveDraft does.
        if (type != 3) {
            item.desc!!.content = content
            friendsLive?.value?.getOrNull()?.let { FriendMatcher.filter(content, it) }?.let { friends ->
                if (friends.isNotEmpty()) {
                    item.desc!!.friends = friends
                }
            }
        } else {
            item.reason!!.content = content
            friendsLive?.value?.getOrNull()?.let { FriendMatcher.filter(content, it) }?.let { friends ->
                if (friends.isNotEmpty()) {
                    item.reason!!.friends = friends
                }
            }
        }

        // Answers (type 4) carry no course, tags or privacy. Every other type takes them from the
        // current LiveData values.
        if (type != 4) {
            courseLive?.value?.getOrNull()?.let { course ->
                item.course = SimpleCourse(
                    course_id = course.course_id ?: 0,
                    type = when (course.type) {
                        // A course type of null or 0 maps to 2 and any other value maps to 1, e.g.
                        // 5 gives 1. A missing id becomes 0 and a missing title becomes "".
                        null, 0 -> 2
                        else -> 1
                    },
                    class_id = course.class_id ?: 0,
                    title = course.title ?: "",
                )
            }
            topicsLive?.value?.getOrNull()?.let { topics ->
                if (topics.isNotEmpty()) {
                    item.tags = topics
                }
            }
            item.privacy = privacy
        }

        // Type values outside 1 to 4 send nothing and call neither callback.
        when (type) {
            1 -> { //观点
                if (!imgs.isNullOrEmpty()) {
                    item.imgs = imgs
                }
                app.httpRequest(app.getApiService().postOpinion(item), onSuccess = {
                    onSuccess?.invoke(it)
                }, onFailure = {
                    onFailure?.invoke()
                })
            }
            2 -> { //问题
                // Only questions send the title as a title.
                item.title = title
                if (!imgs.isNullOrEmpty()) {
                    item.imgs = imgs
                }
                app.httpRequest(app.getApiService().postAskQuestion(item), onSuccess = {
                    onSuccess?.invoke(it)
                }, onFailure = {
                    onFailure?.invoke()
                })
            }
            3 -> { //推荐文章
                // For recommended articles the title argument carries the link.
                item.link = title
                app.httpRequest(app.getApiService().postRecArticle(item), onSuccess = {
                    onSuccess?.invoke(it)
                }, onFailure = {
                    onFailure?.invoke()
                })

            }
            4 -> { //回答
                // quesId can be null here; it is passed through unchanged.
                item.question_id = quesId
                if (!imgs.isNullOrEmpty()) {
                    item.imgs = imgs
                }
                app.httpRequest(app.getApiService().postAnswer(item), onSuccess = {
                    onSuccess?.invoke(it)
                }, onFailure = {
                    onFailure?.invoke()
                })
            }
        }
    }

    /**
     * 专栏文章发布
     *
     * @param title 标题
     * @param images 需要上传的图片
     * @param data 文章片段
     * @param privacy 权限
     */
    fun submitArticle(
        title: String, images: ArrayList<String>, data: List<ArticleItem>,
        privacy: Int,
    ) {
        // The images list is uploaded on its own. Afterwards each section's image path is
        // rewritten to RES_BASE_URL + "/" + file name, the same key rule uploadImages uses. A
        // section image that was not in images still gets a URL built from its file name. Null or
        // blank section images are left unchanged.
        if (images.isNotEmpty()) {
            uploadImages(images) { urls ->
                data.forEach { article ->
                    article.image?.let { path ->
                        if (path.isNotBlank()) {
                            val key = path.substring(
                                path.lastIndexOf("/") + 1,
                                path.length
                            )
                            article.image = AppConfig.RES_BASE_URL + "/" + key
                        }
                    }
                }
                postArticle(title, data, privacy)
            }
        } else {
            // With no images, the sections are posted with their image fields unchanged.
            postArticle(title, data, privacy)
        }
    }

    private fun postArticle(
        title: String,
        newList: List<ArticleItem>,
        privacy: Int
    ) {
        // Article posts build a fresh item with title, sections, course, tags and privacy; no desc
        // or reason is used.
        val param = PostContentItem()
        param.title = title
        param.list = newList
        //专栏信息
        courseLive?.value?.getOrNull()?.let { course ->
            param.course = SimpleCourse(
                course_id = course.course_id ?: 0,
                type = when (course.type) {
                    null, 0 -> 2
                    else -> 1
                },
                class_id = course.class_id ?: 0,
                title = course.title ?: ""
            )
        }
        // Tags are sent only when the list is non-empty; a null list is skipped by isNullOrEmpty.
        topicsLive?.value?.getOrNull().let { topics ->
            if (!topics.isNullOrEmpty()) {
                param.tags = topics
            }
        }
        param.privacy = privacy

        // 第一个带图片的文章片段
        val containImg = run {
            // Finds the first section whose image is not blank. Only whether one exists is used,
            // as has_pic in tracking.
            for (i in newList) {
                if (!i.image.isNullOrBlank())
                    return@run i
            }
            return@run null
        }
        // On success the throttle subscription is disposed before the handlers run. After that,
        // input events no longer reach progressListener or filterFriends. Both outcomes are
        // tracked with the same fields and differ only in event_value.
        getMyApp()?.let { app ->
            app.httpRequest(
                app.getApiService().postArticle(param),
                onSuccess = {
                    disposable?.dispose()
                    onSuccess?.invoke(it)
                    trackUgcSubmit(
                        event = "专栏文章",
                        eventValue = "成功",
                        eventExt = EventTracker.privacyName(param.privacy ?: 1),
                        hasPic = containImg != null,
                        eventSource = "",
                        courseId = param.course?.course_id.toString(),// 专栏id
                        courseTitle = param.course?.title.toString()// 专栏名
                    )
                },
                onFailure = {
                    onFailure?.invoke()
                    trackUgcSubmit(
                        event = "专栏文章",
                        eventValue = "失败",
                        eventExt = EventTracker.privacyName(param.privacy ?: 1),
                        hasPic = containImg != null,
                        eventSource = "",
                        courseId = param.course?.course_id.toString(),// 专栏id
                        courseTitle = param.course?.title.toString(),// 专栏名
                    )
                }
            )
        }
    }

    /**
     * Reports the same values twice. The map for trackEvent turns has_pic into "是" or "否" and
     * turns the last three values into strings, so a null becomes "null". trackUgc gets them
     * unchanged. With no linked course, course_id.toString() in postArticle already yields "null".
     */
    private fun trackUgcSubmit(
        event: String?,            // 事件 - 发布内容类型
        eventValue: String?,       // 事件值 - 成功/失败
        eventExt: String?,         // 事件扩展 - 可见范围
        hasPic: Boolean?,          // 是否有图
        eventSource: String?,      // 事件来源
        courseId: String?,         // 专栏ID
        courseTitle: String?,      // 专栏名称
    ) {
        EventTracker.trackEvent(
            MyApp.instance().applicationContext, "ugcSubmitClick", mapOf(
                "event" to event,
                "event_value" to eventValue,
                "event_ext" to eventExt,
                "has_pic" to if (hasPic == true) "是" else "否",
                "event_source" to eventSource.toString(),
                "course_id" to courseId.toString(),
                "course_title" to courseTitle.toString(),
            )
        )
        EventTracker.trackUgc(
            "ugcSubmitClick", event, eventValue,
            eventExt, hasPic,
            eventSource, courseId, courseTitle,
        )
    }

    /**
     * Reads the keys saveDraft writes, under the same spFileName rules. Only non-blank entries
     * overwrite current values; missing entries leave the LiveData as it is. Values are set with
     * .value, so call this method on the main thread.
     */
    fun restoreDraft(type: String, spFileName: String) {
        val app = getMyApp() ?: return
        // Opinion drafts have no stored title, matching saveDraft.
        if (spFileName != "opinion_cache") {
            val cache = ToastUtils.getString(app, "${type}_title", spFileName)
            if (cache.isNotBlank()) {
                titleData.value = Result.success(cache)
            }
        }
        if (spFileName != "article_cache") {
            ToastUtils.getString(app, "${type}_images", spFileName).let {
                if (it.isNotBlank()) {
                    // A TypeToken keeps the generic element type for Gson; without it the elements
                    // would not be read back as strings.
                    val images = Gson().fromJson<ArrayList<String>>(
                        it,
                        object : TypeToken<ArrayList<String>>() {}.type
                    )
                    imagesData.value = Result.success(images)
                }
            }

            //文本内容草稿
            ToastUtils.getString(app, "${type}_text", spFileName).let { content ->
                if (content.isNotBlank()) {

                    //好友标签草稿
                    ToastUtils.getString(app, "${type}_friends", spFileName).let {
                        // Friend tags are restored only when the draft has non-blank text,
                        // mirroring how saveDraft writes them.
                        if (it.isNotBlank()) {
                            val friends = Gson().fromJson<ArrayList<ContentItem>>(
                                it,
                                object : TypeToken<ArrayList<ContentItem?>?>() {}.type
                            )
                            friendsData.value = Result.success(friends)
                        }
                    }
                    // The text is set after friendsData, so an observer reacting to the text
                    // already sees the restored tags.
                    textData.value = Result.success(content)
                }
            }
        } else {
            //文章草稿
            ToastUtils.getString(app, "${type}_content", spFileName).let {
                if (it.isNotBlank()) {
                    val thirdContent = Gson().fromJson<ArrayList<ArticleItem>>(
                        it,
                        object : TypeToken<ArrayList<ArticleItem>>() {}.type
                    )
                    // Article sections are read back from stored JSON. Any paths in them are the
                    // values saved earlier, not uploaded URLs.
                    articlesData.value = Result.success(thirdContent)
                }
            }
        }

        //专栏草稿
        ToastUtils.getString(app, "${type}_linked", spFileName).let {
            if (it.isNotBlank()) {
                // The linked course is restored for every draft file, whatever its type.
                val course = Gson().fromJson(
                    it,
                    LinkedCourse::class.java
                )
                courseData.value = Result.success(course)
            }
        }

        // Question drafts skip restoring topics, although saveDraft writes them for every file.
        if (spFileName != "question_cache")
            ToastUtils.getString(app, "${type}_topics", spFileName).let {
                if (it.isNotBlank()) {
                    val topics = Gson().fromJson<ArrayList<TopicItem>>(
                        it,
                        object : TypeToken<ArrayList<TopicItem?>?>() {}.type
                    )
                    topicsData.value = Result.success(topics)
                }
            }
        ToastUtils.getString(app, "${type}_limit", spFileName).let {
            var text = it
            // An empty stored label falls back to "公开". Unlike the other keys, privacyData is
            // always set.
            if (text.isEmpty()) {
                text = "公开"
            }
            privacyData.value = Result.success(text)
        }
    }
}
