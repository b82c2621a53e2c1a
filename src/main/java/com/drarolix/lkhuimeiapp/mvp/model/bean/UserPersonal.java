/*
 * Wraps one UserBean, held in userMap, together with an edition String.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

public class UserPersonal {

    UserBean userMap;
    String edition;

    public UserBean getUserMap() {
        return userMap;
    }

    public void setUserMap(UserBean userMap) {
        this.userMap = userMap;
    }

}
