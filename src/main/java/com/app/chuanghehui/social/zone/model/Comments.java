package com.app.chuanghehui.social.zone.model;

/**
 * A comment on a post; parent is the comment it replies to.
 */
public class Comments {
    private int id;
    private String content;
    private User user;
    private Comments parent;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public Comments getParent() {
        return parent;
    }
}
