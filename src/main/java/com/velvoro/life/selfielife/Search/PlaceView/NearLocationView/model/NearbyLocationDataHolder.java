/*
 * Gson model for one nearby-location search result: the shown location text, its id and its type,
 * read from the search_location, location_id and location_type keys.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.model;

import com.google.gson.annotations.SerializedName;

public class NearbyLocationDataHolder {
    @SerializedName("search_location")
    private String search_location;

    @SerializedName("location_id")
    private String location_id;

    @SerializedName("location_type")
    private String location_type;

    public String getSearch_location() {
        return search_location;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_type() {
        return location_type;
    }
}
