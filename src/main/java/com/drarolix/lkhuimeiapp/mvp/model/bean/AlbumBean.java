/*
 * Holds one entry of the user's album (cover, video, image list, content type, video duration and
 * post id) and tells a multi-type list adapter which row layout to use. The item type is worked
 * out again on every call from post_imgs alone. Changing post_imgs through its setter therefore
 * switches the row's type.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:我的相册条目Bean
 */
public class AlbumBean implements MultiItemEntity {

    private String post_cover;
    private String post_video;
    private String post_imgs;
    private int post_id;

    public String getPost_content_type() {
        return post_content_type;
    }

    public void setPost_content_type(String post_content_type) {
        this.post_content_type = post_content_type;
    }

    public String getPost_video_time() {
        return post_video_time;
    }

    public void setPost_video_time(String post_video_time) {
        this.post_video_time = post_video_time;
    }

    private String post_content_type;
    private String post_video_time;

    public String getPost_cover() {
        return post_cover;
    }

    public void setPost_cover(String post_cover) {
        this.post_cover = post_cover;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public String getPost_imgs() {
        return post_imgs;
    }

    public void setPost_imgs(String post_imgs) {
        this.post_imgs = post_imgs;
    }

    public String getPost_video() {
        return post_video;
    }

    public void setPost_video(String post_video) {
        this.post_video = post_video;
    }

    @Override
    public int getItemType() {
        // A null or empty post_imgs yields 2, and any non-empty value, even a single character,
        // yields 1. post_video and post_content_type are never consulted.
        if (TextUtils.isEmpty(post_imgs)) {
            return 2;
        } else {
            return 1;
        }

    }
}
