/*
 * Gson model of a comment entry whose keys are named for replies: "id" is its own id and
 * "comment_id" links it to a parent comment, with post, author, text, like count, media and image
 * flag beside them. Every field is a String left null when its key is missing, and no setters
 * exist, so an instance holds exactly what was parsed.
 */
package com.velvoro.life.selfielife.feed.comment.model;

import com.google.gson.annotations.SerializedName;

public class CommentNestedDataHolder {
    /**
     * The JSON key "id", not "comment_id", fills nestedCommentID.
     */
    @SerializedName("id")
    private String nestedCommentID;

    @SerializedName("comment_id")
    private String mainCommentID;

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
     * Like count as text, taken from "total_comment_reply_like".
     */
    @SerializedName("total_comment_reply_like")
    private String totalCommentReplyLike;

    @SerializedName("like_status")
    private String likeStatus;

    @SerializedName("added_since")
    private String addedSince;

    /**
     * Reads "comment_reply_media", a different key from the one the comment model uses for its
     * media.
     */
    @SerializedName("comment_reply_media")
    private String imagePath;

    @SerializedName("is_image")
    private String is_Image;

    public String getNestedCommentID() {
        return nestedCommentID;
    }

    public String getMainCommentID() {
        return mainCommentID;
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

    public String getTotalCommentReplyLike() {
        return totalCommentReplyLike;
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
