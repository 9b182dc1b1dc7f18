// Stand-in for the Glide progress sample's LoggingListener: logs each Glide 4 load result, handles none.
package com.velvoro.life.selfielife.vender.Story.Image.glideProgressBar;

import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LoggingListener<R> implements RequestListener<R> {

    private static final String TAG = "GLIDE";

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        Log.w(TAG, "load failed: " + model, e);
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        Log.d(TAG, "loaded " + model + " from " + dataSource + " into " + target);
        return false;
    }
}
