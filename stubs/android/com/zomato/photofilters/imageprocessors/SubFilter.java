// Stand-in for photofilters' SubFilter (not served): one colour adjustment of a Filter.
package com.zomato.photofilters.imageprocessors;

import android.graphics.ColorMatrix;

public interface SubFilter {

    ColorMatrix getColorMatrix();
}
