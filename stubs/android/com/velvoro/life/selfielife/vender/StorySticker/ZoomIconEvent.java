// Stand-in for wuapnjie's ZoomIconEvent: dragging the icon scales and turns the selected sticker.
package com.velvoro.life.selfielife.vender.StorySticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements BitmapStickerIcon.StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event.getX(), event.getY());
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.zoomFinished();
    }
}
