// Stand-in for the video trimmer's FileUtils: the file path behind a Uri.
package com.velvoro.life.selfielife.Utils.CustomUI.videoTrimmer.utils;

import android.content.Context;
import android.net.Uri;

import com.velvoro.life.selfielife.vender.ApacheFileUtils.FileUtil;

public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        return FileUtil.getPath(context, uri);
    }
}
