/*
 * Drives the phone-number login screen: the user picks a dialing code, types a number whose length
 * must lie between min and max, and taps login, which passes the number to LoginController. The
 * public onFetch methods take each result: status "2" offers to log out another device and retry,
 * and status "3" starts Firebase phone verification. mCallback then opens the OTP fragment when a
 * code is sent, or asks the controller to check the mobile on instant verification. The fields
 * code, min, max, profileMobile, profileCountryCode, DeviceDetail and IMEI carry state between
 * these steps.
 */
package com.velvoro.life.selfielife.login.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.login.controller.LoginController;
import com.velvoro.life.selfielife.login.countryView.view.CountryActivity;
import com.velvoro.life.selfielife.login.termsConditionView.AboutActivity;
import com.velvoro.life.selfielife.vender.ProgressDialogLibrary.SpotsDialog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosted in a container with id frameLayout; it swaps itself for FragmentLoginOTP or
 * FragmentUsername through replaceFragment, or leaves the task for BottomNavigationActivity once
 * login succeeds.
 */
public class FragmentLogin extends Fragment {

    private static final String TAG = FragmentLogin.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult when CountryActivity opens, and matched again
     * in onActivityResult to read the chosen country's values.
     */
    public static final int CountryRequestCode = 111;

    private FirebaseAuth mAuth;

    /**
     * Progress dialog shown during controller and verification calls; almost every callback path
     * dismisses it, so a new path that shows it needs its own dismiss.
     */
    private AlertDialog mDialog;

    private Button loginButton;

    private EditText phoneEditText;

    private TextView countryCodeTextView, privacyPolicyTextView;

    private RelativeLayout countryCodeTextViewList;

    TextView languageView;

    LoginController loginController;

    /**
     * code is the numeric dialing code without the plus sign; min and max bound the accepted
     * number length and gate the login button in the TextWatcher.
     */
    private int code, min, max;

    /**
     * IMEI starts as an empty string so the bundle and preferences get a non-null value when the
     * phone-state permission has not been granted.
     */
    private String profileMobile, profileCountryCode, profileUserId, DeviceDetail, IMEI = "",

            profileToken, profileFullName, profileEmail, profileUsername, profilePicture, profileAccountType,

            profileUserType, profileTempCode, profileSource, profileLoginActive, saveGallery, allowSharing,
    downloadStory;

    /**
     * verifiesPhone holds the full number as plus sign, dialing code and digits; verificationCode
     * holds the verification ID from onCodeSent, not the SMS code itself.
     */
    private String verifiesPhone, verificationCode;

    private static final int REQUEST_PERMISSIONS_CODE_PHONE_STATE = 101;

    /**
     * Built in StartFirebaseLogin and passed to every verifyPhoneNumber call, so it stays null if
     * that method has not run or has failed.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;

    public FragmentLogin() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The log message comes from a string resource, so getString needs the fragment
            // attached, which holds during onCreate.
            Log.d(TAG, getString(R.string.onCreateIn));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; if the user backs out, data is null, the exception below is
        // caught, and the earlier code, min and max stay in force.
        switch (requestCode) {
            case CountryRequestCode:
                try {
                    // The extras arrive as strings and are parsed to int; a non-numeric value
                    // throws before any field is overwritten, except those already parsed above
                    // it.
                    code = Integer.parseInt(data.getStringExtra("profile_country_code"));
                    min = Integer.parseInt(data.getStringExtra("min_mobile_number"));
                    max = Integer.parseInt(data.getStringExtra("max_mobile_number"));
                    countryCodeTextView.setText("+" + code);
                    // Clearing the field makes the TextWatcher run again, so the login button is
                    // judged against the new country's length range.
                    phoneEditText.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_login, container, false);

            // Defaults before any country is picked come from integer resources, so the length
            // check works before CountryActivity is ever opened.
            code = this.getContext().getResources().getInteger(R.integer.nintyone);
            min = this.getContext().getResources().getInteger(R.integer.min);
            max = this.getContext().getResources().getInteger(R.integer.max);

            // Runs before the views are wired, so DeviceDetail is ready before any login click can
            // read it.
            getUserDeviceInfo();

            // The controller gets this fragment, and its results come back through the public
            // onFetch methods below.
            loginController = new LoginController(FragmentLogin.this);
            countryCodeTextView = (TextView) view.findViewById(R.id.tv_countryCode);
            countryCodeTextViewList = (RelativeLayout) view.findViewById(R.id.tv_countryCodeList);
            phoneEditText = (EditText) view.findViewById(R.id.et_phone);
            loginButton = (Button) view.findViewById(R.id.btn_login);
            privacyPolicyTextView = (TextView) view.findViewById(R.id.privacyPolicy);
            languageView = (TextView) view.findViewById(R.id.tv_language);
            languageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only logged; the dialog does not use the current language to preselect an
                    // item.
                    String currentLanguage = getResources().getConfiguration().locale.getDisplayLanguage();
                    Log.d(TAG, "App language is : " + currentLanguage);
                    changeLanguageDialog();
                }
            });

            String signingUpText = getResources().getString(R.string.Signing_up);
            SpannableString ss = new SpannableString(signingUpText);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(FragmentLogin.this.getContext(), AboutActivity.class);
                    intent.putExtra("About", "Terms of Use");
                    intent.putExtra("WebviewUrl", "https://www.photoapp.example/terms_of_service.html");
                    startActivity(intent);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(FragmentLogin.this.getContext(), AboutActivity.class);
                    intent.putExtra("About", "Privacy Policy");
                    intent.putExtra("WebviewUrl", "https://www.photoapp.example/privacy_policy.html");
                    startActivity(intent);
                }
            };
            try {
                // Offsets are fixed character positions in the Signing_up string; if the loaded
                // text is shorter, setSpan throws, the catch skips the rest, and the text shows
                // with fewer or no links.
                ss.setSpan(clickableSpan1, 49, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(clickableSpan2, 95, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            privacyPolicyTextView.setLinksClickable(true);
            // LinkMovementMethod is what turns taps on the ClickableSpans into onClick calls;
            // without it the spans render but do nothing.
            privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            privacyPolicyTextView.setText(ss, TextView.BufferType.SPANNABLE);

            // The progress dialog is created once per view and reused by every step of the flow.
            mDialog = new SpotsDialog(this.getContext(), "" + getResources().getText(R.string.please_wait), R.style.SpotsDialogDefault, false, null);

            countryCodeTextViewList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FragmentLogin.this.getContext(), CountryActivity.class);
                    startActivityForResult(intent, CountryRequestCode);
                }
            });

            phoneEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Enables the button only when the length is inside the inclusive range; e.g.
                    // with min 10 and max 10, nine digits keep it grey and disabled, and ten
                    // enable it.
                    if (s.length() >= min && s.length() <= max) {
                        loginButton.setEnabled(true);
                        loginButton.setBackground(getResources().getDrawable(R.drawable.background_button));
                        loginButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        loginButton.setEnabled(false);
                        loginButton.setBackground(getResources().getDrawable(R.drawable.background_button_grey));
                        loginButton.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            });

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void onClick(View view) {
                    if (Util.isInternetAvailable(getContext())) {
                        // The dialog is shown before the permission and empty checks, so the empty
                        // branch must dismiss it again.
                        mDialog.show();
                        try {
                            // When the permission is missing, the request runs asynchronously and
                            // this click goes on with the IMEI it already has, initially empty;
                            // onRequestPermissionsResult fills it in for later use.
                            if (new MyConfiguration().isPermissionAllowed(FragmentLogin.this.getContext(),
                                    Manifest.permission.READ_PHONE_STATE)) {
                                TelephonyManager tm = (TelephonyManager) FragmentLogin.this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                                IMEI = tm.getDeviceId();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                        REQUEST_PERMISSIONS_CODE_PHONE_STATE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The length gate normally stops empty input, but the trimmed text is
                        // checked again because spaces count toward the watcher's length.
                        if (phoneEditText.getText().toString().trim().isEmpty()) {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            Toasty.error(FragmentLogin.this.getContext(), getResources().getString(R.string.fill_values), Toast.LENGTH_SHORT, true).show();
                        } else {
                            profileMobile = phoneEditText.getText().toString().trim();
                            profileCountryCode = String.valueOf(code);
                            if (!mDialog.isShowing()) {
                                mDialog.show();
                            }
                            // Disabled until a controller callback such as onFetchComplete or
                            // onJsonException turns it back on, which blocks repeat submissions
                            // while a request is open.
                            loginButton.setEnabled(false);
                            // A char plus a String concatenates, so with code 44 and the digits
                            // 7700900123 this yields "+447700900123".
                            verifiesPhone = '+' + String.valueOf(code) + phoneEditText.getText().toString().trim();
                            loginController.LoginUser(phoneEditText.getText().toString().trim(), String.valueOf(code));
                        }
                    } else {
                        Util.DialogNoInternet(FragmentLogin.this.getContext());
                    }
                }
            });
            // Must run before any verifyPhoneNumber call, because it creates the mCallback those
            // calls pass in.
            StartFirebaseLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Starts Firebase phone verification for the number now in the field, with a 60-second timeout
     * tied to the host activity; results arrive in mCallback.
     */
    public void onFetchProgress() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        loginButton.setEnabled(true);
        verifiesPhone = '+' + String.valueOf(code) + phoneEditText.getText().toString().trim();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(verifiesPhone, 60, TimeUnit.SECONDS, getActivity(), mCallback);
    }

    /**
     * After the other device is logged out, repeats the original login with the saved mobile and
     * country code, which leads back to onFetchComplete.
     */
    public void onfetchLogoutFromAnotherDevice() {
        mDialog.dismiss();
        loginController.LoginUser(profileMobile, profileCountryCode);
    }

    /**
     * Handles the login reply: status "2" asks whether to log out another device, "3" starts
     * verification, and any other status only re-enables the button while the progress dialog
     * stays up.
     */
    public void onFetchComplete(String status, String UserId) {

        // Rebuilt from the current field and code, so a country change between click and reply is
        // reflected here.
        verifiesPhone = '+' + String.valueOf(code) + phoneEditText.getText().toString().trim();

        loginButton.setEnabled(true);
        profileCountryCode = String.valueOf(code);
        profileMobile = phoneEditText.getText().toString().trim();
        if (status.equalsIgnoreCase("2")) {
            mDialog.dismiss();
            // Kept in a field so the dialog's click listener, which runs later, can pass it to
            // LogoutFromAnotherDevice.
            profileUserId = UserId;
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.device_logout));
            // Not cancelable, so the user must pick yes or not now; not now only closes the prompt
            // and leaves the button enabled for a retry.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            loginController.LogoutFromAnotherDevice(profileUserId);
                        }
                    });

            builder.setNegativeButton(R.string.not_now,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();

        } else if (status.equalsIgnoreCase("3")) {
            mDialog.dismiss();
            // Same verification call as in onFetchProgress, but the dialog is dismissed first and
            // results still come through mCallback.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(verifiesPhone, 60, TimeUnit.SECONDS, getActivity(), mCallback);
        }
    }

    /**
     * Shared failure path: clears the progress dialog, re-enables the button and shows a generic
     * error toast; also used when parsing the login reply fails.
     */
    public void onJsonException() {
        mDialog.dismiss();
        loginButton.setEnabled(true);
        Toast.makeText(getContext(), "" + getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the content of frameLayout and adds it to the back stack under the fragment's tag,
     * so back returns to this login screen.
     */
    public void replaceFragment(Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frameLayout, fragment, fragment.getTag());
            fragmentTransaction.addToBackStack(fragment.getTag());
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            fragmentTransaction.commit();
            // Clearing the field after the swap runs the TextWatcher, which disables the button
            // again when 0 is below min.
            phoneEditText.getText().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void StartFirebaseLogin() {
        try {
            mAuth = FirebaseAuth.getInstance();
            // Verification outcomes arrive here after verifyPhoneNumber: instant completion,
            // failure, or code sent.
            mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                    // Acts only while the progress dialog is up; with the dialog already
                    // dismissed, a completion does nothing.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                        // This local code shadows the dialing-code field. A null SMS code means
                        // the number was verified without a code to enter, so the flow skips the
                        // OTP screen and checks the mobile directly.
                        String code = phoneAuthCredential.getSmsCode();
                        if (code == null) {
                            mDialog.show();
                            // Stores the Firebase instance token first, because
                            // onFetchCheckMobileExist only sends the login request when this
                            // preference is non-empty.
                            MyConfiguration.setPreferences(getContext(), "profile_google_token", FirebaseInstanceId.getInstance().getToken());
                            loginController.CheckLoginMobile(profileMobile, Constants.FRAGMENT_LOGIN);
                        }
                    }
                }

                @Override
                public void onVerificationFailed(final FirebaseException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // A 5000 ms timer with a 2100 ms interval calls onTick at roughly 0, 2100 and
                    // 4200 ms, repeating the failure toast about three times so the long message
                    // stays visible.
                    new CountDownTimer(5000, 2100) {

                        public void onTick(long millisUntilFinished) {
                            Toasty.error(FragmentLogin.this.getContext(), getResources().getString(R.string.verification_failed)
                                    + " " + e.getMessage(), Toast.LENGTH_LONG, true).show();
                        }

                        public void onFinish() {

                        }
                    }.start();
                }

                @Override
                public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    super.onCodeSent(verificationId, forceResendingToken);
                    // The verification ID is kept and passed on so the OTP screen can pair it with
                    // the SMS code the user types.
                    verificationCode = verificationId;
                    Toasty.success(FragmentLogin.this.getContext(), getResources().getString(R.string.OTP_send), Toast.LENGTH_SHORT, true).show();
                    FragmentLoginOTP sendOTPFragment = new FragmentLoginOTP();
                    // Packs the shared state under fixed keys for FragmentLoginOTP; profileUserId
                    // may still be null if the login reply never set it.
                    Bundle bundle = new Bundle();
                    bundle.putString("profile_mobile", profileMobile);
                    bundle.putString("profile_country_code", profileCountryCode);
                    bundle.putString("DeviceDetail", DeviceDetail);
                    bundle.putString("verifiesPhone", verifiesPhone);
                    bundle.putString("verificationCode", verificationCode);
                    bundle.putString("imei_no", IMEI);
                    bundle.putString("profile_user_id", profileUserId);
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    sendOTPFragment.setArguments(bundle);
                    // The dialog is dismissed before the swap, so it does not stay over the next
                    // screen.
                    replaceFragment(sendOTPFragment);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a labelled multi-line summary of build and device properties into DeviceDetail; it is
     * later stored in preferences and sent with the login request.
     */
    private void getUserDeviceInfo() {
        try {
            String APIVersion = android.os.Build.VERSION.RELEASE;
            String SDK = Build.VERSION.SDK_INT + "";
            String Type = android.os.Build.TYPE;
            String User = Build.USER;
            String Serial = Build.SERIAL;
            String Product = Build.PRODUCT;
            String Model = Build.MODEL;
            String Manufacturer = Build.MANUFACTURER;
            String ID = Build.ID;
            String Brand = Build.BRAND;

            DeviceDetail = " VERSION.RELEASE         : " + APIVersion + "\n" +
                    "VERSION.SDK.NUMBER      : " + SDK + "\n" +
                    "BRAND                   : " + Brand + "\n" +
                    "ID                      : " + ID + "\n" +
                    "MANUFACTURER            : " + Manufacturer + "\n" +
                    "MODEL                   : " + Model + "\n" +
                    "PRODUCT                 : " + Product + "\n" +
                    "SERIAL                  : " + Serial + "\n" +
                    "TYPE                    : " + Type + "\n" +
                    "USER                    : " + User;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            switch (requestCode) {
                // Reads the IMEI only when the first requested permission is phone state and it
                // was granted; a denial keeps IMEI as it was.
                case REQUEST_PERMISSIONS_CODE_PHONE_STATE: {
                    if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager tm = (TelephonyManager) FragmentLogin.this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        IMEI = tm.getDeviceId();
                    }
                    break;
                }
                // Request code 41 replays a tap on the login button, running the whole click
                // handler again.
                case 41: {
                    loginButton.performClick();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the verified number, country code, device detail and IMEI both through
     * Util.DeviceEditor, committed in one call, and through MyConfiguration, then moves on to the
     * username screen.
     */
    public void onFetchCheckMobile() {
        Util.DeviceEditor.putString("profile_mobile", profileMobile);
        Util.DeviceEditor.putString("profile_country_code", profileCountryCode);
        Util.DeviceEditor.putString("DeviceDetail", DeviceDetail);
        Util.DeviceEditor.putString("ImeiNo", IMEI);
        Util.DeviceEditor.commit();

        MyConfiguration.setPreferences(getContext(), "profile_mobile", profileMobile);
        MyConfiguration.setPreferences(getContext(), "profile_country_code", profileCountryCode);
        MyConfiguration.setPreferences(getContext(), "DeviceDetail", DeviceDetail);
        MyConfiguration.setPreferences(getContext(), "ImeiNo", IMEI);

        replaceFragment(new FragmentUsername());
        mDialog.dismiss();
    }

    /**
     * Sends the OTP login request only when a stored Firebase token exists; otherwise nothing
     * happens and the progress dialog from onVerificationCompleted stays up.
     */
    public void onFetchCheckMobileExist() {
        if (!MyConfiguration.getPreferences(getContext(), "profile_google_token").equalsIgnoreCase("") &&
                !MyConfiguration.getPreferences(getContext(), "profile_google_token").isEmpty() &&
                MyConfiguration.getPreferences(getContext(), "profile_google_token") != null) {
            // The Android ID and the saved longitude, latitude and location are read fresh from
            // system settings and preferences at the moment of the request.
            String AndroidId = Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String mLongitude = MyConfiguration.getPreferences(getContext(), "profile_longitude");
            String mLatitude = MyConfiguration.getPreferences(getContext(), "profile_lattitude");
            String Location = MyConfiguration.getPreferences(getContext(), "profile_location");
            String token = MyConfiguration.getPreferences(getContext(), "profile_google_token");
            loginController.LoginUserOTPAPI(profileMobile, profileCountryCode,
                    DeviceDetail, IMEI, AndroidId, mLongitude, mLatitude, Location, token, Constants.FRAGMENT_LOGIN);
        }
    }

    /**
     * Takes the successful login reply as JSON, copies each profile field into preferences, and
     * opens the main feed in a fresh task.
     */
    public void onFetchProgress(String response, String loginId) {
        try {
            JSONObject loginUserOTP = new JSONObject(response);
            // getString throws JSONException for any missing key, so one absent field skips all
            // storing below and goes to onJsonException.
            profileUserId = loginUserOTP.getString("user_id");
            profileFullName = loginUserOTP.getString("full_name");
            profileEmail = loginUserOTP.getString("email");
            profileMobile = loginUserOTP.getString("mobile_no");
            profileCountryCode = loginUserOTP.getString("country_code");
            profileUsername = loginUserOTP.getString("username");
            profilePicture = loginUserOTP.getString("profile_picture");
            profileAccountType = loginUserOTP.getString("account_type");
            profileUserType = loginUserOTP.getString("user_type");
            profileTempCode = loginUserOTP.getString("temp_code");
            profileSource = loginUserOTP.getString("source");
            profileLoginActive = loginUserOTP.getString("login_active");
            profileToken = loginUserOTP.getString("token");
            saveGallery = loginUserOTP.getString("save_gallery");
            allowSharing = loginUserOTP.getString("allow_sharing");
            downloadStory = loginUserOTP.getString("download_story");

            // The token and user ID are also written through Util.DeviceEditor, apart from the
            // MyConfiguration preferences written below.
            Util.DeviceEditor.putString("profile_token", profileToken);
            Util.DeviceEditor.putString("profile_user_id", profileUserId);
            Util.DeviceEditor.commit();

            MyConfiguration.setPreferences(getContext(), "profile_token", profileToken);
            MyConfiguration.setPreferences(getContext(), "profile_login_id", loginId);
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
            // Location preferences are reset to empty strings after being sent with the login
            // request.
            MyConfiguration.setPreferences(getContext(), "profile_longitude", "");
            MyConfiguration.setPreferences(getContext(), "profile_lattitude", "");
            MyConfiguration.setPreferences(getContext(), "profile_location", "");
            MyConfiguration.setPreferences(getContext(), "profile_story_save", saveGallery);
            MyConfiguration.setPreferences(getContext(), "profile_story_share", allowSharing);
            MyConfiguration.setPreferences(getContext(), "profile_story_download", downloadStory);
            Intent intent = new Intent(getContext(), BottomNavigationActivity.class);
            // NEW_TASK with CLEAR_TASK removes the login activities from the task, so back from
            // the feed does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            mDialog.dismiss();
            Toast.makeText(getContext(), getString(R.string.login_Success), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            onJsonException();
        }
    }

    /**
     * Distinct from onFetchComplete by letter case; it only clears the dialog and shows the
     * message given.
     */
    public void onfetchComplete(String message) {
        mDialog.dismiss();
        Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
    }

    public void changeLanguageDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(getContext().getResources().getString(R.string.change_language));
        // Labels are shown in each language's own script; the picked index maps to a language tag
        // in the switch below.
        String[] items = {"English", "हिंदी", "मराठी", "ગુજરાતી"};
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        setLocale("en");
                        break;
                    case 1:
                        setLocale("hi");
                        break;
                    case 2:
                        setLocale("mr");
                        break;
                    case 3:
                        setLocale("gu");
                        break;
                }
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    Locale myLocale;

    /**
     * Builds a Locale from the tag, applies it to this context's Resources configuration, then
     * restarts LoginMainActivity and finishes the current one so every view is inflated again with
     * the new strings.
     */
    public void setLocale(String lang) {
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // Mutates the shared Configuration in place before restarting, so the new activity reads
        // resources under the chosen locale.
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(getActivity().getApplicationContext(), LoginMainActivity.class);
        startActivity(refresh);
        getActivity().finish();
    }
}
