/*
 * Bundles the data for one community page: announcements, a list of circles, one current circle,
 * two lists of GoodsBean (returnList and postList) and a UserBean. Circles reuse
 * CircleTypeBean.ListBean, so each carries its own itemType and isSelect fields and can be
 * parcelled on its own. Getters return the stored references, and each field stays null until its
 * setter runs.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import java.util.List;

/**
 * 社区操作
 */
public class GoodsListBean {

    private List<AnnouncementBean> announcementList;
    private List<CircleTypeBean.ListBean> circleList;
    /**
     * circleMap holds a single ListBean object, not a collection or a map.
     */
    private CircleTypeBean.ListBean circleMap;
    private List<GoodsBean> returnList;

    private List<GoodsBean> postList;
    private UserBean userMap;

    public List<AnnouncementBean> getAnnouncementList() {
        return announcementList;
    }

    public void setAnnouncementList(List<AnnouncementBean> announcementList) {
        this.announcementList = announcementList;
    }

    public List<CircleTypeBean.ListBean> getCircleList() {
        return circleList;
    }

    public void setCircleList(List<CircleTypeBean.ListBean> circleList) {
        this.circleList = circleList;
    }

    public List<GoodsBean> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<GoodsBean> returnList) {
        this.returnList = returnList;
    }

    public CircleTypeBean.ListBean getCircleMap() {
        return circleMap;
    }

    public void setCircleMap(CircleTypeBean.ListBean circleMap) {
        this.circleMap = circleMap;
    }

    public List<GoodsBean> getPostList() {
        return postList;
    }

    public void setPostList(List<GoodsBean> postList) {
        this.postList = postList;
    }

    public UserBean getUserMap() {
        return userMap;
    }

    public void setUserMap(UserBean userMap) {
        this.userMap = userMap;
    }

}
