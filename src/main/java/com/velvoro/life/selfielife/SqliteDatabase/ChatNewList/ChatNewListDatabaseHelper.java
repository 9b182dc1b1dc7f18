/*
 * Keeps a local list of new chat friends in its own SQLite database file, named after this class,
 * with one table newFriendList keyed by userid. Callers add rows with insertNewFriend and read
 * them back newest-first as ChatNewList objects. They can also count rows, check whether a row
 * exists, and delete one row or all of them. Every public method opens the database itself and
 * closes it before returning, so no connection is held between calls and the calls need no set
 * order. A schema version bump drops the table and recreates it empty.
 */
package com.velvoro.life.selfielife.SqliteDatabase.ChatNewList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvoro.life.selfielife.chat.NewMessageChat.model.ChatNewList;

import java.util.ArrayList;
import java.util.List;

public class ChatNewListDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The database file takes the class's simple name, so each helper class gets its own file, and
     * this file holds only newFriendList.
     */
    private static final String DATABASE_NAME = ChatNewListDatabaseHelper.class.getSimpleName();
    private static final String TAG = ChatNewListDatabaseHelper.class.getSimpleName();

    public ChatNewListDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // CREATING TABLE
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
        // Because userid is declared INTEGER PRIMARY KEY, it becomes the SQLite rowid, so each id
        // is stored once; timestamp defaults to the current UTC time as YYYY-MM-DD HH:MM:SS text
        // when an insert omits it.
        String CREATE_TABLE = "CREATE TABLE newFriendList("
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
        // The drop is needed because CREATE TABLE has no IF NOT EXISTS and would fail on the
        // existing table; all stored friends are lost.
        db.execSQL("DROP TABLE IF EXISTS newFriendList");
        // Create tables again
        onCreate(db);
    }

    // INSERTING A NEW FRIEND ROW
    public long insertNewFriend(String id, String fullname, String username, String pictureUrl) {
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
        long id1 = db.insert("newFriendList", null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id1;
    }


    // GETTING ALL NEW FRIEND TABLE DATA
    public List<ChatNewList> getAllFriendList() {
        Log.d(TAG, "getMessageList");
        List<ChatNewList> friends = new ArrayList<>();

        // Select Query, newest first
        String selectQuery = "SELECT  * FROM newFriendList ORDER BY timestamp DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ChatNewList friend = new ChatNewList();
                // Column indexes are looked up by name, so these strings must match the column
                // names in CREATE TABLE.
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


    // GETTING NEW FRIEND COUNT SIZE OF TABLE DATA
    public int getNewFriendCount() {
        Log.d(TAG, "getNewFriendCount");
        // The count is taken by fetching every row and reading the cursor's row count; an empty
        // table gives 0.
        String countQuery = "SELECT  * FROM newFriendList";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        // return count
        return count;
    }

    // DELETE A SINGLE NEW FRIEND
    public void deleteNewSingleFriend(ChatNewList friend) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The friend's id is matched as a bound argument; if no row has that id, nothing is
        // deleted and no error is raised.
        db.delete("newFriendList", "userid = ?",
                new String[]{String.valueOf(friend.getId())});
        db.close();
    }

    // CHECK DATA EXIST OR NOT ON NEW FRIEND
    public boolean isNewFriendExist(long Id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Id is a long, so the concatenated text is always a plain number and needs no quoting.
        String Query = "SELECT * FROM newFriendList WHERE userid = " + Id;
        Cursor cursor = db.rawQuery(Query, null);
        Log.d(TAG, "Cursor Count : " + cursor.getCount());
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        return exists;
    }
	
    //Delete All data
    public void deleteAllNewFriend(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, unlike onUpgrade, which drops it.
        db.execSQL("delete from newFriendList");
        Log.d(TAG, "table = newFriendList delete from "+DATABASE_NAME+" database");
        db.close();

    }
}
