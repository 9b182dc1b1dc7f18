/*
 * Binds a list of account search results into RecyclerView rows, each showing username, full name,
 * avatar and a follow/status label, plus a delete label. Tapping the name area opens the logged-in
 * user's own ProfileFragment or, for anyone else, AccountFriendProfilleActivity. Tapping the
 * avatar opens ProfilePictureDialogue. Follow and delete taps go through per-row controllers,
 * which report back to MyHolder's onFetchComplete, onFetchelseComplete or onFetcheDeleteRequest;
 * these change the shared data list and refresh the adapter. The list, the DeviceEditor created by
 * the holders, and the last-tapped friend id and name are state shared by every row.
 */
package com.velvoro.life.selfielife.Search.AccountView.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.velvoro.life.selfielife.Search.AccountView.controller.AccountFriendController;
import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Search.view.AccountFriendProfilleActivity;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSearchFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AccountSearchFriendAdapter.class.getSimpleName();
    /**
     * Shared with every holder; callbacks read and change it by adapter position, so its order
     * must match what is on screen.
     */
    List<AccountFriendDataHolder> data;
    Profile_Suggested_Friend_Callback callback;
    /**
     * Left unset by both constructors and assigned in each MyHolder constructor, so it holds an
     * editor on the "DevicePref" preferences once the first row is created; click handlers rely on
     * that.
     */
    SharedPreferences.Editor DeviceEditor;
    /**
     * Only the exact value "RecentSearchDisable", compared case-insensitively, stops
     * friendProfileJump from recording the tapped account as a search.
     */
    String RecentSearchDisable;
    private LayoutInflater inflater;
    private Context context;
    private String str_friendName;
    private String str_friendUser_Id;

    /**
     * Used where recording searches can be turned off; callback stays null, so deleting a row only
     * updates the list.
     */
    public AccountSearchFriendAdapter(Context context, List<AccountFriendDataHolder> data, String recentSearchDisable) {
        Log.d(TAG, "User set Name  =" + context);
        this.context = context;
        this.data = data;
        this.RecentSearchDisable = recentSearchDisable;
        inflater = LayoutInflater.from(context);
    }
    /**
     * RecentSearchDisable stays null here, so every friend-profile jump records a search, and
     * callback is notified after each successful delete.
     */
    public AccountSearchFriendAdapter(Context context, List<AccountFriendDataHolder> data, Profile_Suggested_Friend_Callback callback) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_suggested_friend, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Safe only because onCreateViewHolder always creates a MyHolder.
        final MyHolder myHolder = (MyHolder) holder;
        final AccountFriendDataHolder current = data.get(position);
        final String _UserID = current.getUser_id();
        final String _name = current.getName();
        final String _UserName = current.getUsername();
        final String _ProfilePicture = current.getImageurl();
        final String from_user_id = current.getFrom_user_id();
        final String from_follower_status = current.getFrom_follower_status();
        final String to_follower_status = current.getTo_follower_status();
        final String update_record = current.getUpdate_record();

        myHolder.suggestedFriendUserName.setText(current.getUsername());
        myHolder.suggestedFriendName.setText(current.getName());
        myHolder.suggestedFriendUserId.setText(current.getUser_id());

        // A null from_user_id goes to the else branch and is passed to setText as is.
        if (from_user_id != null && from_user_id.isEmpty()) {
            myHolder.suggestedFriendFromUserId.setText("");
        } else {
            myHolder.suggestedFriendFromUserId.setText(from_user_id);
        }

        // The listener captures this binding's item; the position is read at click time because
        // the row may have moved since binding.
        myHolder.LL_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceEditor.putInt(Constants.SUGGESTED_FRIEND_POSITION, myHolder.getAdapterPosition());
                // commit writes synchronously, so the stored position is already saved when the
                // next screen starts.
                DeviceEditor.commit();
                if (MyConfiguration.getPreferences(context, "profile_user_id").equalsIgnoreCase(current.getUser_id())) {
                    Log.d(TAG, "My Profile");
                    myProfileJump(current);
                } else {
                    friendProfileJump(current, _UserID, _UserName, _name, _ProfilePicture, String.valueOf(holder.getAdapterPosition()), myHolder.accountFriendController);
                }
            }
        });
        // The logged-in user's own row shows no follow label; other rows have their label and
        // delete label set from the three status fields and update_record.
        if (MyConfiguration.getPreferences(context, "profile_user_id").equalsIgnoreCase(current.getUser_id())) {
            myHolder.suggestedFriendFollow.setVisibility(View.GONE);
        } else {
            myHolder.suggestedFriendFollow.setVisibility(View.VISIBLE);
            Util.SetFriendStatus(from_user_id, from_follower_status, to_follower_status, myHolder.suggestedFriendFollow, myHolder.ibtnRequestDelete, update_record, context, TAG);
        }
        String imageUrl = "https://media-host.example/media/" + _UserName + "/" + current.getImageurl();
        if (current.getImageurl() != null && !current.getImageurl().isEmpty()) {
            try {
                // The placeholder shows the default user icon until the picture arrives.
                Glide.with(context).load(imageUrl).apply(new RequestOptions()
                        .placeholder(R.drawable.ic_user))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide go on with its normal failure
                                // handling on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the loaded drawable into the
                                // image view itself.
                                return false;
                            }
                        }).into(myHolder.SuggestedFriendProfilePictureIV);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clearing cancels any request still pending from a recycled row, so it cannot later
            // overwrite the default icon set next.
            Glide.with(context).clear(myHolder.SuggestedFriendProfilePictureIV);
            myHolder.SuggestedFriendProfilePictureIV.setImageResource(R.drawable.ic_user);
        }

        myHolder.SuggestedFriendProfilePictureIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfilePictureDialogue pD = new ProfilePictureDialogue();
                Bundle b = new Bundle();
                b.putString("profile_user_id", _UserID);
                b.putString("Name", _name);
                b.putString("UserName", _UserName);
                b.putString("ProfilePicture", "https://media-host.example/media/" + _UserName + "/" + _ProfilePicture);
                // The dialog gets the label text the follow view shows at tap time, not a stored
                // status value.
                b.putString("FriendStatus", myHolder.suggestedFriendFollow.getText().toString());
                pD.setArguments(b);
                // Casts context, so this adapter must be built with a FragmentActivity for avatar
                // taps to work.
                pD.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Starts the profile activity with the user's id, names, adapter position as text and full
     * picture URL, then optionally records the search, and always sends an EVENT_SEARCH_USER log
     * with the logged-in username and the tapped user id.
     */
    private void friendProfileJump(final AccountFriendDataHolder current, String _UserID, String _UserName, String _name, String _ProfilePicture, String Current_Position, AccountFriendController accountFriendController) {
        Intent activityIntent = new Intent(context, AccountFriendProfilleActivity.class);

        Bundle activityBundle = new Bundle();
        activityBundle.putString("profile_user_id", _UserID);
        activityBundle.putString("UserName", _UserName);
        activityBundle.putString("FullName", _name);
        // The extra key is spelled "Current_Postion"; the receiving screen must read it under that
        // exact key.
        activityBundle.putString("Current_Postion", Current_Position);
        activityBundle.putString("ProfilePicture", "https://media-host.example/media/" + _UserName + "/" + _ProfilePicture);
        activityIntent.putExtras(activityBundle);
        context.startActivity(activityIntent);

        if (RecentSearchDisable == null || !RecentSearchDisable.equalsIgnoreCase("RecentSearchDisable"))
            accountFriendController.AccountSearch(_UserID);
        HashMap<String, String> details = new HashMap<>();
        details.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
        details.put(AgileConstants.PARAMS_POSTID, _UserID);
        Util.AgileLog(details, AgileConstants.EVENT_SEARCH_USER);
    }

    /**
     * Swaps R.id.frame_layout for a new ProfileFragment and adds it to the back stack, so Back
     * returns to the search list; current is not read.
     */
    private void myProfileJump(AccountFriendDataHolder current) {
        ProfileFragment profileFragment = new ProfileFragment();
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout, profileFragment, profileFragment.getTag());
        transaction.addToBackStack(profileFragment.getTag());
        transaction.commit();
    }

    /**
     * Does nothing when context is null or not a BottomNavigationActivity; otherwise hands the id
     * and fragment to that activity's switchContent.
     */
    private void myProfileSwitchContent(int id, ProfileFragment fragment) {

        if (context == null)
            return;
        if (context instanceof BottomNavigationActivity) {
            BottomNavigationActivity activity = (BottomNavigationActivity) context;
            activity.switchContent(id, fragment);
        }


    }

    /**
     * Lets the hosting screen react after a row has been removed through the delete label.
     */
    public interface Profile_Suggested_Friend_Callback {
        void onDeleteRequest();
    }

    /**
     * Each holder owns its own controllers, so server replies for a row come back to the holder
     * that started the request.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout LL_name;
        TextView ibtnRequestDelete, suggestedFriendUserId;
        TextView suggestedFriendUserName;
        TextView suggestedFriendName, suggestedFriendFromUserId;
        TextView suggestedFriendFollow;
        CircleImageView SuggestedFriendProfilePictureIV;
        ProgressBar pbContainerSuggestedFriend;
        /**
         * This field initializer runs before the constructor body and passes this holder along
         * with the adapter's context.
         */
        AccountFriendController accountFriendController = new AccountFriendController(this, context);
        LinearLayout layout3;
        FriendsController friendsController;

        public MyHolder(View itemView) {
            super(itemView);
            friendsController = new FriendsController(this);
            // Each new holder replaces the adapter-wide editor with a new one on the same
            // preferences file.
            DeviceEditor = context.getSharedPreferences("DevicePref", Context.MODE_PRIVATE).edit();
            pbContainerSuggestedFriend = itemView.findViewById(R.id.pb_container_suggested_friend);
            ibtnRequestDelete = itemView.findViewById(R.id.tv_suggestedFriend_cancel);
            suggestedFriendUserName = itemView.findViewById(R.id.tv_suggestedFriend_UserName);
            suggestedFriendUserId = itemView.findViewById(R.id.tv_suggestedFriend_user_id);
            suggestedFriendName = itemView.findViewById(R.id.tv_suggestedFriend_Name);
            SuggestedFriendProfilePictureIV = itemView.findViewById(R.id.iv_suggestedFriend_Profile_Picture);
            suggestedFriendFromUserId = itemView.findViewById(R.id.tv_suggestedFriend_from_user_id);
            suggestedFriendFollow = itemView.findViewById(R.id.tv_suggestedFriend_follow);
            LL_name = itemView.findViewById(R.id.LL_name);
            layout3 = itemView.findViewById(R.id.layout3);

            suggestedFriendFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id and name are read back from the row's text views, filled in at bind time,
                    // rather than from the list item.
                    str_friendUser_Id = suggestedFriendUserId.getText().toString();
                    str_friendName = suggestedFriendName.getText().toString();
                    Util.CheckStatusFriend(suggestedFriendFollow, pbContainerSuggestedFriend, friendsController, context, str_friendUser_Id, TAG, str_friendName);
                }
            });
            ibtnRequestDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the item's own id, not its user id, to the controller; the row is
                    // removed only when onFetcheDeleteRequest is called.
                    accountFriendController.DeleteSearchRequest(data.get(getAdapterPosition()).getId());
                }
            });
        }

        /**
         * Hides the spinner first, so it is hidden even if a missing key below throws
         * JSONException and skips the rest.
         */
        public void onFetchComplete(JSONObject response, String reason) {
            pbContainerSuggestedFriend.setVisibility(View.GONE);
            try {
                String requestFrom_user_id = response.getString("from_user_id");
                String requestFrom_follower_status = response.getString("from_follower_status");
                String to_follower_status = response.getString("to_follower_status");
                String update_record = response.getString("update_record");

                AccountFriendDataHolder current = data.get(getAdapterPosition());
                current.setFrom_follower_status(requestFrom_follower_status);
                current.setTo_follower_status(to_follower_status);
                current.setFrom_user_id(requestFrom_user_id);
                current.setUpdate_record(update_record);
                // Rebinding makes onBindViewHolder run Util.SetFriendStatus again with the updated
                // statuses for this row.
                notifyDataSetChanged();

                DeviceEditor.putInt(Constants.SUGGESTED_FRIEND_POSITION, getAdapterPosition());
                // apply saves the position asynchronously, unlike the commit used on the name
                // click.
                DeviceEditor.apply();
                suggestedFriendFollow.setClickable(true);

                String requestTo_user_id = response.getString("user_id");

                // The response's user_id is used only when the request came from the logged-in user
                String user_id = "";
                // With logged-in id 7: from 7 and user_id 9 give 9; from 9 and user_id 7 give 9;
                // from 5 and user_id 6 give 5.
                if (requestFrom_user_id != null && requestFrom_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    user_id = requestTo_user_id;
                } else if (requestTo_user_id != null && requestTo_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    user_id = requestFrom_user_id;
                } else
                    user_id = requestFrom_user_id;

                // The chosen id and the caller's reason decide how the follow and delete labels
                // are reset.
                Util.CheckReasonSetStatus(reason, suggestedFriendFollow, pbContainerSuggestedFriend, ibtnRequestDelete, context, friendsController,user_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * On a failed request the label returns to Follow and becomes clickable again, the spinner
         * hides and an error toast appears.
         */
        public void onFetchelseComplete() {
            suggestedFriendFollow.setClickable(true);
            suggestedFriendFollow.setClickable(true);
            suggestedFriendFollow.setText(R.string.Follow);
            pbContainerSuggestedFriend.setVisibility(View.GONE);
            Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
        }

        public void onFetcheDeleteRequest() {
            // Removes by the holder's current position, then refreshes every row, because the
            // positions of all later rows shift by one.
            data.remove(getAdapterPosition());
            notifyDataSetChanged();
            if (callback != null)
                callback.onDeleteRequest();
        }
    }
}
