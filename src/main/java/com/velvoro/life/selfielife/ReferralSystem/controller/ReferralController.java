/*
 * Sends four referral requests through Retrofit and NetworkClient, then routes each reply by its
 * request constant to a fragment. Each request method builds an APIInterface for the same base
 * address, creates the call and hands it, with this listener, to Connect_and_Get. onResponse then
 * unpacks the reply's JSON. The referral code reply goes to the ReferralFragment, while the
 * activity, payment method and redeem replies go to the ReferralBookFragment. Each constructor
 * sets only one fragment field, so GetReferralCode needs an instance built with a ReferralFragment
 * and the other three need one built with a ReferralBookFragment.
 */
package com.velvoro.life.selfielife.ReferralSystem.controller;

import com.velvoro.life.selfielife.ReferralSystem.model.ReferralRecordHolder;
import com.velvoro.life.selfielife.ReferralSystem.view.ReferralBookFragment;
import com.velvoro.life.selfielife.ReferralSystem.view.ReferralFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class ReferralController implements ResponseListener {

    private ReferralFragment referralFragment;
    private ReferralBookFragment referralBookFragment;

    public ReferralController(ReferralFragment referralFragment) {
        this.referralFragment = referralFragment;
    }

    public ReferralController(ReferralBookFragment referralBookFragment) {
        this.referralBookFragment = referralBookFragment;
    }

    public void GetReferralCode(String token, String userId) {
        // The constant passed to Connect_and_Get comes back as requestFor in onResponse and picks
        // the switch case.
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.GetReferralCodeAPI(token, userId);
        new NetworkClient().Connect_and_Get(this, call, Constants.GetReferralCodeAPI);
    }

    public void GetReferralActivity(String token, String userId, int page) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        // page is forwarded unchanged to the activity API call.
        Call<ResponseBody> call = apiService.GetReferralActivityAPI(token, userId, page);
        new NetworkClient().Connect_and_Get(this, call, Constants.GetReferralActivityAPI);
    }

    public void GetPaymentMethodAPI(String token, String userId) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        Call<ResponseBody> call = apiService.GetPaymentMethodAPI(token, userId);
        new NetworkClient().Connect_and_Get(this, call, Constants.GetPaymentMethodAPI);
    }

    public void RedeemPoint(String token, String userId, String paymentMode) {
        APIInterface apiService = MyConfiguration.getRetrofit("https://api.photoapp.example").create(APIInterface.class);
        // paymentMode is forwarded as given; on success the reply's reason text becomes the
        // message passed to onRedeemComplete.
        Call<ResponseBody> call = apiService.RedeemPointAPI(token, userId, paymentMode);
        new NetworkClient().Connect_and_Get(this, call, Constants.RedeemPointAPI);
    }

    @Override
    public void onResponse(String requestFor, Boolean success, String reason, JSONObject data) {
        try {
            switch (requestFor) {
                case Constants.GetReferralCodeAPI:
                    if (success) {
                        // All four values are read with getString, so numbers arrive in text form,
                        // e.g. 120 becomes "120".
                        referralFragment.onFetchComplete(data.getString("points"), data.getString("referral_code"),
                                data.getString("money"), data.getString("coins"));
                    } else {
                        referralFragment.onFetchFail();
                    }
                    break;

                case Constants.GetReferralActivityAPI:
                    if (success) {
                        // Gson maps each array element to a ReferralRecordHolder by its
                        // @SerializedName keys; Arrays.asList gives a fixed-size list backed by
                        // that array.
                        List<ReferralRecordHolder> records = Arrays.asList(NetworkClient.gson.fromJson(
                                data.getJSONArray("referral_records").toString(), ReferralRecordHolder[].class));
                        // Redeem records use the same holder class as referral records;
                        // ReferralBookAdapter tells them apart by its type argument.
                        List<ReferralRecordHolder> redeemRecords = Arrays.asList(NetworkClient.gson.fromJson(
                                data.getJSONArray("redeem_records").toString(), ReferralRecordHolder[].class));
                        referralBookFragment.onFetchComplete(data.getString("points"), data.getString("redeem_status"),
                                data.getString("coins"), data.getString("rupees"), data.getString("min_points"),
                                records, redeemRecords);
                    } else {
                        referralBookFragment.onFetchFail();
                    }
                    break;

                case Constants.GetPaymentMethodAPI:
                    if (success) {
                        // The payment methods go on as the raw "endless_info" JSONArray for the
                        // fragment to read.
                        referralBookFragment.onFetchPaymentComplete(data.getJSONArray("endless_info"));
                    } else {
                        referralBookFragment.onFetchPaymentFail();
                    }
                    break;

                case Constants.RedeemPointAPI:
                    if (success) {
                        referralBookFragment.onRedeemComplete(reason);
                    } else {
                        referralBookFragment.onRedeemFail();
                    }
                    break;

                // Any other request constant is ignored.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
