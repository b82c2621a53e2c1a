/*
 * Describes a viewer whose name and avatar can be filled in from a JSON string held in userInfo.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AudienceInfo {
    public String userID;            // 用户ID
    public String userInfo;          // 用户的信息
    public String userName;          // 用户名称
    public String userAvatar;       // 用户头像

    public void transferUserInfo() {
        if (userInfo == null) {
            return;
        }
        // A missing key makes optString return an empty string, which overwrites the name or
        // avatar. Malformed JSON is only logged and leaves both fields as they were.
        try {
            JSONObject object = new JSONObject(userInfo);
            userName = object.optString("userName");
            userAvatar = object.optString("userAvatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
