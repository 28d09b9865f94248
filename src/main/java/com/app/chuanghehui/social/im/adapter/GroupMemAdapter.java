/*
 * Lists group members in a RecyclerView, one row per TIMUserProfile in the list passed in. The
 * adapter keeps that list and reads it for every count and bind. Each row shows the member's
 * nickname and face, which Glide circle-crops with one shared set of options. Only the avatar
 * responds to taps, and it opens that member's user page by IM identifier.
 */
package com.app.chuanghehui.social.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanghehui.commom.utils.BannerRouter;
import com.app.chuanghehui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public class GroupMemAdapter extends RecyclerView.Adapter<GroupMemAdapter.TheViewHolder>{
    private List<TIMUserProfile> datas;
    private Context context;
    private LayoutInflater layoutInflater;
    private RequestOptions requestOptions;

    public GroupMemAdapter(Context context , List<TIMUserProfile> datas) {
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
        // Created once in the constructor; the group default drawable stands in while each member
        // face loads.
        requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.ic_group_default);
    }

    @Override
    public TheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_group_member,parent,false);
        return new TheViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TheViewHolder holder, int position) {
        final TIMUserProfile timUserProfile = datas.get(position);
        ImageView imageView = holder.coverIV;
        Glide.with(context).load(timUserProfile.getFaceUrl()).apply(requestOptions).into(imageView);

        // A new listener is set on each bind, so a recycled avatar opens the profile of the member
        // now bound, not the one it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerRouter.openUserPage(context,timUserProfile.getIdentifier());
            }
        });

        holder.nameTV.setText(timUserProfile.getNickName());
    }

    class TheViewHolder extends RecyclerView.ViewHolder{
        ImageView coverIV;
        TextView nameTV;

        private TheViewHolder(View itemView) {
            super(itemView);
            coverIV = itemView.findViewById(R.id.memberAvatarIv);
            nameTV = itemView.findViewById(R.id.memberNameTv);
        }
    }


}
