/*
 * Shows a paged feed of posts, either for everyone or for one user when the launching intent
 * carries "personalId", with pull-to-refresh, load-more on scroll, and a bottom sheet that leads
 * to gallery, camera or text-only publishing. getNetDatas is the single fetch path: it sets
 * loading, builds the URL and enqueues an OkHttp call whose callback parses the page off the main
 * thread and then posts the list change to the main thread, where setData creates or notifies the
 * adapter. The scroll listener, the refresh listener and the network callbacks all share
 * currentPage, loading, dynamicZone and dynamicItems. onActivityResult takes picker results and
 * results from a detail screen that removes or updates one item by position.
 */
package com.app.chuanghehui.social.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.chuanghehui.R;
import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.commom.base.BaseActivity;
import com.app.chuanghehui.commom.utils.UserController;
import com.app.chuanghehui.social.SocialConstant;
import com.app.chuanghehui.social.utils.GlideEngine;
import com.app.chuanghehui.social.utils.GlideSimpleLoader;
import com.app.chuanghehui.social.zone.adapter.DynamicItemAdapter;
import com.app.chuanghehui.social.zone.model.DynamicItem;
import com.app.chuanghehui.social.zone.model.DynamicZone;
import com.app.chuanghehui.ui.activity.login.GuestModeActivity;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolMatesZoneActivity extends BaseActivity {
    View rootView;
    RecyclerView zoneRv;
    TextView sendDynamicTv;
    SwipeRefreshLayout zone_refreshLayoutSR;
    LinearLayout dynamic_noContentView;
    TextView noContent;
    BottomSheetDialog selectResDialog;
    Context context;
    ImageWatcherHelper iwHelper;
    private List<DynamicItem> datas = new ArrayList<>();
    /**
     * Starts at 0 so that initData's pre-increment makes the first request page 1.
     */
    int currentPage = 0;
    OkHttpClient client;
    Gson gson;
    /**
     * Envelope of the most recently parsed page; its last page number bounds load-more in the
     * scroll listener.
     */
    DynamicZone dynamicZone;
    /**
     * The one list instance handed to the adapter, so the adapter positions are indexes into it.
     */
    ArrayList<DynamicItem> dynamicItems = new ArrayList<>();
    DynamicItemAdapter dynamicItemAdapter;
    /** A page is being fetched; no other is asked for meanwhile. */
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_school_mates_zone, null);
        setContentView(rootView);
        setStatusBarColor();
        context = this;
        // initView must run before initListener, which attaches listeners to the views it looks
        // up; initData comes last because it starts the first fetch.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //图片选择结果回调
                    selectSendPic(data);
                    break;
                case PictureConfig.REQUEST_CAMERA:
                    selectSendPic(data);
                    break;
                // The detail's request code carries either a deletion or new like/comment values
                // for one item. An extra of -1 means it was not sent.
                case SocialConstant.Dynamic_RequestCode:
                    //刷新单个或移除单个
                    if (data != null) {
                        // Both positions index dynamicItems directly; when both extras are
                        // present, the deletion wins and the refresh is skipped.
                        int delPosition = data.getIntExtra("delPosition", -1);
                        int refreshPosition = data.getIntExtra("refreshPosition", -1);

                        if (delPosition != -1) {
                            dynamicItems.remove(delPosition);
                            dynamicItemAdapter.notifyItemRemoved(delPosition);
                        } else if (refreshPosition != -1) {
                            int likedNum = data.getIntExtra("likedNum", -1);
                            int commendNum = data.getIntExtra("commendNum", -1);
                            // The like flag defaults to false and is always applied, while each
                            // count is written only when it was sent.
                            boolean isILiked = data.getBooleanExtra("isILiked", false);

                            dynamicItems.get(refreshPosition).setIs_like(isILiked);
                            if (likedNum != -1) {
                                dynamicItems.get(refreshPosition).setLikes_count(likedNum);
                            }
                            if (commendNum != -1) {
                                dynamicItems.get(refreshPosition).setComments_count(commendNum);
                            }

                            dynamicItemAdapter.notifyItemChanged(refreshPosition);
                        }
                    }
                    break;
            }
        }
    }

    void selectSendPic(Intent data) {

        // For each picked item, the compressed path is used when compression produced a non-empty
        // one, otherwise the original path; both the paths and the media objects go to the publish
        // screen.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (!selectList.isEmpty()) {

            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                list.add((selectList.get(i).isCompressed() && !selectList.get(i).getCompressPath().isEmpty())
                        ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
            }


            Intent intent = new Intent(context, PublishDynamicActivity.class);
            intent.putStringArrayListExtra("srcPathList", list);
            intent.putParcelableArrayListExtra("selectedMediaLocal", (ArrayList) selectList);
            startActivity(intent);
        } else {
            Toast.makeText(context, "资源不存在！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // The image viewer consumes back while it is showing an image; only otherwise does the
        // screen close.
        if (!iwHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    void initView() {
        zone_refreshLayoutSR = findViewById(R.id.zone_refreshLayoutSR);
        zone_refreshLayoutSR.setNestedScrollingEnabled(true);//开起嵌套滑动
        // The spinner is shown up front because initData starts a fetch at once; the fetch
        // callbacks turn it off.
        zone_refreshLayoutSR.setRefreshing(true);//刚开始的加载状态；
        zoneRv = findViewById(R.id.zoneRv);
        sendDynamicTv = findViewById(R.id.sendDynamicTv);

        dynamic_noContentView = findViewById(R.id.dynamic_noContentView);
        noContent = dynamic_noContentView.findViewById(R.id.noContent);
        noContent.setText("暂无动态");

        initImageWatcher();
    }

    void initImageWatcher() {
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
    }

    void initData() {
        // Pre-increment: 0 becomes 1, so the first request is page 1.
        getNetDatas(++currentPage);
    }

    void getNetDatas(int currentPage) {
        loading = true;
        // The parameter shadows the field; this assignment is what later checks of the page
        // (first-page replacement, load-more, empty view) read.
        this.currentPage = currentPage;
        // The client and Gson are created on the first fetch and reused for every later page.
        if (client == null) {
            client = new OkHttpClient();
            gson = new Gson();
        }

        // For page 2 this gives "?page=2&per_page=10"; with a personalId it becomes
        // "/user/<id>?page=2&per_page=10", appended to the base URL and the list endpoint.
        String params = String.format(Locale.getDefault(), "?page=%d&per_page=%d", this.currentPage, 10);
        String personalId = getIntent().getStringExtra("personalId");
        String url;
        if (personalId != null) {
            url = "/user/" + personalId + params;
        } else {
            url = params;
        }

        Request request = new Request.Builder()
                .url(AppConfig.baseUrl + SocialConstant.DynamicListAPI + url)
                .addHeader("Authorization", UserController.instance.getUser().getAccessToken())
                .get().build();
        // enqueue runs these callbacks on an OkHttp background thread, so every view or list
        // change is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    loading = false;
                    zone_refreshLayoutSR.setRefreshing(false);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    // A non-200 code or a missing body parses nothing, but the finally block still
                    // clears loading and the spinner.
                    if (response.code() == 200 && response.body() != null) {
                        String string = response.body().string();
                        JSONObject object = new JSONObject(string);

                        JSONObject data = object.optJSONObject("data");

                        // The whole data object is kept as dynamicZone so the scroll listener can
                        // compare currentPage with its last page.
                        dynamicZone = gson.fromJson(data.toString(), DynamicZone.class);
                        JSONArray array = data.optJSONArray("data");


                        if (array != null) {
                            // The page is parsed here, off the main thread. Page 1 replaces the
                            // list and later pages append to it. The adapter holds this same list
                            // instance, so it must be changed in place, on the main thread only,
                            // and never reassigned.
                            final boolean firstPage = SchoolMatesZoneActivity.this.currentPage == 1;
                            final List<DynamicItem> page = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                DynamicItem dynamicItem = gson.fromJson(array.get(i).toString(), DynamicItem.class);
                                page.add(dynamicItem);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (firstPage) {
                                        dynamicItems.clear();
                                    }
                                    dynamicItems.addAll(page);
                                    setData(dynamicItems);
                                }
                            });
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether parsing succeeded or threw; because posts from one thread run
                    // in order, the list update above is applied before loading is cleared here.
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            zone_refreshLayoutSR.setRefreshing(false);
                        }
                    });
                }
            }
        });

    }

    void initListener() {
        zone_refreshLayoutSR.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullDown();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        zoneRv.setLayoutManager(linearLayoutManager);
        zoneRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Fires when the last fully visible row is the adapter's last row and no fetch is
                // in flight; for example, with 10 items loaded, last must be 9.
                if (last == linearLayoutManager.getItemCount() - 1 && !loading) {
                    // An empty list restarts from page 1 instead of paging on.
                    if (dynamicItems.isEmpty()) {
                        getNetDatas(1);
                    } else {
                        // Before any page has been parsed there is no page count, so scrolling to
                        // the end does nothing.
                        if (dynamicZone != null) {
                            // For example, with currentPage 2 and a last page of 3, page 3 is
                            // requested; once currentPage reaches 3, the no-more toast is shown
                            // instead.
                            if (currentPage < dynamicZone.getLast_page()) {
                                currentPage++;
                                getNetDatas(currentPage);
                            } else {
                                Toast.makeText(context, getString(R.string.no_more_dynamic), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        sendDynamicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to the guest-mode screen instead of the publish sheet.
                if (UserController.instance.isGuest()) {
                    startActivity(new Intent(context, GuestModeActivity.class));
                } else {
                    showDialog();
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolMatesZoneActivity.this.finish();
            }
        });

    }

    /**
     * 下来刷新之后  要重新初始化数据
     */
    void onPullDown() {
        // Bypasses the loading flag, so a pull-down starts page 1 even while another page is in
        // flight; the response then replaces the list.
        getNetDatas(1);
    }

    void setData(List<DynamicItem> data) {
        // The first call builds the adapter around dynamicItems; later calls only notify, since
        // the adapter already holds that same list.
        if (dynamicItemAdapter == null) {
            dynamicItemAdapter = new DynamicItemAdapter(this, data, iwHelper);
            zoneRv.setAdapter(dynamicItemAdapter);
        } else {
            dynamicItemAdapter.notifyDataSetChanged();
        }
        // The empty view appears only when page 1 came back with no items; any non-empty result
        // hides it.
        if (data.isEmpty() && currentPage == 1) {
            dynamic_noContentView.setVisibility(View.VISIBLE);
        } else {
            if (dynamic_noContentView.getVisibility() == View.VISIBLE) {
                dynamic_noContentView.setVisibility(View.GONE);
            }
        }
    }

    void showDialog() {
        // The sheet and its listeners are built once and reused on later clicks; each option
        // dismisses the sheet before it acts.
        if (selectResDialog == null) {
            selectResDialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.select_resources_ed, null);
            selectResDialog.setContentView(view);
            Window window = selectResDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.BottomSheetEdit);//设置窗口弹出动画
            }
            view.findViewById(R.id.select_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectResDialog.dismiss();
                    selectPic();
                }
            });
            view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectResDialog.dismiss();
                    takePhoto();
                }
            });
            view.findViewById(R.id.speek_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectResDialog.dismiss();
                    // Text-only post: the publish screen opens with no media extras.
                    startActivity(new Intent(context, PublishDynamicActivity.class));
                }
            });
            view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectResDialog.dismiss();
                }
            });
        }


        selectResDialog.show();

    }

    void takePhoto() {
        // The captured photo comes back to onActivityResult under REQUEST_CAMERA and follows the
        // same path as gallery picks.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.Companion.get())//图片加载引擎
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    private void selectPic() {

        // Makes sure both folders under the app's root path exist before the picker opens.
        if (!new File(AppConfig.rootPath + "/CustomPic").exists()) {
            new File(AppConfig.rootPath + "/CustomPic").mkdirs();
        }
        if (!new File(AppConfig.rootPath + "/CompressPic").exists()) {
            new File(AppConfig.rootPath + "/CompressPic").mkdirs();
        }

        // Multiple selection of up to 9 images with compression on and no camera tile; the result
        // comes back under CHOOSE_REQUEST and is handled by selectSendPic.
        PictureSelector.create((SchoolMatesZoneActivity) context)
                .openGallery(PictureMimeType.ofImage())//选择类型：图片
                .imageEngine(GlideEngine.Companion.get())//图片加载引擎
                .selectionMode(PictureConfig.MULTIPLE)//多图 or 单选
                .maxSelectNum(9)//最大选择数量
                .isCamera(false)//是否开启拍照功能
                .compress(true)//压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

}
