/*
 * Shows a training plan's class page: focus courses in one list and every lesson of every course
 * group in a second list, both filled from one plan fetch. The two adapters are built once over
 * the mutable lists majorCourses and lessonItems. fetchPlanTrain runs from onStart and on
 * pull-to-refresh, refills those same list instances in place and then notifies the adapters. The
 * fetch also stores the share fields, the last studied lesson and the scroll mode that the locate
 * button and scrollToPosition read later. Lesson taps check login, then open a course list or a
 * live web page.
 */
package com.app.chuanghehui.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.BuildConfig
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.ShareHelper
import com.app.chuanghehui.adapter.PlanCourseAdapter
import com.app.chuanghehui.adapter.PlanMajorAdapter
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.DisplayUtils
import com.app.chuanghehui.commom.utils.AppUtils.LoginGuard
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.ItemData
import com.app.chuanghehui.model.PlanTrainBean
import com.app.chuanghehui.ui.activity.home.course.CourseListV3MBAActivity
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_class_lesson_plan_v2.*
import org.jetbrains.anko.startActivity

class PlanClassLessonV2Activity : BaseActivity() {
    /**
     * Read from the "class_id" extra, default 0. It goes to the plan fetch as a string and to the
     * course and ranking pages as an int.
     */
    private var classId: Int = 0
    /**
     * Index into the flattened lessonItems, not into a course group. It is reset on every fetch.
     */
    private var lastStudyPosition: Int = 0
    /**
     * Copied from course_is_unclock on each fetch. Only 0 versus any other value matters: every
     * nonzero value gets the unlocked button style.
     */
    private var courseStatus: Int = 0 //课程状态   0不可上课   1可上课

    /**
     * Set when any lesson carries is_last_study == 1. It picks both the button label and the
     * scroll target.
     */
    private var hasLearned: Boolean = false
    private var latestScore: Int? = null
    /**
     * Null until the first non-null fetch result arrives. Until then the score, ranking and
     * handbook clicks and the share tracking do nothing.
     */
    var planTrain: PlanTrainBean? = null
    /**
     * The share fields start empty and are overwritten from shareDetail on every successful fetch.
     */
    var shareUrl = ""
    var shareTitle = ""
    var shareDesc = ""
    var shareImage = ""
    /**
     * The same instance is handed to PlanCourseAdapter, so refreshes must clear and refill it
     * rather than assign a new list.
     */
    private var lessonItems: ArrayList<PlanTrainBean.Course_data.Item> = ArrayList()
    /**
     * The same instance is handed to PlanMajorAdapter, with the same clear-and-refill rule as
     * lessonItems.
     */
    private var majorCourses: ArrayList<PlanTrainBean.focus_Course> = ArrayList()

    /**
     * Taken from is_minimba_basic. It decides which header height scrollToPosition subtracts, and
     * is true before the first fetch.
     */
    private var useCollapsedScroll: Boolean = true
    /**
     * Reused buffer for getLocationOnScreen. When no row view is found it keeps its last values,
     * which are zeros at first.
     */
    private val screenLocation = IntArray(2)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_lesson_plan_v2)
        classId = intent.getIntExtra("class_id", 0)

        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, _ ->
        })
        // Both adapters must exist before fetchPlanTrain runs, because its callback dereferences
        // them with !!. onStart comes after onCreate, so this order holds.
        initMajorView()
        initCourseView()
        initListeners()


        // Shown only here but dismissed in both fetch callbacks. Later onStart or refresh fetches
        // therefore run without a loading dialog.
        DialogHelper.showLoading(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag lets the has_check dialog appear again the next time this page is
        // opened.
        ToastUtils.saveValue(this, "AddmissionDialog", "")
    }

    override fun onStart() {
        super.onStart()
        // Refetching on every onStart refreshes lock states and the last studied lesson after
        // returning from a course page.
        fetchPlanTrain()
    }

    private fun fetchPlanTrain() {


        // The success callback can receive null. In that case only the refresh indicator is
        // stopped, and the lists and views keep their old content.
        httpRequest(apiStores.getTrainResult(classId.toString()), {
            DialogHelper.dismissLoading()
            if (it != null) {
                planTrain = it
                shareUrl = it.shareDetail.shareUrl
                shareTitle = it.shareDetail.shareTitle
                shareDesc = it.shareDetail.shareDesc
                shareImage = it.shareDetail.shareImage

                courseStatus = it.course_is_unclock

                //是否是basic等级 是为true
                useCollapsedScroll = it.is_minimba_basic

                coll_layout.title = it.name
                toolbarTitleTv.text = it.name

                // Only the value 1 shows the red dot; any other value hides it.
                if (it.score_has_new == 1) {
                    iv_red_score.visibility = View.VISIBLE
                } else {
                    iv_red_score.visibility = View.GONE
                }

                // The flag is saved before the dialog is shown. Later onStart or refresh fetches
                // in the same page therefore do not show it again until onDestroy clears it.
                if (it.has_check == 0) {
                    val dialogShown = ToastUtils.getValue(this, "AddmissionDialog")
                    if (dialogShown.isNullOrEmpty()) {
                        ToastUtils.saveValue(this, "AddmissionDialog", "1")
                        showShareDialog()
                    }
                }

                renderEvaluation(it)




                // Clear then addAll on the adapter's own list. An empty focus_course leaves the
                // list empty.
                majorCourses.clear()
                if (it.focus_course.isNotEmpty()) {
                    majorCourses.addAll(it.focus_course)
                }

                if (majorCourses.size == 0) {
                    tv_major.visibility = View.GONE
                }

                mRecyclerView1.adapter!!.notifyDataSetChanged()




                // Groups are flattened in server order, so adapter positions run across group
                // boundaries.
                lessonItems.clear()
                for (i in it.course_data.indices) {
                    lessonItems.addAll(it.course_data[i].items)
                }

                // lastStudyPosition indexes the flattened list across all course_data groups: with
                // groups of 3 and 2 items, the second item of the second group is index 4. If
                // several items carry is_last_study, the highest index wins; if none does, each
                // fetch starts again from position 0 with nothing learned.
                lastStudyPosition = 0
                hasLearned = false
                for (i in lessonItems.indices) {
                    if (lessonItems[i].is_last_study == 1) {
                        lastStudyPosition = i
                        hasLearned = true
                    }
                }

                //展开上次学习的课程
                if (lastStudyPosition < lessonItems.size && lessonItems[lastStudyPosition].is_unclock == 1)
                    // Only an unlocked lesson is opened; the bounds check covers an empty list.
                    lessonItems[lastStudyPosition].isExpend = true


                // A non-empty list of 1 to 3 lessons gives ll_recy a 1920 px minimum height. An
                // empty list or one with 4 or more lessons gets 0.
                if (lessonItems.isNotEmpty() && lessonItems.size < 4) {
                    ll_recy.minimumHeight = 1920
                } else {
                    ll_recy.minimumHeight = 0
                }

                mRecyclerView.adapter!!.notifyDataSetChanged()


                // A locked course shows grey "coming soon" text whatever hasLearned is. Only
                // unlocked courses choose between "locate last" and "start now".
                if (courseStatus == 0) {
                    tv_locate_last_Study.text = "课程即将解锁"
                    tv_locate_last_Study.setTextColor(Color.parseColor("#B2B2B2"))
                    tv_locate_last_Study.setBackgroundResource(R.drawable.bg_radius100_small_test_locked)
                } else {
                    tv_locate_last_Study.setBackgroundResource(R.drawable.bg_radius100_ffd397)
                    tv_locate_last_Study.setTextColor(Color.parseColor("#654F2F"))
                    if (hasLearned) {
                        tv_locate_last_Study.text = "定位上次学习"
                    } else {
                        tv_locate_last_Study.text = "立即开始学习"
                    }

                }

            }
            // The indicator is stopped after every successful response, including a null one.
            refreshLayoutSR.isRefreshing = false
        }, {
            DialogHelper.dismissLoading()
            refreshLayoutSR.isRefreshing = false

        })
    }

    private fun fetchAdmissionLetter() {
        DialogHelper.showLoading(this)
        httpRequest(apiStores.getAdmissionLetter(classId), {
            DialogHelper.dismissLoading()
            if (it == null) return@httpRequest
            DialogHelper.showAdmissionLetterDialog(this, it.userName, it.planName, it.date, it.url, it.schoolName) {
                ShareHelper.trackEvent("招生录取通知书", ItemData(null, null, it.id, it.planName))


            }
        }, {
            DialogHelper.dismissLoading()
        })
    }




    /**
     * The adapter gets three callbacks: a row tap that toggles expansion, a lesson tap, and a
     * live-info tap.
     */
    private fun initCourseView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        mRecyclerView.adapter = PlanCourseAdapter(this,
                lessonItems,
                { item, position ->
                    if (item.is_unclock == 1) {

                        // Toggling is allowed only on an unlocked item. The whole list is redrawn,
                        // so several items can be expanded at once.
                        lessonItems[position].isExpend = !lessonItems[position].isExpend

                        mRecyclerView.adapter!!.notifyDataSetChanged()
                    } else {
                        ToastUtils.showShort("课程未解锁")
                    }

                },
                { s, item ->
                    //1.视频 2.直播
                    if (LoginGuard.checkLogin()) {
                        if (item.lesson_type == 1) {

                            // Uses the lesson's own lesson_unclock, which is separate from the
                            // item's is_unclock checked for expansion.
                            if (item.lesson_unclock == 1) {
                                startActivity<CourseListV3MBAActivity>(
                                        "id" to "${item.id}",
                                        "fromAudio" to false,
                                        "class_id" to classId
                                )
                            } else {
                                ToastUtils.showShort("课程未解锁")
                            }


                        } else if (item.lesson_type == 2) {
                            // Status 1 opens the live page. Status 2 opens it only when
                            // live_is_playback is nonzero. Status 3 shows an "ended" toast. Any
                            // other nonzero status does nothing.
                            if (item.live_status != 0) {
                                when (item.live_status) {
                                    1 -> WebViewActivity.start(this, item.live_url, item.lesson_name)
                                    2 -> if (item.live_is_playback != 0) WebViewActivity.start(this, item.live_url, item.lesson_name)
                                    3 -> ToastUtils.showShort("直播已结束")
                                }
                            } else {
                                ToastUtils.showShort("直播未开始 敬请期待")
                            }
                        }
                    }
                },
                { t, liveInfo ->
            when (liveInfo.live_status) {
                // Unlike the lesson tap above, this path has no LoginGuard check and opens status
                // 2 without looking at live_is_playback.
                0 -> ToastUtils.showShort("直播未开始 敬请期待")
                1 -> WebViewActivity.start(this, liveInfo.live_url, liveInfo.lesson_name)
                2 -> WebViewActivity.start(this, liveInfo.live_url, liveInfo.lesson_name)
                3 -> ToastUtils.showShort("直播已结束")
            }

        })
    }

    private fun initListeners() {

        toolbar.setNavigationOnClickListener { finish() }
        ivShare.setOnClickListener {
            showShareDialog()
        }

        //定位到上次学习
        tv_locate_last_Study.setOnClickListener {
            // With no learned lesson the page scrolls to the first row. The label reads "start
            // now" in that case.
            if (!hasLearned) {
                scrollToPosition(0)
            } else {
                scrollToPosition(lastStudyPosition)
            }

        }


        ll_score_list.setOnClickListener {
            planTrain?.let {
                PlanClassMajorScoreActivity.start(this, it.id)
            }
        }

        ll_Ranking_list.setOnClickListener {
            planTrain?.let {
                // The ranking URL is formatted from classId through the "classId" key, not from
                // the plan's own id.
                val build = GongkeRequestEntity.Builder()
                        .setTitle("班级排名")
                        .setUrl("${BuildConfig.HOST}/h5minimba/classRanking")
                        .addFormattingKey("classId")
                        .setShowShare(true)
                        .create()
                WebViewActivity.open(this, GongkeNormalUrlHelper.formatUrl(build, classId))
            }

        }

        ll_student_manual.setOnClickListener {
            planTrain?.let {
                WebViewActivity.start(this, it.study_handbook.url, "学员手册")
            }

        }

        // Pull-to-refresh refetches, and both fetch callbacks reset isRefreshing.
        refreshLayoutSR?.setOnRefreshListener {
            fetchPlanTrain()
        }

    }

    private fun initMajorView() {
        mRecyclerView1.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The first callback is empty, so only the second one, which opens a course, reacts to
        // taps.
        mRecyclerView1.adapter = PlanMajorAdapter(this,
                majorCourses,
                {

                },
                { s, item ->
                    if (LoginGuard.checkLogin()) {
                        // A focus course opens only after a login check and only when
                        // lesson_unclock == 1. Otherwise a locked toast is shown.
                        if (item.lesson_unclock == 1) {
                            startActivity<CourseListV3MBAActivity>(
                                    "id" to "${item.id}",
                                    "fromAudio" to false,
                                    "class_id" to classId
                            )
                        } else {
                            ToastUtils.showShort("课程未解锁")
                        }

                    }

                }
        )
    }


    private fun showShareDialog() {
        // Only the RESULT_SHUAGONGDEHUI choice is handled; any other result from the dialog is
        // ignored.
        DialogHelper.showShareDialog(this, "", { type, _ ->
            when (type) {
                DialogHelper.RESULT_SHUAGONGDEHUI -> shareCourseOutline()
            }
        })


    }

    /**
     * The event is tracked only when planTrain is loaded, but the QR code dialog is shown in every
     * case.
     */
    private fun shareCourseOutline() {
        planTrain?.let {
            ShareHelper.trackEvent("课程大纲", ItemData(
                    school_id = it.shareDetail.school_id,
                    school_name = it.shareDetail.school_name,
                    id = it.shareDetail.plan_id,
                    title = it.shareDetail.plan_title))
        }

        //显示二维码
        DialogHelper.showQrCodeDialog(this) { _ ->
        }
    }


    private fun scrollToPosition(position: Int) {

        //position 是 lessonItems 的位置
        val itemView = this.mRecyclerView.layoutManager!!.findViewByPosition(position)
        // findViewByPosition returns null for a row that is not laid out. The scroll then uses the
        // stale screenLocation values.
        if (itemView != null) {
            itemView.getLocationOnScreen(screenLocation)
        }


        if (useCollapsedScroll) {
            // Target = current scroll plus the row's screen y, minus the header height minus 105 dp,
            // so the row stops below the header wherever the page was scrolled. Basic plans
            // subtract the collapsing layout height, others the toolbar height.
            mNestedScrollView.smoothScrollTo(0, mNestedScrollView.scrollY + screenLocation[1] - coll_layout.getHeight() - DisplayUtils.dp2px(this, 105f))
        } else {
            // Example: scrollY 200, row y 900, toolbar 150 px and 105 dp = 315 px at density 3.
            // The target is 200 + 900 − 150 − 315 = 635.
            mNestedScrollView.smoothScrollTo(0, mNestedScrollView.scrollY + screenLocation[1] - toolbar.getHeight() - DisplayUtils.dp2px(this, 105f))
        }

    }

    /**
     * Nothing changes when evaluation or has_evaluation is null. A value of 0 shows the test
     * entrance and any other value shows the result entrance, each loading the same image and URL.
     */
    private fun renderEvaluation(bean: PlanTrainBean) {
        bean.evaluation?.let { evaluation ->
            evaluation.has_evaluation?.let {
                if (it == 0) {
                    ToastUtils.setVisible(ivTestEntrance, true)
                    ToastUtils.setVisible(ivTestResultEntrance, false)
                    Glide.with(this).load(evaluation.image).into(ivTestEntrance)
                    ivTestEntrance.setOnClickListener { WebViewActivity.start(this, evaluation.url, evaluation.title) }
                } else {
                    ToastUtils.setVisible(ivTestResultEntrance, true)
                    ToastUtils.setVisible(ivTestEntrance, false)
                    Glide.with(this).load(evaluation.image).into(ivTestResultEntrance)
                    ivTestResultEntrance.setOnClickListener {
                        WebViewActivity.start(this, evaluation.url, evaluation.title)
                    }
                }
            }
        }
    }
}
