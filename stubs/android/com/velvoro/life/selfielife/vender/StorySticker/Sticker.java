// Stand-in for wuapnjie's StickerView Sticker (not served): something drawn through its own matrix.
package com.velvoro.life.selfielife.vender.StorySticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {

    final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    // draws the sticker with its matrix applied
    public abstract void draw(Canvas canvas);

    // left-top, right-top, left-bottom, right-bottom corners in view coordinates, as x,y pairs
    float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    float[] getCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
