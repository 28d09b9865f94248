/*
 * Binds a list of comments into rows showing the author's avatar, nickname, friend state and text.
 * A reply starts its text with a tappable, colored "@nickname" of the parent comment's author.
 * Tapping a row opens a bottom action sheet that is built once and reused, offering reply, cancel
 * and, for the signed-in user's own comments, delete. Both actions call back into the hosting
 * DynamicDetailActivity, which the Context must be, through casts. Reply stores the comment id and
 * focuses the shared input field; delete sends a network DELETE, then clears that id and hands
 * re-fetching to the activity.
 */
package com.app.chuanghehui.social.zone.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.commom.utils.UserController;
import com.app.chuanghehui.commom.utils.BannerRouter;
import com.app.chuanghehui.social.im.ui.activity.FriendVerifyActivity;
import com.app.chuanghehui.social.net.OkHttpClientManager;
import com.app.chuanghehui.social.zone.model.Comments;
import com.app.chuanghehui.social.zone.model.User;
import com.app.chuanghehui.social.zone.ui.activity.DynamicDetailActivity;
import com.app.chuanghehui.ui.activity.login.GuestModeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.app.chuanghehui.ui.view.roundimage.CircleImageView;
import com.app.chuanghehui.R;

import java.util.List;
import java.util.Objects;

public class DynamicCommentAdapter extends RecyclerView.Adapter<DynamicCommentAdapter.TheViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied; count and binding read it directly, so the caller must notify
     * the adapter after changing the list.
     */
    private List<Comments> datas;
    private Context context;
    /**
     * Inflated once together with the sheet and kept so later calls can find its delete, reply and
     * cancel views again.
     */
    private View dialogContentView;
    private RequestOptions requestOptions;//用来设置图片加载相关 （占位图,剪切,缩放模式 等等）
    /**
     * Created lazily on the first row tap and reused for every later tap; only its listeners and
     * the delete visibility change per call.
     */
    private Dialog selectResDialog;
    /**
     * Input field owned by the activity; the reply action and the delete callback change its hint
     * and text.
     */
    private EditText comment_inputEt;

    /**
     * The context must be a DynamicDetailActivity, because the sheet's actions cast it to call
     * methods on that activity.
     */
    public DynamicCommentAdapter(Context context, List<Comments> datas, EditText comment_inputEt) {
        this.context = context;
        this.datas = datas;
        this.comment_inputEt = comment_inputEt;
        this.layoutInflater = LayoutInflater.from(context);
        initOption();
    }

    /**
     * 创建 RequestOptions 图片加载选项
     */
    private void initOption() {
        // Avatars are cropped to a circle, with the default avatar shown until the image loads.
        requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.ic_avatar_default);
    }

    /**
     * 显示选择框
     */
    private void showDialog(int commend_id, boolean canDelete, String commendedName) {
        // Sheet setup runs only on the first call: full display width, pinned to the bottom of the
        // window, with its own animation style.
        if (selectResDialog == null) {
            selectResDialog = new Dialog(context, R.style.CommentSheetDialog);
            dialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_comment_action, null);
            selectResDialog.setContentView(dialogContentView);
            ViewGroup.LayoutParams layoutParams = dialogContentView.getLayoutParams();
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            dialogContentView.setLayoutParams(layoutParams);
            Objects.requireNonNull(selectResDialog.getWindow()).setGravity(Gravity.BOTTOM);
            selectResDialog.getWindow().setWindowAnimations(R.style.CommentSheetDialogAnim);
        }
        // Listeners are set again on every call so they capture this row's comment id and name,
        // not those of the row tapped first; delete is shown only when canDelete is true.
        if (canDelete) {
            dialogContentView.findViewById(R.id.delete_tv).setVisibility(View.VISIBLE);
            // Delete first closes the sheet, then asks for confirmation in a separate alert before
            // any request is sent.
            dialogContentView.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectResDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确定删除吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request goes to the base URL plus api/cli/dynamic/comment/ and
                            // the id, e.g. id 57 gives .../comment/57.
                            OkHttpClientManager.getmInstance().callNetDelete(AppConfig.baseUrl + "api/cli/dynamic/comment/" + commend_id, new OkHttpClientManager.HttpCallBack<String>() {
                                // Both callbacks move their work onto the UI thread with
                                // runOnUiThread because they show a Toast or change views.
                                @Override
                                public void onFailure(int errorCode) {
                                    ((DynamicDetailActivity) context).runOnUiThread(() -> Toast.makeText(context, "删除失败，请稍后重试！", Toast.LENGTH_LONG).show());
                                }

                                @Override
                                public void onResponse(String response) {
                                    ((DynamicDetailActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On success the input is emptied and its default hint
                                            // restored, the stored reply target is cleared with an
                                            // empty string, and the activity's
                                            // getNetCommentDatas(1) is called.
                                            comment_inputEt.setText("");
                                            comment_inputEt.setHint(context.getString(R.string.comment_hint));
                                            ((DynamicDetailActivity) context).setCommend_id("");
                                            ((DynamicDetailActivity) context).getNetCommentDatas(1);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        } else {
            dialogContentView.findViewById(R.id.delete_tv).setVisibility(View.GONE);
        }
        // Reply changes the hint to name the author being answered and records the comment id on
        // the activity through setCommend_id.
        dialogContentView.findViewById(R.id.comment_tv).setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                selectResDialog.dismiss();
                comment_inputEt.setHint("回复:" + commendedName);
                // Showing the keyboard is posted 150 ms later instead of at once, so it runs after
                // the sheet's dismiss call.
                comment_inputEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((DynamicDetailActivity) context).showKeyBoard(comment_inputEt);
                    }
                }, 150);
                ((DynamicDetailActivity) context).setCommend_id(String.valueOf(commend_id));
            }
        });
        dialogContentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectResDialog.dismiss();
            }
        });
        selectResDialog.show();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(TheViewHolder holder, int position) {
        // comUser is the comment's author; the parent comment, when present, is the one being
        // replied to and supplies the @ target.
        final Comments comments = datas.get(position);
        User comUser = comments.getUser();
        User cUser = null;
        if (comments.getParent() != null) {
            cUser = comments.getParent().getUser();
        }
        // Final copy so the span's click handler can capture it.
        final User commendUser = cUser;
        // Everything below needs an author; a comment without one binds nothing and gets no row
        // click.
        if (null != comUser) {
            // The author id is turned into text before comparing with the signed-in user's id,
            // e.g. id 42 matches "42"; this flag also decides whether delete is offered.
            final boolean isMe = String.valueOf(comUser.getId()).equals(UserController.instance.getUser().getId());
            Glide.with(context).load(comUser.getAvatar()).apply(requestOptions).into(holder.avatar);
            //点击头像 进入个人动态界面
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerRouter.openUserPage(context, String.valueOf(comUser.getId()));
                }
            });
            holder.name.setText(comUser.getNickname());
            //渲染是否是好友
            if (isMe) {
                holder.is_friend.setVisibility(View.GONE);
                holder.add_friend.setVisibility(View.GONE);
            } else {
                // Friend flag "0" shows the add button, "1" shows the friend badge, and a missing
                // flag hides both; the signed-in user's own rows hide both.
                if (comUser.getIs_friend() != null) {
                    if (comUser.getIs_friend().equals("0")) {
                        holder.is_friend.setVisibility(View.GONE);
                        holder.add_friend.setVisibility(View.VISIBLE);
                        holder.add_friend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Guests are sent to the guest-mode screen; others open the friend
                                // request screen with the author id as the "identify" extra.
                                if (UserController.instance.isGuest()) {
                                    context.startActivity(new Intent(context, GuestModeActivity.class));
                                } else {
                                    Intent intent = new Intent(context, FriendVerifyActivity.class);
                                    intent.putExtra("identify", String.valueOf(comUser.getId()));
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else if (comUser.getIs_friend().equals("1")) {
                        holder.is_friend.setVisibility(View.VISIBLE);
                        holder.add_friend.setVisibility(View.GONE);
                    }
                } else {
                    holder.is_friend.setVisibility(View.GONE);
                    holder.add_friend.setVisibility(View.GONE);
                }
            }
            if (commendUser != null) {
                // Reply text is "回复@" plus the parent nickname, four spaces, then the comment
                // content.
                String temp = "回复@" + commendUser.getNickname() + "    " + comments.getContent();

                final int commendedUserId = commendUser.getId();
                commendUser.getIs_friend();
                SpannableStringBuilder style = new SpannableStringBuilder();
                style.append(temp);
                // The span runs from index 2 to 3 plus the nickname length, covering the "@" and
                // the nickname: for "Tom" that is [2, 6) over "@Tom". Tapping it opens the parent
                // author's page.
                style.setSpan(new ClickableSpan() {
                                  @Override
                                  public void onClick(View v) {
                                      BannerRouter.openUserPage(context, String.valueOf(commendedUserId));
                                  }
                              }
                        , 2
                        , 3 + commendUser.getNickname().length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The same range is colored so the tappable part stands out from the content.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#BF9351")), 2, 3 + commendUser.getNickname().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                holder.tv_comment.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tv_comment.setText(style);
            } else {
                holder.tv_comment.setText(comments.getContent());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete is offered only on the signed-in user's own comments; the author's
                    // nickname fills the reply hint.
                    showDialog(comments.getId(), isMe, comUser.getNickname());
                }
            });
        }
    }

    @Override
    public TheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use item_dynamic_comment; attachToRoot is false because RecyclerView adds the view
        // itself.
        View view = layoutInflater.inflate(R.layout.item_dynamic_comment, parent, false);
        return new TheViewHolder(view);
    }

    /**
     * Looks up each row view once so binding does not search the layout again.
     */
    class TheViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView tv_comment;
        TextView add_friend;
        TextView is_friend;
        TextView title;

        private TheViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            is_friend = itemView.findViewById(R.id.is_friend);
            title = itemView.findViewById(R.id.title);
            add_friend = itemView.findViewById(R.id.add_friend);
            tv_comment = itemView.findViewById(R.id.tv_comment);
        }
    }
}
