/*
 * Pairs a ranking list of users with a single separate UserBean, both package-visible fields with
 * getters and setters.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import java.util.List;

public class RankingBean {
  List<UserBean> rankingList;

    public List<UserBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<UserBean> rankingList) {
        this.rankingList = rankingList;
    }

    public UserBean getUserMap() {
        return userMap;
    }

    public void setUserMap(UserBean userMap) {
        this.userMap = userMap;
    }

    /**
     * Declared after its accessors; field order has no effect on them.
     */
    UserBean userMap;

}
