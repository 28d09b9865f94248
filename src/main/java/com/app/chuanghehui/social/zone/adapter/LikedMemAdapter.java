/*
 * Shows each like on a dynamic as a round avatar in a RecyclerView and opens that liker's user
 * page when the avatar is tapped. The constructor keeps the context and the caller's list, then
 * builds one inflater and one set of Glide options. onCreateViewHolder inflates a single-image
 * item, and onBindViewHolder loads the liker's avatar into it and sets the click handler.
 */
package com.app.chuanghehui.social.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanghehui.R;
import com.app.chuanghehui.commom.utils.BannerRouter;
import com.app.chuanghehui.social.zone.model.Likes;
import com.app.chuanghehui.social.zone.model.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class LikedMemAdapter extends RecyclerView.Adapter<LikedMemAdapter.TheViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private RequestOptions requestOptions;
    private List<Likes> datas;

    public LikedMemAdapter(Context context, List<Likes> datas) {
        this.context = context;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
        // Built once here so every bind reuses the same circle-crop options, with ic_bale_head
        // shown while an avatar loads.
        initOption();
    }

    private void initOption() {
        requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.ic_bale_head);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the size follows whatever the caller adds or removes;
        // datas must be non-null.
        return this.datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TheViewHolder holder, int position) {

        Likes likes = datas.get(position);
        // A null entry is skipped, so the row keeps whatever image and click listener it had from
        // its previous binding.
        if (likes == null) return;

        // A missing user is replaced by an empty User stored back into the Likes, so the avatar
        // load and the click handler below can call getUser() without a null check.
        if (likes.getUser() == null) {
            likes.setUser(new User());
        }
        Glide.with(context).load(likes.getUser().getAvatar())
                .apply(requestOptions)
                .into(holder.coverIV);

        holder.coverIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUser() is read at click time, so it sees the user as it is then, not as it
                // was at bind.
                BannerRouter.openUserPage(context, String.valueOf(likes.getUser().getId()));
            }
        });
    }

    @NonNull
    @Override
    public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.studio_item_image, parent, false);
        return new TheViewHolder(view);
    }

    class TheViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIV;

        private TheViewHolder(@NonNull View itemView) {
            super(itemView);
            coverIV = itemView.findViewById(R.id.item_iv);
        }
    }
}
