// Stand-in for linsea's UniversalVideoView (not served): a VideoView that reports start, pause and
// buffering to a VideoViewCallback and can mute its sound.
package com.velvoro.life.selfielife.vender.Story.universalVideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onVideoPause(MediaPlayer mediaPlayer);

        void onVideoStart(MediaPlayer mediaPlayer);

        void onVideoBufferingStart(MediaPlayer mediaPlayer);

        void onVideoBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer mediaPlayer;
    private boolean muted;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applyVolume();
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onVideoBufferingStart(mp);
                } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onVideoBufferingEnd(mp);
                }
                return false;
            }
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setVideoURI(Uri uri) {
        mediaPlayer = null;
        super.setVideoURI(uri);
    }

    @Override
    public void stopPlayback() {
        mediaPlayer = null;
        super.stopPlayback();
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) {
            callback.onVideoStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.onVideoPause(mediaPlayer);
        }
    }

    public void muteVideo() {
        muted = true;
        applyVolume();
    }

    public void unMuteVideo() {
        muted = false;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException released) {
                // VideoView releases its player when the surface goes away
                mediaPlayer = null;
            }
        }
    }
}
