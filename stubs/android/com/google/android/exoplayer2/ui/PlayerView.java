// Stand-in for ExoPlayer 2.9's PlayerView (not served): an empty frame, as the stand-in player draws nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
    }

    public void setResizeMode(int resizeMode) {
    }

    public void hideController() {
    }
}
