/*
 * Shows one row per NearbyLocationDataHolder with the place's search name and a fixed location
 * icon. It keeps the caller's list by reference, so rows added by the caller appear after
 * notifyDataSetChanged. Tapping a row builds a NearbyPostLocationFragment for that place and hands
 * it to the host NearbyLocationActivity. That hand-off happens only when the adapter's Context is
 * that activity.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.model.NearbyLocationDataHolder;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.view.NearbyPostLocationFragment;

import java.util.List;

public class NearbyLocationAdapter extends RecyclerView.Adapter<NearbyLocationAdapter.MyViewHolder> {
    private static final String TAG = "NearbyLocationAdapter";
    /**
     * The same list object the caller passes in; the adapter never copies or changes it.
     */
    private List<com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.model.NearbyLocationDataHolder> nearbyLocationList;
    private Context context;

    public NearbyLocationAdapter(Context context, List<NearbyLocationDataHolder> nearbyLocationList) {
        try{
            this.context = context;
            this.nearbyLocationList = nearbyLocationList;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public NearbyLocationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_recent_location, parent, false);
        return new NearbyLocationAdapter.MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared list, so it changes whenever the caller
        // adds to or clears that list.
        return nearbyLocationList.size();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<NearbyLocationDataHolder> getHideFriendList() {
        return nearbyLocationList;
    }

    @Override
    public void onBindViewHolder(NearbyLocationAdapter.MyViewHolder holder, final int position) {
        try{
            // Reads the holder at the bound position; the row text and the click target both come
            // from getSearch_location.
            final NearbyLocationDataHolder nearbyLocationDataHolder = nearbyLocationList.get(position);
            String locationSearch= nearbyLocationDataHolder.getSearch_location();
            String locationId = nearbyLocationDataHolder.getLocation_id();
            final String locationType = nearbyLocationDataHolder.getLocation_type();
            holder.tv_ProfileFriend_Name.setText(nearbyLocationDataHolder.getSearch_location());

            // A new listener is set on each bind, so a recycled row always opens the place it
            // shows now, not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nearbyPostLocationJump(locationSearch);
                }
            });
        }catch (Exception exception){
            exception.printStackTrace();
        }


    }

    /**
     * Builds the same argument bundle that NearbyLocationActivity builds for its post-list branch,
     * so both paths open an identical screen.
     */
    private void nearbyPostLocationJump(String locationSearch) {
        try {
            NearbyPostLocationFragment fragment = new NearbyPostLocationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LocationSearch", locationSearch);
            bundle.putString("PageLocation","NearLocation");
            fragment.setArguments(bundle);
            // The new fragment goes onto the back stack with this adapter's TAG, so back returns
            // to the list.
            nearbyPostLocationSwitchContent(R.id.frame_layout, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void nearbyPostLocationSwitchContent(int id, Fragment fragment) {
        try {
            // Without a Context there is no host to switch fragments in, so the tap does nothing.
            if (context == null)
                return;
            // Any other host Context silently ignores the tap.
            if (context instanceof NearbyLocationActivity) {
                NearbyLocationActivity nearbyLocationActivity = (NearbyLocationActivity) context;
                nearbyLocationActivity.addFragment(fragment, true, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Looks up the row's views once when a row view is created, so rebinding a recycled row does
     * not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_ProfileFriend_Name;
        ImageView location;

        public MyViewHolder(View view) {
            super(view);
            try{
                tv_ProfileFriend_Name = (TextView) view.findViewById(R.id.tv_ProfileFriend_Name);
                location = (ImageView) view.findViewById(R.id.location_image) ;
                // The icon never differs between rows, so it is set once per holder rather than on
                // each bind.
                location.setImageResource(R.drawable.ic_location_fill);

            }catch (Exception exception){
                exception.printStackTrace();
            }

        }
    }
}
