/*
 * Shows a dialog for replying to one comment on a post: onCreate copies the Bundle strings into
 * fields, onCreateView and init_view build the reply box and a sticker/GIF picker from those
 * fields, and the send button hands the text to CommentController.postCommentReply. onCommentReply
 * and onCommentReplyElse are public entry points that settle the UI afterwards. onCommentReply
 * updates the comment count shown on the comment list and on either the home feed or the
 * single-post screen, calls the listeners, and posts a reply notification through FeedController.
 * The arguments must be parsed before the view is built, since init_view reads personName,
 * personCommentText and both picture URLs.
 */
package com.velvoro.life.selfielife.feed.comment.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.comment.controller.CommentController;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.view.HomeAdapter;
import com.velvoro.life.selfielife.feed.view.HomeFragment;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;
import com.velvoro.life.selfielife.story.Stickers.model.StickerModel;
import com.velvoro.life.selfielife.story.Stickers.view.StickerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class CommentReply extends DialogFragment {
    /**
     * Receives onSendComment from onCommentReply; onCreateView sets it to a new CommentAdapter
     * built from the context.
     */
    CommentReplyListener listener;
    private static final String TAG = "CommentReply";

    CircleImageView myProfileImageView;
    CircleImageView personProfileImageView;
    private TextView NameTextView;
    private TextView replyMessageTextView;

    private String userName;
    private String userId;
    private String personName;
    private String myProfilePicture;
    private String personProfilePicture;
    private String personCommentText;
    private String postId;
    private String commentId;
    /**
     * Index passed back to listener.onSendComment, parsed from the "position" argument.
     */
    private int position;
    private TextView replyCancelTextView;
    private TextView replySendTextView;
    private EditText replyTextEditText;
    private ImageButton replySendImageButton;
    /**
     * Row in HomeAdapter.postsList whose count is updated when commentFlag is "1"; it is also
     * passed to homeListener.
     */
    private int homePosition;
    /**
     * "1" (compared ignoring case) sends count updates to the home feed; any other value sends
     * them to SinglePostFullScreenFragment.commentTextView.
     */
    private String commentFlag;
    CommentController commentController;
    FeedController feedController;
    /**
     * Count from the "TotalComment" argument; onCommentReply shows it as is, while Cancel stores
     * one less in CommentAdapter.totalComment, so an argument of "5" leaves 4 there.
     */
    private int totalComment;
    private ProgressBar pbCommentReply;
    private String postUserId;
    ImageButton add_button, add_cust_button, addGif, ibtn_close;
    /**
     * Static, so it holds the panel of whichever instance last ran init_view; the picker click
     * handlers read it when they fire, not when they are set up.
     */
    public static LinearLayout selectSticker;
    /**
     * Set only by the focus listener on stickerEditText; true while the search box has focus.
     */
    boolean isKeyOpen = false;
    StickerAdapter stickerAdapter;
    GridView stickersGrid;
    EditText stickerEditText;
    private TextWatcher stickerWatcher;
    /**
     * Shared list that every StickerAdapter made here is built on; the Util.Sticker calls receive
     * it together with the current adapter.
     */
    private List<StickerModel> listModel = new ArrayList<>();
    LinearLayout llError;
    /**
     * HomeAdapter instance, notified only when commentFlag is "1".
     */
    CommentFragment.CommentListener homeListener;
    public interface  CommentReplyListener{
        void onSendComment(int position, String userId ,String commentId, String postId,String message,String userName);
    }

    /**
     * Parses the arguments inside a single try; if one throws, for example a missing "position"
     * making requireNonNull throw, the later fields keep their defaults (null or 0) and the
     * exception is only printed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        try
        {
            if(getArguments()!=null)
            {
                position = Integer.parseInt(Objects.requireNonNull(getArguments().getString("position")));
                commentId = getArguments().getString("comment_id");
                userId = getArguments().getString("profile_user_id");
                userName = getArguments().getString("UserName");
                postId = getArguments().getString("postId");
                postUserId = getArguments().getString("post_user_id");
                personName = getArguments().getString("Name");
                // Both picture URLs are built as base path plus user name plus file name; this one
                // takes the name from the stored "profile_user_name" preference, and the other
                // takes the commented person's display name from "Name".
                myProfilePicture = "https://content.example/media/" + MyConfiguration.getPreferences(getContext(),"profile_user_name")+"/"+getArguments().getString("ProfilePicture");
                personProfilePicture = "https://content.example/media/" + personName +"/"+ getArguments().getString("person_profile_picture");
                personCommentText = getArguments().getString("comment_text");
                // TotalComment and home_position must be integer strings; a null or non-numeric
                // value throws here and is caught below, so commentFlag is never read.
                totalComment =  Integer.parseInt(Objects.requireNonNull(getArguments().getString("TotalComment")));
                homePosition =  Integer.parseInt(Objects.requireNonNull(getArguments().getString("home_position")));

                commentFlag =  getArguments().getString("comment_flag");

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns null if inflation throws, because rootView starts as null and the catch only prints
     * the exception.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        View rootView =null;;
        try
        {
            rootView = inflater.inflate(R.layout.dialogfragment_comment_reply, container, false);
            // Not cancelable, so the back key and outside taps do not close the dialog; only
            // Cancel and a completed reply dismiss it.
            setCancelable(false);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Full width, with a fixed height of 40 pixels as passed to Window.setLayout.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,40);
            // The listeners and controllers are created before init_view so the click handlers it
            // installs can use them.
            listener = new CommentAdapter(getContext());
            homeListener = new HomeAdapter(getContext());
            commentController =new CommentController(this);
            feedController = new FeedController(this);
            init_view(rootView);

            // Cancel closes the dialog
            replyCancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes the static CommentAdapter.totalComment before dismissing, one less
                    // than the count this dialog was given.
                    CommentAdapter.totalComment = CommentReply.this.totalComment-1;
                    getDialog().dismiss();
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }
    /**
     * Binds views and installs every listener inside one try; an exception partway, such as a null
     * personCommentText, leaves all later views unbound and their listeners not set.
     */
    private void init_view(View rootView) {
        try
        {
            myProfileImageView = rootView.findViewById(R.id.iv_comment_reply_myprofile);
            personProfileImageView = rootView.findViewById(R.id.iv_comment_reply_person_profile);
            NameTextView = rootView.findViewById(R.id.tv_comment_reply_person_name);
            add_button = rootView.findViewById(R.id.add_button);
            add_cust_button = rootView.findViewById(R.id.add_custom_gif);
            addGif = rootView.findViewById(R.id.btn_gif_reply);
            ibtn_close = rootView.findViewById(R.id.ibtn_close);
            NameTextView.setText(personName);
            replyMessageTextView = rootView.findViewById(R.id.tv_comment_reply_person_message);
            // The pattern matches a literal backslash followed by n, so text stored as a\nb with a
            // real backslash is shown on two lines.
            replyMessageTextView.setText(personCommentText.replaceAll("\\\\n","\n"));
            replyCancelTextView = rootView.findViewById(R.id.tv_comment_reply_cancel);
            replySendTextView = rootView.findViewById(R.id.tv_comment_reply_send);
            replyTextEditText = rootView.findViewById(R.id.et_comment_reply_text);
            replySendImageButton = rootView.findViewById(R.id.ib_comment_reply_send);
            pbCommentReply = rootView.findViewById(R.id.pb_comment_reply);

            // Loads the picture with Glide only when the URL contains Constants.PROFILE_PICTURE;
            // otherwise the default user icon is shown.
            if (myProfilePicture.contains(Constants.PROFILE_PICTURE))
            {
                if (getContext() != null) {
                    Glide.with(getContext()).load(myProfilePicture).into(myProfileImageView);
                }
            }
            else
            {
                myProfileImageView.setImageResource(R.drawable.ic_user);
            }
            if (personProfilePicture.contains(Constants.PROFILE_PICTURE))
            {
                Glide.with(getContext()).load(personProfilePicture).into(personProfileImageView);

            }
            else
            {
                personProfileImageView.setImageResource(R.drawable.ic_user);
            }


            replyTextEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Text that is only whitespace, such as two spaces, fails the trim check below
                    // and changes nothing, so the button keeps whatever state the previous edit
                    // gave it; only an empty field restores the disabled state.
                    if(s.length()>0)
                    {
                        if (!replyTextEditText.getText().toString().trim().isEmpty())
                        {
                            replySendImageButton.setImageResource(R.drawable.ic_send_enable);
                            replySendTextView.setVisibility(View.VISIBLE);
                            add_button.setVisibility(View.GONE);
                            add_cust_button.setVisibility(View.GONE);
                            addGif.setVisibility(View.GONE);
                            replySendImageButton.setClickable(true);
                        }
                    }
                    else
                    {
                        replySendImageButton.setImageResource(R.drawable.ic_send_disable);
                        add_button.setVisibility(View.VISIBLE);
                        add_cust_button.setVisibility(View.VISIBLE);
                        addGif.setVisibility(View.VISIBLE);
                        replySendTextView.setVisibility(View.INVISIBLE);
                        replySendImageButton.setClickable(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Opens the sticker panel with a search box; each open builds a new StickerAdapter and
            // loads the default list with an empty query.
            add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSticker.setVisibility(View.VISIBLE);
                    ibtn_close.setVisibility(View.VISIBLE);
                    stickerAdapter = new StickerAdapter(listModel,getContext(),"Sticker");
                    stickerEditText.setVisibility(View.VISIBLE);

                    // Removing the previous watcher first keeps a single search watcher on
                    // stickerEditText, so switching between Sticker and GIF modes does not leave
                    // the old mode's query running.
                    stickerEditText.removeTextChangedListener(stickerWatcher);
                    stickerEditText.addTextChangedListener(stickerWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try
                            {
                                // Searches only from three characters on: "ca" reloads the default
                                // list with an empty query, "cat" searches for "cat".
                                if (s.length()>2)
                                {
                                    Util.Sticker(listModel,stickerAdapter,stickersGrid,"Sticker", s.toString(),llError);
                                }
                                else
                                {
                                    Util.Sticker(listModel,stickerAdapter,stickersGrid,"Sticker","",llError);
                                }

                            }
                            catch (NullPointerException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    Util.Sticker(listModel,stickerAdapter,stickersGrid,"Sticker","",llError);
                    // Util.stickerOnClick is given the comment and post ids and the controller, so
                    // a picked item is handled as a commentReply of the chosen type.
                    Util.stickerOnClick(postId,postUserId, stickersGrid, selectSticker,"commentReply",commentController, getContext(), commentId, "Sticker",stickerEditText,v);
                }
            });
            add_cust_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSticker.setVisibility(View.VISIBLE);
                    ibtn_close.setVisibility(View.VISIBLE);
                    stickerAdapter = new StickerAdapter(listModel,getContext(),"CustomGif");
                    // Custom GIFs have no search, so the search box is hidden and the list is
                    // loaded with an empty query only.
                    stickerEditText.setVisibility(View.GONE);
                    Util.Sticker(listModel,stickerAdapter,stickersGrid,"CustomGif","",llError);
                    Util.stickerOnClick(postId,postUserId, stickersGrid,selectSticker,"commentReply",commentController,getContext(), commentId,"CustomGif", stickerEditText, v);
                }
            });
            // Same flow as the sticker button but with the "GIF" type; it also shows the progress
            // bar when the panel opens.
            addGif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSticker.setVisibility(View.VISIBLE);
                    ibtn_close.setVisibility(View.VISIBLE);
                    stickerAdapter = new StickerAdapter(listModel,getContext(), "GIF");
                    stickerEditText.removeTextChangedListener(stickerWatcher);
                    stickerEditText.addTextChangedListener(stickerWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try
                            {
                                if (s.length()>2)
                                {
                                    Util.Sticker(listModel,stickerAdapter,stickersGrid, "GIF", s.toString(),llError);
                                }
                                else
                                {
                                    Util.Sticker(listModel,stickerAdapter,stickersGrid, "GIF","",llError);
                                }
                            }
                            catch (NullPointerException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    Util.Sticker(listModel,stickerAdapter,stickersGrid, "GIF","",llError);

                    Util.stickerOnClick(postId,postUserId, stickersGrid, selectSticker,"commentReply",commentController, getContext(), commentId,"GIF", stickerEditText, v);
                    pbCommentReply.setVisibility(View.VISIBLE);

                }
            });

            // Hides the picker panel and this close button; the reply box is left as it is.
            ibtn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSticker.setVisibility(View.GONE);
                    ibtn_close.setVisibility(View.GONE);
                }
            });

            // These views are bound after the click handlers above, which is enough because those
            // handlers read the fields only when clicked.
            stickersGrid = rootView.findViewById(R.id.sticker_grid);
            stickerEditText = rootView.findViewById(R.id.sticker_search_edit);
            llError = rootView.findViewById(R.id.LL_giphy_file_error);



            // Keeps isKeyOpen in step with the search box's focus.
            stickerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        isKeyOpen = true;
                    } else {
                        isKeyOpen = false;
                    }
                }
            });
            selectSticker = rootView.findViewById(R.id.select_sticker);


            // Send posts the typed reply
            replySendTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String messagetoSend = CommentReply.this.replyTextEditText.getText().toString().trim();
                    // A reply that is empty after trimming is ignored; otherwise the send text is
                    // hidden and the progress bar shown until onCommentReply or onCommentReplyElse
                    // restores them.
                    if (!messagetoSend.equalsIgnoreCase("") && !messagetoSend.isEmpty()) {
                        replySendTextView.setVisibility(View.GONE);
                        pbCommentReply.setVisibility(View.VISIBLE);
                        String profileToken =  MyConfiguration.getPreferences(getContext(), "profile_token");
                        // The last three arguments are fixed values for a plain text reply, as
                        // opposed to the sticker path, which passes the picked type through
                        // Util.stickerOnClick.
                        commentController.postCommentReply(profileToken,commentId,userId,userName,postId,postUserId,messagetoSend,"commentReply","","0");
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The new count is shown on CommentFragment.total_comment and then on either the home feed row
     * or the single-post view, chosen by commentFlag; a null commentFlag throws and skips every
     * step after the first display.
     */
    public void onCommentReply(String Name_UserID,String comment_id_) {
        replySendTextView.setVisibility(View.GONE);
        try
        {
            // With totalComment 5, both places show "5", followed by the comments string on the
            // comment list.
            String totalCommentValue = String.valueOf(totalComment);
             CommentFragment.total_comment.setText(totalCommentValue + getResources().getString(R.string.comments));
            if (commentFlag.equalsIgnoreCase("1")){

                HomeAdapter.postsList.get(homePosition).setTotalComment(totalCommentValue);
                HomeFragment.mAdapter.notifyDataSetChanged();
            }
            else
            {
                SinglePostFullScreenFragment.commentTextView.setText(totalCommentValue);
            }
            new CommentNestedAdapter(getContext(), totalComment);
            new CommentAdapter(getContext(),totalCommentValue);
            // Reads the typed text before it is cleared below. comment_id_ fills the interface's
            // userId slot and Name_UserID its userName slot.
            listener.onSendComment(position,comment_id_,commentId,postId, replyTextEditText.getText().toString().trim(),Name_UserID);
            if (commentFlag.equalsIgnoreCase("1")){

                homeListener.onSendComment(homePosition,totalCommentValue);

            }
            // Notification payload is a JSON object with post_id and comment_id, sent with the
            // stored token, user id and user name, the type post_comment_reply and the post
            // owner's id.
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("post_id", postId);
            mJsonObject.put("comment_id", commentId);
            feedController.postLikeNotificationData(MyConfiguration.getPreferences(getContext(), "profile_token"),
                    mJsonObject.toString(),MyConfiguration.getPreferences(getContext(),"profile_user_id"),
                    MyConfiguration.getPreferences(getContext(),"profile_user_name"),
                    "post_comment_reply",postUserId);
            // Clearing the text fires the text watcher, which resets the send button and the
            // picker buttons before the dialog is dismissed.
            replyTextEditText.setText("");
            CommentReply.this.getDialog().dismiss();
            replySendTextView.setVisibility(View.VISIBLE);
            pbCommentReply.setVisibility(View.GONE);



        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Puts the send text back and hides the progress bar, undoing the sending state so the same
     * reply can be sent again.
     */
    public void onCommentReplyElse()
    {
        try
        {
            replySendTextView.setVisibility(View.VISIBLE);
            pbCommentReply.setVisibility(View.GONE);


        }

        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
