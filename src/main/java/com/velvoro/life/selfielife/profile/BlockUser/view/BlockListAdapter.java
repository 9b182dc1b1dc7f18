/*
 * Binds rows of blocked users into a RecyclerView, each with a name, username, user id, avatar and
 * a pair of buttons labelled Unblock and Block. Rows come from a list the adapter shares with its
 * creator, so changes made there show only after the creator notifies the adapter. Tapping Unblock
 * sends a request with "0" through the row holder's FriendsController and records the user id in
 * unblockedIds; tapping Block sends "1" and removes it. Binding reads that set to choose which
 * button shows, so a recycled row reflects the user now bound to it.
 */
package com.velvoro.life.selfielife.profile.BlockUser.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.BlockUser.model.BlockListDataHolder;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlockListAdapter extends RecyclerView.Adapter<BlockListAdapter.MyViewHolder> {

    private static final String TAG = BlockListAdapter.class.getSimpleName();
    private Context context;
    private List<BlockListDataHolder> friendList;
    private String userId;
    private String friendName;
    /**
     * User ids tapped Unblock in this adapter since it was built; it is the only record of button
     * state, because holders are reused for other positions. Each adapter instance keeps its own
     * set.
     */
    private Set<String> unblockedIds = new HashSet<>();

    /**
     * Keeps the caller's list object itself, so getItemCount and binding always read its current
     * contents.
     */
    BlockListAdapter(Context context, List<BlockListDataHolder> friendList) {
        this.context = context;
        this.friendList = friendList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_my_friend, parent, false);
        } catch (Exception e) {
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
        try {
            BlockListDataHolder friend = friendList.get(position);
            String fullName = friend.getFull_name();
            String userName = friend.getUserName();
            final String friendUserID = friend.getUser_id();
            // The avatar URL is built from the username and picture name only when a picture is
            // set; a null or empty picture leaves it empty and the placeholder branch below is
            // taken.
            String url = "";
            if (friend.getProfilePicture() != null && !(friend.getProfilePicture().equalsIgnoreCase(""))){
                url = "https://media.photo-app.example/media/" + userName + "/" + friend.getProfilePicture();
            }
            holder.friendNameTextView.setText(friend.getFull_name());
            holder.friendUserNameTextView.setText(friend.getUserName());
            holder.friendUserId.setText(friend.getUser_id());

            if ((friend.getProfilePicture() == null) || (friend.getProfilePicture().isEmpty())) {
                // Clearing first cancels any load still pending for this recycled view, so an
                // older avatar cannot land on top of the placeholder.
                Glide.with(context).clear(holder.friendProfileImageView);
                holder.friendProfileImageView.setImageResource(R.drawable.ic_user);
            } else {
                try {
                    Glide.with(context)
                            .load(url)
                            .into(holder.friendProfileImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Example: after Unblock is tapped for user id "42", rebinding that row hides Unblock
            // and shows Block.
            holder.followTextView.setVisibility(unblockedIds.contains(friendUserID) ? View.GONE : View.VISIBLE);
            holder.cancelTextView.setVisibility(unblockedIds.contains(friendUserID) ? View.VISIBLE : View.GONE);

            // The listener captures this row's friendUserID and is replaced on each bind, so a
            // reused holder acts on the user now shown.
            holder.followTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.friendsController.userBlock(
                            MyConfiguration.getPreferences(context, "profile_token"),
                            MyConfiguration.getPreferences(context, "profile_user_id"),
                            friendUserID, "0");
                    // The buttons are switched here directly, without a rebind and before any
                    // response is seen, so the row changes at once.
                    unblockedIds.add(friendUserID);
                    holder.followTextView.setVisibility(View.GONE);
                    holder.cancelTextView.setVisibility(View.VISIBLE);
                }
            });


            holder.cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reverse of the Unblock tap: the same call with "1", and the id leaves the
                    // set so later binds show Unblock again.
                    holder.friendsController.userBlock(
                            MyConfiguration.getPreferences(context, "profile_token"),
                            MyConfiguration.getPreferences(context, "profile_user_id"),
                            friendUserID, "1");
                    unblockedIds.remove(friendUserID);
                    holder.followTextView.setVisibility(View.VISIBLE);
                    holder.cancelTextView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView friendUserId;
        ProgressBar pbContainerFriend;
        CircleImageView friendProfileImageView;
        TextView friendNameTextView, friendUserNameTextView, followTextView, cancelTextView;
        LinearLayout friendNameClickLayout;
        FriendsController friendsController;

        /**
         * Styles the two buttons once per holder: Unblock white with black text, Block red with
         * white text and hidden at first, so binding only changes visibility. Each holder gets its
         * own FriendsController built with the holder itself.
         */
        public MyViewHolder(View view) {
            super(view);
            try {
                friendNameClickLayout = (LinearLayout) view.findViewById(R.id.LL_name_click);
                friendProfileImageView = (CircleImageView) view.findViewById(R.id.iv_ProfileFriend_Profile_Picture);
                friendNameTextView = (TextView) view.findViewById(R.id.tv_ProfileFriend_Name);
                friendUserNameTextView = (TextView) view.findViewById(R.id.tv_ProfileFriend_UserName);
                friendUserId = (TextView) view.findViewById(R.id.tv_ProfileFriend_user_id);
                followTextView = (TextView) view.findViewById(R.id.tv_ProfileFriend_follow);
                cancelTextView = (TextView) view.findViewById(R.id.tv_ProfileFriend_cancel);
                cancelTextView.setVisibility(View.GONE);
                followTextView.setBackgroundResource(R.drawable.background_follow_white);
                followTextView.setTextColor(context.getResources().getColor(R.color.black));
                followTextView.setText(R.string.Unblock);
                cancelTextView.setBackgroundResource(R.drawable.background_block_red);
                cancelTextView.setTextColor(context.getResources().getColor(R.color.white));
                cancelTextView.setText(R.string.Block);
                friendsController = new FriendsController(this);
                pbContainerFriend = (ProgressBar) view.findViewById(R.id.pb_container_friend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
