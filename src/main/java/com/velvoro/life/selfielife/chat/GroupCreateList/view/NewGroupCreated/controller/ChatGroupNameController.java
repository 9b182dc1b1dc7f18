/*
 * Sends a new chat group's name, member ids, member count, private flag and picture to the server
 * as one multipart request, and hands the parsed reply back to the group-name fragment.
 * GroupCreatedProcess builds one text part per field plus a file part for the picture, then gives
 * the call to NetworkClient with this controller as listener and the tag "loginAuth". onResponse
 * matches that same tag, so the two strings must stay in step. On a successful, non-empty reply it
 * reads the group id, member total and member array and passes them to the fragment's
 * onGroupCreated.
 */
package com.velvoro.life.selfielife.chat.GroupCreateList.view.NewGroupCreated.controller;

import android.content.Context;

import com.velvoro.life.selfielife.chat.GroupCreateList.view.NewGroupCreated.view.FragmentGroupNameFinal;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ChatGroupNameController implements ResponseListener {

    private static final String TAG = ChatGroupNameController.class.getSimpleName();

    FragmentGroupNameFinal view;
    Context mContext;

    public ChatGroupNameController(FragmentGroupNameFinal view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    /**
     * total_user is the comma-joined member id list and total_members its count, as built by the
     * fragment. group_picture is a local file path that is wrapped as a file part.
     */
    public void GroupCreatedProcess(String group_name, String user_id, String total_user, String total_members, String private_mode,String group_picture) {

        // The session token comes from the stored "profile_token" preference and is sent as an
        // ordinary text part alongside the other fields.
        RequestBody authKey = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(mContext, "profile_token"));
        RequestBody group_name_request = RequestBody.create(MediaType.parse("text/plain"), group_name);
        RequestBody user_id_request = RequestBody.create(MediaType.parse("text/plain"), user_id);

        RequestBody toggle_request = RequestBody.create(MediaType.parse("text/plain"), private_mode);
        RequestBody total_user_request = RequestBody.create(MediaType.parse("text/plain"), total_user);
        RequestBody total_members_request = RequestBody.create(MediaType.parse("text/plain"), total_members);
        File file=new File(group_picture);
        RequestBody requestFile =RequestBody.create(MediaType.parse("multipart/form-data"),file);
        // The picture goes under form field "group_profile_picture", using the file's own name as
        // the upload filename.
        MultipartBody.Part body1 =MultipartBody.Part.createFormData("group_profile_picture",file.getName(),requestFile);


        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.photoapp.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);

        // Arguments are positional and must follow the parameter order of
        // APIInterface.groupMessageCreate; here the private flag comes after the id list and
        // before the member count.
        Call<ResponseBody> call = apiInterface.groupMessageCreate(authKey, group_name_request, user_id_request, total_user_request, toggle_request, total_members_request,body1);
        NetworkClient networkClient = new NetworkClient();
        // The tag given here is the apiName that onResponse switches on.
        networkClient.Connect_and_Get(this, call, "loginAuth");

    }

    /**
     * Replies with any other apiName, a false status, a null body or an empty object are dropped
     * without calling the fragment.
     */
    @Override
    public void onResponse(String apiName, Boolean apiStatus, String message, JSONObject mainObj) {
        switch (apiName) {

            case "loginAuth":

                if (apiStatus && mainObj != null) {
                    try {
                        JSONArray innerObj;
                        if (mainObj.length() > 0) {

                            innerObj=mainObj.getJSONArray("endless_info");

                            view.onGroupCreated(mainObj.getString("group_id"),mainObj.getString("total_group_member"),innerObj);

                        }
                    } catch (Exception e) {

                        // A missing "endless_info", "group_id" or "total_group_member" key throws
                        // here and is only printed, so onGroupCreated is not called.
                        e.printStackTrace();
                    }
                }
                break;

        }

    }
}
