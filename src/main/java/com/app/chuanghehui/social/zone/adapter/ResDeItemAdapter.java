/*
 * Shows a dynamic's image URLs as center-cropped cards and opens a full-screen viewer over all of
 * them when one is tapped. The constructor reverses the caller's list in place, so both the
 * displayed order and the viewer's list are reversed from how they were passed in. The caller's
 * list also stays reversed. Each bind loads one URL with a small thumbnail first. The click
 * handler hands the tapped view and the whole URL list to the ImageWatcherHelper.
 */
package com.app.chuanghehui.social.zone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanghehui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResDeItemAdapter extends RecyclerView.Adapter<ResDeItemAdapter.TheViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private RequestOptions requestOptions;

    private List<String> datas;
    private ImageWatcherHelper iwHelper;

    public ResDeItemAdapter(Context context, List<String> datas, ImageWatcherHelper iwHelper) {
        this.context = context;
        this.datas = datas;
        this.iwHelper = iwHelper;
        // Collections.reverse changes the passed list itself, not a copy; for example, [a, b, c]
        // becomes [c, b, a] for both this adapter and the caller.
        Collections.reverse(this.datas);
        layoutInflater = LayoutInflater.from(context);
        initOption();
    }

    private void initOption() {
        requestOptions = new RequestOptions().centerCrop().optionalCenterCrop().placeholder(R.drawable.ic_place_holder_vertical).error(R.drawable.ic_place_holder_vertical);
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    @Override
    public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_detaild_res, parent, false);
        return new TheViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final TheViewHolder holder, final int position) {

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(datas.get(position));
        // Asks Glide for a preview at 10% of the target size, shown while the full image loads.
        requestBuilder.thumbnail(0.1f);
        requestBuilder
                .apply(requestOptions)
                .into(holder.resIv);
        holder.resIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseArray<ImageView> array = new SparseArray<>();
                // Maps only the tapped holder's current layout position to its view; the other
                // images get no view entry.
                array.put(holder.getLayoutPosition(), holder.resIv);
                ArrayList<Uri> list = new ArrayList<>();
                // The URI list is rebuilt on every tap from the current, already reversed data, so
                // index i here matches adapter position i and the key put into the array above.
                for (String s : datas) {

                    list.add(Uri.parse(s));
                }
                iwHelper.show(holder.resIv, array, list);
            }
        });
    }

    class TheViewHolder extends RecyclerView.ViewHolder {
        CardView content_cv;
        ImageView resIv;

        private TheViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);

            content_cv = itemView.findViewById(R.id.resContent_cv);
            resIv = itemView.findViewById(R.id.resImage_iv);
        }
    }
}
