package com.velvoro.life.selfielife.notification.controller;

import com.google.gson.Gson;
import com.velvoro.life.selfielife.Search.RankedPosts.view.SearchFragment;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.feed.view.HomeFragment;
import com.velvoro.life.selfielife.notification.model.NotificationYouDataHolder;
import com.velvoro.life.selfielife.notification.view.NotificationYouFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendListFragment;
import com.velvoro.life.selfielife.profile.discoverPeople.view.ProfileSuggestedFriend;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Each constructor sets exactly one fragment and leaves the rest null; replies are routed to
 * whichever one is set.
 */
public class NotificationController implements ResponseListener {
    public final static String TAG = NotificationController.class.getSimpleName();
    private NotificationYouFragment notificationYouFragment;
    private HomeFragment homeFragment;
    private SearchFragment searchFragment;
    private ProfileFragment profileFragment;
    private FriendListFragment friendListFragment;
    private ProfileSuggestedFriend profileSuggestedFriend;

    public NotificationController(NotificationYouFragment notificationYouFragment) {
        this.notificationYouFragment = notificationYouFragment;
    }

    public NotificationController(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public NotificationController(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public NotificationController(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    public NotificationController(FriendListFragment friendListFragment) {
        this.friendListFragment = friendListFragment;
    }

    public NotificationController(ProfileSuggestedFriend profileSuggestedFriend) {
        this.profileSuggestedFriend = profileSuggestedFriend;
    }

    /**
     * Only a controller built with a NotificationYouFragment should call this, since the list
     * reply is handed to that fragment.
     */
    public void getNotificationList(String token, String userId, int page) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).getNotification(token, userId, page);
        NetworkClient networkClient = new NetworkClient();
        // The request name must match a case label in onResponse, or the reply falls through the
        // switch unhandled.
        networkClient.Connect_and_Get(this, call, "userNotificationList");
    }

    public void getNotificationCount(String token, String userId) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).getNotificationCount(token, userId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "notificationCount");
    }


    public void notificationSeen(String token, String userId, String notificationId) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).notification_seen_status(token, userId, notificationId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "notificationSeen");
    }

    @Override
    public void onResponse(String RequestName, Boolean Success, String Error, JSONObject jsonObject) {
        // Any exception, including a call on an unset fragment, is printed and swallowed, so this
        // callback never throws.
        try {
            switch (RequestName) {
                case "userNotificationList":
                    if (Success) {
                        try {
                            // With no "endless_info" key, the list callback is skipped but
                            // completion still fires.
                            if (jsonObject.has("endless_info")) {
                                List<NotificationYouDataHolder> dataHolders = new ArrayList<>();
                                Gson gson = NetworkClient.gson;
                                NotificationYouDataHolder dataHolder1[] = gson.fromJson(jsonObject.getJSONArray("endless_info").toString(), NotificationYouDataHolder[].class);
                                // Arrays.asList returns a fixed-size list backed by the parsed
                                // array; adding or removing items throws.
                                dataHolders = Arrays.asList(dataHolder1);
                                notificationYouFragment.onNotificationList(dataHolders);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            notificationYouFragment.onNotificationElse();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Runs after success, failure, a missing "endless_info" key or a parse error
                    // alike, so the fragment always learns the request ended.
                    notificationYouFragment.onNotificationComplete();
                    break;


                case "notificationCount":
                    if (Success) {
                        try {
                            String count = jsonObject.getString("total_notification");
                            if (homeFragment != null) {
                                // A non-numeric count throws NumberFormatException, which is not a
                                // JSONException, so it falls to the outer catch and no fragment
                                // gets a count.
                                homeFragment.gettingNotificationCount(Integer.parseInt(count));
                            } else if (searchFragment != null) {
                                searchFragment.gettingNotificationCount(Integer.parseInt(count));
                            } else if (profileFragment != null) {
                                profileFragment.gettingNotificationCount(Integer.parseInt(count));
                            } else if (friendListFragment != null) {
                                friendListFragment.gettingNotificationCount(Integer.parseInt(count));
                            } else if (profileSuggestedFriend != null) {
                                profileSuggestedFriend.gettingNotificationCount(Integer.parseInt(count));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The reply is not read and nothing is passed on to a fragment.
                case "notificationSeen":

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
