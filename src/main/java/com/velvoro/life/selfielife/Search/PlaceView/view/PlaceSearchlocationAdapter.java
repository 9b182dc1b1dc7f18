/*
 * Shows place or city search results, with two modes chosen by constantFlag. With "1", row icons
 * show a city and a tap hands the name and id to the citySelectedListner. Any other value,
 * including null, shows a location icon. A tap then opens NearbyLocationActivity, calls the
 * holder's controller with the location id and type, and logs an analytics event.
 */
package com.velvoro.life.selfielife.Search.PlaceView.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view.NearbyLocationActivity;
import com.velvoro.life.selfielife.Search.PlaceView.controller.PlaceViewController;
import com.velvoro.life.selfielife.Search.PlaceView.model.PlaceLocationDataHolder;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;

import java.util.HashMap;
import java.util.List;

public class PlaceSearchlocationAdapter extends RecyclerView.Adapter<PlaceSearchlocationAdapter.MyViewHolder> {
    private List<PlaceLocationDataHolder> places;
    private Context context;
    private static final String TAG = PlaceSearchlocationAdapter.class.getSimpleName();
    /**
     * The value "1" selects city-picker mode; it is read both when holders are created and when
     * rows are clicked.
     */
    public String constantFlag;
    /**
     * Receives the picked city in "1" mode.
     */
    citySelectedListner listner;

    /**
     * An inner, non-static class, so it can read the adapter's context and constantFlag.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_ProfileFriend_Name;
        ImageView locaionImageView;
        PlaceViewController placeViewController;

        public MyViewHolder(View view) {
            super(view);
            try {
                // Each holder gets its own controller, which the click handler later uses to send
                // the selected location id and type.
                placeViewController = new PlaceViewController(this, context);
                tv_ProfileFriend_Name = (TextView) view.findViewById(R.id.tv_ProfileFriend_Name);
                locaionImageView = (ImageView) view.findViewById(R.id.location_image);
                // The icon is fixed once when the holder is created, not on each bind; this works
                // because constantFlag is set in the constructor.
                if ("1".equalsIgnoreCase(constantFlag)) {
                    locaionImageView.setImageResource(R.drawable.ic_city_icon_svg);
                } else {
                    locaionImageView.setImageResource(R.drawable.ic_location);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the fragment to receive the chosen city's display name and id.
     */
    public interface citySelectedListner {
        void selectedCity(String locationName, String locationId);
    }

    public PlaceSearchlocationAdapter(Context context, List<PlaceLocationDataHolder> places, String constantFlag, citySelectedListner listner) {
        try {
            this.context = context;
            this.places = places;
            this.constantFlag = constantFlag;
            this.listner = listner;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PlaceSearchlocationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.container_recent_location, parent, false);

        return new PlaceSearchlocationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PlaceSearchlocationAdapter.MyViewHolder holder, final int position) {
        try {
            // The name, id and type are captured per row, so each click uses the entry that was
            // bound to it.
            final PlaceLocationDataHolder placeLocationDataHolder = places.get(position);
            final String location = placeLocationDataHolder.getSearch_location();
            final String location_id = placeLocationDataHolder.getLocation_id();
            final String location_type = placeLocationDataHolder.getLocation_type();
            Log.d(TAG, "FLAG LOCATION : " + constantFlag);
            holder.tv_ProfileFriend_Name.setText(placeLocationDataHolder.getSearch_location());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In city-picker mode only the listener is called; no activity is started and
                    // nothing is logged.
                    if ("1".equals(constantFlag)) {
                        listner.selectedCity(location, location_id);
                    } else {
                        // Otherwise the nearby screen opens with the same extras the recent-list
                        // adapter uses.
                        Intent intent = new Intent(context, NearbyLocationActivity.class);
                        intent.putExtra("PageLocation", "NearLocation");
                        intent.putExtra("LocationSearch", location);
                        context.startActivity(intent);
                        // Passes the location id and type to the holder's controller after the
                        // activity starts.
                        holder.placeViewController.PlaceSearchLocationApi(location_id, location_type);
                        // The analytics event records the stored user name, a click marker and the
                        // chosen location name.
                        HashMap<String, String> mNearRecentLocationMap = new HashMap<>();
                        mNearRecentLocationMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                        mNearRecentLocationMap.put(AgileConstants.PARAMS_RECENT_NEAR_LOCATION, AgileConstants.NEAR_RECENT_LOCATION_CLICK);
                        mNearRecentLocationMap.put(AgileConstants.NEAR_RECENT_LOCATION_NAME, location);
                        Util.AgileLog(mNearRecentLocationMap, AgileConstants.EVENT_RECENT_NEAR_LOCATION);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The live size of the list that the fragment shares with this adapter.
        return places.size();
    }
}
