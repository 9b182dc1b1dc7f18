/*
 * Sends a prepared Retrofit call asynchronously and turns the JSON reply into one ResponseListener
 * callback carrying the caller's identifier, a success flag, the server's reason text and an
 * optional data object. A Context must first be stored through getContext1, because the
 * connectivity check and the no-internet dialog both read that static field. Each Connect_and_Get
 * call also rebuilds the static Gson that listeners use to map the data object, so that Gson is
 * null until the first request has started.
 */
package com.velvoro.life.selfielife.configuration.NetworkCall;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyApplication;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkClient {

    public static Gson gson;
    public static Context context1;
    public static String TAG = "NetworkClient";

    public NetworkClient(){

    }
    /**
     * Whatever Context was stored last is the one every later request uses.
     */
    public static Context getContext1(Context context) {
        Log.d(TAG,"Log set Value ="+context);
        context1 = context;


        return context1;
    }

    public void Connect_and_Get(final ResponseListener listener, Call<ResponseBody> call, final String functionIdentifier){
        Log.e(TAG, "response date  =111" + listener+"\t"+functionIdentifier);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields mapped with this Gson are read as month/day/two-digit year with a 12-hour
        // time and an AM/PM marker.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();

        // Without a connection the call is never enqueued and the listener is not called; only the
        // dialog appears.
        if(Util.isInternetAvailable(context1)) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    boolean read = false;
                    try {
                        String responseResult = response.body().string();
                        Log.e(TAG, "response date  =" + responseResult);
                        JSONObject jsonObject = new JSONObject(responseResult);

                        // parseBoolean is true only for the text true in any case, so a result of
                        // 1 or yes counts as failure.
                        Boolean result = Boolean.parseBoolean(jsonObject.getString("result"));
                        String reason = jsonObject.getString("reason");
                        // From here on a thrown exception, including one from the listener, is
                        // only printed and does not cause a second callback.
                        read = true;


                        if (result) {
                            if (jsonObject.has("user_suggested_data")) {
                                // A JSON null reads back as the text null, so it hands the
                                // listener a null object instead of failing in getJSONObject.
                                if (jsonObject.getString("user_suggested_data").equalsIgnoreCase("null")) {
                                    listener.onResponse(functionIdentifier, result, reason, null);
                                } else {
                                    listener.onResponse(functionIdentifier, result, reason, jsonObject.getJSONObject("user_suggested_data"));
                                }
                            } else {
                                listener.onResponse(functionIdentifier, result, reason, null);

                            }
                        } else {
                            // Session is no longer valid on the server: wipe local data
                            if (reason.equalsIgnoreCase(Constants.UNAUTHORISED_ACCESS) || reason.equalsIgnoreCase(Constants.INVALID_FILE)) {
                                // For these two reasons the listener is not called.
                                MyApplication.getInstance().clearApplicationData();

                            } else {
                                if (jsonObject.has("user_suggested_data")) {
                                    if (jsonObject.getString("user_suggested_data").equalsIgnoreCase("null")) {
                                        listener.onResponse(functionIdentifier, result, reason, null);
                                    } else {
                                        listener.onResponse(functionIdentifier, result, reason, jsonObject.getJSONObject("user_suggested_data"));
                                    }
                                } else {
                                    listener.onResponse(functionIdentifier, result, reason, null);

                                }

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Reached before the read point when the body is not JSON or lacks result
                        // or reason; Retrofit's body() is null for an HTTP error status, so that
                        // ends here too, with the reason set to the exception message or the text
                        // null.
                        if (!read)
                            listener.onResponse(functionIdentifier, false, String.valueOf(ex.getMessage()), null);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    Log.e(TAG, "response date  =1234  " + t.getMessage());
                    // Transport failures are reported like a failed result, with the throwable's
                    // message as the reason.
                    listener.onResponse(functionIdentifier, false, String.valueOf(t.getMessage()), null);
                }
            });
        }else {
            Util.DialogNoInternet(context1);
        }

        }


}
