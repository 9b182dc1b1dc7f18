/*
 * Sends story-setting and hidden-friend requests through Retrofit and routes each reply back to a
 * screen. Each request method builds a call on a Retrofit instance for one fixed base URL, then
 * hands it to a NetworkClient with this object as the listener and a request code string.
 * onResponse switches on that code to choose the screen callback, and the status flag picks
 * between the success and "else" callbacks. Each constructor sets only one of the two screen
 * fields, so the first two request methods need a controller built for StorySettings and the last
 * two need one built for HideStoryActivity.
 */
package com.velvoro.life.selfielife.profile.option.storySetting.controller;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.profile.option.storySetting.model.HideStoryDataHolder;
import com.velvoro.life.selfielife.profile.option.storySetting.view.HideStoryActivity;
import com.velvoro.life.selfielife.profile.option.storySetting.view.StorySettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class StorySettingController implements ResponseListener {

    private static final String TAG = "StorySettingController";
    /**
     * Set only by the StorySettings constructor; it stays null when the HideStoryActivity
     * constructor is used.
     */
    private StorySettings storySettings;
    /**
     * Set only by the HideStoryActivity constructor; it stays null when the StorySettings
     * constructor is used.
     */
    private HideStoryActivity hideStoryActivity;


    public StorySettingController(StorySettings storySettings) {
        this.storySettings = storySettings;
    }

    public StorySettingController(HideStoryActivity hideStoryActivity) {
        this.hideStoryActivity = hideStoryActivity;
    }

    //storySettings

    public void getStorySetting(String token, String user_id) {

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.storyapp.example");
        Call<ResponseBody> call = retrofit.create(APIInterface.class).storySetting(token, user_id);
        NetworkClient networkClient = new NetworkClient();
        // The request code passed here must equal a case label in onResponse, because the switch
        // there has no default and ignores any other code.
        networkClient.Connect_and_Get(StorySettingController.this, call, "getStorySetting");
    }

    public void updateStorySettingProcess(String token, String user_id, String update_key, String update_value) {

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.storyapp.example");
        Call<ResponseBody> call = retrofit.create(APIInterface.class).updateStorySetting(token, user_id, update_key, update_value);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(StorySettingController.this, call, "updateStorySetting");
    }

    /**
     * The offset is passed through unchanged to the hide-list endpoint for paging.
     */
    public void getHideFriendList(String token, String user_id, int offset) {

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.storyapp.example");
        Call<ResponseBody> call = retrofit.create(APIInterface.class).getHideFriendList(token, user_id, offset);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(StorySettingController.this, call, "storyHideFriendList");
    }

    /**
     * The combined user ids and statuses are sent exactly as the caller built them, with no
     * splitting or checking here.
     */
    public void selectFriendHide(String token, String user_id, String total_toUserId, String total_status) {

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.storyapp.example");
        Call<ResponseBody> call = retrofit.create(APIInterface.class).insertHidePeople(token, user_id, total_toUserId, total_status);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(StorySettingController.this, call, "hideFriendSelect");
    }

    @Override
    public void onResponse(String requestCode, Boolean status, String message, JSONObject response) {

        try {
            // Every inner callback is wrapped in its own try, so a screen that throws only prints
            // a stack trace and the reply is dropped.
            switch (requestCode) {

                case "getStorySetting":
                    if (status) {
                        try {
                            // The raw JSON response goes to the screen unparsed, so any reading of
                            // its keys happens in StorySettings.
                            storySettings.onGetStorySettings(response);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            storySettings.onGetSettingElse();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;

                case "updateStorySetting":
                    if (status) {
                        try {
                            storySettings.onUpdateStorySetting();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            storySettings.onUpdateSettingElse();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;

                case "storyHideFriendList":

                    if (status) {
                        try {
                            // This empty list is replaced two lines below, so it never reaches the
                            // screen.
                            List<HideStoryDataHolder> myList = new ArrayList<>();
                            // The "endless_info" array is turned back into JSON text so that Gson
                            // can map it to HideStoryDataHolder objects. If the key is missing, a
                            // JSONException is thrown and caught below, and the screen gets no
                            // callback.
                            String allFriend = response.getJSONArray("endless_info").toString();
                            HideStoryDataHolder[] friendList1 = NetworkClient.gson.fromJson(allFriend, HideStoryDataHolder[].class);
                            // Arrays.asList returns a fixed-size list backed by the array, so
                            // adding to or removing from it throws UnsupportedOperationException.
                            myList = Arrays.asList(friendList1);
                            hideStoryActivity.onHideFriendList(myList);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            hideStoryActivity.onHideListElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                case "hideFriendSelect":

                    // A failed status reaches no callback at all, so the hide screen is not told
                    // that the selection failed.
                    if (status) {
                        try {
                          hideStoryActivity.onHideFriend();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
