/*
 * Gson model of one post on another user's profile: post id, owner id and a list of thumbnail
 * strings parsed from the JSON array "post_media_thumb".
 */
package com.velvoro.life.selfielife.profile.Friends.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendProfilePostDataHolder {
    @SerializedName("post_id")
    private String postId;

    @SerializedName("user_id")
    private String userId;

    /**
     * Null when the key is missing; an empty JSON array gives an empty list.
     */
    @SerializedName("post_media_thumb")
    private List<String> postMediaThumb;

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getPostMediaThumb() {
        return postMediaThumb;
    }
}
