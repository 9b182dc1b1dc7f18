/*
 * Fetches a page of nearby locations for given coordinates and hands the parsed list back to the
 * fragment. NearbyLocationApi builds a Retrofit call carrying the stored profile token and user
 * id, and NetworkClient reports the result to onResponse under the tag "NearbyLocationListAPI",
 * the only tag handled. On success the "endless_info" array becomes NearbyLocationDataHolder
 * objects; otherwise the fragment's else callback runs.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.controller;

import android.content.Context;

import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.model.NearbyLocationDataHolder;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view.NearbylocationFragment;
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

public class NearbylocationController implements ResponseListener {
    NearbylocationFragment view;
    Context mcontext;

    public NearbylocationController(NearbylocationFragment view, Context mcontext) {

        this.view = view;
        this.mcontext = mcontext;
    }

    // Nearby Location List API
    public void NearbyLocationApi(String lat, String lon, int requestCount) {
        APIInterface apiNetwork = MyConfiguration.getRetrofit("https://api.photo-app.example").create(APIInterface.class);
        Call<ResponseBody> call = apiNetwork.NearbyLocationListAPI(MyConfiguration.getPreferences(mcontext, "profile_token"),
                MyConfiguration.getPreferences(mcontext, "profile_user_id"),lat,lon,String.valueOf(requestCount));
        NetworkClient networkClient = new NetworkClient();
        // The tag string must match the case label in onResponse, or the result is silently
        // dropped.
        networkClient.Connect_and_Get(this, call, "NearbyLocationListAPI");
    }

    // Response Check Json data
    @Override
    public void onResponse(String tag, Boolean status, String message, JSONObject response) {
        switch (tag) {
            case "NearbyLocationListAPI":
                if (status) {
                    try {
                        // An empty response object skips both view callbacks, so the fragment
                        // hears nothing.
                        if (response.length() > 0) {

                            List<NearbyLocationDataHolder> nearbyLocationDataHolders = new ArrayList<>();
                            // Arrays.asList yields a fixed-size list backed by the parsed array,
                            // so the fragment cannot add or remove entries.
                            nearbyLocationDataHolders = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("endless_info").toString(), NearbyLocationDataHolder[].class));
                            view.onFetchlocationProgress(nearbyLocationDataHolders);
                        }
                    } catch (JSONException e) {
                        // A missing or non-array "endless_info" ends here, again without notifying
                        // the view.
                        e.printStackTrace();

                    }
                } else {
                    view.onFetchlocationElseProgress();
                }
                break;
        }
    }
}
