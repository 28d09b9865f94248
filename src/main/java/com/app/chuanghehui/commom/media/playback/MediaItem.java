package com.app.chuanghehui.commom.media.playback;

import java.io.Serializable;

/**
 * One lesson of a playlist: where its audio is (a URL, or a file once found downloaded), and what
 * the session and the notification show of it.
 */
public class MediaItem implements Serializable {
    private String url;
    private final String courseId;
    private final int lessonId;
    private final String title;
    private final String author;
    private final String album;

    public MediaItem(String url, String courseId, int lessonId, String title, String author, String album) {
        this.url = url;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.title = title;
        this.author = author;
        this.album = album;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getAlbum() {
        return album;
    }

    public int getItemId() {
        return lessonId;
    }
}
