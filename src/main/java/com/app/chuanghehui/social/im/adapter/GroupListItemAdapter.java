/*
 * Shows chat groups in a RecyclerView, one row per TIMGroupBaseInfo in the list passed in. The
 * adapter keeps that list and reads it for every count and bind. Each row inflates
 * item_group_list, shows the group name, and loads the group face through Glide into a
 * circle-cropped image using one shared set of options. Tapping a row opens that group's chat
 * through ChatActivity, or shows a toast when the group has no ID.
 */
package com.app.chuanghehui.social.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanghehui.social.im.ui.activity.ChatActivity;
import com.app.chuanghehui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import java.util.List;

public class GroupListItemAdapter extends RecyclerView.Adapter<GroupListItemAdapter.TheViewHolder>{
    private List<TIMGroupBaseInfo> datas;
    private Context context;
    private LayoutInflater layoutInflater;
    private RequestOptions requestOptions;

    public GroupListItemAdapter(Context context,List<TIMGroupBaseInfo> datas) {
        this.context = context;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);

        initOption();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private void initOption() {
        // Built once in the constructor and reused for every row. This placeholder shows while a
        // face loads; it is a different drawable from the default used when a group's face URL is
        // empty.
        requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.ic_group_placeholder);
    }

    @Override
    public TheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_group_list,parent,false);

        return new TheViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TheViewHolder holder, int position) {
        final TIMGroupBaseInfo groupBaseInfo = datas.get(position);
        // 没有群头像时显示默认图片
        Glide.with(context).load(groupBaseInfo.getFaceUrl().isEmpty() ? R.drawable.ic_group_default : groupBaseInfo.getFaceUrl()).apply(requestOptions).into(holder.coverIV);
        holder.groupNameTV.setText(groupBaseInfo.getGroupName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group without an ID cannot be opened as a chat, so the tap only reports the
                // problem.
                if(groupBaseInfo.getGroupId() == null) {
                    Toast.makeText(context,"非法ID！",Toast.LENGTH_SHORT).show();
                } else {
                    ChatActivity.Companion.navToChat(context, groupBaseInfo.getGroupId(), groupBaseInfo.getGroupName() , TIMConversationType.Group);
                }
            }
        });
    }

    class TheViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIV;
        TextView groupNameTV;
        private TheViewHolder(View itemView) {
            super(itemView);
            coverIV = itemView.findViewById(R.id.groupCoverIv);
            groupNameTV = itemView.findViewById(R.id.groupNameTv);
        }
    }
}
