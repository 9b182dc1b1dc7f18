/*
 * Turns a list of friend records into rows that each show the friend's name and a profile picture.
 * RecyclerView calls onCreateViewHolder to inflate a row and look up its two views once, then
 * calls onBindViewHolder for each position to fill them from the list. The list passed to the
 * constructor is kept as given, so its current size drives getItemCount.
 */
package com.velvoro.life.selfielife.profile.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.profile.model.ProfileFriendLiteDataHolder;

import java.util.List;

public class ProfileFriendLiteAdapter extends RecyclerView.Adapter<ProfileFriendLiteAdapter.MyViewHolder> {
    private static final String TAG = ProfileFriendLiteAdapter.class.getSimpleName();
    private Context context;
    private List<ProfileFriendLiteDataHolder> friendList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImageView;
        public TextView FriendNameTextView;
        public MyViewHolder(View view) {
            super(view);
            try {
                profileImageView = (ImageView) view.findViewById(R.id.profile_imageview);
                FriendNameTextView  = (TextView) view.findViewById(R.id.Friend_name_textView);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-private, so only code in this package can build the adapter; the list must not be
     * null because getItemCount reads its size directly.
     */
    ProfileFriendLiteAdapter(Context context, List<ProfileFriendLiteDataHolder> friendList) {
        this.context=context;
        this.friendList= friendList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_my_friend_lite, parent, false);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return new MyViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return friendList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try{
            ProfileFriendLiteDataHolder my_friend= friendList.get(position);
            holder.FriendNameTextView.setText(my_friend.getUserName());
            // The address puts the friend's user name and image file name as two path segments,
            // e.g. user u1 with image a.jpg gives .../media/u1/a.jpg.
            final String url = "https://api.photoapp.example/media/"+my_friend.getUserName() + "/" + my_friend.getImgURL();
            if(my_friend.getImgURL() != null && !my_friend.getImgURL().isEmpty()) {
                Glide.with(context).load(url).into(holder.profileImageView);
            }else {
                // Clearing cancels any Glide load still pending from this row's earlier binding,
                // since rows are recycled; without it that load could finish after the placeholder
                // is set and show another friend's picture.
                Glide.with(context).clear(holder.profileImageView);
                holder.profileImageView.setImageResource(R.drawable.ic_user);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }



}
