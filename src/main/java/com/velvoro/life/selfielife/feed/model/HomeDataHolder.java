/*
 * Holds one home-feed post as Gson reads it from JSON: each annotated field takes the value under
 * its snake_case key, and the getters and setters just read and write those fields with no checks
 * or conversion. Counts and status flags such as total_like or like_status stay as strings, so any
 * caller that needs a number or a boolean must parse them itself. Media details arrive as lists of
 * strings. One field, isVisible, has no key mapping and starts as false.
 */
package com.velvoro.life.selfielife.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeDataHolder {

    private static final String TAG = HomeDataHolder.class.getSimpleName();


    /**
     * The JSON key post_id fills this capitalised field; if the key is missing Gson leaves it
     * null, and getPostID then returns null.
     */
    @SerializedName("post_id")
    private String PostID;

    @SerializedName("user_id")
    private String userID;

    @SerializedName("full_name")
    private String Name;

    @SerializedName("username")
    private String userName;

    @SerializedName("profile_picture")
    private String profilePicture;

    @SerializedName("post_text")
    private String postText;

    /**
     * Kept as text, not a number, so adding one to the like count means parsing it, changing it
     * and storing a new string back through setTotalLike.
     */
    @SerializedName("total_like")
    private String totalLike;

    @SerializedName("total_comment")
    private String totalComment;

    private boolean isVisible = false;

    /**
     * Each media list holds whatever array the response sent under its key, or null when the key
     * is absent, so callers should check for null before looping over it.
     */
    @SerializedName("post_media")
    private List<String> postMedia;

    @SerializedName("post_media_thumb")
    private List<String> postMediaThumb;

    @SerializedName("video_speed")
    private List<String> videoSpeed;

    @SerializedName("post_media_type")
    private List<String> postMediaType;

    @SerializedName("added_since")
    private String postDate;

    /**
     * Stored exactly as sent; what its values mean is decided by the code that reads it, not by
     * this class.
     */
    @SerializedName("like_status")
    private String likeStatus;

    @SerializedName("follower_status")
    private String followerStatus;

    @SerializedName("seen_status")
    private String seenStatus;

    @SerializedName("comment_flag")
    private String commentFlag;

    @SerializedName("save_post_status")
    private String savePostStatus;

    @SerializedName("location")
    private String location;

    public String getSavePostStatus() {
        return savePostStatus;
    }

    public void setSavePostStatus(String savePostStatus) {
        this.savePostStatus = savePostStatus;
    }

    public String getPostID() {
        return PostID;
    }

    public void setPostID(String postId) {
        PostID = postId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public String getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(String totalLike) {
        this.totalLike = totalLike;
    }

    public String getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(String totalComment) {
        this.totalComment = totalComment;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Besides the initial value, this is the only place in the class that writes the flag.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Hands back the same list object the field holds, not a copy, so a caller that adds or
     * removes entries changes this post as well.
     */
    public List<String> getPostMedia() {
        return postMedia;
    }

    public void setPostMedia(List<String> postMedia) {
        this.postMedia = postMedia;
    }

    public List<String> getPostMediaThumb() {
        return postMediaThumb;
    }

    public void setPostMediaThumb(List<String> postMediaThumb) {
        this.postMediaThumb = postMediaThumb;
    }

    public List<String> getPostMediaType() {
        return postMediaType;
    }

    public void setPostMediaType(List<String> postMediaType) {
        this.postMediaType = postMediaType;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setFollowerStatus(String followerStatus) {
        this.followerStatus = followerStatus;
    }

    public String getFollowerStatus() {
        return followerStatus;
    }

    public void setSeenStatus(String seenStatus) {
        this.seenStatus = seenStatus;
    }

    public String getSeenStatus() {
        return seenStatus;
    }

    public String getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<String> getVideoSpeed() {
        return videoSpeed;
    }

    public void setVideoSpeed(List<String> videoSpeed) {
        this.videoSpeed = videoSpeed;
    }
}
