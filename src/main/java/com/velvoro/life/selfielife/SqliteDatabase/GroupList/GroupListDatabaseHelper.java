/*
 * Keeps a local SQLite copy of the user's group list in its own database file, one row per group
 * keyed by the integer id passed in. Every method opens the database, runs one statement and
 * closes it again, so callers hold no connection between calls and need no set-up order. Reads
 * build GroupList objects with every column as a string, newest timestamp first. Updates match
 * rows by id, while removeSingleGroupList and updateTimeStamp match by group_id.
 */
package com.velvoro.life.selfielife.SqliteDatabase.GroupList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvoro.life.selfielife.chat.view.MessageForwordList.model.GroupList;

import java.util.ArrayList;
import java.util.List;

public class GroupListDatabaseHelper extends SQLiteOpenHelper {
    // Logcat tag
    private static final String TAG = GroupListDatabaseHelper.class.getSimpleName();

    // Database Version
    private static final int DATABASE_VERSION = 2;

    /**
     * The file name is the class's simple name, so the group list lives in a database file
     * separate from the member helper's.
     */
    private static final String DATABASE_NAME = GroupListDatabaseHelper.class.getSimpleName();

    public GroupListDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so it is SQLite's rowid and must be unique. insertGroupList
        // never sets timestamp, so each new row gets the current UTC time as text in the form
        // 'YYYY-MM-DD HH:MM:SS'.
        db.execSQL("CREATE TABLE groupMainList(id INTEGER PRIMARY KEY,group_id TEXT,fullname TEXT,user_id TEXT,picture TEXT,notification TEXT,total_group_member TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d(TAG, "onUpgrade");
        // There is no migration: the old table and its rows are discarded, and onCreate builds an
        // empty one.
        db.execSQL("DROP TABLE IF EXISTS groupMainList");
        onCreate(db);
    }

    /*
    * Insert data into table
    * */
    public long insertGroupList
            (
                    int id,
                    String group_id,
                    String name,
                    String group_user_id,
                    String picture,
                    String notification,
                    String total_group_member
            ) {

        Log.d(TAG, "id                   = " + id);
        Log.d(TAG, "group_id             = " + group_id);
        Log.d(TAG, "fullname             = " + name);
        Log.d(TAG, "group_user_id        = " + group_user_id);
        Log.d(TAG, "picture              = " + picture);
        Log.d(TAG, "notification         = " + notification);
        Log.d(TAG, "total group _member  = " + total_group_member);

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("group_id", group_id);
        values.put("fullname", name);
        values.put("user_id", group_user_id);
        values.put("picture", picture);
        values.put("notification", notification);
        values.put("total_group_member", total_group_member);


        // insert row
        long group_row_id = db.insertOrThrow("groupMainList", null, values);

        // close db connection
        db.close();
        // return new row group row id
        return group_row_id;
    }


    public boolean isGroupListExist(long row_id) {

        // row_id is a long, so concatenation yields a plain number in the SQL, such as 'id = 42'.
        String selectQuery = "SELECT * FROM groupMainList WHERE id = " + row_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        boolean group_list_exist = true;

        try {
            group_list_exist = c.getCount() > 0;
        } catch (Exception e) {
            Log.d(TAG, "(isGroupListExist) catch error = " + e.getMessage().toString());
        } finally {
            c.close();
            db.close();
        }

        return group_list_exist;
    }

    /*
    * get all list
    * */

    public List<GroupList> getAllGroupList(String whereParamOnline) {

        Log.d(TAG, "whereParamOnline => " + whereParamOnline);

        // whereParamOnline is pasted in as raw SQL, so it must be a complete boolean expression
        // over this table's columns. For example, 'notification = 1' gives '... WHERE (
        // notification = 1 ) ORDER BY timestamp DESC'. The DESC order compares the stored
        // timestamp values, which puts the newest first when they keep the default format.
        String selectQuery = "SELECT * FROM groupMainList" +
                " WHERE " + " ( " + whereParamOnline + " ) " +
                " ORDER BY timestamp DESC";

        Log.d(TAG, "get all group query => " + selectQuery);

        List<GroupList> group_list = new ArrayList<>();

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    GroupList group = new GroupList();

                    // getString returns the INTEGER id as text, so 42 becomes '42'. Columns are
                    // looked up by name, so renaming one in onCreate needs the same change here.
                    group.setId(c.getString(c.getColumnIndex("id")));
                    group.setGroup_id(c.getString(c.getColumnIndex("group_id")));
                    group.setName(c.getString(c.getColumnIndex("fullname")));
                    group.setUser_id(c.getString(c.getColumnIndex("user_id")));
                    group.setPicture(c.getString(c.getColumnIndex("picture")));
                    group.setNotification(c.getString(c.getColumnIndex("notification")));
                    group.setTotal_member(c.getString(c.getColumnIndex("total_group_member")));
                    group.setTimestamp(c.getString(c.getColumnIndex("timestamp")));

                    // adding to group list
                    group_list.add(group);

                } while (c.moveToNext());

            }

            c.close();
            db.close();
        } catch (Throwable t) {
            Log.d(TAG, "(getAllGroupList) catch error = " + t.getMessage().toString());
        }

        return group_list;
    }

    /*
    * Get group list count number
    * */
    public int getGroupListCount() {

        SQLiteDatabase db = this.getReadableDatabase();
        // The count comes from fetching every row and asking the cursor for its size, so 0 means
        // the table is empty.
        String countQuery = "SELECT  * FROM groupMainList";
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /*
    * Removing group list
    * */
    public void removeSingleGroupList(String group_id) {

        Log.d(TAG, "deleteNote");
        SQLiteDatabase db = this.getWritableDatabase();
        // This matches by group_id, not id, so every row carrying that group id is removed.
        db.delete("groupMainList", "group_id = ?", new String[]{group_id});
        db.close();
    }

    /*
    * delete group list
    * */
    public void deleteAllGroupList() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // This empties the table but keeps its schema; SQL errors are logged instead of
            // thrown.
            db.execSQL("delete from groupMainList");
            Log.d(TAG, "table = groupMainList delete from " + DATABASE_NAME + " database");
        } catch (Exception e) {
            Log.d(TAG, "(deleteAllGroupList) catch error = " + e.getMessage().toString());
        } finally {
            db.close();
        }
    }

    /*
    * Update name where id = ?
    * */
    public void updateGroupName(String name, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        try {
            cv.put("fullname", name);
            // The row is matched by the primary key passed as text; if no row has that id, nothing
            // changes and no error is raised.
            db.update("groupMainList", cv, "id= ?", new String[]{id});
        } catch (Exception e) {
            Log.d(TAG, "(updateGroupName) catch error = " + e.getMessage().toString());
        } finally {
            db.close();
        }
    }

    /*
    * Update picture where id = ?
    * */
    public void updateGroupProfilePicture(String pic, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        try {
            cv.put("picture", pic);
            db.update("groupMainList", cv, "id= ?", new String[]{id});
        } catch (Exception e) {
            Log.d(TAG, "(updateGroupProfilePicture) catch error = " + e.getMessage().toString());
        } finally {
            db.close();
        }
    }

    /*
    * Update notification where id = ?
    * */
    public void updateGroupNotification(String notification, String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("notification", notification);
        // Unlike the name and picture updates, a failure here is not caught and reaches the
        // caller.
        db.update("groupMainList", cv, "id= ?", new String[]{id});
        db.close();
    }

    /*
    * Update total_member where id = ?
    * */
    public void updateTotalGroupMember(String total_member, String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("total_group_member", total_member);
        db.update("groupMainList", cv, "id= ?", new String[]{id});
        db.close();
    }

    /*
    *
    * Update group time stamp where group_id = ?
    * */
    public void updateTimeStamp(String timestamp, String group_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("timestamp", timestamp);
        // This matches by group_id, so all rows of that group get the new value. getAllGroupList
        // orders by this column, so a value in the default 'YYYY-MM-DD HH:MM:SS' form keeps the
        // newest-first order correct.
        db.update("groupMainList", cv, "group_id= ?", new String[]{group_id});
        db.close();
    }

}
