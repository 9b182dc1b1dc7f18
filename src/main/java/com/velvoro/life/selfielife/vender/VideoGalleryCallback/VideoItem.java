/*
 * A plain holder of seven string fields, each written through its own setter, of which only the
 * title and the data value can be read back, through getTITLE and getDATA.
 */
package com.velvoro.life.selfielife.vender.VideoGalleryCallback;

// One device video as MediaQuery reads it from MediaStore.Video.
public class VideoItem {

    private String _ID, ARTIST, TITLE, DATA, DISPLAY_NAME, DURATION, SIZE;

    public void set_ID(String _ID) {
        this._ID = _ID;
    }

    public void setARTIST(String ARTIST) {
        this.ARTIST = ARTIST;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public void setDISPLAY_NAME(String DISPLAY_NAME) {
        this.DISPLAY_NAME = DISPLAY_NAME;
    }

    /**
     * Kept as given with no parsing, so the duration stays whatever text the caller passed.
     */
    public void setDURATION(String DURATION) {
        this.DURATION = DURATION;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }
}
