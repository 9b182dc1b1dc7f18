/*
 * One message of a group chat: sender, text, optional image and video with thumbnails, send state,
 * send time and date, group name and picture, and a set of reply_ fields about the message it
 * answers. Instances come from the 21-argument constructor, from setters on an empty instance, or
 * from a Parcel; writeToParcel and the Parcel constructor move 22 values in one fixed order, an
 * int id followed by 21 Strings ending with timestamp. Every field other than id is a String, so
 * times, dates and statuses arrive as text and any parsing is left to callers.
 */
package com.velvoro.life.selfielife.chat.view.GroupChatMessage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMessageList implements Parcelable {
    /**
     * Stays 0 when built with the empty constructor and never set.
     */
    private int id;
    private String group_id;
    private String from_user_id;
    private String fullname;
    private String text_message;
    /**
     * image and video each have a matching _thumb field; the reply_ side carries only thumbnails,
     * with no full image or video.
     */
    private String image;
    private String image_thumb;
    private String video;
    private String video_thumb;
    private String send_status;
    private String from_clear;
    /**
     * sending_time and sending_date are separate Strings; their format is whatever the setter or
     * constructor was given.
     */
    private String sending_time;
    private String sending_date;
    private String group_name;
    private String group_profile_picture;
    private String notification_status;
    /**
     * The reply_ fields are plain values held beside this message's own; nothing here links them
     * to another GroupMessageList or checks that they are set together.
     */
    private String reply_message_from;
    private String reply_image_thumb;
    private String reply_video_thumb;
    private String reply_text_message;
    private String reply_username;
    /**
     * Not a constructor parameter: the full constructor leaves it null, and it is filled only by
     * setTimestamp or by unparceling.
     */
    private String timestamp;

    /**
     * Leaves id at 0 and every String null until setters run.
     */
    public GroupMessageList() {
    }

    /**
     * Arguments follow field order, and all after id are Strings, so two swapped arguments still
     * compile and land in the wrong fields; check call sites position by position when adding a
     * parameter.
     */
    public GroupMessageList(int id,
                            String group_id, String from_user_id, String fullname, String text_message, String image,
                            String image_thumb, String video, String video_thumb, String send_status, String from_clear,
                            String sending_time, String sending_date, String group_name, String group_profile_picture, String notification_status,
                            String reply_message_from, String reply_image_thumb, String reply_video_thumb, String reply_text_message, String reply_username) {
        this.id = id;
        this.group_id = group_id;
        this.from_user_id = from_user_id;
        this.fullname = fullname;
        this.text_message = text_message;
        this.image = image;
        this.image_thumb = image_thumb;
        this.video = video;
        this.video_thumb = video_thumb;
        this.send_status = send_status;
        this.from_clear = from_clear;
        this.sending_time = sending_time;
        this.sending_date = sending_date;
        this.group_name = group_name;
        this.group_profile_picture = group_profile_picture;
        this.notification_status = notification_status;
        this.reply_message_from = reply_message_from;
        this.reply_image_thumb = reply_image_thumb;
        this.reply_video_thumb = reply_video_thumb;
        this.reply_text_message = reply_text_message;
        this.reply_username = reply_username;
    }

    /**
     * Reads in exactly the order writeToParcel writes; one field added, removed or moved on only
     * one side shifts every later value into the wrong field, for example text_message landing in
     * fullname.
     */
    protected GroupMessageList(Parcel in) {
        id = in.readInt();
        group_id = in.readString();
        from_user_id = in.readString();
        fullname = in.readString();
        text_message = in.readString();
        image = in.readString();
        image_thumb = in.readString();
        video = in.readString();
        video_thumb = in.readString();
        send_status = in.readString();
        from_clear = in.readString();
        sending_time = in.readString();
        sending_date = in.readString();
        group_name = in.readString();
        group_profile_picture = in.readString();
        notification_status = in.readString();
        reply_message_from = in.readString();
        reply_image_thumb = in.readString();
        reply_video_thumb = in.readString();
        reply_text_message = in.readString();
        reply_username = in.readString();
        // Last read, matching the last write, so parceling keeps a timestamp that the full
        // constructor cannot set.
        timestamp = in.readString();
    }

    /**
     * Android rebuilds instances through this static field named CREATOR; newArray supplies typed
     * arrays for lists and arrays of messages.
     */
    public static final Creator<GroupMessageList> CREATOR = new Creator<GroupMessageList>() {
        @Override
        public GroupMessageList createFromParcel(Parcel in) {
            return new GroupMessageList(in);
        }

        @Override
        public GroupMessageList[] newArray(int size) {
            return new GroupMessageList[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getText_message() {
        return text_message;
    }

    public void setText_message(String text_message) {
        this.text_message = text_message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public void setVideo_thumb(String video_thumb) {
        this.video_thumb = video_thumb;
    }

    public String getSend_status() {
        return send_status;
    }

    public void setSend_status(String send_status) {
        this.send_status = send_status;
    }

    public String getFrom_clear() {
        return from_clear;
    }

    public void setFrom_clear(String from_clear) {
        this.from_clear = from_clear;
    }

    public String getSending_time() {
        return sending_time;
    }

    public void setSending_time(String sending_time) {
        this.sending_time = sending_time;
    }

    public String getSending_date() {
        return sending_date;
    }

    public void setSending_date(String sending_date) {
        this.sending_date = sending_date;
    }

    /**
     * group_name, group_profile_picture, notification_status and timestamp have setters but no
     * getters here; they still travel through writeToParcel.
     */
    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_profile_picture(String group_profile_picture) {
        this.group_profile_picture = group_profile_picture;
    }

    public void setNotification_status(String notification_status) {
        this.notification_status = notification_status;
    }

    public String getReply_message_from() {
        return reply_message_from;
    }

    public void setReply_message_from(String reply_message_from) {
        this.reply_message_from = reply_message_from;
    }

    public String getReply_image_thumb() {
        return reply_image_thumb;
    }

    public void setReply_image_thumb(String reply_image_thumb) {
        this.reply_image_thumb = reply_image_thumb;
    }

    public String getReply_video_thumb() {
        return reply_video_thumb;
    }

    public void setReply_video_thumb(String reply_video_thumb) {
        this.reply_video_thumb = reply_video_thumb;
    }

    public String getReply_text_message() {
        return reply_text_message;
    }

    public void setReply_text_message(String reply_text_message) {
        this.reply_text_message = reply_text_message;
    }

    public String getReply_username() {
        return reply_username;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not read. writeString accepts null and readString gives null back, so unset fields
     * survive a round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(group_id);
        dest.writeString(from_user_id);
        dest.writeString(fullname);
        dest.writeString(text_message);
        dest.writeString(image);
        dest.writeString(image_thumb);
        dest.writeString(video);
        dest.writeString(video_thumb);
        dest.writeString(send_status);
        dest.writeString(from_clear);
        dest.writeString(sending_time);
        dest.writeString(sending_date);
        dest.writeString(group_name);
        dest.writeString(group_profile_picture);
        dest.writeString(notification_status);
        dest.writeString(reply_message_from);
        dest.writeString(reply_image_thumb);
        dest.writeString(reply_video_thumb);
        dest.writeString(reply_text_message);
        dest.writeString(reply_username);
        dest.writeString(timestamp);
    }
}
