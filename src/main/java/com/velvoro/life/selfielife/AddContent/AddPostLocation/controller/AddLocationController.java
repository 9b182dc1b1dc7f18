/*
 * Sends one page of a place search to the server and routes the reply back to
 * PostLocationActivity. SearchPlace records the query, reads the stored user id and token, and
 * issues the call through NetworkClient under the tag PlaceViewSearchAPILIST. onResponse then
 * either parses the endless_info array into place holders for onFetchProgress or reports failure
 * through onFetchComplete.
 */
package com.velvoro.life.selfielife.AddContent.AddPostLocation.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.velvoro.life.selfielife.AddContent.AddPostLocation.PostLocationActivity;
import com.velvoro.life.selfielife.BuildConfig;
import com.velvoro.life.selfielife.Search.PlaceView.model.PlaceLocationDataHolder;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AddLocationController implements ResponseListener {
    PostLocationActivity view;
    Context mContext;
    /**
     * Query this controller was sent with. Each request uses a new controller, so this value
     * identifies which search a reply belongs to.
     */
    String searchText;

    public AddLocationController(PostLocationActivity view, Context applicationContext) {
        this.view = view;
        this.mContext = applicationContext;
    }

    public void SearchPlace(String searchText, int request_count) {
        this.searchText = searchText;
        String userId = MyConfiguration.getPreferences(mContext, "profile_user_id");
        String token = MyConfiguration.getPreferences(mContext, "profile_token");
        // The page number is sent as text; for example, page 3 goes out as "3".
        String requestNumber = String.valueOf(request_count);

        APIInterface apiInterface = MyConfiguration.getRetrofit(BuildConfig.BASE_URL).create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.SearchLocationListAPI(token, userId, searchText, requestNumber);

        new NetworkClient().Connect_and_Get(this, call, "PlaceViewSearchAPILIST");
    }

    @Override
    public void onResponse(String tag, Boolean isSuccess, String data, JSONObject jsonObject) {
        switch (tag) {
            case "PlaceViewSearchAPILIST":
                // an answer to an earlier search is not for the list of the search now
                if (!searchText.equals(PostLocationActivity.searchString)) {
                    break;
                }
                if (isSuccess) {
                    try {
                        List<PlaceLocationDataHolder> places = new ArrayList<>();
                        // An empty reply object adds no rows and calls neither view callback. A
                        // parse error is printed and is likewise reported to neither callback.
                        if (jsonObject.length() > 0) {
                            JSONArray statusarray = jsonObject.getJSONArray("endless_info");
                            Gson gson = NetworkClient.gson;
                            PlaceLocationDataHolder[] rest = gson.fromJson(statusarray.toString(), PlaceLocationDataHolder[].class);
                            // Arrays.asList gives a fixed-size list over the parsed array; the
                            // activity only copies from it with addAll.
                            places = Arrays.asList(rest);
                            view.onFetchProgress(places);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    view.onFetchComplete();
                }
                break;
        }
    }
}
