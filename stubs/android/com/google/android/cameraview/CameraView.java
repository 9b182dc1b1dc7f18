// Stand-in for google/cameraview's CameraView (no published artifact): the app adds its own preview to it,
// so a plain FrameLayout.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows no camera preview, unlike cameraview's CameraView, which opens the camera when started.
 */
public class CameraView extends FrameLayout {

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
