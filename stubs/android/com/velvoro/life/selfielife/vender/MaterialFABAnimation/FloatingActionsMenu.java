// Hands on to futuresimple's FloatingActionsMenu (served: com.getbase:floatingactionbutton:1.10.1, aar).
package com.velvoro.life.selfielife.vender.MaterialFABAnimation;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionsMenu extends com.getbase.floatingactionbutton.FloatingActionsMenu {

    public FloatingActionsMenu(Context context) {
        super(context);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
