/*
 * Sends a story's picture and thumbnail to the server as one multipart upload, posts story
 * notifications, and hands the upload's outcome back to the StoryTextFragment it was built with.
 * Both requests read the profile token, id and name from preferences and go through NetworkClient
 * with a flag string. onResponse switches on that same string, so a flag passed to Connect_and_Get
 * is only acted on if it matches a case there. A successful upload reaches the fragment as
 * onFetchProgress with the response data, and a failed one as onFetchComplete.
 */
package com.velvoro.life.selfielife.story.TextStory.controller;

import android.content.Context;

import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.story.TextStory.view.StoryTextFragment;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class TextStoryController implements ResponseListener {

    StoryTextFragment view;
    Context mcontext;

    /**
     * The fragment receives the upload result, and the context is only used to read the saved
     * profile values.
     */
    public TextStoryController(StoryTextFragment view, Context context) {
        this.view = view;
        this.mcontext = context;
    }

    // The text is already drawn into the image, so the story carries no caption
    public void UploadStoryProcess(String imagePath, String thumbPath) {
        // Each text field becomes a text/plain part, and the three profile values come from
        // preferences under the keys shown.
        RequestBody tokenPart = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mcontext, "profile_token"));
        RequestBody userIdPart = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mcontext, "profile_user_id"));
        RequestBody userNamePart = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mcontext, "profile_user_name"));
        RequestBody storyTextPart = RequestBody.create(MediaType.parse("text/plain"), "notext");
        RequestBody durationPart = RequestBody.create(MediaType.parse("text/plain"), Constants.STORY_DURATION);

        // The paths are not checked here. OkHttp reads the files when the request body is written,
        // so they must still exist when the call actually runs.
        File imageFile = new File(imagePath);
        File thumbFile = new File(thumbPath);
        // The two file parts carry the form names file and file_thumb, and each keeps its file's
        // own name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", imageFile.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), imageFile));
        MultipartBody.Part thumbPart = MultipartBody.Part.createFormData("file_thumb", thumbFile.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), thumbFile));

        APIInterface service = MyConfiguration.getRetrofit("https://api.storyapp.example").create(APIInterface.class);
        // Arguments follow the order of UploadStoryService's parameters, so the duration goes last
        // even though it was built first.
        Call<ResponseBody> call = service.UploadStoryService(tokenPart, userIdPart, userNamePart, storyTextPart, filePart, thumbPart, durationPart);
        new NetworkClient().Connect_and_Get(this, call, "UploadStoryService");
    }

    public void storySendNotificationData(String purpose, String content) {
        APIInterface service = MyConfiguration.getRetrofit("https://api.storyapp.example").create(APIInterface.class);
        Call<ResponseBody> call = service.postNotificationSend(MyConfiguration.getPreferences(mcontext, "profile_token"), content,
                MyConfiguration.getPreferences(mcontext, "profile_user_id"), MyConfiguration.getPreferences(mcontext, "profile_user_name"), purpose);
        // Replies to this call carry the flag NotificationPostService, which onResponse has no
        // case for, so its outcome is dropped.
        new NetworkClient().Connect_and_Get(this, call, "NotificationPostService");
    }

    @Override
    public void onResponse(String flag, Boolean response, String message, JSONObject data) {
        switch (flag) {
            case "UploadStoryService":
                // Success passes the server's data object on, while failure gives the fragment
                // only the end signal and not the message.
                if (response) {
                    view.onFetchProgress(data);
                } else {
                    view.onFetchComplete();
                }
                break;

            default:
                break;
        }
    }
}
