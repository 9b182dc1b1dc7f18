/*
 * Sends a new post to a remote API and passes the outcome back to the posting activity. Each
 * request method reads the stored session values, such as token, user id and name, from
 * preferences. It then builds a Retrofit call against the same base URL and hands it to a new
 * NetworkClient along with a tag string. onResponse switches on that tag to choose which activity
 * callback to run. SendPostData sends plain field values, while MultiUploadStoryProcess sends a
 * multipart form that carries the media file and its thumbnail.
 */
package com.velvoro.life.selfielife.AddContent.Camera.controller;

import android.content.Context;
import android.util.Log;

import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implementing ResponseListener lets each request pass this object as its own listener.
 */
public class CameraController implements ResponseListener {

    Context mContext;
    MainPostActivity mainPostActivity;
    public static String TAG = "CameraController";

    public CameraController(MainPostActivity activity, Context context) {
        this.mainPostActivity = activity;
        this.mContext = context;
    }

    /**
     * The location values come from preferences, while mtype and mLoc are sent as given. The
     * literal "0" is always the eighth argument of SendPostService.
     */
    public void SendPostData(String media, String thumb, String mtype, String objId, String mLoc) {
        Log.d(TAG, "Video Post Data : " + MyConfiguration.getPreferences(mContext, "profile_user_id") + "\n" + media + "\n" + thumb + "\n" + MyConfiguration.getPreferences(mContext, "profile_lattitude") + "\n" + MyConfiguration.getPreferences(mContext, "profile_longitude") + "\n" + mtype + "\n0\n" + MyConfiguration.getPreferences(mContext, "profile_location"));
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photo-share.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.SendPostService(MyConfiguration.getPreferences(mContext, "profile_token"), MyConfiguration.getPreferences(mContext, "profile_user_id"), media, thumb, MyConfiguration.getPreferences(mContext, "profile_lattitude"), MyConfiguration.getPreferences(mContext, "profile_longitude"), mtype, "0", MyConfiguration.getPreferences(mContext, "profile_location"), mLoc);
        NetworkClient networkClient = new NetworkClient();
        // This tag must match the "SendPostService" case in onResponse, which reads post_id from
        // the reply.
        networkClient.Connect_and_Get(this, call, "SendPostService");

    }



    /**
     * Sends the post id and the notification text together with the current user's token, id and
     * name.
     */
    public void postSendNotificationData(String post_id, String n_text) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photo-share.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.postNotificationSend(MyConfiguration.getPreferences(mContext, "profile_token"), n_text, MyConfiguration.getPreferences(mContext, "profile_user_id"), MyConfiguration.getPreferences(mContext, "profile_user_name"), post_id);
        NetworkClient networkClient = new NetworkClient();
        // onResponse has no case for "NotificationPostService", so this reply triggers no activity
        // callback.
        networkClient.Connect_and_Get(this, call, "NotificationPostService");

    }



    public void MultiUploadStoryProcess(String media, String mtype, String thumb, String objId, String mLoc) {
        // Each text value is wrapped as a text/plain part so it can travel in the same multipart
        // request as the files.
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext, "profile_token"));
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext, "profile_user_id"));
        RequestBody userName = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext, "profile_user_name"));
        RequestBody story_body = RequestBody.create(MediaType.parse("text/plain"), objId);
        RequestBody locationMap = RequestBody.create(MediaType.parse("text/plain"), mLoc);
        // The type is taken from everything after the last dot. For example, "/sdcard/clip.mp4"
        // yields "mp4". A path with no dot gives lastIndexOf -1, so the whole path is used.
        String extensionFull = media.substring(media.lastIndexOf(".") + 1);
        RequestBody story_type = RequestBody.create(MediaType.parse("text/plain"), extensionFull);

        File file = new File(media);
        // The body refers to the file at this path, so the file must still exist when the request
        // is written.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // "post_media" and "post_media_thumb" are the form field names under which the two files
        // are sent.
        MultipartBody.Part post_media = MultipartBody.Part.createFormData("post_media", file.getName(), requestFile);

        File thumbFile = new File(thumb);
        RequestBody requestThumbFile = RequestBody.create(MediaType.parse("multipart/form-data"), thumbFile);
        MultipartBody.Part post_media_thumb = MultipartBody.Part.createFormData("post_media_thumb", thumbFile.getName(), requestThumbFile);


        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photo-share.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.SendAllPostService(token, userId, userName, story_body, story_type, locationMap, post_media, post_media_thumb);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "SendAllPostService");


    }





    @Override
    public void onResponse(String tag, Boolean Success, String message, JSONObject res) {
        // Tags with no matching case are ignored. A null tag would throw NullPointerException,
        // because this is a switch on a String.
        switch (tag) {
            case "SendPostService":
                if (Success) {
                    try {
                        // If the reply has no post_id, getString throws and the catch only logs
                        // it, so neither activity callback runs.
                        String post_id = res.getString("post_id");
                        mainPostActivity.onFetchProgress(post_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed request only ends the activity's progress.
                    mainPostActivity.onFetchComplete();
                }
                break;

            case "SendAllPostService":
                if (Success) {
                    try {
                        // Unlike the single-post path, a successful multipart upload passes no id
                        // to the activity.
                        mainPostActivity.onFetchMultiProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mainPostActivity.onFetchComplete();
                }
                break;

        }
    }


}
