/*
 * Holds one notification entry parsed from JSON, with each field filled by Gson from the key named
 * in its @SerializedName annotation. Every field is a String, including the status and
 * elapsed-time values, so callers compare or parse them as text. Most getters and setters take
 * their names from the JSON key in snake_case rather than from the field, so getFrom_user_id reads
 * fromUserId and setTo_Thumb writes postThumbImage1.
 */
package com.velvoro.life.selfielife.notification.model;

import com.google.gson.annotations.SerializedName;

public class NotificationYouDataHolder {

    private final static String TAG = NotificationYouDataHolder.class.getSimpleName();
    @SerializedName("from_user_id")
    private String fromUserId;
    @SerializedName("to_user_id")
    private String toUserId;
    @SerializedName("notification_id")
    private String notificationId;
    @SerializedName("notification_purpose")
    private String notificationPurpose;
    @SerializedName("from_follower_status")
    private String fromFollowerStatus;
    @SerializedName("to_follower_status")
    private String toFollowerStatus;
    @SerializedName("update_record")
    private String updateRecord;
    @SerializedName("id")
    private String id;
    @SerializedName("post_id")
    private String postId;
    /**
     * The JSON key post_media_thumb lands in postThumbImage1, which is read through get_To_Thumb
     * and written through setTo_Thumb.
     */
    @SerializedName("post_media_thumb")
    private String postThumbImage1;
    @SerializedName("from_full_name")
    private String fullName;
    /**
     * name holds the from_username key, which is separate from the plain username key stored in
     * the username field below, so the two can differ for the same entry.
     */
    @SerializedName("from_username")
    private String name;
    @SerializedName("from_profile_picture")
    private String imageurl;
    @SerializedName("post_user_id")
    private String postUserId;
    /**
     * timeElapased takes added_since while notificationTime takes notification_added_since; both
     * are kept exactly as the text received.
     */
    @SerializedName("added_since")
    private String timeElapased;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("username")
    private String username;

    @SerializedName("notification_added_since")
    private String notificationTime;

    @SerializedName("seen_status")
    private String seenStatus;


    /**
     * Gson creates instances through this no-argument constructor and sets the fields directly by
     * reflection, so parsing does not go through the setters.
     */
    public NotificationYouDataHolder() {

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns userId, filled from the user_id key, which is a separate field from fromUserId,
     * toUserId and postUserId.
     */
    public String getUser_id() {
        return userId;
    }

    public void setUser_id(String name) {
        this.userId = name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String get_To_Thumb() {
        return postThumbImage1;
    }

    public void setTo_Thumb(String to_Thumb) {
        this.postThumbImage1 = to_Thumb;
    }

    public String getFrom_user_id() {
        return fromUserId;
    }

    public void setFrom_user_id(String from_user_id) {
        this.fromUserId = from_user_id;
    }

    public String getTo_user_id() {
        return toUserId;
    }

    public void setTo_user_id(String to_user_id) {
        this.toUserId = to_user_id;
    }

    public String getNotification_purpose() {
        return notificationPurpose;
    }

    public void setNotification_purpose(String notification_purpose) {
        this.notificationPurpose = notification_purpose;
    }

    public String getFrom_follower_status() {
        return fromFollowerStatus;
    }

    public void setFrom_follower_status(String from_follower_status) {
        this.fromFollowerStatus = from_follower_status;
    }

    public String getTo_follower_status() {
        return toFollowerStatus;
    }

    public void setTo_follower_status(String to_follower_status) {
        this.toFollowerStatus = to_follower_status;
    }

    public String getUpdate_record() {
        return updateRecord;
    }

    public void setUpdate_record(String update_record) {
        this.updateRecord = update_record;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_id() {
        return postId;
    }

    public void setPost_id(String post_id) {
        this.postId = post_id;
    }

    public String getFull_name() {
        return fullName;
    }

    public void setFull_name(String full_name) {
        this.fullName = full_name;
    }

    public String getPost_user_id() {
        return postUserId;
    }

    public void setPost_user_id(String post_user_id) {
        this.postUserId = post_user_id;
    }

    public String getTimeElapased() {
        return timeElapased;
    }

    public void setTimeElapased(String timeElapased) {
        this.timeElapased = timeElapased;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Returns the raw seen_status text with no conversion to a boolean; it is null when the key
     * was absent or null in the JSON.
     */
    public String getSeenStatus() {
        return seenStatus;
    }

    public void setSeenStatus(String seenStatus) {
        this.seenStatus = seenStatus;
    }



}
