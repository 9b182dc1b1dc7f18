/*
 * One person offered in the group member picker, made Parcelable so whole lists can travel in
 * Intent extras, as AddNewFriend does with "allList". writeToParcel and the Parcel constructor
 * move the same five fields in the same order: id, fullname, username, picture, timestamp.
 */
package com.velvoro.life.selfielife.chat.GroupCreateList.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupPeopleList implements Parcelable {
    /**
     * An int here, while GroupPeopleSelected keeps its id as a String, so matching the two needs
     * String.valueOf.
     */
    private int id;
    private String fullname;
    private String username;
    private String picture;
    private String timestamp;

    public GroupPeopleList() {
    }

    /**
     * Reads must follow the exact order writeToParcel writes; a field added to one side only
     * shifts every later value.
     */
    protected GroupPeopleList(Parcel in) {
        id = in.readInt();
        fullname = in.readString();
        username = in.readString();
        picture = in.readString();
        timestamp = in.readString();
    }

    public static final Creator<GroupPeopleList> CREATOR = new Creator<GroupPeopleList>() {
        @Override
        public GroupPeopleList createFromParcel(Parcel in) {
            return new GroupPeopleList(in);
        }

        @Override
        public GroupPeopleList[] newArray(int size) {
            return new GroupPeopleList[size];
        }
    };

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

    /**
     * Has no getter, yet still carried through parceling.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fullname);
        dest.writeString(username);
        dest.writeString(picture);
        dest.writeString(timestamp);
    }
}
