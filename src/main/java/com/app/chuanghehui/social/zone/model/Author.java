package com.app.chuanghehui.social.zone.model;

import java.io.Serializable;

/**
 * The author of a post.
 */
public class Author implements Serializable {
    private int id;
    private String avatar;
    private String nickname;
    private String company;
    private String job;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCompany() {
        return company;
    }

    public String getJob() {
        return job;
    }
}
