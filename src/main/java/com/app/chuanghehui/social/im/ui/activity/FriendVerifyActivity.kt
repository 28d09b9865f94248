/*
 * Screen for writing an application message and sending a friend request to the user whose id
 * arrives in the "identify" intent extra. Tapping send posts friend_id and application to the
 * friend application endpoint. A reply containing "data" counts as success: it toasts, posts a
 * FriendListRefreshEvent so subscribers can reload, and closes the screen. Any other reply is read
 * for limit fields that lead to either a weekly-limit toast or a limit dialog offering to follow
 * the user. The typed message is kept across recreation under the bundle key "friend_request_et".
 */
package com.app.chuanghehui.social.im.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.core.callback.ShareCallback
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.event.FriendListRefreshEvent
import com.app.chuanghehui.model.AddFriendLimitBean
import com.app.chuanghehui.social.net.OkHttpClientManager
import kotlinx.android.synthetic.main.activity_friend_verify.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.HashMap

class FriendVerifyActivity : BaseActivity() {
    /**
     * Holds the activity itself so the Toasts inside the network callbacks have a Context.
     */
    var context: Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_verify)

        setStatusBarColor()

        initListener()

    }

    private fun initListener() {
        cancelTv.setOnClickListener {
            finish()
        }

        applicationEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The check is for exactly 500, so the toast shows on each edit that leaves the
                // text at that length and not for any other length.
                if (editable.length == 500) {
                    ToastUtils.showShort("最多只能输入500个字哦～")
                }
            }
        })

        send_requestBt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Trimmed before sending, and an empty message is still posted.
                val message: String = applicationEt.text.toString().trim()
                val identify = intent.getStringExtra("identify")

                val map = HashMap<String, String>()
                map["friend_id"] = identify
                map["application"] = message
                val url = AppConfig.baseUrl + "api/v2/cli/friend/application"
                // Every UI action in these callbacks is wrapped in runOnUiThread before it touches
                // views or finishes the activity.
                OkHttpClientManager.getmInstance().postNet(url, map, object : OkHttpClientManager.HttpCallBack<Any> {
                    override fun onFailure(code: Int) {
                        runOnUiThread { Toast.makeText(context, "好友请求发送失败，请稍后重试！", Toast.LENGTH_LONG).show() }
                    }

                    override fun onResponse(o: Any?) {
                        // Only the presence of the "data" key decides success, whatever its value
                        // is.
                        val resp = JSONObject(o.toString())
                        if (resp.has("data")) {
                            runOnUiThread {
                                Toast.makeText(context, "好友请求发送成功！", Toast.LENGTH_SHORT).show()

                                EventBus.getDefault().post(FriendListRefreshEvent())
                                finish()
                            }
                        } else {

                            // Without "data" the reply must carry param1, param2, param3, title
                            // and follow, because getString and getInt throw JSONException when a
                            // key is missing.
                            val param1 = resp.getString("param1")
                            val param2 = resp.getString("param2")
                            val param3 = resp.getString("param3")
                            val title = resp.getString("title")
                            val follow = resp.getInt("follow")


                            runOnUiThread {
                               // A nonzero follow stops here with the weekly-limit toast, so the
                               // dialog below is only built when follow is 0.
                               if(follow != 0){
                                    ToastUtils.showShort("本周添加好友人数已达上限，请在下周添加")
                                   return@runOnUiThread
                               }

                                // The dialog is filled from the parsed reply fields, and its
                                // callback records a follow click before asking the server to
                                // follow the requested user.
                                ShareUtils.DialogHelper.showAddFriendLimit(this@FriendVerifyActivity,
                                        AddFriendLimitBean(param1, param2, param3, title,follow),
                                        object : ShareCallback {
                                            override fun onCallback(ob: Any, obj: Any) {
                                                if (follow == 0) {
                                                    // Both tracking calls use the target user's id as
                                                    // the event id and "个人主页" as the source.
                                                    EventTracker.track("click", "followClick", "关注的点击", "个人主页", eventId = identify.toString())
                                                    EventTracker.trackEvent(MyApp.instance().applicationContext, "followClick", mapOf("event_source" to "个人主页", "event_id" to identify.toString()))


                                                    // Sends "1" as the follow flag for the same id that
                                                    // was used in the friend request, then shows a
                                                    // success toast; the last callback given to
                                                    // httpRequest dismisses the loading indicator.
                                                    val followCall = apiStores.updateFollower(identify,"1")
                                                    httpRequest(followCall,
                                                            {
                                                                ToastUtils.showShort("关注成功")

                                                            },
                                                            { },
                                                            {
                                                                DialogHelper.dismissLoading()
                                                            })

                                                } else {
                                                    ToastUtils.showShort("已经关注")
                                                    DialogHelper.dismissLoading()
                                                }
                                            }
                                        })
                            }


                        }
                    }
                })

            }

        })


    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The ?.let skips the restore when the view is not found. This runs after onCreate, so the
        // layout is already set.
        findViewById<EditText>(R.id.applicationEt)?.let {
            it.setText(savedInstanceState.getCharSequence("friend_request_et"))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val requestET = findViewById<EditText>(R.id.applicationEt)
        // Saves the current text under the same key that onRestoreInstanceState reads back.
        outState.putCharSequence("friend_request_et", requestET.text)
    }

}
