/*
 * Holds one dynamic post as a Serializable bean: its text, author, attached resources, like and
 * comment counters, flags, and creation time in both string and numeric form. Every field has a
 * plain getter and setter, and getIs_friend is the only one that replaces null with a value.
 */
package com.app.chuanghehui.social.zone.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible; any non-null Author and Resources elements must also be Serializable for writing
     * to succeed.
     */
    private static final long serialVersionUID = 6725966949460448078L;
    private int id;
    private int uid;
    private String content;
    /**
     * The flags come in three types: int for is_show and is_review, String for is_friend, and
     * boolean for is_like, so each must be compared by its own type.
     */
    private int is_show;
    private String is_friend;
    private int comments_count;
    private int likes_count;

    private ArrayList<Resources> resources;

    private String created_at;
    private String date;
    private long created_time;
    private Author author;

    /**
     * The boolean gets the getter isIs_like, following the is-prefix convention for boolean
     * properties.
     */
    private boolean is_like;
    private int is_review;

    public Author getAuthor() {
        return author;
    }

    public int getComments_count() {
        return comments_count;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public long getCreated_time() {
        return created_time;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getIs_friend() {
        // Returns an empty string instead of null, so callers can call equals or length on the
        // result directly.
        return is_friend == null ? "" : is_friend;
    }

    public int getIs_review() {
        return is_review;
    }

    public int getIs_show() {
        return is_show;
    }

    public int getLikes_count() {
        return likes_count;
    }

    /**
     * Returns the stored list itself, which is null if it was never set; changes made through it
     * affect this item.
     */
    public ArrayList<Resources> getResources() {
        return resources;
    }

    public int getUid() {
        return uid;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public void setIs_review(int is_review) {
        this.is_review = is_review;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public void setResources(ArrayList<Resources> resources) {
        this.resources = resources;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
