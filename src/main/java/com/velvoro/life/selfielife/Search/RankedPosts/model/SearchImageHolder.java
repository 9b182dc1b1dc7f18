/*
 * Value holder for one ranked post in search results: the post and author ids, the author's name
 * and profile picture, the media thumbnails and the age text. The constructor sets every field,
 * and the class has no setters.
 */
package com.velvoro.life.selfielife.Search.RankedPosts.model;

import java.util.List;

public class SearchImageHolder {
    private String date;
    private String postId;
    private String userId;
    private String userName;
    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show through
     * getPostMediaThumb.
     */
    private List<String> postMediaThumb;
    private String profilePicture;
    private String addedSince;

    public SearchImageHolder(String date, String postId, String userId, String userName, List<String> postMediaThumb, String profilePicture, String addedSince) {
        this.date = date;
        this.postId = postId;
        this.userId = userId;
        this.userName = userName;
        this.postMediaThumb = postMediaThumb;
        this.profilePicture = profilePicture;
        this.addedSince = addedSince;
    }

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public List<String> getPostMediaThumb() {
        return postMediaThumb;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getAddedSince() {
        return addedSince;
    }
}
