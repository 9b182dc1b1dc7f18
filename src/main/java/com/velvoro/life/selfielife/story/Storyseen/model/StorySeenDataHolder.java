/*
 * Gson model for one user entry, read from the JSON keys username, full_name and profile_picture.
 * It has getters only, so a field stays null when its key is missing.
 */
package com.velvoro.life.selfielife.story.Storyseen.model;

import com.google.gson.annotations.SerializedName;

public class StorySeenDataHolder {
    @SerializedName("username")
    private String userName;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("profile_picture")
    private String profilePicture;

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }
}
