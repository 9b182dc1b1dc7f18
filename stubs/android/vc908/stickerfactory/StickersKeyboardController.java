// Stand-in for the Stickerpipe SDK's StickersKeyboardController (not published): the stickers button opens
// the stickers frame (holding the StickersFragment) in place of the soft keyboard and closes it again;
// a tap on the chat edit closes it too.
package vc908.stickerfactory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import vc908.stickerfactory.ui.fragment.StickersFragment;
import vc908.stickerfactory.ui.view.BadgedStickersButton;
import vc908.stickerfactory.ui.view.StickersKeyboardLayout;

public class StickersKeyboardController {

    private final View frame;

    private StickersKeyboardController(final Builder builder) {
        frame = builder.frame;
        if (frame != null) {
            frame.setVisibility(View.GONE);
        }
        if (builder.button != null) {
            builder.button.setOnClickListener(v -> {
                if (isStickersKeyboardVisible()) {
                    hideStickersKeyboard();
                } else if (frame != null) {
                    if (builder.chatEdit != null) {
                        ((InputMethodManager) builder.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(builder.chatEdit.getWindowToken(), 0);
                    }
                    frame.setVisibility(View.VISIBLE);
                }
            });
        }
        if (builder.chatEdit != null) {
            builder.chatEdit.setOnClickListener(v -> hideStickersKeyboard());
        }
    }

    public boolean isStickersKeyboardVisible() {
        return frame != null && frame.getVisibility() == View.VISIBLE;
    }

    public void hideStickersKeyboard() {
        if (frame != null) {
            frame.setVisibility(View.GONE);
        }
    }

    public static class Builder {

        private final Activity activity;
        private View frame;
        private BadgedStickersButton button;
        private EditText chatEdit;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setStickersKeyboardLayout(StickersKeyboardLayout layout) {
            return this;
        }

        public Builder setStickersFragment(StickersFragment fragment) {
            return this;
        }

        public Builder setStickersFrame(View frame) {
            this.frame = frame;
            return this;
        }

        public Builder setContentContainer(View container) {
            return this;
        }

        public Builder setStickersButton(BadgedStickersButton button) {
            this.button = button;
            return this;
        }

        public Builder setChatEdit(EditText chatEdit) {
            this.chatEdit = chatEdit;
            return this;
        }

        public StickersKeyboardController build() {
            return new StickersKeyboardController(this);
        }
    }
}
