/*
 * Asks the story API for a page of story data by story id and offset, then hands the parsed
 * entries to StorySeenFragment. FetchStoryList builds the request from the stored credentials.
 * onResponse turns the reply's endless_info array into StorySeenDataHolder objects with
 * NetworkClient's Gson and then signals completion.
 */
package com.velvoro.life.selfielife.story.Storyseen.controller;

import android.content.Context;

import com.velvoro.life.selfielife.Search.RankedPosts.controller.RankPostController;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.story.Storyseen.model.StorySeenDataHolder;
import com.velvoro.life.selfielife.story.Storyseen.view.StorySeenFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class StoryseenController implements ResponseListener {
    private static final String TAG = RankPostController.class.getSimpleName();
    StorySeenFragment view;
    Context mcontext;

    public StoryseenController(StorySeenFragment v, Context context) {
        this.view = v;
        this.mcontext = context;
    }

    public void FetchStoryList(String story_flag, String story_id,int offset) {
        String access_token_part = MyConfiguration.getPreferences(mcontext, "profile_token");
        String profile_user_id_part = MyConfiguration.getPreferences(mcontext, "profile_user_id");
        final APIInterface service = MyConfiguration.getRetrofit("https://api.storyapp.example").create(APIInterface.class);


        // offset is passed through unchanged, so the caller controls paging.
        Call<ResponseBody> callback = service.fetchStoryListAPI(access_token_part, profile_user_id_part, story_id,offset);

        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, callback, "rankPostList");

    }

    @Override
    public void onResponse(String flag, Boolean response, String message, JSONObject data) {
        switch (flag) {
            case "rankPostList":
                if (response) {
                    try {
                        if (data.length() > 0) {
                            List<StorySeenDataHolder> mediaList = new ArrayList<>();
                            // Arrays.asList returns a fixed-size list backed by the parsed array,
                            // so the fragment cannot add entries to it or remove them.
                            mediaList = Arrays.asList(NetworkClient.gson.fromJson(data.getJSONArray("endless_info").toString(), StorySeenDataHolder[].class));
                            view.onFetchProgress(mediaList);
                        }
                    } catch (JSONException e) {
                        // A missing or non-array endless_info ends up here; progress is skipped,
                        // but onFetchComplete below still runs.
                        e.printStackTrace();
                    }
                    // Runs after every successful reply, whether the data was empty, parsed or
                    // failed to parse, so the fragment gets exactly one completion call per reply.
                    view.onFetchComplete();

                } else {
                    view.onFetchComplete();
                }
                break;
        }
    }
}
