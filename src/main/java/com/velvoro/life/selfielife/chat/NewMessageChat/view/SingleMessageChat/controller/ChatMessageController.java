/*
 * Sends one-to-one chat requests and routes each reply back to the screen element that made the
 * request. Each request method builds a Retrofit call from the stored token and user id plus its
 * own arguments. It then passes the call to a new NetworkClient, with this object as listener and
 * a string flag, and onResponse switches on that flag to pick the callback. Which of the three
 * targets (fragment, chat row holder, forward-list holder) is set depends on the constructor used,
 * so a flag whose branch calls an unset target needs an instance built the other way. The forward
 * flag kept by MessageSendService is read later in onResponse, so it has to be set before the
 * matching reply comes back.
 */
package com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.controller;

import android.content.Context;
import android.util.Log;

import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessage_Adapter;
import com.velvoro.life.selfielife.chat.view.MessageForwordList.view.PersonalMessageForward_Adapter;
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

import static com.velvoro.life.selfielife.configuration.MyConfiguration.getPreferences;

/**
 * Acts as the ResponseListener for every call it starts, so all replies for this instance arrive
 * in one onResponse method.
 */
public class ChatMessageController implements ResponseListener {
    private static final String TAG = ChatMessageController.class.getSimpleName();
    /**
     * Fragment that receives list, check, send and socket results; only the first constructor sets
     * it.
     */
    ChatMessageFragment view;
    Context mContext;
    /**
     * Row holder that is called when a delete succeeds; only the second constructor sets it.
     */
    ChatMessage_Adapter.UserViewHolder userViewHolder;
    /**
     * Copy of the last ForwordMessage argument given to MessageSendService; onResponse compares it
     * with "ForwordMessage" to decide whether a "sendMessage" reply goes to myHolder or to view.
     */
    String userFlag;
    /**
     * Forward-list holder that receives "sendMessage" results when userFlag matches; only the
     * third constructor sets it.
     */
    PersonalMessageForward_Adapter.MyHolder myHolder;

    /**
     * Used by the chat fragment; both holder fields stay null, so the forward and delete branches
     * have no target on this instance.
     */
    public ChatMessageController(ChatMessageFragment chatMessageFragment, Context context) {
        view = chatMessageFragment;
        mContext = context;
    }

    /**
     * Used by a chat row holder; view and myHolder stay null, so only the "removeMessage" branch
     * has a target.
     */
    public ChatMessageController(ChatMessage_Adapter.UserViewHolder viewHolder, Context ctx) {
        userViewHolder = viewHolder;
        mContext = ctx;
    }

    /**
     * Used by the forward-list holder; view stays null, so only the forward path of the
     * "sendMessage" branch has a target.
     */
    public ChatMessageController(PersonalMessageForward_Adapter.MyHolder viewHolder, Context ctx) {
        myHolder = viewHolder;
        mContext = ctx;
    }

    /**
     * Posts the friend id, lastMessageId and forwardLimit with the stored token; the reply comes
     * back under the "loginAuth" flag and its endless_info array is passed to view.onMessageList.
     */
    public void getMessageList(String friendId, String lastMessageId, int forwardLimit) {

        // A fresh Retrofit API proxy is created from MyConfiguration on every request; nothing is
        // kept between calls.
        APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.postData(getPreferences(mContext, "profile_token"), friendId, lastMessageId, forwardLimit);
        NetworkClient networkClient = new NetworkClient();
        // The flag string is the only link between this request and its branch in onResponse, so
        // it must match a case label there exactly.
        networkClient.Connect_and_Get(this, call, "loginAuth");

    }

    /**
     * Sends the recipient, text and message id along with the stored token and user id; the reply
     * is tagged "rankPostList" and its endless_info array goes to view.getChecklist.
     */
    public void checkPersonalMessage(String toUserId, String textMessage, String messageId) {
        APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.check_singledata(
                getPreferences(mContext, "profile_token"),
                getPreferences(mContext, "profile_user_id"),
                toUserId, textMessage, messageId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "rankPostList");
    }


    /**
     * Uploads a text message with an image and its thumbnail as one multipart request; the reply,
     * tagged "sendMessagesocket", reaches view.SocketResponse as a string.
     */
    public void SockeyMessageSendService(String toUserId, String textMessage, String imageView1, String imageThumb) {

        // Each plain value becomes its own text/plain part so it can travel in the same multipart
        // request as the files.
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), getPreferences(mContext, "profile_token"));
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), getPreferences(mContext, "profile_user_id"));
        RequestBody userToId1 = RequestBody.create(MediaType.parse("text/plain"), toUserId);
        RequestBody text_message = RequestBody.create(MediaType.parse("text/plain"), textMessage);

        // imageView1 is a local file path; OkHttp reads a file body only when the request is
        // written, so the file must still exist when the call runs.
        File file = new File(imageView1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // "file" and "file_thumb" are the form field names in the request, and file.getName()
        // supplies the uploaded file name.
        MultipartBody.Part profileImageFile = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        File file2 = new File(imageThumb);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), file2);
        MultipartBody.Part image_thumb = MultipartBody.Part.createFormData("file_thumb", file2.getName(), requestBody1);

        APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.SocketMessageSendinsert(token, user_id, userToId1, text_message, profileImageFile, image_thumb
        );
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "sendMessagesocket");

    }

    /**
     * Sends a full message with reply context, date, time, status, image, video and both
     * thumbnails as one multipart request tagged "sendMessage". The reply goes to myHolder when
     * ForwordMessage equals "ForwordMessage" in any letter case, and to view otherwise.
     */
    public void MessageSendService(String toUserId,
                                   String textMessage,
                                   String reply_message_from,
                                   String reply_text_message,
                                   String reply_full_name,
                                   String reply_image_thumb,
                                   String reply_video_thumb,
                                   String sending_date,
                                   String sending_time,
                                   String send_status,
                                   String imageView1,
                                   String imageThumb,
                                   String videoS,
                                   String videoThumb, String ForwordMessage) {

        // Set before the request starts because onResponse reads it when the reply arrives; a
        // later call on the same instance replaces it.
        userFlag = ForwordMessage;
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), getPreferences(mContext, "profile_token"));
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), getPreferences(mContext, "profile_user_id"));
        RequestBody userToId1 = RequestBody.create(MediaType.parse("text/plain"), toUserId);
        RequestBody text_message = RequestBody.create(MediaType.parse("text/plain"), textMessage);

        // The reply fields describe the quoted message and are sent as separate text parts next to
        // the main text.
        RequestBody replyMessageFrom = RequestBody.create(MediaType.parse("text/plain"), reply_message_from);
        RequestBody replyTextMessage = RequestBody.create(MediaType.parse("text/plain"), reply_text_message);
        RequestBody replyFullName = RequestBody.create(MediaType.parse("text/plain"), reply_full_name);
        RequestBody replyImageTumb = RequestBody.create(MediaType.parse("text/plain"), reply_image_thumb);
        RequestBody replyVIdeoThumb = RequestBody.create(MediaType.parse("text/plain"), reply_video_thumb);

        RequestBody sending_dateBody1 = RequestBody.create(MediaType.parse("text/plain"), sending_date);
        RequestBody sending_timeBody1 = RequestBody.create(MediaType.parse("text/plain"), sending_time);
        RequestBody send_statusBody1 = RequestBody.create(MediaType.parse("text/plain"), send_status);

        // All four media arguments become file parts, so each must be a path; the parts are named
        // file, video, file_thumb and video_thumb.
        File file = new File(imageView1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part profileImageFile = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        File video1 = new File(videoS);
        RequestBody requestVideo1 = RequestBody.create(MediaType.parse("multipart/form-data"), video1);
        MultipartBody.Part video1File = MultipartBody.Part.createFormData("video", video1.getName(), requestVideo1);

        File file2 = new File(imageThumb);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), file2);
        MultipartBody.Part image_thumb = MultipartBody.Part.createFormData("file_thumb", file2.getName(), requestBody1);

        File video2 = new File(videoThumb);
        RequestBody requestVideo2 = RequestBody.create(MediaType.parse("multipart/form-data"), video2);
        MultipartBody.Part videoThumRequest = MultipartBody.Part.createFormData("video_thumb", video2.getName(), requestVideo2);


        APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        // Arguments follow MessageSendinsert's parameter order: text parts first, then the image,
        // image thumb, video and video thumb parts.
        Call<ResponseBody> call = apiInterface.MessageSendinsert(token, user_id, userToId1, text_message,
                replyMessageFrom, replyTextMessage, replyFullName, replyImageTumb, replyVIdeoThumb,
                sending_dateBody1, sending_timeBody1, send_statusBody1, profileImageFile, image_thumb, video1File, videoThumRequest
        );
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "sendMessage");

    }

    /**
     * Builds the same request as MessageSendService but tags it "sendMessage1" and leaves userFlag
     * untouched. A successful reply therefore goes to view.insertMessage1, and a failed one goes
     * to view.insertMessage with the version string.
     */
    public void MessageSendService2(String toUserId,
                                    String textMessage,
                                    String reply_message_from,
                                    String reply_text_message,
                                    String reply_full_name,
                                    String reply_image_thumb,
                                    String reply_video_thumb,
                                    String sending_date,
                                    String sending_time,
                                    String send_status,
                                    String imageView1,
                                    String imageThumb,
                                    String videoS,
                                    String videoThumb) {


        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), getPreferences(mContext, "profile_token"));
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), getPreferences(mContext, "profile_user_id"));
        RequestBody userToId1 = RequestBody.create(MediaType.parse("text/plain"), toUserId);
        RequestBody text_message = RequestBody.create(MediaType.parse("text/plain"), textMessage);

        RequestBody replyMessageFrom = RequestBody.create(MediaType.parse("text/plain"), reply_message_from);
        RequestBody replyTextMessage = RequestBody.create(MediaType.parse("text/plain"), reply_text_message);
        RequestBody replyFullName = RequestBody.create(MediaType.parse("text/plain"), reply_full_name);
        RequestBody replyImageTumb = RequestBody.create(MediaType.parse("text/plain"), reply_image_thumb);
        RequestBody replyVIdeoThumb = RequestBody.create(MediaType.parse("text/plain"), reply_video_thumb);

        RequestBody sending_dateBody1 = RequestBody.create(MediaType.parse("text/plain"), sending_date);
        RequestBody sending_timeBody1 = RequestBody.create(MediaType.parse("text/plain"), sending_time);
        RequestBody send_statusBody1 = RequestBody.create(MediaType.parse("text/plain"), send_status);

        File file = new File(imageView1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part profileImageFile = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        File video1 = new File(videoS);
        RequestBody requestVideo1 = RequestBody.create(MediaType.parse("multipart/form-data"), video1);
        MultipartBody.Part video1File = MultipartBody.Part.createFormData("video", video1.getName(), requestVideo1);

        File file2 = new File(imageThumb);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), file2);
        MultipartBody.Part image_thumb = MultipartBody.Part.createFormData("file_thumb", file2.getName(), requestBody1);

        File video2 = new File(videoThumb);
        RequestBody requestVideo2 = RequestBody.create(MediaType.parse("multipart/form-data"), video2);
        MultipartBody.Part videoThumRequest = MultipartBody.Part.createFormData("video_thumb", video2.getName(), requestVideo2);


        APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        // Uses the same MessageSendinsert endpoint; only the flag passed below differs from
        // MessageSendService.
        Call<ResponseBody> call = apiInterface.MessageSendinsert(token, user_id, userToId1, text_message,
                replyMessageFrom, replyTextMessage, replyFullName, replyImageTumb, replyVIdeoThumb,
                sending_dateBody1, sending_timeBody1, send_statusBody1, profileImageFile, image_thumb, video1File, videoThumRequest
        );
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "sendMessage1");

    }

    /**
     * Asks the server to remove a message, sending both users' ids and delete markers with the
     * stored token and user id; on success the "removeMessage" branch calls
     * userViewHolder.insertMessage1().
     */
    public void MessageDeleteService(String message_id,
                                     String from_delete_user_id,
                                     String to_delete_user_id,
                                     String from_delete,
                                     String to_delete, int userDeleteFlag) {
        APIInterface apiInterface = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.removeMessage(
                getPreferences(mContext, "profile_token"),
                getPreferences(mContext, "profile_user_id"),
                message_id,
                from_delete_user_id,
                to_delete_user_id,
                from_delete,
                to_delete);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "removeMessage");
    }

    /**
     * NetworkClient callback: flag selects the branch, version is passed to view.insertMessage on
     * some failures, and endless_info is the reply object whose key of the same name holds the
     * payload.
     */
    @Override
    public void onResponse(String flag, Boolean success, String version, JSONObject endless_info) {
        switch (flag) {
            case "loginAuth":
                // The length check needs at least one key, so an empty object {} is ignored; for
                // {"endless_info":[...]} the length is 1 and the array is forwarded.
                if (success && endless_info != null) {
                    try {
                        if (endless_info.length() > 0) {
                            view.onMessageList(endless_info.getJSONArray("endless_info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                break;
            case "rankPostList":
                if (success && endless_info != null) {
                    try {
                        if (endless_info.length() > 0) {
                            // Same shape as the list branch: the payload must be an array under
                            // the key endless_info.
                            view.getChecklist(endless_info.getJSONArray("endless_info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                break;
            case "sendMessage":
                if (success && endless_info != null) {
                    try {
                        if (endless_info.length() > 0) {

                            // The comparison ignores case, so "forwordmessage" also routes to the
                            // forward holder; any other value routes to the fragment.
                            if (userFlag.equalsIgnoreCase("ForwordMessage")) {
                                // The payload is read as a string here, not an array; getString
                                // throws into the catch below if the key is absent.
                                myHolder.insertMessage(endless_info.getString("endless_info"));
                            } else {
                                view.insertMessage(endless_info.getString("endless_info"));
                            }
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "Message Print  =" + e.getMessage());
                        e.printStackTrace();
                    }


                } else if (view != null) {
                    // On failure the version string goes to view.insertMessage; the null check
                    // matters because an instance built for the forward list has no view.
                    view.insertMessage(version);
                }

                break;
            case "sendMessage1":
                if (success && endless_info != null) {
                    try {
                        if (endless_info.length() > 0) {
                            view.insertMessage1(endless_info.getString("endless_info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // On failure the version string goes to the same insertMessage callback used
                    // by the first send flow.
                    view.insertMessage(version);
                }

                break;
            case "sendMessagesocket":
                // Only success is checked here; when reading the reply throws, the exception is
                // logged and printed and the fragment gets no call.
                if (success) {
                    try {

                        Log.d(TAG, "Message Print  =" + endless_info);
                        view.SocketResponse(endless_info.getString("endless_info"));
                    } catch (Exception e) {
                        Log.d(TAG, "Message Print  =" + e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    view.insertMessage(version);
                }
                break;
            case "removeMessage":
                if (success) {
                    try {
                        // The holder's insertMessage1 is called with no data from the reply.
                        userViewHolder.insertMessage1();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }

    }
}
