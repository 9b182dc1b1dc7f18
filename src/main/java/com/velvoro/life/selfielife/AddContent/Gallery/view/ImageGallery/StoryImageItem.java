/*
 * Describes one gallery media entry, holding text fields copied from a media store row plus an
 * optional sticker image reference, and moves it between Android components as a Parcelable.
 * CREATOR rebuilds instances through the protected Parcel constructor, which reads the same nine
 * fields, in the same order, that writeToParcel writes. Equality depends only on the display name.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery;

import android.os.Parcel;
import android.os.Parcelable;

public class StoryImageItem implements Parcelable
{
    /**
     * Android uses this creator to restore items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<StoryImageItem> CREATOR = new Parcelable.Creator<StoryImageItem>() {
        @Override
        public StoryImageItem createFromParcel(Parcel in) {
            return new StoryImageItem(in);
        }

        @Override
        public StoryImageItem[] newArray(int size) {
            return new StoryImageItem[size];
        }
    };
    /**
     * The media store sets these fields as strings, including numeric ones such as size and date,
     * so callers parse them as needed.
     */
    String _ID;
    String TITLE;
    String DATA;
    String DISPLAY_NAME;
    String SIZE;
    String DATE;
    String MEDIA_TYPE;
    String MIME_TYPE;
    String PATH;
  /**
   * Only the single-argument constructor and its setter fill this field; the other constructors
   * leave it null.
   */
  String StickerImage;

  /**
   * Leaves StickerImage null, so this form suits media rows rather than sticker entries.
   */
  public StoryImageItem(String _ID, String TITLE, String DATA, String DISPLAY_NAME, String SIZE, String DATE, String MEDIA_TYPE, String MIME_TYPE,String PATH) {
        this._ID = _ID;
        this.TITLE = TITLE;
        this.DATA = DATA;
        this.DISPLAY_NAME = DISPLAY_NAME;
        this.SIZE = SIZE;
        this.DATE = DATE;
        this.MEDIA_TYPE = MEDIA_TYPE;
        this.MIME_TYPE = MIME_TYPE;
        this.PATH = PATH;

    }
    public StoryImageItem(String StickerImage){
        this.StickerImage = StickerImage;
    }
    /**
     * Used when fields are filled one by one through setters, as a cursor row is read.
     */
    public StoryImageItem(){

    }
    /**
     * The read order must match writeToParcel exactly, because Parcel strings are positional, so
     * adding a field means changing both places in step.
     */
    protected StoryImageItem(Parcel in) {
        _ID = in.readString();
        TITLE = in.readString();
        DATA = in.readString();
        DISPLAY_NAME = in.readString();
        SIZE = in.readString();
        DATE = in.readString();
        MEDIA_TYPE = in.readString();
        MIME_TYPE = in.readString();
        PATH = in.readString();
    }
    public String get_ID() {
        return _ID;
    }

    public void set_ID(String _ID) {
        this._ID = _ID;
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

    public String getDISPLAY_NAME() {
        return DISPLAY_NAME;
    }

    public void setDISPLAY_NAME(String DISPLAY_NAME) {
        this.DISPLAY_NAME = DISPLAY_NAME;
    }

    public String getSIZE() {
        return SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getMEDIA_TYPE() {
        return MEDIA_TYPE;
    }

    public void setMEDIA_TYPE(String MEDIA_TYPE) {
        this.MEDIA_TYPE = MEDIA_TYPE;
    }

    public String getMIME_TYPE() {
        return MIME_TYPE;
    }

    public void setMIME_TYPE(String MIME_TYPE) {
        this.MIME_TYPE = MIME_TYPE;
    }
  public String getPATH() {
    return PATH;
  }

  public void setPATH(String PATH) {
    this.PATH = PATH;
  }

  public String getStickerImage() {
    return StickerImage;
  }
public void setStickerImage(String StickerImage){
      this.StickerImage = StickerImage;
}

  @Override
  public boolean equals(Object obj) {
    if(obj == null) {
      return false;
    } else {
      if(((StoryImageItem) obj).getDISPLAY_NAME().equals(this.getDISPLAY_NAME())) {
        return true ;
      } else {
        return false;
      }
    }
  }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_ID);
        dest.writeString(TITLE);
        dest.writeString(DATA);
        dest.writeString(DISPLAY_NAME);
        dest.writeString(SIZE);
        dest.writeString(DATE);
        dest.writeString(MEDIA_TYPE);
        dest.writeString(MIME_TYPE);
        dest.writeString(PATH);
    }


}
