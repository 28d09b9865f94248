// Stand-in for the Tencent IM demo's presentation module: loads, sends and recalls a
// conversation's messages through the IM service, answering the view on a worker thread.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import java.util.List;

public class ChatPresenter {
    private final ChatView view;
    private final TIMConversation conversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        this.conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Loads the messages once and hears nothing more, whereas the demo's presenter also registers
     * for incoming messages so that new ones reach the view.
     */
    public void start() {
        conversation.getMessage(new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.showMessage(messages);
            }
        });
    }

    /** Sends the message, or sends again one that failed (resend). */
    public void sendMessage(TIMMessage message, boolean resend) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                view.onSendMessageSuccess(sent);
            }
        });
    }

    public void revokeMessage(TIMMessage message) {
        conversation.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                view.onRevoke(message, false);
            }

            @Override
            public void onSuccess() {
                view.onRevoke(message, true);
            }
        });
    }
}
