// Stand-in for videoeffect's Mp4Composer (no published artifact): there is no codec here, so the video is
// copied unchanged to the destination on a background thread; the result is reported on the main thread.
package com.marvhong.videoeffect.composer;

import android.os.Handler;
import android.os.Looper;

import com.marvhong.videoeffect.FillMode;
import com.marvhong.videoeffect.helper.MagicFilterType;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp4Composer {

    private final String srcPath;
    private final String destPath;
    private Listener listener;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    /**
     * Fill mode, filter, mute and both flips are ignored here and only return this, unlike the
     * videoeffect Mp4Composer, which applies them when re-encoding.
     */
    public Mp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public Mp4Composer filter(MagicFilterType filter) {
        return this;
    }

    public Mp4Composer mute(boolean mute) {
        return this;
    }

    public Mp4Composer flipHorizontal(boolean flip) {
        return this;
    }

    public Mp4Composer flipVertical(boolean flip) {
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    error = e;
                }
                final IOException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onCompleted();
                        } else {
                            listener.onFailed(failure);
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    public interface Listener {

        /**
         * Never called here, unlike the library's composer, which reports encoding progress
         * through it.
         */
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }
}
