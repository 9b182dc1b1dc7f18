/*
 * Fetches the country list for the picker screen and hands the parsed entries back to it.
 * getCountryProcess builds a Retrofit call and passes it to NetworkClient, tagged with the request
 * code "countryList". The client answers through onResponse, which dispatches on that code and
 * pushes entries to the activity with onFetchProgress. onFetchComplete follows every countryList
 * response, whether or not parsing succeeded.
 */
package com.velvoro.life.selfielife.login.countryView.controller;

import android.content.Context;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.login.countryView.model.countryDataHolder;
import com.velvoro.life.selfielife.login.countryView.view.CountryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class CountryController implements ResponseListener
{
    CountryActivity view;
    Context mContext;
    private static final String TAG = "CountryController";

    /**
     * The activity passes itself for both arguments, so view and mContext are the same object.
     */
    public CountryController(CountryActivity view, Context mContext)
    {
        this.view = view;
        this.mContext = mContext;
    }

    public void getCountryProcess()
    {
        // The request code passed next must match the case label in onResponse, or the response is
        // silently ignored.
        Call<ResponseBody> countryprocess = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).countryList("Notoken");
        new NetworkClient().Connect_and_Get(this, countryprocess, "countryList");
    }

    @Override
    public void onResponse(String requestCode, Boolean error, String message, JSONObject details)
    {
        switch (requestCode)
        {
            case "countryList":
                try
                {
                    if (error)
                    {
                        ArrayList<countryDataHolder> mList = new ArrayList<>();
                        if (details.length()>0)
                        {
                            // The array under "endless_info" is parsed with NetworkClient's shared
                            // Gson into countryDataHolder[], and Arrays.asList wraps it as a
                            // fixed-size list.
                            List<countryDataHolder> items = Arrays.asList(NetworkClient.gson.fromJson( details.getJSONArray("endless_info").toString(),
                                    countryDataHolder[].class));
                            view.onFetchProgress(items);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Sits after the try/catch, so the view is told the fetch ended even when parsing
                // threw.
                view.onFetchComplete();

                break;
        }
    }
}
