/*
 * Binds a list of LikeDataHolder entries into RecyclerView rows showing each user's id, user name,
 * full name and avatar, plus a follow control that is hidden for the signed-in user. Tapping a row
 * opens either the signed-in user's own profile or the tapped user's profile. On a follow tap, the
 * row's hidden id and full-name text are copied into fields shared by the whole adapter and passed
 * to Util.CheckStatusFriend together with that row's FriendsController. Each holder passes itself
 * to its controller and exposes two public methods that update the follow button after a request
 * succeeds or fails.
 */
package com.velvoro.life.selfielife.feed.like.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.like.model.LikeDataHolder;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;

import java.util.List;

import org.json.JSONObject;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.MyViewHolder> {
    private static final String TAG = "LikeAdapter";
    /**
     * The caller's list is stored by reference, so later changes to it show up in getItemCount and
     * binding once the adapter is notified.
     */
    private List<LikeDataHolder> friendList;
    private Context context;
    /**
     * Every holder's follow listener writes these, so they only ever hold the values from the most
     * recently clicked row.
     */
    private String friendUserId, friendName;


    public LikeAdapter(Context context, List<LikeDataHolder> friendList) {
        this.context = context;
        this.friendList = friendList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            // Inflating with attachToRoot false applies the parent's layout params but leaves it
            // to RecyclerView to add the row.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_like, parent, false);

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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            final LikeDataHolder current = friendList.get(position);

            final String userId = current.getUserId();
            final String userName = current.getUserName();
            final String fullName = current.getFullName();
            final String profilePicture = current.getProfilePicture();
            final String fromUserId = current.getFromUserId();
            String fromFollowerStatus = current.getFromFollowerStatus();
            String toFollowerStatus = current.getToFollowerStatus();
            final String updateRecord = current.getUpdateRecord();

            // The id is stored in a view because the follow listener is created once per holder
            // and must read the id of whichever item the holder is currently bound to.
            holder.userIdTextView.setText(userId);


            // The id is compared case-insensitively with the stored profile_user_id, and a null
            // userId shows the control. The else branch sets VISIBLE explicitly because a recycled
            // holder may still be GONE from an earlier row.
            if (userId != null && userId.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                holder.followTextView.setVisibility(View.GONE);
            } else {
                holder.followTextView.setVisibility(View.VISIBLE);
                Util.SetFriendStatus(fromUserId, fromFollowerStatus, toFollowerStatus, holder.followTextView, holder.cancelTextView, updateRecord, context, "likedList");
            }
            holder.userNameTextView.setText(userName);

            // A fresh listener is set on each bind and captures this position's item, so a
            // recycled holder never opens the previous user's profile.
            holder.fullLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyConfiguration.getPreferences(context, "profile_user_id").equalsIgnoreCase(current.getUserId())) {
                        Util.myProfileJump(context);
                    } else {
                        Util.friendProfileJump(context, userId, userName, fullName, profilePicture);
                    }

                }
            });

            holder.nameTextView.setText(fullName);
            // Clearing Glide first cancels any load still pending for a recycled holder, so it
            // cannot replace the placeholder later.
            if (profilePicture.isEmpty()) {
                Glide.with(context).clear(holder.profileImageView);
                holder.profileImageView.setImageResource(R.drawable.ic_user);
            } else {
                try {
                    // The URL ends in userName/profilePicture, so user ana with picture p.jpg
                    // loads a path ending in /ana/p.jpg.
                    Glide.with(context)
                            .load("https://api.snapfeed.example/media/" + userName + "/" + profilePicture)
                            .into(holder.profileImageView);

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }


        } catch (Exception e) {
            // An exception stops binding at that step, and only its stack trace is printed.
            e.printStackTrace();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        private FriendsController friendsController;
        private CircleImageView profileImageView;
        private TextView userNameTextView, nameTextView, userIdTextView, followTextView, cancelTextView;
        ProgressBar pbLike;
        LinearLayout fullLayout;


        public MyViewHolder(View view) {
            super(view);
            try {
                // Each holder builds its own controller from itself, and the same controller is
                // given to Util for both follow clicks and status updates.
                friendsController = new FriendsController(MyViewHolder.this);
                profileImageView = (CircleImageView) view.findViewById(R.id.iv_LikeComment_Profile_Picture);
                pbLike = view.findViewById(R.id.pb_LikeComment);
                fullLayout = view.findViewById(R.id.LL_all);


                userNameTextView = (TextView) view.findViewById(R.id.tv_LikeComment_UserName);
                nameTextView = (TextView) view.findViewById(R.id.tv_LikeComment_Name);
                userIdTextView = (TextView) view.findViewById(R.id.tv_LikeComment_user_id);
                followTextView = (TextView) view.findViewById(R.id.tv_LikeComment_follow);
                cancelTextView = (TextView) view.findViewById(R.id.cancle_TextView);
                followTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both values are read from views filled in onBindViewHolder, so they
                        // match the bound item; note that nameTextView holds the full name, not
                        // the user name.
                        friendUserId = userIdTextView.getText().toString();
                        friendName = nameTextView.getText().toString();
                        Util.CheckStatusFriend(followTextView, pbLike, friendsController, context, friendUserId, "likedList", friendName);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The button is made clickable again once the response has been read. getString throws if
         * from_user_id or user_id is missing, which skips the status update.
         */
        public void onFollowUnfollowRequest(String reason, JSONObject jsonObject) {
            try {
                String fromUserId = jsonObject.getString("from_user_id");
                followTextView.setClickable(true);
                String otherUserId = jsonObject.getString("user_id");
                // The other party is the sender unless the current user sent the request
                if (fromUserId == null || !fromUserId.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    otherUserId = fromUserId;
                }
                // For example, with signed-in id u7, from_user_id u7 and user_id u9 the id stays
                // u9, but a from_user_id of u3 replaces it with u3.
                Util.CheckReasonSetStatus(reason, followTextView, pbLike, cancelTextView, context, friendsController, otherUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * On failure the button is reset to the Follow label and made clickable, and the progress
         * bar is hidden before the long error toast is shown.
         */
        public void onFollowUnFollowRequestElse() {
            try {
                followTextView.setClickable(true);
                followTextView.setText(R.string.Follow);
                pbLike.setVisibility(View.GONE);
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
