/*
 * Binds chat messages to RecyclerView rows and handles user actions on them. onBindViewHolder
 * first lets each Message draw itself into the holder. It then sets the avatar: for a group chat,
 * from the sender profile through a per-sender URL cache; for a one-to-one chat, from a fixed URL.
 * It also wires the taps: avatars open user pages, the error icon resends, and long presses on a
 * bubble open the popup built by performLongClick. That menu offers resend, copy, delete and
 * recall depending on sender, send failure, age and content, and hands resend and recall to the
 * ChatPresenter. sendErrorList links binding and resending: a bind records a failed message there,
 * and a resend only goes ahead for a message found in it.
 */
package com.app.chuanghehui.social.im.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanghehui.commom.utils.BannerRouter;
import com.app.chuanghehui.commom.utils.UserController;
import com.app.chuanghehui.social.im.model.msg.Message;
import com.app.chuanghehui.social.utils.TimeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.app.chuanghehui.ui.view.roundimage.CircleImageView;
import com.app.chuanghehui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天列表适配器
 */
public class ImChatsAdapter extends RecyclerView.Adapter<ImChatsAdapter.ChatViewHolder>{

	private final String TAG = "ImChatsAdapter";

	/**
	 * The caller's list, read by reference for counts and binds; the delete action removes entries
	 * from it directly.
	 */
	private List<Message> messages;
	private Context context;

	private ChatPresenter chatPresenter;//聊天相关的Presentation,用于做数据交接
	/**
	 * Messages of bound rows whose send-error icon was visible. Resend only goes ahead for a
	 * message in this list.
	 */
	private List<Message> sendErrorList = new ArrayList<>();//发送失败信息集合
	/**
	 * Maps a sender ID to the first face URL seen for it in a group chat; later messages from that
	 * sender reuse this URL even if their profile carries another.
	 */
	private Map<String,String> idAvatarUrlMap = new HashMap<>();
	private String myAvatarUrl;
	/**
	 * Avatar of the other party in a one-to-one chat, supplied by the caller and used for every
	 * incoming row.
	 */
	private String c2cAvatarUrl;

	private RequestOptions requestOptions;
	/**
	 * Receives long presses on incoming avatars; set through setTheLeftLongClickListener.
	 */
	private TheLeftLongClickListener theLeftLongClickListener;

	private ImageWatcherHelper iwHelper;

	public ImChatsAdapter(Context context, List<Message> messages, ChatPresenter chatPresenter , String c2cAvatarUrl,ImageWatcherHelper iwHelper) {

		this.context = context;
		this.messages = messages;
		this.chatPresenter = chatPresenter;

		initOption();

		// Read once here, so rows for the user's own messages keep the avatar URL the user had
		// when the adapter was built.
		this.myAvatarUrl = UserController.instance.getUser().getAvatar();
		this.c2cAvatarUrl = c2cAvatarUrl;

		this.iwHelper = iwHelper;
    }

    //执行长按item事件
    private void performLongClick(ViewGroup performedView, Message message, ChatViewHolder viewHolder){
	    // A fresh popup menu is built for each long press. Which items it shows depends on who
	    // sent the message, whether its send failed, how old it is and what the pressed bubble
	    // contains.
	    View contentView = LayoutInflater.from(context).inflate(R.layout.popup_chat_menu, null);

        TextView sendTv = contentView.findViewById(R.id.tv_resend);
        View sendLine = contentView.findViewById(R.id.line_resend);

	    TextView copyTv = contentView.findViewById(R.id.tv_copy);
	    View copyLine = contentView.findViewById(R.id.line_copy);

	    TextView deleteTv = contentView.findViewById(R.id.tv_delete);

        TextView recallTv = contentView.findViewById(R.id.tv_recall);
        View recallLine = contentView.findViewById(R.id.line_recall);

	    // Wrap-content size lets the menu shrink to whichever items stay visible.
	    final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	    //设置菜单
	    if (message.isSelf()) {
	        //重发
	        if(message.isSendFail()){
	            // Resend shows only for the user's own messages whose send failed. Its divider
	            // line is toggled along with it so that no stray separator remains.
	            sendTv.setVisibility(View.VISIBLE);
	            sendLine.setVisibility(View.VISIBLE);
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                        // 重发消息
                        int adapterPosition = viewHolder.getAdapterPosition();
                        // The failed message is kept itself, so it is found wherever its row has
                        // moved since; the position is read at click time only to redraw the row.
                        if(sendErrorList.contains(message)){
                            chatPresenter.sendMessage(message.getTimMessage(),true);
                            //移除出发送错误列表
                            sendErrorList.remove(message);
                            notifyItemChanged(adapterPosition);
                        }
                    }
                });
            }
            else{
                sendTv.setVisibility(View.GONE);
                sendLine.setVisibility(View.GONE);
            }

            //撤回
	        if(TimeUtil.isIntervalTimeMore3Min(message.getTimMessage().timestamp() * 1000L) || message.isSendFail()){
	            // Recall is hidden when TimeUtil.isIntervalTimeMore3Min is true for the message
	            // time, or when the send failed. The SDK timestamp is multiplied by 1000L in long
	            // arithmetic before the check, e.g. 1,700,000,000 becomes 1,700,000,000,000.
	            recallTv.setVisibility(View.GONE);
	            recallLine.setVisibility(View.GONE);
            }
	        else{
	            recallTv.setVisibility(View.VISIBLE);
	            recallLine.setVisibility(View.VISIBLE);
            }
        }
	    else{
	        // Messages from others can be neither resent nor recalled.
	        sendTv.setVisibility(View.GONE);
	        sendLine.setVisibility(View.GONE);
	        recallTv.setVisibility(View.GONE);
	        recallLine.setVisibility(View.GONE);
        }

        //复制
        if( performedView.getChildAt(0) instanceof TextView){
                // Copy is offered only when the bubble's first child is a TextView. That is the
                // same child the copy action casts and reads, so the cast holds whenever the item
                // is visible.
                copyTv.setVisibility(View.VISIBLE);
                copyLine.setVisibility(View.VISIBLE);
            }
            else{
                copyTv.setVisibility(View.GONE);
                copyLine.setVisibility(View.GONE);
            }

        //复制
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            popWindow.dismiss();
                // Puts the whole text of that first child on the clipboard, not a selection.
                ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText(null,((TextView)performedView.getChildAt(0)).getText().toString()));
                Toast.makeText(context,context.getString(R.string.chat_copied),Toast.LENGTH_SHORT).show();
            }
        });

        //删除
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

                // The message leaves the adapter's list before notifyItemRemoved, so the count
                // RecyclerView sees already matches; message.remove() is then called on the
                // Message itself. The layout position is read at tap time, so it reflects where
                // the row is now.
                messages.remove(message);
                message.remove();
                notifyItemRemoved(viewHolder.getLayoutPosition());
            }
        });

        //撤回
        recallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

                // Only asks the presenter to revoke the message; the list is not changed here.
                chatPresenter.revokeMessage(message.getTimMessage());
            }
        });

        popWindow.setOutsideTouchable(true);

        // showAsDropDown with a gravity argument exists only from API 19 (KITKAT). Older devices
        // therefore place the menu with showAtLocation instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popWindow.showAsDropDown(performedView, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        } else {
            popWindow.showAtLocation(performedView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 初始化头像显示的option
     */
    private void initOption() {
        // Shared by every avatar load: circle crop, the default chat avatar both while loading and
        // on error, and disk caching of the fetched source data only.
        requestOptions = new RequestOptions().circleCrop()
                .placeholder(R.drawable.ic_chat_avatar_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.drawable.ic_chat_avatar_default);
    }

    /**
     * 将选中的文字复制到剪贴板，返回全部文字
     */
    private String getSelectText(TextView textView){
        ClipboardManager copy = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        int start = textView.getSelectionStart();
        int end = textView.getSelectionEnd();
        String result = textView.getText().toString();
        //将选中的文字，复制到剪贴板
        copy.setPrimaryClip(ClipData.newPlainText(null, result.substring(start, end)));
        return result;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setTheLeftLongClickListener(TheLeftLongClickListener theLeftLongClickListener) {
        this.theLeftLongClickListener = theLeftLongClickListener;
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder viewHolder, final int position) {
        // Keeps the get below from running on an empty list.
        if(messages.size() <= 0) return;
        final Message data = messages.get(position);
        // The Message's own showMessage binds the content first; the adapter then sets avatars,
        // names and listeners on the same holder.
        data.showMessage(viewHolder, context);

		String avatarUrl;

        // The user's own messages take the signed-in user's avatar on the right. Other messages
        // take a left avatar chosen by conversation type.
        if(data.getTimMessage().isSelf()){
			Glide.with(context).load(myAvatarUrl).apply(requestOptions).into(viewHolder.rightAvatar);
		}else {
			String idKey = data.getTimMessage().getSender();
			if(chatPresenter.getConversation().getType().equals(TIMConversationType.Group )){
				if(data.getTimMessage().getSenderProfile() != null ){
					avatarUrl = data.getTimMessage().getSenderProfile().getFaceUrl();

					// Example: the first message from sender "u1" stores URL A. A later message
					// from "u1" whose profile gives URL B still shows A.
					if(!idAvatarUrlMap.containsKey(idKey)){
						idAvatarUrlMap.put(idKey,avatarUrl);
					}
					else{
						avatarUrl = idAvatarUrlMap.get(idKey);
					}

					Glide.with(context).load(avatarUrl).apply(requestOptions).into(viewHolder.leftAvatar);
					viewHolder.leftName.setVisibility(View.VISIBLE);
					viewHolder.leftName.setText(data.getTimMessage().getSenderProfile().getNickName());
				}
				else{
					// Without a profile the row shows the default avatar and no name, not those
					// of the message it showed before.
					Glide.with(context).load((String) null).apply(requestOptions).into(viewHolder.leftAvatar);
					viewHolder.leftName.setVisibility(View.GONE);
				}
			}
			else if(chatPresenter.getConversation().getType().equals(TIMConversationType.C2C)){
				// One-to-one chats use the avatar passed to the constructor and hide the sender
				// name, as there is only one other party.
				Glide.with(context).load(c2cAvatarUrl).apply(requestOptions).into(viewHolder.leftAvatar);
				viewHolder.leftName.setVisibility(View.GONE);
			}
		}

        //发送点击错误操作
        if(viewHolder.sendError.getVisibility() == View.VISIBLE){
            // Messages are added on every bind that shows the error icon, so a message can
            // appear more than once.
            sendErrorList.add(data);
        }

        // Resend goes ahead only if an earlier bind saw this row's error icon visible and put the
        // message in sendErrorList. Each resend removes one copy of the message from that list.
        viewHolder.sendError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重发消息
                int adapterPosition = viewHolder.getAdapterPosition();
                // The message bound to this row is resent, whatever rows were inserted or removed
                // since; the position is reread at click time only to redraw the row.
                if(sendErrorList.contains(data)){
                    chatPresenter.sendMessage(data.getTimMessage(),true);
                    sendErrorList.remove(data);
                    notifyItemChanged(adapterPosition);
                }
            }
        });

        viewHolder.rightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right avatar always belongs to the signed-in user, so it opens that user's
                // page.
                BannerRouter.openUserPage(context, UserController.instance.getUser().getId());
            }
        });

        viewHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty when the conversation is neither a group nor one-to-one, and
                // openUserPage is then called with the empty string.
                String identifier = "";
                if(chatPresenter.getConversation().getType().equals(TIMConversationType.Group )){
                    // A message without its sender's profile still names the sender.
                    identifier = data.getTimMessage().getSenderProfile() != null ? data.getTimMessage().getSenderProfile().getIdentifier() : data.getTimMessage().getSender();
                }
                else if(chatPresenter.getConversation().getType().equals(TIMConversationType.C2C)){
                    identifier = data.getTimMessage().getSender();
                }
                BannerRouter.openUserPage(context,identifier);
            }
        });

        viewHolder.leftAvatar.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the press, so no click follows on the same avatar.
				theLeftLongClickListener.leftLongClick(data);
				return true;
			}
		});

        viewHolder.rightMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both bubbles open the same menu, each passing its own layout, so the copy check
                // and the popup anchor use the pressed bubble.
                performLongClick(viewHolder.rightMessage,data,viewHolder);
                return true;
            }
        });

        viewHolder.leftMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                performLongClick(viewHolder.leftMessage,data,viewHolder);
                return true;
            }
        });
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row; viewType is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
        ChatViewHolder holder = new ChatViewHolder(view);
        // Each holder gets the adapter's shared image viewer helper.
        holder.iwHelper = iwHelper;
        return holder;
    }

	public interface TheLeftLongClickListener{
		void leftLongClick(Message message);
	}
    
    /**
     * Non-static, so the constructor can use the adapter's context to set the description text
     * colour. It holds both the left and the right panels of a row.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout leftMessage;
        public TextView leftName;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sending;
        public ImageView sendError;
        public TextView rightDesc;

        public TextView systemMessage;

        public CircleImageView leftAvatar;
        public CircleImageView rightAvatar;

        public ImageWatcherHelper iwHelper;

        public ChatViewHolder(View itemView) {
            super(itemView);
            leftMessage = itemView.findViewById(R.id.leftMessage);
            leftName = itemView.findViewById(R.id.leftName);

            rightMessage = itemView.findViewById(R.id.rightMessage);

            leftPanel = itemView.findViewById(R.id.leftPanel);
            rightPanel = itemView.findViewById(R.id.rightPanel);
            sending = itemView.findViewById(R.id.sending);
            sendError = itemView.findViewById(R.id.sendError);
            rightDesc = itemView.findViewById(R.id.rightDesc);
            rightDesc.setTextColor(context.getResources().getColor(R.color.black));
            systemMessage = itemView.findViewById(R.id.systemMessage);

            leftAvatar = itemView.findViewById(R.id.leftAvatar);
            rightAvatar = itemView.findViewById(R.id.rightAvatar);
        }
    }
}
