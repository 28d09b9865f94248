/*
 * Shows incoming friend applications in a RecyclerView and lets the user accept pending ones. Each
 * bind reads a NewFriendsBean from the caller's list and shows the applicator's avatar and
 * nickname, the application text, and a status button chosen by the numeric status. Accepting
 * posts the application ID to the friend reply endpoint through OkHttpClientManager. On a
 * response, the bean's status becomes 1 on the UI thread and the list rebinds, so the row shows as
 * added. Tapping a row opens the applicator's user page.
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

import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.commom.utils.BannerRouter;
import com.app.chuanghehui.social.im.model.NewFriendsBean;
import com.app.chuanghehui.social.im.ui.activity.NewFriendsActivity;
import com.app.chuanghehui.social.net.OkHttpClientManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.app.chuanghehui.R;

import java.util.HashMap;
import java.util.List;

public class NewFriendsListAdapter extends RecyclerView.Adapter<NewFriendsListAdapter.TheViewHolder>{
	final String TAG = "NewFriendsListAdapter";
	private Context context;
	private List<NewFriendsBean> datas;
	private RequestOptions requestOptions;

	public NewFriendsListAdapter(Context context, List<NewFriendsBean> datas) {
		this.context = context;
		this.datas = datas;

		initGlideOption();
	}

	private void initGlideOption() {
		// Made once and shared by all rows: circle crop, a default avatar while loading, and a
		// separate error drawable when the avatar fails to load.
		requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_new_friend_error);
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public TheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_new_friend, parent, false);
		return new TheViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TheViewHolder holder, int position) {
		// Rows with no entry or no applicator are cleared and return early, so they show and act on
		// nothing that the recycled holder last had.
		if(datas.size() <= 0 || datas.get(position) == null || datas.get(position).getApplicator() == null) {
			// Clearing the Glide target stops a pending load for the recycled image view, and null
			// listeners drop taps meant for an earlier row.
			Glide.with(context).clear(holder.coverIV);
			holder.nameTV.setText("");
			holder.descTv.setText("");
			holder.statusTv.setText("");
			holder.statusTv.setOnClickListener(null);
			holder.itemView.setOnClickListener(null);
			return;
		}

		final NewFriendsBean data = datas.get(position);
		Glide.with(context).load(data.getApplicator().getAvatar()).apply(requestOptions).into(holder.coverIV);

		holder.nameTV.setText(data.getApplicator().getNickname());
		holder.descTv.setText(data.getApplication());

		// Status 0 is the only one with an action. Statuses 1, 2 and 3 show the added, refused and
		// expired labels in the muted colour.
		switch (data.getStatus()){
			case 0:
				holder.statusTv.setText(context.getString(R.string.friend_accept));
				holder.statusTv.setTextColor(context.getResources().getColor(R.color.col_accept_text));
				holder.statusTv.setClickable(true);

				// 点击同意好友申请
				holder.statusTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends status "1", the same value written to the bean on success, which
						// case 1 shows as added.
						HashMap<String,String> params = new HashMap();
						params.put("application_id",String.valueOf(data.getId()));
						params.put("status","1");
						OkHttpClientManager.getmInstance().postNet(AppConfig.baseUrl + "api/cli/friend/reply", params, new OkHttpClientManager.HttpCallBack<String>() {
							@Override
							public void onResponse(String response) {
								((NewFriendsActivity)context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										data.setStatus(1);
										// Rebinding every row moves this one into case 1, whose
										// label replaces the accept button.
										NewFriendsListAdapter.this.notifyDataSetChanged();
									}
								});
							}

							// On failure the status stays 0, so the accept button stays tappable
							// for another try, and a toast says that it failed.
							@Override
							public void onFailure(int code) {
								((NewFriendsActivity)context).runOnUiThread(() -> Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show());
							}
						});
					}
				});
				break;
			case 1:
				holder.statusTv.setText(context.getString(R.string.friend_added));
				holder.statusTv.setTextColor(context.getResources().getColor(R.color.line_btn));
				// Disabling clicks means an accept listener left by an earlier binding of this
				// holder does not respond here.
				holder.statusTv.setClickable(false);
				break;
			case 2:
				holder.statusTv.setText(context.getString(R.string.friend_refused));
				holder.statusTv.setTextColor(context.getResources().getColor(R.color.line_btn));
				holder.statusTv.setClickable(false);
				break;
			case 3:
				holder.statusTv.setText(context.getString(R.string.friend_expired));
				holder.statusTv.setTextColor(context.getResources().getColor(R.color.line_btn));
				holder.statusTv.setClickable(false);
				break;
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The applicator's numeric ID is passed to the router as a string.
				BannerRouter.openUserPage(context,String.valueOf(data.getApplicator().getId()));
			}
		});
	}

	class TheViewHolder extends RecyclerView.ViewHolder {
		ImageView coverIV;
		TextView nameTV;
		TextView descTv;
		TextView statusTv;
		private TheViewHolder(View itemView) {
			super(itemView);
			coverIV = itemView.findViewById(R.id.friendCoverIv);
			nameTV = itemView.findViewById(R.id.friendNameTv);
			descTv = itemView.findViewById(R.id.friendDescTv);
			statusTv = itemView.findViewById(R.id.friendStatusTv);
		}
	}


}
