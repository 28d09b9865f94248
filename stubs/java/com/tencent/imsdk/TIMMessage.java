// Stand-in for the Tencent IM SDK: a text message of a conversation, as the IM service (the server
// stand-in) stores it. A message the service has not taken is failed; a recalled one is revoked.
package com.tencent.imsdk;

public class TIMMessage {
    long id;
    private String sender;
    private TIMUserProfile senderProfile;
    private String text;
    long time;
    private boolean self;
    boolean failed;
    boolean revoked;

    /** A message of the user's own, to send. */
    public TIMMessage(String text) {
        this.text = text;
        this.self = true;
        this.time = System.currentTimeMillis() / 1000;
    }

    public long getMsgId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isSendFail() {
        return failed;
    }

    public boolean isRevoked() {
        return revoked;
    }

    /** Deletes the message from the user's own copy of the conversation. */
    public void remove() {
        TIMManager.getInstance().ask("DELETE", "api/im/messages/" + id, null, TIMMessage.class, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage value) {
            }
        });
    }
}
