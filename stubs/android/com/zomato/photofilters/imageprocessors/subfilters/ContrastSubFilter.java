// Stand-in for photofilters' ContrastSubFilter (not served): scales each colour channel around mid-grey
// (1 leaves the image unchanged).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {

    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float shift = 128 * (1 - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0});
    }
}
