/*
 * Plain LinearLayout subclass whose two constructors only pass through to the parent, adding
 * nothing.
 */
package com.velvoro.life.selfielife.Utils.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// LinearLayout the screens use as their top bar
public class ToolbarLinearLayout extends LinearLayout {

    public ToolbarLinearLayout(Context context) {
        super(context);
    }

    public ToolbarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
