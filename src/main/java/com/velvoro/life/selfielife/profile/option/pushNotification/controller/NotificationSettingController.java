/*
 * Fetches and updates a user's push-notification settings over Retrofit and reports each outcome
 * to the NotificationSettings view given to the constructor. Each request method builds a fresh
 * API interface and hands the call to NetworkClient with this controller as listener and a string
 * tag. onResponse then uses that tag to choose which view callback runs.
 */
package com.velvoro.life.selfielife.profile.option.pushNotification.controller;

import android.util.Log;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.profile.option.pushNotification.view.NotificationSettings;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class NotificationSettingController implements ResponseListener {

    private static final String TAG = NotificationSettingController.class.getSimpleName();
    private NotificationSettings notificationSettings;

    public NotificationSettingController(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void getNotificationSetting(String token, String userId){
        APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.notificationSettings(token, userId);
        // This tag must match a case label in onResponse exactly, or the response falls through
        // the switch and no view callback runs.
        new NetworkClient().Connect_and_Get(this, call,"pushNotificationSetting");
    }

    public void updateNotificationSetting(String token, String userId, String flag, String value){
        // The token is masked in this debug line, while userId, flag and value are logged as
        // passed in.
        Log.d(TAG,"token : <hidden>\n"+userId+"\n"+flag+"\n"+value);
        APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.updateNotificationSetting(token, userId, flag, value);
        // Same tag coupling as the fetch: "updateNotificationSetting" selects the update branch in
        // onResponse.
        new NetworkClient().Connect_and_Get(this, call,"updateNotificationSetting");
    }

    @Override
    public void onResponse(String apiName, Boolean status, String string, JSONObject jsonObject) {
        try {
            // Tags not listed here are silently ignored. A null apiName would throw inside the
            // switch, and the outer catch would only print it.
            switch (apiName){
                case "pushNotificationSetting":
                    // status is a boxed Boolean, so a null value throws NullPointerException when
                    // unboxed here, and neither callback runs.
                    if (status){
                        try {
                            // Each view callback has its own try, so an exception thrown by the
                            // view is printed and never reaches the network client.
                            notificationSettings.onGetNotification(jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        try {
                            notificationSettings.onGetNotificationElse();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case "updateNotificationSetting":
                    if (status){
                        try {
                            notificationSettings.onUpdateStorySetting();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        try {
                            notificationSettings.onUpdateElse();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
