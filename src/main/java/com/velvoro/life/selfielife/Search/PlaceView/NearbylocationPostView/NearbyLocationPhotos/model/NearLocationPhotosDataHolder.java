/*
 * Holds one nearby photo post as read by Gson, whose @SerializedName annotations map JSON keys
 * such as post_id and post_media_thumb onto these fields; plain getters and setters give them to
 * NearLocationPhotosAdapter.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.model;

import com.google.gson.annotations.SerializedName;

public class NearLocationPhotosDataHolder {
    private static final String TAG = NearLocationPhotosDataHolder.class.getSimpleName();
    @SerializedName("post_id")
    private String postId;

    @SerializedName("username")
    private String userName;

    /**
     * The adapter takes the text after the last dot of this value to decide whether a preview
     * image is loaded.
     */
    @SerializedName("post_media_type")
    private String postMediaType;

    /**
     * Joined with username to build the preview image path; when it contains "post_video", the
     * adapter shows the video tag.
     */
    @SerializedName("post_media")
    private String postMedia;

    @SerializedName("post_media_thumb")
    private String postMediaThumb;

    @SerializedName("user_id")
    private String userId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPostMediaType() {
        return postMediaType;
    }

    public void setPostMediaType(String postMediaType) {
        this.postMediaType = postMediaType;
    }

    public String getPostMedia() {
        return postMedia;
    }

    public void setPostMedia(String postMedia) {
        this.postMedia = postMedia;
    }

    public String getPostMediaThumb() {
        return postMediaThumb;
    }

    public void setPostMediaThumb(String postMediaThumb) {
        this.postMediaThumb = postMediaThumb;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
