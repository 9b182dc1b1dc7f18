/*
 * Defines the storyList table: its name, its column names and the create statement the helper
 * runs. It also serves as the row object the helper fills, one per row. Fields are set through
 * setters after the no-argument constructor, or partly through the three-argument one. Parcelable
 * support lets an instance pass between Android components, but only id, image, imagethumb and
 * timestamp are written and read back, so the other four fields arrive null.
 */
package com.velvoro.life.selfielife.SqliteDatabase.Story;

import android.os.Parcel;
import android.os.Parcelable;

public class StoryList implements Parcelable {

    /**
     * Android calls CREATOR to rebuild instances from a Parcel, and it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<StoryList> CREATOR = new Creator<StoryList>() {
        @Override
        public StoryList createFromParcel(Parcel in) {
            return new StoryList(in);
        }

        @Override
        public StoryList[] newArray(int size) {
            return new StoryList[size];
        }
    };

    /*-----------------------story list table name-----------------------------------*/
    public static final String TABLE_NAME = "storyList";

    /*-----------------------story list table columns-----------------------------------*/

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_IMAGE_THUMB = "imagethumb";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_STORY_TEXT = "story_text";
    public static final String COLUMN_STORY_STATUS = "story_status";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_SEEN_STATUS = "seen_status";
    /**
     * Every column except id is TEXT, so duration and timestamp are stored as strings. id is
     * INTEGER PRIMARY KEY, so it acts as the SQLite row id and must be unique across rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_IMAGE + " TEXT,"
            + COLUMN_IMAGE_THUMB + " TEXT,"
            + COLUMN_DURATION + " TEXT,"
            + COLUMN_STORY_TEXT + " TEXT,"
            + COLUMN_STORY_STATUS + " TEXT,"
            + COLUMN_TIMESTAMP + " TEXT,"
            + COLUMN_SEEN_STATUS + " TEXT"
            + " )";
    /*-----------------------story list table variables-----------------------------------*/

    private int id;
    private String image, imagethumb, duration, story_text, story_status, timestamp;
    private String seen_status;

    public StoryList() {

    }

    /**
     * Sets only id and the two image fields; the rest stay null until their setters are called.
     */
    public StoryList(int id, String image, String imagethumb) {
        this.id = id;
        this.image = image;
        this.imagethumb = imagethumb;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field means changing
     * both methods together, or later values land in the wrong fields.
     */
    protected StoryList(Parcel in) {
        id = in.readInt();
        image = in.readString();
        imagethumb = in.readString();
        timestamp = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagethumb() {
        return imagethumb;
    }

    public void setImagethumb(String imagethumb) {
        this.imagethumb = imagethumb;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStory_text() {
        return story_text;
    }

    public void setStory_text(String story_text) {
        this.story_text = story_text;
    }

    public String getStory_status() {
        return story_status;
    }

    public void setStory_status(String story_status) {
        this.story_status = story_status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order, int then three strings, is the format the Parcel constructor expects
        // to read.
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(imagethumb);
        dest.writeString(timestamp);
    }

    public String getSeen_status() {
        return seen_status;
    }

    public void setSeen_status(String seen_status) {
        this.seen_status = seen_status;
    }
}
