/*
 * Plain holder for the two strings of the upload answer, with getters and setters; toString quotes
 * both and prints null for a missing one.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

/**
 * Answer of a video upload: the video address (url) and its cover picture (poster).
 */
public class UploadVideoBean {
    private String url;
    private String poster;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    @Override
    public String toString() {
        return "UploadVideoBean{url='" + url + "', poster='" + poster + "'}";
    }
}
