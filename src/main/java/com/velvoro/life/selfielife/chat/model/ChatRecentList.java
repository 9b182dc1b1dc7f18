/*
 * Holds one recent chat's id, full name, username, picture and timestamp. It has setters only, so
 * nothing in this class reads the values back.
 */
package com.velvoro.life.selfielife.chat.model;

public class ChatRecentList {
    private int id;
    private String fullname;
    private String username;
    private String picture;
    private String timestamp;

    public void setId(int id) {
        this.id = id;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
