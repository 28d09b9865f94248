/*
 * Shows one feed post passed in through the launching Intent as a serialized DynamicItem: the
 * author header, the text, a three-column image grid, a horizontal strip of users who liked it,
 * and its comments, with an input box for new comments or replies. onCreate binds the views, then
 * the listeners, then calls initData, which pull-to-refresh also reruns and which starts the
 * image, like and comment loads. Comments are fetched through OkHttpClientManager and likes
 * through a direct OkHttp call. Both fetch 20 items per page and keep requesting further pages,
 * merging the results on the UI thread into list fields. Leaving through back hands the like
 * count, the like flag and the comment count to the caller as the activity result, while a delete
 * returns only the removed position.
 */
package com.app.chuanghehui.social.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.chuanghehui.R;
import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.commom.base.BaseActivity;
import com.app.chuanghehui.commom.utils.BannerRouter;
import com.app.chuanghehui.commom.utils.DisplayUtils;
import com.app.chuanghehui.commom.utils.UserController;
import com.app.chuanghehui.social.net.OkHttpClientManager;
import com.app.chuanghehui.social.utils.GlideSimpleLoader;
import com.app.chuanghehui.social.widget.SoftKeyboardStateHelper;
import com.app.chuanghehui.social.zone.adapter.DynamicCommentAdapter;
import com.app.chuanghehui.social.zone.adapter.LikedMemAdapter;
import com.app.chuanghehui.social.zone.adapter.ResDeItemAdapter;
import com.app.chuanghehui.social.zone.model.Author;
import com.app.chuanghehui.social.zone.model.Comments;
import com.app.chuanghehui.social.zone.model.DynamicItem;
import com.app.chuanghehui.social.zone.model.DynamicZone;
import com.app.chuanghehui.social.zone.model.Likes;
import com.app.chuanghehui.social.zone.model.Resources;
import com.app.chuanghehui.ui.activity.login.GuestModeActivity;
import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.chuanghehui.ui.view.roundimage.CircleImageView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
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

public class DynamicDetailActivity extends BaseActivity {
    RecyclerView commentRv, dynamicResRv, lickedRv;
    DynamicCommentAdapter dynamicCommentAdapter;
    ResDeItemAdapter resDeItemAdapter;
    DynamicItem dynamicItem;
    ImageWatcherHelper iwHelper;
    OkHttpClient client;
    Gson gson;
    SwipeRefreshLayout dynamicSR;
    NestedScrollView sc_view;
    LinearLayout ll_content_liked;
    LinearLayout ll_content_comment;
    LinearLayout ll_dynamic_content;
    TextView dynamic_del;
    CircleImageView avatar;
    TextView name;
    TextView is_friend;
    TextView title;
    TextView add_friend;
    TextView content;
    TextView likedNum;
    TextView commendNum;
    EditText comment_inputEt;
    TextView beLike_tv;
    ImageView moreLikedIV;
    Context context;
    /**
     * Read from the Intent extras in initData, these two flags choose whether the header shows the
     * delete action, the friend badge or the add-friend link.
     */
    private boolean isMe;
    private boolean isFriend;
    /**
     * Set from the isClickComment extra; when true, initData opens the keyboard on the comment box
     * at once, or sends a guest to the guest screen.
     */
    private boolean isClickComment;
    InputMethodManager imm; // 输入法管理器

    /**
     * Like count returned to the caller. It is 0 until the likes load, is then set to the number
     * of likes kept from the fetched pages, and moves by one after a like toggle succeeds.
     */
    private int liked = 0;

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * Comment count returned to the caller; it always equals the number of comments loaded so far.
     */
    private int commended = 0;

    public int getCommended() {
        return commended;
    }

    public void setCommended(int commended) {
        this.commended = commended;
    }

    /**
     * Id of the comment being replied to. An empty value makes the next sent comment top-level,
     * because sendComment adds comment_id only when this is non-empty.
     */
    String commend_id = "";

    public void setCommend_id(String commend_id) {
        this.commend_id = commend_id;
    }

    String getCommend_id() {
        return commend_id;
    }

    //评论
    List<Comments> commentsList = new ArrayList<>();
    /**
     * Last comment page requested. The asynchronous response handler reads it to decide whether to
     * clear the list and which page to request next.
     */
    private int currentCommentPage = 1;
    /**
     * Paging data from the latest likes response, parsed on the OkHttp callback thread. Its to and
     * total values decide whether another likes page is fetched.
     */
    DynamicZone dynamicLikes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        setStatusBarColor();
        context = this;
        // Order matters: initView creates the image watcher that the grid adapter needs and the
        // input method manager, initListener needs the bound views, and initData fills them.
        initView();
        initListener();
        initData();
    }

    void initView() {
        dynamicSR = findViewById(R.id.dynamicSR);
        dynamicSR.setNestedScrollingEnabled(true);
        sc_view = findViewById(R.id.sc_view);
        ll_content_liked = findViewById(R.id.ll_content_liked);
        ll_content_comment = findViewById(R.id.ll_content_comment);
        ll_dynamic_content = findViewById(R.id.ll_dynamic_content);
        dynamic_del = findViewById(R.id.dynamic_del);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        is_friend = findViewById(R.id.is_friend);
        title = findViewById(R.id.title);
        add_friend = findViewById(R.id.add_friend);
        content = findViewById(R.id.content);
        likedNum = findViewById(R.id.likedNum);
        commendNum = findViewById(R.id.commendNum);
        comment_inputEt = findViewById(R.id.comment_inputEt);
        comment_inputEt.clearFocus();
        beLike_tv = findViewById(R.id.beLike_tv);
        moreLikedIV = findViewById(R.id.moreLikedIV);
        dynamicResRv = findViewById(R.id.dynamicResRv);
        // The post's images are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        dynamicResRv.setLayoutManager(gridLayoutManager);
        initImageWatcher();
        initInputMethod(context);
    }

    void initListener() {
        // Refreshing reruns all of initData, which rebinds from the same Intent extras and reloads
        // likes and comments from page 1.
        dynamicSR.setOnRefreshListener(() -> {
            initData();
        });
        moreLikedIV.setOnClickListener(v -> {
            // Passes the whole accumulated likes list, not just the trimmed strip, along with its
            // size.
            startActivity(new Intent(context, LikedListActivity.class).putParcelableArrayListExtra("likesList", intentLikesList).putExtra("likesNum", intentLikesList.size()));
        });

        avatar.setOnClickListener(v -> {
            if (author == null) {
                return;
            }
            BannerRouter.openUserPage(context, String.valueOf(author.getId()));
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            dataBack2Activity();
        });
        //发送评论
        comment_inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's send action submits. The text is trimmed, so input made only
                // of spaces is refused with a toast. Returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String comment = comment_inputEt.getText().toString().trim();
                    if (!comment.equals("")) {
                        sendComment(comment);
                        hideKeyBoard(comment_inputEt);
                    } else {
                        Toast.makeText(context, "评论不能为空！", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
        //判断游客还是会员
        comment_inputEt.setOnFocusChangeListener((view, hasFocus) -> {
            // Guests cannot comment: the box gives up focus as soon as it gains it, and the guest
            // screen opens instead.
            if (hasFocus && UserController.instance.isGuest()) {
                comment_inputEt.clearFocus();
                startActivity(new Intent(context, GuestModeActivity.class));
            }
        });
        // Returning false lets touches reach the field's normal handling.
        comment_inputEt.setOnTouchListener((v, ev) -> {
            return false;
        });
        sc_view.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scrolling while typing closes the keyboard, brings back the like button and drops
            // focus, so the next tap passes through the focus check again.
            if (comment_inputEt.hasFocus()) {
                hideKeyBoard(getCurrentFocus());
                beLike_tv.setVisibility(View.VISIBLE);
                comment_inputEt.clearFocus();
            }
        });
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(sc_view);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // The like button stays hidden while the keyboard is open.
                beLike_tv.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                // If the keyboard closes some other way while the box still has focus, the same
                // cleanup as on scroll runs.
                if (comment_inputEt.hasFocus()) {
                    hideKeyBoard(getCurrentFocus());
                    beLike_tv.setVisibility(View.VISIBLE);
                    comment_inputEt.clearFocus();
                }
            }
        });
    }


    /**
     * Author of the shown post. It stays null until initData finds a DynamicItem, which is why the
     * avatar and add-friend clicks check it.
     */
    Author author;

    void initData() {
        isMe = getIntent().getBooleanExtra("isMe", false);
        isFriend = getIntent().getBooleanExtra("isFriend", false);
        // The spinner is turned off by the likes or comments callbacks, on both success and
        // failure.
        dynamicSR.setRefreshing(true);

        dynamicItem = (DynamicItem) getIntent().getSerializableExtra("DynamicItem");
        // Without a DynamicItem extra the method stops here, and nothing else is bound or loaded.
        if (dynamicItem == null) {
            return;
        }
        author = dynamicItem.getAuthor();

        Glide.with(context).load(author.getAvatar()).into(avatar);

        name.setText(author.getNickname());
        String company = author.getCompany();
        String job = author.getJob();
        // Company X and job Y give "X · Y". If only one of them is present it shows alone, and if
        // neither is present the title is cleared.
        if (company != null && !company.equals("") && job != null && !job.equals("")) {
            title.setText(company + " · " + job);
        } else if (company != null && !company.equals("")) {
            title.setText(company);
        } else if (job != null && !job.equals("")) {
            title.setText(job);
        } else {
            title.setText("");
        }
        // Text that is null, empty or only whitespace hides the content view entirely.
        if (dynamicItem.getContent() == null || dynamicItem.getContent().isEmpty() || dynamicItem.getContent().trim().equals("")) {
            content.setText("");
            content.setVisibility(View.GONE);
        } else {
            content.setText(dynamicItem.getContent());
            content.setVisibility(View.VISIBLE);
        }
        if (isMe) {
            is_friend.setVisibility(View.GONE);
            add_friend.setVisibility(View.GONE);
            dynamic_del.setVisibility(View.VISIBLE);

            // Each initData run sets a new listener here, replacing the previous one.
            dynamic_del.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定删除吗？");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    // The delete goes to the post's own path, keyed by the DynamicItem id.
                    OkHttpClientManager.getmInstance().callNetDelete(AppConfig.baseUrl + "api/cli/dynamic/" + dynamicItem.getId(), new OkHttpClientManager.HttpCallBack<String>() {
                        @Override
                        public void onFailure(int errorType) {
                            runOnUiThread(() -> Toast.makeText(context, "删除失败，请稍后重试！", Toast.LENGTH_LONG).show());
                        }

                        @Override
                        public void onResponse(String response) {
                            runOnUiThread(() -> {
                                // On success the caller gets back the clickedPosition it passed,
                                // or -1 if there was none, under delPosition. The screen then
                                // closes without going through dataBack2Activity.
                                int delPosition = getIntent().getIntExtra("clickedPosition", -1);
                                Intent data = new Intent();
                                data.putExtra("delPosition", delPosition);
                                setResult(RESULT_OK, data);
                                finish();
                            });
                        }
                    });
                });
                builder.setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            });
        } else {
            dynamic_del.setVisibility(View.GONE);
            // For a post by someone who is not a friend, the add-friend link opens the author's
            // user page, or the guest screen for guests.
            if (!isFriend) {
                is_friend.setVisibility(View.GONE);
                add_friend.setVisibility(View.VISIBLE);
                add_friend.setOnClickListener(v -> {
                    if (UserController.instance.isGuest()) {
                        startActivity(new Intent(context, GuestModeActivity.class));
                    } else {
                        if (author == null) {
                            return;
                        }
                        BannerRouter.openUserPage(context, String.valueOf(author.getId()));
                    }
                });
            } else {
                is_friend.setVisibility(View.VISIBLE);
                add_friend.setVisibility(View.GONE);
            }
        }

        //资源
        showResList(dynamicItem);
        // Likes and comments both load from page 1 here; each of their callbacks turns off the
        // refresh spinner.
        showLike(dynamicItem);
        getNetCommentDatas(1);
        //点击评论按钮，直接出现键盘

        isClickComment = getIntent().getBooleanExtra("isClickComment", false);
        // When the screen was opened from a comment button, members get the keyboard after a 500
        // ms delay, while guests are sent straight to the guest screen.
        if (isClickComment) {
            if (!UserController.instance.isGuest()) {
                comment_inputEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //显示键盘
                        showKeyBoard(comment_inputEt);
                    }
                }, 500);
            } else {
                context.startActivity(new Intent(context, GuestModeActivity.class));
            }
        }

    }

    void showResList(DynamicItem dynamicItem) {
        ArrayList<String> imgUrl = new ArrayList<>();
        // A null or empty resource list leaves the path list empty.
        if (dynamicItem.getResources() != null && dynamicItem.getResources().size() > 0) {
            for (Resources item : dynamicItem.getResources()) {
                imgUrl.add(item.getPath());
            }
        }
        // The first call creates the grid adapter over the collected paths. Later calls, such as a
        // pull-to-refresh, only notify that existing adapter.
        if (resDeItemAdapter == null) {
            resDeItemAdapter = new ResDeItemAdapter(context, imgUrl, iwHelper);
            dynamicResRv.setAdapter(resDeItemAdapter);
        } else {
            resDeItemAdapter.notifyDataSetChanged();
        }
    }

    public void getNetCommentDatas(int currentCommentPage) {
        // Stored in the field so the later callback knows which page it answered and can request
        // the next one from it.
        this.currentCommentPage = currentCommentPage;

        // The page size is fixed at 20; for example, page 2 gives "?page=2&per_page=20".
        String params = String.format(Locale.getDefault(), "?page=%d&per_page=%d", this.currentCommentPage, 20);
        String url = "api/cli/dynamic/comment/" + dynamicItem.getId() + params;

        Type type = new TypeToken<ArrayList<Comments>>() {
        }.getType();
        OkHttpClientManager.getmInstance().getNet(AppConfig.baseUrl + url, type, new OkHttpClientManager.HttpCallBack<ArrayList<Comments>>() {
            @Override
            public void onFailure(int errType) {
                runOnUiThread(() -> dynamicSR.setRefreshing(false));
            }

            @Override
            public void onResponse(ArrayList<Comments> res) {
                runOnUiThread(() -> {
                    ll_content_comment.setVisibility(View.VISIBLE);

                    // Page 1 replaces the list, so a refresh or the reload after sending a comment
                    // does not duplicate entries. Later pages append to it.
                    if (DynamicDetailActivity.this.currentCommentPage == 1) {
                        commentsList.clear();
                    }
                    commentsList.addAll(res);
                    // The count comes from the loaded comments and is written both into the item
                    // and into the field that is returned to the caller.
                    dynamicItem.setComments_count(commentsList.size());

                    setCommended(commentsList.size());

                    commendNum.setText(String.format("评论(%d)", commentsList.size()));
                    showComment();
                    // A full page may have more after it, as with the likes.
                    if (res.size() == 20) {
                        getNetCommentDatas(DynamicDetailActivity.this.currentCommentPage + 1);
                    }
                });
            }
        });
    }

    void showComment() {
        // The list view and its layout manager are looked up once, on the first call.
        if (commentRv == null) {
            commentRv = findViewById(R.id.dynamicCommentRv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            commentRv.setLayoutManager(layoutManager);
        }
        if (dynamicCommentAdapter == null) {
            dynamicCommentAdapter = new DynamicCommentAdapter(context, commentsList, comment_inputEt);
            commentRv.setAdapter(dynamicCommentAdapter);
        } else {
            dynamicCommentAdapter.notifyDataSetChanged();
        }
        // The refresh spinner is stopped each time a comment page is shown.
        dynamicSR.setRefreshing(false);
    }

    void showLike(DynamicItem dynamicItem) {
        // The like button's starting look follows the post's current like flag.
        if (dynamicItem.isIs_like()) {
            setLikedDrawable();
        } else {
            setUnLikeDrawable();
        }

        beLike_tv.setOnClickListener(v -> {
            if (UserController.instance.isGuest()) {
                startActivity(new Intent(context, GuestModeActivity.class));
            } else {
                // The drawable flips at once, before the request is sent. The flag itself changes
                // only when the server answers.
                if (!dynamicItem.isIs_like()) {
                    setLikedDrawable();
                } else {
                    setUnLikeDrawable();
                }
                String url = "api/cli/dynamic/like/" + dynamicItem.getId();
                // The same endpoint serves both like and unlike. The callbacks therefore read the
                // flag as it was before the click.
                OkHttpClientManager.getmInstance().postNet(AppConfig.baseUrl + url, null, new OkHttpClientManager.HttpCallBack() {
                    @Override
                    public void onFailure(int errType) {
                        runOnUiThread(() -> {
                            // On failure the flag is written back to its unchanged value, and the
                            // drawable that matches it is restored.
                            if (!dynamicItem.isIs_like()) {
                                dynamicItem.setIs_like(false);
                                setUnLikeDrawable();
                            } else {
                                dynamicItem.setIs_like(true);
                                setLikedDrawable();
                            }
                            Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void onResponse(Object res) {
                        runOnUiThread(() -> {
                            // On success the flag and the count flip together. For example, a post
                            // with 3 likes that was not liked becomes liked with 4.
                            if (!dynamicItem.isIs_like()) {
                                dynamicItem.setIs_like(true);
                                dynamicItem.setLikes_count(dynamicItem.getLikes_count() + 1);
                                setLiked(dynamicItem.getLikes_count());
                                likedNum.setText(String.format("点赞(%d)", dynamicItem.getLikes_count()));
                            } else {
                                dynamicItem.setIs_like(false);
                                dynamicItem.setLikes_count(dynamicItem.getLikes_count() - 1);
                                setLiked(dynamicItem.getLikes_count());
                                likedNum.setText(String.format("点赞(%d)", dynamicItem.getLikes_count()));
                            }
                            // Reloading the likes from page 1 later replaces this count with the
                            // size of the refreshed list.
                            getLikedNetDatas(1);
                        });


                    }
                });
            }
        });

        lickedRv = findViewById(R.id.lickedRv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // Reverse layout fills the horizontal strip starting from its far end.
        layoutManager.setReverseLayout(true);
        lickedRv.setLayoutManager(layoutManager);
        getLikedNetDatas(1);
    }

    void setLikedDrawable() {
        beLike_tv.setText(getResources().getString(R.string.liked_label));
        beLike_tv.setTextColor(getResources().getColor(R.color.colorAccent));

        Drawable drawable = getResources().getDrawable(R.drawable.ic_liked);
        beLike_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    void setUnLikeDrawable() {
        beLike_tv.setText(getResources().getString(R.string.like_label));
        beLike_tv.setTextColor(getResources().getColor(R.color.c999999));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_unliked);
        beLike_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    LikedMemAdapter likedMemAdapter = null;

    ArrayList<Likes> intentLikesList = new ArrayList<>();
    private int currentLikesPage = 1;

    void getLikedNetDatas(int currentLikesPage) {
        this.currentLikesPage = currentLikesPage;
        // The client and Gson are created together on the first call and reused for every later
        // page.
        if (client == null) {
            client = new OkHttpClient();
            gson = new Gson();
        }
        String params = String.format(Locale.getDefault(), "?page=%d&per_page=%d", this.currentLikesPage, 20);
        // This request is built directly, with the user's access token set as the Authorization
        // header.
        Request request = new Request.Builder().url(AppConfig.baseUrl + "api/cli/dynamic/like/" + dynamicItem.getId() + params).addHeader("Authorization", UserController.instance.getUser().getAccessToken()).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed page only stops the spinner; no retry follows.
                runOnUiThread(() -> dynamicSR.setRefreshing(false));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only status 200 is parsed. Any other status skips straight to closing the
                    // response.
                    if (response.code() == 200) {
                        String result = response.body() == null ? "" : response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataJObj = jsonObject.optJSONObject("data");
                        // The paging values come from the inner data object, and the likes array
                        // is that object's own data field.
                        dynamicLikes = gson.fromJson(dataJObj.toString(), DynamicZone.class);

                        JSONArray results = dataJObj.optJSONArray("data");
                        if (results != null) {
                            // Page 1 replaces the accumulated likes, so a refresh or a re-fetch
                            // after liking does not duplicate entries. Later pages append. The
                            // page is parsed here and joins the list on the UI thread only, which
                            // reads it there while the next page is fetched.
                            final boolean firstPage = DynamicDetailActivity.this.currentLikesPage == 1;
                            final List<Likes> page = new ArrayList<>();
                            for (int i = 0; i < results.length(); i++) {
                                Likes dataItem = gson.fromJson(results.get(i).toString(), Likes.class);
                                // Likes without a user are dropped, so the shown count can be
                                // lower than the server's total.
                                if (dataItem.getUser() != null) {
                                    page.add(dataItem);
                                }
                            }

                            runOnUiThread(() -> {
                                if (firstPage) {
                                    intentLikesList.clear();
                                }
                                intentLikesList.addAll(page);
                                dynamicSR.setRefreshing(false);
                                // With no likes kept, the whole likes section is hidden.
                                if (intentLikesList.size() == 0) {
                                    ll_content_liked.setVisibility(View.GONE);
                                } else {
                                    ll_content_liked.setVisibility(View.VISIBLE);
                                }
                                setLiked(intentLikesList.size());

                                likedNum.setText(String.format("点赞(%d)", intentLikesList.size()));
                                // The strip shows only as many avatars as fit across the screen.
                                // The full list stays in intentLikesList for the list screen.
                                int selectItemSize = calSuitableItemSize(intentLikesList.size());

                                // The strip is rebuilt from all the likes fetched so far.
                                likesList.clear();
                                likesList.addAll(intentLikesList.subList(0, selectItemSize));
                                if (likedMemAdapter == null) {
                                    likedMemAdapter = new LikedMemAdapter(context, likesList);
                                    lickedRv.setAdapter(likedMemAdapter);
                                } else {
                                    likedMemAdapter.notifyDataSetChanged();
                                }

                            });
                        }
                        // 未取完则继续请求下一页
                        if (dynamicLikes.getTo() != dynamicLikes.getTotal()) {
                            getLikedNetDatas(DynamicDetailActivity.this.currentLikesPage + 1);
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                } finally {
                    // The response is closed on every path, including parse errors.
                    response.close();
                }
            }
        });
    }

    ArrayList<Likes> likesList = new ArrayList<>();

    /**
     * Returns how many avatars fit in the strip and shows the more arrow when not all of them fit.
     * With pixel values of 44, 10 and 10 and a 360 px screen, the usable width is 340 and each
     * slot takes 54. Then 8 likes need 432, so the arrow shows and 340/54 − 1 = 5 are returned.
     * With 5 likes, 270 fits, so all 5 are returned and the arrow is hidden.
     */
    int calSuitableItemSize(int jsonArraySize) {

        int itemWidth = DisplayUtils.dp2px(context, 44);
        int itemRightMargin = DisplayUtils.dp2px(context, 10);
        int sideMargin = DisplayUtils.dp2px(context, 10);
        int needWidth = DisplayUtils.getScreenWidth(this) - sideMargin * 2;

        int countWidth = itemWidth * jsonArraySize + itemRightMargin * (jsonArraySize);
        if (needWidth < countWidth) {
            moreLikedIV.setVisibility(View.VISIBLE);
            // When the avatars overflow, the count is one fewer than the number of whole slots.
            return needWidth / (itemWidth + itemRightMargin) - 1;
        } else {
            moreLikedIV.setVisibility(View.GONE);
            return jsonArraySize;
        }
    }

    void initImageWatcher() {
        // The watcher loads images with Glide and is passed to the image grid adapter.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the on-screen back button.
        dataBack2Activity();
    }

    /**
     * 给所属页面返回数据
     */
    void dataBack2Activity() {
        // clickedPosition identifies the caller's list row, and -1 is used if it is absent.
        int clickedPosition = getIntent().getIntExtra("clickedPosition", -1);

        Intent data = new Intent();
        data.putExtra("refreshPosition", clickedPosition);
        // The counts stay 0 if the likes or comments never loaded. dynamicItem must be non-null
        // here to read the like flag.
        data.putExtra("likedNum", getLiked());

        data.putExtra("isILiked", dynamicItem.isIs_like());
        data.putExtra("commendNum", getCommended());

        setResult(RESULT_OK, data);
        finish();
    }

    void initInputMethod(Context context) {
        // 获取输入法管理器
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(final View view) {
        if (imm != null) {
            // Focus is requested first because showSoftInput acts on the focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard(final View view) {
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void sendComment(String comment) {
        HashMap<String, String> params = new HashMap<>();
        // The reply target is sent only when one has been set; otherwise the comment is posted at
        // top level.
        if (!getCommend_id().equals("")) {
            params.put("comment_id", getCommend_id());
        }
        params.put("content", comment);

        OkHttpClientManager.getmInstance().postNet(AppConfig.baseUrl + "api/cli/dynamic/comment/" + dynamicItem.getId(), params, new OkHttpClientManager.HttpCallBack<String>() {
            @Override
            public void onFailure(int errType) {
                runOnUiThread(() -> Toast.makeText(context, "评论失败，请稍后重试！", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(String res) {
                runOnUiThread(() -> {
                    // After a successful send, the box is emptied, its hint restored and the reply
                    // target reset, and the comments reload from page 1.
                    comment_inputEt.setText("");
                    comment_inputEt.setHint(context.getString(R.string.comment_hint));
                    setCommend_id("");
                    getNetCommentDatas(1);
                });
            }
        });

    }
}
