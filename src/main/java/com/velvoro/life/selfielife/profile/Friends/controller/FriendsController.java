/*
 * Sends friend-related server requests (friend lists, profile and post fetches, follow and
 * unfollow, deleting requests, blocking, account search and notification posts) and routes each
 * reply to the screen or list row that asked for it. Each constructor stores one caller, so a
 * controller instance serves the caller it was built with and the other caller fields stay null.
 * Each request method builds an APIInterface from the shared Retrofit configuration, creates a
 * Call, and gives it to a new NetworkClient along with this controller and a tag string.
 * onResponse switches on that tag. For delete, follow and profile replies it also reads deleteFlag
 * or flagRequest, which the request method stored beforehand, to choose whose callback runs. Those
 * flags are single fields, so a reply is routed by the value that the latest request on the same
 * instance left in them.
 */
package com.velvoro.life.selfielife.profile.Friends.controller;

import android.content.Context;
import android.util.Log;

import com.velvoro.life.selfielife.Search.AccountView.view.AccountSearchFriendAdapter;
import com.velvoro.life.selfielife.Search.AccountView.view.AcountSuggestedFriendAdapter;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.view.NearLocationPeopleAdapter;
import com.velvoro.life.selfielife.Search.view.AccountProfileFragment;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.feed.like.view.LikeAdapter;
import com.velvoro.life.selfielife.feed.suggestedFriend.view.suggestedFriendAdapter;
import com.velvoro.life.selfielife.feed.view.HomeAdapter;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;
import com.velvoro.life.selfielife.notification.view.NotificationYouAdapter;
import com.velvoro.life.selfielife.profile.BlockUser.view.BlockListAdapter;
import com.velvoro.life.selfielife.profile.Friends.model.FriendListDataHolder;
import com.velvoro.life.selfielife.profile.Friends.model.FriendProfilePostDataHolder;
import com.velvoro.life.selfielife.profile.Friends.view.FriendListAdapter;
import com.velvoro.life.selfielife.profile.Friends.view.FriendListFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;
import com.velvoro.life.selfielife.profile.discoverPeople.view.ProfileSuggestedFriendAdapter;
import com.velvoro.life.selfielife.profile.model.PostListDataHolder;
import com.velvoro.life.selfielife.profile.model.ProfilePhotoLiteDataHolder;
import com.velvoro.life.selfielife.profile.view.PostListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class FriendsController implements ResponseListener {
    private static final String TAG = "FriendsController";
    /**
     * Callers that receive results. Each constructor sets one of these, and onResponse calls
     * whichever one the tag and flag select. If the flag selects a field that this instance never
     * set, the resulting exception is caught and printed.
     */
    private FriendListFragment friendListFragment;
    private BlockListAdapter.MyViewHolder blockListAdapter;
    private FriendProfileFragment friendProfileFragment;
    private ProfileSuggestedFriendAdapter.MyHolder profileSuggestedFriendAdapter;
    /**
     * Set by DeleteFriendRequest and read when the deleteFriendRequest reply arrives.
     * "friendListAdapter" or "friendProfileFragment", in any letter case, selects that caller, and
     * any other value selects notificationYouAdapter.
     */
    private String deleteFlag;
    private PostListFragment postListFragment;
    private FriendListAdapter.MyViewHolder friendListAdapter;
    private NotificationYouAdapter.MyHolder notificationYouAdapter;
    /**
     * Caller key for follow and profile replies. It is set from the message argument of
     * followUnFollowRequest and FriendProfileDataTAg, and FriendProfileData sets it to an empty
     * string. Follow replies match it exactly through a string switch, while profile replies
     * compare it with equalsIgnoreCase.
     */
    private String flagRequest;
    /**
     * Only the FriendListFragment constructor sets this, and SearchAccount reads the stored token
     * and user id through it, so SearchAccount depends on that constructor.
     */
    private Context context;
    private LikeAdapter.MyViewHolder likeAdapter;
    private AcountSuggestedFriendAdapter.MyHolder accountSuggestedFriendAdapter;
    private suggestedFriendAdapter.MyHolder myHolder;
    private AccountSearchFriendAdapter.MyHolder accountSearchFriendAdapter;
    private AccountProfileFragment accountFriendProfileActivity;
    private NearLocationPeopleAdapter.MyHolder nearLocationPeopleAdapter;
    private HomeAdapter.MyViewHolder myViewHolder;
    private SinglePostFullScreenFragment singlePost;


    /**
     * Serves friendPostDataList replies, which end with postListFragment.onFetchPhotoComplete.
     */
    public FriendsController(PostListFragment postListFragment) {
        this.postListFragment = postListFragment;
    }

    /**
     * The only constructor that keeps a Context. The instance it builds handles account search and
     * friend list replies.
     */
    public FriendsController(FriendListFragment friendListFragment, Context context) {
        this.friendListFragment = friendListFragment;
        this.context = context;
    }

    /**
     * Serves replies whose flagRequest is "feed": follow results and profile data requested
     * through FriendProfileDataTAg.
     */
    public FriendsController(HomeAdapter.MyViewHolder homeAdapter) {
        this.myViewHolder = homeAdapter;
    }

    /**
     * Serves profile replies that were requested with the "SinglePost" flag.
     */
    public FriendsController(SinglePostFullScreenFragment singlePost) {
        this.singlePost = singlePost;

    }

    public FriendsController(FriendListAdapter.MyViewHolder friendListAdapter) {
        this.friendListAdapter = friendListAdapter;
    }

    public FriendsController(BlockListAdapter.MyViewHolder myViewHolder) {
        this.blockListAdapter = myViewHolder;
    }

    public FriendsController(ProfileSuggestedFriendAdapter.MyHolder profileSuggestedFriendAdapter) {
        this.profileSuggestedFriendAdapter = profileSuggestedFriendAdapter;
    }

    /**
     * Receives profile data when flagRequest is neither feed nor SinglePost, friend posts, block
     * results, and delete or follow replies flagged "friendProfileFragment".
     */
    public FriendsController(FriendProfileFragment friendProfileFragment) {
        this.friendProfileFragment = friendProfileFragment;
    }

    /**
     * Receives deleteRecentNotification replies and delete replies whose flag matches neither of
     * the other two names.
     */
    public FriendsController(NotificationYouAdapter.MyHolder notificationYouAdapter) {
        this.notificationYouAdapter = notificationYouAdapter;

    }

    public FriendsController(LikeAdapter.MyViewHolder myViewHolder) {
        this.likeAdapter = myViewHolder;
    }

    public FriendsController(AcountSuggestedFriendAdapter.MyHolder accountSuggestedFriendAdapter) {
        this.accountSuggestedFriendAdapter = accountSuggestedFriendAdapter;
    }

    public FriendsController(suggestedFriendAdapter.MyHolder myHolder) {
        this.myHolder = myHolder;
    }


    public FriendsController(AccountSearchFriendAdapter.MyHolder accountSearchfriendAdapter) {
        this.accountSearchFriendAdapter = accountSearchfriendAdapter;

    }

    public FriendsController(AccountProfileFragment accountFriendProfileActivity) {
        this.accountFriendProfileActivity = accountFriendProfileActivity;
    }

    public FriendsController(NearLocationPeopleAdapter.MyHolder myHolder) {
        this.nearLocationPeopleAdapter = myHolder;
    }

    /**
     * The reply comes back under the "friendListFragment" tag, and page and flag go to the
     * endpoint unchanged. Whatever the status, friendListFragment.onFetchFriendComplete runs after
     * the reply is handled.
     */
    public void GetFriendList(String token, String user_id, String friendUserId, int page, String flag) {
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.friendList(token, user_id, friendUserId, page, flag);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "friendListFragment");
    }


    /**
     * Stores deleteFlag before sending so the reply can pick its caller. deleteFlag itself is not
     * sent to the server.
     */
    public void DeleteFriendRequest(String token, String user_id, String friend_user_id, String deleteFlag) {
        this.deleteFlag = deleteFlag;
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.DeleteRequestInterface(token, user_id, friend_user_id);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "deleteFriendRequest");
    }

    /**
     * The reply tag "hashtagdeletpost" passes only a successful result on, to
     * notificationYouAdapter.onDeletePost. A failed reply gets no callback.
     */
    public void deleteRecentNotification(String token, String user_id, String notificationId) {
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.deleterecentnotification(token, user_id, notificationId);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "hashtagdeletpost");

    }

    /**
     * message is kept only as flagRequest to route the reply, and data is the value sent with the
     * request. For example, message "likedList" makes a successful reply call
     * likeAdapter.onFollowUnfollowRequest with the reply's endless_info object.
     */
    public void followUnFollowRequest(String token, String user_id, String request_user_id, String status, String message, String data) {
        this.flagRequest = message;
        Log.d(TAG, "Friend Request DATA : " + user_id + "\n" + request_user_id + "\n" + status + "\n" + message + "\n" + data);
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.SendRequestProcess(token, user_id, request_user_id, status, data);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "followUnFollowRequest");
    }

    /**
     * Setting flagRequest to an empty string makes the reply miss both "feed" and "SinglePost", so
     * the data goes to friendProfileFragment.
     */
    public void FriendProfileData(String token, String user_id, String friend_id) {
        flagRequest = "";
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.friendProfileData(token, user_id, friend_id);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "friendProfileData");
    }

    /**
     * Uses the same friendProfileData reply tag as FriendProfileData but also sends post_id.
     * Message "feed" routes the result to myViewHolder, "SinglePost" routes it to singlePost, and
     * any other value routes it to friendProfileFragment.
     */
    public void FriendProfileDataTAg(String token, String user_id, String friend_id, String message, String post_id) {
        this.flagRequest = message;
        Log.d(TAG, "user deatails  \t userId =" + user_id + "\t search Name  =" + friend_id + "\t post Id  =" + post_id);
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.friendProfileData1(token, user_id, friend_id, post_id);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "friendProfileData");
    }

    /**
     * Calls the same endpoint as FriendPostDataList. Only the tag differs, and it sends the reply
     * to friendProfileFragment instead of postListFragment.
     */
    public void FriendPostData(String token, String user_id, String friend_id) {
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.friendPosts(token, user_id, friend_id);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "friendPostData");
    }

    public void FriendPostDataList(String token, String user_id, String friend_id) {
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.friendPosts(token, user_id, friend_id);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "friendPostDataList");
    }

    /**
     * Takes the token and user id from preferences through context rather than from parameters,
     * and sends page as a string. For example, page 2 is sent as "2". Results come back under
     * AccountSearchPeople and go to friendListFragment.
     */
    public void SearchAccount(String search, int page, String friendUserId, String flag) {
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.SearchFriendList(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), friendUserId, search, String.valueOf(page), flag);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "AccountSearchPeople");
    }

    /**
     * The "postLikeNotification" tag matches no case in onResponse, so the reply lands in the
     * default branch and no caller is told.
     */
    public void postFollowNotificationData(String token, String content, String userId, String userName, String purpose, String userToId) {
        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.FollowNotificationSend(token, content, userId, userName, purpose, userToId);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "postLikeNotification");
    }

    /**
     * The userBlock reply goes to friendProfileFragment: onBlockUser on success and onBlockElse
     * otherwise.
     */
    public void userBlock(String token, String user_id, String blockUserId, String blockStatus) {

        APIInterface Interface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = Interface.userBlock(token, user_id, blockUserId, blockStatus);
        NetworkClient client = new NetworkClient();
        client.Connect_and_Get(this, call, "userBlock");
    }

    // dispatches a server response to the caller by its request tag
    @Override
    public void onResponse(String tag, Boolean status, String message, JSONObject jsonObject) {
        // The outer catch keeps any exception the inner blocks let through from leaving
        // onResponse. Examples are a null tag reaching the switch, or a callback failure that a
        // JSONException-only catch does not cover.
        try {
            JSONObject jasonObjectData;
            switch (tag) {
                case "deleteFriendRequest":
                    if (status) {
                        try {
                            // equalsIgnoreCase on a null deleteFlag throws. The surrounding catch
                            // only prints the exception, so no callback runs in that case.
                            if (deleteFlag.equalsIgnoreCase("friendListAdapter")) {
                                friendListAdapter.onDeleteRequest();

                            }else if (deleteFlag.equalsIgnoreCase("friendProfileFragment")){
                                friendProfileFragment.onCancelRequest();
                            } else{
                                notificationYouAdapter.onDeleteRequest();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        try {
                            // On failure the same three-way choice picks the caller, and the Else
                            // variant of its callback runs.
                            if (deleteFlag.equalsIgnoreCase("friendListAdapter")) {
                                friendListAdapter.onDeleteElse();
                            }else if (deleteFlag.equalsIgnoreCase("friendProfileFragment")){
                                friendProfileFragment.onCancelRequestElse();
                            } else{
                                notificationYouAdapter.onDeleteElse();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "hashtagdeletpost":
                    if (status) {
                        try {
                            Log.d(TAG, "Message value  =" + status);
                            notificationYouAdapter.onDeletePost();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "followUnFollowRequest":

                    if (status) {
                        try {

                            // Every follow caller receives the endless_info object from the reply.
                            // If that key is missing or is not an object, getJSONObject throws and
                            // no caller is told.
                            jasonObjectData = jsonObject.getJSONObject("endless_info");
                            // A string switch uses equals, so the key must match exactly,
                            // including capitals, as in "ProfileSuggestedFriendAdapter". An
                            // unknown key does nothing, and a null key throws into the catch
                            // below.
                            switch (flagRequest) {

                                case "notificationYouAdapter":
                                    notificationYouAdapter.onFollowUnFollowProcess(message, jasonObjectData);
                                    break;

                                case "ProfileSuggestedFriendAdapter":
                                    profileSuggestedFriendAdapter.onFollowUnFollowFriend(message,jasonObjectData);
                                    break;
                                case "friendProfileFragment":
                                    friendProfileFragment.onFollowUnFollowFriend(message,jasonObjectData);
                                    break;
                                case "friendListAdapter":
                                    friendListAdapter.onFollowUnFollowFriend(message,jasonObjectData);
                                    break;
                                case "likedList":
                                    likeAdapter.onFollowUnfollowRequest(message,jasonObjectData);
                                    break;
                                case "accountSuggestedFriendAdapter":
                                    // These four callers take the payload first and the message
                                    // second, the reverse of the cases above.
                                    accountSuggestedFriendAdapter.onFetchComplete(jasonObjectData, message);
                                    break;
                                case "AccountSearchFriendAdapter":
                                    accountSearchFriendAdapter.onFetchComplete(jasonObjectData, message);
                                    break;

                                case "NearLocationPeopleAdapter":
                                    nearLocationPeopleAdapter.onFetchComplete(jasonObjectData, message);
                                    break;

                                case "AccountFriendProfileActivity":
                                    accountFriendProfileActivity.onFetchComplete(jasonObjectData, message);
                                    break;

                                case "feed":
                                    if (status) {
                                        myViewHolder.FollowRequest(message, jasonObjectData);
                                    }
                                    break;

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Failure reads no payload. "feed" has no case here, so a failed
                            // follow from the feed gets no callback.
                            switch (flagRequest) {
                                case "notificationYouAdapter":
                                    notificationYouAdapter.onFollowUnFollowElse();
                                    break;

                                case "ProfileSuggestedFriendAdapter":
                                    profileSuggestedFriendAdapter.onFollowFriendElse();
                                    break;

                                case "friendListAdapter":
                                    friendListAdapter.onFollowUnFollowElse();
                                    break;
                                case "friendProfileFragment":
                                    friendProfileFragment.onFollowUnFollowElse();
                                    break;

                                case "likedList":
                                    likeAdapter.onFollowUnFollowRequestElse();
                                    break;
                                case "accountSuggestedFriendAdapter":
                                    accountSuggestedFriendAdapter.onFetchelseComplete();
                                    break;
                                case "AccountSearchFriendAdapter":
                                    accountSearchFriendAdapter.onFetchelseComplete();
                                    break;
                                case "AccountFriendProfileActivity":
                                    accountFriendProfileActivity.onFetchelseComplete();
                                    break;
                                case "NearLocationPeopleAdapter":
                                    nearLocationPeopleAdapter.onFetchelseComplete();
                                    break;


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;
                case "friendProfileData":
                    if (status) {
                        try {
                            // Here flagRequest is compared without regard to case, so "FEED" also
                            // routes to myViewHolder. The whole reply object is passed, not just
                            // endless_info.
                            if (flagRequest.equalsIgnoreCase("feed")) {
                                myViewHolder.onFetchingFriendProfile(jsonObject);

                            } else if (flagRequest.equalsIgnoreCase("SinglePost")) {
                                singlePost.onFetchingFriendProfile(jsonObject);
                            } else {
                                friendProfileFragment.onFetchingFriendProfile(jsonObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (flagRequest.equalsIgnoreCase("feed")) {
                                myViewHolder.onFetchProfileElse();
                            } else if (flagRequest.equalsIgnoreCase("SinglePost")) {
                                singlePost.onFetchProfileElse();

                            } else {
                                friendProfileFragment.onFetchProfileElse();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "friendPostData":
                    if (status) {
                        try {
                            List<ProfilePhotoLiteDataHolder> friendPhotos = new ArrayList<>();
                            List<FriendProfilePostDataHolder> friendPosts = new ArrayList<>();
                            // endless_info is first read as a string to tell the two reply shapes
                            // apart. Text that contains "[" is parsed as a list. Any other value
                            // is passed to onPrivateAccount as a private-account message.
                            String data = jsonObject.getString("endless_info");
                            if (data.contains("[")) {
                                // Gson parses the same array into two holder types, and the photo
                                // list goes to onFetchFriendPost. Arrays.asList returns fixed-size
                                // lists, so receivers cannot add or remove items.
                                friendPosts = Arrays.asList(NetworkClient.gson.fromJson(jsonObject.getJSONArray("endless_info").toString(), FriendProfilePostDataHolder[].class));
                                friendPhotos = Arrays.asList(NetworkClient.gson.fromJson(jsonObject.getJSONArray("endless_info").toString(), ProfilePhotoLiteDataHolder[].class));
                                friendProfileFragment.onFetchFriendPost(friendPhotos);
                            } else {
                                friendProfileFragment.onPrivateAccount(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            friendProfileFragment.onFetchPostElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "friendPostDataList":
                    if (status) {
                        try {
                            // For example, an endless_info of [{...},{...}] gives two
                            // PostListDataHolder items to onPhotoLoading. A value that is not an
                            // array leads to onPhotoLoadingElse with "UserPost".
                            String data = jsonObject.getString("endless_info");
                            if (data.contains("[")) {
                                List<PostListDataHolder> postList = new ArrayList<>();
                                postList = Arrays.asList(NetworkClient.gson.fromJson(jsonObject.getJSONArray("endless_info").toString(), PostListDataHolder[].class));
                                postListFragment.onPhotoLoading(postList);
                            } else {
                                postListFragment.onPhotoLoadingElse("UserPost");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after success, after failure, and after a caught JSONException. An
                    // exception of another type from the callbacks above jumps to the outer catch
                    // and skips this call.
                    postListFragment.onFetchPhotoComplete();
                    break;
                case "AccountSearchPeople":
                    if (status) {
                        try {
                            // A null body counts as a finished search and ends it with
                            // onFetchSearchComplete instead of being parsed.
                            if (jsonObject != null) {
                                List<FriendListDataHolder> accountSearchDataHolders = new ArrayList<>();
                                accountSearchDataHolders = Arrays.asList(NetworkClient.gson.fromJson(jsonObject.getJSONArray("endless_info").toString(), FriendListDataHolder[].class));
                                friendListFragment.onFetchSearchProgress(accountSearchDataHolders);
                            } else {
                                friendListFragment.onFetchSearchComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            friendListFragment.onFetchSearchComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "friendListFragment":
                    if (status) {
                        try {
                            List<FriendListDataHolder> friendListDataHolders = new ArrayList<>();
                            // Any exception here is caught, including a missing endless_info array
                            // or a failure inside onFetchFriendList, so the completion call after
                            // both branches still runs.
                            friendListDataHolders = Arrays.asList(NetworkClient.gson.fromJson(jsonObject.getJSONArray("endless_info").toString(), FriendListDataHolder[].class));
                            friendListFragment.onFetchFriendList(friendListDataHolders);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            friendListFragment.onFetchFriendListElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    friendListFragment.onFetchFriendComplete();
                    break;
                case "userBlock":
                    if (status) {
                      try {
                            // Block replies are not routed by any flag, so this case needs the
                            // FriendProfileFragment constructor.
                            friendProfileFragment.onBlockUser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            friendProfileFragment.onBlockElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Tags that match no case end here with no callback.
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
