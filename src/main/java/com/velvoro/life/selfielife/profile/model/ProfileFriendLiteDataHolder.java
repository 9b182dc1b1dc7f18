/*
 * Gson model carrying just a username and the "profile_picture" value, both Strings, read-only
 * after parsing.
 */
package com.velvoro.life.selfielife.profile.model;

import com.google.gson.annotations.SerializedName;

public class ProfileFriendLiteDataHolder {
    @SerializedName("username")
    private String userName;

    @SerializedName("profile_picture")
    private String imgURL;

    public String getUserName() {
        return userName;
    }

    public String getImgURL() {
        return imgURL;
    }
}
