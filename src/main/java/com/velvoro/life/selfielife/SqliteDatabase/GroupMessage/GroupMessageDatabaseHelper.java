/*
 * Keeps group chat messages in one local SQLite table, one row per message, holding the sender,
 * text, media links, send and notification state, and a copy of the message being replied to.
 * Android's SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade
 * when DATABASE_VERSION is higher than the stored version. The other methods each get the
 * database, run one insert, query or delete, and return plain values or GroupMessageList objects
 * built from the cursor. Rows are keyed by an id that the caller supplies, not one that SQLite
 * generates.
 */
package com.velvoro.life.selfielife.SqliteDatabase.GroupMessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvoro.life.selfielife.chat.view.GroupChatMessage.model.GroupMessageList;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageDatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String TAG = GroupMessageDatabaseHelper.class.getSimpleName();

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = GroupMessageDatabaseHelper.class.getSimpleName();

    // Table Names
    private static final String TABLE_GROUPMESSAGE = "groupMessageList";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_GROUP_ID = "group_id";
    private static final String COLUMN_FROM_USER_ID = "from_user_id";
    private static final String COLUMN_FULLNAME = "fullname";
    private static final String COLUMN_TEXT_MESSAGE = "text_message";
    private static final String COLUMN_IMAGE = "image";
    private static final String COLUMN_IMAGE_THUMB = "image_thumb";
    private static final String COLUMN_VIDEO = "video";
    private static final String COLUMN_VIDEO_THUMB = "video_thumb";
    private static final String COLUMN_SEND_STATUS = "send_status";
    private static final String COLUMN_FROM_CLEAR = "from_clear";
    private static final String COLUMN_GROUP_NAME = "group_name";
    private static final String COLUMN_GROUP_PROFILE_PICTURE = "group_profile_picture";
    private static final String COLUMN_NOTIFICATION_STATUS = "notification_status";
    private static final String COLUMN_SENDING_DATE = "sending_date";
    private static final String COLUMN_SENDING_TIME = "sending_time";
    private static final String COLUMN_TIMESTAMP = "timestamp";


    /**
     * These five columns copy the sender id, thumbnails, text and display name of the message
     * being replied to, so a reply can be shown without looking up the other row.
     */
    private static final String COLUMN_GROUP_MESSAGE_FROM_SUSER_ID = "reply_message_from";
    private static final String COLUMN_GROUP_MESSAGE_FROM_SIMAGE_THUMB = "reply_image_thumb";
    private static final String COLUMN_GROUP_MESSAGE_FROM_SVIDEO_THUMB = "reply_video_thumb";
    private static final String COLUMN_GROUP_MESSAGE_FROM_STEXT_MESSAGE = "reply_text_message";
    private static final String COLUMN_GROUP_MESSAGE_FROM_SFULLNAME = "reply_username";

    /**
     * Passing a null factory makes SQLite use the default cursor; the database is opened lazily on
     * the first getWritableDatabase or getReadableDatabase call.
     */
    public GroupMessageDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The id is an INTEGER PRIMARY KEY, so it is the rowid and each value must be unique. The
        // timestamp is the only column with a default, which the insert below relies on by never
        // setting it.
        String CREATE_AD_BLOCK = "CREATE TABLE " + TABLE_GROUPMESSAGE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_GROUP_ID + " TEXT,"
                + COLUMN_FROM_USER_ID + " TEXT,"
                + COLUMN_FULLNAME + " TEXT,"
                + COLUMN_TEXT_MESSAGE + " TEXT,"
                + COLUMN_IMAGE + " TEXT,"
                + COLUMN_IMAGE_THUMB + " TEXT,"
                + COLUMN_VIDEO + " TEXT,"
                + COLUMN_VIDEO_THUMB + " TEXT,"
                + COLUMN_SEND_STATUS + " TEXT,"
                + COLUMN_FROM_CLEAR + " TEXT,"
                + COLUMN_SENDING_DATE + " TEXT,"
                + COLUMN_SENDING_TIME + " TEXT,"
                + COLUMN_GROUP_NAME + " TEXT,"
                + COLUMN_GROUP_PROFILE_PICTURE + " TEXT,"
                + COLUMN_NOTIFICATION_STATUS + " TEXT,"
                + COLUMN_GROUP_MESSAGE_FROM_SUSER_ID + " TEXT,"
                + COLUMN_GROUP_MESSAGE_FROM_SIMAGE_THUMB + " TEXT,"
                + COLUMN_GROUP_MESSAGE_FROM_SVIDEO_THUMB + " TEXT,"
                + COLUMN_GROUP_MESSAGE_FROM_STEXT_MESSAGE + " TEXT,"
                + COLUMN_GROUP_MESSAGE_FROM_SFULLNAME + " TEXT,"
                + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP"
                + ")";

        db.execSQL(CREATE_AD_BLOCK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d(TAG, "onUpgrade");

        // Upgrading drops the table and rebuilds it, so every stored message is lost when the
        // version rises, for example from 1 to 2.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUPMESSAGE);

        onCreate(db);
    }

    /**
     * The parameter order has sending_time before sending_date, the reverse of the column order,
     * so callers must pass them in the signature's order.
     */
    public long insertGroupMessage(int uid, String group_id, String from_user_id, String fullname, String text_message, String image, String image_thumb, String video, String video_thumb, String send_status, String from_clear,String sending_time, String sending_date,String group_name,String group_profile_picture,String notification_status,String reply_message_from,String reply_image_thumb,String reply_video_thumb,String reply_text_message,String reply_username) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The caller's uid becomes the primary key. If a row with that id already exists, insert
        // adds nothing and returns -1 instead of a row id.
        values.put(COLUMN_ID, uid);
        values.put(COLUMN_GROUP_ID, group_id);
        values.put(COLUMN_FROM_USER_ID, from_user_id);
        values.put(COLUMN_FULLNAME, fullname);
        values.put(COLUMN_TEXT_MESSAGE, text_message);
        values.put(COLUMN_IMAGE, image);
        values.put(COLUMN_IMAGE_THUMB, image_thumb);
        values.put(COLUMN_VIDEO, video);
        values.put(COLUMN_VIDEO_THUMB, video_thumb);
        values.put(COLUMN_SEND_STATUS, send_status);
        values.put(COLUMN_FROM_CLEAR, from_clear);
        values.put(COLUMN_SENDING_DATE, sending_date);
        values.put(COLUMN_SENDING_TIME, sending_time);
        values.put(COLUMN_GROUP_NAME, group_name);
        values.put(COLUMN_GROUP_PROFILE_PICTURE, group_profile_picture);
        values.put(COLUMN_NOTIFICATION_STATUS, notification_status);
        values.put(COLUMN_GROUP_MESSAGE_FROM_SUSER_ID, reply_message_from);
        values.put(COLUMN_GROUP_MESSAGE_FROM_SIMAGE_THUMB, reply_image_thumb);
        values.put(COLUMN_GROUP_MESSAGE_FROM_SVIDEO_THUMB, reply_video_thumb);
        values.put(COLUMN_GROUP_MESSAGE_FROM_STEXT_MESSAGE, reply_text_message);
        values.put(COLUMN_GROUP_MESSAGE_FROM_SFULLNAME, reply_username);
        // The timestamp column is left out, so SQLite fills it with CURRENT_TIMESTAMP, a UTC text
        // value such as 2000-01-01 12:00:00.
        long id = db.insert(TABLE_GROUPMESSAGE, null, values);

        db.close(); // Closing database connection

        return id;
    }

    /**
     * where_chat_id is inserted verbatim after WHERE, so it must be a complete SQL condition, for
     * example group_id = '7' with any quoting done by the caller. An empty string makes the
     * statement invalid.
     */
    public List<GroupMessageList> getAllMessageList(String where_chat_id) {
        List<GroupMessageList> messageList = new ArrayList<GroupMessageList>();
        // Sorting by id descending returns the highest id first, for example ids 5, 3 and 1 in
        // that order, so order depends on the ids callers assign rather than on insertion time.
        String selectQuery = "SELECT  * FROM " + TABLE_GROUPMESSAGE + " WHERE " + where_chat_id + " ORDER BY "+ COLUMN_ID + " DESC";
        Log.d(TAG, "selectQuery  = " + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false when no rows match, so the result is then an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                GroupMessageList groupMessageList = new GroupMessageList();
                groupMessageList.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                groupMessageList.setGroup_id(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
                groupMessageList.setFrom_user_id(cursor.getString(cursor.getColumnIndex(COLUMN_FROM_USER_ID)));
                groupMessageList.setFullname(cursor.getString(cursor.getColumnIndex(COLUMN_FULLNAME)));
                groupMessageList.setText_message(cursor.getString(cursor.getColumnIndex(COLUMN_TEXT_MESSAGE)));
                groupMessageList.setImage(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)));
                groupMessageList.setImage_thumb(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_THUMB)));
                groupMessageList.setVideo(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO)));
                groupMessageList.setVideo_thumb(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_THUMB)));
                groupMessageList.setSend_status(cursor.getString(cursor.getColumnIndex(COLUMN_SEND_STATUS)));
                groupMessageList.setFrom_clear(cursor.getString(cursor.getColumnIndex(COLUMN_FROM_CLEAR)));
                groupMessageList.setSending_date(cursor.getString(cursor.getColumnIndex(COLUMN_SENDING_DATE)));
                groupMessageList.setSending_time(cursor.getString(cursor.getColumnIndex(COLUMN_SENDING_TIME)));
                groupMessageList.setGroup_name(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_NAME)));
                groupMessageList.setGroup_profile_picture(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_PROFILE_PICTURE)));
                groupMessageList.setNotification_status(cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_STATUS)));
                // The timestamp is read as text, in the form SQLite's default produced.
                groupMessageList.setTimestamp(cursor.getString(cursor.getColumnIndex(COLUMN_TIMESTAMP)));
                groupMessageList.setReply_message_from(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_MESSAGE_FROM_SUSER_ID)));
                groupMessageList.setReply_image_thumb(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_MESSAGE_FROM_SIMAGE_THUMB)));
                groupMessageList.setReply_video_thumb(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_MESSAGE_FROM_SVIDEO_THUMB)));
                groupMessageList.setReply_text_message(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_MESSAGE_FROM_STEXT_MESSAGE)));
                groupMessageList.setReply_username(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_MESSAGE_FROM_SFULLNAME)));

                messageList.add(groupMessageList);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return messageList;
    }

    /**
     * Counts every row in the table across all groups, by fetching all rows and reading the
     * cursor's row count.
     */
    public int getGroupMessageCount() {
        String countQuery = "SELECT  * FROM " + TABLE_GROUPMESSAGE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();

// return count
        return count;
    }

    public String getLastId() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String id = null;
        try {
            // MAX over an empty table still returns one row whose value is NULL, so moveToFirst
            // succeeds and id is set whenever the query runs.
            final String lastIdQuery = "SELECT  MAX(id)FROM " + TABLE_GROUPMESSAGE;
            cursor = db.rawQuery(lastIdQuery, null);
        } catch (Throwable e) {
            cursor.close();
            throw e;
        }
        if (cursor != null && cursor.moveToFirst()) {
            // The numeric maximum is turned into a String for the caller. Column index 0 is used
            // because the aggregate column has no alias.
            id = String.valueOf(cursor.getLong(0));
        }

        cursor.close();
        db.close();
        return id;
    }

    /**
     * message_id is bound as a parameter against the integer key; SQLite's type affinity compares
     * a numeric string such as "12" equal to the stored 12.
     */
    public void deleteGroupMessage(String message_id) {
        Log.d(TAG, "deleteSingleMessage function called");
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GROUPMESSAGE, GroupMessageDatabaseHelper.COLUMN_ID + " = ?", new String[]{message_id});
        db.close();
    }

    /**
     * Removes every message whose group_id matches, which clears one group's history while leaving
     * other groups intact.
     */
    public void clearGropuFriendMessage(String group_id) {
        Log.d(TAG, "deleteSingleMessage function called" + group_id);
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GROUPMESSAGE, GroupMessageDatabaseHelper.COLUMN_GROUP_ID + " = ?", new String[]{group_id});
    }

    public boolean isGroupMessageExist(long message_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // message_id is a long and is concatenated straight into the SQL, so no quoting is needed.
        String selectQuery = "SELECT * FROM " + TABLE_GROUPMESSAGE + " WHERE " + COLUMN_ID + " = " + message_id;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Any matching row counts; because id is the primary key, the count here is only ever 0 or
        // 1.
        boolean exists = (cursor.getCount() > 0);

        cursor.close();
        db.close();

        return exists;
    }

    public void deleteAllGroupMessage() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all rows but keeps the table, so later inserts work without calling onCreate
        // again.
        db.execSQL("delete from " + TABLE_GROUPMESSAGE);
        Log.d(TAG, "table = " + TABLE_GROUPMESSAGE + " delete from " + DATABASE_NAME + " database");
        db.close();
    }

    /**
     * Despite its name, this method deletes the row whose id equals updateGroupFromClearID. The
     * from_clear value is placed in the ContentValues and is only written to the log.
     */
    public void updateGroupFromClear(String from_clear, String updateGroupFromClearID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_FROM_CLEAR, from_clear);
        db.delete(TABLE_GROUPMESSAGE, COLUMN_ID + " = ?", new String[]{updateGroupFromClearID});
        Log.d(TAG, "updateGroupFromClear = " + from_clear + "updateGroupFromClearID = " + updateGroupFromClearID + "   COLUMN_FROM_CLEAR  = " + COLUMN_FROM_CLEAR);
    }
}
