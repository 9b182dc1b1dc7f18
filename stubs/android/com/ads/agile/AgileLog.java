// Stand-in for the Agile analytics SDK's AgileLog (not published): events go to android.util.Log only.
package com.ads.agile;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class AgileLog {

    private static final String TAG = "AgileLog";

    private final String screen;

    public AgileLog(Context context, FragmentActivity activity, AgileTransaction transaction) {
        screen = activity.getClass().getSimpleName();
    }

    public static void set(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public void agileAppStart() {
        Log.i(TAG, screen + ": app start");
    }

    public void agileAppScreenOn() {
        Log.i(TAG, screen + ": screen on");
    }

    public void agileAppScreenOff() {
        Log.i(TAG, screen + ": screen off");
    }

    public void sessionComplete() {
        Log.i(TAG, screen + ": session complete");
    }
}
