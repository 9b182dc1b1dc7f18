/*
 * Holds one entry of the home-feed header, a user with story details, as Gson maps it from JSON
 * keys such as story_id and upload_time. Every field is a string, including counts and times, and
 * each getter and setter reads or writes its field directly without checks.
 */
package com.velvoro.life.selfielife.feed.model;

import com.google.gson.annotations.SerializedName;

public class HomeHeaderDataHolder {

    private static final String TAG = HomeHeaderDataHolder.class.getSimpleName();

    @SerializedName("user_id")
    private String userId;

    @SerializedName("username")
    private String userName;

    @SerializedName("full_name")
    private String fullName;

    /**
     * Both count and total_story_count arrive as strings and are stored apart; nothing here ties
     * one to the other, so updating one leaves the other unchanged.
     */
    @SerializedName("count")
    private String count;

    @SerializedName("profile_picture")
    private String profilePicture;

    @SerializedName("story_id")
    private String storyId;

    @SerializedName("story_thumb_file_path")
    private String storyThumbFilePath;

    @SerializedName("total_story_count")
    private String totalStoryCount;

    /**
     * Stored as sent, with no parsing into a date or time, so any formatting or comparison is left
     * to the caller.
     */
    @SerializedName("upload_time")
    private String uploadTime;

    @SerializedName("seen_status")
    private String seenStatus;

    /**
     * Like seen_status, held as a raw string whose values this class does not interpret; a missing
     * key leaves it null.
     */
    @SerializedName("mute_status")
    private String muteStatus;

    public String getCount() {
        return count;
    }

    /**
     * Overwrites the value with no check that the text is numeric.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStoryThumbFilePath() {
        return storyThumbFilePath;
    }

    public void setStoryThumbFilePath(String storyThumbFilePath) {
        this.storyThumbFilePath = storyThumbFilePath;
    }

    public String getTotalStoryCount() {
        return totalStoryCount;
    }

    public void setTotalStoryCount(String totalStoryCount) {
        this.totalStoryCount = totalStoryCount;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getSeenStatus() {
        return seenStatus;
    }

    public void setSeenStatus(String seenStatus) {
        this.seenStatus = seenStatus;
    }

    public String getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(String muteStatus) {
        this.muteStatus = muteStatus;
    }

}
