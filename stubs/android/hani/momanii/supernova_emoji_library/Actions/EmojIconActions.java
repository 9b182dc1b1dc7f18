// Stand-in for SuperNova-Emoji's EmojIconActions (not served): the emoji button opens and closes the
// system keyboard for the text field (which carries the system emoji) and reports it.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {

    private final Context context;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private KeyboardListener keyboardListener;
    private boolean keyboardOpen;

    /**
     * rootView is ignored here; the library hangs its emoji popup on it.
     */
    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // keyboardOpen follows only this button's clicks, so a keyboard opened or closed
                // some other way leaves it out of step.
                if (keyboardOpen) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    keyboardOpen = false;
                    keyboardListener.onKeyboardClose();
                } else {
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    keyboardOpen = true;
                    keyboardListener.onKeyboardOpen();
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface KeyboardListener {

        void onKeyboardOpen();

        void onKeyboardClose();
    }
}
