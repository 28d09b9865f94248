/*
 * Manages the image grid of the publish-dynamic screen: one row per picked image path plus a
 * trailing add tile that opens the PictureSelector gallery. getItemCount adds one for the add
 * tile, and getItemViewType marks the last position as that tile. onBindViewHolder hides the tile
 * once the count reaches ten. The path list and selectedMedias are shared with the caller by
 * reference. A delete tap removes the same index from both lists, which relies on the two being in
 * the same order. The selector's result is delivered to the PublishDynamicActivity under
 * CHOOSE_REQUEST, not to this adapter.
 */
package com.app.chuanghehui.social.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanghehui.R;
import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.commom.utils.DisplayUtils;
import com.app.chuanghehui.social.utils.GlideEngine;
import com.app.chuanghehui.social.zone.ui.activity.PublishDynamicActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResItemAdapter extends RecyclerView.Adapter<ResItemAdapter.TheViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private RequestOptions requestOptions;
    private RoundedCorners roundedCorners;

    private List<String> datas;
    /**
     * Media picked in earlier gallery sessions, passed back into the selector so those picks
     * appear already checked; starts empty and can be replaced through setSelectedMedias.
     */
    private List<LocalMedia> selectedMedias = new ArrayList<>();

    /**
     * MAX_SELECT_NUM caps the gallery selection at nine. MAX_COUNT is compared against
     * getItemCount(), which includes the add tile, so a count of ten means nine images.
     */
    private final int MAX_SELECT_NUM = 9;
    private final int MAX_COUNT = 10;

    /**
     * View-type codes returned by getItemViewType; both types use the same layout and differ only
     * in which views are visible.
     */
    private final int NORMAL_VIEW = 1000;
    private final int FOOT_VIEW = 1001;

    public ResItemAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
        initOption();
    }

    private void initOption() {
        requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_default_holder).error(R.drawable.ic_default_holder);
        roundedCorners = new RoundedCorners(DisplayUtils.dp2px(context, 8.0F));
    }

    @Override
    public int getItemCount() {
        // One extra position for the add tile; with an empty list the adapter still shows that
        // single tile.
        return this.datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the add tile; for example, with 3 paths, positions 0 to 2
        // are images and 3 is the tile.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        }
        return NORMAL_VIEW;
    }

    public List<LocalMedia> getSelectedMedias() {
        return selectedMedias;
    }

    public void setSelectedMedias(List<LocalMedia> selectedMedias) {
        // Replaces the list reference outright, so later deletes edit the list the caller passed
        // in.
        this.selectedMedias = selectedMedias;
    }

    @Override
    public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_dynamic_res, parent, false);
        return new TheViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final TheViewHolder holder, final int position) {
        // Each branch sets the visibility of the views it uses, because holders are recycled
        // between the two view types.
        if (getItemViewType(position) == NORMAL_VIEW) {
            holder.delete_resIv.setVisibility(View.VISIBLE);
            holder.resAdd.setVisibility(View.GONE);
            holder.resIv.setVisibility(View.VISIBLE);
            holder.delete_resIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The emptiness check skips selectedMedias when nothing was picked through the
                    // gallery; otherwise the same index is removed from both lists.
                    if (!selectedMedias.isEmpty()) {
                        selectedMedias.remove(position);
                    }
                    datas.remove(position);
                    // A full refresh re-binds every row, so each listener captures its new
                    // position and the add tile checks the new count again.
                    notifyDataSetChanged();
                }
            });
            // Loads the path center-cropped with 8dp rounded corners, showing ic_default_holder
            // while it loads and on error.
            Glide.with(context).load(datas.get(position)).apply(requestOptions.transform(roundedCorners)).into(holder.resIv);
        } else {
            holder.delete_resIv.setVisibility(View.GONE);
            holder.resIv.setVisibility(View.GONE);
            // For example, 9 paths give a count of 10, so the tile is hidden; 8 paths give 9 and
            // the tile stays.
            if (getItemCount() >= MAX_COUNT) {
                holder.content_cv.setVisibility(View.GONE);
                holder.resAdd.setVisibility(View.GONE);
            } else {
                holder.content_cv.setVisibility(View.VISIBLE);
                holder.resAdd.setVisibility(View.VISIBLE);
                holder.resAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPic();
                    }
                });
            }
        }
    }

    private void selectPic() {

        // Both folders under AppConfig.rootPath are created before the selector opens, and mkdirs
        // also creates any missing parent folders; CustomPic is where camera captures go, through
        // setOutputCameraPath below.
        if (!new File(AppConfig.rootPath + "/CustomPic").exists()) {
            new File(AppConfig.rootPath + "/CustomPic").mkdirs();
        }
        if (!new File(AppConfig.rootPath + "/CompressPic").exists()) {
            new File(AppConfig.rootPath + "/CompressPic").mkdirs();
        }
        // The context must be a PublishDynamicActivity, or this cast throws ClassCastException.
        // getSelectedMedias() starts the selector with earlier picks checked, and maxSelectNum
        // limits that selection to nine.
        PictureSelector.create((PublishDynamicActivity) context).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.Companion.get())// 外部传入图片加载引擎
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(MAX_SELECT_NUM)
                .selectionMedia(getSelectedMedias())
                .setOutputCameraPath(AppConfig.rootPath + "/CustomPic")
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    class TheViewHolder extends RecyclerView.ViewHolder {
        CardView content_cv;
        ImageView resIv;
        ImageView delete_resIv;
        ImageView resAdd;

        private TheViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            content_cv = itemView.findViewById(R.id.resContent_cv);
            resIv = itemView.findViewById(R.id.resImage_iv);
            delete_resIv = itemView.findViewById(R.id.delteRes_iv);
            resAdd = itemView.findViewById(R.id.resAdd_iv);
        }
    }
}
