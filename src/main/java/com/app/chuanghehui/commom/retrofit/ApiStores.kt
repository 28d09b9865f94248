/*
 * Declares the server's endpoints as a Retrofit interface and builds its one shared instance. Each
 * method returns a cold Observable of the BaseResponse envelope, so nothing is sent until it is
 * subscribed, as MyApp.httpRequest does on the io scheduler. The shared client adds the user's
 * access token to each request. Gson turns bodies and answers into models, and paths are resolved
 * against AppConfig.baseUrl.
 */
package com.app.chuanghehui.commom.retrofit

import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.model.AdBean
import com.app.chuanghehui.model.AdmissionLetterBean
import com.app.chuanghehui.model.CheckPayResultBean
import com.app.chuanghehui.model.CommodityBean
import com.app.chuanghehui.model.CourseLessonsBean
import com.app.chuanghehui.model.ConfigBean
import com.app.chuanghehui.model.ContactSortBean
import com.app.chuanghehui.model.CourseSignUpDetailsBean
import com.app.chuanghehui.model.ExchangeRecordBean
import com.app.chuanghehui.model.HomeItem
import com.app.chuanghehui.model.LoginData
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.model.OssTokenBean
import com.app.chuanghehui.model.PostContentItem
import com.app.chuanghehui.model.PersonalPageInfoBean
import com.app.chuanghehui.model.QuestionListAnswerBean
import com.app.chuanghehui.model.PlanTrainBean
import com.app.chuanghehui.model.ScoreListBean
import com.app.chuanghehui.model.SchedulesCourseBean
import com.app.chuanghehui.model.SharePosterBean
import com.app.chuanghehui.model.SignInfo
import com.app.chuanghehui.model.SocialMsgItem
import com.app.chuanghehui.model.StudentManualBean
import com.app.chuanghehui.model.ThemeDetailBean
import com.app.chuanghehui.model.TopicItem
import com.app.chuanghehui.model.UploadSuccessResponse
import com.app.chuanghehui.model.VipGroupBean
import com.app.chuanghehui.social.im.model.NewFriendsBean
import com.google.gson.JsonElement
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every endpoint answers with the same envelope: code 200 carries the data, any other code a
 * message.
 */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)

/**
 * Path parameters replace {id} in the path. Query parameters are appended to the URL, even on POST
 * and PUT. A Body is sent as JSON through Gson.
 */
interface ApiStores {

    /**
     * The map goes out as a flat JSON object of string values.
     */
    @POST("api/config")
    fun postConfig(@Body map: Map<String, String>): Observable<BaseResponse<ConfigBean>>

    /**
     * A GET with no parameters; only the Authorization header goes along.
     */
    @GET("api/splash")
    fun getSplash(): Observable<BaseResponse<AdBean>>

    @POST("api/guest")
    fun guest(@Body map: Map<String, String>): Observable<BaseResponse<LoginData>>

    @GET("api/plan/{id}/sign-up")
    fun getCourseSignUpDetails(@Path("id") planId: String): Observable<BaseResponse<CourseSignUpDetailsBean>>

    /**
     * Both values travel as query parameters, and the PUT has no body. The data is typed Any, so
     * only code and msg are usable without conversion.
     */
    @PUT("api/group/union-id")
    fun PutGroupUnionId(@Query("union_id") unionId: String, @Query("open_id") openId: String): Observable<BaseResponse<Any>>

    /**
     * view_type and date are sent as the strings given; no format is checked here.
     */
    @GET("api/schedules")
    fun getCourseSchedulesListV2(@Query("view_type") viewType: String, @Query("date") date: String): Observable<BaseResponse<List<SchedulesCourseBean>>>

    @GET("api/schedules/lesson/{id}")
    fun getCourseSchedulesCourseDetailV2(@Path("id") timeId: String): Observable<BaseResponse<SchedulesCourseBean.Lesson>>

    @POST("api/schedules/scan")
    fun appScan(@Body map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * Only a page number is sent, with no size.
     */
    @GET("api/social/messages")
    fun getSocialMessages(@Query("page") page: Int): Observable<BaseResponse<List<SocialMsgItem>>>

    /**
     * This endpoint names its size page_size, while the theme and personal feeds use per_page;
     * each endpoint keeps its own name.
     */
    @GET("api/score/exchange-records")
    fun getExchangeRecord(@Query("page") page: Int, @Query("page_size") pageSize: Int): Observable<BaseResponse<ExchangeRecordBean>>

    @GET("api/score/commodities")
    fun getCommodityList(): Observable<BaseResponse<CommodityBean>>

    @GET("api/vip/group")
    fun getVipGroupInfo(): Observable<BaseResponse<VipGroupBean>>

    /**
     * The answer is the ArrayList that PosterCardAdapter.setData takes.
     */
    @GET("api/share/posters")
    fun getSharePosterV1(): Observable<BaseResponse<ArrayList<SharePosterBean>>>

    /**
     * Both values go in the URL, and no body is sent.
     */
    @POST("api/share/log")
    fun RecordShareLog(@Query("poster_id") posterId: String, @Query("type") type: String): Observable<BaseResponse<Any>>

    @POST("api/sms/code")
    fun sendVerifyCode(@Body map: Map<String, String>): Observable<BaseResponse<Any>>

    @POST("api/password/reset")
    fun resetPassword(@Body map: Map<String, String>): Observable<BaseResponse<Any>>

    @GET("api/home")
    fun getHomeData(): Observable<BaseResponse<List<HomeItem>>>

    @GET("api/sign")
    fun getSignInfo(): Observable<BaseResponse<SignInfo>>

    /**
     * Same path as getSignInfo; only the HTTP method tells reading apart from signing.
     */
    @POST("api/sign")
    fun postSign(): Observable<BaseResponse<Any>>

    /**
     * The data stays an untyped JsonElement; PojoUtils.convert can read it as a model.
     */
    @GET("api/group/check")
    fun getGroupcheck(@Query("out_trade_no") outTradeNo: String, @Query("pay_type") payType: String): Observable<BaseResponse<JsonElement>>

    @POST("api/pay/check")
    fun postCheckPayResult(@Body map: Map<String, String>): Observable<BaseResponse<CheckPayResultBean>>

    @GET("api/group/union-id")
    fun getGroupUnionId(): Observable<BaseResponse<Any>>

    /**
     * The data arrives as a map of strings rather than a model.
     */
    @POST("api/wechat/auth")
    fun wechatAuth(@Body map: Map<String, String>): Observable<BaseResponse<Map<String, String>>>

    @GET("api/class/{id}/train")
    fun getTrainResult(@Path("id") classId: String): Observable<BaseResponse<PlanTrainBean>>

    /**
     * These take integer ids, where getTrainResult takes a string; both become the same text in
     * the path.
     */
    @GET("api/class/{id}/manual")
    fun getStudentManual(@Path("id") classId: Int): Observable<BaseResponse<StudentManualBean>>

    @GET("api/class/{id}/admission-letter")
    fun getAdmissionLetter(@Path("id") classId: Int): Observable<BaseResponse<AdmissionLetterBean>>

    @GET("api/class/{id}/scores")
    fun getScoreList(@Path("id") classId: Int): Observable<BaseResponse<ScoreListBean>>

    @POST("api/score/role-request")
    fun requestScoreRole(): Observable<BaseResponse<Any>>

    @GET("api/videos/liked")
    fun getLikeVideos(): Observable<BaseResponse<List<String>>>

    @GET("api/course/{id}/lessons")
    fun getCourseLessons(@Path("id") courseId: String): Observable<BaseResponse<CourseLessonsBean>>

    /**
     * The data is a map from string keys to integer states.
     */
    @GET("api/courses/states")
    fun getCourseStates(): Observable<BaseResponse<Map<String, Int>>>

    /**
     * follow is sent as the string given.
     */
    @POST("api/cli/follow")
    fun updateFollower(@Query("user_id") userId: String, @Query("follow") follow: String): Observable<BaseResponse<Any>>

    @GET("api/cli/friends")
    fun getFriendList(): Observable<BaseResponse<MutableList<ContactSortBean>>>

    @GET("api/cli/friend/applications")
    fun getNewFriends(): Observable<BaseResponse<MutableList<NewFriendsBean>>>

    @GET("api/social/theme/{id}")
    fun getThemeDetail(@Path("id") tagId: String): Observable<BaseResponse<ThemeDetailBean>>

    /**
     * page and per_page match PageLoader's loadData(pageIndex, pageSize): its first page is 1 and
     * its size is 10.
     */
    @GET("api/social/theme/{id}/ugc")
    fun getThemeNews(@Path("id") tagId: String, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<BaseResponse<NewsBean>>

    @GET("api/social/user/{id}")
    fun getPersonalInfo(@Path("id") userId: String): Observable<BaseResponse<PersonalPageInfoBean>>

    /**
     * Same paging as getThemeNews, for one user's posts.
     */
    @GET("api/social/user/{id}/ugc")
    fun getPersonalNews(@Path("id") userId: String, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<BaseResponse<NewsBean>>

    /** type "1" pins, "2" unpins. */
    @POST("api/social/ugc/{id}/top")
    fun updateTop(@Path("id") ugcId: String, @Query("type") type: String): Observable<BaseResponse<Any>>

    /**
     * Deletes by the id in the path; the answer's data is not typed.
     */
    @DELETE("api/social/ugc/{id}")
    fun deleteUGC(@Path("id") ugcId: String): Observable<BaseResponse<Any>>

    /** type "1" likes, "2" takes the like back. */
    @POST("api/social/ugc/{id}/like")
    fun updateLike(@Path("id") ugcId: String, @Query("type") type: String): Observable<BaseResponse<Any>>

    /** isLike "1" likes, "0" takes the like back. */
    @POST("api/social/exercise/{id}/like")
    fun updateLikeExercise(@Path("id") exerciseId: String, @Query("is_like") isLike: String): Observable<BaseResponse<Any>>

    /**
     * Records a share of a post by its id, with no body.
     */
    @POST("api/social/ugc/{id}/share")
    fun recordSocialShareData(@Path("id") ugcId: String): Observable<BaseResponse<Any>>

    /**
     * A plain list of comments, not paged.
     */
    @GET("api/social/answer/{id}/comments")
    fun getAnswerComments(@Path("id") ugcId: String): Observable<BaseResponse<List<QuestionListAnswerBean.AnswerListBean.WonderfulCommentBean>>>

    @GET("api/oss-token")
    fun getOssToken(): Observable<BaseResponse<OssTokenBean>>

    @GET("api/social/tags")
    fun getTopics(): Observable<BaseResponse<ArrayList<TopicItem>>>

    /**
     * These five posts share PostContentItem as their JSON body. They match five of NewsAdapter's
     * kinds: viewpoint, question, third article, answer and article.
     */
    @POST("api/social/viewpoint")
    fun postOpinion(@Body item: PostContentItem): Observable<BaseResponse<UploadSuccessResponse>>

    @POST("api/social/question")
    fun postAskQuestion(@Body item: PostContentItem): Observable<BaseResponse<UploadSuccessResponse>>

    @POST("api/social/third-article")
    fun postRecArticle(@Body item: PostContentItem): Observable<BaseResponse<UploadSuccessResponse>>

    @POST("api/social/answer")
    fun postAnswer(@Body item: PostContentItem): Observable<BaseResponse<UploadSuccessResponse>>

    @POST("api/social/article")
    fun postArticle(@Body item: PostContentItem): Observable<BaseResponse<UploadSuccessResponse>>

    /**
     * The companion holds the only client, built on the first use of instance.
     */
    companion object {
        /**
         * Every call carries the signed-in user's access token as "Authorization".
         */
        val instance: ApiStores by lazy {
            // The token is read from UserController at each request, not when the client is built,
            // so a new sign-in applies at once. header replaces any Authorization already set.
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header("Authorization", UserController.instance.getUser().accessToken).build())
            }.build()
            // Retrofit requires baseUrl to end with a slash. HTTP error statuses reach the
            // subscriber's error callback as HttpException, separate from the envelope's code.
            Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiStores::class.java)
        }
    }
}
