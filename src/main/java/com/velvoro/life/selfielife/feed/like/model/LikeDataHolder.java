/*
 * Gson model of one user entry in a like list: identity fields plus follow-relation fields, all
 * Strings that stay null when their keys are missing. There are no setters, so values are only
 * those parsed.
 */
package com.velvoro.life.selfielife.feed.like.model;

import com.google.gson.annotations.SerializedName;

public class LikeDataHolder {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("username")
    private String userName;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("profile_picture")
    private String profilePicture;

    /**
     * "from_user_id", "from_follower_status" and "to_follower_status" are kept as raw strings;
     * this class gives them no meaning.
     */
    @SerializedName("from_user_id")
    private String fromUserId;

    @SerializedName("from_follower_status")
    private String fromFollowerStatus;

    @SerializedName("to_follower_status")
    private String toFollowerStatus;

    @SerializedName("update_record")
    private String updateRecord;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromFollowerStatus() {
        return fromFollowerStatus;
    }

    public String getToFollowerStatus() {
        return toFollowerStatus;
    }

    public String getUpdateRecord() {
        return updateRecord;
    }
}
