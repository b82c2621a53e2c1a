/*
 * Groups three lists for the first-level categories: category tabs (TypeListBean), circle entries
 * (ListBean) and carousel slides (CarouselListBean). Each nested class is a static data holder
 * with getters and setters. ListBean and CarouselListBean implement MultiItemEntity so a
 * multi-type list adapter can ask them for a layout type, and ListBean is also Parcelable so a
 * single circle can travel between Android components. Selection state lives in each item's own
 * select field, not in this outer class, so the lists themselves carry that UI state.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 一级分类操作
 */
public class CircleTypeBean {

    /**
     * Each list stays null until its setter runs. The getters hand back the stored reference
     * itself, so a caller that edits a returned list changes this bean's contents.
     */
    private List<TypeListBean> typeList;
    private List<ListBean> list;
    private List<CarouselListBean> carouselList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<CarouselListBean> getCarouselList() {
        return carouselList;
    }

    public void setCarouselList(List<CarouselListBean> carouselList) {
        this.carouselList = carouselList;
    }

    /**
     * One category tab. The gxsj, bz, zt, lrzh and lrsj fields are typed Object, so whatever was
     * stored, including null, comes back unchanged and any cast is left to the caller.
     */
    public static class TypeListBean {
        /**
         * gxsj : null
         * bz : null
         * zt : null
         * lrzh : null
         * lrsj : null
         * type_sort : 1
         * type_name : 全部
         * type_id : 1
         */

        private Object gxsj;
        private Object bz;
        private String follow_id;
        private Object zt;
        private Object lrzh;
        private Object lrsj;
        private int type_sort;
        private String type_name;
        private int type_id;
        /**
         * select is local state with no counterpart among the server fields listed above. It
         * starts false for every new instance, and nothing here keeps only one tab selected at a
         * time.
         */
        private boolean  select;

        public String getFollow_id() {
            return follow_id;
        }

        public void setFollow_id(String follow_id) {
            this.follow_id = follow_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        /**
         * Builds a tab with only a name. For example, new TypeListBean("x") yields type_id 0,
         * type_sort 0, follow_id null and select false.
         */
        public TypeListBean(String type_name) {
            this.type_name = type_name;
        }
        /**
         * Declaring the name constructor removes Java's implicit no-argument constructor, so this
         * one restores it for code that creates an empty instance and fills it through the
         * setters.
         */
        public TypeListBean() {
        }

        public int getType_sort() {
            return type_sort;
        }

        public void setType_sort(int type_sort) {
            this.type_sort = type_sort;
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

    /**
     * One circle entry in a list. Its layout type is not derived from its data but stored in
     * itemType, so whoever builds the list must call setItemType with the wanted code. Otherwise
     * it stays 0, which equals ITEM_TYPE_COMMON.
     */
    public static class ListBean implements MultiItemEntity, Parcelable {
        /**
         * These three layout codes (0 ordinary row, 1 banner, 2 title) are the only values the
         * class names, though setItemType accepts any int.
         */
        public static final int ITEM_TYPE_COMMON = 0;
        public static final int ITEM_TYPE_BANNER = 1;
        public static final int ITEM_TYPE_TITLE = 2;
        /**
         * Although declared first here, follow_id and post_num are written near the end of the
         * parcel. Field order in the class has no effect on the stream; only the order in
         * writeToParcel and the Parcel constructor matters.
         */
        private String follow_id;
        private int post_num;
        /**
         * circle_id : 9
         * type_id : 1
         * circle_ggimg : 公告图片
         * circle_img :
         * circle_name : 动漫
         * circle_content :
         * user_id :
         * circle_recommend : 1
         */
        private int circle_id;
        private int type_id;
        private String circle_img;
        private String circle_ggimg;
        /**
         * isSelect is a boxed Boolean, so it is null until setSelect runs, and it is not written
         * to the parcel. Unboxing the result of getSelect() without a null check throws after
         * plain construction or after unparcelling.
         */
        private Boolean isSelect;
        private String circle_name;
        private String circle_link;
        private String circle_content;
        private String user_id;
        private int circle_recommend;

        /**
         * itemType is both returned by getItemType and carried through the parcel, so a banner or
         * title row keeps its type when sent to another component.
         */
        private int itemType;

        private String gxsj;
        private String bz;
        private String zt;
        private String lrzh;
        private String lrsj;
        private int circle_sort;

        /**
         * Includes all 19 fields, isSelect among them, so the output also shows UI state that the
         * parcel drops.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "circle_id=" + circle_id +
                    ", type_id=" + type_id +
                    ", circle_img='" + circle_img + '\'' +
                    ", circle_ggimg='" + circle_ggimg + '\'' +
                    ", isSelect=" + isSelect +
                    ", circle_name='" + circle_name + '\'' +
                    ", circle_content='" + circle_content + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", circle_recommend=" + circle_recommend +
                    ", itemType=" + itemType +
                    ", circle_sort=" + circle_sort +
                    ", lrsj='" + lrsj + '\'' +
                    ", lrzh='" + lrzh + '\'' +
                    ", zt='" + zt + '\'' +
                    ", bz='" + bz + '\'' +
                    ", gxsj='" + gxsj + '\'' +
                    ", follow_id='" + follow_id + '\'' +
                    ", circle_link='" + circle_link + '\'' +
                    ", post_num=" + post_num +
                    '}';
        }

        public Boolean getSelect() {
            return isSelect;
        }

        public void setSelect(Boolean select) {
            isSelect = select;
        }

        public String getCircle_ggimg() {
            return circle_ggimg;
        }

        public void setCircle_ggimg(String circle_ggimg) {
            this.circle_ggimg = circle_ggimg;
        }

        /**
         * Any int is accepted here, and getItemType returns it unchanged with no check against the
         * three constants.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCircle_link() {
            return circle_link;
        }

        public void setCircle_link(String circle_link) {
            this.circle_link = circle_link;
        }

        public String getCircle_content() {
            return circle_content;
        }

        public void setCircle_content(String circle_content) {
            this.circle_content = circle_content;
        }

        public int getCircle_id() {
            return circle_id;
        }

        public void setCircle_id(int circle_id) {
            this.circle_id = circle_id;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getCircle_img() {
            return circle_img;
        }

        public void setCircle_img(String circle_img) {
            this.circle_img = circle_img;
        }

        public String getCircle_name() {
            return circle_name;
        }

        public void setCircle_name(String circle_name) {
            this.circle_name = circle_name;
        }

        public int getCircle_recommend() {
            return circle_recommend;
        }

        public void setCircle_recommend(int circle_recommend) {
            this.circle_recommend = circle_recommend;
        }

        public int getCircle_sort() {
            return circle_sort;
        }

        public void setCircle_sort(int circle_sort) {
            this.circle_sort = circle_sort;
        }

        public String getLrsj() {
            return lrsj;
        }

        public void setLrsj(String lrsj) {
            this.lrsj = lrsj;
        }

        public String getLrzh() {
            return lrzh;
        }

        public void setLrzh(String lrzh) {
            this.lrzh = lrzh;
        }

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        public String getGxsj() {
            return gxsj;
        }

        public void setGxsj(String gxsj) {
            this.gxsj = gxsj;
        }

        public String getFollow_id() {
            return follow_id;
        }

        public void setFollow_id(String follow_id) {
            this.follow_id = follow_id;
        }

        public int getPost_num() {
            return post_num;
        }

        public void setPost_num(int post_num) {
            this.post_num = post_num;
        }

        @Override
        public int getItemType() {
            return itemType;
        }


        /**
         * Empty constructor for building an entry field by field; isSelect stays null and itemType
         * stays 0.
         */
        public ListBean() {
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the contents flag is 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes 18 values in a fixed order that the Parcel constructor reads back one for
            // one. The stream holds no field names, so adding or moving a line on only one side
            // makes every later read pick up the wrong value.
            dest.writeInt(this.circle_id);
            dest.writeInt(this.type_id);
            dest.writeString(this.circle_img);
            dest.writeString(this.circle_ggimg);
            dest.writeString(this.circle_name);
            dest.writeString(this.circle_content);
            dest.writeString(this.user_id);
            dest.writeInt(this.circle_recommend);
            dest.writeInt(this.itemType);
            dest.writeInt(this.circle_sort);
            dest.writeString(this.lrsj);
            dest.writeString(this.lrzh);
            dest.writeString(this.zt);
            dest.writeString(this.bz);
            dest.writeString(this.gxsj);
            dest.writeString(this.follow_id);
            dest.writeString(this.circle_link);
            dest.writeInt(this.post_num);
        }

        /**
         * Mirrors writeToParcel position by position. isSelect has no slot, so it comes back null.
         */
        protected ListBean(Parcel in) {
            this.circle_id = in.readInt();
            this.type_id = in.readInt();
            this.circle_img = in.readString();
            this.circle_ggimg = in.readString();
            this.circle_name = in.readString();
            this.circle_content = in.readString();
            this.user_id = in.readString();
            this.circle_recommend = in.readInt();
            this.itemType = in.readInt();
            this.circle_sort = in.readInt();
            this.lrsj = in.readString();
            this.lrzh = in.readString();
            this.zt = in.readString();
            this.bz = in.readString();
            this.gxsj = in.readString();
            this.follow_id = in.readString();
            this.circle_link = in.readString();
            this.post_num = in.readInt();
        }

        /**
         * Android's Parcelable contract needs this static CREATOR: createFromParcel rebuilds one
         * entry, and newArray sizes the array when several entries are read from a Parcel.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    /**
     * One carousel slide. Unlike ListBean it is not Parcelable, and its item type is fixed, so
     * every slide shares one layout in a multi-type adapter.
     */
    public static class CarouselListBean implements MultiItemEntity {
        /**
         * lrsj : 2018-12-27 15:01:47
         * bz :
         * lrzh :
         * carousel_details : 商品
         * gxsj : null
         * zt : 1
         * carousel_id : 14
         * carousel_way : 2
         * carousel_sort : 1
         * carousel_url :
         * carousel_name : 热门1
         * carousel_img
         */

        private String lrsj;
        /**
         * bz, lrzh, gxsj, zt and lrsj are plain Strings here, whereas TypeListBean keeps fields
         * with the same names typed as Object.
         */
        private String bz;
        private String lrzh;
        private String carousel_details;
        private String gxsj;
        private String zt;
        /**
         * A local select flag, false by default and not tied to any server field. Nothing in this
         * class limits how many slides are selected.
         */
        private boolean  select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getCarousel_id() {
            return carousel_id;
        }

        public void setCarousel_id(int carousel_id) {
            this.carousel_id = carousel_id;
        }

        /**
         * carousel_id and carousel_sort are ints while carousel_way is a String, so comparisons on
         * carousel_way need equals rather than ==.
         */
        private int carousel_id;
        private String carousel_way;
        private int carousel_sort;
        private String carousel_url;
        private String carousel_name;

        public String getCarousel_name() {
            return carousel_name;
        }

        public void setCarousel_name(String carousel_name) {
            this.carousel_name = carousel_name;
        }

        private String carousel_img;

        public String getCarousel_img() {
            return carousel_img;
        }

        public void setCarousel_img(String carousel_img) {
            this.carousel_img = carousel_img;
        }

        /**
         * Name-only constructor: id and sort default to 0, and every other string, including
         * carousel_img and carousel_url, to null.
         */
        public CarouselListBean(String carousel_name) {
            this.carousel_name = carousel_name;
        }
        /**
         * Restores the no-argument constructor that the name constructor would otherwise suppress.
         */
        public CarouselListBean() {
        }

        public int getCarousel_sort() {
            return carousel_sort;
        }

        public void setCarousel_sort(int carousel_sort) {
            this.carousel_sort = carousel_sort;
        }

        public String getCarousel_way() {
            return carousel_way;
        }

        public void setCarousel_way(String carousel_way) {
            this.carousel_way = carousel_way;
        }

        public String getCarousel_url() {
            return carousel_url;
        }

        public void setCarousel_url(String carousel_url) {
            this.carousel_url = carousel_url;
        }

        public String getCarousel_details() {
            return carousel_details;
        }

        public void setCarousel_details(String carousel_details) {
            this.carousel_details = carousel_details;
        }

        public String getLrsj() {
            return lrsj;
        }

        public void setLrsj(String lrsj) {
            this.lrsj = lrsj;
        }

        public String getLrzh() {
            return lrzh;
        }

        public void setLrzh(String lrzh) {
            this.lrzh = lrzh;
        }

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        public String getGxsj() {
            return gxsj;
        }

        public void setGxsj(String gxsj) {
            this.gxsj = gxsj;
        }
        @Override
        public int getItemType() {
            // Always 0, the same value as ListBean.ITEM_TYPE_COMMON, though the two classes share
            // no code.
            return 0;
        }
    }
}
