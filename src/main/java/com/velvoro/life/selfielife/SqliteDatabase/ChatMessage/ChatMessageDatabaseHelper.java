/*
 * Keeps chat messages in a local SQLite table, personalMessageList, with one row per message keyed
 * by its numeric id. insertAllMessage writes every column but timestamp from its arguments.
 * getMessageList maps matching rows to ChatMessage_DataHolder objects with the highest id first.
 * The other methods count rows, find the largest id, test whether an id exists, delete rows, and
 * set the clear and delete flag columns of a single row. getMessageList and getLastMessageId take
 * a raw SQL condition from the caller and paste it into the statement text.
 */
package com.velvoro.life.selfielife.SqliteDatabase.ChatMessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.model.ChatMessage_DataHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDatabaseHelper extends SQLiteOpenHelper{


    // Logcat tag
    private static final String TAG = ChatMessageDatabaseHelper.class.getSimpleName();


    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = ChatMessageDatabaseHelper.class.getSimpleName();

    /**
     * The database file is named after the class's simple name, and SQLiteOpenHelper opens it on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    public ChatMessageDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY makes id the rowid; timestamp is the only column with a default,
        // and SQLite fills it at insert time.
        db.execSQL("CREATE TABLE personalMessageList(id INTEGER PRIMARY KEY,from_user_id TEXT,to_user_id TEXT,text_message TEXT,image TEXT,image_thumb TEXT,video TEXT,video_thumb TEXT,send_status TEXT,read_status TEXT,from_clear TEXT,to_clear TEXT,from_delete TEXT,to_delete TEXT,sending_date TEXT,sending_time TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,reply_image_thumb TEXT,reply_video_thumb TEXT,reply_message_from TEXT,reply_text_message TEXT,reply_full_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when the stored version is below DATABASE_VERSION (2); dropping the table discards
        // every stored message before the schema is recreated.
        Log.d(TAG, "onUpgrade");
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS personalMessageList");

        // Create tables again
        onCreate(db);
    }


    // insert all table data
    public long insertAllMessage(String id, String from_user_id, String to_user_id, String text_message, String image, String image_thumb, String video, String video_thumb, String send_status,
                                 String read_status, String from_clear, String to_clear, String from_delete, String to_delete,
                                 String sending_time, String sending_date, String reply_image_thumb, String reply_video_thumb, String reply_message_from, String reply_text_message, String reply_full_name) {

        // Get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // Each key names a column directly, so the time parameter coming before the date parameter
        // in the signature does not matter; null arguments are stored as NULL.
        ContentValues values = new ContentValues();

        // Numeric text put into the INTEGER PRIMARY KEY column is stored as an integer;
        // SQLiteDatabase.insert returns -1 instead of throwing when the id already exists.
        values.put("id", id);
        values.put("from_user_id", from_user_id);
        values.put("to_user_id", to_user_id);
        values.put("text_message", text_message);
        values.put("image", image);
        values.put("image_thumb", image_thumb);
        values.put("video", video);
        values.put("video_thumb", video_thumb);
        values.put("send_status", send_status);
        values.put("read_status", read_status);
        values.put("from_clear", from_clear);
        values.put("to_clear", to_clear);
        values.put("from_delete", from_delete);
        values.put("to_delete", to_delete);
        values.put("sending_time", sending_time);
        values.put("sending_date", sending_date);
        values.put("reply_image_thumb", reply_image_thumb);
        values.put("reply_video_thumb", reply_video_thumb);
        values.put("reply_message_from", reply_message_from);
        values.put("reply_text_message", reply_text_message);
        values.put("reply_full_name", reply_full_name);

        // insert row
        return db.insert("personalMessageList", null, values);
    }

    // get all message
    public List<ChatMessage_DataHolder> getMessageList(String query) {

        // Stays empty when no row matches.
        List<ChatMessage_DataHolder> allMessage = new ArrayList<ChatMessage_DataHolder>();

        // Select All Query

        String selectQuery = "SELECT  * FROM personalMessageList WHERE " + query + " ORDER BY id DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                ChatMessage_DataHolder dataHolder = new ChatMessage_DataHolder();

                // Column indices are looked up by name for every row; to_user_id and timestamp are
                // not copied into the holder.
                dataHolder.setId(c.getString(c.getColumnIndex("id")));
                dataHolder.setFrom_user_id(c.getString(c.getColumnIndex("from_user_id")));
                dataHolder.setText_message(c.getString(c.getColumnIndex("text_message")));
                dataHolder.setImage(c.getString(c.getColumnIndex("image")));
                dataHolder.setImage_thumb(c.getString(c.getColumnIndex("image_thumb")));
                dataHolder.setVideo(c.getString(c.getColumnIndex("video")));
                dataHolder.setVideo_thumb(c.getString(c.getColumnIndex("video_thumb")));
                dataHolder.setSend_status(c.getString(c.getColumnIndex("send_status")));
                dataHolder.setRead_status(c.getString(c.getColumnIndex("read_status")));
                dataHolder.setFrom_clear(c.getString(c.getColumnIndex("from_clear")));
                dataHolder.setTo_clear(c.getString(c.getColumnIndex("to_clear")));
                dataHolder.setFrom_delete(c.getString(c.getColumnIndex("from_delete")));
                dataHolder.setTo_delete(c.getString(c.getColumnIndex("to_delete")));
                dataHolder.setSending_date(c.getString(c.getColumnIndex("sending_date")));
                dataHolder.setSending_time(c.getString(c.getColumnIndex("sending_time")));
                dataHolder.setReply_image_thumb(c.getString(c.getColumnIndex("reply_image_thumb")));
                dataHolder.setReply_video_thumb(c.getString(c.getColumnIndex("reply_video_thumb")));
                dataHolder.setReply_message_from(c.getString(c.getColumnIndex("reply_message_from")));
                dataHolder.setReply_text_message(c.getString(c.getColumnIndex("reply_text_message")));
                dataHolder.setReply_full_name(c.getString(c.getColumnIndex("reply_full_name")));

                // adding to main list
                allMessage.add(dataHolder);
            } while (c.moveToNext());
        }
        // Only the cursor is closed; the database stays open for the helper to reuse.
        c.close();

        return allMessage;
    }

    // get message main list count
    public int getMessageCount() {

        // The count comes from the cursor's row count after selecting every row.
        String countQuery = "SELECT  * FROM personalMessageList";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int mainCount = cursor.getCount();
        cursor.close();

        // return count
        return mainCount;
    }

    // get last message id
    public String getLastMessageId(String query) {

        String lastId = null;
        // An aggregate query always returns one row, so moveToFirst succeeds even when nothing
        // matches, and in that case the MAX column is NULL.
        String lastIdQuery = "SELECT  MAX(id)FROM personalMessageList WHERE " + query;
        Log.d(TAG, "lastIdQuery = " + lastIdQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(lastIdQuery, null);

        if (c != null && c.moveToFirst()) {

            long lastCount = c.getLong(0);
            lastId = String.valueOf(lastCount);

        }
        Log.d(TAG, "lastCount = " + lastId);
        c.close();

        return lastId;
    }

    // check messageExist or not
    public boolean isMessageExist(long msg_id) {

        final SQLiteDatabase db = this.getReadableDatabase();
        // msg_id is a long, so it goes into the SQL unquoted.
        final String SQL_CHECK_MSG_ID = "SELECT * FROM personalMessageList WHERE id = " + msg_id;

        Cursor cursor = db.rawQuery(SQL_CHECK_MSG_ID, null);
        Log.d(TAG, "Cursor Count : " + cursor.getCount());

        boolean checkBoolean = false;

        try {
            // id is the primary key, so a match means exactly one row.
            if (cursor.getCount() > 0) {
                checkBoolean = true;
            }
        } finally {
            // finally closes the cursor even if getCount throws.
            cursor.close();
        }
        return checkBoolean;
    }

    // delete all table data
    public void deleteAllMessage() {

        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes every row and keeps the table.
        String DELETE_TABLE = "delete from personalMessageList";
        db.execSQL(DELETE_TABLE);

        Log.d(TAG, "table = personalMessageList delete from " + DATABASE_NAME + " database");
    }

    // delete single message
    public void deleteSingleMessage(String messageId) {
        Log.d(TAG, "deleteSingleMessage function called");
        SQLiteDatabase db = this.getWritableDatabase();
        // The placeholder binds messageId; nothing changes if no row has that id.
        db.delete("personalMessageList", "id = ?", new String[]{messageId});
    }

    // clear or delete friend all message
    public void clearFriendMessage(String loginUserId, String friendId) {
        Log.d(TAG, "deleteSingleMessage function called");
        // AND binds tighter than OR, so this removes both directions of one conversation: login
        // user 1 and friend 2 match rows from 2 to 1 and from 1 to 2.
        String where = "delete from personalMessageList"
                + " where to_user_id = ? and from_user_id = ?"
                + " or "
                + "to_user_id = ? and from_user_id = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // The bind values follow the four placeholders in order.
        db.execSQL(where, new Object[]{loginUserId, friendId, friendId, loginUserId});
    }

    // update data from_clear
    public void updateFromClear(String status, String msg_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("from_clear", status);
        // Updates the row with that id, and touches no rows when the id is unknown.
        db.update("personalMessageList", cv, "id= ?", new String[]{msg_id});
    }

    // update data to_clear
    public void updateToClear(String status, String msg_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("to_clear", status);
        // Same single-row update as updateFromClear, applied to to_clear.
        db.update("personalMessageList", cv, "id= ?", new String[]{msg_id});
    }

    // Delete from me data
    public void updateFromDelete(String status, String msg_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("from_delete", status);
        // Marks one row through from_delete rather than removing it; deleteSingleMessage removes
        // rows.
        db.update("personalMessageList", cv, "id= ?", new String[]{msg_id});
    }

}
