/*
 * Binds a list of group chat messages to a RecyclerView. Each entry gets a left row, a right row
 * or a loading row, and the row is filled as an image, a video thumbnail, a sticker, plain text, a
 * reply or a forwarded message. A scroll listener added in the constructor asks an
 * OnLoadMoreListener for more items as the user nears the end of the list. Long-pressing a message
 * opens a popup whose options depend on a flag. Reply goes back through ReplyCallback, copy uses
 * the clipboard and delete goes to the holder's ChatGroupController. Share and forward send either
 * the text or the shown image, which is first written to a JPEG file on external storage. The data
 * list is the caller's own list, and it is shrunk in place when a deleted message is removed.
 */
package com.velvoro.life.selfielife.chat.view.GroupChatMessage.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.GroupMessage.GroupMessageDatabaseHelper;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.controller.ChatGroupController;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.model.GroupMessageList;
import com.velvoro.life.selfielife.chat.view.ImagePreviewFragment;
import com.velvoro.life.selfielife.chat.view.MessageForwordList.view.MessageForwardFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import vc908.stickerfactory.StickersManager;

/**
 * Provide views to RecyclerView with data from dataList
 */
public class GroupMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = GroupMessageListAdapter.class.getSimpleName();
    private Context context;
    /**
     * Shared with the caller, not copied. A null element stands for the loading row, and
     * groupmessgeInsetremove removes entries from this same list, so both sides see the change.
     */
    private List<GroupMessageList> data;
    /**
     * Compared with each message's sender id in two ways: as parsed integers in getItemViewType
     * and as case-insensitive strings in onBindViewHolder. It must therefore be a numeric string.
     */
    private String str_myUser_Id;
    /**
     * Snapshots read from the layout manager on every scroll event. Only the scroll listener uses
     * them, to decide whether to request more items.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How close to the end a load is requested. With 50 items, a last visible position of 40 fires
     * it because 50 <= 40 + 10. Position 39 does not, because 50 > 49.
     */
    private int visibleThreshold = 10;
    /**
     * Stops repeated onLoadMore calls. The scroll listener sets it to true right after it makes a
     * request, and checks it before making another.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Implemented by the screen that owns the list. The popup's reply option calls it with the
     * pressed text view's text, an empty to_user_id, the group id, the message id and the sender's
     * full name.
     */
    public interface ReplyCallback {
        void onReplyToMessage(String dialog_message, String to_user_id, String group_id, String message_id, String fullname);
    }

    public ReplyCallback replyCallback;


    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is cast here and
     * queried by the scroll listener. The listener is attached at once, so scroll events can
     * arrive before setOnLoadMoreListener is called.
     */
    public GroupMessageListAdapter(RecyclerView recyclerView, final Context context, final List<GroupMessageList> data, String str_myUser_Id, ReplyCallback replyCallback) {
        this.context = context;
        this.data = data;
        this.str_myUser_Id = str_myUser_Id;
        this.replyCallback = replyCallback;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position plus visibleThreshold reaches the item
                // count. isLoading is set even when no listener is registered yet, so a trigger
                // that happens before setOnLoadMoreListener also blocks later triggers.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Stored in a field that the scroll listener reads on each event, so it can be set or replaced
     * after construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;

    }

    // 0 = message from another user, 1 = own message, 2 = loading row
    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder for the loading row. Both ids are parsed as integers, so
        // a non-numeric sender id or user id throws NumberFormatException here.
        if (data.get(position) == null) {
            return 2;
        } else if (Integer.parseInt(data.get(position).getFrom_user_id()) != Integer.parseInt(str_myUser_Id)) {
            return 0;
        }
        return 1;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The left and right layouts share UserViewHolder, so each must provide the view ids that
        // the holder and onBindViewHolder use. Any view type other than 0, 1 or 2 returns null.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_view_row_left, parent, false);
            return new UserViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_view_row_right, parent, false);
            return new UserViewHolder(v);

        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
        return null;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final GroupMessageList list = data.get(position);
            // A recycled holder may have been hidden by the from_clear check further down, so its
            // visibility is restored before each bind.
            userViewHolder.itemView.setVisibility(View.VISIBLE);

            final String id = String.valueOf(list.getId());
            final String group_id = list.getGroup_id();
            final String from_user_id = list.getFrom_user_id();
            final String fullname = list.getFullname();
            final String text_message = list.getText_message();
            final String image = list.getImage();
            final String image_thumb = list.getImage_thumb();
            final String video = list.getVideo();
            final String video_thumb = list.getVideo_thumb();
            final String send_status = list.getSend_status();
            final String from_clear = list.getFrom_clear();
            final String sending_time = list.getSending_time();
            final String sending_date = list.getSending_date();
            final String reply_message_from = list.getReply_message_from();
            final String reply_image = list.getReply_image_thumb();
            final String reply_video_thumb = list.getReply_video_thumb();
            final String reply_text_message = list.getReply_text_message();
            final String reply_username = list.getReply_username();

            Log.d(TAG, "Image Path Video PAth  =" + image + "\n Video  =" + video);
            String replyImage = "https://api.media-host.example/media/" + MyConfiguration.getPreferences(context, "profile_user_name") + "/" + list.getReply_image_thumb();
            String Reply_video = "https://api.media-host.example/media/" + MyConfiguration.getPreferences(context, "profile_user_name") + "/" + list.getReply_video_thumb();

            // if image and video file inserted then display below code
            if (text_message.isEmpty()) {
                // if image inserted then go for
                if (image.contains("group_message")) {
                    // This is an image message: the text is empty and the image path contains the
                    // group_message marker. Only the image frame is shown, and the sender name is
                    // hidden even in rows from other users.
                    userViewHolder.LLtext.setVisibility(View.GONE);
                    userViewHolder.frameLayoutVideo.setVisibility(View.GONE);
                    userViewHolder.frameLayoutImage.setVisibility(View.VISIBLE);
                    // show image in the list row
                    userViewHolder.tv_name.setVisibility(View.GONE);
                    try {
                        // Loads the image from the media host using its stored relative path. Both
                        // listener callbacks hide the progress bar, and both return false so that
                        // Glide still applies the loaded image or its own failure handling to the
                        // target view.
                        Glide.with(context)
                                .load("https://api.media-host.example/media/" + image)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if (userViewHolder.homeprogress != null) {
                                            userViewHolder.homeprogress.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (userViewHolder.homeprogress != null) {
                                            userViewHolder.homeprogress.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                })
                                .into(userViewHolder.iv_GroupChatImage);

                    } catch (Exception e) {
                    }
                    // on Click Event
                    userViewHolder.iv_GroupChatImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the full preview with the thumb and full image paths. The last
                            // three arguments fill the preview's name, picture and time slots with
                            // fixed text.
                            goToImagePreviewFragment(list, image_thumb, image, "sample", "sample", "sample");
                        }
                    });
                } else {
                    // Any other message with empty text is treated as a video. Only the video
                    // frame is shown, with its thumbnail. The click that opens the video preview
                    // is attached after this if-else, for every row.
                    userViewHolder.LLtext.setVisibility(View.GONE);
                    userViewHolder.frameLayoutImage.setVisibility(View.GONE);
                    userViewHolder.frameLayoutVideo.setVisibility(View.VISIBLE);
                    userViewHolder.tv_name.setVisibility(View.GONE);
                    // show video thumbnail in the list row
                    try {
                        Glide.with(context)
                                .load("https://api.media-host.example/media/" + video_thumb)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if (userViewHolder.homeprogress != null) {
                                            userViewHolder.homeprogress.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (userViewHolder.homeprogress != null) {
                                            userViewHolder.homeprogress.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                })
                                .into(userViewHolder.iv_GroupChatVideo);
                    } catch (Exception e) {
                    }
                }
            }

            // if text not empty then go to else part
            else {
                // if text message not empty then check the message is sticker or not
                // if text message is sticker then go go for this senerio
                if (text_message.startsWith(context.getString(R.string.start_of_sticker)) &&
                        text_message.endsWith(context.getString(R.string.end_of_sticker))) {

                    // Text wrapped in the sticker start and end markers is drawn as a sticker only
                    // if StickersManager recognises it. The sticker reuses the image frame and
                    // image view, and the progress bar is hidden at once because no Glide request
                    // is made.
                    if (StickersManager.isSticker(text_message)) {
                        userViewHolder.LLtext.setVisibility(View.GONE);
                        userViewHolder.frameLayoutVideo.setVisibility(View.GONE);
                        userViewHolder.frameLayoutImage.setVisibility(View.VISIBLE);
                        userViewHolder.tv_name.setVisibility(View.GONE);
                        // show the sticker in the image view
                        StickersManager.with(context).loadSticker(text_message).into(userViewHolder.iv_GroupChatImage);
                        if (userViewHolder.homeprogress != null) {
                            userViewHolder.homeprogress.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Hides the whole row when this user's id appears anywhere in from_clear. The
                    // visibility reset at the top of the bind undoes this when the holder is
                    // reused for another message.
                    if (from_clear.contains(str_myUser_Id)) {
                        userViewHolder.itemView.setVisibility(View.GONE);
                    }
                    // set the condition on the name if user is right side user or not
                    GroupMessageList list2 = null;
                    if (position != data.size() - 1) {
                        list2 = data.get(position + 1);
                    }
                    // Own messages hide the sender name, and other users' messages show the full
                    // name. This string check ignores case, while getItemViewType compares the ids
                    // as integers.
                    if (str_myUser_Id.equalsIgnoreCase(list.getFrom_user_id())) {
                        userViewHolder.tv_name.setVisibility(View.GONE);
                    } else {
                        userViewHolder.tv_name.setText(list.getFullname());
                    }
                    // Plain text without an image shows only the text block with a relative time.
                    // For example, a message sent 3,725,000 ms before now gets 1 h ago from
                    // calculateTime.
                    if (image.isEmpty()) {
                        userViewHolder.frameLayoutImage.setVisibility(View.GONE);
                        userViewHolder.frameLayoutVideo.setVisibility(View.GONE);
                        userViewHolder.LinearReplayImage.setVisibility(View.GONE);
                        userViewHolder.LinearForworded.setVisibility(View.GONE);
                        userViewHolder.LLtext.setVisibility(View.VISIBLE);
                        userViewHolder.tv_text_message.setText(list.getText_message());
                        String str_date = setElapsedTime(sending_date, sending_time);
                        // Removes minus signs from the relative time. When the sending time is
                        // later than the device clock, calculateTime can return a negative count:
                        // a difference of -5000 ms gives -5 sec ago, which is shown as 5 sec ago.
                        String replace_date = str_date.replace("-", "");
                        userViewHolder.tv_text_time.setText(replace_date);

                    }

                    // A reply row hides the text and media blocks and shows the reply layout with
                    // the new text, the quoted text and the quoted author. The author is shown as
                    // You when it matches the stored profile user name. This check runs after the
                    // text block above, so it overrides that block's visibility.
                    if (reply_message_from.equalsIgnoreCase("message")) {
                        userViewHolder.LinearReplayImage.setVisibility(View.VISIBLE);
                        userViewHolder.LinearForworded.setVisibility(View.GONE);
                        userViewHolder.LLtext.setVisibility(View.GONE);
                        userViewHolder.LinearForworded.setVisibility(View.GONE);
                        userViewHolder.frameLayoutImage.setVisibility(View.GONE);
                        userViewHolder.frameLayoutVideo.setVisibility(View.GONE);
                        userViewHolder.TXTreplystory.setText(list.getText_message());
                        userViewHolder.txt_userreplay.setText(reply_text_message);
                        if (reply_username.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_name"))) {
                            userViewHolder.txt_user_name.setText("You");
                        } else {
                            userViewHolder.txt_user_name.setText(reply_username);
                        }

                        userViewHolder.LinearReplayImage.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                // Flag 4 keeps every popup option. The reply's own text view is
                                // passed, so reply, copy, share and forward act on the new message
                                // text rather than the quoted text.
                                PopUpWindowOption(userViewHolder.messageLayout, userViewHolder.TXTreplystory, userViewHolder.ReplyImage1, 4, id, "", position, group_id, userViewHolder.db_message, fullname, userViewHolder.controller);
                                return true;
                            }
                        });


                    }

                    // A forwarded row shows only the forwarded layout with the message text. The
                    // comparison ignores case. Any other value of reply_message_from leaves the
                    // visibility set by the plain text block.
                    if (reply_message_from.equalsIgnoreCase("forwarded")) {
                        userViewHolder.LinearReplayImage.setVisibility(View.GONE);
                        userViewHolder.LinearForworded.setVisibility(View.VISIBLE);
                        userViewHolder.LLtext.setVisibility(View.GONE);
                        userViewHolder.frameLayoutImage.setVisibility(View.GONE);
                        userViewHolder.frameLayoutVideo.setVisibility(View.GONE);
                        userViewHolder.txt_userforword.setText(list.getText_message());
                        userViewHolder.LinearForworded.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // Also uses flag 4, with the forwarded text view as the source for
                                // copy, share, forward and reply.
                                PopUpWindowOption(userViewHolder.messageLayout, userViewHolder.txt_userforword, userViewHolder.ReplyImage1, 4, id, "", position, group_id, userViewHolder.db_message, fullname, userViewHolder.controller);
                                return true;
                            }
                        });


                    }
                }

            }

            // Attached on every bound row. A click opens the preview with the video thumb and
            // video path through the same fragment that images use.
            userViewHolder.iv_GroupChatVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToImagePreviewFragment(list, video_thumb, video, "sample", "sample", "sample");
                }
            });

            // long click on the text message opens the popup options

            userViewHolder.tv_text_message.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Flag 1 shows all five popup options. Copy, share, forward and reply read
                    // this text view, while the image view is passed only to satisfy the
                    // signature.
                    PopUpWindowOption(userViewHolder.messageLayout, userViewHolder.tv_text_message, userViewHolder.iv_GroupChatImage, 1, id, "", position, group_id, userViewHolder.db_message, fullname, userViewHolder.controller);
                    return true;
                }
            });

            // long click event on image
            userViewHolder.iv_GroupChatImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // stickers get the reduced option set
                    if (text_message.startsWith(context.getString(R.string.start_of_sticker)) && text_message.endsWith(context.getString(R.string.end_of_sticker))) {
                        PopUpWindowOption(userViewHolder.messageLayout, userViewHolder.tv_text_message, userViewHolder.iv_GroupChatImage, 3, id, "0", position, group_id, userViewHolder.db_message, fullname, userViewHolder.controller);
                    } else {
                        PopUpWindowOption(userViewHolder.messageLayout, userViewHolder.tv_text_message, userViewHolder.iv_GroupChatImage, 2, id, "0", position, group_id, userViewHolder.db_message, fullname, userViewHolder.controller);
                    }
                    return true;
                }
            });

            userViewHolder.iv_GroupChatVideo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Video thumbnails get flag 3, so long-pressing a video offers only delete.
                    PopUpWindowOption(userViewHolder.messageLayout, userViewHolder.tv_text_message, userViewHolder.iv_GroupChatVideo, 3, id, "", position, group_id, userViewHolder.db_message, fullname, userViewHolder.controller);
                    return true;
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    // Return the size of your dataList (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return data == null ? 0 : data.size();

    }

    ////////////////////////////// set the last Message time and  show the last message time ////////////////////////////
    private String setElapsedTime(String dateone, String datetwo) {
        // Joins the stored date and time into the yyyy-MM-dd HH:mm:ss pattern and measures from
        // that moment to the device's current time. Both sides are parsed in the default time
        // zone.
        String date = dateone + " " + datetwo;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return calculateTime(date, now);
    }

    /**
     * Splits the millisecond difference into whole days plus the leftover hours, minutes and
     * seconds, then reports only the largest unit that is above zero. For example, 90,061,000 ms
     * gives 1 days ago, and 3,725,000 ms (1 h 2 min 5 s) gives 1 h ago. It returns null if either
     * string fails to parse, because the exception is only printed.
     */
    private String calculateTime(String startDate, String endDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String elapsedTime = null;
        try {
            Date d1 = df.parse(startDate);
            Date d2 = df.parse(endDate);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            if (diffDays > 0) {
                elapsedTime = diffDays + " days ago";
            } else if (diffDays <= 0 && diffHours <= 0 && diffMinutes <= 0) {
                elapsedTime = diffSeconds + " sec ago";
            } else if (diffDays <= 0 && diffHours <= 0) {
                elapsedTime = diffMinutes + " min ago";
            } else if (diffDays <= 0) {
                elapsedTime = diffHours + " h ago";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elapsedTime;
    }

    // go to image preview fragment when click on image
    private void goToImagePreviewFragment(GroupMessageList dataList, String imageThumb, String image, String FRIEND_NAME, String FRIEDN_PICTURE, String elapsed_Time) {
        // Passes the whole message as a Parcelable plus two URLs. The thumb URL puts the profile
        // user name from preferences in front of the thumb path, while the full URL uses the
        // stored path as it is.
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_selected_key", dataList);
        bundle.putString("ImageThumb",
                "https://api.media-host.example/media/" + MyConfiguration.getPreferences(context, "profile_user_name") + "/" + imageThumb);
        bundle.putString("Image", "https://api.media-host.example/media/" + image);
        bundle.putString("FRIEND_NAME", FRIEND_NAME);
        bundle.putString("FRIEND_PICTURE", FRIEDN_PICTURE);
        bundle.putString("elapsed_Time", elapsed_Time);
        fragment.setArguments(bundle);
        ImagePreviewSwitchContent(R.id.frame_layout, fragment);
    }

    private void ImagePreviewSwitchContent(int id, ImagePreviewFragment fragment) {
        // Only a BottomNavigationActivity can swap in the fragment. With a null context or any
        // other kind, the click does nothing.
        if (context == null)
            return;
        if (context instanceof BottomNavigationActivity) {
            BottomNavigationActivity bottomNavigationActivity = (BottomNavigationActivity) context;
            bottomNavigationActivity.switchContent(id, fragment);
        }
    }

    // PopUp Window Option; flag 1 = text, 2 = image, 3 = video or sticker, 4 = reply or forwarded message
    private void PopUpWindowOption(LinearLayout messageLayout, final TextView tv_message, ImageView ChatImage, final int flag, final String _message_id, String s, int position, String group_id, GroupMessageDatabaseHelper db_message, String fullname, ChatGroupController controller) {
        // Inflates a new popup on each long press and hides options by flag. Flag 1 shows all
        // five, 2 hides copy and reply, 3 leaves only delete, and 4 shows all five like 1. The
        // text view supplies text for reply, copy, share and forward. The image view supplies the
        // bitmap for sharing and forwarding media.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup, null);

        TextView msg_forward = (TextView) popupView.findViewById(R.id.msg_forward);
        TextView msg_copy = (TextView) popupView.findViewById(R.id.msg_copy);
        TextView msg_delete = (TextView) popupView.findViewById(R.id.msg_delete);
        TextView msg_share = (TextView) popupView.findViewById(R.id.msg_share);
        TextView msg_relay = (TextView) popupView.findViewById(R.id.msg_replay);

        View border_copy = popupView.findViewById(R.id.msg_copy_border);
        View border_share = popupView.findViewById(R.id.msg_share_border);
        View border_forward = popupView.findViewById(R.id.msg_forward_border);
        View border_replay = popupView.findViewById(R.id.msg_replay_border);

        // Reply is shown by default so that flags 1 and 4 keep it. Flags 2 and 3 hide it again
        // just below.
        msg_relay.setVisibility(View.VISIBLE);
        border_replay.setVisibility(View.VISIBLE);

        if (flag == 2) {
            msg_copy.setVisibility(View.GONE);
            border_copy.setVisibility(View.GONE);
            msg_relay.setVisibility(View.GONE);
            border_replay.setVisibility(View.GONE);
        }
        if (flag == 3) {
            msg_copy.setVisibility(View.GONE);
            border_copy.setVisibility(View.GONE);
            msg_share.setVisibility(View.GONE);
            border_share.setVisibility(View.GONE);
            msg_forward.setVisibility(View.GONE);
            border_forward.setVisibility(View.GONE);
            msg_relay.setVisibility(View.GONE);
            border_replay.setVisibility(View.GONE);
        }
        if (flag == 4) {
            msg_relay.setVisibility(View.VISIBLE);
            border_replay.setVisibility(View.VISIBLE);
        }


        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A negative y offset moves the popup up from its default place below the message layout,
        // by the layout's height less the popup's reported height, so it sits over the message.
        popupWindow.showAsDropDown(messageLayout, 0, -messageLayout.getHeight() + popupWindow.getHeight());

        msg_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup first, then hands the shown text to replyCallback, which
                // must be non-null at this point.
                popupWindow.dismiss();
                String dialog_message = tv_message.getText().toString();
                replyCallback.onReplyToMessage(dialog_message, "", group_id, _message_id, fullname);
            }
        });

        // on button copy click method work
        msg_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the trimmed text as plain clip data. Unlike reply, delete and forward,
                // this does not dismiss the popup.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", tv_message.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toasty.success(context, "message copied", Toast.LENGTH_SHORT, true).show();
            }
        });

        // on delete button click method work

        msg_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the message id as the layout's tag, where groupmessgeInsetremove on this
                // holder reads it back to find the row. The controller also receives the bind-time
                // position and this user's id.
                messageLayout.setTag(_message_id);
                controller.MessageDeleteService(_message_id, str_myUser_Id, position, group_id);
                popupWindow.dismiss();

            }
        });

        // share text or image with different apps

        msg_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags 1 and 4 share text. Flags 2 and 3 share the image view's current bitmap,
                // which is first saved to a file.
                if (flag == 1 || flag == 4) {
                    String s = tv_message.getText().toString().trim();
                    ShareTextMessage(s);
                } else {
                    ShareImageMessage(ChatImage);
                }


            }
        });

        // forward message dialog
        msg_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // message part to send for message forward fragment
                if (flag == 1 || flag == 4) {
                    String message = tv_message.getText().toString().trim();
                    goToChatForwardFragment(message, flag, _message_id);
                }
                // image message part to send for image message forward fragment
                else {
                    // get image from image view and pass file path to MessageForwardFragment
                    SaveImageFromIV(ChatImage, flag, _message_id);
                }


            }
        });

    }

    // android share data with different apps to send text
    private void ShareTextMessage(String sms) {
        // Uses a chooser so the user picks the target app. Any failure is logged and also shown to
        // the user as a toast with the exception message.
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/*");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sms);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getText(R.string.share_message_using)));
        } catch (Exception e) {
            String error = e.getMessage().toString();
            Log.d(TAG, "error = " + error);
            Toast.makeText(context, "error = " + error, Toast.LENGTH_SHORT).show();
        }

    }

    // share a image from image view from message chat

    private void ShareImageMessage(ImageView chatImage) {
        // The image view must hold a BitmapDrawable. The bitmap is written as a full-quality JPEG
        // into the hidden .send folder under the app's directory on external storage. Any failure,
        // such as another drawable type, is caught and only logged, so the user sees nothing.
        try {
            // To convert Image to Bitmap format
            Bitmap bitmap = ((BitmapDrawable) chatImage.getDrawable()).getBitmap();

            // Create the SELFIELIFE directory to save images
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.SELFIELIFE);

            File sendfolder = new File(dir.getAbsolutePath() + File.separator + ".send");

            if (!sendfolder.exists())
                sendfolder.mkdirs();


            // Naming files by the current time in milliseconds keeps them distinct unless two
            // saves happen in the same millisecond.
            String fileName = String.format("%d.jpg", System.currentTimeMillis());
            final File imageFile = new File(sendfolder, fileName);
            FileOutputStream fileoutputstream = new FileOutputStream(imageFile);
            Log.d(TAG, "shared image path = " + imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
            fileoutputstream.flush();
            fileoutputstream.close();
            String uploadedFilePath = String.valueOf(imageFile);

            // share the saved file the way the Android version supports

            CheckForSDK(uploadedFilePath);

        } catch (Exception e) {
            String error = e.getMessage();
            Log.d(TAG, "error = " + error);
        }
    }


    // open the forward fragment with the message text or saved image path
    private void goToChatForwardFragment(String url, int flag, String message_id) {
        // The message extra holds the text for flags 1 and 4 or the saved file path for flags 2
        // and 3, so the fragment must read the flag to know which one it received.
        MessageForwardFragment fragment = new MessageForwardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", url);
        bundle.putString("message_id", message_id);
        bundle.putInt(Constants.FLAG, flag);
        fragment.setArguments(bundle);

        ChatForwardSwitchContent(R.id.frame_layout, fragment);

    }

    private void ChatForwardSwitchContent(int id, MessageForwardFragment fragment) {
        // Like ImagePreviewSwitchContent, this does nothing unless the context is a
        // BottomNavigationActivity.
        if (context == null)
            return;
        if (context instanceof BottomNavigationActivity) {
            BottomNavigationActivity bottomNavigationActivity = (BottomNavigationActivity) context;
            bottomNavigationActivity.switchContent(id, fragment);
        }
    }

    // get image from image view and pass file path to MessageForwardFragment
    private void SaveImageFromIV(ImageView chatImage, int flag, String _message_id) {
        // Saves the bitmap to the .send folder the same way ShareImageMessage does, then opens the
        // forward screen with the file path. On any failure the error is only logged and the
        // forward screen is not opened.
        try {
            // To convert Image to Bitmap format
            Bitmap bitmap = ((BitmapDrawable) chatImage.getDrawable()).getBitmap();

            // Create the SELFIELIFE directory to save images
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.SELFIELIFE);

            File sendfolder = new File(dir.getAbsolutePath() + File.separator + ".send");

            if (!sendfolder.exists())
                sendfolder.mkdirs();


            String fileName = String.format("%d.jpg", System.currentTimeMillis());
            final File imageFile = new File(sendfolder, fileName);
            FileOutputStream fileoutputstream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
            fileoutputstream.flush();
            fileoutputstream.close();

            goToChatForwardFragment(String.valueOf(imageFile), flag, _message_id);

        } catch (Exception e) {
            String error = e.getMessage();
            Log.d(TAG, "error = " + error);

        }
    }

    // Check android SDK version is get
    private void CheckForSDK(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            postAndroidNougatShareImage(path);
        } else {
            preAndroidNougatShareImage(path);
        }
    }

    // image share method
    private void postAndroidNougatShareImage(String path) {
        try {
            // The authority string must match a FileProvider whose configured paths include the
            // .send folder. Otherwise getUriForFile throws and the share is only logged.
            Uri imageUri = FileProvider.getUriForFile(
                    context, context.getString(R.string.file_provider_authority),
                    new File(path));

            Log.d(TAG, "URI = " + imageUri);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.share_image_using)));

        } catch (Exception e) {
            String error = e.getMessage().toString();
            Log.d(TAG, "Error = " + error);
        }
    }

    private void preAndroidNougatShareImage(String path) {
        try {
            File newfile = new File(path);

            Uri imageUri = Uri.parse("file://" + newfile.getAbsolutePath());
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.share_image_using)));
        } catch (Exception e) {

        }
    }


    /**
     * Looks up each row view once per holder and keeps them in public fields for onBindViewHolder.
     * homeprogress is null-checked wherever it is used. Each holder builds its own database helper
     * and its own ChatGroupController.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout messageLayout;
        public TextView tv_name;
        public TextView tv_text_time;
        public LinearLayout LLtext;
        public TextView tv_text_message;
        public FrameLayout frameLayoutVideo;
        public FrameLayout frameLayoutImage;
        public ProgressBar homeprogress;
        public LinearLayout LinearReplayImage;
        public LinearLayout LinearForworded;
        public TextView txt_user_name;
        public TextView TXTreplystory;
        public TextView txt_userreplay;
        public TextView txt_userforword;
        public ImageView ReplyImage1;
        public ImageView iv_GroupChatVideo;
        public ImageView iv_GroupChatImage;
        GroupMessageDatabaseHelper db_message;
        /**
         * Built as a field initialiser, before the constructor body runs, with this holder and the
         * adapter's context. The popup's delete action calls MessageDeleteService on this
         * controller.
         */
        ChatGroupController controller = new ChatGroupController(this, context);


        public UserViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_text_time = (TextView) view.findViewById(R.id.tv_text_time);
            LLtext = (LinearLayout) view.findViewById(R.id.LLtext);
            tv_text_message = (TextView) view.findViewById(R.id.tv_text_message);
            frameLayoutImage = (FrameLayout) view.findViewById(R.id.frameLayoutImage);
            iv_GroupChatImage = (ImageView) view.findViewById(R.id.iv_GroupChatImage);
            if (view != null) {
                homeprogress = (ProgressBar) view.findViewById(R.id.homeprogress);
            }
            LinearReplayImage = (LinearLayout) itemView.findViewById(R.id.LinearReplayImage);
            txt_userreplay = (TextView) itemView.findViewById(R.id.txt_userreplay);
            txt_user_name = (TextView) itemView.findViewById(R.id.txt_user_name);
            TXTreplystory = (TextView) itemView.findViewById(R.id.TXTreplystory);
            ReplyImage1 = (ImageView) itemView.findViewById(R.id.ReplyImage1);
            LinearForworded = (LinearLayout) itemView.findViewById(R.id.LinearForworded);
            frameLayoutVideo = (FrameLayout) view.findViewById(R.id.frameLayoutVideo);
            iv_GroupChatVideo = (ImageView) view.findViewById(R.id.iv_GroupChatVideo);
            messageLayout = (LinearLayout) view.findViewById(R.id.messageLayout);
            txt_userforword = (TextView) itemView.findViewById(R.id.txt_userforword);
            // A new helper for each holder. groupmessgeInsetremove uses it to write the cleared
            // flag for a message.
            db_message = new GroupMessageDatabaseHelper(context);

        }

        // called after a successful delete to mark the message cleared and remove it from the list
        public void groupmessgeInsetremove() {
            // Reads the message id that the delete action left as the tag, then marks that message
            // cleared with 1 in the database. It then searches the shared list by id, skipping
            // null loading rows, and keeps the last match because the loop never stops early. An
            // id not found in the list leaves the list untouched, and any exception is swallowed.
            try {
                String MessageId = (String) messageLayout.getTag();
                db_message.updateGroupFromClear("1", MessageId);
                // remove from the adapter and array
                int pos = RecyclerView.NO_POSITION;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) != null && String.valueOf(data.get(i).getId()).equals(MessageId)) {
                        pos = i;
                    }
                }
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                data.remove(pos);
                // notify the adapter about the change

                notifyItemRemoved(pos);
                // Rebinds every row after the removed one so their listeners capture updated
                // positions. For example, removing index 3 from 10 items leaves 9, so positions 3
                // to 8 (a count of 6) are rebound.
                notifyItemRangeChanged(pos, data.size() - pos);

            } catch (Exception e) {

            }

        }
    }

    /**
     * Holder for the null placeholder row. onBindViewHolder only sets its progress bar to
     * indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Called from the scroll listener when the last visible row comes within visibleThreshold of
     * the end of the list.
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
