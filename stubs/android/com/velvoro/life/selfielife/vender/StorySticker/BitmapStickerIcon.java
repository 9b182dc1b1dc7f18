// Stand-in for wuapnjie's BitmapStickerIcon: an icon drawn on a corner of the selected sticker
// (gravity 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom) that runs its event when dragged or tapped.
package com.velvoro.life.selfielife.vender.StorySticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class BitmapStickerIcon {

    public interface StickerIconEvent {
        void onActionMove(StickerView stickerView, MotionEvent event);

        void onActionUp(StickerView stickerView, MotionEvent event);
    }

    private final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    float getRadius() {
        return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
    }

    void draw(Canvas canvas, float x, float y) {
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int halfHeight = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
        drawable.draw(canvas);
    }
}
