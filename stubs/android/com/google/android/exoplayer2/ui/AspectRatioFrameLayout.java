// Stand-in for ExoPlayer 2.9's AspectRatioFrameLayout (not served): only its resize-mode constant is used.
package com.google.android.exoplayer2.ui;

/**
 * Not a view in this stub, unlike ExoPlayer's, which extends FrameLayout.
 */
public final class AspectRatioFrameLayout {

    public static final int RESIZE_MODE_ZOOM = 4;

    private AspectRatioFrameLayout() {
    }
}
