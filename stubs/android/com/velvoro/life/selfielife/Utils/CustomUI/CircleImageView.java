// Hands on to hdodenhof's CircleImageView (served: de.hdodenhof:circleimageview:2.2.0, aar).
package com.velvoro.life.selfielife.Utils.CustomUI;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
