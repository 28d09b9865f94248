package com.app.chuanghehui.social.zone.model;

import java.io.Serializable;

/**
 * A user as a like or a comment shows them; is_friend is "1" for a friend of the viewer.
 */
public class User implements Serializable {
    private int id;
    private String avatar;
    private String nickname;
    private String is_friend;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIs_friend() {
        return is_friend;
    }
}
