/*
 * Gson model of one blocked user: full name, username, user id and picture, each a String that
 * stays null if its key is absent, and read-only after parsing.
 */
package com.velvoro.life.selfielife.profile.BlockUser.model;

import com.google.gson.annotations.SerializedName;

public class BlockListDataHolder {
    @SerializedName("full_name")
    private String full_name;

    @SerializedName("username")
    private String userName;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("profile_picture")
    private String profilePicture;

    public String getFull_name() {
        return full_name;
    }

    public String getUserName() {
        return userName;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getProfilePicture() {
        return profilePicture;
    }
}
