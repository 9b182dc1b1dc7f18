/*
 * Holds one chat list entry as plain strings, either a group or a single user, depending on which
 * constructor builds it. Each constructor fills only its own fields and leaves the other set null.
 * All fields can be changed later through paired getters and setters.
 */
package com.velvoro.life.selfielife.chat.model;

public class ChatNewRecentDataHolder {
    String userID;
    String Username;
    String Profile_picture;
    private static final String TAG = ChatNewRecentDataHolder.class.getSimpleName();
    String GroupID;
    String GroupName;
    String Group_profile_picture;
    String Notification_status;
    /**
     * The member count is kept as a string exactly as received and is never parsed.
     */
    String total_group_member;

    /**
     * Builds a group entry, storing total_count in total_group_member; userID, Username and
     * Profile_picture stay null.
     */
    public ChatNewRecentDataHolder(String groupID, String groupName, String group_profile_picture, String notification_status, String total_count) {
        GroupID = groupID;
        GroupName = groupName;
        Group_profile_picture = group_profile_picture;
        Notification_status = notification_status;
        total_group_member = total_count;
    }

    /**
     * Builds a user entry; all five group fields stay null, so getGroupID returns null here.
     */
    public ChatNewRecentDataHolder(String userID, String username, String profile_picture) {
        this.userID = userID;
        Username = username;
        Profile_picture = profile_picture;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroup_profile_picture() {
        return Group_profile_picture;
    }

    public void setGroup_profile_picture(String group_profile_picture) {
        Group_profile_picture = group_profile_picture;
    }

    public String getNotification_status() {
        return Notification_status;
    }

    public void setNotification_status(String notification_status) {
        Notification_status = notification_status;
    }

    public String getTotal_group_member() {
        return total_group_member;
    }

    public void setTotal_group_member(String total_group_member) {
        this.total_group_member = total_group_member;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getProfile_picture() {
        return Profile_picture;
    }

    /**
     * Like every setter here, this stores the value as given, with no null or format check.
     */
    public void setProfile_picture(String profile_picture) {
        Profile_picture = profile_picture;
    }
}
