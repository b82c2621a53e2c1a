/* Stand-in for Tencent IM SDK V2TIMGroupMemberInfo: built from the member's in-memory profile. */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID;
    String nickName;
    String faceUrl;

    static V2TIMGroupMemberInfo of(V2TIMUserInfo profile) {
        V2TIMGroupMemberInfo info = new V2TIMGroupMemberInfo();
        info.userID = profile.userID;
        info.nickName = profile.nickName;
        info.faceUrl = profile.faceUrl;
        return info;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    @Override
    public String toString() {
        return "V2TIMGroupMemberInfo{userID=" + userID + ", nickName=" + nickName + "}";
    }
}
