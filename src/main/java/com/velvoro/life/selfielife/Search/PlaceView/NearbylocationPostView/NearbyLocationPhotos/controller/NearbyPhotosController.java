/*
 * Fetches posts near a location and hands them to the photos fragment. photosDataApi builds a
 * Retrofit call from the stored profile token and user id, and NetworkClient runs it and reports
 * back through onResponse under the tag "rankPostList". onResponse parses the "endless_info" array
 * into data holders, passes them to the fragment's onFetchProgress, then calls onFetchComplete.
 * The fragment and context given to the constructor are used by both steps.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.controller;

import android.content.Context;

import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.model.NearLocationPhotosDataHolder;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.view.PhotosLocationFragment;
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

public class NearbyPhotosController implements ResponseListener {
    Context mcontext;
    PhotosLocationFragment photosLocationFragment;

    public NearbyPhotosController(PhotosLocationFragment photosLocationFragment, Context mcontext) {
        this.photosLocationFragment = photosLocationFragment;
        this.mcontext = mcontext;
    }


    /**
     * locationString and requestCount go into the request unchanged, together with the fixed type
     * "post".
     */
    public void photosDataApi(String locationString, int requestCount) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).PeopleLocationListAPI(MyConfiguration.getPreferences(mcontext, "profile_token"), MyConfiguration.getPreferences(mcontext, "profile_user_id"), locationString, requestCount, "post");
        NetworkClient client = new NetworkClient();
        // This tag must match the case in onResponse; any other tag falls to the default branch
        // and the reply is ignored.
        client.Connect_and_Get(NearbyPhotosController.this, call, "rankPostList");
    }

    @Override
    public void onResponse(String tag, Boolean status, String msg, JSONObject jsonObject) {
        switch (tag) {
            case "rankPostList":
                if (status) {
                    try {
                        // An empty JSON object skips parsing, so onFetchProgress is not called,
                        // but completion still is.
                        if (jsonObject.length() > 0) {
                            List<NearLocationPhotosDataHolder> myList = new ArrayList<>();
                            // Gson maps the array to a holder array, which is copied into a
                            // mutable list.
                            myList.addAll(Arrays.asList(NetworkClient.gson.fromJson(jsonObject.getJSONArray("endless_info").toString(), NearLocationPhotosDataHolder[].class)));
                            photosLocationFragment.onFetchProgress(myList);
                        }
                    } catch (JSONException e) {
                        // A missing or non-array "endless_info" lands here and is only printed.
                        e.printStackTrace();
                    }
                    photosLocationFragment.onFetchComplete();

                } else {
                    if (msg.equalsIgnoreCase("No Data Found")) {
                        photosLocationFragment.onFetchComplete();
                    }
                }
                // Runs for every rankPostList reply, success or failure, so the fragment is always
                // told the fetch ended.
                photosLocationFragment.onFetchComplete();
                break;

            default:
                break;
        }
    }

}
