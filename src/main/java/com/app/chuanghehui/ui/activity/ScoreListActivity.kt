/*
 * Loads a class's scores and keeps them, but writes them out only when onRoleGranted is called.
 */
package com.app.chuanghehui.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.model.ScoreListBean

/**
 * A class's scores (extra "class_id"), shown once the user may see them.
 */
class ScoreListActivity : BaseActivity() {
    private var scores: ScoreListBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_list)
        // A missing class_id extra requests class 0.
        httpRequest(apiStores.getScoreList(intent.getIntExtra("class_id", 0)), {
            // A null result leaves scores null and the all-scores button without a listener.
            scores = it ?: return@httpRequest
            findViewById<TextView>(R.id.tvScoreAll).setOnClickListener(ScoreListClickListener(this, it))
        })
    }

    fun onRoleGranted() {
        // Writes one line per entry, with name and score two spaces apart. With no list held, the
        // text is cleared.
        findViewById<TextView>(R.id.tvScores).text = scores?.list?.joinToString("\n") { "${it.name}  ${it.score}" }
    }
}
