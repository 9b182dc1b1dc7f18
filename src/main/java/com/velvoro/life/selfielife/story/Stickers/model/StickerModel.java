/*
 * Holds one sticker's id and URL, which Gson maps to and from the JSON keys "id" and "url"; the
 * constructor only assigns both fields.
 */
package com.velvoro.life.selfielife.story.Stickers.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;

public class StickerModel {

    /**
     * Gson uses the JSON key "id" for this field, not the field name.
     */
    @SerializedName("id")
    private String Id;

    @SerializedName("url")
    private String Url;

    public StickerModel(String Id, String Url) throws JSONException {
        this.Id = Id;
        this.Url = Url;
    }

    public String getId() {
        return Id;
    }

    public void setId(String strID) {
        Id = strID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String strUrl) {
        Url = strUrl;
    }
}
