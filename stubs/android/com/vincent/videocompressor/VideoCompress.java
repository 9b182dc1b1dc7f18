// Stand-in for VideoCompressor's VideoCompress (not served): there is no codec here, so the video is
// copied unchanged to the destination on a background thread; progress and result come on the main thread.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copied;
                try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    copied = true;
                } catch (IOException e) {
                    copied = false;
                }
                final boolean success = copied;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Progress arrives once, as 100, just before success, where the
                            // library reports it in steps while it transcodes; a failed copy
                            // reports no progress at all.
                            listener.onProgress(100f);
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    public interface CompressListener {

        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }
}
