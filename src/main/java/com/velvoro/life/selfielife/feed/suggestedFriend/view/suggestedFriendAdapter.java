/*
 * Shows a horizontal RecyclerView list of suggested friends, one row per
 * ProfileSuggestedFriendDataHolder in the list given to the constructor. onBindViewHolder fills
 * each row with the username and a Glide-loaded picture, then wires three taps. Tapping the name
 * opens FriendProfileFragment in frame_layout, tapping the picture opens ProfilePictureDialogue,
 * and tapping the follow label sends a request through the row holder's FeedController. The
 * holder's onFollowRequest and onFollowRequestElse are the success and failure paths for that
 * request. The adapter and its holders share the data list and context, and both the close button
 * and a successful follow remove the row from that list in place.
 */
package com.velvoro.life.selfielife.feed.suggestedFriend.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;
import com.velvoro.life.selfielife.profile.discoverPeople.model.ProfileSuggestedFriendDataHolder;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uses a single row layout and one holder type, so every bound holder is cast to MyHolder.
 */
public class suggestedFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declared as an inner class so each holder can reach the adapter's data list, context and
     * notify methods. Each holder builds its own controllers with itself as the argument, so
     * follow results are handled by the holder of the row that sent them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        ImageButton closeImageButton;
        CircleImageView profileImageView;
        TextView followTextView, userNameTextView, tv_suggestedFriend_cancel;
        ProgressBar pbSuggestedFriend;
        FeedController feedController;
        LinearLayout nameLayout;
        FriendsController friendsController;
        /**
         * Reassigned on every bind, because holders are recycled across rows.
         */
        String friendUserId;

        public MyHolder(View view) {
            super(view);
            // If any view lookup or controller construction throws, the error is printed and the
            // remaining fields stay null.
            try {
                feedController = new FeedController(this);
                friendsController = new FriendsController(this);
                closeImageButton = (ImageButton) view.findViewById(R.id.ibtn_profile_close);
                pbSuggestedFriend = (ProgressBar) view.findViewById(R.id.pb_container_suggested_friend);
                userNameTextView = (TextView) view.findViewById(R.id.tv_username);
                profileImageView = (CircleImageView) view.findViewById(R.id.iv_suggestedFriend_Profile_Picture);
                followTextView = (TextView) view.findViewById(R.id.tv_follow);
                tv_suggestedFriend_cancel = (TextView) view.findViewById(R.id.tv_suggestedFriend_cancel);
                nameLayout = (LinearLayout) view.findViewById(R.id.LL_name);
                closeImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION is returned while the holder is being removed or a layout is
                        // pending, and this guard keeps remove(-1) from throwing.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The item is removed from the shared list before notifying, so
                        // getItemCount already matches. For example, with five items, tapping row
                        // 2 leaves four, and rows 3 and 4 shift up.
                        data.remove(pos);
                        notifyItemRemoved(pos);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Re-enables the label, hides the spinner and drops the row before reading the JSON.
         * getString throws if any of the five keys is missing, and the catch then skips the status
         * update. The three reads whose results are discarded still act as presence checks.
         */
        public void onFollowRequest(String response_type, JSONObject jsonObject) {
            try {
                followTextView.setClickable(true);
                pbSuggestedFriend.setVisibility(View.GONE);
                data.remove(getAdapterPosition());
                notifyItemRemoved(getAdapterPosition());
                String from_user_id = jsonObject.getString("from_user_id");
                String userId = jsonObject.getString("user_id");
                jsonObject.getString("from_follower_status");
                jsonObject.getString("to_follower_status");
                jsonObject.getString("update_record");
                followTextView.setClickable(true);
                // The other party of the request: user_id when the current user sent it, otherwise from_user_id
                String userID = "";
                // The comparison ignores case. For example, if the stored profile_user_id is "42"
                // and the response has from_user_id "42" and user_id "7", userID becomes "7". If
                // user_id is "42" instead, userID becomes from_user_id.
                if (from_user_id != null && from_user_id
                        .equalsIgnoreCase(MyConfiguration.getPreferences(
                                context, "profile_user_id"))) {

                    userID = userId;
                } else if (userId != null && userId
                        .equalsIgnoreCase(MyConfiguration.getPreferences(
                                context, "profile_user_id"))) {
                    userID = from_user_id;
                } else {
                    // If neither id matches the current user, this falls back to from_user_id, the
                    // same as the branch above.
                    userID = from_user_id;
                }
                // Hands the response type, the row's label, spinner and cancel text, and the
                // resolved id to the shared utility.
                Util.CheckReasonSetStatus(response_type, followTextView,
                        pbSuggestedFriend, tv_suggestedFriend_cancel, context, friendsController, userID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * On failure the row stays in the list. Its label is reset to Follow and a long error
         * toast is shown.
         */
        public void onFollowRequestElse() {
            try {
                followTextView.setClickable(true);
                followTextView.setText(R.string.Follow);
                pbSuggestedFriend.setVisibility(View.GONE);
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also passed as the caller tag to followUnFollowRequest.
     */
    private static final String TAG = suggestedFriendAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's own list, with no copy. Removals
     * here therefore shrink the caller's list too.
     */
    private List<ProfileSuggestedFriendDataHolder> data = new ArrayList<>();

    public suggestedFriendAdapter(Context context, List<ProfileSuggestedFriendDataHolder> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        MyHolder holder = null;
        try {
            View v = inflater.inflate(R.layout.container_suggested_friend_horizontal, parent, false);
            holder = new MyHolder(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final MyHolder myHolder = (MyHolder) holder;
            final ProfileSuggestedFriendDataHolder profileSuggestedFriendDataHolder = data.get(position);
            final String _UserID = profileSuggestedFriendDataHolder.getUserId();
            final String _name = profileSuggestedFriendDataHolder.getName();
            final String _UserName = profileSuggestedFriendDataHolder.getUsername();
            final String _ProfilePicture = profileSuggestedFriendDataHolder.getImageUrl();
            myHolder.friendUserId = _UserID;
            myHolder.userNameTextView.setText(profileSuggestedFriendDataHolder.getUsername());
            myHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    friendProfileJump(_UserID, _UserName, _name, _ProfilePicture, position);
                }
            });
            // Joins the username and the image file name into the picture address. It is only
            // loaded when the file name is non-empty.
            String url = "https://api.photoapp.example/media/" + _UserName + "/" + profileSuggestedFriendDataHolder.getImageUrl();
            // In the else branch, clearing the recycled view first stops an earlier row's pending
            // load from landing on this row. Then the default icon is set.
            if (profileSuggestedFriendDataHolder.getImageUrl() != null && !profileSuggestedFriendDataHolder.getImageUrl().isEmpty()) {
                try {
                    Glide.with(context)
                            .load(url)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_user))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide continue its default handling of
                                    // the failure.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide set the loaded drawable into the
                                    // view itself.
                                    return false;
                                }
                            })
                            .into(myHolder.profileImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Glide.with(context).clear(myHolder.profileImageView);
                myHolder.profileImageView.setImageResource(R.drawable.ic_user);
            }
            // The cast needs the context to be a BottomNavigationActivity, otherwise the
            // ClassCastException is caught and no dialogue appears.
            myHolder.profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ProfilePictureDialogue profilePictureDialogue = new ProfilePictureDialogue();
                        Bundle bundle = new Bundle();
                        bundle.putString("profile_user_id", _UserID);
                        bundle.putString("Name", _name);
                        bundle.putString("UserName", _UserName);
                        bundle.putString("ProfilePicture", "https://api.photoapp.example/media/" + _UserName + "/" + _ProfilePicture);
                        profilePictureDialogue.setArguments(bundle);
                        profilePictureDialogue.show(((BottomNavigationActivity) context).getSupportFragmentManager(), profilePictureDialogue.getTag());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            myHolder.followTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the label and showing the spinner before sending blocks repeated
                    // taps from sending duplicate requests. Both the success and failure handlers
                    // re-enable it.
                    myHolder.followTextView.setClickable(false);
                    myHolder.pbSuggestedFriend.setVisibility(View.VISIBLE);
                    String followText = "follow_request";
                    // If the label currently reads Constants.CONFIRM (ignoring case), the action
                    // sent is request_accept. Otherwise it is follow_request.
                    if (myHolder.followTextView.getText().toString().equalsIgnoreCase(Constants.CONFIRM)) {
                        followText = "request_accept";
                    }

                    Log.d(TAG, "Friend Request DATA : " +
                            MyConfiguration.getPreferences(context, "profile_user_id") + "\n" + _UserID + "\n" + "following_request" + "\n" + TAG + "\n" + followText);
                    // The stored token and current user id identify the sender, and _UserID is the
                    // suggested friend being followed or accepted.
                    myHolder.feedController.followUnFollowRequest(
                            MyConfiguration.getPreferences(context, "profile_token"),
                            MyConfiguration.getPreferences(context, "profile_user_id"),
                            _UserID, "following_request", TAG,
                            followText);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override

    public int getItemCount() {
        // Reads the shared list, so the count reflects every removal made by the holders.
        return data.size();
    }

    /**
     * Replaces frame_layout's content with the friend's profile and adds the transaction to the
     * back stack, so Back returns to the previous screen. The fragment is new and not yet added,
     * so getTag returns null for both the tag and the back stack name. The cast needs the context
     * to be a FragmentActivity.
     */
    private void friendProfileJump(String userId, String userName, String fullName, String profilePicture, int position) {
        try {
            Fragment fragmentFriendProfile = new FriendProfileFragment();
            Bundle friendProfileItemBundle = new Bundle();
            // The bind-time index of the tapped row.
            friendProfileItemBundle.putInt("position", position);
            friendProfileItemBundle.putString("profile_user_id", userId);
            friendProfileItemBundle.putString("UserName", userName);
            friendProfileItemBundle.putString("FullName", fullName);
            friendProfileItemBundle.putString("ProfilePicture", "https://api.photoapp.example/media/" + userName + "/" + profilePicture);
            fragmentFriendProfile.setArguments(friendProfileItemBundle);
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragmentFriendProfile, fragmentFriendProfile.getTag());
            fragmentTransaction.addToBackStack(fragmentFriendProfile.getTag());
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
