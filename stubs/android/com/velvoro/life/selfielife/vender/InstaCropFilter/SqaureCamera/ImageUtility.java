// Stand-in for the square camera's ImageUtility: saves a picture to the gallery and gives its file Uri.
package com.velvoro.life.selfielife.vender.InstaCropFilter.SqaureCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.Utils.BitmapUtils;

import java.io.File;

public class ImageUtility {

    public static Uri savePicture(Context context, Bitmap bitmap) {
        String path = BitmapUtils.insertImage(context.getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), null, "");
        return Uri.fromFile(new File(path));
    }
}
