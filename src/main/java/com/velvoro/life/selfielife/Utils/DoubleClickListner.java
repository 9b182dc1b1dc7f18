/*
 * Wraps a DoubleClickListener in an OnClickListener and times clicks with the elapsed-realtime
 * clock, so wall-clock changes do not affect the interval.
 */
package com.velvoro.life.selfielife.Utils;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

// Click listener that passes on only the second of two clicks made within the double-tap timeout
public class DoubleClickListner implements View.OnClickListener {

    private final DoubleClickListener listener;
    private long lastClickTime;

    public DoubleClickListner(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime 0 means no first click is pending; after a match it resets, so a third
        // quick click starts a new pair.
        if (lastClickTime > 0 && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastClickTime = 0;
            listener.onDoubleClick(v);
        } else {
            lastClickTime = now;
        }
    }

    public interface DoubleClickListener {
        void onDoubleClick(View v);
    }
}
