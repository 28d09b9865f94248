package com.app.chuanghehui.ui.activity.home.course

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Stand-in for the camera's QR scanner (a device): the code is typed in, and "确定" returns it as
 * "codedContent" with the lesson's "target_id", as a scan would.
 */
class ScanActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        findViewById<android.view.View>(R.id.btnScanDone).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("codedContent", findViewById<EditText>(R.id.etScanCode).text.toString())
                .putExtra("target_id", intent.getStringExtra("target_id")))
            finish()
        }
    }
}
