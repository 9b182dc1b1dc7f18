/*
 * Shows each place as a one-line text row in the search results and reports a tapped row's place
 * text to the callback given at construction. It reads straight from the list it receives. Its
 * owner adds items to that list and calls notifyDataSetChanged to refresh the rows.
 */
package com.velvoro.life.selfielife.AddContent.AddPostLocation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.model.PlaceLocationDataHolder;

import java.util.List;

public class Post_location_Adapter extends RecyclerView.Adapter<Post_location_Adapter.MyViewHolder> {
    private static final String TAG = Post_location_Adapter.class.getSimpleName();
    private CallBackAddLocation callBackAddLocation;
    private List<PlaceLocationDataHolder> places;
    private Context context;

    public Post_location_Adapter(Context context, List<PlaceLocationDataHolder> places, CallBackAddLocation callBackAddLocation) {
        this.context = context;
        this.places = places;
        this.callBackAddLocation = callBackAddLocation;
    }

    @Override
    public Post_location_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_recent_location, parent, false);
        return new Post_location_Adapter.MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size, so it reflects items appended
        // after construction.
        return places.size();
    }

    @Override
    public void onBindViewHolder(Post_location_Adapter.MyViewHolder holder, int position) {
        try {
            final PlaceLocationDataHolder placeLocation = places.get(position);
            // Kept in a final local so the click listener below can use it. Each bind replaces the
            // listener, so a recycled row reports the place it currently shows.
            final String location = placeLocation.getSearch_location();

            holder.tv_ProfileFriend_Name.setText(placeLocation.getSearch_location());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBackAddLocation.onCallBackAddLocation(location);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's text view once when the row is created, so binding does not repeat the
     * lookup.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_ProfileFriend_Name;

        public MyViewHolder(View view) {
            super(view);
            try {
                tv_ProfileFriend_Name = view.findViewById(R.id.tv_ProfileFriend_Name);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface CallBackAddLocation {
        //receives the text of the location the user tapped
        void onCallBackAddLocation(String message);
    }
}
