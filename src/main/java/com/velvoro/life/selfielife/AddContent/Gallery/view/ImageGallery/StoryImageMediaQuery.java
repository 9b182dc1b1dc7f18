/*
 * Queries the device's external media store for image and video rows, newest first, and turns each
 * row whose file is a supported type and still exists on disk into a StoryImageItem. The caller's
 * fragmentCall and flag values pick which media types the query selects. As it builds the list, it
 * also fills a set of FilterImageItem entries, one per kept file, each holding that file's parent
 * folder path and folder name. getImageFullPath exposes that set, so it has content only after
 * getAllImages has run.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.velvoro.life.selfielife.vender.ApacheFileUtils.FilenameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Retrieve list of all image and video files in the storage
 */
public class StoryImageMediaQuery {
    private ArrayList<StoryImageItem> StoryImageItems;
    private Context context;
    /**
     * Created once per instance and never cleared, so calling getAllImages again adds more
     * entries, while the item list is rebuilt each time.
     */
    private Set<FilterImageItem> filterStoryImageItemList = new HashSet<>();
    private Cursor cursor;
    String fragmentCall;
    String flag;
    private static final String TAG = StoryImageMediaQuery.class.getSimpleName();


    public StoryImageMediaQuery(Context context, String fragmentCall, String flag) {
        this.context = context;
        this.fragmentCall = fragmentCall;
        this.flag = flag;
    }

    /**
     * The projection order sets the cursor column indices used below: 0 is the id, 2 is the file
     * path, 5 is the date added and 7 is the MIME type.
     */
    public ArrayList<StoryImageItem> getAllImages() {

        String[] projection = {MediaStore.Files.FileColumns._ID,  MediaStore.Files.FileColumns.TITLE,  MediaStore.Files.FileColumns.DATA,  MediaStore.Files.FileColumns.DISPLAY_NAME ,  MediaStore.Files.FileColumns.SIZE,  MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE};

        String selectionVideo = "media_type="+MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        String selectionPhotos = "media_type="+MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        String selectionAll = "media_type="+ MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "="+ MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        String selection = "";

        // fragmentCall is checked before flag, so fragmentCall "User_Picture" with flag
        // "VideoFragment" still gives photos only; if neither value matches, both images and
        // videos are selected.
        if(fragmentCall != null && (fragmentCall.equalsIgnoreCase("ProfilePictureGallary") || fragmentCall.equalsIgnoreCase("User_Picture"))){
            selection = selectionPhotos;
        }
        else if(flag != null && flag.equalsIgnoreCase("VideoFragment")){
            selection = selectionVideo;
        }else if(flag != null && flag.equalsIgnoreCase("PhotosFragment")) {
            selection = selectionPhotos;
        } else{
            selection = selectionAll;
        }

        // Sorting by DATE_ADDED descending puts the newest media first in the returned list.
        cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        StoryImageItems = new ArrayList<>();
        while (cursor.moveToNext()) {
            StoryImageItem item = new StoryImageItem();
            item.set_ID(cursor.getString(0));
            item.setTITLE(cursor.getString(1));
            item.setDATA(cursor.getString(2));
            item.setDISPLAY_NAME(cursor.getString(3));
            item.setSIZE(cursor.getString(4));
            item.setDATE(cursor.getString(5));

            item.setMEDIA_TYPE(cursor.getString(6));
            item.setMIME_TYPE(cursor.getString(7));

            String filepath = cursor.getString(2);
            // The extension is whatever follows the last dot, so "/sdcard/DCIM/a.JPG" gives "JPG",
            // which passes the case-insensitive check below.
            String ext = filepath.substring(filepath.lastIndexOf(".")+1);


            if(ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mp4")){


                // Media store rows can outlive their files, so rows whose file is gone are
                // skipped.
                if(new File(filepath).exists()){
                    String filePath = cursor.getString(2);
                    // For "/sdcard/DCIM/Camera/a.jpg", basePath is "/sdcard/DCIM/Camera/", the
                    // no-separator form is "/sdcard/DCIM/Camera", and FrontBasePath becomes
                    // "Camera".
                    String basePath = FilenameUtils.getFullPath(filePath);
                    String basePathNoEndSeparator = FilenameUtils.getFullPathNoEndSeparator(filePath);
                    String FrontBasePath =  basePathNoEndSeparator.substring(basePathNoEndSeparator.lastIndexOf("/")+1, basePathNoEndSeparator.length());

                    filterStoryImageItemList.add(new FilterImageItem(basePath, FrontBasePath));
                    // PATH holds the folder that contains the file, with its trailing separator,
                    // not the file path itself, which stays in DATA.
                    item.setPATH(basePath);// FOLDER

                    StoryImageItems.add(item);

                } else {
                    Log.d(TAG, "file is not exist in the storage");
                }
            } else{
                Log.d(TAG, " file is not supported ");
            }
        }

        // Closes the cursor after the loop; the items keep only copied strings, so none of them
        // depends on it.
        cursor.close();
        return StoryImageItems;
    }

    public int getVideoCount() {
        return 0;
    }

    /**
     * Returns the live field, not a copy, so it has entries only after getAllImages has run, and
     * changes the caller makes affect later reads.
     */
    public Set<FilterImageItem> getImageFullPath() {
        return filterStoryImageItemList;
    }


}
