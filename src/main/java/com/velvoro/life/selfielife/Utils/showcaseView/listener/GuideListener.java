/*
 * Declares a single-method callback that hands an implementer a View.
 */
package com.velvoro.life.selfielife.Utils.showcaseView.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
