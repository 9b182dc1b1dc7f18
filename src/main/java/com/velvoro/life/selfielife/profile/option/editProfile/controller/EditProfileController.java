/*
 * Sends profile edit, profile lookup and username check requests to a remote API and hands the
 * results to an edit-profile fragment. Each request method builds a Retrofit call against the same
 * base URL and passes it to NetworkClient with this object as listener and a distinct tag.
 * onResponse routes by that tag. The failure branches for the edit and the username check forward
 * the listener's message to the fragment. The profile lookup acts only on success with a non-null
 * JSON object, which it passes on whole.
 */
package com.velvoro.life.selfielife.profile.option.editProfile.controller;

import android.util.Log;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.profile.option.editProfile.view.ProfileEditProfileFragment;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class EditProfileController implements ResponseListener {
    /**
     * Taken from the class's simple name and used by the debug log in updateProcess.
     */
    private static final String TAG = EditProfileController.class.getSimpleName();
    private ProfileEditProfileFragment profileEditProfileFragment;

    public EditProfileController(ProfileEditProfileFragment profileEditProfileFragment) {
        this.profileEditProfileFragment = profileEditProfileFragment;
    }

    /**
     * All twelve values are forwarded to userEditPost in the order given here, token first, so
     * adding a field means changing both signatures in step.
     */
    public void updateProcess(String token, String userName, String userId, String fullName, String bio, String occupation, String city, String country, String dateOfBirth, String gender, String maritalStatus, String profilePicture) {

        // Writes the profile picture value to the debug log before the request is built.
        Log.d(TAG, "Profile Pic is Available : " + profilePicture);

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.snapapp.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> loginCall = apiInterface.userEditPost(token, userName, userId, fullName, bio, occupation, city, country, dateOfBirth, gender, maritalStatus, profilePicture);
        NetworkClient networkClient = new NetworkClient();
        // The reply comes back to onResponse under the "editProfileProcess" tag.
        networkClient.Connect_and_Get(this, loginCall, "editProfileProcess");
    }

    /**
     * Fetches the user's profile through getUserProfile. On success, the whole JSON object goes to
     * the fragment's profilePictureProcess rather than any single field.
     */
    public void profilePictureProcess(String token, String userId) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.snapapp.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> loginCall = apiInterface.getUserProfile(token, userId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, loginCall, "userProfilePicture");
    }

    /**
     * Unlike the other request methods, this one takes the username before the token, and it
     * passes them to checkUserName in that same order.
     */
    public void checkUserNameProcess(String userName, String token, String userId) {
        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.snapapp.example");
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<ResponseBody> loginCall = apiInterface.checkUserName(userName, token, userId);
        NetworkClient networkClient = new NetworkClient();
        networkClient.Connect_and_Get(this, loginCall, "checkUsername");
    }

    /**
     * For the edit and username tags, a true status selects the success method, and any other
     * status selects the Else method with the message. Each fragment call is wrapped so that its
     * exceptions are only printed. A null tag or status throws and is caught by the outer try.
     */
    @Override
    public void onResponse(String tag, Boolean status, String message, JSONObject jsonObject) {
        try {
            switch (tag) {
                case "editProfileProcess":
                    if (status) {
                        try {
                            profileEditProfileFragment.onUpdateProfileProcess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // The listener's message is forwarded unchanged to the fragment.
                            profileEditProfileFragment.onUpdateProfileElse(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "checkUsername":
                    if (status) {
                        try {
                            profileEditProfileFragment.onCheckUserName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            profileEditProfileFragment.onCheckUserNameElse(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // There is no else branch, so a failed lookup or a null JSON object produces no
                // fragment callback at all.
                case "userProfilePicture":
                    if (status) {
                        if (jsonObject != null) {
                            try {
                                profileEditProfileFragment.profilePictureProcess(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
