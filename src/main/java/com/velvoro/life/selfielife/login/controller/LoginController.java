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
    FragmentLogin view;
    FragmentLoginOTP viewFragmentLoginOTP;
    FragmentUsername viewFragmentUsername;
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

    public void LoginUser(String LoginId, String password) {
        Call<ResponseBody> signup = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).LoginUserAPI("Notoken", LoginId, password);
        new NetworkClient().Connect_and_Get(this, signup, "loginAuth");
    }

    public void LogoutFromAnotherDevice(String LoginId){
        Call<ResponseBody> signup = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).LogoutFromAnotherDeviceAPI(LoginId);
        new NetworkClient().Connect_and_Get(this, signup, "logoutfromdevice");
    }

    public void LoginUserOTPAPI(String countryCode, String mobile_number, String lang, String app_os,
                                String app_version, String manufacturer_brand, String model_number, String device_id, String device_os,String OTPFlag) {
        this.OTPFlag=OTPFlag;
        Call<ResponseBody> signup = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).LoginUserOTPAPI("Notoken", countryCode, mobile_number, lang, app_os, app_version,
                manufacturer_brand, model_number, device_id, device_os);
        new NetworkClient().Connect_and_Get(this, signup, "loginuserotp");
    }

    public void LoginUserNameAPI(String profile_country_code, String profile_country_prefix, String
            mlogin_email, String mlogin_mobile_number, String profile_full_name, String profile_aboutme,
                                 String referral_code,String lat, String lon, String lang, String app_os, String app_version, String path, String OTPFlag)
    {

        RequestBody allowAccessToInfluncer = RequestBody.create(MediaType.parse("text/plain"), "Notoken");
        RequestBody country_code = RequestBody.create(MediaType.parse("text/plain"), profile_country_code);
        RequestBody country_prefix = RequestBody.create(MediaType.parse("text/plain"), profile_country_prefix);
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), mlogin_email);
        RequestBody mobile = RequestBody.create(MediaType.parse("text/plain"), mlogin_mobile_number);
        RequestBody fullname = RequestBody.create(MediaType.parse("text/plain"), profile_full_name);
        RequestBody about = RequestBody.create(MediaType.parse("text/plain"), profile_aboutme);
        RequestBody referral = RequestBody.create(MediaType.parse("text/plain"), referral_code);
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), lat);
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), lon);
        RequestBody language = RequestBody.create(MediaType.parse("text/plain"),lang);
        RequestBody IOS = RequestBody.create(MediaType.parse("text/plain"), app_os);
        RequestBody version = RequestBody.create(MediaType.parse("text/plain"), app_version);


        MultipartBody.Part picture= null;
        if(path!=null)
        {
            try
            {
                File file=new File(path);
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

        RequestBody otpFlag = RequestBody.create(MediaType.parse("text/plain"), OTPFlag);


        Call<ResponseBody> loginapi = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).
                LoginUserNameAPI(allowAccessToInfluncer, country_code, country_prefix, email, mobile, fullname, about,
                        referral,latitude,longitude,language,IOS,version,picture,otpFlag);

        new NetworkClient().Connect_and_Get(this, loginapi, "LoginUserNameAPI");
    }



    public void CheckLoginMobile(String check_mobile_number,String OTPFlag)
    {
        this.OTPFlag=OTPFlag;
        Call<ResponseBody> CheckMobile =MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).CheckLoginMobileAPI(check_mobile_number);
        new NetworkClient().Connect_and_Get(this, CheckMobile, "checkloginApi");
    }
    public void CheckReferralCode(String referral_code)
    {
        Call<ResponseBody> CheckReferralCode = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class).CheckReferralCodeAPI("Notoken",referral_code);
        new NetworkClient().Connect_and_Get(this, CheckReferralCode, "checkreffralcodeApi");
    }

    @Override
    public void onResponse(String requestCode, Boolean error, String message, JSONObject details)
    {
        switch (requestCode)
        {
            case "loginAuth":
                try
                {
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
                if(error)
                {
                    try
                    {
                        String login_id= details.getString("login_id");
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
                    if(OTPFlag.equalsIgnoreCase(Constants.FRAGMENT_LOGIN))
                        view.onfetchComplete(message);
                    else
                        viewFragmentLoginOTP.onfetchComplete(message);
                }
                break;

            case "checkloginApi":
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
