/*
 * Shows the clear icon as the end compound drawable. init sets it from the starting text, and a
 * TextWatcher updates it on each change. onTouchEvent empties the field when a touch ends over the
 * icon, and that change hides the icon again.
 */
package com.velvoro.life.selfielife.Utils.CustomUI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

// EditText showing a clear button at its end while it holds text; tapping the button empties it
public class EditTextWithClear extends AppCompatEditText {

    private Drawable clearDrawable;

    public EditTextWithClear(Context context) {
        super(context);
        init();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        // Sized to one text line so the icon matches the text height; setCompoundDrawables needs
        // the bounds set beforehand.
        clearDrawable.setBounds(0, 0, getLineHeight(), getLineHeight());
        showClearButton(length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClearButton(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClearButton(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the start, top and bottom drawables and swaps only the end slot.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the icon's left edge to the right border, and it is checked only
        // on ACTION_UP; the touch is consumed there so the field does not handle it as well.
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
