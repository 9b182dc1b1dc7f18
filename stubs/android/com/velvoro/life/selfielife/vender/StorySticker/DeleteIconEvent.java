// Stand-in for wuapnjie's DeleteIconEvent: tapping the icon removes the selected sticker.
package com.velvoro.life.selfielife.vender.StorySticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements BitmapStickerIcon.StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
