// Stand-in for the filter module's BitmapUtils: saves a bitmap as a JPEG under SelfieLife/<folder>,
// registers it with the media store and returns its file path.
package com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.Utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.velvoro.life.selfielife.configuration.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static String insertImage(ContentResolver cr, Bitmap source, String title, String description, String folder) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.SELFIELIFE, folder);
        dir.mkdirs();
        File file = new File(dir, title.endsWith(".jpg") ? title : title + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            source.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }
}
