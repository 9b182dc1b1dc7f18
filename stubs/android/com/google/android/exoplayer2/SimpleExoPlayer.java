// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (not served): there is no decoder here, so nothing is
// played; the playback parameters set are kept and returned.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer {

    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);

    /**
     * Loads nothing, unlike ExoPlayer, which prepares the source for playback.
     */
    public void prepare(ExtractorMediaSource mediaSource) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public void stop() {
    }

    public void release() {
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }
}
