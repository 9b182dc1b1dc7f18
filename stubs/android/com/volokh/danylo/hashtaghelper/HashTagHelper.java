// Stand-in for hashtag-helper's HashTagHelper as the app's copy had it (not served): colours each #tag and
// @name (letters, digits and the extra chars) in a TextView and makes it clickable, whatever text it is given later.
package com.volokh.danylo.hashtaghelper;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public final class HashTagHelper {

    private final int color;
    private final OnHashTagClickListener listener;
    private final String extraChars;

    private HashTagHelper(int color, OnHashTagClickListener listener, char[] extraChars) {
        this.color = color;
        this.listener = listener;
        this.extraChars = new String(extraChars);
    }

    public void handle(TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                markTags(s);
            }
        });
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // with a watcher attached, setText makes the text editable and calls afterTextChanged
        textView.setText(textView.getText());
    }

    private void markTags(Spannable text) {
        for (TagSpan span : text.getSpans(0, text.length(), TagSpan.class)) {
            text.removeSpan(span);
        }
        int i = 0;
        while (i < text.length()) {
            int end = i + 1;
            if (text.charAt(i) == '#' || text.charAt(i) == '@') {
                while (end < text.length() && isTagChar(text.charAt(end))) {
                    end++;
                }
                if (end > i + 1) {
                    text.setSpan(new TagSpan(text.charAt(i), text.subSequence(i + 1, end).toString()), i, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i = end;
        }
    }

    private boolean isTagChar(char c) {
        return Character.isLetterOrDigit(c) || extraChars.indexOf(c) >= 0;
    }

    private class TagSpan extends ClickableSpan {

        private final char sign;
        private final String tag;

        TagSpan(char sign, String tag) {
            this.sign = sign;
            this.tag = tag;
        }

        @Override
        public void onClick(View widget) {
            if (sign == '#') {
                listener.onTagClicked(tag);
            } else {
                listener.onHashTagClicked(tag);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
        }
    }

    public interface OnHashTagClickListener {

        // a #tag was clicked
        void onTagClicked(String hashTag);

        // an @name was clicked
        void onHashTagClicked(String name);
    }

    public static final class Creator {

        private Creator() {
        }

        public static HashTagHelper create(int color, OnHashTagClickListener listener, char... extraChars) {
            return new HashTagHelper(color, listener, extraChars);
        }
    }
}
