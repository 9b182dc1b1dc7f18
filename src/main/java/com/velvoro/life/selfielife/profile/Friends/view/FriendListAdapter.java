package com.velvoro.life.selfielife.profile.Friends.view;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.model.FriendListDataHolder;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows one row per friend with follow, cancel, profile and picture actions. The list is shared
 * with the caller, and removals here change it.
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.MyViewHolder> {
    private static final String TAG = "FriendListAdapter";
    private Context context;
    private List<FriendListDataHolder> friendList;
    private String userId;
    private String friendName;

    FriendListAdapter(Context context, List<FriendListDataHolder> friendList) {
        this.context = context;
        this.friendList = friendList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View itemView = null;
        try {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_my_friend, parent, false);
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
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            FriendListDataHolder model_class = friendList.get(position);

            final String name = model_class.getName();
            final String userName = model_class.getUserName();
            String img_link = model_class.getImgURL();

            final String finalImg_link;
            if (!img_link.equalsIgnoreCase("")) {
                // The file name is resolved under the user's media folder, so userName "anna" and
                // "p.jpg" end in "/anna/p.jpg"; an empty name keeps finalImg_link empty.
                img_link = "https://api.photoapp.example/media/" + userName + "/" + img_link;
                finalImg_link = img_link;
            } else {
                finalImg_link = "";
            }

            final String final_from_UserID = model_class.getFrom_user_id();
            String from_user_follower_status = model_class.getFrom_follower_status();
            String to_user_follower_status = model_class.getTo_follower_status();
            String update_record = model_class.getUpdate_record();

            holder.friendNameTextView.setText(model_class.getName());
            holder.friendUserNameTextView.setText(model_class.getUserName());
            holder.friendUserId.setText(model_class.getFriend_user_id());

            // Runs before the own-row check below, so that check has the last word on
            // followTextView for the current user's own row.
            Util.SetFriendStatus(final_from_UserID, from_user_follower_status, to_user_follower_status, holder.followTextView, holder.cancelTextView, update_record, context, "friendListAdapter");

            // The own row is matched by user name against the stored profile user name, not by id.
            if (userName.equals(MyConfiguration.getPreferences(context, "profile_user_name"))) {
                holder.followTextView.setVisibility(View.GONE);
            }

            if (model_class.getImgURL() != null && !model_class.getImgURL().isEmpty()) {
                try {
                    Glide.with(context).load(finalImg_link).into(holder.friendProfileImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing first cancels any load still pending from the row this recycled holder
                // showed before, so a late image cannot land over the placeholder.
                Glide.with(context).clear(holder.friendProfileImageView);
                holder.friendProfileImageView.setImageResource(R.drawable.ic_user);
            }

            /*Opens the own profile or the friend's profile*/
            final String final_from_UserID1 = model_class.getFriend_user_id();
            holder.friendNameClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the search field of FriendListFragment as the window token, so that
                    // static field must be set before a row is clicked.
                    inputManager.hideSoftInputFromWindow(FriendListFragment.FriendSearchEdit.getWindowToken(), 0);
                    // The own row opens ProfileFragment with no arguments. Other rows go through
                    // friendProfileJump.
                    if (userName.equals(MyConfiguration.getPreferences(context, "profile_user_name"))) {
                        ProfileFragment fragment = new ProfileFragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        // A new fragment has no tag yet, so getTag() is null here and the back
                        // stack entry is unnamed.
                        fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getTag());
                        fragmentTransaction.addToBackStack(fragment.getTag());
                        fragmentTransaction.commit();
                    } else {
                        // The position is read at click time and passed as text; it is "-1"
                        // (RecyclerView.NO_POSITION) if the row has left the adapter.
                        friendProfileJump(final_from_UserID1, userName, name, finalImg_link, String.valueOf(holder.getAdapterPosition()));
                    }
                }
            });
            final String final_from_UserID2 = model_class.getFriend_user_id();
            holder.friendProfileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ProfilePictureDialogue FullScreenDialogue = new ProfilePictureDialogue();
                        Bundle myData = new Bundle();
                        myData.putString("profile_user_id", final_from_UserID2);
                        myData.putString("Name", name);
                        myData.putString("UserName", userName);
                        myData.putString("ProfilePicture", finalImg_link);
                        FullScreenDialogue.setArguments(myData);
                        // Needs a BottomNavigationActivity context. Any other context throws and
                        // is caught, so no dialog is shown.
                        FragmentManager fm = ((BottomNavigationActivity) context).getSupportFragmentManager();
                        FullScreenDialogue.show(fm, "Preview Dialog Fragment");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens FriendProfileFragment for one user. The FLAG tells it that the call came from this
     * adapter.
     */
    private void friendProfileJump(String user_ID, String userName, String name, String finalImg_link, String position) {
        try {
            FriendProfileFragment fragment = new FriendProfileFragment();
            Bundle myData = new Bundle();
            myData.putString("profile_user_id", user_ID);
            myData.putString("UserName", userName);
            myData.putString("FullName", name);
            myData.putString("Current_Postion", position);
            myData.putString("ProfilePicture", finalImg_link);
            myData.putString(Constants.FLAG, "friendListAdapter");
            fragment.setArguments(myData);
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getTag());
            fragmentTransaction.addToBackStack(fragment.getTag());
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView friendProfileImageView;
        TextView friendNameTextView, cancelTextView;
        TextView friendUserNameTextView, friendUserId;
        TextView followTextView;
        LinearLayout friendNameClickLayout;
        ProgressBar pb_container_friend;

        FriendsController friendsController;

        public MyViewHolder(View view) {
            super(view);
            try {

                friendNameClickLayout = view.findViewById(R.id.LL_name_click);
                friendProfileImageView = view.findViewById(R.id.iv_ProfileFriend_Profile_Picture);
                friendNameTextView = view.findViewById(R.id.tv_ProfileFriend_Name);
                friendUserNameTextView = view.findViewById(R.id.tv_ProfileFriend_UserName);
                friendUserId = view.findViewById(R.id.tv_ProfileFriend_user_id);
                followTextView = view.findViewById(R.id.tv_ProfileFriend_follow);
                cancelTextView = view.findViewById(R.id.tv_ProfileFriend_cancel);

                pb_container_friend = view.findViewById(R.id.pb_container_friend);
                // Each holder gets its own controller, built around this holder.
                friendsController = new FriendsController(this);

                followTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // userId and friendName are adapter-wide fields that each click
                        // overwrites. They are read from this row's text views, which
                        // onBindViewHolder filled from the current model.
                        userId = friendUserId.getText().toString();
                        friendName = friendNameTextView.getText().toString();
                        Util.CheckStatusFriend(followTextView, pb_container_friend, friendsController, context, userId, "friendListAdapter", friendName);
                    }
                });

                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The decline id comes from the model at the current adapter position and
                        // is trimmed before it is sent.
                        friendsController.DeleteFriendRequest(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), friendList.get(MyViewHolder.this.getAdapterPosition()).getDecline_id().trim(), "friendListAdapter");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hides the spinner and makes follow clickable again before parsing, so a malformed
         * response still leaves the button usable.
         */
        public void onFollowUnFollowFriend(String message, JSONObject response) {
            try {
                pb_container_friend.setVisibility(View.GONE);
                followTextView.setClickable(true);
                String from_user_id = response.getString("from_user_id");
                String from_user_follower_status = response.getString("from_follower_status");
                String to_user_follower_status = response.getString("to_follower_status");
                String update_record = response.getString("update_record");
                // Writing the new statuses into the model lets the next onBindViewHolder redraw
                // the same state after the row is recycled.
                FriendListDataHolder model_class_object = friendList.get(getAdapterPosition());
                model_class_object.setFrom_follower_status(from_user_follower_status);
                model_class_object.setTo_follower_status(to_user_follower_status);
                model_class_object.setFrom_user_id(from_user_id);
                model_class_object.setUpdate_record(update_record);
                Log.e(TAG, "Response Data =" + message);

                String to_user_id;
                // The response names the other side as "user_id". When the current user is
                // from_user_id, this swap makes from_user_id always point at the other user.
                to_user_id = response.getString("user_id");
                // When the current user sent the request, the other side is "user_id"
                if (from_user_id != null && from_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id")))
                    from_user_id = to_user_id;

                Util.CheckReasonSetStatus(message, followTextView, pb_container_friend, cancelTextView, context, friendsController, from_user_id);

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        public void onFollowUnFollowElse() {
            try {
                followTextView.setClickable(true);
                // Resets the label to Follow whatever the state was before the failed call.
                followTextView.setText(com.velvoro.life.selfielife.R.string.Follow);
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
                pb_container_friend.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        public void onDeleteRequest() {
            try {
                // The position is read when the delete completes, not when it was clicked.
                // notifyDataSetChanged then redraws every row.
                friendList.remove(getAdapterPosition());
                FriendListAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        public void onDeleteElse() {
            try {
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
