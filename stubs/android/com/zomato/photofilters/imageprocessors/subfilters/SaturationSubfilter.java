// Stand-in for photofilters' SaturationSubfilter (not served): 0 is grey, 1 leaves the image unchanged.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {

    private final float saturation;

    public SaturationSubfilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }
}
