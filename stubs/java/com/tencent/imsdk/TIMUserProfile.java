// Stand-in for the Tencent IM SDK: a user as the IM service knows them.
package com.tencent.imsdk;

public class TIMUserProfile {
    private String identifier;
    private String nickName;
    private String faceUrl;

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl == null ? "" : faceUrl;
    }
}
