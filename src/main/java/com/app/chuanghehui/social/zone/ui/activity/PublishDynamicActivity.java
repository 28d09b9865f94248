/*
 * Lets the user write a post with up to nine local images and publish it. Images arrive as intent
 * extras or from the picture selector, are kept in resList and are shown as grid tiles. On submit,
 * prepareData builds an OSS object name for each image, prepareToken fetches an upload token and
 * starts one asynchronous put per file, and each success bumps a shared counter on the UI thread.
 * When that counter reaches the file count, sendTextAndResDir2Db posts the text and the image URLs
 * as a multipart form. A text-only post skips the upload step, and a failure at any stage
 * dismisses the progress dialog with a toast.
 */
package com.app.chuanghehui.social.zone.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.app.chuanghehui.R;
import com.app.chuanghehui.commom.base.BaseActivity;
import com.app.chuanghehui.commom.utils.OssClientFactory;
import com.app.chuanghehui.commom.utils.UserController;
import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.model.OssTokenBean;
import com.orhanobut.logger.Logger;
import com.githang.statusbar.StatusBarCompat;
import com.app.chuanghehui.social.net.OkHttpClientManager;
import com.app.chuanghehui.social.utils.FileUtil;
import com.app.chuanghehui.social.utils.TimeUtil;
import com.app.chuanghehui.social.zone.adapter.ResItemAdapter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PublishDynamicActivity extends BaseActivity {
    ResItemAdapter resItemAdapter;
    List<String> resList = new ArrayList<>();//手机文件资源，可能作为intent传过来的
    /** The files of a submit, last tile first, leaving the tiles as they are. */
    List<String> uploadList = new ArrayList<>();
    /**
     * Identity-keyed so that several entries can share the field name "img[]": each is put under
     * its own String instance, while "content" goes in under a separate literal key.
     */
    IdentityHashMap<String, String> postParams = new IdentityHashMap<>();
    final String resParamsKey = "img[]";
    /**
     * Count of finished uploads for the current submit; prepareToken swaps in a fresh instance
     * before each upload round.
     */
    private AtomicInteger submitFilePosition = new AtomicInteger(0);

    RecyclerView resRv;
    TextView cancelTv;  //取消
    TextView submitDynamicTv;
    /**
     * OSS object names for the current submit, index-aligned with uploadList; cleared at the start
     * of each prepareData.
     */
    ArrayList<String> dealedPaths = new ArrayList<>();  //服务器存放的资源路径
    EditText text_dynamicEt;
    ProgressDialog dialog;
    Context context;

    private OssTokenBean tokenBean;
    /**
     * Cap on images per post, applied both to intent extras and to picker results.
     */
    final int MAX_SRC = 9;

    /**
     * Uploads the local file at src to the token's bucket under the object name filename, and
     * calls sendTextAndResDir2Db once every file of the submit has succeeded.
     */
    private void putFileToOss(String src, final String filename, OssTokenBean ossTokenBean) {
        final OSSClient oss = OssClientFactory.createClient(this, ossTokenBean);
        // This submit's counter and total, so that an upload still running from an earlier submit
        // counts toward its own.
        final AtomicInteger uploaded = submitFilePosition;
        // Read when the upload starts, so for a three-image submit total is 3 and the third
        // success triggers the post.
        final int total = dealedPaths.size();

        final PutObjectRequest put = new PutObjectRequest(ossTokenBean.getBucket(), filename, src);
        //本地上传进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.t("PutObject").d("currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The work in both callbacks is posted with runOnUiThread because it touches the dialog
        // and, through sendTextAndResDir2Db, the views.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>()

        {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.t("PutObject").d("UploadSuccess");

                Logger.t("ETag").d(result.getETag());
                Logger.t("RequestId").d(result.getRequestId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Exact equality means only the success that completes the set sends the
                        // post; after any failure the count stays below total, so nothing is
                        // posted for that submit.
                        if (uploaded.incrementAndGet() == total) {
                            sendTextAndResDir2Db();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("ErrorCode" + serviceException.getErrorCode());
                    Logger.e("RequestId" + serviceException.getRequestId());
                    Logger.e("HostId" + serviceException.getHostId());
                    Logger.e("RawMessage" + serviceException.getRawMessage());
                }
                // A failed file dismisses the dialog, but the other uploads of the same submit are
                // not cancelled.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        setContentView(R.layout.activity_publish_dynamic);
        StatusBarCompat.setStatusBarColor(PublishDynamicActivity.this, getResources().getColor(R.color.white));
        context = this;

        initView();
        initListener();
        initData();
    }

    /**
     * Loads images passed by the caller: "srcPathList" fills resList and "selectedMediaLocal"
     * holds the matching picker entries. Both are cut to MAX_SRC, so 12 passed paths leave tiles
     * for only the first 9.
     */
    void initData() {
        Intent intent = getIntent();

        ArrayList<String> compressPathList = intent.getStringArrayListExtra("srcPathList");
        ArrayList<LocalMedia> selectList = new ArrayList<>();
        // A missing "selectedMediaLocal" extra becomes an empty list, so the size check and
        // adapter calls below need no null check.
        if (null == (selectList = intent.getParcelableArrayListExtra("selectedMediaLocal"))) {
            selectList = new ArrayList<>();
        }
        if (compressPathList != null) {
            resList.addAll(compressPathList);
            if (resList.size() > MAX_SRC) {
                resList = resList.subList(0, MAX_SRC);
            }
        }
        // The selected media are cut with the tiles, so the picker reopens with what they show.
        if (selectList.size() > MAX_SRC) {
            selectList.subList(MAX_SRC, selectList.size()).clear();
        }

        // The adapter is built only once; on a later call only the selected media are replaced and
        // the grid is refreshed.
        if (resItemAdapter == null) {
            resItemAdapter = new ResItemAdapter(context, resList);
            resItemAdapter.setSelectedMedias(selectList);
            resRv.setAdapter(resItemAdapter);
        } else {
            resItemAdapter.setSelectedMedias(selectList);
            resItemAdapter.notifyDataSetChanged();
        }
    }

    void initListener() {
        findViewById(R.id.cancel_publish_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitDynamicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing needs at least one image or some non-blank text; whitespace-only text
                // with no image is rejected here.
                if (resList.isEmpty() && text_dynamicEt.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    prepareData();
                }
            }
        });


    }

    void initView() {
        submitDynamicTv = findViewById(R.id.submit_dynamic_tv);
        text_dynamicEt = findViewById(R.id.send_sentence_edittext);
        resRv = findViewById(R.id.edit_dynamic_res_rv);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        resRv.setLayoutManager(layoutManager);
        resRv.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { //进行处理
            // Only picture selector results are handled; a cancelled pick leaves the current tiles
            // untouched.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                ArrayList<LocalMedia> selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                if (!selectList.isEmpty()) { //加载
                    // A non-empty pick replaces the current tiles instead of adding to them.
                    resList.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        String path = "";
                        //已压缩且有压缩路径时用压缩结果，否则用原路径
                        if (selectList.get(i).isCompressed()) {
                            if (!selectList.get(i).getCompressPath().isEmpty()) {
                                path = selectList.get(i).getCompressPath();
                            } else {
                                path = selectList.get(i).getPath();
                            }
                        } else {
                            path = selectList.get(i).getPath();
                        }
                        // Stops at MAX_SRC, so picking 11 images keeps the first 9.
                        if (resList.size() == MAX_SRC) break;
                        resList.add(path);
                    }
                    // Drops the picker entries past the kept tiles, so with 11 picked entries
                    // indexes 9 and 10 are removed and both lists hold 9.
                    selectList.subList(resList.size(), selectList.size()).clear();
                    resItemAdapter.setSelectedMedias(selectList);
                    resItemAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "资源不存在！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //把文件上传服务器，阿里云
    void prepareData() {
        // One dialog is created lazily and reused across submits; it stays up until the post
        // finishes or an upload or request fails.
        if (null == dialog) {
            dialog = new ProgressDialog(context);
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在上传中...");
        dialog.show();

        int[] wh;
        dealedPaths.clear();
        postParams.clear();
        if (!resList.isEmpty()) {
            uploadList = new ArrayList<>(resList);
            Collections.reverse(uploadList);
            // With tiles A, B, C, uploadList is C, B, A, so dealedPaths.get(0) names C's object
            // and dealedPaths.get(2) names A's.
            for (int i = 0; i < uploadList.size(); i++) {
                //判断宽高
                wh = FileUtil.getImageWidthHeight(uploadList.get(i));
                int width = wh[0];
                int height = wh[1];
                String timedir = TimeUtil.getNowTimeStr() + "/";
                String userID = UserController.instance.getUser().getId() + "/";
                String fileName = UUID.randomUUID().toString();
                String wh_str = "_" + width + "_" + height;

                // The name has the form dynamic/<time>/<user id>/<uuid>_<width>_<height>.jpg; a
                // 1080 by 1920 image ends in _1080_1920.jpg, and the random UUID keeps names of
                // the same user and time apart.
                String filename = "dynamic/" + timedir + userID + fileName + wh_str + ".jpg";
                dealedPaths.add(filename);
                // new String gives each image a distinct key instance, which the IdentityHashMap
                // needs to hold one "img[]" entry per file. The value is the bare object name
                // until sendTextAndResDir2Db replaces it with a full URL.
                postParams.put(new String(resParamsKey), dealedPaths.get(i));

            }
            // The upload starts only after every object name exists, because prepareToken's
            // callback walks dealedPaths by index.
            prepareToken();
        } else {
            // Text-only posts skip the token request and the uploads and go straight to the
            // publish request.
            sendTextAndResDir2Db();
        }
    }

    //准备开始上传
    void prepareToken() {
        // Reset before the token request, so the first success of this round counts up from 0.
        submitFilePosition = new AtomicInteger(0);

        //1.请求token
        Type type = new TypeToken<OssTokenBean>() {
        }.getType();
        // A new token is requested on every submit; the stored tokenBean is only overwritten,
        // never checked for reuse.
        OkHttpClientManager.getmInstance().getNet(AppConfig.baseUrl + "api/oss-token", type, new OkHttpClientManager.HttpCallBack<OssTokenBean>() {

            @Override
            public void onResponse(final OssTokenBean response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tokenBean = response;
                        // Starts every put in this loop without waiting for earlier ones, pairing
                        // uploadList.get(i) with dealedPaths.get(i); the successes can therefore
                        // arrive in any order.
                        for (int i = 0; i < dealedPaths.size(); i++) {
                            putFileToOss(uploadList.get(i), dealedPaths.get(i), tokenBean);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    //参数都齐了(所有文件资源都已上传到阿里云)，发给服务器
    void sendTextAndResDir2Db() {
        /**
         * content ，resdir
         */
        if (!text_dynamicEt.getText().toString().trim().isEmpty()) {
            // The raw text, not the trimmed one, is sent under "content"; blank text adds no
            // entry.
            postParams.put("content", text_dynamicEt.getText().toString());
        }

        if (postParams != null) {
            Iterator<String> iterator = postParams.keySet().iterator();
            // Index into dealedPaths for the next "img[]" entry met in the loop, so N image
            // entries take names 0 through N-1.
            int next = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The "img[]" fields go out in the map's own order, so each in turn gets the full
                // URL under RES_BASE_URL of the next object name, and the post keeps the order of
                // the uploads. Replacing the value of an existing key is not a structural change,
                // so the iteration and that order stay valid.
                if (!key.equals("content")) {
                    postParams.put(key, AppConfig.RES_BASE_URL + "/" + dealedPaths.get(next++));
                }
            }
            // Sends the form as multipart. On success the activity closes; on failure the dialog
            // is dismissed and the user stays on the page with the tiles and text still in place.
            OkHttpClientManager.getmInstance().postMultiNet(AppConfig.baseUrl + "api/cli/dynamic/release",
                    postParams, new OkHttpClientManager.HttpCallBack<String>() {

                        @Override
                        public void onFailure(int errorCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(String response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            });
                        }
                    });
        } else {
            Toast.makeText(context, "请添加内容后再发布！", Toast.LENGTH_LONG).show();
        }

    }
}
