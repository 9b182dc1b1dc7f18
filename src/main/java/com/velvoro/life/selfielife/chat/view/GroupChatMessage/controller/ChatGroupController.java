/*
 * Sends group-chat requests to the chat API through Retrofit and routes each reply back to the
 * screen object that created the controller. Each request method builds its call and hands it to a
 * new NetworkClient, passing this object as the ResponseListener and a string tag. onResponse
 * switches on that tag to pick the callback. Each of the three constructors stores just one target
 * (the fragment, a message row holder or a forward-list holder), so a request must be made on a
 * controller whose constructor set the target that its tag's case uses. userFlag is the only state
 * a request writes and a reply reads.
 */
package com.velvoro.life.selfielife.chat.view.GroupChatMessage.controller;

import android.content.Context;
import android.util.Log;

import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.FragmentGroupMessage;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupMessageListAdapter;
import com.velvoro.life.selfielife.chat.view.MessageForwordList.view.GroupMessageForward_Adapter;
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

public class ChatGroupController implements ResponseListener {

    /**
     * Used only for the logging in the sendMessagesocket case.
     */
    private static final String TAG = ChatGroupController.class.getSimpleName();

    /**
     * Reply targets. Each constructor assigns exactly one of view, userViewHolder and myHolder and
     * leaves the other two null. The cases in onResponse dereference these fields without null
     * checks.
     */
    FragmentGroupMessage view;
    GroupMessageListAdapter.UserViewHolder userViewHolder;
    GroupMessageForward_Adapter.MyHolder myHolder;
    Context mContext;
    /**
     * Set by MessageSendService and read by the sendMessage case. A value equal to ForwordMessage,
     * ignoring case, sends the reply to myHolder instead of view.
     */
    String userFlag;

    /**
     * Fragment constructor. The loginAuth, sendMessage (non-forward), sendMessage1,
     * sendMessagesocket and friendListAdapter cases call back into this view.
     */
    public ChatGroupController(FragmentGroupMessage fragmentGroupMessage, Context mContext) {
        this.view = fragmentGroupMessage;
        this.mContext = mContext;
    }

    /**
     * Row-holder constructor. Only the getSuggestedData case, reached through
     * MessageDeleteService, calls back into this holder.
     */
    public ChatGroupController(GroupMessageListAdapter.UserViewHolder userViewHolder, Context mContext) {
        this.userViewHolder = userViewHolder;
        this.mContext = mContext;
    }

    /**
     * Forward-list constructor. This holder is reached only through the sendMessage case when
     * userFlag is ForwordMessage, so it must be paired with MessageSendService.
     */
    public ChatGroupController(GroupMessageForward_Adapter.MyHolder myHolder, Context mContext) {
        this.myHolder = myHolder;
        this.mContext = mContext;
    }

    /**
     * Fetches a page of group messages. group_id, message_id and loadMoreItemPosition are passed
     * unchanged to fetch_messageGroup together with the stored profile_token. The loginAuth tag
     * makes onResponse hand the endless_info array to view.onMessageList.
     */
    public void getMessageList(String group_id, String message_id, int loadMoreItemPosition) {
        APIInterface apiService =
                MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.fetch_messageGroup(MyConfiguration.getPreferences(mContext,"profile_token"),
                group_id, message_id, loadMoreItemPosition);
        NetworkClient networkClient = new NetworkClient();
        // This tag is the apiName that onResponse switches on, so renaming it here means renaming
        // the matching case.
        networkClient.Connect_and_Get(this, call,"loginAuth");
    }

    /**
     * Uploads an image and its thumbnail for a socket-delivered group message. The part named
     * language_key carries the stored profile_token, while the languageKey argument is sent as the
     * receiver id and chatType as the message type. The reply, tagged sendMessagesocket, goes to
     * view.SocketResponse.
     */
    public void SockeyMessageSendService(String languageKey, String messageId, String compressedImage, String compressedThumbImage, String chatType) {

        RequestBody language_key = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_token"));
        RequestBody loggedIn_user_id = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_user_id"));
        RequestBody receiverId = RequestBody.create(MediaType.parse("text/plain"), languageKey);
        RequestBody message_id = RequestBody.create(MediaType.parse("text/plain"), messageId);
        RequestBody message_type = RequestBody.create(MediaType.parse("text/plain"), chatType);

        // new File throws NullPointerException for a null path, so compressedImage and
        // compressedThumbImage must both be non-null. They become the form parts file and
        // file_thumb.
        File file = new File(compressedImage);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        File fileThumb = new File(compressedThumbImage);
        RequestBody requestThumbBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileThumb);
        MultipartBody.Part Tumbimage = MultipartBody.Part.createFormData("file_thumb", fileThumb.getName(), requestThumbBody);

        APIInterface apiService = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.SocketMessageSendinsertGroup(language_key, loggedIn_user_id, receiverId, message_id, message_type, image, Tumbimage);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "sendMessagesocket");
    }

    /**
     * Inserts a group message with text, reply and forward ids, and four file parts: image, image
     * thumbnail, video and video thumbnail. userFlag is stored first because the sendMessage reply
     * reads it later to choose between myHolder and view.
     */
    public void MessageSendService(String receiverId, String messageId, String messageText, String user_status, String view_once, String reply_message, String forward_message,String filePath, String thumbFilePath,String videoFilePath, String videothumbFilePath,String userFlag) {

        // The field keeps only the latest value, so replies are routed by whichever send set it
        // last.
        this.userFlag = userFlag;
        RequestBody language_key = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_token"));
        RequestBody loggedIn_user_id = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_user_id"));
        RequestBody receiverId_ = RequestBody.create(MediaType.parse("text/plain"), receiverId);
        RequestBody message_id = RequestBody.create(MediaType.parse("text/plain"), messageId);
        RequestBody message_text = RequestBody.create(MediaType.parse("text/plain"), messageText);
        RequestBody chat_type = RequestBody.create(MediaType.parse("text/plain"), user_status);
        // The sender name comes from the stored profile_user_name preference, not from an
        // argument.
        RequestBody sender_name = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_user_name"));
        RequestBody reply_message_id_ = RequestBody.create(MediaType.parse("text/plain"), reply_message);
        RequestBody forward_message_id_ = RequestBody.create(MediaType.parse("text/plain"), forward_message);


        // All four path arguments must be non-null because new File rejects null. They are sent as
        // the form parts file, video, file_thumb and video_thumb.
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        File file1 = new File(videoFilePath);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
        MultipartBody.Part video = MultipartBody.Part.createFormData("video", file1.getName(), requestBody1);

        File fileThumb = new File(thumbFilePath);
        RequestBody requestThumbBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileThumb);
        MultipartBody.Part Tumbimage = MultipartBody.Part.createFormData("file_thumb", fileThumb.getName(), requestThumbBody);


        File videoThumbFilePath = new File(videothumbFilePath);
        RequestBody videoThumbFilePathRequest = RequestBody.create(MediaType.parse("multipart/form-data"), videoThumbFilePath);
        MultipartBody.Part videoThumbFileimage = MultipartBody.Part.createFormData("video_thumb", videoThumbFilePath.getName(), videoThumbFilePathRequest);

        APIInterface apiService = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        // The argument order follows groupchatInsert's parameters, with the four file parts last
        // in the order image, thumbnail, video, video thumbnail.
        Call<ResponseBody> call = apiService.groupchatInsert(language_key, loggedIn_user_id, receiverId_, message_id, message_text, chat_type, sender_name, reply_message_id_, forward_message_id_, image, Tumbimage, video, videoThumbFileimage);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "sendMessage");
    }


    /**
     * Builds the same request as MessageSendService but leaves userFlag untouched. The
     * sendMessage1 tag routes the reply only to view.groupmessgeInset1, so this needs a controller
     * made with the fragment constructor.
     */
    public void MessageSendService2(String receiverId, String messageId, String messageText, String user_status, String view_once, String reply_message, String forward_message,String filePath, String thumbFilePath,String videoFilePath, String videothumbFilePath) {

        RequestBody language_key = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_token"));
        RequestBody loggedIn_user_id = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_user_id"));
        RequestBody receiverId_ = RequestBody.create(MediaType.parse("text/plain"), receiverId);
        RequestBody message_id = RequestBody.create(MediaType.parse("text/plain"), messageId);
        RequestBody message_text = RequestBody.create(MediaType.parse("text/plain"), messageText);
        RequestBody chat_type = RequestBody.create(MediaType.parse("text/plain"), user_status);
        RequestBody sender_name = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_user_name"));
        RequestBody reply_message_id_ = RequestBody.create(MediaType.parse("text/plain"), reply_message);
        RequestBody forward_message_id_ = RequestBody.create(MediaType.parse("text/plain"), forward_message);


        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        File file1 = new File(videoFilePath);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
        MultipartBody.Part video = MultipartBody.Part.createFormData("video", file1.getName(), requestBody1);

        File fileThumb = new File(thumbFilePath);
        RequestBody requestThumbBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileThumb);
        MultipartBody.Part Tumbimage = MultipartBody.Part.createFormData("file_thumb", fileThumb.getName(), requestThumbBody);


        File videoThumbFilePath = new File(videothumbFilePath);
        RequestBody videoThumbFilePathRequest = RequestBody.create(MediaType.parse("multipart/form-data"), videoThumbFilePath);
        MultipartBody.Part videoThumbFileimage = MultipartBody.Part.createFormData("video_thumb", videoThumbFilePath.getName(), videoThumbFilePathRequest);

        APIInterface apiService = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.groupchatInsert(language_key, loggedIn_user_id, receiverId_, message_id, message_text, chat_type, sender_name, reply_message_id_, forward_message_id_, image, Tumbimage, video, videoThumbFileimage);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "sendMessage1");
    }

    /**
     * Removes a group message by passing the stored token, message_id_, userID and languageKey to
     * removeGroupMessage in that order. The getSuggestedData tag makes a successful reply call
     * userViewHolder.groupmessgeInsetremove, so this needs the UserViewHolder constructor.
     */
    public void MessageDeleteService(String languageKey, String message_id_, int adapterposition,String userID) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.removeGroupMessage(MyConfiguration.getPreferences(mContext,"profile_token"),message_id_,userID,languageKey);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "getSuggestedData");
    }

    @Override
    public void onResponse(String apiName, Boolean isSuccess, String errorCode, JSONObject response) {
        // A failed call, where isSuccess is false, does nothing in every case, and errorCode is
        // never read. Any exception inside a case is caught and printed, including a missing
        // endless_info key or a null target field.
        switch (apiName) {
            case "loginAuth":
                if (isSuccess) {
                    try {
                        if (response != null) {
                            // length() counts the object's keys, so an empty {} reply is skipped
                            // without calling the view.
                            if (response.length() > 0) {
                                view.onMessageList(response.getJSONArray("endless_info"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "sendMessage":
                if (isSuccess) {
                    try {
                        if (response != null) {
                            if (response.length() > 0) {
                                // userFlag is null if this controller never ran
                                // MessageSendService. That throws inside the try and is only
                                // printed.
                                if(userFlag.equalsIgnoreCase("ForwordMessage")){

                                    myHolder.groupmessgeInset(response.getString("endless_info"));
                                }else {
                                    view.groupmessgeInset(response.getString("endless_info"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "sendMessage1":
                if (isSuccess) {
                    try {
                        if (response != null) {
                            if (response.length() > 0) {
                                // The sendMessage1 reply always goes to the fragment, whatever
                                // userFlag holds.
                                view.groupmessgeInset1(response.getString("endless_info"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "getSuggestedData":
                if (isSuccess) {
                    try {
                        // The reply body is not read; success alone triggers the removal callback.
                        userViewHolder.groupmessgeInsetremove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "sendMessagesocket":
                if (isSuccess) {
                    try {
                        Log.d(TAG, "Message Print  =" + response);
                        // Unlike the first three cases there is no null or empty check, so a null
                        // response fails on this line and lands in the catch block.
                        view.SocketResponse(response.getString("endless_info"));
                    } catch (Exception e) {
                        Log.d(TAG, "Message Print  =" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;

            case "friendListAdapter":
                if (isSuccess) {

                    try {
                        // Passes the endless_info value as a JSON array, not a string, so a reply
                        // with a string there throws and is caught.
                        view.getCheckList(response.getJSONArray("endless_info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Checks a group message for the logged-in user using the stored profile_token and
     * profile_user_id. The friendListAdapter tag routes the reply to view.getCheckList.
     */
    public void checkGroupMessage(String receiverId, String messageid) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.checkGroupMessage(MyConfiguration.getPreferences(mContext,"profile_token"), MyConfiguration.getPreferences(mContext,"profile_user_id"),receiverId,messageid);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call, "friendListAdapter");
    }
}
