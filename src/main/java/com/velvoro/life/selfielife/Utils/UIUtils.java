/*
 * Looks up string resources through MyApplication.getInstance(), so callers pass no Context.
 */
package com.velvoro.life.selfielife.Utils;

import com.velvoro.life.selfielife.configuration.MyApplication;

public class UIUtils {

    public static String getString(int resId) {
        return MyApplication.getInstance().getString(resId);
    }
}
