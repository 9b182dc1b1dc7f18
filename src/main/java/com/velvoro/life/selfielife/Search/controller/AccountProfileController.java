/*
 * Backs a searched account's profile screen: it fetches that account's profile and posts and sends
 * a delete request, each through NetworkClient under its own tag. onResponse routes each reply by
 * tag to an AccountProfileFragment callback, and each failure has its own "else" callback. The
 * profile and post calls take credentials from the caller, while DeleteRequest reads the caller's
 * token and id from stored preferences.
 */
package com.velvoro.life.selfielife.Search.controller;

import android.content.Context;

import com.velvoro.life.selfielife.Search.view.AccountProfileFragment;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.model.FriendProfilePostDataHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AccountProfileController implements ResponseListener {

    private static final String TAG = FriendsController.class.getSimpleName();
    Context mcontext;
    AccountProfileFragment accountProfileFragment;



    public AccountProfileController(AccountProfileFragment accountProfileFragment, Context mcontext) {
        this.accountProfileFragment = accountProfileFragment;
        this.mcontext = mcontext;

    }

    /**
     * The reply comes back under "friendProfileData" and is passed to the fragment as a raw
     * JSONObject without parsing.
     */
    public void FriendProfileData(String token, String userId, String friendUserId) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example")
                .create(APIInterface.class).friendProfileData(token,userId,friendUserId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "friendProfileData");
    }

    public void FriendPostData(String token,String userId,String friendUserId ){
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example")
                .create(APIInterface.class).friendPosts(token,userId,friendUserId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "friendPostData");

    }

    /**
     * user_id names the other account, and the caller's own token and id come from preferences.
     */
    public void DeleteRequest(String user_id) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example")
                .create(APIInterface.class).DeleteRequestInterface(MyConfiguration.getPreferences(mcontext, "profile_token"),MyConfiguration.getPreferences(mcontext, "profile_user_id"),user_id);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "deleteRequestInterfaceLIST");
    }

    @Override
    public void onResponse(String Tag, Boolean isSuccess, String msg, JSONObject response) {
        switch (Tag) {

            case "friendProfileData":
                if (isSuccess) {
                    try {
                        // Any exception thrown while the fragment handles the data is caught and
                        // logged, and no fallback callback follows.
                        accountProfileFragment.onFetchingFriendProfile(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    accountProfileFragment.onFetchProfileElse();
                }
                break;
            case "friendPostData":
                if (isSuccess) {
                    try {
                        // endless_info is read as text first to tell its shape: an array such as
                        // [{...}] contains "[" and is parsed as posts, while a plain message
                        // string goes to onPrivateAccount. A missing key throws JSONException,
                        // which is logged with no callback.
                        String postInfo=response.getString("endless_info");
                        if(postInfo.contains("[")) {
                            List<FriendProfilePostDataHolder> postInfoo = new ArrayList<>();
                            // A non-array value whose text still holds "[" makes getJSONArray
                            // throw here, and that is caught below.
                            postInfoo = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("endless_info").toString(), FriendProfilePostDataHolder[].class));
                            accountProfileFragment.onFetchFriendPost(postInfoo);
                        }
                        else
                        accountProfileFragment.onPrivateAccount(postInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    accountProfileFragment.onFetchPostElse();
                }
                break;
            case "deleteRequestInterfaceLIST":
                if (isSuccess) {
                    try {
                        // A successful delete carries no data, only this notification.
                        accountProfileFragment.onFetcheDeleteRequest();
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    accountProfileFragment.onFetchelseComplete();
                }
                break;
        }

    }

}
