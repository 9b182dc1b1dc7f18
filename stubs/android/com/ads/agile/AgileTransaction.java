// Stand-in for the Agile analytics SDK's AgileTransaction (not published): events go to android.util.Log only.
package com.ads.agile;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class AgileTransaction {

    public AgileTransaction(Context context, FragmentActivity activity, String name) {
        Log.i("AgileTransaction", name + " opened on " + activity.getClass().getSimpleName());
    }
}
