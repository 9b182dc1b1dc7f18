/*
 * Fetches one page of posts for a hashtag and hands the parsed result to the hashtag photos
 * fragment. photosDataApi builds the Retrofit call from the stored token and user id, then sends
 * it through NetworkClient with this object as the listener under the key "rankPostList".
 * onResponse matches that key and turns the "endless_info" array into data holders for the
 * fragment's onFetchProgress. The fragment then gets onFetchComplete on success, on a parse
 * failure and on a failed status.
 */
package com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.controller;

import android.content.Context;
import android.util.Log;

import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.model.HashtagPhotosDataHolder;
import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.view.HashtagPhotosFragment;
import com.velvoro.life.selfielife.configuration.Constants;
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

public class HashtagPhotosController implements ResponseListener {
    HashtagPhotosFragment hashtagPhotosFragment;
    Context mcontext;

    public HashtagPhotosController(HashtagPhotosFragment hashtagPhotosFragment, Context context) {
        this.hashtagPhotosFragment = hashtagPhotosFragment;
        this.mcontext = context;
    }

    /**
     * filter must not be null. An empty filter selects the call with no filter parameter, and any
     * other value is sent as an extra argument.
     */
    public void photosDataApi(String tag, int page, String filter) {
        Call<ResponseBody> call = null;
        Log.e(Constants.TAG, "Condition Pass  =" + page + "\t" + filter);
        if (filter.isEmpty()) {
            call = MyConfiguration.getRetrofit("https://api.tagfeed.example").create(APIInterface.class).HashTagListAPI1
                    (MyConfiguration.getPreferences(mcontext, "profile_token"),
                            MyConfiguration.getPreferences(mcontext, "profile_user_id"), tag, page);
        } else {
            call = MyConfiguration.getRetrofit("https://api.tagfeed.example").create(APIInterface.class).HashTagListAPI(MyConfiguration.getPreferences(mcontext, "profile_token"),
                    MyConfiguration.getPreferences(mcontext, "profile_user_id"), tag, page, filter);
        }
        // onResponse switches on the "rankPostList" key, so a reply under any other key passes
        // through the switch with no action.
        new NetworkClient().Connect_and_Get(this, call, "rankPostList");

    }

    @Override
    public void onResponse(String apiType, Boolean status, String message, JSONObject response) {
        switch (apiType) {
            case "rankPostList":
                if (status) {
                    try {
                        // An empty JSON object skips parsing but still reaches onFetchComplete
                        // below.
                        if (response.length() > 0) {
                            List<HashtagPhotosDataHolder> myList = new ArrayList<>();
                            // Arrays.asList returns a fixed-size list backed by the array, so the
                            // fragment can read it but not add to it or remove from it.
                            myList = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("endless_info").toString(), HashtagPhotosDataHolder[].class));
                            hashtagPhotosFragment.onFetchProgress(myList);
                        }
                    } catch (JSONException e) {
                        // A missing or non-array "endless_info" lands here. The fragment then gets
                        // no progress call, but it still gets onFetchComplete.
                        e.printStackTrace();
                    }
                    hashtagPhotosFragment.onFetchComplete();

                } else {
                    if (message.equalsIgnoreCase("No Data Found")) {
                        hashtagPhotosFragment.onFetchComplete();
                    }
                    hashtagPhotosFragment.onFetchComplete();
                }
                break;
        }
    }
}
