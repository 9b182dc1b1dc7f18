/*
 * Binds a list of suggested-people records to RecyclerView rows, each showing a username, name,
 * user id, an optional source user id, a follow-status control and a circular avatar.
 * onCreateViewHolder inflates a row into a MyHolder, and onBindViewHolder fills it from the record
 * at that position and wires the clicks: the name area saves the row position, hides the keyboard
 * and opens a friend profile fragment, while the avatar opens a picture dialog. The follow control
 * is wired once per holder in its constructor, and results come back through
 * onFollowUnFollowFriend or onFollowFriendElse, which update the shared list entry and that row's
 * widgets.
 */
package com.velvoro.life.selfielife.profile.discoverPeople.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;
import com.velvoro.life.selfielife.profile.discoverPeople.model.ProfileSuggestedFriendDataHolder;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;

import java.util.List;

import org.json.JSONObject;

public class ProfileSuggestedFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ProfileSuggestedFriendAdapter";

    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater inflater;

    /**
     * Held by reference: getItemCount reads its size live and onFollowUnFollowFriend writes status
     * changes into its entries, so the caller and the adapter share the same records.
     */
    private List<ProfileSuggestedFriendDataHolder> data;

    /**
     * The profile jump and the picture dialog cast this to FragmentActivity, so it must be one for
     * those clicks to work; any exception from the cast is caught and printed.
     */
    private Context context;
    /**
     * Shared by every holder and overwritten by whichever row's follow control was tapped last,
     * then passed straight to Util.CheckStatusFriend.
     */
    private String friendUserId, friendName;

    public ProfileSuggestedFriendAdapter(Context ctx, List<ProfileSuggestedFriendDataHolder> data) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If inflation throws, the exception is printed and null is returned in place of a holder.
        MyHolder holder = null;
        try {
            View view = inflater.inflate(R.layout.container_suggested_friend, parent, false);
            holder = new MyHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // Any exception after this point is caught at the end of the method, so the row can be
            // left with only some of its fields bound.
            final MyHolder myHolder = (MyHolder) holder;
            final ProfileSuggestedFriendDataHolder current = data.get(position);
            final String userId = current.getUserId();
            final String name = current.getName();
            final String userName = current.getUsername();
            final String profilePicture = current.getImageUrl();
            final String fromUserId = current.getFromUserId();
            final String fromFollowerStatus = current.getFromFollowerStatus();
            final String toFollowerStatus = current.getToFollowerStatus();
            final String update_record = current.getUpdate_record();

            myHolder.friendUserNameTextView.setText(current.getUsername());
            myHolder.friendNameTextView.setText(current.getName());
            myHolder.friendUserIdTextView.setText(current.getUserId());
            // A null source id is shown as an empty label rather than passed to setText.
            if (fromUserId == null) {
                myHolder.fromUserIdTextView.setText("");
            } else {
                myHolder.fromUserIdTextView.setText(fromUserId);
            }

            myHolder.LL_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it follows later moves; it is RecyclerView.NO_POSITION (-1) if the row is no
                    // longer in the adapter.
                    Util.DeviceEditor.putInt("FRIEND_POSITION", myHolder.getAdapterPosition());
                    Util.DeviceEditor.commit();

                    InputMethodManager imm = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the window token of the static search field on ProfileSuggestedFriend,
                    // so that field must be set before a row can be tapped.
                    imm.hideSoftInputFromWindow(ProfileSuggestedFriend.DiscoverSearchEdit.getWindowToken(), 0);

                    // The position travels as text: a tap on row 3 passes "3", which
                    // friendProfileJump stores under "Current_Postion".
                    friendProfileJump(userId, userName, name, profilePicture, String.valueOf(holder.getAdapterPosition()));
                }
            });

            // Runs on every bind with this record's ids and statuses, so a recycled holder is
            // given the current record's follow state.
            Util.SetFriendStatus(fromUserId, fromFollowerStatus, toFollowerStatus, myHolder.friendStatusTextView, myHolder.cancelTextView, update_record, context, TAG);

            // The avatar URL is the media base path followed by the username and the image name,
            // for example username "ana" and image "p.jpg" end in "/ana/p.jpg".
            String selfie_profile_url = "https://api.photo-app.example/media/" + userName + "/" + current.getImageUrl();

            // Clearing the view's Glide request before setting the default icon stops an earlier
            // load into this recycled view from replacing the icon when it finishes.
            if (current.getImageUrl() == null || current.getImageUrl().isEmpty()) {
                Glide.with(context).clear(myHolder.iv_suggestedFriend_Profile_Picture);
                myHolder.iv_suggestedFriend_Profile_Picture.setImageResource(R.drawable.ic_user);
            } else {
                try {
                    Glide.with(context)
                            .load(selfie_profile_url)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_user))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(myHolder.iv_suggestedFriend_Profile_Picture);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            myHolder.iv_suggestedFriend_Profile_Picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ProfilePictureDialogue profilePictureDialogue = new ProfilePictureDialogue();

                    Bundle bundle = new Bundle();
                    // The dialog gets the same ids and names as the row plus the avatar URL, built
                    // the same way as the one loaded above.
                    bundle.putString("profile_user_id", userId);
                    bundle.putString("Name", name);
                    bundle.putString("UserName", userName);
                    bundle.putString("ProfilePicture", "https://api.photo-app.example/media/" + userName + "/" + profilePicture);

                    profilePictureDialogue.setArguments(bundle);

                    // Needs context to be a FragmentActivity to reach its support fragment
                    // manager.
                    profilePictureDialogue.show(((FragmentActivity) context).getSupportFragmentManager(), profilePictureDialogue.getTag());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Opens FriendProfileFragment for the tapped user, passing the ids, names, position and avatar
     * URL, plus this adapter's TAG under Constants.FLAG. The fragment replaces whatever is in
     * R.id.frame_layout and the transaction is added to the back stack, so Back returns to this
     * list. getTag() on a fragment that has not been added yet returns null, so both the tag and
     * the back-stack name are null here.
     */
    private void friendProfileJump(String userId, String userName, String name, String profilePicture, String position) {
        try {
            Fragment fragment = new FriendProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profile_user_id", userId);
            bundle.putString("UserName", userName);
            bundle.putString("FullName", name);
            bundle.putString("Current_Postion", position);

            bundle.putString("ProfilePicture", "https://api.photo-app.example/media/" + userName + "/" + profilePicture);
            bundle.putString(Constants.FLAG, TAG);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, fragment, fragment.getTag());
            transaction.addToBackStack(fragment.getTag());
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds its child views once and creates a FriendsController that is given this holder; the
     * follow click listener is set here rather than in onBindViewHolder, so it is attached only
     * once per holder.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView friendUserNameTextView, friendUserIdTextView, friendNameTextView;
        TextView fromUserIdTextView;
        TextView friendStatusTextView, cancelTextView;
        ProgressBar pb_container_suggested_friend;
        CircleImageView iv_suggestedFriend_Profile_Picture;
        LinearLayout LL_name;

        FriendsController friendsController;


        public MyHolder(final View view) {
            super(view);
            try {
                this.pb_container_suggested_friend = view.findViewById(R.id.pb_container_suggested_friend);
                this.friendUserNameTextView = view.findViewById(R.id.tv_suggestedFriend_UserName);
                this.friendUserIdTextView = view.findViewById(R.id.tv_suggestedFriend_user_id);
                this.friendNameTextView = view.findViewById(R.id.tv_suggestedFriend_Name);
                this.iv_suggestedFriend_Profile_Picture = view.findViewById(R.id.iv_suggestedFriend_Profile_Picture);
                this.fromUserIdTextView = view.findViewById(R.id.tv_suggestedFriend_from_user_id);
                this.friendStatusTextView = view.findViewById(R.id.tv_suggestedFriend_follow);
                this.cancelTextView = view.findViewById(R.id.tv_suggestedFriend_cancel);
                this.LL_name = view.findViewById(R.id.LL_name);

                friendsController = new FriendsController(this);

                friendStatusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The id and name are read from the row's labels at click time, so they
                        // always match the record most recently bound to this holder.
                        friendUserId = friendUserIdTextView.getText().toString();
                        friendName = friendNameTextView.getText().toString();

                        Util.CheckStatusFriend(friendStatusTextView, pb_container_suggested_friend, friendsController, context, friendUserId, TAG, friendName);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Called when a follow/unfollow response arrives for this row
        public void onFollowUnFollowFriend(String s, JSONObject response) {

            try {
                // The spinner is hidden before parsing, so it stays hidden even if getString
                // throws JSONException for a missing key and the rest of the update is skipped.
                pb_container_suggested_friend.setVisibility(View.GONE);
                String from_user_id = response.getString("from_user_id");
                String to_user_id = response.getString("user_id");
                String from_follower_status = response.getString("from_follower_status");
                String to_follower_status = response.getString("to_follower_status");
                String update_record = response.getString("update_record");

                // Writing the new statuses into the list entry at the holder's current position
                // means a later rebind of this row shows the updated state.
                ProfileSuggestedFriendDataHolder current = data.get(getAdapterPosition());
                current.setFromFollowerStatus(from_follower_status);
                current.setToFollowerStatus(to_follower_status);

                current.setFromUserId(from_user_id);
                current.setUpdate_record(update_record);

                // The position is saved with apply, which writes in the background, whereas the
                // name click saves its position with commit, which writes synchronously.
                Util.DeviceEditor.putInt(Constants.SUGGESTED_FRIEND_POSITION, getAdapterPosition());
                Util.DeviceEditor.apply();

                friendStatusTextView.setClickable(true);
                String profile_user_id;


                // Picks the other party in the follow relation, compared with the signed-in user's
                // stored profile_user_id ignoring case. With stored "7": from "7" and to "12"
                // gives "12"; from "12" and to "7" gives "12"; if neither matches, from_user_id is
                // used.
                if (from_user_id != null && from_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    profile_user_id = to_user_id;

                } else if (to_user_id != null && to_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    profile_user_id = from_user_id;
                } else {
                    profile_user_id = from_user_id;
                }

                Util.CheckReasonSetStatus(s, friendStatusTextView, pb_container_suggested_friend, cancelTextView, context, friendsController, profile_user_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Failure path: re-enables the control, resets its label to Follow, hides the spinner and
         * shows an error toast.
         */
        public void onFollowFriendElse() {
            try {
                friendStatusTextView.setClickable(true);
                friendStatusTextView.setText(R.string.Follow);
                pb_container_suggested_friend.setVisibility(View.GONE);
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
