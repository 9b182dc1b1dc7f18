/*
 * Builds Retrofit calls for recent places, place search, location search and city search, and
 * hands each to NetworkClient with a tag string, receiving the outcome back in onResponse as a
 * ResponseListener. The tag decides how onResponse treats the reply: for the recent, search and
 * city tags it turns the "endless_info" JSON array into PlaceLocationDataHolder objects and passes
 * them to the fragment, or calls the fragment's matching "Else" method when status is false. Token
 * and user id are read from stored preferences through mcontext, except in SearchPlace, where the
 * caller supplies them.
 */
package com.velvoro.life.selfielife.Search.PlaceView.controller;

import android.content.Context;

import com.velvoro.life.selfielife.Search.PlaceView.model.PlaceLocationDataHolder;
import com.velvoro.life.selfielife.Search.PlaceView.view.PlaceListFragment;
import com.velvoro.life.selfielife.Search.PlaceView.view.PlaceSearchlocationAdapter;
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

public class PlaceViewController implements ResponseListener {

    /**
     * Receives every parsed list and failure callback in onResponse; only the fragment constructor
     * sets it.
     */
    PlaceListFragment view;
    PlaceSearchlocationAdapter.MyViewHolder PlaceSearchview;
    Context mcontext;

    public PlaceViewController(PlaceListFragment view, Context mcontext) {
        this.view = view;
        this.mcontext = mcontext;
    }

    public PlaceViewController(PlaceSearchlocationAdapter.MyViewHolder holder, Context mcontext) {
        this.PlaceSearchview = holder;
        this.mcontext = mcontext;
    }


    /**
     * Token and user id come from the "profile_token" and "profile_user_id" preferences.
     */
    public void RecentPlaceListApi() {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.backend.example").create(APIInterface.class).SearchRecentListAPI(
                MyConfiguration.getPreferences(mcontext, "profile_token"),
                MyConfiguration.getPreferences(mcontext, "profile_user_id"));
        // The third argument comes back as apitype in onResponse, so it must match a case label
        // there character for character.
        new NetworkClient().Connect_and_Get(this, call, "PlaceViewRecentAPILIST");
    }


    /**
     * Page is sent as its decimal string, so page 2 becomes "2".
     */
    public void SearchPlace(String userId,String token,String search,int page) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.backend.example").create(APIInterface.class).SearchLocationListAPI(
                token,
                userId,
                search, String.valueOf(page));
        new NetworkClient().Connect_and_Get(this, call, "PlaceViewSearchAPILIST");
    }

    public void PlaceSearchLocationApi(String locationname, String usertype) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.backend.example").create(APIInterface.class).PlacesearchLocationListAPI(
                MyConfiguration.getPreferences(mcontext, "profile_token"),
                MyConfiguration.getPreferences(mcontext, "profile_user_id"),
                locationname, usertype);
        // Replies under this tag reach the "PlacesearchLocationListAPI" case below.
        new NetworkClient().Connect_and_Get(this, call, "PlacesearchLocationListAPI");
    }

    /**
     * The offset is sent as text, so an offset of 20 becomes "20".
     */
    public void citySearch(int offset, String cityname) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.backend.example").create(APIInterface.class).CitySearchApi(
                MyConfiguration.getPreferences(mcontext, "profile_token"),
                MyConfiguration.getPreferences(mcontext, "profile_user_id"),
                cityname,
                String.valueOf(offset));
        new NetworkClient().Connect_and_Get(this, call, "searchCity");
    }


    @Override
    public void onResponse(String apitype, Boolean status, String message, JSONObject response) {
        // Dispatches on the tag that the calling method gave to Connect_and_Get.
        switch (apitype) {
            case "PlaceViewRecentAPILIST":
                if (status) {
                    // When status is true but response is null, neither the progress nor the else
                    // callback runs.
                    if (response != null) {
                        try {
                            List<PlaceLocationDataHolder> placeLocationDataHolders = new ArrayList<>();
                            // Gson reads the endless_info array into PlaceLocationDataHolder[],
                            // and Arrays.asList wraps it in a fixed-size list, so adding or
                            // removing items throws UnsupportedOperationException. If the key is
                            // missing, getJSONArray throws JSONException, which is caught, and the
                            // fragment gets no callback.
                            List<PlaceLocationDataHolder> places = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("endless_info").toString(), PlaceLocationDataHolder[].class));
                            view.onFetchRecentProgress(places);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A false status calls the fragment's else method without passing the message
                    // along.
                    view.onFetchRecentElse();
                }
                break;
            case "PlaceViewSearchAPILIST":
                if (status) {
                    if (response != null) {
                        try {
                            List<PlaceLocationDataHolder> placeLocationDataHolders = new ArrayList<>();
                            // Parsed the same way as the recent list, from the same endless_info
                            // key.
                            List<PlaceLocationDataHolder> places = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("endless_info").toString(), PlaceLocationDataHolder[].class));
                            view.onFetchSearchProgress(places);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    view.onFetchSearchRecentElse();
                }
                break;
            case "PlacesearchLocationListAPI":
                if (status) {

                } else {
                }
                break;
            case "searchCity":
                if (status) {
                    if (response != null) {
                        try {
                            List<PlaceLocationDataHolder> placeLocationDataHolders = new ArrayList<>();
                            // City results share the endless_info key and the
                            // PlaceLocationDataHolder type with the place lists.
                            List<PlaceLocationDataHolder> cities = Arrays.asList(NetworkClient.gson.fromJson(response.getJSONArray("endless_info").toString(), PlaceLocationDataHolder[].class));
                            view.onCityList(cities);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The fragment learns that the city search failed only through this call,
                    // since the message is not passed along.
                    view.onCityListElse();
                }
                break;
            // Any tag not listed above is ignored.
            default:
                break;
        }
    }
}
