/*
 * Shows a short strip of a profile's posts, with a view-all button on the last cell that reports
 * taps to a callback the caller supplies. The Flag string picks the mode: "No_Data" turns every
 * cell into just the button, "User" loads images under the user name saved in preferences, and any
 * other value is used directly as the user name in the media path. RecyclerView inflates each cell
 * once in onCreateViewHolder and refills it in onBindViewHolder from the posts list passed to the
 * constructor.
 */
package com.velvoro.life.selfielife.profile.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.model.ProfilePhotoLiteDataHolder;

import java.util.List;

public class ProfilePhotoLiteAdapter extends RecyclerView.Adapter<ProfilePhotoLiteAdapter.MyViewHolder> {
    private static final String TAG = ProfilePhotoLiteAdapter.class.getSimpleName();
    private Context context;
    private List<ProfilePhotoLiteDataHolder> photos;
    /**
     * Must not be null, because onBindViewHolder calls equalsIgnoreCase on it for every cell; the
     * mode match ignores case.
     */
    String Flag;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImageView;
        public TextView profileButton;
        public ImageView VideoTag;
        public MyViewHolder(final View view) {
            super(view);
            try {
                profileImageView = (ImageView) view.findViewById(R.id.post_imageView);
                profileButton = (TextView) view.findViewById(R.id.post_viewAll);
                VideoTag = (ImageView) view.findViewById(R.id.video_tag);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Static, so all instances share it: each constructor call replaces it, and every adapter's
     * buttons invoke whichever listener was set last.
     */
    static onviewall listener ;
    public ProfilePhotoLiteAdapter(Context context, List<ProfilePhotoLiteDataHolder> photos ,onviewall listener1, String Flag) {
        this.context=context;
        this.photos= photos;
        this.listener = listener1;
        this.Flag = Flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_my_photo_lite, parent, false);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return new MyViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // In this mode every cell, not only the last, hides its image and shows the button, and
        // the count still comes from photos.size(), so an empty list shows nothing.
        if(Flag.equalsIgnoreCase("No_Data")){
            Log.d(TAG,"FLag : " +Flag );
            holder.profileImageView.setVisibility(View.GONE);
            holder.profileButton.setVisibility(View.VISIBLE);
            holder.profileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnViewAllClick();
                }
            });

        }else {

            ProfilePhotoLiteDataHolder my_post = photos.get(position);
            Log.d(TAG, "Friend Post List  : "+photos.get(position));
            List<String> imgLINk = my_post.getImgURL();
            my_post.getUserName();
            // The loop runs once per image name, but each pass reads only the first entry, so a
            // post with several images shows its first one; a null or empty list leaves the cell's
            // image and video tag as they were last bound.
            for (int i = 0; imgLINk != null && imgLINk.size() > i; i++)
                try {
                    Log.d(TAG, "imgLINK  : "+imgLINk.size());
                    String imageName =""+imgLINk.get(0);
                    if (my_post.getImgURL() == null) {
                        holder.profileImageView.setVisibility(View.GONE);
                    } else {
                        try{
                            // A file name containing post_video marks the post as a video and
                            // shows the overlay tag; the tag is hidden otherwise because a
                            // recycled cell keeps the previous post's visibility.
                            if (imageName.contains("post_video")) {
                                holder.VideoTag.setVisibility(View.VISIBLE);
                            }else {
                                holder.VideoTag.setVisibility(View.GONE);
                            }
                            if(Flag.equalsIgnoreCase("User")){
                                final String url = "https://api.photoapp.example/media/" + MyConfiguration.getPreferences(context,"profile_user_name") + "/" + imageName;

                                Glide.with(context).load(url).into(holder.profileImageView);
                            }else {
                                // Here Flag itself is the user name segment, e.g. Flag u1 with
                                // image p.jpg loads .../media/u1/p.jpg.
                                final String url = "https://api.photoapp.example/media/" + Flag + "/" + imageName;
                                Glide.with(context).load(url).into(holder.profileImageView);
                            }

                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            Log.d(TAG,"Adapter Position : "+ position);
            // Only the final position shows the button: with five posts, positions 0 to 3 hide it
            // and position 4 (size minus one) shows it and wires its click to the listener.
            if(position < photos.size() - 1) {
                holder.profileButton.setVisibility(View.GONE);
            }else if(position == photos.size() - 1){
                holder.profileButton.setVisibility(View.VISIBLE);
                holder.profileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnViewAllClick();
                    }
                });
            }
        }
    }

    /**
     * Callback the host implements to react when a view-all button is tapped.
     */
    public interface onviewall{
        void OnViewAllClick();
    }

}
