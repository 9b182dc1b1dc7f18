// Stand-in for nocropper's CropperView (not served): the app only finds it in layouts, so a plain FrameLayout.
package com.fenchtose.nocropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only a plain FrameLayout, unlike nocropper's CropperView, which holds an image to crop.
 */
public class CropperView extends FrameLayout {

    public CropperView(Context context) {
        super(context);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
