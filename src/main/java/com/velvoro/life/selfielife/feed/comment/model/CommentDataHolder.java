/*
 * Gson model of one comment, built from JSON whose keys are given by each @SerializedName; a key
 * absent from the JSON leaves its field null. Every value, counts and flags included, is kept as a
 * String. Only the like and sub-comment counts have setters, so those two can be changed in place
 * after parsing while the other fields stay as read.
 */
package com.velvoro.life.selfielife.feed.comment.model;

import com.google.gson.annotations.SerializedName;

public class CommentDataHolder {
    @SerializedName("comment_id")
    private String commentID;

    @SerializedName("post_id")
    private String postID;

    @SerializedName("user_id")
    private String userID;

    @SerializedName("username")
    private String userName;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("profile_picture")
    private String profilePicture;

    @SerializedName("comment")
    private String comment;

    /**
     * Number of likes as text, e.g. "3"; arithmetic on it needs parsing first.
     */
    @SerializedName("total_comment_like")
    private String totalCommentLike;

    @SerializedName("total_sub_comment")
    private String totalSubComment;

    @SerializedName("like_status")
    private String likeStatus;

    @SerializedName("added_since")
    private String addedSince;

    /**
     * The JSON key "comment_media" is read into imagePath.
     */
    @SerializedName("comment_media")
    private String imagePath;

    /**
     * Flag string taken as sent; this class does not interpret it.
     */
    @SerializedName("is_image")
    private String is_Image;

    public String getCommentID() {
        return commentID;
    }

    public String getPostID() {
        return postID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getComment() {
        return comment;
    }

    public String getTotalCommentLike() {
        return totalCommentLike;
    }

    /**
     * Overwrites the parsed count; nothing here checks that the new value is numeric.
     */
    public void setTotalCommentLike(String totalCommentLike) {
        this.totalCommentLike = totalCommentLike;
    }

    public String getTotalSubComment() {
        return totalSubComment;
    }

    public void setTotalSubComment(String totalSubComment) {
        this.totalSubComment = totalSubComment;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public String getAddedSince() {
        return addedSince;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getIs_Image() {
        return is_Image;
    }
}
