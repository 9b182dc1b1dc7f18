// Stand-in for photofilters' BrightnessSubFilter (not served): adds the value to each colour channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {

    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
    }
}
