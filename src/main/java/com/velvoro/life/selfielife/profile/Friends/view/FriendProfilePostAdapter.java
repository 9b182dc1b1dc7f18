/*
 * Binds each post of a friend's profile to a thumbnail cell, which shows the post's first media
 * thumbnail and a tap target that opens the post full screen. The image is loaded with Glide from
 * a fixed media base URL followed by the friend name and the thumbnail path, and a video tag is
 * shown when that path contains "post_video". The adapter keeps the list it is given rather than a
 * copy, so the owner must notify it after changing that list.
 */
package com.velvoro.life.selfielife.profile.Friends.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;
import com.velvoro.life.selfielife.profile.Friends.model.FriendProfilePostDataHolder;

import java.util.List;

/**
 * This will be used for showing a friend's posts in their profile
 */
public class FriendProfilePostAdapter extends RecyclerView.Adapter<FriendProfilePostAdapter.MyViewHolder>
{
    private static final String TAG = FriendProfilePostAdapter.class.getSimpleName();
    private Context context;
    private List<FriendProfilePostDataHolder> postList;
    private String friendName;
    /**
     * friendName becomes part of every image URL, so it must match the name used in the media
     * paths.
     */
    public FriendProfilePostAdapter(Context context, List<FriendProfilePostDataHolder> postList,String friendName) {
        this.context = context;
        this.friendName=friendName;
        this.postList = postList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_friend_profile_photo, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If inflation throws, itemView stays null and is passed to the holder as is.
        return new FriendProfilePostAdapter.MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw, so callers pass an empty list rather than null.
        return postList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            //current post
            final FriendProfilePostDataHolder post = postList.get(position);
            //user id of userProfile
            final String current_userId=post.getUserId();
            //current PostId of post
            final String current_postId =post.getPostId();
            // A null thumbnail list shows the default picture instead of an image.
            List<String> concat = post.getPostMediaThumb();
            if (concat == null) {
                // Clearing the Glide request matters because holders are recycled: a load still
                // pending for the post this holder showed before could otherwise replace the
                // default picture.
                Glide.with(context).clear(holder.friendPostImageView);
                holder.Video_Tag.setVisibility(View.GONE);
                holder.friendPostImageView.setImageResource(R.drawable.ic_profile_picture);
            }
            // Each pass reads element 0, so with a list like ["a.jpg", "b.jpg"] the cell always
            // shows a.jpg; an empty list sets nothing here, and the holder keeps whatever image
            // and tag it showed before.
            for (int i = 0; concat != null && i < concat.size(); i++) {
                try {
                    String mThumb = "" + concat.get(0);
                    if (post.getPostMediaThumb() == null) {
                        holder.friendPostImageView.setImageResource(R.drawable.ic_profile_picture);
                    } else {
                        try {
                            // The tag must be hidden explicitly for non-video posts, since the
                            // recycled holder may still show it from a video post.
                            if (mThumb.contains("post_video")) {
                                holder.Video_Tag.setVisibility(View.VISIBLE);
                            } else {
                                holder.Video_Tag.setVisibility(View.GONE);
                            }
                            // The placeholder shows until the thumbnail arrives.
                            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_blur_image))
                                    .load("https://media-host.example/media/" + friendName + "/" + mThumb)
                                    .into(holder.friendPostImageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Post and user ids and the position are captured at bind time; rebinding the holder
            // replaces this listener with one for the new post.
            holder.friendPostImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //fragment for full screen single post
                    SinglePostFullScreenFragment singlePostFullScreenFragment = new SinglePostFullScreenFragment();
                    Bundle bundleLoadFullPhoto = new Bundle();
                    //sending UserID
                    bundleLoadFullPhoto.putString("profile_user_id", current_userId );
                    //sending PostId to FullScreen Fragment
                    bundleLoadFullPhoto.putString("postId", current_postId);
                    // The position goes as a string, together with flag "1" telling the
                    // full-screen fragment which screen opened it.
                    bundleLoadFullPhoto.putString("position",String.valueOf(position));
                    //using for flag to check which fragment is using this postFullScreen
                    bundleLoadFullPhoto.putString(Constants.FLAG, "1");
                    //putting the bundle in to the post fragment
                    singlePostFullScreenFragment.setArguments(bundleLoadFullPhoto);
                    // The context must be a FragmentActivity, because of this cast, and its layout
                    // must contain R.id.frame_layout.
                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, singlePostFullScreenFragment, singlePostFullScreenFragment.getTag());
                    // Added to the back stack so that back returns to the profile grid.
                    fragmentTransaction.addToBackStack(singlePostFullScreenFragment.getTag());
                    fragmentTransaction.commit();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the cell's views; the adapter sets only the post image and the video tag.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView friendPostImageView;
        ImageButton videoCameraImageButton;
        ImageButton multiplePhotoImageView;
        ImageView Video_Tag;

        public MyViewHolder(View view) {
            super(view);
            try {
                videoCameraImageButton =view.findViewById(R.id.iv_ProfilePhoto_video_camera);
                multiplePhotoImageView=view.findViewById(R.id.iv_ProfilePhoto_multiple_image);
                friendPostImageView =view.findViewById(R.id.iv_ProfilePhoto_Profile_Picture);
                Video_Tag=view.findViewById(R.id.profile_video_tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
