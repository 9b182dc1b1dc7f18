/*
 * Fetches one page of the user's friend list from the server and hands the resulting array to
 * whichever screen created this controller. Each constructor stores exactly one of the three
 * screens. getFriendList starts the request with the tag "getFriendlist". NetworkClient calls
 * onResponse with that tag, and onResponse checks the screens in a fixed order to find the one
 * that receives the data.
 */
package com.velvoro.life.selfielife.chat.NewMessageChat.controller;

import android.content.Context;

import com.velvoro.life.selfielife.chat.GroupCreateList.view.FragmentGroupPeopleList;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.ChatNewFragment;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.view.FragmentGroupInfo;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class ChatNewController implements ResponseListener {

    /**
     * Only the field for the constructor that was used is non-null. onResponse tests them in
     * declaration order, so a controller built for FragmentGroupInfo reaches its branch only
     * because the other two are null.
     */
    ChatNewFragment view;
    FragmentGroupPeopleList groupPeopleView;
    FragmentGroupInfo groupInfoView;
    Context mContext;

    public ChatNewController(ChatNewFragment view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    public ChatNewController(FragmentGroupPeopleList groupPeopleView, Context mContext) {
        this.groupPeopleView = groupPeopleView;
        this.mContext = mContext;
    }

    public ChatNewController(FragmentGroupInfo groupInfoView, Context mContext) {
        this.groupInfoView = groupInfoView;
        this.mContext = mContext;
    }

    // Friends the user can chat with, one page at a time
    public void getFriendList(String userId, int page, String flag) {
        APIInterface mAPIInterface = MyConfiguration.getRetrofit("https://api.chatapp.example").create(APIInterface.class);
        // Passes the stored "profile_token" preference along with the user id, page number and
        // flag. The last argument to Connect_and_Get is the tag that onResponse switches on, so it
        // must match the case label exactly.
        Call<ResponseBody> mCall = mAPIInterface.getFriendlist(MyConfiguration.getPreferences(mContext, "profile_token"), userId, page, flag);
        new NetworkClient().Connect_and_Get(this, mCall, "getFriendlist");
    }

    @Override
    public void onResponse(String requestFor, Boolean success, String response, JSONObject data) {
        switch (requestFor) {
            case "getFriendlist":
                // When the request fails or data is null, no screen is called. A missing
                // "endless_info" array is only printed and nothing is delivered.
                if (success && data != null) {
                    try {
                        if (view != null) {
                            view.onFriendList(data.getJSONArray("endless_info"));
                        } else if (groupPeopleView != null) {
                            groupPeopleView.onFriendList(data.getJSONArray("endless_info"));
                        } else {
                            groupInfoView.onFriendList(data.getJSONArray("endless_info"));
                        }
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
