/*
 * Gson model of one suggested user: id, names and picture, plus follow-relation fields. The
 * identity fields are read-only, while the four relation fields have setters, so a held instance
 * can take a new follow state without parsing again.
 */
package com.velvoro.life.selfielife.profile.discoverPeople.model;

import com.google.gson.annotations.SerializedName;

public class ProfileSuggestedFriendDataHolder {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("full_name")
    private String name;

    @SerializedName("username")
    private String username;

    /**
     * "profile_picture" lands in imageUrl, as "full_name" lands in name.
     */
    @SerializedName("profile_picture")
    private String imageUrl;

    @SerializedName("from_user_id")
    private String fromUserId;

    @SerializedName("from_follower_status")
    private String fromFollowerStatus;

    @SerializedName("to_follower_status")
    private String toFollowerStatus;

    /**
     * Kept as an unparsed string; the setter replaces it as a whole.
     */
    @SerializedName("update_record")
    private String update_record;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromFollowerStatus() {
        return fromFollowerStatus;
    }

    public void setFromFollowerStatus(String fromFollowerStatus) {
        this.fromFollowerStatus = fromFollowerStatus;
    }

    public String getToFollowerStatus() {
        return toFollowerStatus;
    }

    public void setToFollowerStatus(String toFollowerStatus) {
        this.toFollowerStatus = toFollowerStatus;
    }

    public String getUpdate_record() {
        return update_record;
    }

    public void setUpdate_record(String update_record) {
        this.update_record = update_record;
    }
}
