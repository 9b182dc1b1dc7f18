/*
 * Fetches suggested-people and account-search pages over Retrofit and passes the parsed results
 * back to a screen. Which screen receives them depends on the constructor used and, for
 * suggestions, on the flag given to getSuggestedList. Each request goes through NetworkClient with
 * a tag string. That tag comes back as the flag in onResponse and selects the branch. Both
 * branches deserialize the "endless_info" array of the result with Gson into
 * ProfileSuggestedFriendDataHolder objects.
 */
package com.velvoro.life.selfielife.profile.discoverPeople.controller;

import android.content.Context;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.feed.view.HomeFragment;
import com.velvoro.life.selfielife.profile.discoverPeople.model.ProfileSuggestedFriendDataHolder;
import com.velvoro.life.selfielife.profile.discoverPeople.view.ProfileSuggestedFriend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DiscoverPeopleController implements ResponseListener {

    private static final String TAG = DiscoverPeopleController.class.getSimpleName();
    private ProfileSuggestedFriend profileSuggestedFriend;
    private HomeFragment homeFragment;
    private Context context;
    /**
     * Set by getSuggestedList and read in onResponse: a case-insensitive match with
     * "profileSuggestedFriend" routes results to profileSuggestedFriend, and any other value
     * routes them to homeFragment.
     */
    private String flagSuggested;


    /**
     * SearchAccount needs this constructor because it reads the token and user id from preferences
     * through context.
     */
    public DiscoverPeopleController(ProfileSuggestedFriend profileSuggestedFriend, Context context) {
        this.profileSuggestedFriend = profileSuggestedFriend;
        this.context = context;
    }

    /**
     * Suits only getSuggestedList with a flag other than "profileSuggestedFriend", since the
     * search path calls profileSuggestedFriend.
     */
    public DiscoverPeopleController(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * The token and user id are passed in by the caller here, unlike SearchAccount, which reads
     * them from preferences.
     */
    public void getSuggestedList(String p_token, String p_login_user_id, String type, int page, String flag) {
        this.flagSuggested = flag;
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);

        Call<ResponseBody> call = request.suggestedList(p_token, p_login_user_id, type, page);
        NetworkClient networkCall = new NetworkClient();
        // The "getSuggestedData" tag must match the case label in onResponse, or the response is
        // ignored.
        networkCall.Connect_and_Get(this, call, "getSuggestedData");
    }


    public void SearchAccount(String search, int PageNo) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.sample-host.example");
        APIInterface request = retrofit.create(APIInterface.class);

        // The page number goes to the API as a string, so page 2 is sent as "2".
        Call<ResponseBody> call = request.AccountSearchPeople(MyConfiguration.getPreferences(context, "profile_token"),
                MyConfiguration.getPreferences(context, "profile_user_id"), search, String.valueOf(PageNo), "");
        NetworkClient networkCall = new NetworkClient();
        networkCall.Connect_and_Get(this, call, "AccountSearchPeople");
    }

    @Override
    public void onResponse(String flag, Boolean status, String msg, JSONObject result_info) {
        try {
            switch (flag) {
                case "getSuggestedData":
                    if (status) {
                        if (result_info!=null){
                            try{
                                List<ProfileSuggestedFriendDataHolder> profileSuggestedFriendDataHolderList = new ArrayList<>();
                                profileSuggestedFriendDataHolderList.clear();

                                ProfileSuggestedFriendDataHolder[] userDataHolder = NetworkClient.gson.fromJson(result_info.getJSONArray("endless_info").toString(), ProfileSuggestedFriendDataHolder[].class);
                                // Arrays.asList returns a fixed-size list backed by the array, so
                                // receivers cannot add or remove items.
                                profileSuggestedFriendDataHolderList = Arrays.asList(userDataHolder);
                                if(flagSuggested.equalsIgnoreCase("profileSuggestedFriend")){
                                    profileSuggestedFriend.onSuggestedFriend(profileSuggestedFriendDataHolderList);
                                }else {
                                    homeFragment.onSuggestedProgress(profileSuggestedFriendDataHolderList);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else {
                        // Only the profile screen is told about a failed suggestion request; the
                        // home fragment gets nothing.
                        if(flagSuggested.equalsIgnoreCase("profileSuggestedFriend")){
                            profileSuggestedFriend.onSuggestedFriendElse();
                        }
                    }
                    // Runs after both success and failure, so the profile screen always gets
                    // suggestedComplete for a suggestion response.
                    if(flagSuggested.equalsIgnoreCase("profileSuggestedFriend")){
                        profileSuggestedFriend.suggestedComplete();
                    }
                    break;
                case "AccountSearchPeople":
                    if (status) {
                        try {
                            if (result_info != null) {
                                List<ProfileSuggestedFriendDataHolder> profileSuggestedFriendDataHolderList = new ArrayList<>();
                                ProfileSuggestedFriendDataHolder[] profileSuggestedFriendDataHolders = NetworkClient.gson.fromJson(result_info.getJSONArray("endless_info").toString(), ProfileSuggestedFriendDataHolder[].class);
                                profileSuggestedFriendDataHolderList = Arrays.asList(profileSuggestedFriendDataHolders);
                                profileSuggestedFriend.onFetchSearchProgress(profileSuggestedFriendDataHolderList);
                            } else {
                                profileSuggestedFriend.onFetchSearchComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        profileSuggestedFriend.onFetchSearchComplete();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
