/*
 * Sends group-settings requests to the chat server and passes each successful reply back to a
 * FragmentGroupInfo screen. Each public method builds a Retrofit call from the stored profile
 * token (and sometimes the user id) plus its arguments, then hands it to a new NetworkClient along
 * with a command tag. When the call finishes, the client reports back through onResponse with that
 * tag, which picks the fragment method to call. Failed replies (status false) are dropped without
 * notifying the view.
 */
package com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.controller;

import android.content.Context;

import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.view.FragmentGroupInfo;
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
 * Acts as the ResponseListener for every request it starts, so all replies come back to the single
 * onResponse below.
 */
public class ChatGroupInfoController implements ResponseListener{

    /**
     * Used only to read stored profile values through MyConfiguration.getPreferences when each
     * request is built.
     */
    Context mContext;
    /**
     * Receives the results; it must be non-null before any reply arrives, because onResponse calls
     * it without a check.
     */
    FragmentGroupInfo view;

    private static final String TAG = ChatGroupInfoController.class.getSimpleName();

    public ChatGroupInfoController(FragmentGroupInfo view, Context mcontext){
        this.view  = view;
        this.mContext   = mcontext;
    }

    // Group name Updating
    public void updateGroupName(String str_groupid, String str_groupName) {
        // Renames the group through groupnameEdit with the token, user id, group id and new name.
        // The tag "loginAuth" is what routes the reply to updateGroupNameChange.
        Call<ResponseBody> serverCall = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).groupnameEdit(
                MyConfiguration.getPreferences(mContext,"profile_token"),
                MyConfiguration.getPreferences(mContext,"profile_user_id"),
                str_groupid,
                str_groupName);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, serverCall,"loginAuth");
    }

    //group Notification api Call
    public void updateGroupNotification(String str_groupid, String str_groupName) {
        // Builds the same groupnameEdit call with the same four arguments as updateGroupName. Only
        // the tag differs, so the reply goes to updateGroupNotificationChange instead.
        Call<ResponseBody> serverCall = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).groupnameEdit(
                MyConfiguration.getPreferences(mContext,"profile_token"),
                MyConfiguration.getPreferences(mContext,"profile_user_id"),
                str_groupid,
                str_groupName
                );
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, serverCall,"updateGroupNotification");
    }

    // Group Image Updating
    public void updateGroupPicture(String str_groupid, String str_picture) {

        // text part with the user token
        RequestBody userToken = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_token"));

        // text part with the user id
        RequestBody loginid = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_user_id"));

        // text part with the group id
        RequestBody groupid = RequestBody.create(MediaType.parse("text/plain"), str_groupid);

        // The path is wrapped as a File and its name becomes the upload file name in the
        // "group_profile_picture" part. The token, user id and group id travel as separate
        // text/plain parts of the same multipart request.
        File file = new File(str_picture);

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("group_profile_picture", file.getName(), requestFile);

        // send all parts in one multipart request
        Call<ResponseBody> serverCall = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).GroupProfilePicture(userToken, loginid,groupid,  body);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, serverCall,"updateGroupPicture");
    }

    //group clear api Call
    public void GroupFriendChatClear(String str_RoomId, String str_userId){
        // Passes only the token from preferences. The room id and user id both come from the
        // caller, so clearing can target any user id the caller supplies.
        Call<ResponseBody> serverCall = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).removeAllGroupMessage(
                MyConfiguration.getPreferences(mContext,"profile_token"),
                str_RoomId,str_userId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, serverCall,"groupChatClear");
    }

    //group leave api Call
    public void leaveGroup(String str_Room, String str_newUsers, String str_status){

        // The reply to a leave request is forwarded raw to GroupchatLeave under the tag
        // "groupChatleave".
        Call<ResponseBody> serverCall = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).MemberLeaveGroup(
                MyConfiguration.getPreferences(mContext,"profile_token"),
                str_Room, str_newUsers, str_status);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, serverCall,"groupChatleave");
    }

    //get group members to show members list
    public void groupMemberLoading(String id, String title){
        // Shares its reply handling with addGroupMember. Both commands end up refreshing the
        // fragment's member list from the reply's JSON object.
        Call<ResponseBody> call = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).getGroupMember(
                MyConfiguration.getPreferences(mContext,"profile_token"),
                id, title);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, call,"groupMemberLoading");
    }

    //add the picked friends to the group
    public void addGroupMember(String str_groupid, String str_picture, String str_groupName, String str_total, String str_users) {
        // Every field, including str_picture, is sent as a text/plain part. Unlike
        // updateGroupPicture, no file is uploaded here, only the string the caller passes.
        RequestBody userToken = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_token"));
        RequestBody groupid = RequestBody.create(MediaType.parse("text/plain"), str_groupid);
        RequestBody loginid = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext,"profile_user_id"));
        RequestBody picture = RequestBody.create(MediaType.parse("text/plain"), str_picture);
        RequestBody groupName = RequestBody.create(MediaType.parse("text/plain"), str_groupName);
        RequestBody total = RequestBody.create(MediaType.parse("text/plain"), str_total);
        RequestBody users = RequestBody.create(MediaType.parse("text/plain"), str_users);
        // The parts are passed in the order token, group id, user id, picture, name, total, users.
        // This order must match the parameter order of AddFriendGroup.
        Call<ResponseBody> serverCall = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).AddFriendGroup(
                userToken, groupid, loginid, picture, groupName, total, users);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, serverCall,"addGroupMember");
    }

    @Override
    public void onResponse(String command, Boolean status, String Response, JSONObject jsonObjectMC) {
        // The command string is the tag given to Connect_and_Get. A tag with no matching case
        // reaches default and is ignored.
        switch (command){
            case "loginAuth":
                if (status) {
                    try {
                        // Any exception thrown by the fragment is printed and swallowed, so one
                        // failing view update cannot break later replies.
                        view.updateGroupNameChange(Response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "updateGroupNotification":
                if (status) {
                    try {
                        view.updateGroupNotificationChange(Response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "updateGroupPicture":
                if (status) {
                    try {
                        view.updateGroupPictureChange(Response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "groupChatClear":
                if (status) {
                    try {
                        view.GroupchatClear(Response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "groupChatleave":
                if (status) {
                    try {
                        view.GroupchatLeave(Response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "addGroupMember":
            // Both tags fall through to one handler. It reads the "endless_info" array from
            // jsonObjectMC, not from the raw Response string. If that key is missing or
            // jsonObjectMC is null, the exception is caught and the list is simply not updated.
            case "groupMemberLoading":
                if (status) {
                    try {
                        view.GroupchatMember(jsonObjectMC.getJSONArray("endless_info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Unknown commands and all failures are silently ignored, so the view gets no error
            // callback from this controller.
            default:
                break;
        }
    }
}
