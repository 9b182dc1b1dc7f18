/*
 * Collects the username, full name, bio, optional referral code and optional profile picture for a
 * new account, then logs the user in and opens the main screen. The login button either calls
 * LoginController.LoginUserNameAPI directly or first calls CheckReferralCode, whose success comes
 * back through onreferralComplete and whose failure comes back through onreferralFail. A
 * successful login arrives as JSON in onFetchProgress, which saves the profile to preferences and
 * starts BottomNavigationActivity in a fresh task. The camera and gallery fragments are swapped
 * into the host container, and onResume reloads whatever picture path is stored under
 * "profile_image_username" when this fragment returns.
 */
package com.velvoro.life.selfielife.login.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.login.controller.LoginController;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;
import com.velvoro.life.selfielife.vender.ProgressDialogLibrary.SpotsDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import vc908.stickerfactory.StickersManager;

/**
 * Handles its own clicks through onClick and acts as the callback target of the LoginController
 * built in init, which reports back through onFetchProgress, onfetchComplete, onreferralComplete
 * and onreferralFail.
 */
public class FragmentUsername extends Fragment implements View.OnClickListener {

    public static  String TAG= FragmentUsername.class.getSimpleName();
    Button btn_login;
    LoginController loginController;
    /**
     * The progress spinner is shown before each server call and stays up across the referral check
     * and the login that follows it; onFetchProgress and onreferralFail dismiss it.
     */
    private AlertDialog mDialog;
    EditText username,fullname,bio_user;
    EditText userReferralCode;
    CircleImageView circleImageView;
    FrameLayout plusbutton;
    /**
     * These hold the profile parsed from the login response; profileMobile and profileCountryCode
     * are first read from preferences in init, sent with the login request, then overwritten in
     * onFetchProgress.
     */
    private String profileToken,profileAccountType, profileUserId, profileFullName, profileEmail, profileMobile,profileTempCode,profileLoginActive,
            profileCountryCode ,profileUsername,profileSource, profileUserType,profilePicture;
    /**
     * These are read once in init and passed unchanged into every login request.
     */
    private String DeviceDetail,strImei,verifiesPhone;
    TextView backLogin;
    ImageButton ibtn_friend_profile_back;

    public FragmentUsername() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception during inflation or setup is only printed, so this can return null or a
        // view whose listeners were never attached.
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_fragment_username, container, false);
            // The dialog is created here, before init, so it exists by the time any click handler
            // calls show.
            mDialog = new SpotsDialog(getContext(), getResources().getText(R.string.please_wait) + "", R.style.SpotsDialogDefault, false, null);
            init(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void init(View view) {
        try {
            // The controller receives this fragment so it can call the result methods further
            // down.
            loginController = new LoginController(this);

            // Records in Util.DeviceEditor that the username step was reached, and commit writes
            // it synchronously before setup continues.
            Util.DeviceEditor.putString("profile_username_enter", "FragmentUsernameEnter");
            Util.DeviceEditor.commit();
            MyConfiguration.setPreferences(getContext(),"FragmentUsernameEnter", "profile_username_enter");

            // The mobile number and country code saved by the earlier login step are required
            // input for LoginUserNameAPI below.
            profileMobile = MyConfiguration.getPreferences(getContext(), "profile_mobile");
            profileCountryCode = MyConfiguration.getPreferences(getContext(), "profile_country_code");
            DeviceDetail=MyConfiguration.getPreferences(getContext(), "DeviceDetail");
            strImei=MyConfiguration.getPreferences(getContext(), "ImeiNo");

            circleImageView = (CircleImageView) view.findViewById(R.id.profile_picture);
            btn_login = (Button) view.findViewById(R.id.btn_login);
            username = (EditText) view.findViewById(R.id.username);
            fullname = (EditText) view.findViewById(R.id.fullname);
            bio_user = (EditText) view.findViewById(R.id.bio_user);
            userReferralCode = (EditText) view.findViewById(R.id.user_referral_code);


            plusbutton = (FrameLayout) view.findViewById(R.id.plusbutton);

            backLogin = (TextView) view.findViewById(R.id.backLogin);
            ibtn_friend_profile_back = (ImageButton) view.findViewById(R.id.ibtn_friend_profile_back);

            circleImageView.setOnClickListener(this);
            btn_login.setOnClickListener(this);
            ibtn_friend_profile_back.setOnClickListener(this);
            plusbutton.setOnClickListener(this);
            backLogin.setOnClickListener(this);


            // Username input passes through both filters, so the character filter from Util and
            // the length filter each restrict what the field accepts.
            username.setFilters(new InputFilter[]{Util.InputFilter11(getContext()),Util.lengthFilter});
            // The change listener from Util is attached with the sticker library's application
            // context rather than this fragment's context.
            Util.EditTextChangeListener(username, StickersManager.getApplicationContext());

            fullname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The toast fires on every change while the length is at or above the limit,
                    // not only once; if the limit were 50, the 50th character shows it and each
                    // further edit that leaves 50 or more shows it again.
                    if (charSequence.length()>= Util.characterLength){
                        Toasty.error(getContext(), getResources().getText(R.string.message_for_Name_limit),Toast.LENGTH_SHORT,true).show();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            bio_user.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Same repeating warning as the full name field, but measured against
                    // Constants.BIO_LIMIT.
                    if (charSequence.length()>= Constants.BIO_LIMIT){
                        Toasty.error(getContext(), getResources().getText(R.string.message_for_bio_limit),Toast.LENGTH_SHORT,true).show();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each branch corresponds to one of the five views given this listener in init; any
            // exception in a branch is printed and the click is dropped.
            switch (v.getId()) {
                case R.id.profile_picture:
                    ProfilePictureDialogue profilePictureDialogue = new ProfilePictureDialogue();

                    Bundle bundle = new Bundle();
                    // These arguments tell the picture dialog which screen opened it and which
                    // stored image path to preview.
                    bundle.putString("UserName", "ProfileFragment");
                    bundle.putString("FragmentUsername", "FragmentUsername");
                    bundle.putString("ProfilePicture", MyConfiguration.getPreferences(getContext(), "profile_image_username"));
                    profilePictureDialogue.setArguments(bundle);
                    // The cast assumes this fragment is hosted by LoginMainActivity; any other
                    // host throws ClassCastException, which the catch below only prints.
                    profilePictureDialogue.show(((LoginMainActivity) getContext()).getSupportFragmentManager(), profilePictureDialogue.getTag());
                    break;

                case R.id.btn_login:
                    if (Util.isInternetAvailable(getContext())) {
                        // Only an empty string is rejected, so a username made of spaces still
                        // goes to the server.
                        if(username.getText().toString().length() == 0){
                            username.requestFocus();
                            username.setError("Username is mandatory");
                        } else if (userReferralCode.getText().toString().length() > 0){
                            //Check for referral code
                            String strReferralcode = userReferralCode.getText().toString();
                            // With a referral code present, the code is validated first and the
                            // actual login is deferred to onreferralComplete.
                            mDialog.show();
                            loginController.CheckReferralCode(strReferralcode);
                        } else{

                            // Without a referral code, the request is built from the typed fields,
                            // values cached in init and the stored location, token and picture
                            // path, with an empty string as the referral code.
                            String strUsername = username.getText().toString();
                            String strfullname = fullname.getText().toString();
                            String strBiousername = bio_user.getText().toString();
                            String strphoneNo=profileMobile;
                            String strCountryNo=profileCountryCode;
                            String strDeviceDetail=DeviceDetail;
                            String strimei=strImei;
                            // ANDROID_ID is read from the system settings for each request rather
                            // than cached.
                            String strandroid_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                            String strlongtitude=MyConfiguration.getPreferences(getContext(), "profile_longitude");
                            String strlatttitude=MyConfiguration.getPreferences(getContext(), "profile_lattitude");
                            String strlocation=MyConfiguration.getPreferences(getContext(), "profile_location");
                            String strgoogle_token=MyConfiguration.getPreferences(getContext(), "profile_google_token");
                            String strprofile_image_username=MyConfiguration.getPreferences(getContext(), "profile_image_username");
                            mDialog.show();
                            loginController.LoginUserNameAPI(strphoneNo,strUsername,strfullname,strBiousername,strCountryNo,strDeviceDetail,strimei,strandroid_id,strlongtitude,strlatttitude,strlocation,strgoogle_token,strprofile_image_username,"");
                        }

                    } else {
                        Util.DialogNoInternet(getContext());
                    }
                    break;
                case R.id.backLogin:
                    // Goes back to the login fragment by replacing the current one, so this screen
                    // stays on the back stack.
                    replaceFragment(new FragmentLogin());
                    break;
                case R.id.ibtn_friend_profile_back:
                    // Confirming finishes the host activity; choosing No only closes the dialog.
                    new AlertDialog.Builder(getContext())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Selfielife")
                            .setMessage("Are you sure you want to close this app?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }

                            })
                            .setNegativeButton("No", null)
                            .show();

                    break;

                case R.id.plusbutton:
                    AlertDialogMethod();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AlertDialogMethod() {
        try {
            // The chosen item is matched by comparing its text with these constants, so the order
            // of the array does not affect which action runs.
            final CharSequence[] items = {Constants.CAPTURE, Constants.BROWSE, Constants.CANCEL};
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(true);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    if (items[item].equals(Constants.CAPTURE)) {

                        // When the permission helper returns false, nothing opens on this tap; the
                        // user must pick Capture again.
                        if (Util.checkAndRequestPermissions(getContext())) {
                            launch();
                        }
                    } else if (items[item].equals(Constants.BROWSE)) {
                        // Browsing needs storage permission only; a false result likewise leaves
                        // the screen unchanged.
                        if (Util.checkAndRequestStoragePermission(getContext())) {
                            GalleryFragment galleryPickerFragment = new GalleryFragment();
                            Bundle bundle = new Bundle();
                            // The "User_Picture" value is the same one launch passes to the camera
                            // fragment, marking the picture as a profile photo.
                            bundle.putString("CameraFragment", "User_Picture");
                            galleryPickerFragment.setArguments(bundle);
                            replaceFragment(galleryPickerFragment);
                        }

                    } else if (items[item].equals(Constants.CANCEL)) {

                    }
                }
            });
            AlertDialog alert = builder.create();
            // The animation style is set on the window attributes after create and before show so
            // it applies when the dialog appears.
            alert.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launch() {
        try {
            FragmentCamera fragmentCamera = new FragmentCamera();
            Bundle bundle = new Bundle();
            bundle.putString("CameraFragment", "User_Picture");
            fragmentCamera.setArguments(bundle);
            replaceFragment(fragmentCamera);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Swaps the content of R.id.frameLayout in the host layout; failures during the transaction
     * are only printed.
     */
    public void replaceFragment(Fragment someFragment) {
        try {
            android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
            android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frameLayout, someFragment);
            // Adding to the back stack lets Back return here, which triggers onResume and reloads
            // the chosen picture.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the login response body and login id; strLoginId is stored as is and is not read
     * from the JSON.
     */
    public void onFetchProgress(String data,String strLoginId) {
        try {
            // getString throws JSONException for any missing key, and all fields are parsed before
            // the first write, so a response missing one field saves nothing.
            JSONObject jsonObject=new JSONObject(data);

            profileUserId = jsonObject.getString("user_id");
            profileFullName = jsonObject.getString("full_name");
            profileEmail = jsonObject.getString("email");
            profileMobile = jsonObject.getString("mobile_no");
            profileCountryCode = jsonObject.getString("country_code");
            profileUsername = jsonObject.getString("username");
            profilePicture = jsonObject.getString("profile_picture");
            profileAccountType = jsonObject.getString("account_type");
            profileUserType = jsonObject.getString("user_type");
            profileTempCode = jsonObject.getString("temp_code");
            profileSource = jsonObject.getString("source");
            profileLoginActive = jsonObject.getString("login_active");
            profileToken = jsonObject.getString("token");

            // Each parsed value is written under its preference key for the rest of the app to
            // read after this screen closes.
            MyConfiguration.setPreferences(getContext(), "profile_token", profileToken);
            MyConfiguration.setPreferences(getContext(), "profile_login_id", strLoginId);
            MyConfiguration.setPreferences(getContext(), "profile_user_id", profileUserId);
            MyConfiguration.setPreferences(getContext(), "profile_full_name", profileFullName);
            MyConfiguration.setPreferences(getContext(), "profile_email_id", profileEmail);
            MyConfiguration.setPreferences(getContext(), "profile_mobile", profileMobile);
            MyConfiguration.setPreferences(getContext(), "profile_country_code", profileCountryCode);
            MyConfiguration.setPreferences(getContext(), "profile_user_name", profileUsername);
            MyConfiguration.setPreferences(getContext(), "profile_image_name", profilePicture);
            MyConfiguration.setPreferences(getContext(), "0", profileAccountType);
            MyConfiguration.setPreferences(getContext(), "profile_user_type", profileUserType);
            MyConfiguration.setPreferences(getContext(), "profile_temp_code", profileTempCode);
            MyConfiguration.setPreferences(getContext(), "profile_source", profileSource);
            MyConfiguration.setPreferences(getContext(), "profile_login_active", profileLoginActive);

            // Location values used for this request are cleared once the login succeeds.
            MyConfiguration.setPreferences(getContext(), "profile_longitude", "");
            MyConfiguration.setPreferences(getContext(), "profile_lattitude", "");
            MyConfiguration.setPreferences(getContext(), "profile_location", "");

            // Clears the picked picture path in Util.DeviceEditor so the next visit to this screen
            // starts with the default avatar.
            Util.DeviceEditor.putString("profile_image_username", "");
            Util.DeviceEditor.commit();
            MyConfiguration.setPreferences(getContext(), "", "profile_image_username");
            Intent intent = new Intent(getContext(), BottomNavigationActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the login screens from the task, so Back
            // from the main screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            // The spinner is dismissed after the new activity is started, not before.
            mDialog.dismiss();
            Toast.makeText(getContext(), getString(R.string.login_Success), Toast.LENGTH_SHORT).show();

        } catch (JSONException e) {
            // On a parse failure the spinner is closed and the generic error message is shown
            // through onfetchComplete.
            e.printStackTrace();
            mDialog.dismiss();
            onfetchComplete(getString(R.string.oops_something_went_wrong));
        }

    }

    /**
     * Shows the message as a short toast; appending an empty string turns a null message into the
     * text "null" instead of failing.
     */
    public void onfetchComplete(String data) {
        Toast.makeText(getContext(),data+"",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs each time this fragment comes to the front again, so a path stored while
        // the camera or gallery fragment was showing is picked up here.
        String strImageusername = MyConfiguration.getPreferences(getContext(), "profile_image_username");
        if (!strImageusername.isEmpty()) {
            Uri uri = Uri.fromFile(new File(MyConfiguration.getPreferences(getContext(), "profile_image_username")));
            // Glide loads the stored file path into the avatar with the sticker library's
            // application context.
            Glide.with(StickersManager.getApplicationContext()).load(uri).into(circleImageView);


        } else {
            // An empty stored path shows the default user icon in place of a previous picture.
            circleImageView.setImageResource(R.drawable.ic_user);
        }
    }

    /**
     * Runs after a successful referral check; result is not used, and the request is rebuilt from
     * the current field values plus the referral code.
     */
    public void onreferralComplete(String result) {
        String strUsername = username.getText().toString();
        String strfullname = fullname.getText().toString();
        String strBiousername = bio_user.getText().toString();
        String strphoneNo=profileMobile;
        String strCountryNo=profileCountryCode;
        String strDeviceDetail=DeviceDetail;
        String strimei=strImei;
        String strandroid_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        String strlongtitude=MyConfiguration.getPreferences(getContext(), "profile_longitude");
        String strlatttitude=MyConfiguration.getPreferences(getContext(), "profile_lattitude");
        String strlocation=MyConfiguration.getPreferences(getContext(), "profile_location");
        String strgoogle_token=MyConfiguration.getPreferences(getContext(), "profile_google_token");
        String strprofile_image_username=MyConfiguration.getPreferences(getContext(), "profile_image_username");

        String strReferralCode = userReferralCode.getText().toString();

        // The spinner shown before the referral check is still visible here and is dismissed in
        // onFetchProgress.
        loginController.LoginUserNameAPI(strphoneNo,strUsername,strfullname,strBiousername,strCountryNo,strDeviceDetail,strimei,strandroid_id,strlongtitude,strlatttitude,strlocation,strgoogle_token,strprofile_image_username,strReferralCode);

    }

    /**
     * A rejected referral code closes the spinner and shows the server's message on the referral
     * field; no login request is sent.
     */
    public void onreferralFail(String data) {
        mDialog.dismiss();

        // Focusing the field before setting the error makes its message popup appear right away.
        userReferralCode.requestFocus();
        userReferralCode.setError(data);

    }
}
