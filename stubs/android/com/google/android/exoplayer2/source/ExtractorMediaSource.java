// Stand-in for ExoPlayer 2.9's ExtractorMediaSource (not served).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource {

    /**
     * This stub ignores every argument, while ExoPlayer's keeps them to load the uri.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
    }

    public interface EventListener {
    }
}
