/*
 * Fetches group and recent-chat lists from the server and sends chat-clear requests for the
 * ChatRecentFragment. Each public method builds a Retrofit call with the token stored under
 * "profile_token" in preferences. It passes the call to a new NetworkClient together with a string
 * tag. The client reports back through onResponse with that same tag, and onResponse uses it to
 * decide which fragment method gets the result. The tag given to Connect_and_Get and the matching
 * case label must be identical strings, or the reply is silently dropped by the default branch.
 */
package com.velvoro.life.selfielife.chat.controller;

import android.content.Context;
import android.util.Log;

import com.velvoro.life.selfielife.chat.view.ChatRecentFragment;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class ChatRecentController implements ResponseListener {

    private static final String TAG = ChatRecentController.class.getSimpleName();
    ChatRecentFragment view;
    Context mContext;

    public ChatRecentController(ChatRecentFragment view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * Requests the groups for userID, authenticated by the stored token; the reply comes back to
     * onResponse under the "loginAuth" tag and reaches the fragment via onGroupList.
     */
    public void allGroupLoading(String userID) {

        APIInterface mAPIInterface = MyConfiguration.getRetrofit("https://api.sample-host.example").create(APIInterface.class);
        Call<ResponseBody> mCall = mAPIInterface.getallgroup(MyConfiguration.getPreferences(mContext, "profile_token"), userID);
        NetworkClient apiClient = new NetworkClient();
        apiClient.Connect_and_Get(this, mCall, "loginAuth");

    }

    /**
     * Sends the stored token and the stored "profile_user_id" preference value to getallList; the
     * reply is routed under "GroupListAPI" and reaches the fragment via onRecentChatList.
     */
    public void allGroupLoadingList(String GroupID) {

        APIInterface mAPIInterface = MyConfiguration.getRetrofit("https://api.sample-host.example").create(APIInterface.class);
        Call<ResponseBody> mCall = mAPIInterface.getallList(MyConfiguration.getPreferences(mContext, "profile_token"), MyConfiguration.getPreferences(mContext, "profile_user_id"));
        NetworkClient apiClient = new NetworkClient();
        apiClient.Connect_and_Get(this, mCall, "GroupListAPI");

    }

    /**
     * Posts the token, the stored user id, friend_id and chat_id; the reply is routed under the
     * "removeProfilePicture" tag, which ends in the fragment's onRemoveProfilePicture.
     */
    public void SingleFriendChatClear(final String friend_id, final String chat_id) {

        Log.d(TAG, "Logger India  =");

        APIInterface mAPIInterface = MyConfiguration.getRetrofit("https://api.sample-host.example").create(APIInterface.class);
        Call<ResponseBody> mCall = mAPIInterface.postImage(MyConfiguration.getPreferences(mContext, "profile_token"), MyConfiguration.getPreferences(mContext, "profile_user_id"), friend_id, chat_id);
        NetworkClient apiClient = new NetworkClient();
        apiClient.Connect_and_Get(this, mCall, "removeProfilePicture");
    }

    @Override
    public void onResponse(String requestFor, Boolean success, String response, JSONObject data) {

        switch (requestFor) {

            case "loginAuth":
                if (success && data != null) {
                    try {
                        // length() counts the keys of the JSON object, so an empty object gives 0
                        // and the view is not called. A missing "endless_info" array throws a
                        // JSONException, which is only printed below.
                        int status = data.length();
                        if (status > 0) {
                            view.onGroupList(data.getJSONArray("endless_info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case "GroupListAPI":
                if (success && data != null) {
                    try {
                        int status = data.length();
                        if (status > 0) {
                            view.onRecentChatList(data.getJSONArray("endless_info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case "removeProfilePicture":
                // Only the success flag is checked here, so a null data object still notifies the
                // view.
                if (success) {
                    try {
                        view.onRemoveProfilePicture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }
}
