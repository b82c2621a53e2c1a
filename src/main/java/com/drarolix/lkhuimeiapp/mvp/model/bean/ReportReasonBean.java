/*
 * One report reason as an item for a multi-type list adapter, with a selection flag, an id, a text
 * and six fields typed as Object. getItemType returns a fixed value, so every instance reports the
 * same item type. Each field has a plain getter and setter.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReportReasonBean implements MultiItemEntity {

    /**
     * setSelect only stores this item's flag; clearing the selection on other items is left to the
     * caller.
     */
    private boolean select;

    private int report_id;
    private String report_text;
    /**
     * Typed as Object and null by default, so callers must check the runtime type before using
     * these values.
     */
    private Object sort;
    private Object lrsj;
    private Object lrzh;
    private Object zt;
    private Object bz;
    private Object gxsj;


    @Override
    public int getItemType() {
        return 0;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getReport_id() {
        return report_id;
    }

    public void setReport_id(int report_id) {
        this.report_id = report_id;
    }

    public String getReport_text() {
        return report_text;
    }

    public void setReport_text(String report_text) {
        this.report_text = report_text;
    }

    public Object getSort() {
        return sort;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    public Object getLrsj() {
        return lrsj;
    }

    public void setLrsj(Object lrsj) {
        this.lrsj = lrsj;
    }

    public Object getLrzh() {
        return lrzh;
    }

    public void setLrzh(Object lrzh) {
        this.lrzh = lrzh;
    }

    public Object getZt() {
        return zt;
    }

    public void setZt(Object zt) {
        this.zt = zt;
    }

    public Object getBz() {
        return bz;
    }

    public void setBz(Object bz) {
        this.bz = bz;
    }

    public Object getGxsj() {
        return gxsj;
    }

    public void setGxsj(Object gxsj) {
        this.gxsj = gxsj;
    }
}
