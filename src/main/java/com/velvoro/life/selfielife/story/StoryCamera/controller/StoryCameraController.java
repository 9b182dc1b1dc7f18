/*
 * Sends story uploads and notification posts to the story API through NetworkClient and reports
 * upload results back to StoryImagePreviewActivity. Each MultiUploadStoryProcess call uploads the
 * media file, thumbnail and caption at one index, with the stored token, user id and user name as
 * text parts. It keeps that index so onResponse can pass it to the view. Replies come back tagged
 * with a flag string, and only the upload flag is acted on.
 */
package com.velvoro.life.selfielife.story.StoryCamera.controller;

import android.content.Context;

import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageItem;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class StoryCameraController implements ResponseListener {
    private static final String TAG = StoryCameraController.class.getSimpleName();
    StoryImagePreviewActivity view;
    Context mcontext;
    /**
     * index1 holds the index of the upload started last; a second call made before the first reply
     * arrives overwrites it.
     */
    int index1, listSize;

    public StoryCameraController(StoryImagePreviewActivity v, Context context){
        this.view = v;
        this.mcontext = context;
    }

    /**
     * Posts purpose and content with the stored token, user id and user name; the reply is tagged
     * "NotificationPostService", which onResponse drops in its default branch.
     */
    public void storySendNotificationData(String purpose, String content) {
        APIInterface service = MyConfiguration.getRetrofit("https://api.storyapp.example").create(APIInterface.class);
        Call<ResponseBody> call = service.postNotificationSend(MyConfiguration.getPreferences(mcontext, "profile_token"), content , MyConfiguration.getPreferences(mcontext, "profile_user_id"),MyConfiguration.getPreferences(mcontext,"profile_user_name"),
                purpose);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "NotificationPostService");
    }

    /**
     * media_list, Video_path and captions are read together at the same index, so each must have
     * an element there whenever index is below size.
     */
    public void MultiUploadStoryProcess(ArrayList<StoryImageItem> media_list, ArrayList<String> Video_path, ArrayList<String> captions, int size, int index){
        index1 = index;
        // Both arrays are sized by size, but each call fills only the slot at index and leaves
        // every other slot null.
        MultipartBody.Part[] mediaImageMultiParts = new MultipartBody.Part[size];
        MultipartBody.Part[] videoThumbMultiParts = new MultipartBody.Part[size];

        RequestBody access_token_part = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mcontext, "profile_token"));
        RequestBody profile_user_id_part = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mcontext,"profile_user_id"));
        RequestBody profile_user_name_part = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mcontext,"profile_user_name"));
        RequestBody typePart = RequestBody.create(MediaType.parse("text/plain"), "notext");
        listSize = media_list.size();
            // When index is not below size, nothing is sent and no reply follows, so the view gets
            // neither progress nor completion.
            if(index<size) {
                File mediaFile = new File(media_list.get(index).getDATA());
                File videoThumb = new File(Video_path.get(index));

                RequestBody mediaReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), mediaFile);
                RequestBody thumbReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoThumb);

                mediaImageMultiParts[index] = MultipartBody.Part.createFormData("file", mediaFile.getName(), mediaReqBody);
                videoThumbMultiParts[index] = MultipartBody.Part.createFormData("file_thumb", videoThumb.getName(), thumbReqBody);

                RequestBody commentPart = RequestBody.create(MediaType.parse("text/plain"), captions.get(index));
                APIInterface service = MyConfiguration.getRetrofit("https://api.storyapp.example").create(APIInterface.class);
                Call<ResponseBody> callback = service.MultiUploadStoryService(access_token_part, profile_user_id_part, profile_user_name_part, typePart, mediaImageMultiParts, videoThumbMultiParts, commentPart);
                NetworkClient networkClient = new NetworkClient();
                // onResponse matches the flag "rankPostList" to route the result of this upload.
                networkClient.Connect_and_Get(this, callback, "rankPostList");
            }
    }

    @Override
    public void onResponse(String flag, Boolean response, String message, JSONObject data) {
        switch (flag) {
            case "rankPostList":
                // A successful reply with empty data calls neither view method; a failed reply
                // ends the sequence through onFetchComplete.
                if (response) {
                    if (data.length() > 0) {
                        view.onFetchProgress(data, index1);
                    }
                }else {
                    view.onFetchComplete();
                }
                break;

            default:
                break;
        }
    }
}
