// Stand-in for the Tencent IM SDK, which no registry serves for this API: the kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
