// Stand-in for the Tencent IM SDK: a conversation with a user (C2C) or a group, whose messages the
// IM service stores.
package com.tencent.imsdk;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Fetches every stored message of the conversation in one answer, whereas the SDK's getMessage
     * takes a count and a message to page back from.
     */
    public void getMessage(TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager.getInstance().ask("GET", "api/im/messages?type=" + type.name() + "&peer=" + android.net.Uri.encode(peer), null,
            new TypeToken<List<TIMMessage>>() {}.getType(), callBack);
    }

    /** Sends the message; the service's copy gives it its id and time, a refusal marks it failed. */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type.name());
        body.addProperty("peer", peer);
        body.addProperty("text", message.getText());
        TIMManager.getInstance().ask("POST", "api/im/messages", body, TIMMessage.class, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                message.failed = true;
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage stored) {
                message.id = stored.id;
                message.time = stored.time;
                message.failed = false;
                callBack.onSuccess(message);
            }
        });
    }

    public void revokeMessage(TIMMessage message, TIMCallBack callBack) {
        TIMManager.getInstance().ask("POST", "api/im/messages/" + message.getMsgId() + "/revoke", new JsonObject(),
            TIMMessage.class, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    callBack.onError(code, desc);
                }

                @Override
                public void onSuccess(TIMMessage stored) {
                    message.revoked = true;
                    callBack.onSuccess();
                }
            });
    }
}
