/*
 * Holds one chat message as strings, defines the SQL table that stores such messages, and lets a
 * message pass between Android components as a Parcelable. The column constants name the columns
 * of CREATE_TABLE, which also adds an integer primary key and a timestamp that defaults to the
 * insert time. Fields are filled by the 21-argument constructor, by setters, or from a Parcel.
 * writeToParcel writes the fields in exactly the order the Parcel constructor reads them, so the
 * two lists must change together.
 */
package com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ChatMessage_DataHolder implements Parcelable {

    /**
     * Table name used with the column constants below; every column except id and timestamp is
     * declared TEXT.
     */
    public static final String TABLE_NAME = "personalMessageList";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TEXT_MESSAGE = "text_message";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_IMAGE_THUMB = "image_thumb";
    public static final String COLUMN_VIDEO = "video";
    public static final String COLUMN_VIDEO_THUMB = "video_thumb";
    public static final String COLUMN_SEND_STATUS = "send_status";
    public static final String COLUMN_READ_STATUS = "read_status";
    public static final String COLUMN_TO_CLEAR = "to_clear";
    public static final String COLUMN_FROM_CLEAR = "from_clear";
    public static final String COLUMN_TO_DELETE = "to_delete";
    public static final String COLUMN_FROM_DELETE = "from_delete";
    public static final String COLUMN_SENDING_DATE = "sending_date";
    public static final String COLUMN_SENDING_TIME = "sending_time";
    /**
     * No field matches this column; the database fills it through its CURRENT_TIMESTAMP default.
     */
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_FROM_USER_ID = "from_user_id";
    public static final String COLUMN_TO_USER_ID = "to_user_id";
    public static final String COLUMN_REPLY_IMAGE_THUMB = "reply_image_thumb";
    public static final String COLUMN_REPLY_VIDEO_THUMB = "reply_video_thumb";
    public static final String COLUMN_REPLY_MESSAGE_FROM = "reply_message_from";
    /**
     * The constant names differ from their values: COLUMN_TEXT_MESSAGE_FROM holds
     * reply_text_message, and COLUMN_FULL_MESSAGE_FROM on the next line holds reply_full_name.
     */
    public static final String COLUMN_TEXT_MESSAGE_FROM = "reply_text_message";
    public static final String COLUMN_FULL_MESSAGE_FROM = "reply_full_name";

    // Create table SQL query

    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_FROM_USER_ID + " TEXT,"
                    + COLUMN_TO_USER_ID + " TEXT,"
                    + COLUMN_TEXT_MESSAGE + " TEXT,"
                    + COLUMN_IMAGE + " TEXT,"
                    + COLUMN_IMAGE_THUMB + " TEXT,"
                    + COLUMN_VIDEO + " TEXT,"
                    + COLUMN_VIDEO_THUMB + " TEXT,"
                    + COLUMN_SEND_STATUS + " TEXT,"
                    + COLUMN_READ_STATUS + " TEXT,"
                    + COLUMN_FROM_CLEAR + " TEXT,"
                    + COLUMN_TO_CLEAR + " TEXT,"
                    + COLUMN_FROM_DELETE + " TEXT,"
                    + COLUMN_TO_DELETE + " TEXT,"
                    + COLUMN_SENDING_DATE + " TEXT,"
                    + COLUMN_SENDING_TIME + " TEXT,"
                    + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP,"
                    + COLUMN_REPLY_IMAGE_THUMB + " TEXT,"
                    + COLUMN_REPLY_VIDEO_THUMB + " TEXT,"
                    + COLUMN_REPLY_MESSAGE_FROM + " TEXT,"
                    + COLUMN_TEXT_MESSAGE_FROM + " TEXT,"
                    + COLUMN_FULL_MESSAGE_FROM + " TEXT"
                    + ")";


    /**
     * Every field is a String, including id, which the table stores as an INTEGER primary key, and
     * the status, clear and delete markers.
     */
    private String id;
    private String from_user_id;
    private String to_user_id;
    private String text_message;
    private String image;
    private String image_thumb;
    private String video;
    private String video_thumb;
    private String send_status;
    private String read_status;
    private String from_clear;
    private String to_clear;
    private String from_delete;
    private String to_delete;
    private String sending_date;
    private String sending_time;
    private String reply_image_thumb;
    private String reply_video_thumb;
    private String reply_message_from;
    private String reply_text_message;
    private String reply_full_name;

    /**
     * Accessors store and return values as given, with no checks, so null or empty strings pass
     * straight into the Parcel and any row built from this object.
     */
    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getReply_text_message() {
        return reply_text_message;
    }

    public void setReply_text_message(String reply_text_message) {
        this.reply_text_message = reply_text_message;
    }

    public String getReply_full_name() {
        return reply_full_name;
    }

    public void setReply_full_name(String reply_full_name) {
        this.reply_full_name = reply_full_name;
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

    /**
     * Reads the fields in the order writeToParcel wrote them, which differs from both the table
     * and the constructor (for example, to_user_id comes after sending_time). Reading in any other
     * order would silently shift values into the wrong fields.
     */
    public ChatMessage_DataHolder(Parcel in) {
        id = in.readString();
        from_user_id = in.readString();
        text_message = in.readString();
        image = in.readString();
        image_thumb = in.readString();
        video = in.readString();
        video_thumb = in.readString();
        send_status = in.readString();
        read_status = in.readString();
        to_delete = in.readString();
        from_delete = in.readString();
        sending_time = in.readString();
        to_user_id = in.readString();
        from_clear = in.readString();
        to_clear = in.readString();
        sending_date = in.readString();
        reply_image_thumb = in.readString();
        reply_video_thumb = in.readString();
        reply_message_from = in.readString();
        reply_text_message = in.readString();
        reply_full_name = in.readString();
    }

    /**
     * Parcelable requires this field so Android can rebuild single objects and arrays of this
     * class from a Parcel.
     */
    public static final Creator<ChatMessage_DataHolder> CREATOR = new Creator<ChatMessage_DataHolder>() {
        @Override
        public ChatMessage_DataHolder createFromParcel(Parcel in) {
            return new ChatMessage_DataHolder(in);
        }

        @Override
        public ChatMessage_DataHolder[] newArray(int size) {
            // Returns an array of the given size with every slot null; the Parcel machinery fills
            // the slots.
            return new ChatMessage_DataHolder[size];
        }
    };

    /**
     * No-argument constructor for building a message through setters; every field starts as null.
     */
    public ChatMessage_DataHolder() {
    }

    /**
     * The parameter order puts sending_time before sending_date, the reverse of the table, so
     * positional callers must follow this signature and not the column list.
     */
    public ChatMessage_DataHolder(String id,
                                  String from_user_id,
                                  String to_user_id,
                                  String text_message,
                                  String image,
                                  String image_thumb,
                                  String video,
                                  String video_thumb,
                                  String send_status,
                                  String read_status,
                                  String from_clear,
                                  String to_clear,
                                  String from_delete,
                                  String to_delete,
                                  String sending_time,
                                  String sending_date,
                                  String reply_image_thumb,
                                  String reply_video_thumb,
                                  String reply_message_from,
                                  String reply_text_message,
                                  String reply_full_name
    ) {
        this.id = id;
        this.from_user_id = from_user_id;
        this.to_user_id = to_user_id;
        this.text_message = text_message;
        this.image = image;
        this.image_thumb = image_thumb;
        this.video = video;
        this.video_thumb = video_thumb;
        this.send_status = send_status;
        this.read_status = read_status;
        this.from_clear = from_clear;
        this.to_clear = to_clear;
        this.from_delete = from_delete;
        this.to_delete = to_delete;
        this.sending_time = sending_time;
        this.sending_date = sending_date;
        this.reply_image_thumb = reply_image_thumb;
        this.reply_video_thumb = reply_video_thumb;
        this.reply_message_from = reply_message_from;
        this.reply_text_message = reply_text_message;
        this.reply_full_name = reply_full_name;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getTo_delete() {
        return to_delete;
    }

    public void setTo_delete(String to_delete) {
        this.to_delete = to_delete;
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

    public String getFrom_delete() {
        return from_delete;
    }

    public void setFrom_delete(String from_delete) {
        this.from_delete = from_delete;
    }

    public String getTo_clear() {
        return to_clear;
    }

    public void setTo_clear(String to_clear) {
        this.to_clear = to_clear;
    }

    public String getFrom_clear() {
        return from_clear;
    }

    public void setFrom_clear(String from_clear) {
        this.from_clear = from_clear;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }


    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which fits an object made only
        // of strings.
        return 0;
    }


    /**
     * Log tag used by the catch block in writeToParcel.
     */
    public static String TAG = ChatMessage_DataHolder.class.getSimpleName();

    /**
     * Writes the 21 fields in a fixed order that the Parcel constructor mirrors, so a new field
     * must go at the same position in both. Null fields are written as null strings and come back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(id);
            dest.writeString(from_user_id);
            dest.writeString(text_message);
            dest.writeString(image);
            dest.writeString(image_thumb);
            dest.writeString(video);
            dest.writeString(video_thumb);
            dest.writeString(send_status);
            dest.writeString(read_status);
            dest.writeString(to_delete);
            dest.writeString(from_delete);
            dest.writeString(sending_time);
            dest.writeString(to_user_id);
            dest.writeString(from_clear);
            dest.writeString(to_clear);
            dest.writeString(sending_date);
            dest.writeString(reply_image_thumb);
            dest.writeString(reply_video_thumb);
            dest.writeString(reply_message_from);
            dest.writeString(reply_text_message);
            dest.writeString(reply_full_name);
        } catch (Exception e) {
            // A failure while writing is only logged, so the parcel may end up with fewer fields
            // than the reader expects.
            Log.d(TAG, "catch error = " + e.getMessage().toString());
        }

    }


}
