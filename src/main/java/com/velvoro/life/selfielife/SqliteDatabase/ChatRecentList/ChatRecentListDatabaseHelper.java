/*
 * Stores recently chatted friends in a separate SQLite database file named after this class, with
 * one table recentFriendList keyed by userid. Rows are added with insertRecentFriend and read
 * newest-first by timestamp as ChatRecentList objects. They can also be counted, checked for,
 * removed one at a time or all at once. updateTimeStamp rewrites a row's timestamp, which moves
 * that friend within the order getAllRecentFriendList returns. Each method opens and closes the
 * database on its own, so calls share nothing except the stored rows.
 */
package com.velvoro.life.selfielife.SqliteDatabase.ChatRecentList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvoro.life.selfielife.chat.model.ChatRecentList;

import java.util.ArrayList;
import java.util.List;

public class ChatRecentListDatabaseHelper extends SQLiteOpenHelper {

    /**
     * A higher version makes onUpgrade run, which empties the table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = ChatRecentListDatabaseHelper.class.getSimpleName();
    private static final String TAG = ChatRecentListDatabaseHelper.class.getSimpleName();

    public ChatRecentListDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // CREATING TABLE
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
        // userid is the rowid alias, so each user appears at most once; timestamp gets the current
        // UTC time as YYYY-MM-DD HH:MM:SS text only when an insert leaves it out.
        String CREATE_TABLE = "CREATE TABLE recentFriendList("
                + "userid INTEGER PRIMARY KEY,"
                + "fullname TEXT,"
                + "username TEXT,"
                + "picture TEXT,"
                + "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP"
                + ")";
        db.execSQL(CREATE_TABLE);
    }

    // UPGRADING TABLE
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade");
        // The drop lets the plain CREATE TABLE in onCreate succeed; all recent friends are
        // discarded.
        db.execSQL("DROP TABLE IF EXISTS recentFriendList");
        // Create tables again
        onCreate(db);
    }

    // INSERTING A RECENT FRIEND ROW
    public long insertRecentFriend(String id, String fullname, String username, String pictureUrl) {
        Log.d(TAG, "insertNewFriend");
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // `timestamp` will be inserted automatically.
        values.put("userid", id);
        values.put("fullname", fullname);
        values.put("username", username);
        values.put("picture", pictureUrl);

        // insert row
        long id1 = db.insert("recentFriendList", null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id1;
    }


    // GETTING ALL RECENT FRIEND TABLE DATA
    public List<ChatRecentList> getAllRecentFriendList() {
        Log.d(TAG, "getMessageList");
        List<ChatRecentList> friends = new ArrayList<>();

        // Select Query, newest first
        String selectQuery = "SELECT  * FROM recentFriendList ORDER BY timestamp DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ChatRecentList friend = new ChatRecentList();
                friend.setId(cursor.getInt(cursor.getColumnIndex("userid")));
                friend.setFullname(cursor.getString(cursor.getColumnIndex("fullname")));
                friend.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                friend.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                friend.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                friends.add(friend);
            } while (cursor.moveToNext());
        }

        // close db connection
        cursor.close();
        db.close();

        // return friend list
        return friends;
    }


    // GETTING RECENT FRIEND COUNT SIZE OF TABLE DATA
    public int getNotesCount() {
        Log.d(TAG, "getNewFriendCount");
        // The count comes from a cursor over all rows; an empty table gives 0.
        String countQuery = "SELECT  * FROM recentFriendList";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        // return count
        return count;
    }

    // CHECK DATA EXIST OR NOT ON RECENT FRIEND
    public boolean isRecentFriendExist(long Id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Because Id is a long, the query text always holds a bare number.
        String Query = "SELECT * FROM recentFriendList WHERE userid = " + Id;
        Cursor cursor = db.rawQuery(Query, null);
        Log.d(TAG, "Cursor Count : " + cursor.getCount());
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        return exists;
    }

	public void removeSingleRow(String userId) {
        String[] eqArgs = new String[]{userId};

        SQLiteDatabase db = this.getWritableDatabase();
        // userId is passed as a bound argument, so it is not parsed as SQL; an id with no matching
        // row deletes nothing.
        db.execSQL("DELETE FROM recentFriendList WHERE userid= ?", eqArgs);
        db.close();

    }

    //Delete All data
    public void deleteAllRecentFriend(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears all rows and keeps the table for later inserts.
        db.execSQL("delete from recentFriendList");
        Log.d(TAG, "table = recentFriendList delete from "+DATABASE_NAME+" database");
        db.close();
    }
    
    //Update
    public void updateTimeStamp(String t, String i){
        String[] selectionArgs;
        SQLiteDatabase db  = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // t is stored as given. getAllRecentFriendList sorts these values as text, so t orders
        // correctly beside default values only if it uses the same YYYY-MM-DD HH:MM:SS UTC form.
        values.put("timestamp", t);  // new value

        selectionArgs = new String[] {i};
        // Only the row whose userid equals i changes; if none matches, zero rows are updated and
        // no error is raised.
        db.update("recentFriendList", values, "userid= ?", selectionArgs);
        db.close();
    }
}
