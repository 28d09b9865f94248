package com.app.chuanghehui.social.zone.model;

import java.io.Serializable;

/**
 * An image of a post, by its address.
 */
public class Resources implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }
}
