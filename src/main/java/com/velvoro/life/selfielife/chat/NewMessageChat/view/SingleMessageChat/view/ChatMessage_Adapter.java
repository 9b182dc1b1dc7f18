/*
 * Binds the messages of one conversation to a RecyclerView as left-hand (other person), right-hand
 * (own) or loading rows, chosen in getItemViewType and inflated in onCreateViewHolder.
 * onBindViewHolder builds the media URLs for each message and picks which of the holder's
 * sub-views is visible: image, video, sticker, plain text, story reply, message reply or
 * forwarded. It also wires taps to the preview and story screens and long-presses to
 * PopUpWindowOption. The popup hands each action to the reply callback, the clipboard, the
 * holder's controller for deletion, a temporary JPEG for sharing or forwarding images, or the
 * forward fragment. The static data list, messageId and time_Elapsed are shared between the bind
 * code, the popup handlers and UserViewHolder.insertMessage1, and a scroll listener added in the
 * constructor asks OnLoadMoreListener for more rows near the end of the list.
 */
package com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view;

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
import com.velvoro.life.selfielife.SqliteDatabase.ChatMessage.ChatMessageDatabaseHelper;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.controller.ChatMessageController;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.model.ChatMessage_DataHolder;
import com.velvoro.life.selfielife.chat.view.ImagePreviewFragment;
import com.velvoro.life.selfielife.chat.view.MessageForwordList.view.MessageForwardFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.story.view.StatusStoriesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vc908.stickerfactory.StickersManager;

public class ChatMessage_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one list is shared by every instance of this adapter and by
     * UserViewHolder.insertMessage1; each constructor call replaces it for all of them. A null
     * entry stands for the loading row (view type 2).
     */
    static List<ChatMessage_DataHolder> data;   //This holds all the data  from this specific user
    private static final String TAG = ChatMessage_Adapter.class.getSimpleName();
    //==============================================================================================
    private Context context;
    /**
     * Fixed per conversation. The friend name doubles as the friend's media folder in the built
     * URLs, and str_myUser_Id decides left or right rows in getItemViewType.
     */
    private String str_friend_user_id, str_friend_name, str_friend_profile_picture,
            str_myUser_Id;
    /**
     * Overwritten on every bind with that row's position, so it holds the position bound most
     * recently rather than any selected row.
     */
    private int messagePostion ;
    /**
     * Set by the popup's delete handler before the controller is called;
     * UserViewHolder.insertMessage1 reads it to mark that message in the local database, so it
     * must hold the id of the message being removed when that runs.
     */
    String messageId;
    /**
     * Called by the scroll listener when the list nears its end; while it is null the listener
     * requests nothing but still sets isLoading.
     */
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Once true, the scroll listener stops requesting loads until something sets it back to false.
     */
    private boolean isLoading;
    /**
     * Loading starts when the last visible position plus this value reaches the item count: with
     * 30 items, last visible position 20 gives 20 + 10 = 30 and triggers, while position 19 gives
     * 29 and does not.
     */
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;

    //==============================================================================================
    public ReplyCallback replyCallback;

    /**
     * Implemented by the screen that owns the list. The popup's reply action calls it with the
     * bubble's text, a media URL, the friend's user id, the message id and the row's reply full
     * name.
     */
    public interface ReplyCallback {
        void onReplyToMessage(String _Message,String _Image,String userToId,String id_message,String from_full_name);
    }

    //==============================================================================================
    //==== LOAD MORE LISTENER =======
    public interface OnLoadMoreListener {
        /**
         * Receives the RecyclerView that was scrolled, not this adapter.
         */
        void onLoadMore(RecyclerView recyclerView);
    }

    //==============================================================================================
    public ChatMessage_Adapter(RecyclerView recyclerView, Context context, List<ChatMessage_DataHolder> MessageData, String str_friend_user_id, String str_friend_name, String str_friend_profile_picture, String str_myUser_Id, ReplyCallback replyCallback) {
        this.context = context;
        // Assigning through this still writes the static list, so an adapter built earlier, and
        // its holders, now read this conversation's messages.
        this.data = MessageData;
        this.str_friend_user_id = str_friend_user_id;
        this.str_friend_name = str_friend_name;
        this.str_friend_profile_picture = str_friend_profile_picture;
        this.str_myUser_Id = str_myUser_Id;
        this.replyCallback = replyCallback;

        // The RecyclerView must already have a LinearLayoutManager set; any other manager fails
        // this cast, and with none the first scroll callback throws.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Both values are read fresh on every scroll event, so the check below sees the
                // count after any inserts or removals.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Load more once fewer than visibleThreshold items remain below the last visible one
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore(recyclerView);
                    }
                    // Set even when no listener is registered, so later scroll events do not
                    // repeat the request.
                    isLoading = true;
                }
            }
        });
    }


    //==============================================================================================
    @Override
    public int getItemViewType(int position) {
        // Returns 2 for a null placeholder, 0 when the sender differs from str_myUser_Id, and 1
        // for own messages. Ids are compared as integers, so "07" and "7" count as the same user;
        // a null or non-numeric id makes parseInt throw NumberFormatException.
        if (data.get(position)==null)
            return 2;
        if (Integer.parseInt(data.get(position).getFrom_user_id()) != Integer.parseInt(str_myUser_Id)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Maps view types to layouts: 0 to the left bubble and 1 to the right bubble, both held by
     * UserViewHolder, and 2 to the loading row. getItemViewType yields only these three values, so
     * the final null branch is not reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_chat_message_left, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_chat_message_right, parent, false);
            return new UserViewHolder(view);
        }
        else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        else{
            return null;
        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Message rows are filled in here; loading rows only get their spinner set to
        // indeterminate at the end.
        if (holder instanceof UserViewHolder){
            final UserViewHolder userViewHolder = (UserViewHolder) holder;

            // Holders are recycled, so each branch below has to set the visibility of the
            // sub-views it relies on; a view a branch leaves untouched keeps the state from the
            // previous message bound to this holder.
            final ChatMessage_DataHolder data_holder = data.get(position);

            final String _message_id = data_holder.getId();
            String from_user_id = data_holder.getFrom_user_id();
            final String _user_To_id = data_holder.getTo_user_id();
            final String _Message = data_holder.getText_message();
            data_holder.getSend_status();
            data_holder.getRead_status();
            String from_delete = data_holder.getFrom_delete();
            final String _ToDelete = data_holder.getTo_delete();
            data_holder.getFrom_clear();
            data_holder.getTo_clear();
            String sending_date = data_holder.getSending_date();
            String sending_time = data_holder.getSending_time();
String reply_message_from=data_holder.getReply_message_from();
            data_holder.getReply_image_thumb();

            data_holder.getReply_video_thumb();
            String reply_text_message=data_holder.getReply_text_message();
            //reply_full_name
            final String  reply_full_name = data_holder.getReply_full_name();


            // _ImageThumb and _VideoThumb start as null and are reassigned, so anonymous listeners
            // later use final copies; _Image and _ReplyVideoThumb are final and assigned exactly
            // once in each branch below.
            String _ImageThumb = null;
            final String _Image;
            String _VideoThumb=null;
            String _Video=null;
            String _ReplyImageThumb=null;
            final String _ReplyVideoThumb;



            messagePostion=position;

            // Own messages are those whose sender equals the stored profile_user_id preference, a
            // different source from the str_myUser_Id used for the row side. For them the image
            // and video files come from the own user name's media folder and the replied-to
            // thumbnails from the friend's folder; for the friend's messages the two folders swap.
            if (from_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(this.context, "profile_user_id"))) {

                // Each URL is the media base, then a user name, "/" and the stored file name: for
                // user name "u1" and thumb "t1.jpg" it ends in "/u1/t1.jpg". A null file name
                // becomes the text "null" in the URL.
                _ImageThumb = "https://api.selfilife.com/media/" + MyConfiguration.getPreferences(this.context, "profile_user_name") + "/" + data_holder.getImage_thumb();
                _Image = "https://api.selfilife.com/media/" + MyConfiguration.getPreferences(this.context, "profile_user_name") + "/" + data_holder.getImage();

                _VideoThumb = "https://api.selfilife.com/media/" + MyConfiguration.getPreferences(this.context, "profile_user_name") + "/" + data_holder.getVideo_thumb();
                _Video = "https://api.selfilife.com/media/" + MyConfiguration.getPreferences(this.context, "profile_user_name") + "/" + data_holder.getVideo();

                _ReplyImageThumb= "https://api.selfilife.com/media/" + str_friend_name + "/" + data_holder.getReply_image_thumb();
                _ReplyVideoThumb= "https://api.selfilife.com/media/" + str_friend_name + "/" + data_holder.getReply_video_thumb();
                Log.d(TAG, "Constant Value  =" + _Image + "\tvaluaabe  ="+ data_holder.getImage());
            } else {
                _ImageThumb = "https://api.selfilife.com/media/" + str_friend_name + "/" + data_holder.getImage_thumb();
                _Image = "https://api.selfilife.com/media/" + str_friend_name + "/" + data_holder.getImage();
                _VideoThumb = "https://api.selfilife.com/media/" + str_friend_name + "/" + data_holder.getVideo_thumb();
                _Video = "https://api.selfilife.com/media/" + str_friend_name + "/" + data_holder.getVideo();
                _ReplyImageThumb= "https://api.selfilife.com/media/" + MyConfiguration.getPreferences(this.context, "profile_user_name") + "/" + data_holder.getReply_image_thumb();
                _ReplyVideoThumb= "https://api.selfilife.com/media/" + MyConfiguration.getPreferences(this.context, "profile_user_name") + "/" + data_holder.getReply_video_thumb();

           }

            // "0" means the sender has not deleted the message. Any other value hides the whole
            // row, which still keeps its position in the list.
            if (from_delete.equalsIgnoreCase("0")) {
                userViewHolder.RootLayout.setVisibility(View.VISIBLE);

                // The text "notext" marks a media message. The test below checks whether the full
                // image URL contains "message_gallery": if so, the row shows an image, otherwise a
                // video with only its thumbnail loaded.
                if (_Message.equalsIgnoreCase("notext")) {
                    if (_Image.contains("message_gallery")) {
                        userViewHolder.LLtext.setVisibility(View.GONE);
                        userViewHolder.frameLayoutVideo.setVisibility(View.GONE);
                        userViewHolder.frameLayoutImage.setVisibility(View.VISIBLE);
                        // Only the thumbnail goes into the bubble; the full image URL is used only
                        // when the preview opens.
                        LoadImageFromPicasso(_Image, _ImageThumb, userViewHolder.ChatImage, userViewHolder.homeprogress);

                        // Final copies let the click listener capture variables that were
                        // reassigned above.
                        final String finalImageThumb = _ImageThumb;
                        final String finalImage = _Image;


                        userViewHolder.ChatImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // time_Elapsed is the shared field, read when the tap happens, so
                                // the preview gets the label stored by the latest setElapsedTime
                                // call.
                                goToImagePreviewFragment(data_holder, finalImageThumb, finalImage, str_friend_name, str_friend_profile_picture, time_Elapsed);
                            }
                        });

                    } else {
                        userViewHolder.LLtext.setVisibility(View.GONE);
                        userViewHolder.frameLayoutImage.setVisibility(View.GONE);
                        userViewHolder.frameLayoutVideo.setVisibility(View.VISIBLE);
                        // Exceptions raised while starting the Glide request are only logged; the
                        // video frame stays visible either way.
                        try {
                            Glide.with(context)
                                    .load(_VideoThumb)
                                    .apply(new RequestOptions().placeholder(R.color.white))
                                    .into(userViewHolder.ChatVideo);
                        } catch (Exception e) {

                            Log.d(TAG, "picasso error  =" + e.getMessage().toString());
                        }
                    }

                } else if (_Message.startsWith(context.getString(R.string.start_of_sticker)) && _Message.endsWith(context.getString(R.string.end_of_sticker))) {

                    // A sticker needs both the start and end markers and recognition by
                    // StickersManager. It is drawn into ChatImage, and the spinner is null-checked
                    // because findViewById returns null when a layout lacks it.
                    if (StickersManager.isSticker(_Message)) {
                        userViewHolder.LLtext.setVisibility(View.GONE);
                        userViewHolder.frameLayoutVideo.setVisibility(View.GONE);
                        userViewHolder.frameLayoutImage.setVisibility(View.VISIBLE);
                        StickersManager.with(context)
                                .loadSticker(_Message)
                                .into(userViewHolder.ChatImage);
                        if (userViewHolder.homeprogress!=null)
                            userViewHolder.homeprogress.setVisibility(View.GONE);
                    }
                }
                else {/*basic dialog text*/

                    // An empty reply source means a plain text bubble. The three checks after this
                    // are separate ifs on the same value, so at most one of "story", "message" or
                    // "forwarded" matches, ignoring case. A null value makes isEmpty throw.
                    if (reply_message_from.isEmpty()) {
                        userViewHolder.frameLayoutImage.setVisibility(View.GONE);
                        userViewHolder.frameLayoutVideo.setVisibility(View.GONE);
                        userViewHolder.LinearReplayImage.setVisibility(View.GONE);
                        userViewHolder.LinearForworded.setVisibility(View.GONE);

                        userViewHolder.LLtext.setVisibility(View.VISIBLE);
                        userViewHolder.LinearLayoutImage.setVisibility(View.GONE);

                        userViewHolder.tv_message.setText(_Message);
                    }


                        // A reply to a story shows the story thumbnail beside the new text, with a
                        // caption built from reply_full_name.
                        if (reply_message_from.equalsIgnoreCase("story")){
                            userViewHolder.LinearLayoutImage.setVisibility(View.VISIBLE);
                            userViewHolder.LLtext.setVisibility(View.GONE);
                           // Loads the reply image thumbnail into StoryImage1 and hides
                           // homeprogress once Glide finishes, whether it succeeds or fails.
                           StoryLoadImageFromPicasso(_ReplyVideoThumb,_ReplyImageThumb, userViewHolder.StoryImage1, userViewHolder.homeprogress);
userViewHolder.TXTstory.setText(_Message);

                            userViewHolder.userName.setText("Replied to "+reply_full_name+"'s story");


                            userViewHolder.LinearLayoutImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The story viewer gets a single entry that lasts 5000 ms: the
                                    // raw reply video thumb name, not a built URL. The full URL
                                    // goes separately as the profile picture extra, and story_id
                                    // carries this chat message's id.
                                    String[] StoryResources = {data_holder.getReply_video_thumb()};
                                    long[] StoryDurations = {5000l};
                                    Intent intent = new Intent(context, StatusStoriesActivity.class);
                                    intent.putExtra("statusStoriesResources", StoryResources);
                                    intent.putExtra("statusStoriesDurations", StoryDurations);
                                    intent.putExtra("FRUSERID", _user_To_id);
                                    intent.putExtra("FRISTORY", "friend_Story");
                                    intent.putExtra("full_name",reply_full_name);
                                    intent.putExtra(Constants.PROFILE_PICTURE,_ReplyVideoThumb);
                                    intent.putExtra("story_Notify","story_Notify");
                                    intent.putExtra("story_id",_message_id);
                                    context.startActivity(intent);
                                }
                            });


                            userViewHolder.LinearLayoutImage.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    // With flag 4 every popup action stays visible: forward sends
                                    // the TXTstory text, while share sends the bitmap shown in
                                    // StoryImage1.
                                    PopUpWindowOption(userViewHolder.LayoutPopup, userViewHolder.TXTstory, userViewHolder.StoryImage1, 4, _message_id, _ToDelete, position, _ReplyVideoThumb,userViewHolder.db_message,reply_full_name,userViewHolder.controller);
                                    return true;
                                }
                            });
                        }
                        // A reply to an earlier message shows the quoted text and its thumbnail
                        // above the new text.
                        if (reply_message_from.equalsIgnoreCase("message")) {
                            userViewHolder.LinearReplayImage.setVisibility(View.VISIBLE);
                            userViewHolder.LinearLayoutImage.setVisibility(View.GONE);
                            userViewHolder.LLtext.setVisibility(View.GONE);
                            StoryLoadImageFromPicasso(_ReplyVideoThumb,_ReplyImageThumb, userViewHolder.ReplyImage1, userViewHolder.homeprogress);

                            userViewHolder.TXTreplystory.setText(_Message);
                            userViewHolder.txt_userreplay.setText(reply_text_message);
                            // The quoted author reads "You" when reply_full_name equals the stored
                            // own user name, ignoring case; otherwise it shows that name.
                            if (reply_full_name.equalsIgnoreCase(MyConfiguration.getPreferences(context,"profile_user_name"))){
                                try {
                                userViewHolder.txt_user_name.setText("You");

                                }catch (Exception e){
                                    e.getMessage();
                                }
                                }
                            else {
                                try {
                                    userViewHolder.txt_user_name.setText(reply_full_name);

                                }catch (Exception e){
                                    e.getMessage();
                                }
                            }

                            userViewHolder.LinearReplayImage.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    PopUpWindowOption(userViewHolder.LayoutPopup, userViewHolder.TXTreplystory, userViewHolder.ReplyImage1, 4, _message_id, _ToDelete, position, _ReplyVideoThumb,userViewHolder.db_message,reply_full_name,userViewHolder.controller);

                                    return true;
                                }
                            });

                        }
                        // A forwarded message shows its text in the forwarded layout. The reply
                        // thumbnail is still loaded into ReplyImage1, which is the image view
                        // handed to the popup for sharing.
                        if (reply_message_from.equalsIgnoreCase("forwarded")) {
                            userViewHolder.LinearLayoutImage.setVisibility(View.GONE);
                            userViewHolder.LinearForworded.setVisibility(View.VISIBLE);
                            userViewHolder.LLtext.setVisibility(View.GONE);
                            StoryLoadImageFromPicasso(_ReplyVideoThumb,_ReplyImageThumb, userViewHolder.ReplyImage1, userViewHolder.homeprogress);

                            userViewHolder.txt_userforword.setText(_Message);

                            userViewHolder.LinearForworded.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    PopUpWindowOption(userViewHolder.LayoutPopup, userViewHolder.txt_userforword, userViewHolder.ReplyImage1, 4, _message_id, _ToDelete, position, _ReplyVideoThumb,userViewHolder.db_message,reply_full_name,userViewHolder.controller);

                                    return true;
                                }
                            });

                        }



                }

            } else {

                // Rows deleted by the sender are hidden, but the timestamp and the listeners below
                // are still set on them.
                userViewHolder.RootLayout.setVisibility(View.GONE);
            }
            // Updates both tv_time and the shared time_Elapsed field.
            setElapsedTime(sending_date, sending_time, userViewHolder.tv_time);

            // The same object as data_holder, fetched from the list again.
            final ChatMessage_DataHolder item_selected = data.get(position);
            // The ChatVideo listeners are attached to every row, whichever layout is visible;
            // these copies let them capture the reassigned URL variables.
            final String finalVideoThumb = _VideoThumb;
            final String finalVideo = _Video;
            userViewHolder.ChatVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Videos open in the same preview fragment as images, with the video thumb and
                    // video URLs passed in the image slots.
                    goToImagePreviewFragment(item_selected, finalVideoThumb, finalVideo, str_friend_name, str_friend_profile_picture, time_Elapsed);
                }


            });


            // A final copy so the long-click listeners below can capture reply_full_name.
            final String finalconvert_name = reply_full_name;
            userViewHolder.tv_message.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Flag 1 marks a text bubble: every popup action is visible, and copy, share
                    // and forward use tv_message's text.
                    PopUpWindowOption(userViewHolder.LayoutPopup, userViewHolder.tv_message, userViewHolder.ChatImage, 1, _message_id, _ToDelete, position, _Image,userViewHolder.db_message,finalconvert_name,userViewHolder.controller);
                    return true;
                }
            });
            userViewHolder.ChatImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Stickers get flag 3 (delete only) and other images get flag 2, which hides
                    // copy and reply. This test repeats the marker check but does not call
                    // StickersManager.isSticker.
                    if (_Message.startsWith(context.getString(R.string.start_of_sticker)) && _Message.endsWith(context.getString(R.string.end_of_sticker))) {
                        PopUpWindowOption(userViewHolder.LayoutPopup, userViewHolder.tv_message, userViewHolder.ChatImage, 3, _message_id, _ToDelete, position, _Image,userViewHolder.db_message,finalconvert_name,userViewHolder.controller);

                    } else {
                        PopUpWindowOption(userViewHolder.LayoutPopup, userViewHolder.tv_message, userViewHolder.ChatImage, 2, _message_id, _ToDelete, position, _Image,userViewHolder.db_message,finalconvert_name,userViewHolder.controller);
                    }
                    return true;
                }
            });

            userViewHolder.ChatVideo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Videos also get flag 3, so only delete is offered, and the share and forward
                    // actions that would read the passed image view stay hidden.
                    PopUpWindowOption(userViewHolder.LayoutPopup, userViewHolder.tv_message, userViewHolder.ChatImage, 3, _message_id, _ToDelete, position, _Image,userViewHolder.db_message,finalconvert_name,userViewHolder.controller);
                    return true;
                }
            });


        }else if (holder instanceof LoadingViewHolder) {
            // Loading rows carry no data; the spinner is made indeterminate on every bind.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    /**
     * Shows the action popup for one bubble. flag chooses the visible actions: 1 is text (all), 2
     * is an image (no copy, no reply), 3 is a sticker or video (delete only), and 4 is a story,
     * reply or forwarded bubble (all). Each action works on the views and ids passed in, and
     * delete also stores messageId on the adapter.
     */
    private void PopUpWindowOption(final LinearLayout linearLayoutPopup, final TextView tv_message, final ImageView ChatImage, final int flag, final String _message_id, final String _ToDelete, final int position, final String _ImageUrl, final ChatMessageDatabaseHelper chatMessageDatabaseHelper, final String reply_full_name , final ChatMessageController message_controller) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the popup content takes no layout params from the list.
        final View inflatedView = inflater.inflate(R.layout.popup, null, false);
        TextView msg_forward = (TextView) inflatedView.findViewById(R.id.msg_forward);
        TextView msg_copy = (TextView) inflatedView.findViewById(R.id.msg_copy);
        TextView msg_delete = (TextView) inflatedView.findViewById(R.id.msg_delete);
        TextView msg_share = (TextView) inflatedView.findViewById(R.id.msg_share);
        TextView msg_reply = (TextView) inflatedView.findViewById(R.id.msg_replay);

        View msg_copy_border = inflatedView.findViewById(R.id.msg_copy_border);
        View msg_share_border = inflatedView.findViewById(R.id.msg_share_border);
        View msg_forward_border = inflatedView.findViewById(R.id.msg_forward_border);
        View msg_reply_border = inflatedView.findViewById(R.id.msg_replay_border);

        // A new window is created for each long-press and sized to its content.
        final PopupWindow popupWindow = new PopupWindow(inflatedView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        popupWindow.setOutsideTouchable(true);
       
        // getHeight returns the height given to the constructor, WRAP_CONTENT, not a measured
        // size, so the y offset is roughly minus the anchor's height. That lifts the popup from
        // below LayoutPopup up over it.
        popupWindow.showAsDropDown(linearLayoutPopup, 0, -linearLayoutPopup.getHeight() + popupWindow.getHeight());
        // Reply starts visible and is hidden again only for flags 2 and 3; the flag 4 block below
        // sets the same state again.
        msg_reply.setVisibility(View.VISIBLE);
        msg_reply_border.setVisibility(View.VISIBLE);

        if (flag == 2) {

            msg_copy.setVisibility(View.GONE);
            msg_copy_border.setVisibility(View.GONE);

            msg_reply.setVisibility(View.GONE);
            msg_reply_border.setVisibility(View.GONE);

        }
        if (flag == 3) {

            msg_copy.setVisibility(View.GONE);
            msg_copy_border.setVisibility(View.GONE);
            msg_share.setVisibility(View.GONE);
            msg_share_border.setVisibility(View.GONE);
            msg_forward.setVisibility(View.GONE);
            msg_forward_border.setVisibility(View.GONE);


            msg_reply.setVisibility(View.GONE);
            msg_reply_border.setVisibility(View.GONE);
        }
        if (flag == 4) {
            msg_reply.setVisibility(View.VISIBLE);
            msg_reply_border.setVisibility(View.VISIBLE);
        }

        msg_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The text is read from the passed TextView at tap time; for flag 4 this is the
                // story, reply or forwarded text view rather than tv_message.
                String _Message = tv_message.getText().toString();
                replyCallback.onReplyToMessage(_Message,_ImageUrl,str_friend_user_id,_message_id,reply_full_name);
            }
        });

        // Copy leaves the popup open; the text is trimmed before it goes to the clipboard.
        msg_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", tv_message.getText().toString().trim());
                clipboard.setPrimaryClip(clip);

                Toasty.success(context, "message copied", Toast.LENGTH_SHORT, true).show();
            }
        });
        msg_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored first because UserViewHolder.insertMessage1 reads messageId. The literal
                // "1", the row's _ToDelete and the bound position go to the holder's controller
                // unchanged.
                messageId = _message_id;
           message_controller.MessageDeleteService(_message_id, str_myUser_Id, str_friend_user_id, "1", _ToDelete, position);

                popupWindow.dismiss();
            }
        });
        msg_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 shares trimmed text. The other flags that show share (2 and 4) first
                // write the image view's bitmap to a file.
                if (flag == 1) {
                    ShareTextMessage(tv_message.getText().toString().trim());
                } else {
                    ShareImageMessage(ChatImage);
                }
            }
        });
        msg_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Text forwards pass the trimmed text and the message id; image forwards save the
                // bitmap to a file first and forward its path instead.
                if (flag == 1 || flag == 4) {
                    goToChatForwardFragment(tv_message.getText().toString().trim(), flag, _message_id);
                } else {
                    SaveImageFromIV(ChatImage, flag, _message_id);
                }
            }
        });
    }


    /**
     * Writes the image view's current bitmap as a JPEG into the ".send" folder under the app
     * folder on external storage, then forwards the file path with the flag and message id. If the
     * drawable is null or not a BitmapDrawable, the cast or getBitmap throws and the catch only
     * logs, so nothing is forwarded.
     */
    private void SaveImageFromIV(ImageView ChatImage,int flag,String _message_id) {
        try {
            Drawable mDrawable = ChatImage.getDrawable();
            Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();

            File pictureFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.SELFIELIFE);
            File pictureSendDir = new File(pictureFileDir.getAbsolutePath() + File.separator + ".send");

            // mkdirs also creates missing parent folders; if it fails, the FileOutputStream below
            // throws into the catch.
            if (!pictureSendDir.exists()) {
                pictureSendDir.mkdirs();

            }
            // The name is the current time in milliseconds plus ".jpg", so a value of 123456789
            // gives "123456789.jpg".
            final String fileName = String.format("%d.jpg", System.currentTimeMillis());
            final File outputFile = new File(pictureSendDir, fileName);
            final FileOutputStream outStream = new FileOutputStream(outputFile);
            // Quality 100 is the highest JPEG setting; the bitmap in the view is not altered.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();


            goToChatForwardFragment(String.valueOf(outputFile), flag,_message_id);

        } catch (final Exception e) {
            Log.d(TAG, "error = " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        return data == null ? 0 : data.size();
    }


    //setElapsedTime
    private String time_Elapsed;

    //ShareTextMessage()
    private void ShareTextMessage(String _Message) {
        // Opens the system chooser for a plain-text ACTION_SEND. If starting the activity fails,
        // the error is logged and also shown in a toast.
        try {
            Intent shareText = new Intent(Intent.ACTION_SEND);
            shareText.setType("text/*");
            shareText.putExtra(Intent.EXTRA_TEXT, _Message);
            context.startActivity(Intent.createChooser(shareText, context.getResources().getText(R.string.share_message_using)));
        } catch (Exception e) {
            Log.d(TAG, "error = " + e.getMessage().toString());
            Toast.makeText(context, "error = " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    //ShareImageMessage()
    private void ShareImageMessage(ImageView ChatImage) {
        try {

            // Same bitmap-to-JPEG steps as SaveImageFromIV, but ending in a share instead of a
            // forward; a missing or non-bitmap drawable ends in the catch with only a log line.
            Drawable mDrawable = ChatImage.getDrawable();
            Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
            File pictureFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.SELFIELIFE);
            File pictureSendDir = new File(pictureFileDir.getAbsolutePath() + File.separator + ".send");
            if (!pictureSendDir.exists()) {
                pictureSendDir.mkdirs();

            }
            final String fileName = String.format("%d.jpg", System.currentTimeMillis());
            final File outputFile = new File(pictureSendDir, fileName);

            final FileOutputStream outStream;
            outStream = new FileOutputStream(outputFile);
            Log.d(TAG, "shared image path = " + outputFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

            // The saved file's path goes to CheckForSDK, which decides how to expose it to the
            // receiving app.
            CheckForSDK(String.valueOf(outputFile));

        } catch (Exception e) {
            Log.d(TAG, "error = " + e.getMessage());
        }
    }

    //CheckForSDK()
    private void CheckForSDK(String outputFile) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            postAndroidNougatShareImage(outputFile);
        } else {
            preAndroidNougatShareImage(outputFile);
        }
    }

    //postAndroidNougatShareImage()
    private void postAndroidNougatShareImage(String outputFile) {
        try {
            // The authority string must match a FileProvider declared for the app, and the file's
            // folder must be covered by its paths. Otherwise getUriForFile throws and the share is
            // only logged.
            Uri FILE = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), new File(outputFile));
            Log.d(TAG, "URI = " + FILE);
            Intent shareImage = new Intent(Intent.ACTION_SEND);
            shareImage.setType("image/*");
            shareImage.putExtra(Intent.EXTRA_STREAM, FILE);
            context.startActivity(Intent.createChooser(shareImage, context.getResources().getText(R.string.share_image_using)));
        } catch (Exception e) {
            Log.d(TAG, "Error = " + e.getMessage().toString());
        }
    }

    //preAndroidNougatShareImage()
    private void preAndroidNougatShareImage(String outputFile) {
        try {

            File fileWithinMyDir = new File(outputFile);
            Uri FILE = Uri.parse("file://" + fileWithinMyDir.getAbsolutePath());

            Intent shareImage = new Intent(Intent.ACTION_SEND);
            shareImage.setType("image/*");
            shareImage.putExtra(Intent.EXTRA_STREAM, FILE);
            context.startActivity(Intent.createChooser(shareImage, context.getResources().getText(R.string.share_image_using)));
        } catch (Exception e) {
            Log.d(TAG, "Error = " + e.getMessage().toString());
        }
    }

    //setElapsedTime()
    private void setElapsedTime(String dateString, String timeString, TextView tv_time) {
        try {
            // Date and time are joined with a space to fit the "yyyy-MM-dd HH:mm:ss" pattern. The
            // current time is formatted with the same pattern so calculateTime parses both the
            // same way, which drops the sub-second part of now.
            String sentDateTime = dateString + " " + timeString;
            DateFormat dataFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String currentDate = dataFormate.format(new Date());
            time_Elapsed = calculateTime(sentDateTime, currentDate);
            // Stores the label in the shared time_Elapsed field, then strips "-" so a send time
            // later than the device clock still reads as a positive span. If calculateTime returns
            // null, replace throws and the catch leaves tv_time with its earlier text.
            tv_time.setText(time_Elapsed.replace("-", ""));
        } catch (Exception ee) {
            ee.getMessage();
        }

    }

    private String calculateTime(String sentDateTime, String currentDate) {
        // Stays null when either string fails to parse.
        String time = null;
        long seconds = 0, minutes = 0, hours = 0, days = 0;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date startDate;
        try {
            startDate = dateFormat.parse(sentDateTime);
            Date d2 = dateFormat.parse(currentDate);
            // diff is in milliseconds, and each unit is truncated toward zero. For 3,725,000 ms:
            // seconds 3725 % 60 = 5, minutes 62 % 60 = 2, hours 1, days 0, which gives "1 h ago".
            long diff = d2.getTime() - startDate.getTime();
            seconds = diff / 1000 % 60;
            minutes = diff / (60 * 1000) % 60;
            hours = diff / (60 * 60 * 1000) % 24;
            days = diff / (24 * 60 * 60 * 1000);
            // Any whole day takes priority, so exactly one day gives "1 days ago" and the smaller
            // units are dropped.
            if (days > 0) {
                time = days + " days ago";
            } else {
                // Only the largest non-zero unit is shown. A negative diff also lands here:
                // -90,000 ms gives minutes -1 and seconds -30, so this branch returns "-30 sec
                // ago", which setElapsedTime turns into "30 sec ago".
                if (days <= 0 && hours <= 0 && minutes <= 0) {
                    time = seconds + " sec ago";
                } else if (days <= 0 && hours <= 0) {
                    time = minutes + " min ago";
                } else if (days <= 0) {
                    time = hours + " h ago";
                }
            }
        } catch (ParseException e) {
            Log.d(TAG, "(ParseException) catch error = " + e.getMessage().toString());
        } catch (Exception e) {
            Log.d(TAG, "(Exception) catch error = " + e.getMessage().toString());
        }
        return time;
    }

    //LoadImageFromPicasso()
    private void LoadImageFromPicasso(String _Image, String _ImageThumb, ImageView ChatImage, ProgressBar homeprogress) {
        // Requests the thumbnail URL into ChatImage and hides the spinner on success or failure.
        // Both listener methods return false, so Glide still puts the result or error drawable on
        // the view itself; exceptions thrown while starting the request are only logged.
        Log.d(TAG, "LoadImageFromPicasso called = " + _ImageThumb);
        try {
            Glide.with(context)
                    .load(_ImageThumb)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (homeprogress != null)
                                homeprogress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (homeprogress != null)
                                homeprogress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(ChatImage);
        } catch (Exception e) {
            Log.d(TAG, "picasso error = " + e.getMessage());
        }
    }

    /**
     * Loads the second argument, a reply or story thumbnail URL, into the given view with the same
     * spinner handling as LoadImageFromPicasso. The listener captures progressBar, which is not
     * declared final, so this relies on Java 8 effectively-final capture.
     */
    private void StoryLoadImageFromPicasso(String paramProfilePicture1, String _ImageThumb, ImageView ChatImage, ProgressBar progressBar) {
        try {
            Glide.with(context)
                    .load(_ImageThumb)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(ChatImage);
        } catch (Exception e) {
            Log.d(TAG, "picasso error = " + e.getMessage());
        }

    }

    //goToImagePreviewFragment()
    private void goToImagePreviewFragment(ChatMessage_DataHolder item_selected, String _ImageThumb, String _Image, String str_friend_name, String str_friend_profile_picture, String time_Elapsed) {
        // Packs the message as a Parcelable, both URLs, the friend's name and picture and the
        // elapsed label into the fragment arguments under fixed keys, then passes the fragment to
        // the host activity.
        ImagePreviewFragment targetFragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_selected_key", item_selected);
        bundle.putString("ImageThumb", _ImageThumb);
        bundle.putString("Image", _Image);
        bundle.putString("FRIEND_NAME", str_friend_name);
        bundle.putString("FRIEND_PICTURE", str_friend_profile_picture);
        bundle.putString("elapsed_Time", time_Elapsed);
        targetFragment.setArguments(bundle);
        ImagePreviewSwitchContent(R.id.frame_layout, targetFragment);
    }

    //ImagePreviewSwitchContent
    private void ImagePreviewSwitchContent(int id, ImagePreviewFragment fragment) {
        // The switch happens only when the adapter's context is a BottomNavigationActivity; with
        // any other context, including a wrapper around one, the tap does nothing.
        if (context == null)
            return;
        if (context instanceof BottomNavigationActivity) {
            ((BottomNavigationActivity) context).switchContent(id, fragment);
        }
    }

    private void goToChatForwardFragment(String messageText, int flag,String imageUrl) {
        // The arguments carry the text or saved file path under "message", the popup flag under
        // Constants.FLAG, and the message id under "message_id".
        MessageForwardFragment targetFragment = new MessageForwardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", messageText);
        bundle.putInt(Constants.FLAG, flag);
        bundle.putString("message_id",imageUrl);
        targetFragment.setArguments(bundle);
        ChatForwardSwitchContent(R.id.frame_layout, targetFragment);
    }

    /**
     * Uses the same host check as ImagePreviewSwitchContent, and likewise puts the fragment into
     * R.id.frame_layout.
     */
    private void ChatForwardSwitchContent(int id, MessageForwardFragment fragment) {
        if (context == null)
            return;

        if (context instanceof BottomNavigationActivity) {
            ((BottomNavigationActivity) context).switchContent(id, fragment);

        }
    }


    //==============================================================================================
    public class UserViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both bubble layouts bind to this holder, so any id a layout lacks leaves its field null.
         * The bind code null-checks only homeprogress.
         */
        public LinearLayout LLtext;
        public TextView tv_message, tv_time;
        public ImageView ChatImage, ChatVideo;
        public ImageView StoryImage1;
        public TextView TXTstory;
        public TextView userName;

        /**
         * Stays null when the inflated layout has no homeprogress view, which is why the loaders
         * check it before hiding it.
         */
        public ProgressBar homeprogress = null;

        public FrameLayout frameLayoutImage, frameLayoutVideo;
        /**
         * Created during field initialization, which runs after super(v) but before the view
         * lookups below; each holder passes itself and the adapter's context to its own
         * controller.
         */
        ChatMessageController controller = new ChatMessageController(this, context);
        public RelativeLayout RootLayout;
        public LinearLayout LayoutPopup,LinearLayoutImage,LinearReplayImage;
        public TextView txt_userreplay,txt_user_name,TXTreplystory;
        public ImageView ReplyImage1;

        public TextView txt_userforword;
        public LinearLayout LinearForworded;
       /**
        * One helper per holder. It is handed to the popup with every long-press, and
        * insertMessage1 also uses it.
        */
       public ChatMessageDatabaseHelper db_message;


        /**
         * Sets the from-delete value of the message in messageId to "1" in the local database,
         * then removes this holder's row from the shared list and notifies the adapter. The
         * database update runs first, so it stands even if the list removal throws; any exception
         * is swallowed.
         */
        public  void insertMessage1(){
                 try {
        db_message.updateFromDelete("1",messageId);
        // Relies on the holder's current adapter position, so the holder must still be bound to
        // the row being deleted.
        data.remove(getAdapterPosition());
        notifyItemRemoved(getAdapterPosition());
        // Rebinds every row from the removed position onward, because the popup listeners captured
        // their positions at bind time and those positions have now shifted down by one.
        notifyItemRangeChanged(getAdapterPosition(),data.size());


                } catch (Exception e) {
                }


        }

        /**
         * Called only from onCreateViewHolder; it looks up every sub-view once per inflated row.
         */
        private UserViewHolder(View v) {
            super(v);
            LLtext = (LinearLayout) v.findViewById(R.id.LLtext);
            tv_message = (TextView) v.findViewById(R.id.tv_message);
            tv_time = (TextView) v.findViewById(R.id.tv_time);

            TXTstory=(TextView) v.findViewById(R.id.TXTstory);
            userName=(TextView)v.findViewById(R.id.user_name);

            ChatImage = (ImageView) v.findViewById(R.id.ChatImage);
            StoryImage1 = (ImageView) v.findViewById(R.id.StoryImage1);
            homeprogress = (ProgressBar) v.findViewById(R.id.homeprogress);


            frameLayoutImage = (FrameLayout) v.findViewById(R.id.frameLayoutImage);
            frameLayoutVideo = (FrameLayout) v.findViewById(R.id.frameLayoutVideo);
            ChatVideo = (ImageView) v.findViewById(R.id.ChatVideo);
            RootLayout = (RelativeLayout) v.findViewById(R.id.RootLayout);

            LayoutPopup = (LinearLayout) v.findViewById(R.id.LayoutPopup);
            LinearLayoutImage = (LinearLayout) v.findViewById(R.id.LinearLayoutImage);

            LinearReplayImage = (LinearLayout) v.findViewById(R.id.LinearReplayImage);
            txt_userreplay = (TextView) v.findViewById(R.id.txt_userreplay);
            txt_user_name = (TextView) v.findViewById(R.id.txt_user_name);
            TXTreplystory = (TextView) v.findViewById(R.id.TXTreplystory);
            ReplyImage1 = (ImageView) v.findViewById(R.id.ReplyImage1);
            txt_userforword = (TextView) v.findViewById(R.id.txt_userforword);
            LinearForworded = (LinearLayout) v.findViewById(R.id.LinearForworded);
            db_message = new ChatMessageDatabaseHelper(context);
        }
    }
    //==============================================================================================
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the spinner. item_loading must contain progressBar1, or the bind call on it
         * throws.
         */
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }


    }
}
