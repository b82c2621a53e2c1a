/*
 * Represents one announcement row with a title and an lrsj string. It also carries two local
 * boolean flags, is_manage and is_selected, which start false and are not tied to any other field.
 * It is Serializable and reports a single fixed item type to a multi-type adapter.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Description:公告条目Bean
 */
public class BillBean implements Serializable, MultiItemEntity {

        private String lrsj;
        private String announcement_title;

    private boolean is_manage;

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    private boolean is_selected;

    public boolean isIs_manage() {
        return is_manage;
    }

    public void setIs_manage(boolean is_manage) {
        this.is_manage = is_manage;
    }

    public String getAnnouncement_title() {
            return announcement_title;
        }

        public void setAnnouncement_title(String announcement_title) {
            this.announcement_title = announcement_title;
        }

        public String getLrsj() {
            return lrsj;
        }

        public void setLrsj(String lrsj) {
            this.lrsj = lrsj;
        }

    @Override
    public int getItemType() {
        // Always 0, so every announcement uses the same row layout in a multi-type adapter.
        return 0;
    }
}
