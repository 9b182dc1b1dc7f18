// Hands on to futuresimple's FloatingActionButton (served: com.getbase:floatingactionbutton:1.10.1, aar).
package com.velvoro.life.selfielife.vender.MaterialFABAnimation;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionButton extends com.getbase.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
