/*
 * Lists AccountFriendDataHolder records as people to tag, each row showing a username and a
 * circular profile picture. onBindViewHolder builds the picture address from the username and the
 * stored image file name and loads it with Glide, falling back to a default user icon when there
 * is no image name. Tapping a row's name area passes that username to the HomeAdapterListener
 * supplied at construction. The inflater and context set in the constructor are shared by every
 * row, and binding casts each holder to MyHolder, which is the only holder type onCreateViewHolder
 * creates.
 */
package com.velvoro.life.selfielife.AddContent.Camera.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;

import java.util.List;

public class TagFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list held by reference; getItemCount and onBindViewHolder read it directly.
     */
    List<AccountFriendDataHolder> data;
    /**
     * Created once from the constructor context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    private HomeAdapterListener listener;
    private Context context;
    /**
     * Editor for the private DevicePref preferences, reassigned each time a MyHolder is
     * constructed.
     */
    SharedPreferences.Editor DeviceEditor;
    private String str_friendName, str_friendUser_Id;
    private static final String TAG = "TagFriendAdapter";
    String RecentSearchDisable;


    public interface HomeAdapterListener {
        void onTagFriendName(String taggedName);
    }

    public TagFriendAdapter(Context ctx, List<AccountFriendDataHolder> data, HomeAdapterListener listener) {

        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        View view = inflater.inflate(R.layout.container_tag_people, parent, false);
        // viewType is ignored, so every row gets a MyHolder and the cast in onBindViewHolder
        // holds.
        MyHolder holder = new MyHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        final AccountFriendDataHolder friendDataHolder = data.get(position);
        String user_id = friendDataHolder.getUser_id();
        String countryValue = friendDataHolder.getName();
        final String userName = friendDataHolder.getUsername();
        String userImage = friendDataHolder.getImageurl();
        String from_user_id = friendDataHolder.getFrom_user_id();
        String from_follower_status = friendDataHolder.getFrom_follower_status();
        String to_follower_status = friendDataHolder.getTo_follower_status();
        String update_record = friendDataHolder.getUpdate_record();


        // The row text is the username, not the display name.
        myHolder.suggestedFriendUserName.setText(friendDataHolder.getUsername());


        // Joins the base media path, the username and the image file name; username ana and image
        // p.jpg give a path ending in ana/p.jpg. It is built before the empty check, but it is
        // only loaded when the image name is non-empty.
        String SuggestedFriendImageUrl = "https://api.photo-share.example/media/" + userName + "/" + friendDataHolder.getImageurl();

        // With an image name, the remote picture is loaded and the user icon is shown as a
        // placeholder while it loads.
        if (friendDataHolder.getImageurl() != null && !friendDataHolder.getImageurl().isEmpty()) {
            try {
                Glide.with(context)
                        .load(SuggestedFriendImageUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_user))
                        .listener(new RequestListener<Drawable>() {
                            // Returning false from both callbacks leaves Glide's default handling
                            // in place, so Glide itself updates the target on success or failure.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(myHolder.SuggestedFriendProfilePictureIV);
            } catch (Exception e) {
                // An exception while setting up the request is printed rather than thrown, so one
                // bad row does not stop binding.
                e.printStackTrace();
            }
        } else {
            // Clearing first cancels any load still pending for an earlier item bound to this
            // recycled holder, so that load cannot later overwrite the default icon.
            Glide.with(context).clear(myHolder.SuggestedFriendProfilePictureIV);
            myHolder.SuggestedFriendProfilePictureIV.setImageResource(R.drawable.ic_user);
        }



        // Only the name area is clickable; the listener captures this row's username and is
        // replaced on every rebind.
        myHolder.LL_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTagFriendName(userName);
            }
        });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView suggestedFriendUserName, ibtnRequestDelete;
        CircleImageView SuggestedFriendProfilePictureIV;
        ProgressBar pbContainerSuggestedFriend;
        RelativeLayout LL_name;

        /**
         * Finds the row's views by id once, so each bind only sets their contents.
         */
        public MyHolder(View itemView) {
            super(itemView);

            DeviceEditor = context.getSharedPreferences("DevicePref", Context.MODE_PRIVATE).edit();


            suggestedFriendUserName = itemView.findViewById(R.id.tv_suggestedFriend_UserName);
            SuggestedFriendProfilePictureIV = itemView.findViewById(R.id.iv_suggestedFriend_Profile_Picture);
            // The tap target is found under the cameraClick id.
            LL_name = itemView.findViewById(R.id.cameraClick);

        }

    }
}
