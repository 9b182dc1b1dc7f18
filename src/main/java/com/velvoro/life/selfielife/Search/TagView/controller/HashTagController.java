/*
 * Sends hashtag requests to the server and routes each JSON answer back to the screen that asked
 * for it. Each request method builds a Retrofit call and hands it to a NetworkClient with a tag
 * string, and onResponse switches on that tag to pick the handler. One constructor binds the list
 * fragment, which the search and suggested-list answers use; the other binds an adapter holder,
 * which only the delete answer uses, so each instance should only make the calls its constructor
 * supports. The search term is kept so that a late answer can be compared with the fragment's
 * current search.
 */
package com.velvoro.life.selfielife.Search.TagView.controller;

import android.content.Context;

import com.velvoro.life.selfielife.Search.TagView.View.HashTagAdapter;
import com.velvoro.life.selfielife.Search.TagView.View.TaglistFragment;
import com.velvoro.life.selfielife.Search.TagView.model.HashTagRecentDataHolder;
import com.velvoro.life.selfielife.Search.TagView.model.TagDataHolder;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class HashTagController implements ResponseListener {


    TaglistFragment view;
    String userId;
    String token;
    Context mcontext;
    HashTagAdapter.MyHolder myHolder;
    /**
     * Term of the latest SearchHashtag call, set before its request leaves, so it is never null
     * when a search answer arrives.
     */
    String search;

    public HashTagController(TaglistFragment view, Context mcontext) {
        this.view = view;
        this.mcontext = mcontext;
    }


    public HashTagController(HashTagAdapter.MyHolder myHolder, Context mcontext) {
        this.myHolder = myHolder;
        this.mcontext = mcontext;
    }


    public void SearchHashtag(String userId, String token, String search, int page) {
        // Stored first so that onResponse can match the answer against
        // TaglistFragment.searchString.
        this.search = search;
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example")
                .create(APIInterface.class).AccountSearchhashPeople(token, userId, search, String.valueOf(page));

        NetworkClient networkClient = new NetworkClient();
        // This tag must equal the case label in onResponse, or the answer is silently ignored.
        networkClient.Connect_and_Get(this, call, "AccountSearchPeople");
    }


    public void AccountSuggestedApi() {
        // Unlike the other two requests, which take the token and user id as arguments, this one
        // reads them from saved preferences and also keeps them in the fields.
        token = MyConfiguration.getPreferences(mcontext, "profile_token");
        userId = MyConfiguration.getPreferences(mcontext, "profile_user_id");
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example")
                .create(APIInterface.class).AccountHashTagList(token, userId);

        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "accountSuggestedList");
    }


    public void deleteRecentHashtag(String token, String user_id, String hashtagId) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example")
                .create(APIInterface.class).deletehashTag(token, user_id, hashtagId);

        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "hashtagdeletpost");
    }


    @Override
    public void onResponse(String Tag, Boolean isSuccess, String msg, JSONObject response) {

        switch (Tag) {
            case "AccountSearchPeople":
                // an answer to an earlier search is not for the list of the search now
                if (!search.equals(TaglistFragment.searchString)) {
                    // A stale answer is dropped without any call to the view, so it reports
                    // neither progress nor completion.
                    break;
                }
                if (isSuccess) {
                    try {
                        if (response != null && response.length() > 0) {
                            List<HashTagRecentDataHolder> postInfo = new ArrayList<>();
                            // Parses the array under "endless_info" into a fixed-size list,
                            // replacing the empty ArrayList made just above.
                            postInfo = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("endless_info").toString(), HashTagRecentDataHolder[].class));
                            view.onFetchProgress(postInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Only a failed search calls onFetchComplete; a successful page calls only
                    // onFetchProgress.
                    view.onFetchComplete();
                }
                break;
            case "accountSuggestedList":
                if (isSuccess) {
                    try {
                        if (response != null && response.length() > 0) {
                            List<TagDataHolder> postInfo = new ArrayList<>();
                            postInfo = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("recent_search_data").toString(), TagDataHolder[].class));
                            view.onFetchProgressRecent(postInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after a success even when the body is empty or parsing throws, so the
                    // view is told the load is finished in every success case.
                    view.onFetchCompleteSearch();
                } else {
                    view.onFetchCompleteSearch();
                }
                break;
            case "hashtagdeletpost":
                if (isSuccess) {
                    try {
                        // The holder removes its row only after the server confirms the delete; a
                        // failed delete leaves the row in place.
                        myHolder.onDeletePost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
