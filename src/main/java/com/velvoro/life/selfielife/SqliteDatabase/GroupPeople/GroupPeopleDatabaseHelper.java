/*
 * Keeps a local list of people in one SQLite table, keyed by user id, with full name, username and
 * picture, and returns them as GroupPeopleList objects. The open helper builds the table on first
 * use. On any version upgrade it drops and rebuilds the table, which discards the stored rows.
 * Each public method opens the database, runs one statement or query and closes it before
 * returning, so no connection stays open between calls. Each row gets an insert timestamp, which
 * getAllGroupPeople uses to list people newest first.
 */
package com.velvoro.life.selfielife.SqliteDatabase.GroupPeople;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleList;

import java.util.ArrayList;
import java.util.List;

public class GroupPeopleDatabaseHelper extends SQLiteOpenHelper {

    //Logcat tag
    private static final String TAG = GroupPeopleDatabaseHelper.class.getSimpleName();

    //Database Version
    private static final int DATABASE_VERSION = 1;

    //Database Name
    private static final String DATABASE_NAME = GroupPeopleDatabaseHelper.class.getSimpleName();

    //Table Names
    private static final String TABLE_BLOCKUSERS = "groupPeopleList";

    private static final String COLUMN_USERID = "userid";
    private static final String COLUMN_FULLNAME = "fullname";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_PICTURE = "picture";
    private static final String COLUMN_TIMESTAMP = "timestamp";

    /**
     * The database file is named after this class's simple name at version 1; raising
     * DATABASE_VERSION makes the framework call onUpgrade.
     */
    public GroupPeopleDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Declaring userid as INTEGER PRIMARY KEY makes it the rowid, so each user id can appear
        // only once. SQLite fills timestamp at insert time as UTC text in a form that sorts in
        // time order.
        String CREATE_AD_BLOCK = "CREATE TABLE "+TABLE_BLOCKUSERS+"("
                + COLUMN_USERID + " INTEGER PRIMARY KEY,"
                + COLUMN_FULLNAME + " TEXT,"
                + COLUMN_USERNAME + " TEXT,"
                + COLUMN_PICTURE + " TEXT,"
                + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP"
                + ")";

        db.execSQL(CREATE_AD_BLOCK);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d(TAG, "onUpgrade");

        // Every stored person is lost here, and onCreate then rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOCKUSERS);

        onCreate(db);
    }

    /**
     * Returns the new row id, which here equals userid, or -1 when the insert fails. For example,
     * inserting userid 7 twice returns 7 and then -1, because the primary key rejects the
     * duplicate.
     */
    public long insertGroupPeople(int userid, String fullname, String username, String picture) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERID, userid);
        values.put(COLUMN_FULLNAME, fullname);
        values.put(COLUMN_USERNAME, username);
        values.put(COLUMN_PICTURE, picture);
        // Timestamp is not put, so the column default stamps the insert time.
        long id = db.insert(TABLE_BLOCKUSERS, null, values);

        db.close();
        return id;
    }

    public List<GroupPeopleList> getAllGroupPeople() {
        List<GroupPeopleList> groupBlockList = new ArrayList<GroupPeopleList>();

        SQLiteDatabase db = this.getWritableDatabase();
        // Newest rows come first. Rows inserted within the same second share a timestamp, so their
        // order relative to each other is not fixed.
        String selectQuery = "SELECT  * FROM " + TABLE_BLOCKUSERS + " ORDER BY " + COLUMN_TIMESTAMP + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, so the method then returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                GroupPeopleList person = new GroupPeopleList();
                person.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_USERID)));
                person.setFullname((cursor.getString(cursor.getColumnIndex(COLUMN_FULLNAME))));
                person.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                person.setPicture(cursor.getString(cursor.getColumnIndex(COLUMN_PICTURE)));
                person.setTimestamp(cursor.getString(cursor.getColumnIndex(COLUMN_TIMESTAMP)));


                groupBlockList.add(person);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return groupBlockList;
    }

    public int getGroupPeopleCount() {
        // The count is taken by loading every row and reading the cursor's size.
        String countQuery = "SELECT  * FROM " + TABLE_BLOCKUSERS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();

        return count;
    }

    public void removeSingleGroupPeople(GroupPeopleList person) {

        Log.d(TAG, "deleteNote");

        SQLiteDatabase db = this.getWritableDatabase();
        // Only the id of the passed object is used; an id that is not stored deletes nothing.
        db.delete(TABLE_BLOCKUSERS, GroupPeopleDatabaseHelper.COLUMN_USERID + " = ?", new String[]{String.valueOf(person.getId())});
        db.close();
    }

    public boolean isGroupPeopleExist(long client_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The result is true only when a row with this user id is stored.
        String selectQuery = "SELECT * FROM " + TABLE_BLOCKUSERS + " WHERE " + COLUMN_USERID+" = "+ client_id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d(TAG,"Cursor Count : "+ cursor.getCount());

        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        db.close();

        return exists;
    }



    public void deleteAllGroupPeople() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, so inserts work again without recreating it.
        db.execSQL("delete from "+ TABLE_BLOCKUSERS);
        Log.d(TAG, "table = " + TABLE_BLOCKUSERS + " delete from " +DATABASE_NAME + " database" );
        db.close();
    }
}
