// Stand-in for the Stickerpipe SDK's StickersKeyboardController (not published): with no sticker service
// there is no sticker keyboard to switch to, so the parts given to the builder are not wired.
package vc908.stickerfactory;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import vc908.stickerfactory.ui.fragment.StickersFragment;
import vc908.stickerfactory.ui.view.BadgedStickersButton;
import vc908.stickerfactory.ui.view.StickersKeyboardLayout;

public class StickersKeyboardController {

    private StickersKeyboardController() {
    }

    public static class Builder {

        public Builder(Activity activity) {
        }

        public Builder setStickersKeyboardLayout(StickersKeyboardLayout layout) {
            return this;
        }

        public Builder setStickersFragment(StickersFragment fragment) {
            return this;
        }

        public Builder setStickersFrame(View frame) {
            return this;
        }

        public Builder setContentContainer(View container) {
            return this;
        }

        public Builder setStickersButton(BadgedStickersButton button) {
            return this;
        }

        public Builder setChatEdit(EditText chatEdit) {
            return this;
        }

        public StickersKeyboardController build() {
            return new StickersKeyboardController();
        }
    }
}
