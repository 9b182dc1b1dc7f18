/*
 * Shows recent search locations as rows holding just the location name, reading straight from the
 * list passed in. Tapping a row opens NearbyLocationActivity with that name as an extra.
 */
package com.velvoro.life.selfielife.Search.PlaceView.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view.NearbyLocationActivity;
import com.velvoro.life.selfielife.Search.PlaceView.model.PlaceLocationDataHolder;

import java.util.List;

public class PlaceRecentSearchLocationAdapter extends RecyclerView.Adapter<PlaceRecentSearchLocationAdapter.MyViewHolder> {
    /**
     * This is the caller's list itself, so changes the caller makes appear after a notify.
     */
    private List<PlaceLocationDataHolder> placeRecentLocationDataHolders;
    private Context context;
    private static final String TAG = PlaceRecentSearchLocationAdapter.class.getSimpleName();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_ProfileFriend_Name;

        public MyViewHolder(View view) {
            super(view);
            try {
                tv_ProfileFriend_Name = (TextView) view.findViewById(R.id.tv_ProfileFriend_Name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context is kept so that row taps can start an activity.
     */
    public PlaceRecentSearchLocationAdapter(Context context, List<PlaceLocationDataHolder> places) {
        try {
            this.context = context;
            this.placeRecentLocationDataHolders = places;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PlaceRecentSearchLocationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.container_recent_location, parent, false);

        return new PlaceRecentSearchLocationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PlaceRecentSearchLocationAdapter.MyViewHolder holder, final int position) {
        try {
            // The location name is captured per row, so each click listener opens the entry that
            // was bound to it.
            final PlaceLocationDataHolder placeLocationDataHolder = placeRecentLocationDataHolders.get(position);
            final String location = placeLocationDataHolder.getSearch_location();
            holder.tv_ProfileFriend_Name.setText(placeLocationDataHolder.getSearch_location());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NearbyLocationActivity.class);
                    // These extras tell the nearby screen which page mode to use and which
                    // location to show.
                    intent.putExtra("PageLocation", "NearLocation");
                    intent.putExtra("LocationSearch", location);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The current size of the shared list, read live on each call.
        return placeRecentLocationDataHolders.size();
    }
}
