// Stand-in for the Tencent IM SDK: a group as its list shows it.
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    private String groupId;
    private String groupName;
    private String faceUrl;
    private String groupType;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl == null ? "" : faceUrl;
    }

    /** "Public", "Private" or "ChatRoom". */
    public String getGroupType() {
        return groupType;
    }
}
