/*
 * Binds a list of NotificationYouDataHolder records to RecyclerView rows. Each row shows the other
 * party's user id, the sender's name, a message chosen by the notification purpose, a profile
 * picture, an optional post thumbnail and follow controls. onBindViewHolder fills a MyHolder from
 * the list the adapter was given. MyHolder forwards taps to the OnItemClickListener, to Util
 * helpers and to a FriendsController built with the holder itself. The holder's public result
 * handlers write into that same list or remove rows from it, then refresh the whole adapter.
 */
package com.velvoro.life.selfielife.notification.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.notification.model.NotificationYouDataHolder;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;

import java.util.List;

import org.json.JSONObject;

/**
 * Rows are only ever created as MyHolder, which is what lets onBindViewHolder cast the holder it
 * receives.
 */
public class NotificationYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = NotificationYouAdapter.class.getSimpleName();
    /**
     * Receives row taps from both the row root and its inner click layout, with the tapped record
     * and its current adapter position.
     */
    private final OnItemClickListener listener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor stores the caller's list directly, so rows removed by the holder handlers
     * also disappear from the caller's list.
     */
    List<NotificationYouDataHolder> data;
    /**
     * May be null; onDeleteRequest checks it before use, so callers that do not need delete
     * notices can pass null.
     */
    NotificationYouCallback callback;

    public NotificationYouAdapter(OnItemClickListener listener, Context context, List<NotificationYouDataHolder> data, NotificationYouCallback callback) {
        this.listener = listener;
        this.context = context;
        // The inflater is built once from the constructor's context and reused for every row
        // created in onCreateViewHolder.
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.callback = callback;
    }

    /**
     * If inflating the layout or building the holder throws, the exception is printed and null is
     * returned in place of a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyHolder holder = null;
        try {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // while leaving RecyclerView to attach the view itself.
            View view = inflater.inflate(R.layout.container_notification_you, viewGroup, false);
            holder = new MyHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    /**
     * The whole bind is wrapped in one try block, so an exception at any step is printed and the
     * rest of that row's binding is skipped.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyHolder myHolder = (MyHolder) holder;
            final NotificationYouDataHolder notification = data.get(position);
            Log.d(TAG, "data notification : " + data.get(0).toString());

            final String post_user_id = notification.getPost_user_id();
            final String name = notification.getName();
            final String username = notification.getUsername();
            final String from_user_id = notification.getFrom_user_id();
            final String to_user_id = notification.getTo_user_id();
            final String from_to_status = notification.getFrom_follower_status();
            final String to_from_status = notification.getTo_follower_status();
            final String is_check_mutual = notification.getNotification_purpose();
            final String update_record = notification.getUpdate_record();
            notification.getNotificationTime();

            // Kept final so the delete button's listener below can capture this row's notification
            // id.
            final String notofication_id = notification.getNotificationId();

            // The row shows the other party's id. If the stored profile id equals from_user_id
            // (for example profile 7, from 7, to 12), it shows 12. If it equals to_user_id
            // instead, it shows the sender's id. If it matches neither, the text view is left as
            // it was.
            if (from_user_id != null && from_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {

                myHolder.userIdTextView.setText(notification.getTo_user_id());

            } else if (to_user_id != null && to_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {

                myHolder.userIdTextView.setText(notification.getFrom_user_id());
            }

            myHolder.nameTextView.setText(notification.getName());


            // Each purpose check compares against a localized string resource, ignoring case.
            // Every branch sets the message text and the accept layout's visibility.
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.liked_post))) {
                myHolder.notificationMessageTextView.setText(notification.getName() +
                        context.getString(R.string.like_post) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.liked_comment_reply))) {
                myHolder.notificationMessageTextView.setText(notification.getName() +
                        context.getString(R.string.like_comment_reply) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }
            // The birthday message puts "It's " before the name, where the other messages start
            // with the name.
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.users_birthday))) {
                myHolder.notificationMessageTextView.setText("It's " + notification.getName() +
                        context.getString(R.string.birthday_today) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }

            // The suggestion message uses literal text with the name after it, not a string
            // resource.
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.friends_suggestion))) {
                myHolder.notificationMessageTextView.setText("You have new friend suggestion " + notification.getName() + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }

            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.use_referral))) {
                myHolder.notificationMessageTextView.setText(notification.getName() +
                        context.getString(R.string.used_referral_reply) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.like_on_comment))) {
                myHolder.notificationMessageTextView.setText(notification.getName() +
                        context.getString(R.string.like_comment) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.replied_on_posted_comment))) {
                myHolder.notificationMessageTextView.setText(notification.getName() +
                        context.getString(R.string.comment_reply_post) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.replied_on_comment))) {
                myHolder.notificationMessageTextView.setText(notification.getName() +
                        context.getString(R.string.comment_reply_comment) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.commentOn_post))) {
                myHolder.notificationMessageTextView.setText(notification.getName() +
                        context.getString(R.string.comment_on_post) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }

            // Only this purpose and the following-again one make the accept layout visible; every
            // other matched purpose hides it.
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.startedFollowing))) {
                myHolder.notificationMessageTextView.setText(notification.getName() +
                        context.getString(R.string.started_following) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.VISIBLE);
            }


            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.startedFollowingAgain))) {
                myHolder.notificationMessageTextView.setText(notification.getName() +
                        context.getString(R.string.started_following_again) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.VISIBLE);
            }

            // Here the congratulation text comes before the name, the reverse order of the other
            // messages.
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.accepted_follow_request))) {
                myHolder.notificationMessageTextView.setText(context.getString(R.string.congratulation_friend) +
                        notification.getName() + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }


            // A space is inserted between the name and the tag text; the other messages append the
            // resource string directly after the name.
            if (is_check_mutual != null && is_check_mutual.equalsIgnoreCase(context.getString(R.string.tag_user_post))) {
                myHolder.notificationMessageTextView.setText(notification.getName() + " " +
                        context.getString(R.string.tag_friend) + "\n" + notification.getNotificationTime());
                myHolder.acceptLayout.setVisibility(View.GONE);
            }


            // The profile URL joins the sender's name and image file under the media base path.
            // The extension is the text after the last dot, so "…/b.JPG" gives "JPG", which
            // matches below because of the case-insensitive compare.
            String fromUserUrl = "https://api.photoapp.example/media/" + name + "/" + notification.getImageurl();
            String fromUserExt = fromUserUrl.substring(fromUserUrl.lastIndexOf(".") + 1);

            // This URL is only used to test the extension. Since the thumbnail name ends it, the
            // test depends only on get_To_Thumb, whatever user folder is used.
            String postUserUrl = "https://api.photoapp.example/media/" + MyConfiguration.getPreferences(context, "profile_user_name") + "/" + notification.get_To_Thumb();
            String postUserExt = postUserUrl.substring(postUserUrl.lastIndexOf(".") + 1);

            // The thumbnail is shown only for png, jpg or jpeg extensions; any other value hides
            // the post image view.
            if (postUserExt.equalsIgnoreCase("png") || postUserExt.equalsIgnoreCase("jpg") ||
                    postUserExt.equalsIgnoreCase("jpeg")) {
                try {
                    myHolder.postImageView.setVisibility(View.VISIBLE);
                    String postURL;
                    // Chooses the folder that owns the post: the logged-in user's stored name when
                    // the post user id is the logged-in id, otherwise the notification's username.
                    if (post_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                        postURL = "https://api.photoapp.example/media/" + MyConfiguration.getPreferences(context, "profile_user_name") + "/" + notification.get_To_Thumb();
                    } else {
                        postURL = "https://api.photoapp.example/media/" + username + "/" + notification.get_To_Thumb();
                    }
                    // Glide loads asynchronously, so the image arrives in the view after this bind
                    // returns.
                    Glide.with(context).load(postURL).into(myHolder.postImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                myHolder.postImageView.setVisibility(View.GONE);
            }

            if (fromUserExt.equalsIgnoreCase("png") || fromUserExt.equalsIgnoreCase("jpg") ||
                    fromUserExt.equalsIgnoreCase("jpeg")) {

                try {
                    Glide.with(context).load(fromUserUrl).into(myHolder.profileImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing first cancels any Glide request still pending on this recycled view, so
                // the placeholder is not later overwritten by an earlier row's image.
                Glide.with(context).clear(myHolder.profileImageView);
                myHolder.profileImageView.setImageResource(R.drawable.ic_user);
            }


            // Passes both follow statuses, the update record and the confirm and cancel views to
            // Util.SetFriendStatus, tagged with this adapter's caller name, to set the row's
            // follow controls.
            Util.SetFriendStatus(from_user_id, from_to_status, to_from_status,
                    myHolder.confirmTextView, myHolder.cancelTextView, update_record, context, "notificationYouAdapter");


            // Long press on the row offers deleting the notification
            final Dialog dialog = new Dialog(context);
            // A new dialog is built on every bind, so its buttons capture the notification id of
            // the row currently bound.
            dialog.setContentView(R.layout.custome_delete_notification);
            dialog.setCancelable(true);

            // Returning true consumes the long press so the layout's normal click listener does
            // not also fire.
            myHolder.clickLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dialog.show();
                    return true;
                }
            });

            // The buttons are looked up on the dialog after setContentView, so the delete layout
            // must contain both button ids.
            Button deleteBtn = dialog.findViewById(R.id.btn_custom_confirm);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String p_access_token = MyConfiguration.getPreferences(context, "profile_token");
                    String p_user_id = MyConfiguration.getPreferences(context, "profile_user_id");
                    // The delete request uses the stored token and user id. The dialog closes
                    // right away without waiting for a result; any list change happens later in
                    // the holder's handlers.
                    myHolder.friendsController.deleteRecentNotification(p_access_token, p_user_id, notofication_id);
                    dialog.dismiss();
                }
            });

            // Cancel only closes the dialog; nothing is sent.
            Button cancelBtn = dialog.findViewById(R.id.btn_custom_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The row count always tracks the shared list, so removals followed by
        // notifyDataSetChanged shrink the list shown.
        return data.size();
    }

    /**
     * Holds the row's views and its own FriendsController. Its public handlers read
     * getAdapterPosition to find the record they act on.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView profileImageView, postImageView;
        TextView notificationMessageTextView, notificationStatusTextView, nameTextView, userIdTextView;
        LinearLayout acceptLayout;
        RelativeLayout clickLayout;
        TextView confirmTextView, cancelTextView;
        ProgressBar pbNotificationConfirm;
        FriendsController friendsController;

        public MyHolder(View itemView) {
            super(itemView);
            try {

                // The controller receives this holder, so each row has its own controller bound to
                // its own views.
                friendsController = new FriendsController(this);

                acceptLayout = itemView.findViewById(R.id.LinearLayout_Accept);
                clickLayout = itemView.findViewById(R.id.relative_click);
                profileImageView = itemView.findViewById(R.id.iv_notification_you_profile_picture);
                postImageView = itemView.findViewById(R.id.iv_notification_you_post_picture);
                notificationMessageTextView = itemView.findViewById(R.id.tv_notification_you_message);
                userIdTextView = itemView.findViewById(R.id.tv_notification_you_user_id);
                nameTextView = itemView.findViewById(R.id.tv_notification_you_name);
                notificationStatusTextView = itemView.findViewById(R.id.tv_notification_you_status);
                cancelTextView = itemView.findViewById(R.id.ibtn_notification_you_delete);
                confirmTextView = itemView.findViewById(R.id.btn_notification_you_confirm);
                pbNotificationConfirm = itemView.findViewById(R.id.pb_notification_you_confirm);

                // The request id is read from the list at click time through getAdapterPosition,
                // trimmed of surrounding spaces, so it follows the row's current position.
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        friendsController.DeleteFriendRequest(MyConfiguration.getPreferences(context, "profile_token")
                                , MyConfiguration.getPreferences(context, "profile_user_id"),
                                data.get(getAdapterPosition()).getId().trim(),
                                "notificationYouAdapter");
                    }
                });

                confirmTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the id and name from the text views, so it acts on whatever
                        // onBindViewHolder last displayed for this row.
                        Util.CheckStatusFriend(confirmTextView, pbNotificationConfirm, friendsController, context, userIdTextView.getText().toString(), "notificationYouAdapter",nameTextView.getText().toString());
                    }
                });

                // The row root and the inner click layout both forward to the listener with the
                // same record and position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(data.get(getAdapterPosition()), getAdapterPosition());
                    }
                });

                clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(data.get(getAdapterPosition()), getAdapterPosition());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //Process Follow and UnFollow
        public void onFollowUnFollowProcess(String followerStatus, JSONObject responseUrl) {
            // Reads the new follow fields from the response. getString throws if a key is missing,
            // and the catch then leaves the record and views unchanged. Otherwise the record at
            // this row is updated, every row is redrawn and the row position is saved under
            // SUGGESTED_FRIEND_POSITION.
            try {
                String from_user_ids = responseUrl.getString("from_user_id");
                String from_to_status = responseUrl.getString("from_follower_status");
                String to_from_status = responseUrl.getString("to_follower_status");
                String update_record = responseUrl.getString("update_record");
                final NotificationYouDataHolder notification = data.get(getAdapterPosition());
                notification.setFrom_follower_status(from_to_status);
                notification.setTo_follower_status(to_from_status);
                notification.setFrom_user_id(from_user_ids);
                notification.setUpdate_record(update_record);
                notifyDataSetChanged();

                Util.DeviceEditor.putInt(Constants.SUGGESTED_FRIEND_POSITION, getAdapterPosition());
                // apply writes the saved position in the background without blocking the UI
                // thread.
                Util.DeviceEditor.apply();

                confirmTextView.setClickable(true);
                // Picks the other party's id. With profile id 7: from 7 and user_id 12 gives 12;
                // from 12 and user_id 7 gives 12; if neither is 7, from_user_id is used.
                String ss = null;
                String user_id_object = responseUrl.getString("user_id");
                if (from_user_ids != null && from_user_ids.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    ss = user_id_object;
                } else if (user_id_object != null && user_id_object.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    ss = from_user_ids;
                } else {
                    ss = from_user_ids;
                }

                //UserFollowStatus
                Util.CheckReasonSetStatus(followerStatus, confirmTextView, pbNotificationConfirm, cancelTextView, context, friendsController, ss);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Process Follow Else
        public void onFollowUnFollowElse() {
            // Restores the confirm button to a clickable "Follow" state, hides the progress bar
            // and shows a long error toast.
            try {
                confirmTextView.setClickable(true);
                confirmTextView.setClickable(true);
                confirmTextView.setText(R.string.Follow);
                pbNotificationConfirm.setVisibility(View.GONE);
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Process Delete Request
        public void onDeleteRequest() {
            // Removes this row's record, redraws every row, and then tells the callback, if one
            // was given, that a request was deleted.
            try {
                data.remove(getAdapterPosition());
                notifyDataSetChanged();
                if (callback != null)
                    callback.onDeleteRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Process Delete Else
        public void onDeleteElse() {
            // Only shows a long error toast; the list and the row are left as they are.
            try {
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Process Delete Post
        public void onDeletePost() {
            // Removes this row's record and redraws every row, but, unlike onDeleteRequest, does
            // not notify the callback.
            try {
                data.remove(getAdapterPosition());
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the list's owner to handle taps on a row.
     */
    public interface OnItemClickListener {
        void onItemClick(NotificationYouDataHolder notificationYouDataHolder, int position);
    }

    /**
     * Implemented by the owner to learn that a request row was deleted.
     */
    public interface NotificationYouCallback {
        void onDeleteRequest();
    }

}
