/*
 * Runs the story network calls (delete, mark seen, list, availability check, mute) and routes each
 * reply back to whichever screen built this controller. Every request method builds a Retrofit
 * call and hands it to NetworkClient with a string tag, and this object receives the result in
 * onResponse. That method switches on the tag to pick the callback. Each of the three constructors
 * sets only its own collaborator, so each call must be paired with the constructor whose target
 * its callback uses.
 */
package com.velvoro.life.selfielife.story.controller;

import android.content.Context;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.story.model.StoryHeaderDataHolder;
import com.velvoro.life.selfielife.story.view.StatusStoriesActivity;
import com.velvoro.life.selfielife.story.view.StoryFragment;
import com.velvoro.life.selfielife.story.view.StoryViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class StoriesController implements ResponseListener{

    private static final String TAG = "StoriesController";

    /**
     * Set only by the activity constructor; the rankPostList and storyAvailable replies call into
     * it.
     */
    StatusStoriesActivity view;
    Context mcontext;
    /**
     * Set only by the fragment constructor; the getStoryList reply calls into it.
     */
    StoryFragment storyFragment;

    /**
     * Set only by the holder constructor; the storyMute reply calls into it.
     */
    private StoryViewAdapter.MyHolder storyMyholder;


    /**
     * Only this constructor sets mcontext, which deleteStoryProcess, storySeen and
     * storiesAvailablity read the stored token and user id from.
     */
    public StoriesController(StatusStoriesActivity view, Context mcontext) {
        this.view = view;
        this.mcontext = mcontext;
    }

    public StoriesController(StoryFragment storyFragment) {
        this.storyFragment = storyFragment;
    }

    public StoriesController(StoryViewAdapter.MyHolder storyMyholder) {
        this.storyMyholder = storyMyholder;
    }

    /**
     * Sends the token and user id from preferences with the story id and path. The result is
     * tagged rankPostList, so it reaches the activity through the first case of onResponse.
     */
    public void deleteStoryProcess(String storyId, String storyPath) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photostream.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.deleteStoryInterface(MyConfiguration.getPreferences(mcontext, "profile_token"),
                MyConfiguration.getPreferences(mcontext, "profile_user_id"),
                storyId,storyPath);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "rankPostList");
    }

    public void storySeen(String storyId) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photostream.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.storySeenInterface(MyConfiguration.getPreferences(mcontext, "profile_token"),
                MyConfiguration.getPreferences(mcontext, "profile_user_id"),
                storyId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "storySeen");
    }

    /**
     * Unlike the preference-based calls, this one takes token and user id as arguments, so it does
     * not need a context.
     */
    public void getStoryList(String token, String userId) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photostream.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.storyListseen(token,userId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "getStoryList");
    }

    /**
     * A success reply passes the endless_info array to the activity; a failure calls
     * StoryNotAvailable.
     */
    public void storiesAvailablity(String id) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photostream.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.isStoryVisible(MyConfiguration.getPreferences(mcontext, "profile_token"),
                MyConfiguration.getPreferences(mcontext, "profile_user_id"),id );
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "storyAvailable");
    }

    public void storyMute(String token, String userId, String muteUserId, String muteStatus){
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photostream.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.storyMute(token,userId,muteUserId,muteStatus);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "storyMute");
    }

    /**
     * The apiName received here is the tag passed to Connect_and_Get, so each case label must
     * match one of the tags used above. A tag with no case produces no callback.
     */
    @Override
    public void onResponse(String apiName, Boolean success, String msg, JSONObject response) {

        switch (apiName) {
            case "rankPostList":
                if (success) {
                    view.onFetchProgress();
                } else {
                    view.onFetchComplete();
                }
                break;

            case "storyAvailable":
                if (success) {
                    try {
                        // If endless_info is missing, the JSONException is only printed and the
                        // activity gets neither callback.
                        view.StoryAvailable(response.getJSONArray("endless_info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.StoryNotAvailable();
                }
                break;

            case "getStoryList":
                if (success){
                    try {
                        // A null or empty reply skips onFetchProgress, and the fragment is only
                        // told the fetch finished.
                        if(response!=null && response.length()>0) {

                            // These start empty, so a key absent from the reply gives the fragment
                            // an empty list rather than null.
                            List<StoryHeaderDataHolder> unseenStoriesList = new ArrayList<>(),
                                    seenStoriesList = new ArrayList<>(),
                                    muteList=new ArrayList<>();

                            if (response.has("viewed_stories")) {
                                // Arrays.asList returns fixed-size lists, so the fragment cannot
                                // add to or remove from them.
                                seenStoriesList = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("viewed_stories").toString(),StoryHeaderDataHolder[].class));
                            }

                            if (response.has("recent_stories")) {
                                unseenStoriesList = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("recent_stories").toString(), StoryHeaderDataHolder[].class));
                            }

                            if(response.has("mute_stories")){
                                muteList = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("mute_stories").toString(), StoryHeaderDataHolder[].class));
                            }
                            // Arguments go unseen, seen, muted, matching the recent_stories,
                            // viewed_stories and mute_stories keys in that order.
                            storyFragment.onFetchProgress(unseenStoriesList, seenStoriesList,muteList);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after a successful parse and also after a JSONException, so the
                    // fragment always leaves its loading state on success.
                    storyFragment.onFetchComplete();
                } else {
                    storyFragment.onFetchComplete();
                }
                break;

            case "storyMute" :
                if(success)
                {
                    try {
                        // Any exception from the holder callback, including one from a controller
                        // built without a holder, is printed and swallowed.
                        storyMyholder.onMuteStory();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    try {
                        storyMyholder.onMuteElse();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;

        }

    }


}
