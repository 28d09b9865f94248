/*
 * Shows the student manual for the class id taken from the intent. onCreate styles the status bar
 * white, wires the toolbar, share and copy listeners, and then fetches the manual. The result
 * fills the join description and an HTML body, and wechat is kept as an internal field for other
 * classes in the package. getAdmissionLetterData is called from outside to fetch the admission
 * letter and show it in a dialog whose share listener receives the letter data. Each request shows
 * a loading dialog that both its success and failure callbacks dismiss.
 */
package com.app.chuanghehui.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.model.StudentManualBean
import com.githang.statusbar.StatusBarCompat
import kotlinx.android.synthetic.main.activity_student_manual.*

class StudentManualActivity : BaseActivity() {
    /*课程ClassId*/
    private var classId = 0
    /*学管的微信*/
    internal var wechat = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window.statusBarColor exists from API 21, and setting systemUiVisibility to 0 clears any
        // status bar flags the theme set.
        if(android.os.Build.VERSION.SDK_INT >= 21){
            val window = window
            val decorView = window.getDecorView()
            decorView.systemUiVisibility = 0
            window.statusBarColor = Color.WHITE
        }
        setContentView(R.layout.activity_student_manual)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.white))
        // If the extra is missing, classId stays 0 and is still sent to the request.
        classId = intent.getIntExtra("class_id",0)
        toolBar?.setNavigationOnClickListener(NavigationClickListener(this))
        tvShare?.setOnClickListener(ShareClickListener(this))
        toolbarTitleTv?.text = "学员手册"
        tv_copy.setOnClickListener(CopyClickListener(this))
        getData()
    }

    /*学员手册数据获取*/
    private fun getData(){
        DialogHelper.showLoading(this)
        httpRequest(apiStores.getStudentManual(classId),{
                    DialogHelper.dismissLoading()
                    showStudentManual(it)
                },{
                    DialogHelper.dismissLoading()
                })
    }

    /*显示手册信息*/
    private fun showStudentManual(bean: StudentManualBean?){
        // bean!! throws if the success callback delivers null.
        tv_join_desc.text = bean!!.join_desc
        wechat = bean.wechat
        // content is nullable, and when it is null the body text view keeps whatever text it had.
        bean.content?.let {
            tv_Text.text = Html.fromHtml(it)
        }
    }

    /*获取录取通知书数据并显示*/
    internal fun getAdmissionLetterData(){
        DialogHelper.showLoading(this)
        httpRequest(apiStores.getAdmissionLetter(classId),{
                    DialogHelper.dismissLoading()
                    // it!! throws if the letter request succeeds with a null body. The same letter
                    // object is passed to ShareLetterListener.
                    DialogHelper.showLetter(this,
                        it!!.userName,it.planName,
                        it.date,it.url,
                        it.schoolName,
                        ShareLetterListener(this,it))
                },{
                    DialogHelper.dismissLoading()
                })
    }
}
