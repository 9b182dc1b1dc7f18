// Stand-in for photofilters' Filter (not served; the original works in native code): applies its
// sub-filters' colour matrices to the bitmap it is given (its callers read that bitmap afterwards) and answers it.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap processFilter(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix();
        for (SubFilter subFilter : subFilters) {
            matrix.postConcat(subFilter.getColorMatrix());
        }
        // SRC replaces the pixels with the filtered ones; an immutable bitmap is filtered in a copy
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
