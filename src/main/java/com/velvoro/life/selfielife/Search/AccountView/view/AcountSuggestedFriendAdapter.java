/*
 * Shows one titled section of accounts as rows, each with a user name, full name, hidden user id,
 * avatar and follow control. Binding fills the views from the section's AccountFriendDataHolder
 * list. It hands the follow and cancel state to Util.SetFriendStatus and loads the avatar with
 * Glide. Each MyHolder creates its own controllers and passes itself to them. Its public on…
 * methods then apply results to the row at getAdapterPosition(), redraw the list and report
 * deletions to Profile_Suggested_Friend_Callback.
 */
package com.velvoro.life.selfielife.Search.AccountView.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * titlename decides whether rows show the recent-search close control, and callback receives
 * deletions from rows.
 */
public class AcountSuggestedFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    String titlename;
    /**
     * str_myUser_Id is reloaded from the stored profile_user_id in every MyHolder constructor. The
     * two friend fields are overwritten by each follow tap, so they are shared by all rows.
     */
    private String str_myUser_Id, str_friendUser_Id, str_friendName;
    private static final String TAG = AcountSuggestedFriendAdapter.class.getSimpleName();


    private LayoutInflater inflater;
    private Context context;
    /**
     * Static, so it holds the list given to the most recently constructed instance. MyHolder
     * handlers index it with getAdapterPosition().
     */
    static List<AccountFriendDataHolder> data;
    Profile_Suggested_Friend_Callback callback;
    /**
     * Assigned in each MyHolder constructor to an editor on the "DevicePref" preferences.
     * onFetchComplete stores the last updated row position through it.
     */
    SharedPreferences.Editor DeviceEditor;

    /**
     * The list is stored by reference, so removals and updates made by the holders also change the
     * caller's list.
     */
    public AcountSuggestedFriendAdapter(Context ctx, List<AccountFriendDataHolder> data, String titlename, Profile_Suggested_Friend_Callback callback) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
        this.titlename = titlename;
        this.callback = callback;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_suggested_friend, parent, false);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever returns MyHolder.
        final MyHolder myHolder = (MyHolder) holder;
        final AccountFriendDataHolder current = data.get(position);

        // These are captured as finals so the click listeners below act on the values this row had
        // when it was bound.
        final String _SearchUserID = current.getId();
        final String _UserID = current.getUser_id();
        final String _name = current.getName();
        final String _UserName = current.getUsername();
        final String _ProfilePicture = current.getImageurl();
        // from_user_id, the two follower statuses and update_record are what Util.SetFriendStatus
        // uses to set the follow and cancel views.
        String from_user_id = current.getFrom_user_id();
        String from_follower_status = current.getFrom_follower_status();
        String to_follower_status = current.getTo_follower_status();
        String update_record = current.getUpdate_record();


        myHolder.suggestedFriendUserName.setText(current.getUsername());
        myHolder.suggestedFriendName.setText(current.getName());
        myHolder.suggestedFriendUserId.setText(current.getUser_id());

        // An empty from_user_id is written as an empty string; any other value is written as
        // given.
        if (from_user_id != null && from_user_id.isEmpty()) {
            myHolder.suggestedFriendFromUserId.setText("");
        } else {
            myHolder.suggestedFriendFromUserId.setText(from_user_id);
        }


        // A tap on the name area opens the own-profile screen when the row's user_id matches the
        // stored id, ignoring case. Otherwise it opens the friend profile screen.
        myHolder.LL_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The null check matters because equalsIgnoreCase is called on str_myUser_Id,
                // which holds whatever the preference returned.
                if (str_myUser_Id != null && str_myUser_Id.equalsIgnoreCase(current.getUser_id())) {
                    myProfileJump(current);
                } else {
                    // The position is read at tap time, so it reflects the row's current place
                    // after earlier removals.
                    friendProfileJump(current, _UserID, _UserName, _name, _ProfilePicture, String.valueOf(holder.getAdapterPosition()));
                }

            }
        });

        Util.SetFriendStatus(from_user_id, from_follower_status, to_follower_status, myHolder.suggestedFriendFollow, myHolder.ibtnRequestDelete, update_record, context, "accountSuggestedFriendAdapter");

        // Built from the media base address, the user name and the image file name, for example
        // ".../media/anna/p1.jpg" for user name anna and image p1.jpg.
        String url = "https://api.photo-app.example/media/" + _UserName + "/" + current.getImageurl();


        // A network load runs only for a non-empty image name. Otherwise any pending Glide request
        // on this recycled view is cleared, so a previous row's picture cannot land here, and the
        // default icon is set.
        if (current.getImageurl() != null && !current.getImageurl().isEmpty()) {
            try {


                // ic_user shows while loading. Both listener methods return false, so Glide still
                // applies its own result handling after them.
                Glide.with(context)
                        .load(url)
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
                        .into(myHolder.SuggestedFriendProfilePictureIV);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Glide.with(context).clear(myHolder.SuggestedFriendProfilePictureIV);
            myHolder.SuggestedFriendProfilePictureIV.setImageResource(R.drawable.ic_user);
        }

        // Shown only for the section whose title matches the Recent_Search string, ignoring case.
        if (titlename.equalsIgnoreCase(context.getString(R.string.Recent_Search))) {
            myHolder.recentlistClose.setVisibility(View.VISIBLE);
        }
        // Asks this row's controller to delete the recent-search entry identified by getId(),
        // using the stored token and profile user id.
        myHolder.recentlistClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Id getter  =" + _SearchUserID);
                myHolder.accountFriendController.deleteRecentSearch(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), _SearchUserID);


            }
        });


        // Opens ProfilePictureDialogue with the user's details and the follow view's current text
        // as FriendStatus. The cast requires context to be a FragmentActivity.
        myHolder.SuggestedFriendProfilePictureIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfilePictureDialogue dialogue = new ProfilePictureDialogue();

                Bundle bundle = new Bundle();
                bundle.putString("profile_user_id", _UserID);
                bundle.putString("Name", _name);
                bundle.putString("UserName", _UserName);
                bundle.putString("ProfilePicture", "https://api.photo-app.example/media/" + _UserName + "/" + _ProfilePicture);
                bundle.putString("FriendStatus", myHolder.suggestedFriendFollow.getText().toString());
                dialogue.setArguments(bundle);
                dialogue.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);


            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inner, non-static class, so it reads the adapter's context, data and callback directly.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView suggestedFriendUserName, suggestedFriendUserId, suggestedFriendFromUserId;
        TextView ibtnRequestDelete;
        TextView suggestedFriendName, suggestedFriendFollow;
        CircleImageView SuggestedFriendProfilePictureIV;
        ProgressBar pbContainerSuggestedFriend;
        LinearLayout LL_name;
        public RelativeLayout recentlistClose;

        /**
         * Field initializers run before the constructor body. Each row therefore gets its own pair
         * of controllers bound to this holder, built with the adapter's context.
         */
        AccountFriendController accountFriendController = new AccountFriendController(this, context);
        FriendsController friendsConroller = new FriendsController(this);

        public MyHolder(View itemView) {
            super(itemView);
            DeviceEditor = context.getSharedPreferences("DevicePref", Context.MODE_PRIVATE).edit();
            str_myUser_Id = MyConfiguration.getPreferences(context, "profile_user_id");
            pbContainerSuggestedFriend = itemView.findViewById(R.id.pb_container_suggested_friend);
            ibtnRequestDelete = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_cancel);
            suggestedFriendUserName = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_UserName);
            suggestedFriendUserId = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_user_id);
            suggestedFriendName = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_Name);
            SuggestedFriendProfilePictureIV = (CircleImageView) itemView.findViewById(R.id.iv_suggestedFriend_Profile_Picture);
            suggestedFriendFromUserId = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_from_user_id);
            suggestedFriendFollow = (TextView) itemView.findViewById(R.id.tv_suggestedFriend_follow);
            LL_name = (LinearLayout) itemView.findViewById(R.id.LL_name);
            recentlistClose = (RelativeLayout) itemView.findViewById(R.id.recentlistClose);

            // Id and name are read from the row's text views, which onBindViewHolder filled. A tap
            // therefore acts on whichever item is currently bound.
            suggestedFriendFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    str_friendUser_Id = suggestedFriendUserId.getText().toString();
                    str_friendName = suggestedFriendName.getText().toString();
                    Util.CheckStatusFriend(suggestedFriendFollow, pbContainerSuggestedFriend, friendsConroller, context, str_friendUser_Id, "accountSuggestedFriendAdapter", str_friendName);
                }
            });


            ibtnRequestDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes by the id of the item at the current position. A completed delete is
                    // handled in onFetcheDeleteRequest.
                    accountFriendController.DeleteRequest(data.get(getAdapterPosition()).getId());
                }
            });
        }

        /**
         * Hides the spinner first, then reads five string keys. A missing key makes getString
         * throw, so the model, the saved position and the follow clickability stay unchanged.
         */
        public void onFetchComplete(JSONObject jsonObject, String statusCode) {
            pbContainerSuggestedFriend.setVisibility(View.GONE);

            String user_id, from_user_id, from_follower_status, to_follower_status, update_record, fromuser_id;

            try {
                user_id = jsonObject.getString("user_id");
                from_user_id = jsonObject.getString("from_user_id");
                from_follower_status = jsonObject.getString("from_follower_status");
                to_follower_status = jsonObject.getString("to_follower_status");
                update_record = jsonObject.getString("update_record");


                // The new follow fields are written into the model, and notifyDataSetChanged
                // rebinds rows so SetFriendStatus redraws them.
                AccountFriendDataHolder friendDataHolder = data.get(getAdapterPosition());

                friendDataHolder.setFrom_follower_status(from_follower_status);
                friendDataHolder.setTo_follower_status(to_follower_status);
                friendDataHolder.setFrom_user_id(from_user_id);
                friendDataHolder.setUpdate_record(update_record);

                notifyDataSetChanged();

                // apply() writes the saved position asynchronously, without blocking the UI
                // thread.
                DeviceEditor.putInt(Constants.SUGGESTED_FRIEND_POSITION, getAdapterPosition());
                DeviceEditor.apply();
                suggestedFriendFollow.setClickable(true);

                // Use user_id only when the request came from the current user, otherwise from_user_id
                fromuser_id = user_id;
                // Example: if the stored id is "7", from_user_id is "7" and user_id is "12", then
                // "12" is passed. If from_user_id is "9", then "9" is passed.
                if (from_user_id == null || !from_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    fromuser_id = from_user_id;
                }

                Util.CheckReasonSetStatus(statusCode, suggestedFriendFollow, pbContainerSuggestedFriend, ibtnRequestDelete, context, friendsConroller, fromuser_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Failure path: the follow control is re-enabled and reset to Follow, the spinner is
         * hidden and an error toast is shown.
         */
        public void onFetchelseComplete() {
            suggestedFriendFollow.setClickable(true);
            suggestedFriendFollow.setClickable(true);
            suggestedFriendFollow.setText(R.string.Follow);
            pbContainerSuggestedFriend.setVisibility(View.GONE);
            Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
        }


        /**
         * Removes the item at the current position from the shared list, redraws, and then
         * notifies the parent only if a callback was given.
         */
        public void onFetcheDeleteRequest() {
            data.remove(getAdapterPosition());
            notifyDataSetChanged();
            if (callback != null) {
                callback.onDeleteRequest();
            }
        }

        /**
         * Forwards to the callback. Any exception, including one from a null callback, is caught
         * and printed.
         */
        public void onDeletePost() {
            try {


                callback.onDeleteRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Opens the profile screen with the id, user name, full name and a picture URL built like the
     * one used in binding. It then logs a suggested-user event with the current user's name and
     * the viewed id under PARAMS_POSTID.
     */
    private void friendProfileJump(AccountFriendDataHolder current, String profile_user_id, String user_name, String name, String profilePicture, String position) {
        Intent intent = new Intent(context, AccountFriendProfilleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("profile_user_id", profile_user_id);
        bundle.putString("UserName", user_name);
        bundle.putString("FullName", name);
        bundle.putString("ProfilePicture", "https://api.photo-app.example/media/" + user_name + "/" + profilePicture);
        intent.putExtras(bundle);
        context.startActivity(intent);

        HashMap<String, String> map = new HashMap<>();
        map.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
        map.put(AgileConstants.PARAMS_POSTID, profile_user_id);

        Util.AgileLog(map, AgileConstants.EVENT_SUGGESTED_USER);
    }

    /**
     * Opens the same profile screen with an empty bundle, so it carries no profile_user_id extra.
     */
    private void myProfileJump(AccountFriendDataHolder current) {
        Intent intent111 = new Intent(context, AccountFriendProfilleActivity.class);
        Bundle bundle = new Bundle();
        intent111.putExtras(bundle);
        context.startActivity(intent111);
    }


    /**
     * TitleAdapter implements this and relays onDeleteRequest to its own callback.
     */
    public interface Profile_Suggested_Friend_Callback {
        void onDeleteRequest();
    }


}
