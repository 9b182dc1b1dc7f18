/*
 * A plain bean for one group, filled by setters on a default instance; GroupList_Adapter reads its
 * name and picture. Every field is a String, including total_member and notification, so counts
 * and flags need parsing by callers.
 */
package com.velvoro.life.selfielife.chat.view.MessageForwordList.model;

public class GroupList {
    /**
     * id and group_id are separate fields with their own accessors; nothing here keeps them equal.
     */
    private String id;
    private String group_id;
    private String name;
    private String user_id;
    private String picture;
    private String notification;
    private String total_member;
    private String timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * user_id can be set but has no getter here.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getTotal_member() {
        return total_member;
    }

    public void setTotal_member(String total_member) {
        this.total_member = total_member;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
