/*
 * Carries a streamer's ID, name, avatar and accelerated pull-stream address, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * four strings in one fixed order, and CREATOR rebuilds instances from that stream.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主播信息
 */
public class AnchorInfo implements Parcelable {
    public String userID;            // 主播的用户ID
    public String userName;          // 主播的用户名称
    public String accelerateURL;     // 主播的加速拉流地址
    public String userAvatar;        // 主播的用户头像

    public AnchorInfo() {
    }

    /**
     * The parameter order puts userAvatar before accelerateURL, unlike the field and parcel order,
     * so callers must follow this signature rather than the declaration order.
     */
    public AnchorInfo(String userID, String userName, String userAvatar, String accelerateURL) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.accelerateURL = accelerateURL;
    }

    /**
     * Reads in exactly the order writeToParcel writes: userID, userName, accelerateURL,
     * userAvatar. Reordering either side without the other swaps values between fields.
     */
    protected AnchorInfo(Parcel in) {
        userID = in.readString();
        userName = in.readString();
        accelerateURL = in.readString();
        userAvatar = in.readString();
    }

    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel in) {
            return new AnchorInfo(in);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userID);
        parcel.writeString(userName);
        parcel.writeString(accelerateURL);
        parcel.writeString(userAvatar);
    }

    /**
     * Hashes on userID only, so userID must be set before the object goes into a hash-based
     * collection, because its hashCode is called directly.
     */
    @Override
    public int hashCode() {
        return userID.hashCode();
    }

    @Override
    public String toString() {
        return "AnchorInfo{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                ", accelerateURL='" + accelerateURL + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                '}';
    }
}
