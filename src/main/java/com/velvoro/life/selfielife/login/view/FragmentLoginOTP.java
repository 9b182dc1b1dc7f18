/*
 * Runs the phone-number OTP step of login. It shows the number being verified, collects a
 * six-digit code in a PinView, builds a Firebase credential from that code and the verification
 * ID, and hands off to LoginController once sign-in succeeds. The verification ID comes in through
 * the fragment arguments and is replaced whenever a resent code is reported through mCallback.
 * After Firebase sign-in, the push token is stored and the controller checks the number; the
 * public onFetch methods then either save device data and open FragmentUsername, call the OTP
 * login API, or save the returned profile and open the main feed. A 60-second countdown gates the
 * resend link and is restarted after each resend or failed sign-in.
 */
package com.velvoro.life.selfielife.login.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.otpReader.OTPListener;
import com.velvoro.life.selfielife.configuration.otpReader.OtpReader;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.login.controller.LoginController;
import com.velvoro.life.selfielife.vender.OtpPinView.PinView;
import com.velvoro.life.selfielife.vender.ProgressDialogLibrary.SpotsDialog;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OTPListener so OtpReader, bound in onCreateView, can deliver incoming SMS text to
 * otpReceived.
 */
public class FragmentLoginOTP extends Fragment implements View.OnClickListener, OTPListener {
    /**
     * Latest PinView contents, set on every text change. It stays null until the user types, which
     * the verify handler treats like an empty code.
     */
    public String otp;
    private Button verifyButton;
    TextView resendOTP;
    private String profileMobile, profileCountryCode,
            DeviceDetail;
    /**
     * Verification ID paired with otp in PhoneAuthProvider.getCredential. It starts as the
     * "verificationCode" argument and is overwritten by onCodeSent after a resend.
     */
    private String verificationCode;
    private CountDownTimer countDownTimer;
    private AlertDialog mDialog;
    private Handler mHandler;
    /**
     * Passed only to resend requests; its onCodeSent keeps verificationCode current.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;
    private FirebaseAuth auth;
    private final static String TAG = FragmentLoginOTP.class.getSimpleName();

    Context context;
    ImageButton btnOTPback;

    LoginController loginController;
    CountDownTimer mCountDownTimer;
    /**
     * Countdown tick counter that onTick reads to show the seconds left; only the resend handler
     * resets it to 0.
     */
    int i = 0;
    /**
     * Number of resend clicks so far on this fragment instance. It is never reset, so the third
     * and later clicks stop sending.
     */
    int count = 0;
    private String verifiesPhone, strImei;
    private String profileUserId;
    private String profileFullName;
    private String profileEmail;
    private String profileUserType;
    private String profileTempCode;
    private String profileSource;
    private String profileLoginActive;
    private TextView tvMobileNo;
    private String profileToken;
    private String profileAccountType;
    private String profileUsername;
    private String profilePicture;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Log.d(TAG, getString(R.string.onCreateIn));
            // loginController is created only when arguments exist, and every later server step
            // goes through it.
            if (getArguments() != null) {
                loginController = new LoginController(this);
                profileMobile = getArguments().getString("profile_mobile");
                profileCountryCode = getArguments().getString("profile_country_code");
                // The DeviceDetail read here is replaced by getUserDeviceInfo when the view is
                // created.
                DeviceDetail = getArguments().getString("DeviceDetail");
                verifiesPhone = getArguments().getString("verifiesPhone");
                // ID from an earlier verifyPhoneNumber call; without it the Verify button cannot
                // build a credential.
                verificationCode = getArguments().getString("verificationCode");
                strImei = getArguments().getString("imei_no");
                profileUserId = getArguments().getString("profile_user_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.fragment_login_otp, container, false);
            context = getContext();
            // Registers this fragment with OtpReader so that matching SMS messages reach
            // otpReceived.
            OtpReader.bind(this, "59029410");
            mHandler = new Handler();
            // Overwrites any DeviceDetail argument with a text summary of this device's Build
            // fields, which is later saved or sent to the login API.
            getUserDeviceInfo();
            mDialog = new SpotsDialog(getContext(), getResources().getText(R.string.please_wait) + "", R.style.SpotsDialogDefault, false, null);
            tvMobileNo = rootView.findViewById(R.id.tv_mobileno);
            // Shows the number as "+" plus country code plus mobile; for example, code 44 and
            // mobile 7700900000 give "+447700900000".
            tvMobileNo.setText("+" + profileCountryCode + profileMobile);
            PinView firstPinView = rootView.findViewById(R.id.secondPinView);
            // Colours are resolved against the host activity's theme, so the fragment must be
            // attached when this runs.
            firstPinView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, getActivity().getTheme()));
            firstPinView.setLineColor(ResourcesCompat.getColorStateList(getResources(), R.color.line_colors, getActivity().getTheme()));
            firstPinView.setItemHeight(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_size));
            firstPinView.setItemWidth(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_size));
            firstPinView.setItemRadius(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_radius));
            firstPinView.setItemSpacing(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_spacing));
            firstPinView.setLineWidth(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_line_width));
            firstPinView.setAnimationEnable(true);// start animation when adding text
            firstPinView.setCursorVisible(false);
            firstPinView.setCursorWidth(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_cursor_width));
            firstPinView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d(TAG, "onTextChanged() called with: length = [" + s.length() + "], start = [" + start + "], before = [" + before + "], count = [" + count + "]");
                    // Keeps otp in step with every edit, including deletions, so Verify always
                    // reads what is on screen.
                    otp = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            firstPinView.setItemBackgroundColor(Color.BLACK);
            firstPinView.setItemBackground(getResources().getDrawable(R.drawable.item_background));
            firstPinView.setItemBackgroundResources(R.drawable.item_background);
            firstPinView.setHideLineWhenFilled(false);
            firstPinView.setAnimationEnable(true);// start animation when adding text
            verifyButton = rootView.findViewById(R.id.btn_Verify);
            resendOTP = rootView.findViewById(R.id.resend_otp);
            btnOTPback = (ImageButton) rootView.findViewById(R.id.btn_otp_back);
            btnOTPback.setOnClickListener(this);
            // Resend stays disabled until the first countdown finishes.
            resendOTP.setEnabled(false);
            verifyButton.setOnClickListener(this);
            resendOTP.setOnClickListener(this);

            // A 60-second timer ticking once per second. onTick raises i and shows 60 - i, so the
            // first tick shows 59 s; onFinish re-enables the resend link.
            mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    // i is a field shared with the resend handler, which zeroes it before
                    // restarting the timer.
                    i++;
                    resendOTP.setText(getResources().getString(R.string.resend_otp_in) + (60 - i) + " s");
                }

                @Override
                public void onFinish() {
                    resendOTP.setText(getResources().getString(R.string.resend_otp));
                    resendOTP.setTextColor(getResources().getColor(R.color.colorAccent));
                    resendOTP.setEnabled(true);
                }
            };
            mCountDownTimer.start();
            // Must run here because it sets auth, which SigninWithPhone uses, and mCallback, which
            // resend requests pass to Firebase.
            StartFirebaseLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception above is only logged; if inflation itself failed, rootView is still null
        // and null is returned.
        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps onTick and onFinish from touching views and resources after the view is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_Verify:
                    // The network check comes first; without a connection, a no-internet dialog is
                    // shown and nothing else happens.
                    if (Util.isInternetAvailable(Objects.requireNonNull(getContext()))) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("OTP_VERIFY", TAG);
                        // Records an event_otp_verify event for each Verify press made with a
                        // connection, before the code is checked.
                        Util.AgileLog(hashMap, "event_otp_verify");
                        // Null or whitespace-only input shows an error toast and sends nothing.
                        if (otp == null || otp.trim().isEmpty()) {
                            Toasty.error(getContext(), getResources().getText(R.string.enter_otp) + "", Toast.LENGTH_SHORT, true).show();
                        } else {
                            mDialog.show();
                            // The button stays disabled until sign-in fails, which re-enables it,
                            // so a second tap cannot start a parallel sign-in.
                            verifyButton.setEnabled(false);
                            verifyButton.setClickable(false);
                            // Pairs the typed code with the current verification ID; after a
                            // resend has replaced the ID, the code must come from the newest SMS.
                            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationCode, otp);
                            Log.d(TAG, "internetAvialable");
                            Log.d(TAG, "internetAvialable1");
                            SigninWithPhone(credential);
                            // The countdown stops while sign-in runs; the failure path restarts
                            // it.
                            mCountDownTimer.cancel();
                        }
                    } else {
                        Log.d(TAG, "internetAvialable2");
                        Util.DialogNoInternet(getContext());


                    }
                    break;
                case R.id.btn_otp_back:
                    Log.d(TAG, "On Back Click");
                    getActivity().onBackPressed();
                    break;
                case R.id.resend_otp:
                    // Resets the tick counter so the restarted countdown again shows 59 s after
                    // its first tick.
                    i = 0;
                    count++;
                    // For example, the first click makes count 1 and the second makes 2, and both
                    // send a new code with a 60-second timeout. The third makes 3 and only
                    // disables the link with a fixed message.
                    if (count < 3) {
                        // Asks Firebase to send a fresh SMS to verifiesPhone; the result arrives
                        // through mCallback, whose onCodeSent replaces verificationCode.
                        PhoneAuthProvider.getInstance().verifyPhoneNumber(verifiesPhone,
                                60,
                                TimeUnit.SECONDS,
                                getActivity(),
                                mCallback);
                        resendOTP.setTextColor(getResources().getColor(R.color.colorAccent2));
                        // start restarts the timer from the full 60 seconds, and resend stays
                        // disabled until onFinish.
                        mCountDownTimer.start();
                        resendOTP.setEnabled(false);
                    } else {
                        resendOTP.setEnabled(false);
                        resendOTP.setText("Sending OTP in 8 hours.");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one multi-line "NAME : value" string from android.os.Build fields, one field per
     * line, and stores it in DeviceDetail.
     */
    private void getUserDeviceInfo() {
        try {
            DeviceDetail = " VERSION.RELEASE         : " + Build.VERSION.RELEASE + "\n" +
                    "VERSION.SDK.NUMBER      : " + Build.VERSION.SDK_INT + "\n" +
                    "BRAND                   : " + Build.BRAND + "\n" +
                    "ID                      : " + Build.ID + "\n" +
                    "MANUFACTURER            : " + Build.MANUFACTURER + "\n" +
                    "MODEL                   : " + Build.MODEL + "\n" +
                    "PRODUCT                 : " + Build.PRODUCT + "\n" +
                    "SERIAL                  : " + Build.SERIAL + "\n" +
                    "TYPE                    : " + Build.TYPE + "\n" +
                    "USER                    : " + Build.USER;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Completes Firebase sign-in with the credential. Success moves the flow on to the instance-ID
     * token and LoginController; failure restores the screen so the user can retry.
     */
    private void SigninWithPhone(final PhoneAuthCredential credential) {
        try {
            mDialog.show();
            auth.signInWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "internetAvialable4");
                                // Store the push token, then ask the server whether this mobile number is registered
                                FirebaseInstanceId.getInstance().getInstanceId()
                                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                            @Override
                                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                                // The token is saved only when the request succeeded
                                                // with a result, but the mobile check runs either
                                                // way, so a missing token only changes what
                                                // onFetchCheckMobileExist does later.
                                                if (task.isSuccessful() && task.getResult() != null) {
                                                    MyConfiguration.setPreferences(getContext(), "profile_google_token", task.getResult().getToken());
                                                }
                                                loginController.CheckLoginMobile(profileMobile, TAG);
                                            }
                                        });


                            } else {
                                // Failure undoes the Verify setup: the progress dialog closes, the
                                // button is re-enabled, and the countdown restarts behind an alert
                                // the user must acknowledge.
                                mDialog.dismiss();
                                verifyButton.setEnabled(true);
                                verifyButton.setClickable(true);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                // Because the alert is not cancelable, only its Ok button, which
                                // does nothing else, closes it.
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.OTP_Entered))
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();
                                mCountDownTimer.start();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the Firebase state this screen needs: the shared FirebaseAuth instance and the
     * callbacks used by resend requests.
     */
    private void StartFirebaseLogin() {
        auth = FirebaseAuth.getInstance();

        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Each callback closes the progress dialog only if it is showing, then reports its
                // outcome with a toast.
                if (mDialog.isShowing()) mDialog.dismiss();
                Toast.makeText(getContext(), getString(R.string.verification_complete), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                if (mDialog.isShowing()) mDialog.dismiss();
                Toast.makeText(getContext(), getString(R.string.verification_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(s, forceResendingToken);
                if (mDialog.isShowing()) mDialog.dismiss();
                // s is the new verification ID; storing it makes the next Verify press pair the
                // typed code with the latest SMS.
                verificationCode = s;
            }
        };
    }

    @Override
    public void otpReceived(String messageText) {
        try {
            // Store each of the first six characters of the SMS under its own "pos" key
            String s = messageText.substring(0, 6);
            // Saves each of the first six characters under "pos0" to "pos5". Text shorter than six
            // characters makes substring throw, the catch logs it, and nothing is saved. This
            // loop's i is local and shadows the countdown field, so the timer count is untouched.
            for (int i = 0; i < s.length(); i++) {
                if (i == 0) {
                    MyConfiguration.setPreferences(getContext(), "pos" + i, String.valueOf(s.charAt(i)));
                }
                if (i == 1) {
                    MyConfiguration.setPreferences(getContext(), "pos" + i, String.valueOf(s.charAt(i)));
                }
                if (i == 2) {
                    MyConfiguration.setPreferences(getContext(), "pos" + i, String.valueOf(s.charAt(i)));
                }
                if (i == 3) {
                    MyConfiguration.setPreferences(getContext(), "pos" + i, String.valueOf(s.charAt(i)));
                }
                if (i == 4) {
                    MyConfiguration.setPreferences(getContext(), "pos" + i, String.valueOf(s.charAt(i)));
                }
                if (i == 5) {
                    MyConfiguration.setPreferences(getContext(), "pos" + i, String.valueOf(s.charAt(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the fragment into R.id.frameLayout and pushes the transaction onto the back stack, so
     * Back returns to this OTP screen. A newly created fragment has no tag yet, so the entry has
     * no name.
     */
    public void replaceFragment(Fragment fragment) {
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.frameLayout, fragment, fragment.getTag());
            ft.addToBackStack(fragment.getTag()); // if you don't want to add to the backstack pass null in place of fragment.getTag();
            ft.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the number, country code, device summary and IMEI to both the DeviceEditor store and
     * MyConfiguration, then opens FragmentUsername and closes the progress dialog.
     */
    public void onFetchCheckMobile() {
        Util.DeviceEditor.putString("profile_mobile", profileMobile);
        Util.DeviceEditor.putString("profile_country_code", profileCountryCode);
        Util.DeviceEditor.putString("DeviceDetail", DeviceDetail);
        Util.DeviceEditor.putString("ImeiNo", strImei);
        Util.DeviceEditor.commit();
        MyConfiguration.setPreferences(getContext(), "profile_mobile", profileMobile);
        MyConfiguration.setPreferences(getContext(), "profile_country_code", profileCountryCode);
        MyConfiguration.setPreferences(getContext(), "DeviceDetail", DeviceDetail);
        MyConfiguration.setPreferences(getContext(), "ImeiNo", strImei);
        replaceFragment(new FragmentUsername());
        mDialog.dismiss();


    }

    /**
     * Calls the OTP login API only when a non-empty push token is stored from the sign-in step.
     */
    public void onFetchCheckMobileExist() {
        Log.d(TAG, "Mobile No.  =" + MyConfiguration.getPreferences(getContext(), "profile_google_token"));
        if (!MyConfiguration.getPreferences(getContext(), "profile_google_token").equalsIgnoreCase("") && !MyConfiguration.getPreferences(getContext(), "profile_google_token").isEmpty() && MyConfiguration.getPreferences(getContext(), "profile_google_token") != null) {
            // Gathers the Android ID plus any stored longitude, latitude and location;
            // onFetchProgress blanks the location values after a successful login.
            String androidId = Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String longitude = MyConfiguration.getPreferences(getContext(), "profile_longitude");
            String latitude = MyConfiguration.getPreferences(getContext(), "profile_lattitude");
            String location = MyConfiguration.getPreferences(getContext(), "profile_location");
            String tokenlogin = MyConfiguration.getPreferences(getContext(), "profile_google_token");
            loginController.LoginUserOTPAPI(profileMobile, profileCountryCode, DeviceDetail, strImei, androidId, longitude, latitude, location, tokenlogin, TAG);
        }
    }

    /**
     * Parses the login response JSON. Each field is read with getString, so any missing key raises
     * JSONException, skips all saving and navigation, and shows the generic error through
     * onfetchComplete.
     */
    public void onFetchProgress(String jsonData, String loginId) {
        try {
            JSONObject obj = new JSONObject(jsonData);
            profileUserId = obj.getString("user_id");
            profileFullName = obj.getString("full_name");
            profileEmail = obj.getString("email");
            profileMobile = obj.getString("mobile_no");
            profileCountryCode = obj.getString("country_code");
            profileUsername = obj.getString("username");
            profilePicture = obj.getString("profile_picture");
            profileAccountType = obj.getString("account_type");
            profileUserType = obj.getString("user_type");
            profileTempCode = obj.getString("temp_code");
            profileSource = obj.getString("source");
            profileLoginActive = obj.getString("login_active");
            profileToken = obj.getString("token");
            // The token and user ID also go into the DeviceEditor store, alongside the full
            // profile saved in MyConfiguration below.
            Util.DeviceEditor.putString("profile_token", profileToken);
            Util.DeviceEditor.putString("profile_user_id", profileUserId);
            Util.DeviceEditor.commit();
            MyConfiguration.setPreferences(getContext(), "profile_token", profileToken);
            // loginId comes from the caller, not from the JSON.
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
            // Location values are cleared once login succeeds.
            MyConfiguration.setPreferences(getContext(), "profile_longitude", "");
            MyConfiguration.setPreferences(getContext(), "profile_lattitude", "");
            MyConfiguration.setPreferences(getContext(), "profile_location", "");
            Intent main = new Intent(getContext(), BottomNavigationActivity.class);
            // NEW_TASK with CLEAR_TASK starts the feed in a fresh task and removes the login
            // screens, so Back does not return here.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(main);
            mDialog.dismiss();
            Toast.makeText(getContext(), getString(R.string.login_Success), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            onfetchComplete(getString(R.string.oops_something_went_wrong));
        }
    }

    /**
     * Common error end point: it closes the progress dialog and shows the message, and the + ""
     * makes a null message show as the text null.
     */
    public void onfetchComplete(String responses) {
        mDialog.dismiss();
        Toast.makeText(getContext(), responses + "", Toast.LENGTH_SHORT).show();
    }

}
