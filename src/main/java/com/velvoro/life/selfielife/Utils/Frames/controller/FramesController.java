/*
 * Fetches one page of frames for FrameListFragment. getFrames reads the stored token and user id
 * from preferences and sends the call through NetworkClient under the "getFrames" tag. onResponse
 * then passes the "endless_info" array to the fragment.
 */
package com.velvoro.life.selfielife.Utils.Frames.controller;

import android.content.Context;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.FrameListFragment;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class FramesController implements ResponseListener {

    FrameListFragment view;
    Context mcontext;

    public FramesController(FrameListFragment view, Context context) {
        this.view = view;
        this.mcontext = context;
    }

    public void getFrames(int page) {
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).getFrames(
                MyConfiguration.getPreferences(mcontext, "profile_token"),
                MyConfiguration.getPreferences(mcontext, "profile_user_id"), page);
        new NetworkClient().Connect_and_Get(this, call, "getFrames");
    }

    @Override
    public void onResponse(String tag, Boolean status, String message, JSONObject jsonObject) {
        // tag is the string given to Connect_and_Get; any other tag is ignored.
        switch (tag) {
            case "getFrames":
                if (status) {
                    try {
                        // An empty reply object skips the progress callback.
                        if (jsonObject.length() > 0) {
                            view.onFetchProgress(jsonObject.getJSONArray("endless_info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every "getFrames" reply, whether it succeeded, failed or hit a JSON
                // error, so the fragment always hears that the request ended.
                view.onFetchComplete();
                break;
        }
    }
}
