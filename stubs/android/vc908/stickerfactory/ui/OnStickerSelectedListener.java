// Stand-in for the Stickerpipe SDK's OnStickerSelectedListener (not published).
package vc908.stickerfactory.ui;

public interface OnStickerSelectedListener {

    void onStickerSelected(String code);

    void onEmojiSelected(String emoji);
}
