/*
 * Binds each post in a supplied list to one grid cell that shows a Glide-loaded thumbnail and a
 * video badge, and that opens SinglePostFullScreenFragment for the post when tapped. The adapter
 * keeps the caller's list object itself, not a copy, so getItemCount and onBindViewHolder always
 * read its current contents, and the owner only has to notify the adapter after changing that
 * list. The list kind and user name given at construction pick the media folder for every
 * thumbnail and are passed on to the full-screen screen.
 */
package com.velvoro.life.selfielife.profile.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.velvoro.life.selfielife.profile.model.PostListDataHolder;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.MyViewHolder> {

    private static final String TAG = PostListAdapter.class.getSimpleName();
    /**
     * Used for Glide requests and, in the click handler, cast to FragmentActivity to reach its
     * fragment manager, so it must be a FragmentActivity.
     */
    private Context context;
    private List<PostListDataHolder> photoList;

    private List<PostListDataHolder> imageList = new ArrayList<>();
    private List<PostListDataHolder> videoList = new ArrayList<>();
    private String flagCheck;

    /**
     * When this equals "User" (ignoring case), each post's own username goes into the media path;
     * any other value is used as the folder for every post.
     */
    private String friendName;

    PostListAdapter(Context ctx, List<PostListDataHolder> list, String flag, String userName) {
        context = ctx;
        photoList = list;
        flagCheck = flag;
        friendName = userName;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = null;
        try {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_post_list, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {

            final PostListDataHolder current = photoList.get(position);
            // Example: friendName "User" and a post by "ann" gives "ann"; friendName "bob" gives
            // "bob" for every row.
            final String userName = (friendName.equalsIgnoreCase("User")) ? current.getUsername() : friendName;
            List<String> list = current.getPostMediaThumb();
            // The null check is in the loop condition, so a post without thumbnails leaves a
            // recycled cell's previous picture and badge in place. Each accepted thumbnail loads
            // into the same ImageView, so the last one in the list decides what is shown.
            for (int i = 0; list != null && i < list.size(); i++) {
                try {
                    // Concatenating with "" turns a null entry into the text "null", which then
                    // fails the extension test instead of throwing.
                    String extension = "" + list.get(i);
                    // lastIndexOf gives -1 when there is no dot, so the whole name is compared;
                    // "p/post_video_7.mp4" gives "mp4".
                    String url = extension.substring(extension.lastIndexOf(".") + 1);
                    Log.d(TAG, "extension : " + extension);
                    if (url.equalsIgnoreCase("jpg") || url.equalsIgnoreCase("jpeg") ||
                            url.equalsIgnoreCase("png") || url.equalsIgnoreCase("gif") || url.equalsIgnoreCase("mp4")) {

                        // The badge depends on the "post_video" marker in the name, not on the
                        // extension, so an mp4 name without the marker shows no badge.
                        if (extension.contains("post_video")) {
                            holder.VideoTag.setVisibility(View.VISIBLE);
                        } else {
                            holder.VideoTag.setVisibility(View.GONE);
                        }

                        // The path is a fixed media root, then the chosen user name, then the
                        // thumbnail name as stored; the blur placeholder shows until the load
                        // completes.
                        Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.ic_blur_image))
                                .load("https://api.photoapp.example/media/" + userName + "/" + list.get(i))
                                .into(holder.SquareImageView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // current and position are captured when the row is bound; position is sent as text
            // under "position".
            holder.SquareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SinglePostFullScreenFragment fullScreenFragment = new SinglePostFullScreenFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("profile_user_id", current.getUserId());
                    bundle.putString("postId", current.getPostId());
                    bundle.putString("position", String.valueOf(position));
                    // FLAG is always "1" here, while CONSTANT carries the list kind given to the
                    // adapter.
                    bundle.putString(Constants.FLAG, "1");
                    bundle.putString(Constants.CONSTANT, flagCheck);
                    fullScreenFragment.setArguments(bundle);
                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Replaces whatever is in frame_layout and records the transaction on the back
                    // stack, so Back returns to the grid.
                    fragmentTransaction.replace(R.id.frame_layout, fullScreenFragment, fullScreenFragment.getTag());
                    fragmentTransaction.addToBackStack(fullScreenFragment.getTag());
                    fragmentTransaction.commit();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up its three views by id once per inflated row, so binding never calls findViewById
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView SquareImageView, VideoTag;
        public ImageButton videoCameraImageButton;

        public MyViewHolder(View view) {
            super(view);
            try {
                videoCameraImageButton = view.findViewById(R.id.iv_LikePost_video_camera);

                SquareImageView = view.findViewById(R.id.post_list_imageView);
                VideoTag = view.findViewById(R.id.video_tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
