/*
 * A plain bean for one person in the new-message list: id as an int, the rest as Strings, filled
 * through setters on a default instance; it is not Parcelable, so it cannot go into Intent extras
 * as is.
 */
package com.velvoro.life.selfielife.chat.NewMessageChat.model;

public class ChatNewList {
    private int id;
    private String fullname;
    private String username;
    private String picture;
    private String timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
