/*
 * Shows a list of nearby people as rows with a username, full name, avatar, follow button and
 * cancel-request button, and routes the row's taps and request results. onBindViewHolder fills a
 * row from an AccountFriendDataHolder in the shared data list and wires the name and avatar taps.
 * MyHolder sets up the row's views and two controllers, and its public onFetch methods write
 * results back into that list item and refresh the adapter. Tapping a name opens either the user's
 * own profile or a friend profile, but only when the context is a NearbyLocationActivity.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view.NearbyLocationActivity;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.controller.NearbyPeopleController;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row adapter whose data list is changed in place by status updates and deletions, so the caller's
 * list and this adapter stay the same object.
 */
public class NearLocationPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NearLocationPeopleAdapter";
    /**
     * Holds the list reference passed to the constructor; onFetchComplete edits its items and
     * onFetcheDeleteRequest removes from it.
     */
    List<AccountFriendDataHolder> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; it is checked before being notified of a deleted request.
     */
    Profile_Suggested_Friend_Callback callback;
    /**
     * Adapter-wide editor for the "DevicePref" preferences. Each MyHolder constructor reassigns
     * it, so it is null until the first holder is created.
     */
    SharedPreferences.Editor DeviceEditor;
    /**
     * Lets the host react after a row has been removed by a cancelled request.
     */
    public interface Profile_Suggested_Friend_Callback {
        void onDeleteRequest();
    }

    /**
     * The context is also used to show dialogs and open profiles, so it must be the hosting
     * activity for those taps to work.
     */
    public NearLocationPeopleAdapter(Context mcontext, List<AccountFriendDataHolder> data, Profile_Suggested_Friend_Callback callback) {
        this.context = mcontext;
        this.inflater = LayoutInflater.from(mcontext);
        this.data = data;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating with parent but attachToRoot false gives the row its layout params while
        // leaving attachment to the RecyclerView.
        View view = inflater.inflate(R.layout.container_suggested_friend, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        //all object an variable
        try {
            // Every holder comes from onCreateViewHolder, so the cast to MyHolder holds. Any
            // exception in binding is caught below and only logged, which leaves the row showing
            // whatever it had before.
            final NearLocationPeopleAdapter.MyHolder myHolder = (NearLocationPeopleAdapter.MyHolder) holder;
            final AccountFriendDataHolder current = data.get(position);
            final String _UserID = current.getUser_id();
            final String _name = current.getName();
            final String _UserName = current.getUsername();
            final String _ProfilePicture = current.getImageurl();
            String _FromUserId = current.getFrom_user_id();
            String _FromFollowerStatus = current.getFrom_follower_status();
            String _ToFollowerStatus = current.getTo_follower_status();
            String _UpdateRecord = current.getUpdate_record();
            //set UsrName
            myHolder.suggestedFriendUserName.setText(current.getUsername());
            //set name
            myHolder.suggestedFriendName.setText(current.getName());
            //set profile_user id
            myHolder.suggestedFriendUserId.setText(current.getUser_id());
            //set from user Id
            if (_FromUserId != null && _FromUserId.isEmpty()) {
                myHolder.suggestedFriendFromUserId.setText("");
            } else {
                myHolder.suggestedFriendFromUserId.setText(_FromUserId);
            }
            //click on manage friend accordingly
            myHolder.LL_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the tapped position is saved before the
                    // profile screen is opened.
                    DeviceEditor.putInt("FRIEND_POSITION", myHolder.getAdapterPosition());
                    DeviceEditor.commit();
                    //For My Profile
                    if (MyConfiguration.getPreferences(context, "profile_user_id").equalsIgnoreCase(current.getUser_id())) {
                        myProfileJump();
                    }
                    //For Friend Profile
                    else
                        friendProfileJump(_UserID, _UserName, _name, _ProfilePicture, String.valueOf(holder.getAdapterPosition()));
                }
            });
            //Set Follow ,Request,Delete Request While List populate
            Util.SetFriendStatus(_FromUserId, _FromFollowerStatus, _ToFollowerStatus, myHolder.suggestedFriendFollow, myHolder.ibtnRequestDelete, _UpdateRecord, context, "NearLocationPeopleAdapter");
            //Set profile url
            String ImageUrl = "https://api.photoshare.example/media/" + _UserName + "/" + current.getImageurl();
            //Loading image of the profile through url
            if (current.getImageurl() != null && !current.getImageurl().isEmpty()) {
                try {
                    Glide.with(context)
                            .load(ImageUrl)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_user))
                            .listener(new RequestListener<Drawable>() {
                                // Both callbacks return false, so Glide still applies its normal
                                // failure and success handling to the target.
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
                    e.printStackTrace();
                }
            } else {
                // Clearing the pending Glide request stops a recycled row from later receiving a
                // previous user's image before the default icon is set.
                Glide.with(context).clear(myHolder.SuggestedFriendProfilePictureIV);
                myHolder.SuggestedFriendProfilePictureIV.setImageResource(R.drawable.ic_user);
            }
            // The dialog gets the same URL pattern as the list image, even when the image name is
            // empty.
            myHolder.SuggestedFriendProfilePictureIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfilePictureDialogue prDialogue = new ProfilePictureDialogue();
                    Bundle args = new Bundle();
                    args.putString("profile_user_id", _UserID);
                    args.putString("Name", _name);
                    args.putString("UserName", _UserName);
                    args.putString("ProfilePicture", "https://api.photoshare.example/media/" + _UserName + "/" + _ProfilePicture);
                    prDialogue.setArguments(args);
                    // The cast requires the context to be a FragmentActivity; otherwise the click
                    // throws ClassCastException.
                    prDialogue.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count always matches the shared list, so every removal must be followed by a notify
        // call.
        return data.size();
    }

    /**
     * Per-row views and controllers. The holder passes itself to both controllers, and its public
     * onFetch methods update the row it currently shows, found through getAdapterPosition.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView suggestedFriendUserName, suggestedFriendName, suggestedFriendUserId, suggestedFriendFollow;
        TextView suggestedFriendFromUserId;
        CircleImageView SuggestedFriendProfilePictureIV;
        TextView ibtnRequestDelete;
        ProgressBar pbContainerSuggestedFriend;
        LinearLayout LL_name;
        FriendsController friendsController;
        NearbyPeopleController nearbyPeopleController;
        public MyHolder(View itemView) {
            super(itemView);
            try {
                //controller
                nearbyPeopleController = new NearbyPeopleController(this, context);
                friendsController = new FriendsController(this);
                // UI Component
                DeviceEditor = context.getSharedPreferences("DevicePref", Context.MODE_PRIVATE).edit();
                pbContainerSuggestedFriend = (ProgressBar) itemView.findViewById(R.id.pb_container_suggested_friend);
                ibtnRequestDelete = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_cancel);
                suggestedFriendUserName = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_UserName);
                suggestedFriendUserId = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_user_id);
                suggestedFriendName = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_Name);
                SuggestedFriendProfilePictureIV = (CircleImageView) itemView.findViewById(R.id.iv_suggestedFriend_Profile_Picture);
                suggestedFriendFromUserId = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_from_user_id);
                suggestedFriendFollow = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_follow);
                LL_name = (LinearLayout) itemView.findViewById(R.id.LL_name);
                //Click Event on FollowButton for check Status
                suggestedFriendFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.CheckStatusFriend(suggestedFriendFollow, pbContainerSuggestedFriend, friendsController, context, suggestedFriendUserId.getText().toString(), "NearLocationPeopleAdapter",suggestedFriendName.getText().toString());

                    }

                });
                //Click Event for Cancel Request
                ibtnRequestDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the item's getId value, which is separate from its user id, for
                        // the row at the holder's current position.
                        nearbyPeopleController.DeleteRequest(data.get(getAdapterPosition()).getId());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Hides the row's progress bar before parsing. If any of the five keys is missing,
         * getString throws JSONException, which is caught and only logged, so the item, button
         * state and saved position are then left unchanged.
         */
        public void onFetchComplete(JSONObject response, String reason) {
            pbContainerSuggestedFriend.setVisibility(View.GONE);
            try {
                //Set Follower status data
                String _FromUserId = response.getString("from_user_id");
                String _FromFollowerStatus = response.getString("from_follower_status");
                String _ToFollowerStatus = response.getString("to_follower_status");
                String _UpdateRecord = response.getString("update_record");
                // The item is updated in place, and notifyDataSetChanged rebinds every row so that
                // SetFriendStatus sees the new status.
                AccountFriendDataHolder viewHolder = data.get(getAdapterPosition());
                viewHolder.setFrom_follower_status(_FromFollowerStatus);
                viewHolder.setTo_follower_status(_ToFollowerStatus);
                viewHolder.setFrom_user_id(_FromUserId);
                viewHolder.setUpdate_record(_UpdateRecord);
                notifyDataSetChanged();
                // apply saves asynchronously, unlike the commit used for FRIEND_POSITION.
                DeviceEditor.putInt(Constants.SUGGESTED_FRIEND_POSITION, getAdapterPosition()).apply();
                suggestedFriendFollow.setClickable(true);
                // The response's user_id is used only when the request came from the current user
                String fromUserId = response.getString("user_id");
                // Example with profile_user_id "42": from_user_id "42" with user_id "7" passes "7"
                // on; from_user_id "9", or a null one, passes from_user_id itself.
                if (_FromUserId == null || !_FromUserId.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    fromUserId = _FromUserId;
                }
                Util.CheckReasonSetStatus(reason, suggestedFriendFollow, pbContainerSuggestedFriend, ibtnRequestDelete, context, friendsController, fromUserId);

            } catch (JSONException e) {
                e.printStackTrace();


            }
        }


        /**
         * Failure path: re-enables the follow button, resets its text to Follow and hides the
         * spinner, with no change to the data list.
         */
        public void onFetchelseComplete() {
            suggestedFriendFollow.setClickable(true);
            suggestedFriendFollow.setClickable(true);
            suggestedFriendFollow.setText(R.string.Follow);
            pbContainerSuggestedFriend.setVisibility(View.GONE);
            // Shows a long error toast using the shared "something went wrong" string.
            Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
        }


        /**
         * Removes the row at the holder's current position and refreshes all rows, then notifies
         * the host if a callback was given.
         */
        public void onFetcheDeleteRequest() {
            data.remove(getAdapterPosition());
            notifyDataSetChanged();
            if (callback != null)
                callback.onDeleteRequest();
        }
    }

    //NAVIGATION TO friend Profile
    private void friendProfileJump(String UserID, String UserName, String name, String profile_image, String Position) {
        // Builds the friend profile's arguments. Position arrives as a String, and the picture URL
        // uses the same base and username pattern as the list.
        FriendProfileFragment deepFragment = new FriendProfileFragment();
        Bundle args = new Bundle();
        args.putString("profile_user_id", UserID);
        args.putString("UserName", UserName);
        args.putString("FullName", name);
        // The key is spelled "Current_Postion" here, and the receiving fragment must read that
        // same spelling.
        args.putString("Current_Postion", Position);
        // Constants.FLAG is set to "nearLocationPeopleAdapter" to mark this adapter as the source.
        args.putString(Constants.FLAG, "nearLocationPeopleAdapter");
        args.putString("ProfilePicture", "https://api.photoshare.example/media/" + UserName + "/" + profile_image);
        deepFragment.setArguments(args);
        friendProfileSwitchContent(R.id.frame_layout, deepFragment);

    }

    //Navigate To friend Profile
    private void friendProfileSwitchContent(int frameLayout, Fragment deepFragment) {
        if (null == context) {
            return;
        }
        try {
            // Outside NearbyLocationActivity the tap does nothing. The frameLayout argument is not
            // read here.
            if (context instanceof NearbyLocationActivity) {
                ((NearbyLocationActivity) context).addFragment(deepFragment, true, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //NAVIGATION TO MY Profile
    private void myProfileJump() {
        try {
            // The own-profile screen gets an empty argument bundle.
            ProfileFragment deepFragment = new ProfileFragment();
            Bundle args = new Bundle();
            deepFragment.setArguments(args);
            myProfileSwitchContent(R.id.frame_layout, deepFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Navigate To MY Profile
    private void myProfileSwitchContent(int frameLayout, ProfileFragment deepFragment) {
        if (null == context) {
            return;
        }
        try {
            // Mirrors friendProfileSwitchContent: the own profile is added only when the context
            // is a NearbyLocationActivity, and errors are only logged.
            if (context instanceof NearbyLocationActivity) {
                ((NearbyLocationActivity) context).addFragment(deepFragment, true, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
