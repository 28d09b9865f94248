// Stand-in for the Tencent IM demo's presentation module: what a chat screen hears from its
// presenter.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMMessage;
import java.util.List;

public interface ChatView {
    void showMessage(List<TIMMessage> messages);

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void onRevoke(TIMMessage message, boolean done);
}
