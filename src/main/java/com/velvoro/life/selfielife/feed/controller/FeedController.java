/*
 * Sends the app's feed, story, like, save, delete, follow, report, block, post-edit and
 * notification requests over Retrofit, and passes replies back to the screen or list row that
 * asked for them. Each request method builds an APIInterface from MyConfiguration, makes one Call,
 * and hands it to a new NetworkClient with this controller as listener and a string tag;
 * onResponse later switches on that tag. An instance is built around exactly one view object, so
 * it can only deliver replies whose case calls that object. Several requests store a caller flag
 * in a field before sending, and onResponse reads that flag to choose between feed, full-screen,
 * story or comment targets. The flag must therefore be set on the same instance that sent the
 * request.
 */
package com.velvoro.life.selfielife.feed.controller;

import android.util.Log;
import android.widget.ProgressBar;

import com.velvoro.life.selfielife.Search.RankedPosts.view.Search_Adapter;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.feed.comment.view.CommentAdapter;
import com.velvoro.life.selfielife.feed.comment.view.CommentFragment;
import com.velvoro.life.selfielife.feed.comment.view.CommentNestedAdapter;
import com.velvoro.life.selfielife.feed.comment.view.CommentReply;
import com.velvoro.life.selfielife.feed.model.HomeDataHolder;
import com.velvoro.life.selfielife.feed.model.HomeHeaderDataHolder;
import com.velvoro.life.selfielife.feed.suggestedFriend.view.suggestedFriendAdapter;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.HomeAdapter;
import com.velvoro.life.selfielife.feed.view.HomeFragment;
import com.velvoro.life.selfielife.feed.view.HomeHeaderAdapter;
import com.velvoro.life.selfielife.feed.view.ProfileEditPostFragment;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;
import com.velvoro.life.selfielife.notification.view.NotificationYouFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendListAdapter;
import com.velvoro.life.selfielife.profile.option.view.ProfileOptionFragment;
import com.velvoro.life.selfielife.story.view.StoryFragment;
import com.velvoro.life.selfielife.story.view.StoryViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements ResponseListener so that NetworkClient can call onResponse with the tag given at
 * request time. The instance carries per-request state, such as flags and a progress bar, from the
 * send to the reply.
 */
public class FeedController implements ResponseListener {

    /**
     * Log tag for the debug lines written by sentAppOpen, postView and followUnFollowRequest.
     */
    private static final String TAG = FeedController.class.getSimpleName();
    /**
     * Each constructor below fills exactly one of these view references and leaves the others null
     * for the life of the instance. A reply therefore reaches a view only when the controller was
     * built around the object its onResponse case calls.
     */
    private HomeFragment homeFragment;
    private CommentFragment commentFragment;
    private CommentReply commentReply;
    private BottomNavigationActivity activity;
    private CommentAdapter.MyViewHolder commentAdapter;
    private CommentNestedAdapter.ViewHolder CommentNest;
    private HomeAdapter.MyViewHeader homeAdapterHeader;
    private Search_Adapter.MyViewHeader searchAdapterHeader;
    private StoryFragment storyFragment;
    private HomeAdapter.MyViewHolder homeAdapterHolder;
    private HomeHeaderAdapter.MyViewHeader homeHeaderAdapterHeader;
    private StoryViewAdapter.MyViewHeader storyAdapter;
    private HomeHeaderAdapter.MyViewHolder homeHeaderAdapterHolder;
    private StoryViewAdapter.MyHolder storyMyholder;
    private ProfileEditPostFragment editPostFragment;
    private SinglePostFullScreenFragment fullScreenFragment;
    private NotificationYouFragment notificationYouFragment;
    private suggestedFriendAdapter.MyHolder suggestedFriend;

    private ProfileOptionFragment profileOptionFragment;

    /**
     * Set only by friendStoryLoadingSwipe. The friendStoryswipe case compares it with feed to
     * choose between the feed row and the story-view holder, on success and on failure alike.
     */
    String FlagStoryView;

    /**
     * Each flag is stored just before its request is sent and read when the reply arrives. A flag
     * holds whatever the latest call stored, so a second request of the same kind sent before the
     * first reply changes where the first reply goes. flagDelete is shared by deletePost and
     * deleteComment.
     */
    private String flagLike,flagUnlike,flagSave,flagUnSave,flagStoryList,flagSinglePost,flagDelete, flagRequest;

    private FriendListAdapter.MyViewHolder friendListAdapter;

    /**
     * Set only by deletePost and handed to the feed row's onDeletePost when a feed delete
     * succeeds.
     */
    private ProgressBar pbDeletePost;

    /**
     * Needed for getUserData replies, which go to activity.onFetchUserData.
     */
    public FeedController(BottomNavigationActivity activity) {
        this.activity = activity;
    }

    /**
     * Needed for feedAllData replies and for getStoryList calls with the homeFragment flag.
     */
    public FeedController(HomeFragment feedFragment) {
        this.homeFragment = feedFragment;
    }

    public FeedController(CommentFragment commentFragment) {
        this.commentFragment = commentFragment;
    }
    public FeedController(CommentReply commentReply) {
        this.commentReply = commentReply;
    }
    /**
     * Receives successful deleteComment replies when the flag is anything other than
     * comment_reply.
     */
    public FeedController(CommentAdapter.MyViewHolder commentAdapter) {
        this.commentAdapter = commentAdapter;
    }

    /**
     * Receives successful deleteComment replies when the flag is comment_reply.
     */
    public FeedController(CommentNestedAdapter.ViewHolder CommentNest) {
        this.CommentNest = CommentNest;
    }

    /**
     * Receives story and muted-story lists from getStoryList when the flag is feed.
     */
    public FeedController(HomeAdapter.MyViewHeader homeAdapterHeader) { this.homeAdapterHeader = homeAdapterHeader;}

    /**
     * Receives story and muted-story lists from getStoryList when the flag is story_feed.
     */
    public FeedController(Search_Adapter.MyViewHeader searchAdapterHeader) { this.searchAdapterHeader = searchAdapterHeader;}

    /**
     * Receives recent_story_feed story lists and the replies tagged mystoryloading and
     * personalStory.
     */
    public FeedController(StoryFragment storyFragment) {this.storyFragment = storyFragment; }

    /**
     * Receives like, unlike, save, unsave, delete and follow replies whose flag is feed, all
     * report and block replies, and swipe-story replies flagged feed.
     */
    public FeedController(HomeAdapter.MyViewHolder homeAdapterHolder) { this.homeAdapterHolder = homeAdapterHolder; }

    /**
     * Receives storyMute, storyLoading and myStoryLoading replies.
     */
    public FeedController(HomeHeaderAdapter.MyViewHeader homeHeaderAdapterHeader) { this.homeHeaderAdapterHeader = homeHeaderAdapterHeader; }

    public FeedController(StoryViewAdapter.MyViewHeader storyAdapter) {this.storyAdapter = storyAdapter;}

    /**
     * Receives friendStoryLoading replies.
     */
    public FeedController(HomeHeaderAdapter.MyViewHolder homeHeaderAdapterHolder) {this.homeHeaderAdapterHolder = homeHeaderAdapterHolder;}

    /**
     * Receives friendStoryswipe replies when FlagStoryView is anything other than feed.
     */
    public FeedController(StoryViewAdapter.MyHolder storyMyholder) {this.storyMyholder = storyMyholder;}

    /**
     * Receives updatePost replies and singlePostData replies whose flag is neither fullScreen nor
     * notifyfullScreen.
     */
    public FeedController(ProfileEditPostFragment  editPostFragment) {this.editPostFragment = editPostFragment;}

    /**
     * Receives like, unlike, save, unsave and delete replies whose flag is not feed, and
     * singlePostData replies flagged fullScreen.
     */
    public FeedController(SinglePostFullScreenFragment fullScreenFragment) { this.fullScreenFragment  = fullScreenFragment; }

    /**
     * Receives singlePostData replies flagged notifyfullScreen.
     */
    public FeedController(NotificationYouFragment notificationYouFragment) {this.notificationYouFragment = notificationYouFragment;}

    /**
     * Receives follow replies whose flag is not feed, including the server message and
     * endless_info object on success.
     */
    public FeedController(suggestedFriendAdapter.MyHolder suggestedFriend) {this.suggestedFriend = suggestedFriend;}

    public FeedController(ProfileOptionFragment profileOptionFragment) {this.profileOptionFragment = profileOptionFragment;}


    //Open App API Controller
    public void sentAppOpen(String token, String userId)
    {
        // The appOpen reply is received, but its case does nothing on either status.
        Log.d(TAG, "Open APP API Hit : " + token);
        // A new Retrofit service is created for every request in this class; none is kept on the
        // controller.
        APIInterface apiService =  MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.appIsOpen(token, userId);
        // The third argument is the tag that comes back as apiType in onResponse. It must match a
        // case label exactly, because a Java string switch is case-sensitive.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"appOpen");
    }

    //post View User
    public void postView(String token, String userId, String post_id, String post_user_id)
    {
        Log.d(TAG, "Post View API Hit : " + token + "\n" +
                                            post_id + "\n" +
                                            post_user_id);
        APIInterface apiService =  MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.userPostView(token, userId, post_id, post_user_id);
        // onResponse has no postView case, so this reply reaches no view.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"postView");
    }

    // call API for getting user details
    public void getUserData(String token, String userId) {
        APIInterface apiService =  MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.getUserProfile(token, userId);
        // The reply is delivered to the activity only when status is true and result is non-null.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"getUserData");
    }

    // call API for getting feed data
    public void getFeedData(String token, String userId, String page_no) {
        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        // page_no is sent as a string. The endless_info array in the reply becomes one page of
        // HomeDataHolder items for homeFragment.
        Call<ResponseBody> ServerResponse = apiService.feedAllData(token, userId, page_no);
        new NetworkClient().Connect_and_Get(this,ServerResponse,"feedAllData");
    }

    public void getStoryList(String token, String userId,String flag) {
        // The flag decides which of four views gets the list: story_feed, recent_story_feed, feed
        // or homeFragment. Any other value parses the reply and delivers it nowhere.
        flagStoryList = flag;
        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.storyList(token, userId);
        new NetworkClient().Connect_and_Get(this,ServerResponse,"getStoryList");
    }

    public void clickLikeButton(String postId, String postUserId, String token, String userId, String flag ) {
        // The LikePost case reads this flag: feed updates the feed row, and any other value
        // updates the full-screen post.
        flagLike = flag;

        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);

        Call<ResponseBody> ServerResponse = apiService.likePost(token, userId, postId, postUserId);

        // The tag is LikePost with capitals, matching its case label.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"LikePost");
    }

    public void clickUnlIkeButton(String postId, String postUserId, String token, String userId, String flag) {
        // Read in the unlikePost case with the same feed or full-screen split as flagLike.
        flagUnlike = flag;

        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.unlikePost(token, userId, postId, postUserId);

        new NetworkClient().Connect_and_Get(this,ServerResponse,"unlikePost");
    }

    public void clickSaveButton(String token, String userId, String userName, String postId,String postUserId, String postUserName, String flag)
    {
        // Read in the savePost case; feed goes to the feed row and anything else goes to the
        // full-screen post.
        flagSave = flag;

        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.savePost(token, userId, userName, postId, postUserId, postUserName);

        new NetworkClient().Connect_and_Get(this,ServerResponse,"savePost");
    }

    public void clickUnSaveButton(String token, String userId, String userName, String postId,String postUserId, String postUserName, String flag)
    {
        // Read in the unsavePost case with the same split as flagSave.
        flagUnSave = flag;

        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.unSavePost(token, userId, userName,postId,postUserId,postUserName);

        new NetworkClient().Connect_and_Get(this,ServerResponse,"unsavePost");
    }

    public void deletePost(String token, String userId, String post_id, String flag, ProgressBar pbDeletePost)
    {
        // The flag and spinner are both kept until the deletePost reply. With feed, the spinner
        // goes to the feed row; with other flags, the full-screen fragment is called without it.
        flagDelete = flag;
        this.pbDeletePost = pbDeletePost;
        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.deletePost(token, userId, post_id);

        new NetworkClient().Connect_and_Get(this,ServerResponse,"deletePost");
    }

    public void deleteComment(String token, String userId, String post_id, String commentId, String flag,String commentReplyId)
    {
        // Shares flagDelete with deletePost. comment_reply sends the reply to the nested reply
        // holder, and any other value sends it to the top-level comment holder.
        flagDelete = flag;
        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        // The flag is also sent to the server, together with commentReplyId.
        Call<ResponseBody> ServerResponse = apiService.deleteComment(token, userId, post_id, commentId, flag,commentReplyId);

        new NetworkClient().Connect_and_Get(this,ServerResponse,"deleteComment");
    }

    public void followUnFollowRequest(String token, String userId, String friend_id, String action, String flag, String condition)
    {
        // feed sends the reply to the feed row; any other value sends it to the suggested-friend
        // holder.
        flagRequest = flag;
        Log.d(TAG, "Friend Request DATA : " + token + "\n" +
                friend_id + "\n" +
                action + "\n" +
                flagRequest + "\n" +
                condition);

        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        // action and condition go to the server unchanged; the flag stays local and only chooses
        // the receiver.
        Call<ResponseBody> ServerResponse = apiService.SendRequestProcess(token, userId, friend_id, action, condition);

        new NetworkClient().Connect_and_Get(this,ServerResponse, "followUnFollowRequest");
    }

    public void submitReport(String token, String userId, String userName,
                             String postId, String postUserId, String postUserName, String report)
    {
        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.submitReport(token, userId, userName, postId, postUserId, postUserName, report);

        // The submitReport case calls only the feed row holder, on success and on failure.
        new NetworkClient().Connect_and_Get(this,ServerResponse, "submitReport");
    }

    public void userBlock(String token, String userId, String blockUserId, String block)
    {
        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.userBlock(token, userId, blockUserId, block);

        // The userBlock case calls only the feed row holder, on success and on failure.
        new NetworkClient().Connect_and_Get(this,ServerResponse, "userBlock");
    }

    /**
     * storyLoading, mystoryLoading1, myStoryLoading and mypersonalStoryLoading all send the same
     * myStoryList request and differ only in their tag. The tag picks the receiver and whether
     * count is read: storyLoading and mystoryloading pass count plus the array, while
     * myStoryLoading and personalStory pass only the array.
     */
    public void storyLoading(String token, String userId)
    {
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse=apiService.myStoryList(token,userId);

        // The storyLoading case sends the count and stories to the home header.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"storyLoading");
    }

    public void mystoryLoading1(String token, String userId)
    {
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse=apiService.myStoryList(token,userId);

        // This tag is all lower case and must stay so to match the mystoryloading case, which
        // sends the count and stories to storyFragment.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"mystoryloading");
    }

    public void myStoryLoading(String token, String userId)
    {
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse=apiService.myStoryList(token,userId);

        // Sends the reply to the home header's onMyStory without the count.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"myStoryLoading");
    }

    public void mypersonalStoryLoading(String token, String userId)
    {
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse=apiService.myStoryList(token,userId);

        // The personalStory case sends the array to storyFragment.onMyStory.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"personalStory");
    }

    public void friendStoryLoading(String token, String userId,String toUserId)
    {
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse=apiService.friendStoryData(token,userId,toUserId);
        // The friendStoryLoading case reads endless_info without first checking result.length,
        // unlike the own-story cases.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"friendStoryLoading");

    }

    public void friendStoryLoadingSwipe(String token, String userId,String toUserId, String flag1)
    {
        // Sends the same request as friendStoryLoading, but the reply goes to the feed row when
        // flag1 is feed and to the story-view holder otherwise.
        FlagStoryView = flag1;
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse=apiService.friendStoryData(token,userId,toUserId);
        new NetworkClient().Connect_and_Get(this,ServerResponse,"friendStoryswipe");

    }

    public void getSinglePostData( String token, String userId, String post_id, String flag )
    {
        // Accepts fullScreen, notifyfullScreen, or any other value, which goes to the edit-post
        // fragment. On failure, only the fullScreen caller gets a callback.
        flagSinglePost = flag;
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.singlePostData(token, userId, post_id);
        new NetworkClient().Connect_and_Get(this,ServerResponse,"singlePostData");
    }

    public void updateEditPost(String token, String userId, String postId, String postText, String location, String commentFlag)
    {
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        Call<ResponseBody> ServerResponse = apiService.updatePost(token, userId, postId, postText, location, commentFlag);
        // Success and failure both go to editPostFragment, so this controller must have been built
        // around it.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"updatePost");
    }

    public void postLikeNotificationData(String token, String content, String userId, String userName,
                                          String purpose, String postUserId)
    {
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        // onResponse has no postLikeNotification case, so the reply reaches no view.
        Call<ResponseBody> ServerResponse  = apiService.postLikeNotificationSend(token, content, userId,
                userName, purpose, postUserId);
        new NetworkClient().Connect_and_Get(this,ServerResponse,"postLikeNotification");

    }

    public void postCommentLikeNotificationData(String token, String content, String userId, String userName, String purpose, String postUserId, String commentUserId)
    {
        APIInterface apiService=
                MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        // Arguments go to postNotificationlike in the order token, userId, purpose, content,
        // userName, postUserId, commentUserId. This differs from this method's own parameter
        // order, so both orders must stay matched to APIInterface.
        Call<ResponseBody> ServerResponse = apiService.postNotificationlike(token,  userId, purpose, content, userName, postUserId, commentUserId);
        // The empty tag matches no case in onResponse, so nothing is delivered for this reply.
        new NetworkClient().Connect_and_Get(this,ServerResponse,"");

    }

    public void storyMute(String token, String userId,String story_user_id,String flag)
    {
        APIInterface apiService= MyConfiguration.getRetrofit("https://api.photofeed.example").create(APIInterface.class);
        // The flag is sent to the server. The reply's message text, not this flag, decides whether
        // the header shows mute or unmute.
        Call<ResponseBody> ServerResponse=apiService.storyMute(token,userId,story_user_id,flag);
        new NetworkClient().Connect_and_Get(this,ServerResponse,"storyMute");

    }


    /**
     * Called with the tag given to Connect_and_Get. Every case body has its own try/catch, and the
     * whole switch has another, so a failing callback or a missing JSON key is printed and does
     * not reach the caller.
     */
    @Override
    public void onResponse(String apiType, Boolean status, String message, JSONObject result) {
        try {
            // Tags without a case, namely postView, postLikeNotification and the empty tag, pass
            // through the switch with no effect.
            switch (apiType) {

                case "appOpen":
                    if (status) {
                    }
                    break;

                case "getUserData":
                    if (status && result != null) {
                        try {
                            activity.onFetchUserData(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "feedAllData":
                    if (status) {

                        try {
                            // JSONObject.length counts top-level keys. An empty object skips
                            // delivery, but a page whose endless_info array is empty still calls
                            // onFetchFeedData with an empty list.
                            if (result.length() > 0) {
                                List<HomeDataHolder> allDataList = new ArrayList<HomeDataHolder>();
                                // Gson parses endless_info into a HomeDataHolder array.
                                // Arrays.asList wraps it in a fixed-size list, so the receiver
                                // cannot add or remove items. The ArrayList made on the previous
                                // line is simply replaced.
                                allDataList = Arrays.asList(NetworkClient.gson.fromJson(result.getJSONArray("endless_info").toString(), HomeDataHolder[].class));
                                homeFragment.onFetchFeedData(allDataList);
                            }
                        }

                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // A false status calls onFetchElse instead of delivering data.
                            homeFragment.onFetchElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after both branches, including when parsing above threw, so
                    // onFetchComplete follows every feedAllData reply whatever its status or parse
                    // outcome.
                    homeFragment.onFetchComplete();
                    break;

                case "getStoryList":
                    if (status && result != null) {
                        try {
                            // An empty result object skips every receiver below.
                            if (result.length() > 0) {
                                List<HomeHeaderDataHolder> storyList = new ArrayList<HomeHeaderDataHolder>();
                                List<HomeHeaderDataHolder> mute_storyList = new ArrayList<HomeHeaderDataHolder>();
                                if (result.has("stories")) {
                                    // If the stories or mute_stories key is missing, that list
                                    // stays empty instead of null, so receivers get two non-null
                                    // lists.
                                    storyList = Arrays.asList(NetworkClient.gson.fromJson(result.getJSONArray("stories").toString(), HomeHeaderDataHolder[].class));
                                }
                                if (result.has("mute_stories")) {
                                    mute_storyList = Arrays.asList(NetworkClient.gson.fromJson(result.getJSONArray("mute_stories").toString(), HomeHeaderDataHolder[].class));
                                }
                                // These are four separate ifs, not else-if. The flag values are
                                // distinct, so at most one fires, and an unmatched flag delivers
                                // nothing.
                                if(flagStoryList.equalsIgnoreCase("story_feed"))
                                searchAdapterHeader.getStoryList(storyList,mute_storyList);

                                if(flagStoryList.equalsIgnoreCase("recent_story_feed"))
                                    storyFragment.getStoryList(storyList,mute_storyList);

                                if(flagStoryList.equalsIgnoreCase("feed"))
                                homeAdapterHeader.getStoryList(storyList, mute_storyList);

                                // homeFragment gets only the unmuted list; mute_storyList is not
                                // passed to it.
                                if(flagStoryList.equalsIgnoreCase("homeFragment"))
                                    homeFragment.getStoryList(storyList);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;


                case "LikePost":
                    if (status) {
                        try {
                            // total_like is read as a string and passed on unchanged. A missing
                            // key throws JSONException, and no view is notified.
                            String total_like = result.getString("total_like");
                            if(flagLike.equalsIgnoreCase("feed")) {
                                homeAdapterHolder.onLikePost(total_like);
                            }
                            else {
                                fullScreenFragment.onLikePost(total_like);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure, only the feed row is notified; a full-screen caller gets no
                        // callback.
                        try {
                            if(flagLike.equalsIgnoreCase("feed"))
                            homeAdapterHolder.onLikeUnlikeElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "unlikePost":
                    if (status) {
                        try {
                            String total_like = result.getString("total_like");
                            // Mirrors LikePost, with the unlike callbacks and flagUnlike.
                            if(flagUnlike.equalsIgnoreCase("feed"))
                                homeAdapterHolder.onUnlikePost(total_like);
                            else
                                fullScreenFragment.onUnlikePost(total_like);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if(flagUnlike.equalsIgnoreCase("feed"))
                            homeAdapterHolder.onLikeUnlikeElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "savePost":
                    if (status) {
                        try {
                            // Save has no failure branch, so a false status does nothing.
                            if(flagSave.equalsIgnoreCase("feed"))
                            homeAdapterHolder.onSavePost();
                            else
                                fullScreenFragment.onSavePost();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "unsavePost":
                    if (status) {
                        try {
                            // Mirrors savePost, with flagUnSave and the unsave callbacks.
                            if(flagUnSave.equalsIgnoreCase("feed"))
                            homeAdapterHolder.onUnSavePost();
                            else
                                fullScreenFragment.onUnSavePost();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "deletePost":
                    if (status) {
                        try {
                            // Only the feed row gets the spinner stored by deletePost.
                            if(flagDelete.equalsIgnoreCase("feed"))
                                homeAdapterHolder.onDeletePost(pbDeletePost);
                            else
                                fullScreenFragment.onDeletePost();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "deleteComment":
                    if( status )
                    {
                        try{
                            // comment_reply picks the nested reply holder; every other flag,
                            // including feed, picks the comment holder.
                            if( flagDelete.equalsIgnoreCase("comment_reply") )
                                CommentNest.onDeletePost();
                            else
                                commentAdapter.onDeletePost();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    break;
                case "followUnFollowRequest":
                    if (status) {
                        try {
                            if(flagRequest.equalsIgnoreCase("feed"))
                            homeAdapterHolder.onUnFollowFriend();
                            else
                            {
                                // endless_info is read as an object. If it is missing, the
                                // JSONException stops the success callback.
                                suggestedFriend.onFollowRequest(message, result.getJSONObject("endless_info"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Failure is routed with the same flag split: the feed row or the
                            // suggested-friend holder.
                            if(flagRequest.equalsIgnoreCase("feed"))
                                homeAdapterHolder.onUnFollowElse();
                            else
                                suggestedFriend.onFollowRequestElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "submitReport":
                    if (status) {
                        try {
                            // The feed row gets onSubmitReport on success and onSubmitElse
                            // otherwise.
                            homeAdapterHolder.onSubmitReport();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            homeAdapterHolder.onSubmitElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "userBlock":
                    if (status) {
                        try {
                            // The feed row gets onBlockUser on success and onBlockElse otherwise.
                            homeAdapterHolder.onBlockUser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            homeAdapterHolder.onBlockElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "storyMute":
                    if (status) {
                        try {
                            // Mute and unmute share one tag, so the success message decides. That
                            // exact text, ignoring case, calls onMuteStory, and any other success
                            // message calls onUnmuteStory.
                            if(message.equalsIgnoreCase("User Mute Successfully"))
                                homeHeaderAdapterHeader.onMuteStory();
                            else
                                homeHeaderAdapterHeader.onUnmuteStory();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // A false status calls onMuteElse whichever action was requested.
                            homeHeaderAdapterHeader.onMuteElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "storyLoading":
                    if( status )
                    {
                        // An empty result object with a true status calls neither onAddStory nor
                        // onAddStoryElse.
                        if( result.length() > 0 ) {
                            try {
                                // count arrives as a string, so "3" becomes 3. A non-numeric value
                                // throws NumberFormatException, which this catch does not take, so
                                // the outer catch prints it and onAddStory is skipped.
                                int StoryCount = Integer.parseInt(result.getString("count"));
                                JSONArray AllStory = result.getJSONArray("endless_info");

                                homeHeaderAdapterHeader.onAddStory(StoryCount, AllStory);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            homeHeaderAdapterHeader.onAddStoryElse();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "mystoryloading":
                    if( status )
                    {
                        if( result.length() > 0 ) {
                            try {
                                // Same parsing as storyLoading, but the count and stories go to
                                // storyFragment.
                                int StoryCount = Integer.parseInt(result.getString("count"));
                                JSONArray AllStory = result.getJSONArray("endless_info");

                                storyFragment.onAddStory(StoryCount, AllStory);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            storyFragment.onAddStoryElse();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    break;


                case "myStoryLoading":
                    if( status )
                    {
                        if( result.length() > 0 ) {
                            try {
                                // Only the array is passed; any count in the reply is not read.
                                JSONArray AllStory = result.getJSONArray("endless_info");

                                homeHeaderAdapterHeader.onMyStory( AllStory);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            homeHeaderAdapterHeader.onMyStoryElse();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }                    }

                    break;
                case "personalStory":
                    if( status )
                    {
                        if( result.length() > 0 ) {
                            try {
                                // Same as myStoryLoading, but the array goes to storyFragment.
                                JSONArray AllStory = result.getJSONArray("endless_info");

                                storyFragment.onMyStory( AllStory);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            storyFragment.onMyStoryElse();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }                    }

                    break;
                case "friendStoryLoading":
                    if( status )
                    {
                        try {
                            // A reply without endless_info throws JSONException here, and the
                            // holder is not notified.
                            JSONArray AllStory = result.getJSONArray("endless_info");
                            homeHeaderAdapterHolder.onFriendStory( AllStory);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            homeHeaderAdapterHolder.onFriendStoryElse();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }                    }

                    break;

                case "friendStoryswipe":
                    if( status )
                    {
                        try {
                            JSONArray AllStory = result.getJSONArray("endless_info");

                            // FlagStoryView chooses the target for both the success and failure
                            // branches.
                            if(FlagStoryView.equalsIgnoreCase("feed"))
                            homeAdapterHolder.onFriendStory( AllStory);
                            else
                                storyMyholder.onFriendStory( AllStory);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            if(FlagStoryView.equalsIgnoreCase("feed"))
                            homeAdapterHolder.onFriendStoryElse();
                            else
                                storyMyholder.onFriendStoryElse();

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "singlePostData":
                    if (status) {
                        try {
                            // fullScreen and notifyfullScreen each send the whole result object to
                            // their fragment; any other flag sends it to the edit-post fragment.
                            if( flagSinglePost.equalsIgnoreCase("fullScreen") )
                            fullScreenFragment.onFullScreenPost(result);
                            else if( flagSinglePost.equalsIgnoreCase("notifyfullScreen") )
                                notificationYouFragment.onFullScreenPost(result);
                            else
                            editPostFragment.onFetchingSinglePost(result);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Only the fullScreen caller is told about a failed fetch; other flags
                            // get no failure callback.
                            if( flagSinglePost.equalsIgnoreCase("fullScreen") )
                            fullScreenFragment.onFetchDataElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "updatePost":
                    if (status) {
                        try {
                            // Success and failure both go to the edit-post fragment.
                            editPostFragment.onUpdateEditPost();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            editPostFragment.onUpdatePostElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
        catch (Exception e)
        {
            // Catches what the per-case handlers do not, such as a NumberFormatException from a
            // story count.
            e.printStackTrace();
        }
    }
}
