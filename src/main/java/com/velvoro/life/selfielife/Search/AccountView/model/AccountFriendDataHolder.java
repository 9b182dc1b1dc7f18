/*
 * Holds one account entry parsed by Gson from JSON, pairing profile fields with two
 * follower-status strings. Gson fills the private fields through their SerializedName keys, and
 * the getters and setters then read or replace each value on that instance.
 */
package com.velvoro.life.selfielife.Search.AccountView.model;

import com.google.gson.annotations.SerializedName;

public class AccountFriendDataHolder {

    private static final String TAG = "AccountFriendDataHolder";
    @SerializedName("full_name")
    private String name;
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("username")
    private String username;
    /**
     * This field takes the JSON key search_id rather than user_id, so getId and getUser_id can
     * return different values for the same entry.
     */
    @SerializedName("search_id")
    private String id;
    @SerializedName("profile_picture")
    private String imageurl;
    @SerializedName("from_user_id")
    private String from_user_id;
    /**
     * Both follower statuses stay raw strings exactly as the JSON supplies them.
     */
    @SerializedName("from_follower_status")
    private String from_follower_status;
    @SerializedName("to_follower_status")
    private String to_follower_status;
    /**
     * The annotation still binds to update_record across the blank line.
     */
    @SerializedName("update_record")

    private String update_record;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getUsername() {
        return username;
    }
    /**
     * Despite its spelling, this setter writes the same username field that getUsername returns
     * and Gson fills.
     */
    public void setUserame(String userame) {
        this.username = userame;
    }
    public String getImageurl() {
        return imageurl;
    }
    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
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
    public String getUpdate_record() {
        return update_record;
    }
    public void setUpdate_record(String update_record) {
        this.update_record = update_record;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }


}
