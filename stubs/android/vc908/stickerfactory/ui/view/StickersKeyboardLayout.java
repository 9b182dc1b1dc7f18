// Stand-in for the Stickerpipe SDK's StickersKeyboardLayout (not published): a plain RelativeLayout holding
// the chat content and the stickers frame.
package vc908.stickerfactory.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class StickersKeyboardLayout extends RelativeLayout {

    public StickersKeyboardLayout(Context context) {
        super(context);
    }

    public StickersKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
