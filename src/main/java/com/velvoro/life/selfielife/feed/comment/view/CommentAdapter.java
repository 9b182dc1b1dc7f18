/*
 * Shows a post's comments as rows and turns taps on each row into server requests or screen
 * changes. Each MyViewHolder builds a CommentController and a FeedController around itself. Like,
 * reply-list and delete requests start from the holder, and their results come back through its
 * public methods, which update the row and the shared lists. Reply dialogs and sticker picking go
 * to the CommentAdapterCallback. The running comment count is the static totalComment, so all
 * adapters and holders share one value. Only the seven-argument constructor sets commentList and
 * callback, so only an adapter built with it can be bound to a list.
 */
package com.velvoro.life.selfielife.feed.comment.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velvoro.life.selfielife.feed.comment.model.CommentDataHolder;
import com.velvoro.life.selfielife.feed.comment.model.CommentNestedDataHolder;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.like.view.LikeFragment;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.HomeAdapter;
import com.velvoro.life.selfielife.feed.view.HomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a post (CommentFragment): like, reply, sticker reply, replies list, copy/delete
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> implements CommentReply.CommentReplyListener {
    // comment count of the post, replies included; shared with CommentReply
    public static int totalComment;
    private Context context;
    private List<CommentDataHolder> commentList;
    private CommentAdapterCallback callback;
    /**
     * Position of the post in the home feed's list. Used to update that post's comment count after
     * a delete, and passed to the reply dialog and to the replies list.
     */
    private int homePosition;
    /**
     * A commentFlag of "1" makes deletes also update the home feed. notifyCommentId names one
     * comment whose replies are opened when it is first bound.
     */
    private String commentFlag, notifyCommentId;

    /**
     * Argument order as the holder fills it: home position, total count + 1, row position, comment
     * id, own user id, own user name, post id, comment author id, own image name, author picture,
     * author name, trimmed comment text.
     */
    public interface CommentAdapterCallback {
        void onDialogClicked(int position, String totalComment, int position1, String body, String body1, String body2, String body3, String body4, String body5, String body6, String body7, String body8);

        /**
         * Receives the holder's own controller, which was built around that holder.
         */
        void onStickerSelected(String postId, String adapterPosition, CommentController commentController, String query, String type);
    }

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public CommentAdapter(Context context, String totalComment) {
        this.context = context;
        // parseInt throws NumberFormatException unless the text is a plain integer: "12" works,
        // "12 Comments" does not.
        CommentAdapter.totalComment = Integer.parseInt(totalComment);
    }

    public CommentAdapter(Context context, List<CommentDataHolder> commentList, CommentAdapterCallback callback, String totalComment, int homePosition, String commentFlag, String notifyCommentId) {
        this.context = context;
        this.commentList = commentList;
        this.callback = callback;
        CommentAdapter.totalComment = Integer.parseInt(totalComment);
        this.homePosition = homePosition;
        this.commentFlag = commentFlag;
        this.notifyCommentId = notifyCommentId;
    }

    // A reply was posted from CommentReply: show the new reply count on that comment
    @Override
    public void onSendComment(int position, String totalSubComment, String commentId, String postId, String message, String lastReplyId) {
        // Uses CommentFragment's static list and adapter rather than this instance's fields, so
        // the fragment must have set them. position indexes that static list.
        CommentFragment.myList.get(position).setTotalSubComment(totalSubComment);
        CommentFragment.mAdapter.notifyItemChanged(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_comment, parent, false);
        return new MyViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Holders are recycled, so every view state is set on both branches below; otherwise a row
        // could keep another comment's state.
        CommentDataHolder comment = commentList.get(position);
        holder.comment = comment;
        holder.nameTextView.setText(comment.getUserName());
        // "1" in any letter case shows the sticker image; any other value shows the text.
        if (comment.getIs_Image().equalsIgnoreCase("1")) {
            holder.commentTextView.setVisibility(View.GONE);
            holder.stickerImageView.setVisibility(View.VISIBLE);
            String imageUrl = "https://api.snapfeed.example/" + comment.getImagePath();
            // ".gif" anywhere in the URL selects Glide's animated GIF decoding; otherwise a still
            // image is loaded.
            if (imageUrl.contains(".gif")) {
                Glide.with(context).asGif().load(imageUrl).into(holder.stickerImageView);
            } else {
                Glide.with(context).load(imageUrl).into(holder.stickerImageView);
            }
        } else {
            holder.stickerImageView.setVisibility(View.GONE);
            holder.commentTextView.setVisibility(View.VISIBLE);
            // The regex \\n matches a backslash followed by n, so text stored as hi\nthere shows
            // on two lines.
            holder.commentTextView.setText(comment.getComment().replaceAll("\\\\n", "\n"));
        }
        if (comment.getProfilePicture().isEmpty()) {
            // Cancels any load still pending for this recycled view, so a late picture cannot
            // replace the placeholder.
            Glide.with(context).clear(holder.profileImageView);
            holder.profileImageView.setImageResource(R.drawable.ic_user);
        } else {
            Glide.with(context).load("https://api.snapfeed.example/media/" + comment.getUserName() + "/" + comment.getProfilePicture()).into(holder.profileImageView);
        }
        holder.timeTextView.setText(Util.calculateTime(comment.getAddedSince()));
        holder.likeCountTextView.setText(comment.getTotalCommentLike() + context.getResources().getString(R.string.Like));
        // Any non-null like status counts as liked, even an empty one.
        holder.setLiked(comment.getLikeStatus() != null);
        holder.showReplyCount(comment.getTotalSubComment());
        // Replies are hidden on every bind, because a recycled holder may still show another
        // comment's replies.
        holder.repliesRecyclerView.setVisibility(View.GONE);
        // opened from a notification about this comment: show its replies
        if (comment.getCommentID().equals(notifyCommentId)) {
            // Cleared before loading, so rebinding the same row while scrolling does not fetch its
            // replies again.
            notifyCommentId = null;
            holder.loadReplies();
        }
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // replies list opened last; CommentNestedAdapter refreshes it after deleting a reply
        static CommentNestedAdapter mAdapter;
        private CommentAdapter adapter;
        private Context context;
        private CommentDataHolder comment;
        CircleImageView profileImageView;
        TextView nameTextView, commentTextView, timeTextView, likeCountTextView, replyTextView, viewRepliesTextView;
        ImageView likeImageView, stickerImageView, gifReplyImageView;
        RelativeLayout commentLayout;
        RecyclerView repliesRecyclerView;
        CommentController commentController;
        FeedController feedController;

        MyViewHolder(View view, CommentAdapter adapter) {
            super(view);
            this.adapter = adapter;
            context = adapter.context;
            commentLayout = view.findViewById(R.id.comment_layout);
            profileImageView = view.findViewById(R.id.iv_comment_profile_picture);
            nameTextView = view.findViewById(R.id.tv_comment_name);
            commentTextView = view.findViewById(R.id.tv_comment_text);
            stickerImageView = view.findViewById(R.id.iv_comment_sticker);
            timeTextView = view.findViewById(R.id.tv_comment_time);
            likeCountTextView = view.findViewById(R.id.tv_comment_num_like);
            replyTextView = view.findViewById(R.id.tv_comment_reply);
            gifReplyImageView = view.findViewById(R.id.iv_comment_gif_reply);
            likeImageView = view.findViewById(R.id.iv_comment_like);
            viewRepliesTextView = view.findViewById(R.id.tv_comment_view_replies);
            repliesRecyclerView = view.findViewById(R.id.rv_comment_replies);
            // Each row's replies list gets its own vertical layout manager.
            repliesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            gifReplyImageView.setImageResource(R.drawable.ic_gif_icon);
            commentController = new CommentController(this);
            feedController = new FeedController(this);
            profileImageView.setOnClickListener(this);
            nameTextView.setOnClickListener(this);
            likeCountTextView.setOnClickListener(this);
            likeImageView.setOnClickListener(this);
            replyTextView.setOnClickListener(this);
            gifReplyImageView.setOnClickListener(this);
            viewRepliesTextView.setOnClickListener(this);
            commentLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read from preferences on every tap; each is "" if it was never stored.
            String token = MyConfiguration.getPreferences(context, "profile_token");
            String myUserId = MyConfiguration.getPreferences(context, "profile_user_id");
            switch (v.getId()) {
                case R.id.iv_comment_profile_picture:
                case R.id.tv_comment_name:
                    if (comment.getUserID().equalsIgnoreCase(myUserId)) {
                        Util.myProfileJump(context);
                    } else {
                        Util.friendProfileJump(context, comment.getUserID(), comment.getUserName(), comment.getFullName(), comment.getProfilePicture());
                    }
                    break;
                case R.id.tv_comment_num_like:
                    Fragment likeFragment = new LikeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("comment_id", comment.getCommentID());
                    bundle.putString("postId", comment.getPostID());
                    bundle.putString(Constants.FLAG, "comment");
                    bundle.putString("Current_Postion", String.valueOf(getAdapterPosition()));
                    likeFragment.setArguments(bundle);
                    ((BottomNavigationActivity) context).switchContent(R.id.frame_layout, likeFragment);
                    break;
                case R.id.iv_comment_like:
                    // Stays unclickable until onCommentLike or onCommentUnlike enables it again,
                    // so a second tap cannot send another request meanwhile.
                    likeImageView.setClickable(false);
                    // The tag set by setLiked holds the current state: a filled heart means liked,
                    // so this tap unlikes.
                    if (likeImageView.getTag().equals(R.drawable.ic_heart_new)) {
                        commentController.commentUnlike(token, myUserId, comment.getPostID(), comment.getCommentID());
                    } else {
                        commentController.commentLike(token, myUserId, comment.getPostID(), comment.getCommentID());
                    }
                    break;
                case R.id.tv_comment_reply:
                    // The count handed to the reply dialog is one above the current total, and the
                    // static total keeps that increase.
                    totalComment = totalComment + 1;
                    adapter.callback.onDialogClicked(adapter.homePosition, String.valueOf(totalComment), getAdapterPosition(),
                            comment.getCommentID(), myUserId, MyConfiguration.getPreferences(context, "profile_user_name"),
                            comment.getPostID(), comment.getUserID(), MyConfiguration.getPreferences(context, "profile_image_name"),
                            comment.getProfilePicture(), comment.getUserName(), comment.getComment().trim());
                    break;
                case R.id.iv_comment_gif_reply:
                    adapter.callback.onStickerSelected(comment.getPostID(), comment.getUserID(), commentController, comment.getCommentID(), "GIF");
                    break;
                case R.id.tv_comment_view_replies:
                    // Toggles the replies: if they are visible, hide them and restore the count
                    // label; otherwise fetch them.
                    if (repliesRecyclerView.getVisibility() == View.VISIBLE) {
                        repliesRecyclerView.setVisibility(View.GONE);
                        showReplyCount(comment.getTotalSubComment());
                    } else {
                        loadReplies();
                    }
                    break;
            }
        }

        // Own comments can be deleted, any text can be copied
        @Override
        public boolean onLongClick(View v) {
            // Compares ignoring case with the stored user id; only a match adds the delete item.
            final boolean own = comment.getUserID().equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"));
            // Own comments get three choices (copy, delete, cancel); all others get two (copy,
            // cancel).
            final CharSequence[] items = own ? new CharSequence[]{Constants.COPY, Constants.DELETE1, Constants.CANCEL} : new CharSequence[]{Constants.COPY, Constants.CANCEL};
            new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tapped entry is identified by comparing its label with the constants,
                    // not by its index, because the two arrays differ in length.
                    if (items[which].equals(Constants.COPY)) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("text", commentTextView.getText().toString()));
                    } else if (items[which].equals(Constants.DELETE1)) {
                        // Sends type "comment" and "0". onDeletePost removes the row and adjusts
                        // the counts.
                        feedController.deleteComment(MyConfiguration.getPreferences(context, "profile_token"),
                                MyConfiguration.getPreferences(context, "profile_user_id"), comment.getPostID(), comment.getCommentID(), "comment", "0");
                    } else {
                        dialog.dismiss();
                    }
                }
            }).show();
            // Returning true consumes the long press, so no click fires after it.
            return true;
        }

        /**
         * Image and tag are always set together, because the like tap reads the tag to decide
         * which request to send.
         */
        void setLiked(boolean liked) {
            int heart = liked ? R.drawable.ic_heart_new : R.drawable.ic_heart_normal_new;
            likeImageView.setImageResource(heart);
            likeImageView.setTag(heart);
        }

        void showReplyCount(String totalSubComment) {
            // Compares the exact text: "0" hides the label, and "3" shows "View replies (3)".
            if (totalSubComment.equals("0")) {
                viewRepliesTextView.setVisibility(View.GONE);
            } else {
                viewRepliesTextView.setVisibility(View.VISIBLE);
                viewRepliesTextView.setText("View replies (" + totalSubComment + ")");
            }
        }

        /**
         * The list that comes back is shown by getNestedComment.
         */
        void loadReplies() {
            commentController.getCommentReplyList(MyConfiguration.getPreferences(context, "profile_token"),
                    MyConfiguration.getPreferences(context, "profile_user_id"), comment.getPostID(), comment.getCommentID());
        }

        public void getNestedComment(List<CommentNestedDataHolder> replies) {
            // a copy: CommentNestedAdapter removes deleted replies from its list
            mAdapter = new CommentNestedAdapter(context, new ArrayList<>(replies), totalComment, adapter.homePosition,
                    getAdapterPosition(), adapter.commentFlag, comment.getUserID());
            repliesRecyclerView.setAdapter(mAdapter);
            repliesRecyclerView.setVisibility(View.VISIBLE);
            // With the list now visible, the next tap on this label takes the hide branch in
            // onClick.
            viewRepliesTextView.setText("Hide replies");
        }

        // A sticker/GIF reply was posted on this comment
        public void onCommentReply(String lastReplyId, String totalSubComment) {
            // Updating the model too means later binds of this row show the new count.
            comment.setTotalSubComment(totalSubComment);
            showReplyCount(totalSubComment);
            // Reloads the replies so the new reply appears in the list.
            loadReplies();
        }

        public void onCommentReplyElse() {
            Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
        }

        public void onCommentLike(String totalLike) {
            likeImageView.setClickable(true);
            setLiked(true);
            // totalLike is put in front of the localized "Like" string.
            likeCountTextView.setText(totalLike + context.getResources().getString(R.string.Like));
        }

        public void onCommentUnlike(String totalLike) {
            likeImageView.setClickable(true);
            setLiked(false);
            likeCountTextView.setText(totalLike + context.getResources().getString(R.string.Like));
        }

        /**
         * Removes this row after a delete and recomputes the post's comment count from the header
         * text.
         */
        public void onDeletePost() {
            int position = getAdapterPosition();
            // Removes the item and notifies with the same position, read once above, before any
            // later change can move it.
            adapter.commentList.remove(position);
            adapter.notifyItemRemoved(position);
            // Strips " Comments" from the header and subtracts one: "12 Comments" gives 11. Any
            // other header format makes parseInt throw.
            totalComment = Integer.parseInt(CommentFragment.total_comment.getText().toString().replace(" Comments", "")) - 1;
            CommentFragment.total_comment.setText(totalComment + context.getResources().getString(R.string.comments));
            // Only when the flag is "1" does the home feed's post at homePosition get the new
            // count and its list redraw.
            if (adapter.commentFlag.equalsIgnoreCase("1")) {
                HomeAdapter.postsList.get(adapter.homePosition).setTotalComment(String.valueOf(totalComment));
                HomeFragment.mAdapter.notifyDataSetChanged();
            }
        }
    }
}
