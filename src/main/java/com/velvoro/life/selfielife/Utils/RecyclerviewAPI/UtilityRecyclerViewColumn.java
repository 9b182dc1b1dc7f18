package com.velvoro.life.selfielife.Utils.RecyclerviewAPI;

import android.content.Context;
import android.util.DisplayMetrics;

// Number of grid columns that fit the screen width
public class UtilityRecyclerViewColumn {

    // Gallery thumbnails: three columns on a 360dp wide phone
    public static int calculateNoOfColumns(Context context) {
        return columns(context, 110);
    }

    // Posts grid of a profile
    public static int calculateNoOfColumnsProfile(Context context) {
        return columns(context, 120);
    }

    private static int columns(Context context, int columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return Math.max(1, (int) (dpWidth / columnWidthDp));
    }
}
