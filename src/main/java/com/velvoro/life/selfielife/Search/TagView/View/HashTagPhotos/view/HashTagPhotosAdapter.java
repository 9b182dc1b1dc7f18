/*
 * Shows a list of hashtag photo records as RecyclerView cells with a thumbnail and an optional
 * video badge, and opens a full-screen single-post fragment when a thumbnail is tapped.
 * onCreateViewHolder inflates each cell and onBindViewHolder reads one record and loads its image
 * with Glide. A tap goes through SavePostfragmentJump to switchContent, which chooses how to show
 * the fragment from the type of the adapter's context.
 */
package com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.model.HashtagPhotosDataHolder;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;

import java.util.List;

public class HashTagPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = HashTagPhotosAdapter.class.getSimpleName();
    /**
     * Held by reference, not copied; getItemCount reads its size directly, so it must not be null.
     */
    private List<HashtagPhotosDataHolder> list;
    /**
     * Both are read again from stored preferences on every bind.
     */
    String str_myUser_Id, str_myUser_name;
    /**
     * Serves both as the Glide load context and, in switchContent, as the test for which activity
     * hosts the opened fragment.
     */
    private Context context;


    public HashTagPhotosAdapter(Context context, List<HashtagPhotosDataHolder> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because the RecyclerView attaches the cell itself.
        View view = inflater.inflate(R.layout.container_post_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Any exception while binding, such as a null media type, is printed and ends binding for
        // that cell only.
        try {

            MyViewHolder myViewHolder = (MyViewHolder)holder;

            HashtagPhotosDataHolder nearLocationPhotosDataHolder = list.get(position);

            final String post_id = nearLocationPhotosDataHolder.getPostId();

            final String user_id = nearLocationPhotosDataHolder.getUserId();

            final String userName = nearLocationPhotosDataHolder.getUserName();

            final  String postMediaType = nearLocationPhotosDataHolder.getPostMediaType();

            final String postMedia = nearLocationPhotosDataHolder.getPostMedia();

            str_myUser_Id = MyConfiguration.getPreferences(context, "profile_user_id");
            str_myUser_name = MyConfiguration.getPreferences(context, "profile_user_name");

            // Takes the text after the last dot, so "photo.JPG" gives "JPG", which matches because
            // the comparison ignores case; with no dot, lastIndexOf returns -1 and the whole
            // string is used.
            String ext = postMediaType.substring(postMediaType.lastIndexOf(".") + 1);
            if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")
                    || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("mp4")) {
                // The badge depends only on the media name containing "post_video", not on the
                // extension.
                if (postMedia.contains("post_video")) {
                    ((MyViewHolder) holder).ivVideoTag.setVisibility(View.VISIBLE);

                } else {
                     ((MyViewHolder) holder).ivVideoTag.setVisibility(View.GONE);
                }
                // Only runs for the listed extensions; the image path is built from the poster's
                // user name followed by the media name.
                Glide
                        .with(context)
                        .load("https://api.media-host.example/media/" + userName+"/" + postMedia)
                        .into(((MyViewHolder) holder).ivPreview);
            }

            myViewHolder.ivPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final value captured at bind time, not a position looked up
                    // at click time.
                    SavePostfragmentJump(post_id,user_id,String.valueOf(position));
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Of its views, only ivPreview, ivVideoTag and videoCameraImageButton are looked up in the
     * constructor.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPreviewImage;
        private ImageView ivPreviewVideo;
        private ImageView ivPreview;
        public ImageButton videoCameraImageButton;
        private ImageView ivVideoTag;


        public MyViewHolder(View itemView) {
            super(itemView);
            try {

                ivPreview = (ImageView) itemView.findViewById(R.id.post_list_imageView);
                ivVideoTag = (ImageView) itemView.findViewById(R.id.video_tag);
                videoCameraImageButton = (ImageButton) itemView.findViewById(R.id.iv_LikePost_video_camera);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The bundle's position and feed values come from static fields on HashtagPhotosFragment,
     * while the user and post ids come from the tapped record; FLAG is always set to "1".
     */
    private void SavePostfragmentJump(String Post_id, String user_id, String s) {
        try{
            SinglePostFullScreenFragment singlePostFullScreenFragment = new SinglePostFullScreenFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profile_user_id",user_id);
            bundle.putString("postId", Post_id);
            bundle.putString("position",HashtagPhotosFragment.AdapterPos);
            bundle.putString("feed",HashtagPhotosFragment.homeFeed);
            bundle.putString(Constants.FLAG,"1");
            singlePostFullScreenFragment.setArguments(bundle);
            switchContent(singlePostFullScreenFragment);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns silently on a null context; the two type checks are independent, so a context that
     * is neither activity shows nothing. UniversalSearchActivity is reached through its static
     * addFragment, passing true and this adapter's TAG.
     */
    private void switchContent(SinglePostFullScreenFragment singlePostFullScreenFragment) {
        try {
            if (context == null) {
                return;
            }
            Log.d(TAG, "Context Data  =" + context);
            if (context instanceof UniversalSearchActivity) {
                UniversalSearchActivity.addFragment(singlePostFullScreenFragment, true, TAG);
            }
            if (context instanceof BottomNavigationActivity) {
                BottomNavigationActivity mainActivity =(BottomNavigationActivity) context;
                mainActivity.switchContent(R.id.frame_layout, singlePostFullScreenFragment);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
