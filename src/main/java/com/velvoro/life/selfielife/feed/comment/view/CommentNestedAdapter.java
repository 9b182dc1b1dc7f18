/*
 * Shows the replies under one comment as RecyclerView rows and wires each row's actions.
 * onBindViewHolder fills a row from a CommentNestedDataHolder and attaches listeners for the
 * author's profile, liking, the liker list, replying and a long-press menu. Like and delete
 * requests go through per-holder CommentController and FeedController instances, which are built
 * with the holder itself. The holder's onCommentReply* and onDeletePost methods then update the
 * heart, the counts and the shared reply list. Binding casts the context to
 * BottomNavigationActivity, so the adapter expects to live inside that activity.
 */
package com.velvoro.life.selfielife.feed.comment.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.comment.controller.CommentController;
import com.velvoro.life.selfielife.feed.comment.model.CommentNestedDataHolder;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.like.view.LikeFragment;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.HomeAdapter;
import com.velvoro.life.selfielife.feed.view.HomeFragment;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter with a single row type. All rows use container_nested_comment and the nested ViewHolder
 * below, which reaches back into this adapter's list and settings.
 */
public class CommentNestedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for the rows. It is read during binding and shortened in place by
     * ViewHolder.onDeletePost when a reply is deleted.
     */
    private List<CommentNestedDataHolder> replies;
    private Context context;
    /**
     * Set on every bind from the activity and used later when the reply dialog is shown.
     */
    private FragmentManager fm;
    private static final String TAG = CommentNestedAdapter.class.getSimpleName();
    /**
     * totalComment is passed to the reply dialog and grows on each reply tap. homePosition locates
     * the parent post in HomeAdapter.postsList. positionFriend is forwarded to the dialog as
     * "position".
     */
    private int totalComment, homePosition, positionFriend;
    /**
     * When commentFlag is "1", a deletion also updates the home feed's count. newpostUserid is
     * sent with like notifications as the post owner.
     */
    private String commentFlag, newpostUserid;

    /**
     * Main constructor; it stores the list reference as given, so later removals change the
     * caller's list too.
     */
    public CommentNestedAdapter(Context context, List<CommentNestedDataHolder> replies, int totalComment, int homePosition, int positionFriend, String commentFlag, String newpostUserid) {
        this.context = context;
        this.replies = replies;
        this.totalComment = totalComment;
        this.homePosition = homePosition;
        this.positionFriend = positionFriend;
        this.commentFlag = commentFlag;
        this.newpostUserid = newpostUserid;
    }

    /**
     * Sets only context and totalComment; replies, the positions and both strings stay at their
     * default values.
     */
    public CommentNestedAdapter(Context context, int totalComment) {
        this.context = context;
        this.totalComment = totalComment;
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View nestedView = null;
        try {
            nestedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_nested_comment, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CommentNestedAdapter.ViewHolder(nestedView);
    }

    /**
     * Binding runs inside one try block, so an exception at any step skips the listeners set after
     * it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Guards the cast; every holder this adapter creates is of this type.
            if (holder instanceof CommentNestedAdapter.ViewHolder) {
                final ViewHolder replyHolder = (ViewHolder) holder;
                final CommentNestedDataHolder commentReplyList = replies.get(position);
                final String nestedCommentID = commentReplyList.getNestedCommentID();
                final String mainCommentID = commentReplyList.getMainCommentID();
                final String postID = commentReplyList.getPostID();
                final String userID = commentReplyList.getUserID();
                final String userName = commentReplyList.getUserName();
                final String fullName = commentReplyList.getFullName();
                final String profilePicture = commentReplyList.getProfilePicture();
                final String nestedCommentText = commentReplyList.getComment();
                final String totalCommentReplyLike = commentReplyList.getTotalCommentReplyLike();
                final String likeStatus = commentReplyList.getLikeStatus();
                final String addedSince = commentReplyList.getAddedSince();
                final String imagePath = commentReplyList.getImagePath();
                final String isImage = commentReplyList.getIs_Image();

                // The bold username followed by a space becomes a SpannableString, so
                // Html.fromHtml adds the bold style and a ClickableSpan is laid over the name.
                String first = "<b>" + userName + "</b> ";
                SpannableString str = new SpannableString(Html.fromHtml(first));
                str.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        JumpProfile(userID, userName, fullName, profilePicture);
                    }

                    // Left empty so the name keeps its normal text style instead of the default
                    // link colour and underline.
                    @Override
                    public void updateDrawState(TextPaint ds) {

                    }

                }, 0, userName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyHolder.CommentNestedNameTextView.setText(str);

                // An image reply is shown only when its built URL contains "media"; a URL
                // containing ".gif" is loaded as an animated GIF, and any other URL as a still
                // image.
                if(isImage.equalsIgnoreCase("1")) {
                    String img_url = "https://api.snapfeed.example/" + imagePath;
                    if (img_url.contains("media")) {
                        replyHolder.CommentNestedTextView.setVisibility(View.GONE);
                        replyHolder.comment_sticker.setVisibility(View.VISIBLE);
                        if (img_url.contains(".gif")) {
                            Glide.with(context)
                                    .asGif()
                                    .load(img_url)
                                    .into(replyHolder.comment_sticker);
                        } else
                            Glide.with(context).load(img_url).into(replyHolder.comment_sticker);
                    }
                }else{
                    replyHolder.CommentNestedTextView.setVisibility(View.VISIBLE);
                    replyHolder.comment_sticker.setVisibility(View.GONE);
                    // Hides the text view only in the image case, so text rows must set both views
                    // back. The cleanup turns each literal backslash-n into a space, then drops
                    // remaining backslashes and angle brackets; for example, "hi\nthere <3"
                    // becomes "hi there 3".
                    replyHolder.CommentNestedTextView.setText(nestedCommentText.replaceAll("\\\\n"," ").replaceAll("\\\\","").replaceAll("<","").replaceAll(">",""));
                }

                // Clearing the Glide request first stops an earlier load for a recycled row from
                // replacing the default avatar.
                if (profilePicture.isEmpty()) {
                    Glide.with(context).clear(replyHolder.nestedProfileImageView);
                    replyHolder.nestedProfileImageView.setImageResource(R.drawable.ic_user);
                } else {
                    // The avatar path joins the author's username and picture file name under the
                    // media folder.
                    Glide.with(context).load("https://api.snapfeed.example/media/" + userName + "/" + profilePicture).into(replyHolder.nestedProfileImageView);
                }
                replyHolder.nestedProfileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpProfile(userID, userName, fullName, profilePicture);
                    }
                });
                // addedSince is turned into display text by Util.calculateTime.
                String cal = Util.calculateTime(addedSince);
                replyHolder.TimeTextView.setText(cal);
                // The count string from the server is shown with the Like resource appended, for
                // example "4" plus the suffix.
                String totalLike = totalCommentReplyLike + context.getResources().getString(R.string.Like);
                replyHolder.nestedCommentLikeTextView.setText(totalLike);
                replyHolder.nestedCommentLikeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves pending DeviceEditor changes before leaving for the liker list.
                        Util.DeviceEditor.commit();
                        LikeCommentFragmentJump(nestedCommentID, postID);
                    }
                });
                // Any non-null likeStatus counts as liked. The drawable id is also stored as the
                // tag, because the click handler reads the state back from the tag.
                if (likeStatus == null) {
                    replyHolder.nestedLikeImageView.setImageResource(R.drawable.ic_heart_normal_new);
                    replyHolder.nestedLikeImageView.setTag(R.drawable.ic_heart_normal_new);
                } else {
                    replyHolder.nestedLikeImageView.setImageResource(R.drawable.ic_heart_new);
                    replyHolder.nestedLikeImageView.setTag(R.drawable.ic_heart_new);
                }
                replyHolder.nestedLikeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The heart is made unclickable before each request, and the holder's
                        // onCommentReplyLike, onCommentReplyUnlike and onCommentReplyElse methods
                        // make it clickable again. A second tap therefore cannot start a request
                        // while one is still open.
                        if (replyHolder.nestedLikeImageView.getTag().equals(R.drawable.ic_heart_new)) {
                            replyHolder.nestedLikeImageView.setClickable(false);
                            replyHolder.commentController.commentUnlikeReply(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), postID, nestedCommentID);
                        } else {
                            replyHolder.nestedLikeImageView.setClickable(false);
                            replyHolder.commentController.commentLikeReply(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), postID, nestedCommentID);

                            // Only liking sends a notification. The JSON carries the post id and
                            // the parent comment id, with type "comment_reply_like", the post
                            // owner and the reply author, and any failure here is ignored.
                            try {
                                JSONObject likeObject=new JSONObject();
                                likeObject.put("post_id",postID);
                                likeObject.put("comment_id",mainCommentID);
                                replyHolder.feedController.postCommentLikeNotificationData(MyConfiguration.getPreferences(context,"profile_token"),
                                        likeObject.toString(),MyConfiguration.getPreferences(context,"profile_user_id"),
                                        MyConfiguration.getPreferences(context,"profile_user_name"),"comment_reply_like",
                                        newpostUserid,userID);
                            }catch (Exception e){
                            }

                        }
                    }
                });
                // Throws ClassCastException if the context is not a BottomNavigationActivity. The
                // outer catch then leaves this row without reply and long-press listeners.
                fm = ((BottomNavigationActivity) context).getSupportFragmentManager();
                replyHolder.nestedReplyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replying always targets the parent comment (mainCommentID), and the
                        // tapped reply's author and text are passed along for display.
                        DialogFragment commentReply = new CommentReply();
                        Bundle args = new Bundle();
                        args.putString("position", String.valueOf(positionFriend));
                        args.putString("comment_id", mainCommentID);
                        args.putString("profile_user_id", MyConfiguration.getPreferences(context, "profile_user_id"));
                        args.putString("UserName", MyConfiguration.getPreferences(context, "profile_user_name"));
                        args.putString("postId", postID);
                        args.putString("post_user_id", userID);
                        args.putString("ProfilePicture", MyConfiguration.getPreferences(context, "profile_image_name"));
                        args.putString("person_profile_picture", profilePicture);
                        args.putString("Name", userName);
                        args.putString("comment_text",nestedCommentText.trim());
                        // The count rises on every tap, even if the dialog is then closed.
                        // Starting from 5, the first tap sends "6" and a second tap sends "7".
                        totalComment = totalComment + 1;
                        args.putString("TotalComment", String.valueOf(totalComment));
                        args.putString("home_position", String.valueOf(homePosition));
                        args.putString("comment_flag", commentFlag);
                        commentReply.setArguments(args);
                        commentReply.show(fm, "Dialog Fragment");
                    }
                });
                // Chooses the menu from ownership and content. An own image reply gets type "2",
                // an own text reply gets "1", and anyone else's reply gets "0".
                replyHolder.Comment_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Ownership means the reply's user id equals the stored profile_user_id,
                        // ignoring case.
                        if (isImage.equalsIgnoreCase("1") && userID.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                            dialogMethod(context,nestedCommentID,mainCommentID,postID,userName, replyHolder.CommentNestedTextView.getText().toString(),"2",position,replyHolder.feedController);
                        }else {
                            if (userID.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                                Log.d(TAG, "Nested Comment Id  =" + nestedCommentID + "\t" + postID + "\t" + mainCommentID);
                                dialogMethod(context, nestedCommentID, mainCommentID, postID, userName, replyHolder.CommentNestedTextView.getText().toString(), "1", position, replyHolder.feedController);
                            } else {
                                dialogMethod(context,nestedCommentID,mainCommentID,postID,userName,replyHolder.CommentNestedTextView.getText().toString(),"0",position,replyHolder.feedController);
                            }
                        }
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            // Errors are only printed, so a failed bind can leave the row partly filled.
            e.printStackTrace();
        }
    }

    // type "1": own text reply (copy/delete), "2": sticker reply (delete), otherwise: copy only
    public void dialogMethod(final Context context, final String commentId, final String MainCommentId, final String PostID, String userName, final String Commenttext, String type, final int position, final FeedController feedController) {
        // All three menus match the chosen entry against the Constants labels by equality, not by
        // index, so the order of the items does not matter.
        try {
            if (type.equalsIgnoreCase("1")) {
                final CharSequence items[] = {Constants.COPY, Constants.DELETE1, Constants.CANCEL};
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (items[which].equals(Constants.COPY)) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("text", Commenttext);
                            clipboard.setPrimaryClip(clip);
                        } else if (items[which].equals(Constants.DELETE1)) {
                            // Deletes by sending both the parent comment id and the reply id, with
                            // type "comment_reply". The result reaches the holder's onDeletePost.
                            feedController.deleteComment(MyConfiguration.getPreferences(context, "profile_token"),
                                    MyConfiguration.getPreferences(context, "profile_user_id"), PostID, MainCommentId, "comment_reply", commentId);
                        } else if (items[which].equals(Constants.CANCEL)) {
                            dialog.dismiss();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCancelable(true);
                // The window animation is changed through the dialog's layout attributes after
                // create() and before show().
                WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
                layoutParams.windowAnimations = R.style.AppTheme;
                alert.show();
            } else if (type.equalsIgnoreCase("2")) {
                final CharSequence items1[] = {Constants.DELETE1, Constants.CANCEL};
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(items1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (items1[which].equals(Constants.DELETE1)) {
                            feedController.deleteComment(MyConfiguration.getPreferences(context, "profile_token"),
                                    MyConfiguration.getPreferences(context, "profile_user_id"), PostID, MainCommentId, "comment_reply", commentId);
                        } else if (items1[which].equals(Constants.CANCEL)) {
                            dialog.dismiss();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCancelable(true);
                WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
                layoutParams.windowAnimations = R.style.AppTheme;
                alert.show();
            } else {
                final CharSequence items1[] = {Constants.COPY, Constants.CANCEL};
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(items1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (items1[which].equals(Constants.COPY)) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("text", Commenttext);
                            clipboard.setPrimaryClip(clip);
                        } else if (items1[which].equals(Constants.CANCEL)) {
                            dialog.dismiss();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCancelable(true);
                WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
                layoutParams.windowAnimations = R.style.AppTheme;
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the user's own profile when the tapped user id matches the stored one, ignoring case,
     * and otherwise opens that user's profile with the given name and picture.
     */
    private void JumpProfile(String userId, String name, String fullName, String profilePicture) {
        try {
            String profileId = MyConfiguration.getPreferences(context, "profile_user_id");
            if (profileId.equalsIgnoreCase(userId)) {
                Util.myProfileJump(context);
            } else {
                Util.friendProfileJump(context, userId, name, fullName, profilePicture);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the list passed to the seven-argument constructor.
     */
    @Override
    public int getItemCount() {
        return replies.size();
    }

    /**
     * Opens the list of users who liked this reply in the main content frame.
     */
    private void LikeCommentFragmentJump(String commentId, String postId) {
        try {
            Fragment LikeFragment = new LikeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("comment_id", commentId);
            bundle.putString("postId", postId);
            // The "nested_comment" flag lets LikeFragment tell reply likes apart from other like
            // lists.
            bundle.putString(Constants.FLAG, "nested_comment");
            LikeFragment.setArguments(bundle);
            SwitchContent(R.id.frame_layout, LikeFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the context is null or is not a BottomNavigationActivity. Otherwise the
     * activity swaps the fragment into the given container.
     */
    private void SwitchContent(int id, Fragment fragment) {
        try {
            if (context == null)
                return;
            if (context instanceof BottomNavigationActivity) {
                BottomNavigationActivity mainActivity = (BottomNavigationActivity) context;
                mainActivity.switchContent(id, fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so its result methods can reach the adapter's replies, context,
     * commentFlag and homePosition.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView CommentNestedNameTextView, CommentNestedTextView, TimeTextView, nestedReplyTextView, nestedCommentLikeTextView;
        ImageView nestedLikeImageView,comment_sticker;
        public CircleImageView nestedProfileImageView;
        RelativeLayout Comment_layout;
        FeedController feedController;
        CommentController commentController;

        public ViewHolder(View view) {
            super(view);
            try {
                nestedProfileImageView = (CircleImageView) view.findViewById(R.id.iv_nested_comment_profile_picture);
                CommentNestedNameTextView = (TextView) view.findViewById(R.id.commentNested_Name);
                CommentNestedTextView = (TextView) view.findViewById(R.id.commentNested_Text);
                TimeTextView = (TextView) view.findViewById(R.id.tv_nested_comment_time);
                nestedReplyTextView = (TextView) view.findViewById(R.id.tv_nested_comment_reply);
                nestedCommentLikeTextView = (TextView) view.findViewById(R.id.tv_nested_comment_num_like);
                nestedLikeImageView = (ImageView) view.findViewById(R.id.iv_nested_comment_like);
                Comment_layout = view.findViewById(R.id.Comment_layout);
                comment_sticker=view.findViewById(R.id.comment_sticker);
                // Each holder builds its own controllers with itself as the argument, so results
                // are applied to the row that started the request.
                commentController = new CommentController(this);
                feedController = new FeedController(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes this row after a deletion and lowers the comment totals shown elsewhere.
         */
        @SuppressLint("SetTextI18n")
        public void onDeletePost() {
            try {
                // Both calls use the same position, because the adapter is notified only after the
                // list item has been removed.
                replies.remove(getAdapterPosition());
                CommentAdapter.MyViewHolder.mAdapter.notifyItemRemoved(getAdapterPosition());
                // The count is read back from the label text by stripping " Comments"; for
                // example, "12 Comments" gives 12, and the new text is 11 plus the comments
                // resource. If the label has a different suffix, parseInt throws, and the row
                // stays removed while the count is not changed.
                int totalComment = Integer.parseInt(CommentFragment.total_comment.getText().toString().replace(" Comments", ""));
                totalComment = totalComment - 1;
                CommentFragment.total_comment.setText(totalComment + context.getResources().getString(R.string.comments));
                // For a comment list opened from the home feed, the post at homePosition gets the
                // same new count and the whole home list is redrawn.
                if (commentFlag.equalsIgnoreCase("1")) {
                    HomeAdapter.postsList.get(homePosition).setTotalComment(String.valueOf(totalComment));
                    HomeFragment.mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Marks the reply as liked, shows the count given in the callback, and makes the heart
         * clickable again.
         */
        public void onCommentReplyLike(String totalLike) {
            nestedLikeImageView.setClickable(true);
            nestedLikeImageView.setImageResource(R.drawable.ic_heart_new);
            nestedLikeImageView.setTag(R.drawable.ic_heart_new);
            String heart = totalLike + context.getResources().getString(R.string.Like);
            nestedCommentLikeTextView.setText(heart);
        }

        /**
         * Marks the reply as not liked, shows the new count, and makes the heart clickable again.
         */
        public void onCommentReplyUnlike(String totalUnlike) {
            nestedLikeImageView.setClickable(true);
            nestedLikeImageView.setImageResource(R.drawable.ic_heart_normal_new);
            nestedLikeImageView.setTag(R.drawable.ic_heart_normal_new);
            String unheart = totalUnlike + context.getResources().getString(R.string.Like);
            nestedCommentLikeTextView.setText(unheart);
        }

        /**
         * Makes the heart clickable again and leaves its icon and count unchanged, then shows an
         * error toast.
         */
        public void onCommentReplyElse() {
            nestedLikeImageView.setClickable(true);
            Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
        }

    }
}
