// Stand-in for videoeffect's GlVideoView (no published artifact): a TextureView that hands its SurfaceTexture
// to the caller for playback; it has no GL renderer, so the video is shown without the filter.
package com.marvhong.videoeffect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.marvhong.videoeffect.helper.MagicFilterType;

public class GlVideoView extends TextureView {

    public GlVideoView(Context context) {
        super(context);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final SurfaceCreatedCallback callback) {
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                callback.created(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void setFilter(MagicFilterType filter) {
    }

    public interface SurfaceCreatedCallback {

        void created(SurfaceTexture surfaceTexture);
    }
}
