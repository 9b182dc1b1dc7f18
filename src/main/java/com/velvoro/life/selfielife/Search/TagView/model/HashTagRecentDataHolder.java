/*
 * Holds one recent hashtag entry parsed by Gson, which fills the two string fields from the JSON
 * keys hashtag_id and hashtag_name; getters and setters expose them.
 */
package com.velvoro.life.selfielife.Search.TagView.model;

import com.google.gson.annotations.SerializedName;

public class HashTagRecentDataHolder {
    /**
     * Gson matches on this key, not the field name, so renaming the field is harmless but changing
     * the key breaks parsing.
     */
    @SerializedName("hashtag_id")
    private String hashtagid;

    private static final String TAG = "HashTagRecentDataHolder";


    @SerializedName("hashtag_name")
    private String tagName;

    public void setHashtagid(String hashtagid) {
        this.hashtagid = hashtagid;
    }

    public String getHashtagid() {
        return hashtagid;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
