// Stand-in for ToggleButtonLayout (not served): a LinearLayout whose child TextViews are the toggles, their
// text the title. Clicking one selects it alone (or deselects it if it was selected) and tells the listener.
package com.savvyapps.togglebuttonlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToggleButtonLayout extends LinearLayout {

    private OnToggledListener listener;

    public ToggleButtonLayout(Context context) {
        super(context);
    }

    public ToggleButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Toggles come from child TextViews here; the library builds them from a menu resource.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final Toggle toggle = new Toggle(((TextView) child).getText());
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !child.isSelected();
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setSelected(false);
                    }
                    child.setSelected(selected);
                    listener.onToggled(toggle, selected);
                }
            });
        }
    }

    public void setOnToggleSelectedListener(OnToggledListener listener) {
        this.listener = listener;
    }

    public interface OnToggledListener {

        void onToggled(Toggle toggle, boolean selected);
    }
}
