/*
 * Gson model for one hashtag search result, holding its id and name from the hashtag_id and
 * hashtag_name keys.
 */
package com.velvoro.life.selfielife.Search.TagView.model;

import com.google.gson.annotations.SerializedName;

public class TagDataHolder {
    @SerializedName("hashtag_id")
    private String hashtagid;

    @SerializedName("hashtag_name")
    private String tagName;

    public String getHashtagid() {
        return hashtagid;
    }

    public String getTagName() {
        return tagName;
    }
}
