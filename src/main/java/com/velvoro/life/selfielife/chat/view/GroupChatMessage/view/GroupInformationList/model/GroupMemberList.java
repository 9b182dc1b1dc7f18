/*
 * Holds one group member's profile and follow-status values as plain strings, and declares the
 * SQLite table name, column names and CREATE TABLE statement used to store such records. Instances
 * move between Android components through Parcelable: writeToParcel flattens the eleven fields and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order. No field is
 * parsed or checked here, so callers decide what each string holds.
 */
package com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMemberList implements Parcelable{
    /**
     * Every field is a String, including id and total_group_member, even though the table declares
     * id as INTEGER; conversions happen outside this class.
     */
    private String id;
    private String group_id;
    private String user_id;
    private String full_name;
    private String username;
    private String profile_picture;
    private String from_follower_status;
    private String to_follower_status;
    private String to_user_id;
    private String from_user_id;
    private String total_group_member;

    public static final String TABLE_NAME = "groupMemberList";

    /**
     * Column names do not all match field names: full_name is stored under "fullname" and
     * profile_picture under "picture", so row mapping must use these constants rather than field
     * names.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_FULL_NAME = "fullname";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_PICTURE = "picture";
    public static final String COLUMN_FROM_FOLLOWER_STATUS = "from_follower_status";
    public static final String COLUMN_TO_FOLLOWER_STATUS = "to_follower_status";
    public static final String TO_USER_ID = "to_user_id";
    public static final String FROM_USER_ID = "from_user_id";
    public static final String COLUMN_TOTAL_GROUP_MEMBER = "total_group_member";
    /**
     * No field matches this column; SQLite fills it through the default in CREATE_TABLE, so it is
     * never carried in an instance or a parcel.
     */
    public static final String COLUMN_TIMESTAMP = "timestamp";

    /**
     * The arguments go straight into fields in the same order as the field declarations; swapping
     * two adjacent string arguments compiles silently.
     */
    public GroupMemberList(String id, String group_id, String user_id, String full_name, String username, String profile_picture, String from_follower_status, String to_follower_status, String to_user_id, String from_user_id, String total_group_member) {
        this.id = id;
        this.group_id = group_id;
        this.user_id = user_id;
        this.full_name = full_name;
        this.username = username;
        this.profile_picture = profile_picture;
        this.from_follower_status = from_follower_status;
        this.to_follower_status = to_follower_status;
        this.to_user_id = to_user_id;
        this.from_user_id = from_user_id;
        this.total_group_member = total_group_member;
    }

    /**
     * Joins the constants into one DDL string, for example starting "CREATE TABLE
     * groupMemberList(id INTEGER PRIMARY KEY,group_id TEXT," and ending "timestamp DATETIME
     * DEFAULT CURRENT_TIMESTAMP)". Renaming a column constant changes the schema, not just the
     * code.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_GROUP_ID + " TEXT,"  + COLUMN_USER_ID + " TEXT,"
            + COLUMN_FULL_NAME + " TEXT," + COLUMN_USERNAME + " TEXT," + COLUMN_PICTURE + " TEXT," + COLUMN_FROM_FOLLOWER_STATUS + " TEXT," + COLUMN_TO_FOLLOWER_STATUS + " TEXT,"+ TO_USER_ID + " TEXT," + FROM_USER_ID + " TEXT," + COLUMN_TOTAL_GROUP_MEMBER + " TEXT,"
            + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";


    /**
     * Reads the eleven strings in exactly the order writeToParcel writes them; a Parcel carries no
     * field names, so adding or moving a field on only one side shifts every later value.
     */
    protected GroupMemberList(Parcel in) {
        id = in.readString();
        group_id = in.readString();
        user_id = in.readString();
        full_name = in.readString();
        username = in.readString();
        profile_picture = in.readString();
        from_follower_status = in.readString();
        to_follower_status = in.readString();
        to_user_id = in.readString();
        from_user_id = in.readString();
        total_group_member = in.readString();
    }

    /**
     * Android locates this static field by name when rebuilding objects from a Parcel; newArray
     * only allocates an array of null slots.
     */
    public static final Creator<GroupMemberList> CREATOR = new Creator<GroupMemberList>() {
        @Override
        public GroupMemberList createFromParcel(Parcel in) {
            return new GroupMemberList(in);
        }

        @Override
        public GroupMemberList[] newArray(int size) {
            return new GroupMemberList[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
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

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getTotal_group_member() {
        return total_group_member;
    }

    public void setTotal_group_member(String total_group_member) {
        this.total_group_member = total_group_member;
    }

    /**
     * Leaves every field null, for code that fills the object through setters.
     */
    public GroupMemberList() {

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor; null fields round-trip as null
        // because writeString and readString both accept null.
        dest.writeString(id);
        dest.writeString(group_id);
        dest.writeString(user_id);
        dest.writeString(full_name);
        dest.writeString(username);
        dest.writeString(profile_picture);
        dest.writeString(from_follower_status);
        dest.writeString(to_follower_status);
        dest.writeString(to_user_id);
        dest.writeString(from_user_id);
        dest.writeString(total_group_member);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }
}
