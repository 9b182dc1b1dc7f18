/*
 * Gson model of a post in a profile post list: post id, owner id, username and two String lists
 * from the arrays "post_media_thumb" and "post_media_type".
 */
package com.velvoro.life.selfielife.profile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostListDataHolder {
    @SerializedName("post_id")
    private String postId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("username")
    private String username;

    @SerializedName("post_media_thumb")
    private List<String> postMediaThumb;

    /**
     * Parsed separately from the thumbnails; their lengths come from the server and this class
     * does not tie the two lists together.
     */
    @SerializedName("post_media_type")
    private List<String> postMediaType;

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public List<String> getPostMediaThumb() {
        return postMediaThumb;
    }

    public List<String> getPostMediaType() {
        return postMediaType;
    }
}
