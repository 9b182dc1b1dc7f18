/*
 * Keeps user rows (id, full name, username, picture) in its own SQLite database file named after
 * this class, in one table GroupAddMember_table keyed by user_id. Unlike the two list helpers
 * above, its columns are named user_id and full_name. Its read method takes a SQL condition built
 * by the caller instead of returning every row. Rows are inserted one at a time, selected as
 * GroupAddMemberList objects, counted, checked, and removed singly or all together. Each method
 * opens and closes the database itself, so calls can come in any order.
 */
package com.velvoro.life.selfielife.SqliteDatabase.GroupAddMemberToExistGroup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupAddMemberList.model.GroupAddMemberList;

import java.util.ArrayList;
import java.util.List;

public class GroupAddMemberDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value triggers onUpgrade, which recreates the table empty.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = GroupAddMemberDatabaseHelper.class.getSimpleName();
    private static final String TAG = GroupAddMemberDatabaseHelper.class.getSimpleName();

    public GroupAddMemberDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // CREATING TABLE
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
        // user_id is the rowid alias, so each user id is stored once; timestamp is filled with the
        // current UTC time when an insert omits it.
        String CREATE_TABLE = "CREATE TABLE GroupAddMember_table("
                + "user_id INTEGER PRIMARY KEY,"
                + "full_name TEXT,"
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
        // The table is dropped so that the following CREATE TABLE does not fail on an existing
        // one; all rows are lost.
        db.execSQL("DROP TABLE IF EXISTS GroupAddMember_table");
        // Create tables again
        onCreate(db);
    }

    // INSERTING A GROUP MEMBER ROW
    public long insertGroupAddMember(String id, String fullname, String username, String pictureUrl) {
        Log.d(TAG, "insertNewFriend");
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // `timestamp` will be inserted automatically.
        values.put("user_id", id);
        values.put("full_name", fullname);
        values.put("username", username);
        values.put("picture", pictureUrl);

        // insert row
        long id1 = db.insert("GroupAddMember_table", null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id1;
    }


    // filterString is used as the raw WHERE clause
    public List<GroupAddMemberList> getAllGroupAddMember(String filterString) {
        Log.d(TAG, "getMessageList");
        List<GroupAddMemberList> friends = new ArrayList<>();

        // Select Query
        String selectQuery = "SELECT  * FROM GroupAddMember_table WHERE  ( "+filterString +" ) ";
        Log.d(TAG, "get all data query = " + selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GroupAddMemberList friend = new GroupAddMemberList();
                // These lookups use user_id and full_name, the names this table was created with,
                // not the userid and fullname used by the other helpers.
                friend.setId(cursor.getInt(cursor.getColumnIndex("user_id")));
                friend.setFullname(cursor.getString(cursor.getColumnIndex("full_name")));
                friend.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                friend.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                friend.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));


                // Each matched row's fields are also written to the debug log, one entry per
                // field.
                Log.d(TAG, "id       = " + cursor.getString(cursor.getColumnIndex("user_id")));
                Log.d(TAG, "name     = " + cursor.getString(cursor.getColumnIndex("full_name")));
                Log.d(TAG, "username = " + cursor.getString(cursor.getColumnIndex("username")));
                Log.d(TAG, "picture  = " + cursor.getString(cursor.getColumnIndex("picture")));


                friends.add(friend);
            } while (cursor.moveToNext());
        }

        // close db connection
        cursor.close();
        db.close();

        // return friend list
        return friends;
    }


    // GETTING GROUP MEMBER COUNT SIZE OF TABLE DATA
    public int getGroupAddMemberCount() {
        Log.d(TAG, "getNewFriendCount");
        // Counts every row, ignoring any filter, by fetching all rows and reading the cursor size.
        String countQuery = "SELECT  * FROM GroupAddMember_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        // return count
        return count;
    }


    // CHECK DATA EXIST OR NOT ON GROUP MEMBER
    public boolean isGroupAddMemberExist(long Id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Id is a long, so the built query always contains a plain number.
        String Query = "SELECT * FROM GroupAddMember_table WHERE user_id = " + Id;
        Cursor cursor = db.rawQuery(Query, null);
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        return exists;
    }

    public void removeSingleRow(String userId) {
        String[] eqArgs = new String[]{userId};

        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as an argument; an id with no matching row deletes nothing.
        db.execSQL("DELETE FROM GroupAddMember_table WHERE user_id= ?", eqArgs);
        db.close();

    }

    //Delete All data
    public void deleteAllGroupAddMember() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the table but leaves it in place for later inserts.
        db.execSQL("delete from GroupAddMember_table");
        Log.d(TAG, "table = GroupAddMember_table delete from " + DATABASE_NAME + " database");
        db.close();
    }


}
