/*
 * Keeps a local SQLite copy of group members in its own database file, one row per member keyed by
 * the integer id passed in and tagged with the group_id it belongs to. Each method opens the
 * database, runs one statement and closes it, so calls need no set-up order. getAllGroupMember is
 * the main read: it filters by group_id plus a caller-supplied SQL condition, and turns each row
 * into a GroupMemberList whose fields are all strings.
 */
package com.velvoro.life.selfielife.SqliteDatabase.GroupMember;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.model.GroupMemberList;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDatabaseHelper extends SQLiteOpenHelper {
    // Logcat tag
    private static final String TAG = GroupMemberDatabaseHelper.class.getSimpleName();

    // Database Version
    private static final int DATABASE_VERSION = 2;

    /**
     * The file is named after the class, so member rows live apart from the group list helper's
     * database file.
     */
    private static final String DATABASE_NAME = GroupMemberDatabaseHelper.class.getSimpleName();

    public GroupMemberDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY and must be unique across all groups, not just within one.
        // insertGroupMember never sets timestamp, so it holds the insert time, and
        // getAllGroupMember never reads it.
        db.execSQL("CREATE TABLE groupMemberList(id INTEGER PRIMARY KEY,group_id TEXT,user_id TEXT,fullname TEXT,username TEXT,picture TEXT,from_follower_status TEXT,to_follower_status TEXT,to_user_id TEXT,from_user_id TEXT,total_group_member TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d(TAG, "onUpgrade");
        // There is no migration: the old table and its rows are discarded, and onCreate builds an
        // empty one.
        db.execSQL("DROP TABLE IF EXISTS groupMemberList");
        onCreate(db);
    }

    /*
    * Insert data into table 'groupMemberList'
    * */
    public long insertGroupMember(
            int id,
            String group_id,
            String user_id,
            String full_name,
            String username,
            String profile_picture,
            String from_follower_status,
            String to_follower_status,
            String to_user_id,
            String from_user_id,
            String total_group_member

    ) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("group_id", group_id);
        values.put("user_id", user_id);
        values.put("fullname", full_name);
        values.put("username", username);
        values.put("picture", profile_picture);
        values.put("from_follower_status", from_follower_status);
        values.put("to_follower_status", to_follower_status);
        values.put("to_user_id", to_user_id);
        values.put("from_user_id", from_user_id);
        values.put("total_group_member", total_group_member);

        // insert row
        long member_id = db.insert("groupMemberList", null, values);

        // close db connection
        db.close();
        // return new row id
        return member_id;
    }


    /*
    * get all group_member
    * */
    public List<GroupMemberList> getAllGroupMember(String group_id, String whereParamOnline) {

        List<GroupMemberList> group_member_list = new ArrayList<GroupMemberList>();

        Log.d(TAG, "whereParamOnline => " + whereParamOnline);

        // group_id is bound through the ? placeholder, while whereParamOnline is raw SQL. The
        // parentheses keep an OR inside it from escaping the group filter: 'a = 1 OR b = 2' gives
        // 'group_id = ? AND ( a = 1 OR b = 2 )'. With no ORDER BY, rows come back in whatever
        // order SQLite picks.
        String selectQuery = "SELECT  * FROM groupMemberList WHERE " +
                "group_id = ? AND " +
                " ( " + whereParamOnline + " ) ";

        Log.d(TAG, "get all list query = " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null group_id into the text 'null', so only rows storing that
        // literal would match.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(group_id)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                GroupMemberList group_member = new GroupMemberList();
                group_member.setId(c.getString(c.getColumnIndex("id")));
                group_member.setGroup_id(c.getString(c.getColumnIndex("group_id")));
                group_member.setUser_id(c.getString(c.getColumnIndex("user_id")));
                group_member.setFull_name(c.getString(c.getColumnIndex("fullname")));
                group_member.setUsername(c.getString(c.getColumnIndex("username")));
                group_member.setProfile_picture(c.getString(c.getColumnIndex("picture")));
                group_member.setFrom_follower_status(c.getString(c.getColumnIndex("from_follower_status")));
                group_member.setTo_follower_status(c.getString(c.getColumnIndex("to_follower_status")));
                group_member.setTo_user_id(c.getString(c.getColumnIndex("to_user_id")));
                group_member.setFrom_user_id(c.getString(c.getColumnIndex("from_user_id")));
                group_member.setTotal_group_member(c.getString(c.getColumnIndex("total_group_member")));


                // The same columns are read again into locals only to log each member; the list
                // receives the object filled above.
                String id                    = c.getString(c.getColumnIndex("id"));
                String group_id_member       = c.getString(c.getColumnIndex("group_id"));
                String user_id               = c.getString(c.getColumnIndex("user_id"));
                String full_name             = c.getString(c.getColumnIndex("fullname"));
                String username              = c.getString(c.getColumnIndex("username"));
                String profile_picture       = c.getString(c.getColumnIndex("picture"));
                String from_follower_status  = c.getString(c.getColumnIndex("from_follower_status"));
                String to_follower_status    = c.getString(c.getColumnIndex("to_follower_status"));
                String to_user_id            = c.getString(c.getColumnIndex("to_user_id"));
                String from_user_id          = c.getString(c.getColumnIndex("from_user_id"));
                String total_group_member    = c.getString(c.getColumnIndex("total_group_member"));

                Log.d(TAG, "****************************************************************");
                Log.d(TAG, "id                   = " + id);
                Log.d(TAG, "group id             = " + group_id_member);
                Log.d(TAG, "user id              = " + user_id);
                Log.d(TAG, "name                 = " + full_name);
                Log.d(TAG, "username             = " + username);
                Log.d(TAG, "picture              = " + profile_picture);
                Log.d(TAG, "from follower status = " + from_follower_status);
                Log.d(TAG, "to follower status   = " + to_follower_status);
                Log.d(TAG, "to user id           = " + to_user_id);
                Log.d(TAG, "from user id         = " + from_user_id);
                Log.d(TAG, "Total Group Member   = " + total_group_member);

                group_member_list.add(group_member);

            } while (c.moveToNext());

        }

        // Unlike getAllGroupList, nothing here catches errors, so an invalid whereParamOnline
        // throws to the caller.
        c.close();
        db.close();

        return group_member_list;
    }

    /*
    * Get group_member count
    * */
    public int getGroupMemberCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM groupMemberList";
        // This counts every stored member across all groups, by fetching each row and taking the
        // cursor's size.
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /*
    * Removing group_member
    * */
    public void removeSingleGroupMember(GroupMemberList group_member) {

        Log.d(TAG, "deleteNote");
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("groupMemberList", "id = ?", new String[]{String.valueOf(group_member.getUser_id())});
        db.close();
    }

    public boolean isGroupMemberExist(long row_id) {
        // row_id is a long, so it is appended as a bare number such as 'id = 7'.
        String selectQuery = "SELECT * FROM groupMemberList WHERE id = " + row_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // The result is true when any row has that id. There is no try block, so a query error
        // reaches the caller.
        boolean group_detail_exist = c.getCount() > 0;

        c.close();
        db.close();
        return group_detail_exist;
    }

    /*
    * delete all group_member
    * */
    public void deleteAllGroupMember() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String deleteCommand = "DELETE FROM groupMemberList";
            // This removes the members of every group but keeps the table. Any error is logged
            // rather than thrown.
            db.execSQL(deleteCommand);
            db.close();
            Log.d(TAG, "deleted command = " + deleteCommand);
        } catch (Exception e) {
            Log.e(TAG, "deleteAllRecentFriend catch exception = " + e.getMessage().toString());
        }
    }

    /*
    * Update full_name, where id = ?
    * */

    public void updateGroupMemberName(String name, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("fullname", name);
        // The row is matched by the primary key passed as text; if none matches, the table is left
        // unchanged and no error is raised.
        db.update("groupMemberList", cv, "id= ?", new String[]{id});
        db.close();
    }

    /*
    * Update picture, where id = ?
    * */
    public void updateGroupMemberProfilePicture(String picture, String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("picture", picture);
        // Only the picture column is replaced; every other column of the matched row is kept.
        db.update("groupMemberList", cv, "id= ?", new String[]{id});
        db.close();
    }

}
