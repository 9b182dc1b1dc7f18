/*
 * Gson model for one referral-book row: username, payment mode, points and date, all kept as
 * strings under their JSON keys; ReferralBookAdapter shows either the username or the payment mode
 * as the row title.
 */
package com.velvoro.life.selfielife.ReferralSystem.model;

import com.google.gson.annotations.SerializedName;

public class ReferralRecordHolder {
    @SerializedName("username")
    private String username;

    @SerializedName("payment_mode")
    private String paymentMode;

    @SerializedName("points")
    private String points;

    @SerializedName("added_date")
    private String addedDate;

    public String getUsername() {
        return username;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPoints() {
        return points;
    }

    public String getAddedDate() {
        return addedDate;
    }
}
