/*
 * Sends account-type switch and logout requests to a remote API and passes each outcome to a
 * profile options fragment. Each request method builds a Retrofit API call and hands it to
 * NetworkClient with this object as the listener and a tag string. onResponse switches on that tag
 * to choose the fragment's success or failure callback. The account status given to
 * switchAccountTypeProcess is kept in a field so the success callback can pass it back to the
 * fragment.
 */
package com.velvoro.life.selfielife.profile.option.controller;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.profile.option.view.ProfileOptionFragment;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class OptionController implements ResponseListener {
    private static final String TAG = "OptionController";

    private ProfileOptionFragment profileOptionFragment;


    public OptionController(ProfileOptionFragment profileOptionFragment) {
        this.profileOptionFragment = profileOptionFragment;
    }

    /**
     * Holds the status from the most recent switchAccountTypeProcess call and is read back only on
     * a successful "userAccountType" reply.
     */
    private String accountStatus;


    public void switchAccountTypeProcess(String userId, String accountStatus, String userToken) {
        // Stored before the request is sent, so the value is already set when onResponse handles
        // the reply.
        this.accountStatus = accountStatus;

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.snapapp.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> accountTypeCall = apiInterface.accountType(userId, accountStatus, userToken);
        NetworkClient networkClient = new NetworkClient();
        // The tag must match the "userAccountType" case label in onResponse, or the reply matches
        // no case and the fragment gets no call.
        networkClient.Connect_and_Get(this, accountTypeCall, "userAccountType");
    }

    public void userLogoutProcess(String token, String userId, String loginId, String loginActive) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.snapapp.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> logoutCall = apiInterface.logoutUser(token, userId, loginId, loginActive);
        NetworkClient networkClient = new NetworkClient();
        // The tag "userLogout" routes the reply to the logout case in onResponse.
        networkClient.Connect_and_Get(this, logoutCall, "userLogout");
    }

    /**
     * A true status selects the fragment's success method and anything else selects the Else
     * variant; message and jsonObject are not used here. Each fragment call has its own try, so an
     * exception thrown there is only printed.
     */
    @Override
    public void onResponse(String tag, Boolean status, String message, JSONObject jsonObject) {

        try {
            // A null tag or a null status throws inside the outer try and is only printed; a tag
            // matching no case is ignored.
            switch (tag) {
                case "userAccountType":
                    if (status) {
                        try {
                            profileOptionFragment.onSwitchAccountProcess(accountStatus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            profileOptionFragment.onSwitchAccountElse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "userLogout":
                    if (status) {
                        try {
                            profileOptionFragment.onLogoutProcess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {


                            profileOptionFragment.onLogoutProcessElse();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
