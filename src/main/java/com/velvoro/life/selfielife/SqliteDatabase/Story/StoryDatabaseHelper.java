/*
 * Keeps a local SQLite copy of stories in one table whose schema and column names come from
 * StoryList. insertStory adds a row, and getAllStory reads matching rows back into StoryList
 * objects. updateStory changes the seen status and timestamp of one row, and the other methods
 * count rows, check for one, delete one or delete all. Every method opens its own database handle
 * and closes it before returning, so no connection is held between calls.
 */
package com.velvoro.life.selfielife.SqliteDatabase.Story;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StoryDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = StoryDatabaseHelper.class.getSimpleName();
    /**
     * The database file takes the class's simple name, so renaming the class makes the helper open
     * a different, empty database.
     */
    private static final String DATABASE_NAME = StoryDatabaseHelper.class.getSimpleName();
    /**
     * Raising this number makes SQLite call onUpgrade on the next open, which discards all stored
     * stories.
     */
    private static final int DATABASE_VERSION = 1;

    public StoryDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating required tables
        db.execSQL(StoryList.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade");
        // Upgrading keeps no data: the table is dropped, then onCreate rebuilds it empty with the
        // current schema.
        db.execSQL("DROP TABLE IF EXISTS " + StoryList.TABLE_NAME);
        onCreate(db);
    }


    /*------------------------------add story in local database------------------------*/

    public long insertStory(int id, String image, String imagethumb, String duration, String seen_status, String storytext, String status, String timestamp) {

        // Adds one row with the caller's own id. Because id is the INTEGER PRIMARY KEY, the
        // returned row id equals that id. It is -1 when the insert fails, for example a second
        // insert with id 5 while row 5 is still stored.
        Log.d(TAG, "seen_status in database_helper=" + seen_status);
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(StoryList.COLUMN_ID, id);
        values.put(StoryList.COLUMN_IMAGE, image);
        values.put(StoryList.COLUMN_IMAGE_THUMB, imagethumb);
        values.put(StoryList.COLUMN_DURATION, duration);
        values.put(StoryList.COLUMN_STORY_TEXT, storytext);
        values.put(StoryList.COLUMN_STORY_STATUS, status);
        values.put(StoryList.COLUMN_TIMESTAMP, timestamp);
        values.put(StoryList.COLUMN_SEEN_STATUS, seen_status);

        // insert row
        long storyid = db.insert(StoryList.TABLE_NAME, null, values);

        // close db connection
        db.close();
        // return story id
        return storyid;
    }

      /*------------------------------get all story from local database------------------------*/

    public List<StoryList> getAllStory(String condition) {
        // The list is built fresh on every call, so callers never share it with the helper.
        List<StoryList> storyLists = new ArrayList<>();

        // condition is appended verbatim after WHERE, so it must be a complete SQL expression. For
        // example, id = 3 gives SELECT * FROM storyList WHERE id = 3.
        String selectQuery = "SELECT  * FROM " + StoryList.TABLE_NAME + " WHERE " + condition;
        Log.d(TAG, "selectQuery = " + selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst returns false on an empty result, so no matches give an empty list, not
            // null. Each row is copied column by column, and columns are found by name, so their
            // order in the table does not matter.
            do {
                StoryList storyist = new StoryList();
                storyist.setId(cursor.getInt(cursor.getColumnIndex(StoryList.COLUMN_ID)));
                storyist.setImage(cursor.getString(cursor.getColumnIndex(StoryList.COLUMN_IMAGE)));
                storyist.setImagethumb(cursor.getString(cursor.getColumnIndex(StoryList.COLUMN_IMAGE_THUMB)));
                storyist.setDuration(cursor.getString(cursor.getColumnIndex(StoryList.COLUMN_DURATION)));
                storyist.setStory_text(cursor.getString(cursor.getColumnIndex(StoryList.COLUMN_STORY_TEXT)));
                storyist.setStory_status(cursor.getString(cursor.getColumnIndex(StoryList.COLUMN_STORY_STATUS)));
                storyist.setTimestamp(cursor.getString(cursor.getColumnIndex(StoryList.COLUMN_TIMESTAMP)));
                storyist.setSeen_status(cursor.getString(cursor.getColumnIndex(StoryList.COLUMN_SEEN_STATUS)));


                //Adding story data in storyLists
                storyLists.add(storyist);
            } while (cursor.moveToNext());
        }

        //close cursor and database
        cursor.close();
        // The cursor is closed before the database, and the list holds plain objects, so it stays
        // usable after both are closed.
        db.close();
        return storyLists;
    }


    /*----------------------------- getting story count from local database------------------------*/

    public int getStoryCount() {
        // Counts by loading every row and asking the cursor for its size, not with COUNT(*). An
        // empty table gives 0.
        String countQuery = "SELECT  * FROM " + StoryList.TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();
        db.close();
        //return story count
        return count;
    }

          /*------------------------------delete single story from local database------------------------*/
    public void removeSingleStory(StoryList storyList) {

        Log.d(TAG, "deleteNote");
        // Only the id of the given object is used. The matching row is deleted, and an id with no
        // row deletes nothing without error.
        SQLiteDatabase db = this.getWritableDatabase();

        // delete story by id

        db.delete(StoryList.TABLE_NAME, StoryList.COLUMN_ID + " = ?", new String[]{String.valueOf(storyList.getId())});
        db.close();
    }

    /*------------------------------is story is exist in local database or not------------------------*/

    public boolean isStoryExist(long stor_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean flag;
        // The long id is formatted straight into the SQL, so it needs no quoting. The result is
        // true when at least one row matches; since id is the primary key, that means exactly one.
        Cursor cursor = db.rawQuery("SELECT * FROM " + StoryList.TABLE_NAME + " WHERE " + StoryList.COLUMN_ID + " = " + stor_id, null);
        Log.d(TAG, "Cursor Count : " + cursor.getCount());
        if (cursor.getCount() > 0) {
            flag = true;
        } else
            flag = false;
        cursor.close();
        db.close();
        return flag;

    }

/*------------------------------delete all story from local database------------------------*/

    public void deleteAllStory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, so later inserts work without onCreate running
        // again.
        db.execSQL("delete from " + StoryList.TABLE_NAME);
        Log.d(TAG, "table = " + StoryList.TABLE_NAME + " delete from " + DATABASE_NAME + " database");
        db.close();
    }

    /*------------------------------update story status[seen_status , timestamp]------------------------*/

    public void updateStory(String seen_staus, String id, String timestamp) {
        // The arguments come in the order seen status, id, timestamp, which differs from the order
        // insertStory takes.
        SQLiteDatabase db1 = this.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put(StoryList.COLUMN_SEEN_STATUS, seen_staus);
        newValues.put(StoryList.COLUMN_TIMESTAMP, timestamp);

        // The where clause names the id column directly, matching StoryList.COLUMN_ID. Only the
        // seen status and timestamp change, and an id with no row changes nothing.
        db1.update(StoryList.TABLE_NAME, newValues, "id=?", new String[]{id});
        db1.close();

    }
}
