/*
 * An immutable record of one chosen group member: all four fields are Strings set once by the
 * constructor or from a Parcel, with getters and no setters. writeToParcel and the Parcel
 * constructor use the same order: id, name, username, picture.
 */
package com.velvoro.life.selfielife.chat.GroupCreateList.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupPeopleSelected implements Parcelable {
    /**
     * AddNewFriend compares this against String.valueOf of a GroupPeopleList int id, so "42"
     * matches 42 while "042" or " 42" does not.
     */
    private String id;
    private String name;
    private String username;
    private String picture;

    public GroupPeopleSelected(String id, String name, String username, String picture) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.picture = picture;
    }

    /**
     * Must read in the order writeToParcel writes.
     */
    protected GroupPeopleSelected(Parcel in) {
        id = in.readString();
        name = in.readString();
        username = in.readString();
        picture = in.readString();
    }

    public static final Creator<GroupPeopleSelected> CREATOR = new Creator<GroupPeopleSelected>() {
        @Override
        public GroupPeopleSelected createFromParcel(Parcel in) {
            return new GroupPeopleSelected(in);
        }

        @Override
        public GroupPeopleSelected[] newArray(int size) {
            return new GroupPeopleSelected[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPicture() {
        return picture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(username);
        dest.writeString(picture);
    }
}
