/*
 * Reads every video row from the device's external MediaStore and turns each into a VideoItem,
 * keeping only rows whose size is known, at most 8 MiB, and whose path exists on disk. getAllVideo
 * runs the query, copies the seven projected columns into each item by column index, logs them and
 * filters. getVideoCount reruns that whole query to count the kept items. Each call overwrites the
 * cursor and list fields.
 */
package com.velvoro.life.selfielife.vender.VideoGalleryCallback;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaQuery {

    private static final String TAG = MediaQuery.class.getSimpleName();
    private Context context;
    private Cursor cursor;
    private int count = 0;
    List<VideoItem> videoItems;

    public MediaQuery(Context context){
        this.context=context;
    }
    public List<VideoItem> getAllVideo(){
        // The loop reads columns by index 0 to 6 in this order, so reordering the array changes
        // which setter gets which value.
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.ARTIST,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
        };
        cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);
        videoItems = new ArrayList<VideoItem>();
        while (cursor.moveToNext()) {
            VideoItem videoItem = new VideoItem();

            videoItem.set_ID(cursor.getString(0));
            videoItem.setARTIST(cursor.getString(1));
            videoItem.setTITLE(cursor.getString(2));
            videoItem.setDATA(cursor.getString(3));
            videoItem.setDISPLAY_NAME(cursor.getString(4));
            videoItem.setDURATION(cursor.getString(5));
            videoItem.setSIZE(cursor.getString(6));

            Log.d(TAG, "*******************************************");
            Log.d(TAG, "id           = " + cursor.getString(0));
            Log.d(TAG, "artist       = " + cursor.getString(1));
            Log.d(TAG, "title        = " + cursor.getString(2));
            Log.d(TAG, "data         = " + cursor.getString(3));
            Log.d(TAG, "display name = " + cursor.getString(4));
            Log.d(TAG, "duration     = " + cursor.getString(5));
            Log.d(TAG, "size         = " + cursor.getString(6));


            // This is 8 × 1024 × 1024 = 8,388,608 bytes, so a 10,000,000-byte video is dropped.
            int threshold_file_size = 8*1024*1024;      //8mb

            // The null check comes first so that a row with no recorded size is dropped rather
            // than compared as a number.
            if(!cursor.isNull(6) && cursor.getLong(6)<=threshold_file_size &&FileExistance(cursor.getString(3))){
                Log.d(TAG, "DATA size is less than threshold value i.e 8 mb");

                videoItems.add(videoItem);
            }

            else {
                Log.d(TAG,"DATA size is greater than threshold value i.e 8 mb");
            }


        }
        // Items hold copied strings, so the returned list stays usable after the cursor is closed.
        cursor.close();
        return videoItems;

    }
    /**
     * Repeats the full query, logging and file checks, and replaces the stored list.
     */
    public int getVideoCount(){

        List<VideoItem> videoItem=getAllVideo();
        return videoItem.size();
    }

    /**
     * Drops MediaStore rows whose file has since been removed from storage.
     */
    private boolean FileExistance(String fileName){
        File file=new File(fileName);
        return file.exists();
    }
}
