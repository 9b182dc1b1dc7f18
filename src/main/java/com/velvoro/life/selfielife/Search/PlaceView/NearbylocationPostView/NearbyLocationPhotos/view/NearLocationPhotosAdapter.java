/*
 * Binds nearby-location photo posts to grid cells and opens a full-screen single-post view when a
 * preview is tapped. onBindViewHolder reads each NearLocationPhotosDataHolder, loads the image
 * with Glide only when the media type ends in a listed extension, and marks video posts with a tag
 * icon. A tap puts the post id, owner id and position into a Bundle for a
 * SinglePostFullScreenFragment and hands it to NearbyLocationActivity.addFragment; from any other
 * host context nothing opens.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view.NearbyLocationActivity;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.model.NearLocationPhotosDataHolder;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;

import java.util.List;

public class NearLocationPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = NearLocationPhotosAdapter.class.getSimpleName();
    /**
     * The same list object the fragment appends to, so notifyDataSetChanged on the fragment side
     * is enough to show new rows.
     */
    private List<NearLocationPhotosDataHolder> list;
    private Context context;
    /**
     * Overwritten from saved preferences on every bind.
     */
    String str_myUser_Id, str_myUser_name;
    public NearLocationPhotosAdapter(Context context, List<NearLocationPhotosDataHolder> photosLocationFragment) {
        super();
        this.context = context;
        this.list = photosLocationFragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_post_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // The cast holds because onCreateViewHolder only returns MyViewHolder.
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            NearLocationPhotosDataHolder myPost = list.get(position);
            final String post_id = myPost.getPostId();
            final String user_id  = myPost.getUserId();
            String username = myPost.getUserName();
            String type = myPost.getPostMediaType();
            String attachment = myPost.getPostMedia();
            str_myUser_Id = MyConfiguration.getPreferences(context, "profile_user_id");
            str_myUser_name = MyConfiguration.getPreferences(context, "profile_user_name");
            // Takes the text after the last dot, or the whole string if there is none; for
            // example, "photo.JPG" gives "JPG", which matches case-insensitively below. A null
            // type throws, the exception is caught below, and the cell is left without an image or
            // click listener.
            String extension = type.substring(type.lastIndexOf(".") + 1);

            // With any other extension no image is loaded, but the click listener is still
            // attached.
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("mp4")) {

                // The tag is set in both branches because recycled holders keep the visibility
                // from the post they showed before.
                if (attachment.contains("post_video")) {
                    ((MyViewHolder) holder).ivVideoTag.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).ivVideoTag.setVisibility(View.GONE);
                }
                // The image path is built from the owner's username and the post_media file name.
                Glide.with(context).load("https://api.photoapp.example/media/" + username + "/" +attachment).into(((MyViewHolder) holder).ivPreview);
            }

            myViewHolder.ivPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time and sent as a String.
                    SavePostfragmentJump(post_id, user_id, String.valueOf(position));
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the cell's preview image, video tag and camera button so binding does not call
     * findViewById again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPreview,ivPreviewImage,ivPreviewVideo,ivVideoTag;
        public ImageButton videoCameraImageButton;

        public MyViewHolder(View view) {
            super(view);
            try {
                ivPreview = (ImageView) view.findViewById(R.id.post_list_imageView);
                ivVideoTag = (ImageView) view.findViewById(R.id.video_tag);
                videoCameraImageButton = (ImageButton) view.findViewById(R.id.iv_LikePost_video_camera);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    //--Start Fragment Single Post LEngth jump---
    private void SavePostfragmentJump(String post_id_s, String user_id, String position_temp){
        try {
            SinglePostFullScreenFragment newFragment = new SinglePostFullScreenFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profile_user_id",user_id);
            bundle.putString("postId", post_id_s);
            bundle.putString("position", position_temp);
            bundle.putString(Constants.FLAG,"1");
            newFragment.setArguments(bundle);
            switchContent(newFragment);
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * If the context is null or is not a NearbyLocationActivity, this returns without opening
     * anything.
     */
    private void switchContent(SinglePostFullScreenFragment newFragment) {
        try {
            if (context == null)
                return;
            if (context instanceof NearbyLocationActivity) {
                NearbyLocationActivity nearbyLocationActivity = (NearbyLocationActivity) context;
                // TAG, this adapter's class name, is passed along with the fragment.
                nearbyLocationActivity.addFragment(newFragment, true, TAG);
            }
        }catch (Exception ex){ex.printStackTrace();}
    }
}
