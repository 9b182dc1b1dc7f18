/*
 * Gson model of one row of a story-hiding list: the two user ids, name, username, picture and a
 * hide status, all Strings.
 */
package com.velvoro.life.selfielife.profile.option.storySetting.model;

import com.google.gson.annotations.SerializedName;

public class HideStoryDataHolder {
    @SerializedName("from_user_id")
    private String fromUserId;

    @SerializedName("to_user_id")
    private String toUserId;

    @SerializedName("full_name")
    private String name;

    @SerializedName("username")
    private String userName;

    @SerializedName("profile_picture")
    private String imgURL;

    /**
     * JSON "hide_status" fills fromHideStatus; its setter lets the status change in place after
     * parsing, and the value is stored as given.
     */
    @SerializedName("hide_status")
    private String fromHideStatus;

    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getImgURL() {
        return imgURL;
    }

    public String getFromHideStatus() {
        return fromHideStatus;
    }

    public void setFromHideStatus(String fromHideStatus) {
        this.fromHideStatus = fromHideStatus;
    }
}
