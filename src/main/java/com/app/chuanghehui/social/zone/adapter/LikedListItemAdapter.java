/*
 * Binds a list of likes into rows showing each liker's circular avatar, nickname and friend state.
 * Each bind first clears the recycled row, then, when the like carries a user, loads the avatar,
 * makes it open that user's page, and shows either an add-friend button or a friend badge, both
 * hidden for the signed-in user. The add button sends guests to the guest-mode screen and others
 * to the friend request screen.
 */
package com.app.chuanghehui.social.zone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanghehui.commom.utils.UserController;
import com.app.chuanghehui.commom.utils.BannerRouter;
import com.app.chuanghehui.social.im.ui.activity.FriendVerifyActivity;
import com.app.chuanghehui.social.zone.model.Likes;
import com.app.chuanghehui.social.zone.model.User;
import com.app.chuanghehui.ui.activity.login.GuestModeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.app.chuanghehui.R;

import java.util.List;

public class LikedListItemAdapter extends RecyclerView.Adapter<LikedListItemAdapter.TheViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied; count and binding read it directly, so the caller must notify
     * the adapter after changing the list.
     */
    private List<Likes> datas;
    private Context context;
    private RequestOptions requestOptions;//用来设置图片加载相关 （占位图,剪切,缩放模式 等等）

    public LikedListItemAdapter(Context context, List<Likes> datas) {
        this.context = context;
        this.datas = datas;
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

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(TheViewHolder holder, int position) {
        final Likes likes = datas.get(position);
        // user and likes.getUser() are the same object; both names are used below.
        User user = likes.getUser();
        // Reset up front, so a row whose like has no user, or whose user has no friend flag, keeps
        // nothing of the user that the recycled row last showed.
        Glide.with(context).clear(holder.coverIV);
        holder.coverIV.setOnClickListener(null);
        holder.name.setText("");
        holder.is_friend.setVisibility(View.GONE);
        holder.add_friend.setVisibility(View.GONE);
        if (null != likes.getUser()) {
            Glide.with(context).load(likes.getUser().getAvatar()).apply(requestOptions).into(holder.coverIV);
            // The liker's id is turned into text before comparing with the signed-in user's id,
            // e.g. id 42 matches "42".
            final boolean isMe = String.valueOf(likes.getUser().getId()).equals(UserController.instance.getUser().getId());
            //进入个人动态界面
            holder.coverIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerRouter.openUserPage(context, String.valueOf(likes.getUser().getId()));
                }
            });
            holder.name.setText(user.getNickname());
            //渲染是否是好友
            if (user.getIs_friend() != null) {
                // Flag "0" on someone else shows the add button; any other non-null flag shows the
                // badge for others and nothing for the signed-in user. A null flag leaves both
                // hidden from the reset above.
                if (user.getIs_friend().equals("0") && !isMe) {
                    holder.is_friend.setVisibility(View.GONE);
                    holder.add_friend.setVisibility(View.VISIBLE);
                    holder.add_friend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guests go to the guest-mode screen; others open the friend request
                            // screen with the liker's id as the "identify" extra.
                            if (UserController.instance.isGuest()) {
                                context.startActivity(new Intent(context, GuestModeActivity.class));
                            } else {
                                Intent intent = new Intent(context, FriendVerifyActivity.class);
                                intent.putExtra("identify", String.valueOf(user.getId()));
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (!isMe) {
                        holder.is_friend.setVisibility(View.VISIBLE);
                        holder.add_friend.setVisibility(View.GONE);
                    } else {
                        holder.is_friend.setVisibility(View.GONE);
                        holder.add_friend.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public TheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use item_liked_list; attachToRoot is false because RecyclerView adds the view
        // itself.
        View view = layoutInflater.inflate(R.layout.item_liked_list, parent, false);
        return new TheViewHolder(view);
    }

    class TheViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIV;
        TextView name;
        TextView is_friend;
        TextView title;
        TextView add_friend;

        private TheViewHolder(View itemView) {
            super(itemView);
            // The avatar view is stored as coverIV.
            coverIV = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            is_friend = itemView.findViewById(R.id.is_friend);
            title = itemView.findViewById(R.id.title);
            add_friend = itemView.findViewById(R.id.add_friend);
        }
    }
}
