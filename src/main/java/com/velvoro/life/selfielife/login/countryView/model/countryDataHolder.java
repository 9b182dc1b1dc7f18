/*
 * Holds one country record filled by Gson, with each field read from the JSON key named in its
 * @SerializedName annotation. Every value is kept as a String, including the mobile-number length
 * limits, and the getters and setters only read and write these fields.
 */
package com.velvoro.life.selfielife.login.countryView.model;

import com.google.gson.annotations.SerializedName;

public class countryDataHolder
{
    @SerializedName("country_id")
    String countryId;
    @SerializedName("country_name")
    String countryName;
    @SerializedName("country_prefix")
    String countryPrefix;
    /**
     * The JSON key country_code is stored here, but it is reached through getCountryCodeString and
     * setCountryCodeString, not a getCountryCode pair.
     */
    @SerializedName("country_code")
    String countryCode;
    /**
     * The length limits are strings, so a caller must parse them into numbers before comparing a
     * phone number's length against them.
     */
    @SerializedName("min_mobile_number")
    String minMobileNumber;
    @SerializedName("max_mobile_number")
    String maxMobileNumber;
    @SerializedName("status")
    String status;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryPrefix() {
        return countryPrefix;
    }

    public void setCountryPrefix(String countryPrefix) {
        this.countryPrefix = countryPrefix;
    }

    public String getCountryCodeString() {
        return countryCode;
    }

    public void setCountryCodeString(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMinMobileNumber() {
        return minMobileNumber;
    }

    public void setMinMobileNumber(String minMobileNumber) {
        this.minMobileNumber = minMobileNumber;
    }

    public String getMaxMobileNumber() {
        return maxMobileNumber;
    }

    public void setMaxMobileNumber(String maxMobileNumber) {
        this.maxMobileNumber = maxMobileNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
