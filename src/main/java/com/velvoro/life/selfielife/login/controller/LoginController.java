/*
 * Sends the login-screen requests to the server and routes each reply back to the screen that
 * asked for it. Each constructor binds one of three fragment views and leaves the other two fields
 * null. Each request method builds a Retrofit call through APIInterface and passes it to
 * NetworkClient.Connect_and_Get with a request-code string. onResponse then switches on that code
 * to choose a view callback. For the OTP and mobile-check requests, the stored OTPFlag picks
 * between FragmentLogin and FragmentLoginOTP, so it must be set before those replies arrive.
 */
package com.velvoro.life.selfielife.login.controller;

import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.login.view.FragmentLogin;
import com.velvoro.life.selfielife.login.view.FragmentLoginOTP;
import com.velvoro.life.selfielife.login.view.FragmentUsername;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LoginController implements ResponseListener
{
    private static final String TAG = "LoginController";
    /**
     * Set only by the FragmentLogin constructor; it receives loginAuth and logoutfromdevice
     * results, plus OTP and mobile-check results when OTPFlag matches Constants.FRAGMENT_LOGIN.
     */
    FragmentLogin view;
    /**
     * Set only by the FragmentLoginOTP constructor; it receives loginuserotp and checkloginApi
     * results when OTPFlag does not match Constants.FRAGMENT_LOGIN.
     */
    FragmentLoginOTP viewFragmentLoginOTP;
    /**
     * Set only by the FragmentUsername constructor; it receives the LoginUserNameAPI and
     * checkreffralcodeApi results.
     */
    FragmentUsername viewFragmentUsername;
    /**
     * Remembers which screen started the last OTP or mobile-check request; onResponse calls
     * equalsIgnoreCase on it, so it must be non-null before those replies are handled.
     */
    String OTPFlag;

    public LoginController(FragmentLogin view)
    {
        this.view = view;
    }

    public LoginController(FragmentLoginOTP viewFragmentLoginOTP)
    {
        this.viewFragmentLoginOTP = viewFragmentLoginOTP;
    }

    public LoginController(FragmentUsername viewFragmentUsername)
    {
        this.viewFragmentUsername = viewFragmentUsername;
    }

    /**
     * Sends the login id and password with the literal token "Notoken"; the reply comes back
     * through onResponse under the code loginAuth.
     */
    public void LoginUser(String LoginId, String password) {
        Call<ResponseBody> signup = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).LoginUserAPI("Notoken", LoginId, password);
        new NetworkClient().Connect_and_Get(this, signup, "loginAuth");
    }

    public void LogoutFromAnotherDevice(String LoginId){
        Call<ResponseBody> signup = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).LogoutFromAnotherDeviceAPI(LoginId);
        // The reply is handled under logoutfromdevice and always goes to the FragmentLogin view.
        new NetworkClient().Connect_and_Get(this, signup, "logoutfromdevice");
    }

    public void LoginUserOTPAPI(String countryCode, String mobile_number, String lang, String app_os,
                                String app_version, String manufacturer_brand, String model_number, String device_id, String device_os,String OTPFlag) {
        // Stored before the call is made, so that onResponse can send the loginuserotp reply to
        // the screen that asked for it.
        this.OTPFlag=OTPFlag;
        Call<ResponseBody> signup = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).LoginUserOTPAPI("Notoken", countryCode, mobile_number, lang, app_os, app_version,
                manufacturer_brand, model_number, device_id, device_os);
        new NetworkClient().Connect_and_Get(this, signup, "loginuserotp");
    }

    /**
     * Sends the profile sign-up as a multipart form: each text field becomes a text/plain part,
     * and the picture, if any, becomes a profile_picture part.
     */
    public void LoginUserNameAPI(String mobileNo, String userName, String
            fullName, String bio, String countryCode, String deviceInfo,
                                 String imeiNo,String androidId, String longitude, String latitude, String location, String googleToken, String path, String referralCode)
    {

        // Every part is passed to LoginUserNameAPI by position, so the order of these parts must
        // match that interface method's parameters.
        RequestBody tokenPart = RequestBody.create(MediaType.parse("text/plain"), "Notoken");
        RequestBody mobileNoPart = RequestBody.create(MediaType.parse("text/plain"), mobileNo);
        RequestBody userNamePart = RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody fullNamePart = RequestBody.create(MediaType.parse("text/plain"), fullName);
        RequestBody bioPart = RequestBody.create(MediaType.parse("text/plain"), bio);
        RequestBody countryCodePart = RequestBody.create(MediaType.parse("text/plain"), countryCode);
        RequestBody deviceInfoPart = RequestBody.create(MediaType.parse("text/plain"), deviceInfo);
        RequestBody imeiNoPart = RequestBody.create(MediaType.parse("text/plain"), imeiNo);
        RequestBody androidIdPart = RequestBody.create(MediaType.parse("text/plain"), androidId);
        RequestBody longitudePart = RequestBody.create(MediaType.parse("text/plain"), longitude);
        RequestBody latitudePart = RequestBody.create(MediaType.parse("text/plain"),latitude);
        RequestBody locationPart = RequestBody.create(MediaType.parse("text/plain"), location);
        RequestBody googleTokenPart = RequestBody.create(MediaType.parse("text/plain"), googleToken);


        // Stays null when a path is given but no file exists there, and that null is what the API
        // call receives.
        MultipartBody.Part picture= null;
        if(path!=null)
        {
            try
            {
                File file=new File(path);
                // A path that names no file is skipped without failing the request, so the form
                // goes out with no picture.
                if(file.exists())
                {
                    RequestBody pictureBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    picture = MultipartBody.Part.createFormData("profile_picture", file.getName(), pictureBody);
                }
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }else { RequestBody requestFile =
                RequestBody.create(MediaType.parse("text/plain"), "");
            // No picture chosen: send an empty profile_picture part
            picture = MultipartBody.Part.createFormData("profile_picture", "", requestFile);
        }

        // Built after the picture, but it is still passed as the last argument, after the picture
        // part.
        RequestBody referralCodePart = RequestBody.create(MediaType.parse("text/plain"), referralCode);


        Call<ResponseBody> loginapi = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).
                LoginUserNameAPI(tokenPart, mobileNoPart, userNamePart, fullNamePart, bioPart, countryCodePart, deviceInfoPart,
                        imeiNoPart,androidIdPart,longitudePart,latitudePart,locationPart,googleTokenPart,picture,referralCodePart);

        // The request code LoginUserNameAPI sends the reply to viewFragmentUsername.
        new NetworkClient().Connect_and_Get(this, loginapi, "LoginUserNameAPI");
    }



    public void CheckLoginMobile(String check_mobile_number,String OTPFlag)
    {
        // Sets the same routing flag as LoginUserOTPAPI, so checkloginApi replies go to
        // FragmentLogin or FragmentLoginOTP depending on this value.
        this.OTPFlag=OTPFlag;
        Call<ResponseBody> CheckMobile =MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).CheckLoginMobileAPI(check_mobile_number);
        new NetworkClient().Connect_and_Get(this, CheckMobile, "checkloginApi");
    }
    public void CheckReferralCode(String referral_code)
    {
        // Sends the code with the literal token "Notoken"; the result is delivered to
        // viewFragmentUsername under checkreffralcodeApi.
        Call<ResponseBody> CheckReferralCode = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).CheckReferralCodeAPI("Notoken",referral_code);
        new NetworkClient().Connect_and_Get(this, CheckReferralCode, "checkreffralcodeApi");
    }

    /**
     * Called by NetworkClient with the code given to Connect_and_Get; each case branches on the
     * error flag, and a code with no case is ignored.
     */
    @Override
    public void onResponse(String requestCode, Boolean error, String message, JSONObject details)
    {
        switch (requestCode)
        {
            case "loginAuth":
                try
                {
                    // When the error flag is true, only onFetchProgress is called and details is
                    // not read.
                    if(error)
                    {
                        try
                        {
                            view.onFetchProgress();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // A missing or JSON-null user_id becomes an empty string; a missing
                        // error_code throws a JSONException, which ends in onJsonException below.
                        if(details.has("user_id") && !details.isNull("user_id"))
                            view.onFetchComplete(details.getString("error_code").toString(),details.getString("user_id"));
                        else
                            view.onFetchComplete(details.getString("error_code").toString(),"");
                    }
                }
                catch (JSONException e)
                {
                    view.onJsonException();
                    e.printStackTrace();
                }
                break;

            case "logoutfromdevice":
                // Here a true error flag calls onfetchLogoutFromAnotherDevice, and a false one
                // calls onJsonException.
                if(error)
                {
                    try
                    {
                        view.onfetchLogoutFromAnotherDevice();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    view.onJsonException();
                }
                break;


            case "loginuserotp":
                // When the flag is true, details must hold login_id and endless_info; if either
                // key is missing the exception is only printed, and no view is told.
                if(error)
                {
                    try
                    {
                        String login_id= details.getString("login_id");
                        // For example, an OTPFlag equal to Constants.FRAGMENT_LOGIN in any letter
                        // case sends the result to view; any other value sends it to
                        // viewFragmentLoginOTP.
                        if(OTPFlag.equalsIgnoreCase(Constants.FRAGMENT_LOGIN))
                            view.onFetchProgress(details.getString("endless_info"),login_id );
                        else
                            viewFragmentLoginOTP.onFetchProgress(details.getString("endless_info"),login_id );
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // When the flag is false, only the server message is passed on, to the screen
                    // OTPFlag selects.
                    if(OTPFlag.equalsIgnoreCase(Constants.FRAGMENT_LOGIN))
                        view.onfetchComplete(message);
                    else
                        viewFragmentLoginOTP.onfetchComplete(message);
                }
                break;

            case "checkloginApi":
                // A true flag calls onFetchCheckMobile and a false one calls
                // onFetchCheckMobileExist, each on the screen OTPFlag selects.
                if(error)
                {
                    try
                    {
                        if(OTPFlag.equalsIgnoreCase(Constants.FRAGMENT_LOGIN))
                            view.onFetchCheckMobile();
                        else
                            viewFragmentLoginOTP.onFetchCheckMobile();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    if(OTPFlag.equalsIgnoreCase(Constants.FRAGMENT_LOGIN))
                        view.onFetchCheckMobileExist();
                    else
                        viewFragmentLoginOTP.onFetchCheckMobileExist();
                }
                break;

            case "LoginUserNameAPI":
                // Follows the same pattern as loginuserotp, except the result always goes to
                // viewFragmentUsername.
                if(error)
                {
                    try
                    {
                        String login_id= details.getString("login_id");
                        viewFragmentUsername.onFetchProgress(details.getString("endless_info"),login_id );
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    viewFragmentUsername.onfetchComplete(message);
                }
                break;

            case "checkreffralcodeApi":
                // A true flag calls onreferralComplete and a false one calls onreferralFail, and
                // both pass the server message.
                if(error)
                {
                    try
                    {
                        viewFragmentUsername.onreferralComplete(message);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    viewFragmentUsername.onreferralFail(message);
                }
                break;
        }
    }
}
