/*
 * Holds one entry of a friend or follower list for Gson to fill from JSON: each instance field is
 * bound to a JSON key by @SerializedName, and callers read or change the values through plain
 * getters and setters.
 */
package com.velvoro.life.selfielife.profile.Friends.model;

import com.google.gson.annotations.SerializedName;

public class FriendListDataHolder {
    /**
     * Gson skips static fields by default, so this constant is never read from or written to JSON.
     */
    private static final String TAG = "FriendListDataHolder";
    /**
     * The Java field name differs from the JSON key, so a field can be renamed freely, but editing
     * the annotation string changes which key fills it.
     */
    @SerializedName("profile_picture")
    private String imgURL;

    @SerializedName("full_name")
    private String Name;

    /**
     * Every field is a String; a key missing from the response leaves its field null, so readers
     * should expect null.
     */
    @SerializedName("decline_id")
    private String decline_id;


    @SerializedName("username")
    private String userName;

    /**
     * The from and to ids describe the two ends of the relation, and their follower status fields
     * mirror that pair.
     */
    @SerializedName("from_user_id")
    private String from_user_id;


    @SerializedName("to_user_id")
    private String to_user_id;

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    /**
     * Status values stay the raw server text and are never parsed or checked here.
     */
    @SerializedName("from_follower_status")
    private String from_follower_status;

    @SerializedName("to_follower_status")
    private String to_follower_status;

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String user_name) {
        this.userName = user_name;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_follower_status() {
        return from_follower_status;
    }

    public void setFrom_follower_status(String from_follower_status) {
        this.from_follower_status = from_follower_status;
    }

    public String getTo_follower_status() {
        return to_follower_status;
    }

    public void setTo_follower_status(String to_follower_status) {
        this.to_follower_status = to_follower_status;
    }

    /**
     * This field and friend_user_id below are mapped the same way as the fields above.
     */
    @SerializedName("update_record")
    private String update_record;

    public String getUpdate_record() {
        return update_record;
    }

    public void setUpdate_record(String update_record) {
        this.update_record = update_record;
    }

    @SerializedName("friend_user_id")
    private String friend_user_id;

    public String getFriend_user_id() {
        return friend_user_id;
    }

    public void setFriend_user_id(String friend_user_id) {
        this.friend_user_id = friend_user_id;
    }

    public String getDecline_id() {
        return decline_id;
    }

    public void setDecline_id(String decline_id) {
        this.decline_id = decline_id;
    }


}
