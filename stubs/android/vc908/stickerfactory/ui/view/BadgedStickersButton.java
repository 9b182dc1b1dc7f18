// Stand-in for the Stickerpipe SDK's BadgedStickersButton (not published): a plain image button, which the
// StickersKeyboardController makes open and close the stickers frame.
package vc908.stickerfactory.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BadgedStickersButton extends ImageView {

    public BadgedStickersButton(Context context) {
        super(context);
    }

    public BadgedStickersButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
