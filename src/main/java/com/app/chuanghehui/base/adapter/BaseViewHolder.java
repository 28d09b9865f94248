package com.app.chuanghehui.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row whose view was inflated for a screen: {@link #mContext} is that screen, {@link #getActivity()}
 * the same as an Activity.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return (Activity) mContext;
    }
}
