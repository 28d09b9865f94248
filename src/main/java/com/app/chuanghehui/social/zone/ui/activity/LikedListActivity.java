/*
 * Shows a read-only list of the users who gave likes, built entirely from intent extras: an int
 * "likesNum" for the title count and a parcelable list "likesList" for the rows. The back button
 * only finishes the activity.
 */
package com.app.chuanghehui.social.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanghehui.R;
import com.app.chuanghehui.commom.base.BaseActivity;
import com.app.chuanghehui.social.zone.adapter.LikedListItemAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class LikedListActivity extends BaseActivity {
    RecyclerView likesRv;
    LikedListItemAdapter listItemAdapter;
    Context context;
    TextView title_likes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked_list);
        setStatusBarColor();
        // context must be set before initView, which hands it to the LinearLayoutManager, and
        // initView must run before initData, which writes to title_likes and likesRv.
        context = this;
        initView();
        initListener();
        initData();
    }

    void initData() {
        Intent intent = getIntent();
        int likesNum = intent.getIntExtra("likesNum", 0);
        // A missing extra gives 0, so the title reads 点赞(0); with likesNum 5 it reads 点赞(5).
        title_likes.setText(String.format("点赞(%d)", likesNum));
        // Throws NullPointerException when the intent carries no extras at all.
        Bundle bundle = Objects.requireNonNull(intent.getExtras());
        ArrayList list = bundle.getParcelableArrayList("likesList");
        // Without a "likesList" extra no adapter is set and the list stays empty.
        if (list != null) {
            if (listItemAdapter == null) {
                listItemAdapter = new LikedListItemAdapter(context, list);
                likesRv.setAdapter(listItemAdapter);
            } else {
                listItemAdapter.notifyDataSetChanged();
            }
        }
    }

    void initListener() {
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    void initView() {
        title_likes = findViewById(R.id.title_likes);
        likesRv = findViewById(R.id.likes_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        likesRv.setLayoutManager(layoutManager);
    }
}
