/*
 * Composes and publishes an answer to the question passed in the "question" extra. Text edits,
 * picked images, picked friends and chosen topics go into PostViewModel's data. Its live data
 * drive the text box, the image count label and the topic label. The draft is restored through the
 * view model on start and saved on each pause until publishing succeeds. After a successful
 * publish, the text, images and friends keys are blanked in "question_cache".
 */
package com.app.chuanghehui.ui.activity.social

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ThrottleUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.ContentItem
import com.app.chuanghehui.model.QuestionBase
import com.app.chuanghehui.model.TopicItem
import com.app.chuanghehui.social.utils.GlideEngine
import com.app.chuanghehui.ui.activity.social.ViewModel.PostViewModel
import com.app.chuanghehui.ui.activity.social.viewholder.TopicViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

/**
 * The composer of an answer to a question (extra "question"): the text with its @friends and up to
 * 9 pictures, kept as a draft of the question in "question_cache" until it is published. The topic
 * rows pick the topics the view model holds for the kinds of post that carry them.
 */
class PostAnswerActivity : BaseActivity() {
    private lateinit var viewModel: PostViewModel
    private lateinit var answerEt: EditText
    /**
     * Null when the extra is missing or is not a QuestionBase; the draft key is then the string
     * "null".
     */
    private var question: QuestionBase? = null
    /**
     * Set only by onSuccess; it stops onPause from writing the draft back after it was blanked.
     */
    private var published = false
    /**
     * All topics from the server, shown as rows; the chosen topics live in the view model.
     */
    private val topics = ArrayList<TopicItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        question = intent.getSerializableExtra("question") as? QuestionBase
        viewModel = ViewModelProvider(this).get(PostViewModel::class.java)
        setContentViewWithToolBar(R.layout.activity_post_answer)
        findViewById<TextView>(R.id.questionTv).text = question?.title
        answerEt = findViewById(R.id.answerEt)
        answerEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit is pushed with its caret position into the view model's subject, if
                // the subject is set.
                viewModel.subject?.onNext(ThrottleUtils.ApiEvent(s.toString(), answerEt.selectionStart))
            }
        })
        findViewById<TextView>(R.id.atFriendTv).setOnClickListener {
            // ChooseFriendActivity returns its picks as JSON under "friends".
            startActivityForResult(Intent(this, ChooseFriendActivity::class.java), REQUEST_FRIENDS)
        }
        findViewById<TextView>(R.id.addImageTv).setOnClickListener {
            // Gallery picker limited to 9 images; the results arrive in onActivityResult.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.get())
                .maxSelectNum(9).forResult(REQUEST_IMAGES)
        }
        val topicsRv = findViewById<RecyclerView>(R.id.topicsRv)
        topicsRv.layoutManager = LinearLayoutManager(this)
        topicsRv.adapter = object : RecyclerView.Adapter<TopicViewHolder>() {
            override fun getItemCount() = topics.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                TopicViewHolder(layoutInflater.inflate(R.layout.item_topic, parent, false))
            override fun onBindViewHolder(holder: TopicViewHolder, position: Int) =
                holder.bind(topics[position]) { topic ->
                    val chosen = viewModel.topicsLive.value?.getOrNull().orEmpty()
                    // Adds the tapped topic only if no chosen topic shares its tag_id, setting a
                    // new list so observers fire; tapping a chosen topic again does nothing.
                    if (chosen.none { it.tag_id == topic.tag_id }) viewModel.topicsData.value = Result.success(ArrayList(chosen + topic))
                }
        }
        // Topics are appended here and never cleared.
        httpRequest(apiStores.getTopics(), { value ->
            topics.addAll(value.orEmpty())
            topicsRv.adapter!!.notifyDataSetChanged()
        })
        // Writes emitted text, such as a restored draft, into the box; setText runs the
        // TextWatcher again.
        viewModel.textLive.observe(this) { it.getOrNull()?.let { text -> answerEt.setText(text) } }
        viewModel.imagesLive.observe(this) {
            // For example, 3 images show "图片(3)"; a failed or empty value shows 0.
            findViewById<TextView>(R.id.addImageTv).text = "图片(${it.getOrNull()?.size ?: 0})"
        }
        viewModel.topicsLive.observe(this) {
            // Chosen topics are joined by spaces, each with a leading #; tags A and B give "#A
            // #B".
            findViewById<TextView>(R.id.topicsTv).text = it.getOrNull().orEmpty().joinToString(" ") { topic -> "#" + topic.tag_name }
        }
        // Blanks this question's three draft keys and sets published before finish, so the
        // following onPause does not save the draft again.
        viewModel.onSuccess = {
            DialogHelper.dismissLoading()
            published = true
            listOf("_text", "_images", "_friends").forEach { key -> ToastUtils.putString(this, draftType() + key, "", DRAFT_FILE) }
            ToastUtils.show(this, "发布成功")
            finish()
        }
        // A failure keeps the draft and the screen open for another try.
        viewModel.onFailure = {
            DialogHelper.dismissLoading()
            ToastUtils.show(this, "发布失败")
        }
        // Restores this question's draft into the view model; the observers above carry it into
        // the views.
        viewModel.restoreDraft(draftType(), DRAFT_FILE)
    }

    override fun initToolBar(toolbar: Toolbar?, title: TextView?, rightOrSubTitle: TextView?, icon: ImageView?) {
        super.initToolBar(toolbar, title, rightOrSubTitle, icon)
        title?.text = "写回答"
        rightOrSubTitle?.text = "发布"
        rightOrSubTitle?.setOnClickListener {
            DialogHelper.showLoading(this)
            // privacy 1 and type 4 are passed to publish as given, together with the question id.
            viewModel.publish(answerEt.text.toString(), privacy = 1, type = 4, quesId = question?.id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves everything as it was.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_IMAGES) {
            viewModel.imagesData.value = Result.success(PictureSelector.obtainMultipleResult(data).mapTo(ArrayList()) {
                // Uses the compressed file when compression ran and produced a path, otherwise the
                // original path.
                if (it.isCompressed && !it.compressPath.isNullOrEmpty()) it.compressPath else it.path
            })
        } else if (requestCode == REQUEST_FRIENDS) {
            val picked = Gson().fromJson<ArrayList<ContentItem>>(data?.getStringExtra("friends"), object : TypeToken<ArrayList<ContentItem>>() {}.type)
            val friends = viewModel.friendsLive.value?.getOrNull() ?: arrayListOf()
            // Friends already held with the same user_id are skipped, so each is added and
            // @-mentioned only once. For example, picking A and B while A is held appends only "@B
            // ".
            picked.filter { friend -> friends.none { it.user_id == friend.user_id } }.forEach {
                friends.add(it)
                answerEt.append("@${it.nickname} ")
            }
            // Setting the list, even an unchanged one, notifies observers.
            viewModel.friendsData.value = Result.success(friends)
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the current text under this question unless publishing has already succeeded.
        if (!published) viewModel.saveDraft(answerEt.text.toString(), draftType(), DRAFT_FILE)
    }

    /** Drafts are kept per question. */
    private fun draftType() = "${question?.id}"

    companion object {
        /**
         * File name passed to every draft read and write, so drafts of all questions share it.
         */
        private const val DRAFT_FILE = "question_cache"
        /**
         * Request codes that onActivityResult uses to tell the two pickers apart.
         */
        private const val REQUEST_FRIENDS = 1
        private const val REQUEST_IMAGES = 2
    }
}
