/*
 * Gson model carrying a username and the "post_media_thumb" array as a list of Strings, null if
 * the key is missing.
 */
package com.velvoro.life.selfielife.profile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfilePhotoLiteDataHolder {
    @SerializedName("username")
    private String userName;

    @SerializedName("post_media_thumb")
    private List<String> imgURL;

    public String getUserName() {
        return userName;
    }

    public List<String> getImgURL() {
        return imgURL;
    }
}
