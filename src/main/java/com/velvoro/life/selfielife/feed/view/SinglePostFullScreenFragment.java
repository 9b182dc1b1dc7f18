/*
 * Shows a single post full screen. onCreate copies the post id, list position and caller hints out
 * of the arguments. onCreateView inflates the layout, binds the views and asks FeedController for
 * the post. The loaded JSON goes to onFullScreenPost, which fills the header, counters and media
 * area (one image, a swipeable slider or a video) and wires each button to FeedController or to
 * another fragment; when a comment id was passed in, it also opens the comment dialog. The later
 * handlers (like, unlike, save, unsave, delete, back, tag taps) update this screen, the static
 * HomeAdapter feed list and the removePostListener.
 */
package com.velvoro.life.selfielife.feed.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.view.HashtagPhotosFragment;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.DoubleClickListner;
import com.velvoro.life.selfielife.Utils.ImageZoomHelper;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.comment.view.CommentFragment;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.like.view.LikeFragment;
import com.velvoro.life.selfielife.notification.view.NotificationYouFragment;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;
import com.velvoro.life.selfielife.profile.view.PostListFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;
import com.velvoro.life.selfielife.vender.Story.universalVideo.UniversalVideoView;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the host activity's back-press hook (BackPress) and HashTagHelper's click callbacks.
 * Most state lives in fields that onFullScreenPost fills and that the click listeners read later.
 */
public class SinglePostFullScreenFragment extends Fragment implements BottomNavigationActivity.BackPressListener, HashTagHelper.OnHashTagClickListener {

    /**
     * Log tag built from the simple class name. onCreate, onCreateView and the unlike handler log
     * with it.
     */
    private static final String TAG = SinglePostFullScreenFragment.class.getSimpleName();
    /**
     * Static, so each instance's initView overwrites it. Any code holding the class reaches the
     * comment counter of the screen built most recently.
     */
    public static TextView commentTextView;
    /**
     * Static hand-off between onHashTagClicked, which stores the tapped tag, and
     * onFetchingFriendProfile, which reads it back. Every instance shares the one value.
     */
    static String atTAgName;
    /**
     * Created anew each time the video is prepared. Both its own onFinish and the delayed hide in
     * onTick cancel it.
     */
    CountDownTimer timer;
    ImageView postImageView, heartAnimImageView, soundMuteImageView;
    RelativeLayout zoomable, RL_AllPost_customVideoView;
    UniversalVideoView customVideoView;
    ProgressBar pbSinglePost, pb_customVideoView;
    TextView likeTextView, postTextTextView, nameTextView, addressTextView, saveStatusTextView, timeTextView, videoDurationTextView;
    CircleImageView profileImageView;
    LinearLayout sliderSingleLayout, dotsLayout, toolbarLayout, dataContentLayout, emptyLayout;
    ViewPager singlePageViewPager;
    TextView tv_slider_value_single;
    ImageButton likeImageButton, commentImageButton, sendChatImageButton, saveImageButton, backImageButton, optionImageButton;
    /**
     * Both start true and are changed only by the like, unlike, save and unsave handlers.
     * BackPress removes a saved or liked post from its list only when the matching flag is false,
     * so a post the user never toggled stays in the list.
     */
    boolean isSave = true, isLike = true;
    FriendsController friendsController;
    FeedController feedController;
    /**
     * Filled from the post JSON in onFullScreenPost and read by the click listeners at click time,
     * so a tap before the post loads sees nulls. commentId comes from the arguments instead and is
     * set back to null once the comment dialog has been opened.
     */
    String userId, userName, profilePicture, fullName, postId, like, savePostStatus, totalComment, isCommentOff, location, postText, commentId;
    String userIdString;
    /**
     * position is kept as a string and passed through Integer.parseInt wherever it is used. A
     * missing or non-numeric value throws there, and the surrounding catch stops the rest of that
     * method.
     */
    String homefeed, position, postIdString, flag, constant;
    /**
     * Chosen in onCreateView from constant. onDeletePost and BackPress call it to drop the post
     * from the list it came from.
     */
    removePostListener listener;
    /**
     * Colours tags in the post caption and sends taps on them to onHashTagClicked and
     * onTagClicked.
     */
    private HashTagHelper mTextHashTagHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs entry using a string resource, so getResources must already work at this point in
        // the lifecycle.
        Log.d(TAG, getResources().getString(R.string.onCreateIn));

        // Only copies arguments into fields. Nothing is loaded until onCreateView.
        try {
            if (getArguments() != null) {
                userIdString = getArguments().getString("profile_user_id");
                postIdString = getArguments().getString("postId");
                position = getArguments().getString("position");
                homefeed = getArguments().getString("feed");
                flag = getArguments().getString(Constants.FLAG);
                // constant and comment_id are read only when present and otherwise stay null. A
                // null constant picks the NotificationYouFragment listener, and a null commentId
                // makes onFullScreenPost take the plain path without opening comments.
                if (getArguments().containsKey(Constants.CONSTANT)) {
                    constant = getArguments().getString(Constants.CONSTANT);
                }
                if (getArguments().containsKey("comment_id")) {
                    commentId = getArguments().getString("comment_id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        View view = null;
        try {
            // If inflation throws, view stays null and onCreateView returns null after the catch.
            view = inflater.inflate(R.layout.activity_search_fullscreen_photo, container, false);
            if (this.getActivity() != null) {
                // Locks the host activity to portrait while this screen is built. The lock is set
                // on the activity, not on the fragment.
                this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            toolbarLayout = (LinearLayout) view.findViewById(R.id.SinglePost_Toolbar);
            zoomable = (RelativeLayout) view.findViewById(R.id.zoomable);
            // Both controllers get this fragment, so the results they produce can reach the public
            // handlers below.
            friendsController = new FriendsController(this);
            feedController = new FeedController(this);
            // MyPost, SavedPost and LikedPost (any case) select PostListFragment. A null constant
            // selects NotificationYouFragment. Any other non-null value leaves listener null.
            if (constant != null) {
                if (constant.equalsIgnoreCase("MyPost")
                        || constant.equalsIgnoreCase("SavedPost")
                        || constant.equalsIgnoreCase("LikedPost")) {
                    listener = new PostListFragment();
                }
            } else {
                listener = new NotificationYouFragment();
            }
            backImageButton = (ImageButton) view.findViewById(R.id.ibtn_singlepost_back);
            // Delegates to the activity's back handling, so this button and the hardware back key
            // behave the same.
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

            // Makes the container holding the post image zoomable. The same container later gets
            // the double-tap like listener.
            ImageZoomHelper.setViewZoomable(zoomable);

            // initView has to run first, because it binds pbSinglePost and the other views that
            // the next lines and onFullScreenPost touch.
            initView(view);
            pbSinglePost.setVisibility(View.VISIBLE);
            // Requests the post with the stored token and user id, the postId argument and the
            // "fullScreen" tag. The screen keeps its spinner until onFullScreenPost or
            // onFetchDataElse changes the layouts.
            feedController.getSinglePostData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                    postIdString, "fullScreen");


        } catch (Exception e) {
            // A failure anywhere above is only logged, so the returned view may be partly wired.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Binds every view field, sets up hashtag handling on the caption and wires the mute toggle.
     * It has no other side effects.
     */
    private void initView(View view) {
        try {
            likeImageButton = (ImageButton) view.findViewById(R.id.ib_singlepost_like);
            commentImageButton = (ImageButton) view.findViewById(R.id.ib_singlepost_comment);
            saveImageButton = (ImageButton) view.findViewById(R.id.ib_singlepost_status);
            likeTextView = (TextView) view.findViewById(R.id.tv_singlepost_like);
            commentTextView = (TextView) view.findViewById(R.id.tv_singlepost_comment);
            postTextTextView = (TextView) view.findViewById(R.id.tv_singlepost_posttext);

            profileImageView = (CircleImageView) view.findViewById(R.id.iv_singlepost_profile);
            nameTextView = (TextView) view.findViewById(R.id.tv_singlepost_name);
            addressTextView = (TextView) view.findViewById(R.id.tv_singlepost_address);
            saveStatusTextView = (TextView) view.findViewById(R.id.tv_singlepost_status);
            timeTextView = (TextView) view.findViewById(R.id.tv_singlepost_time);
            optionImageButton = (ImageButton) view.findViewById(R.id.ibtn_singlepost_option);
            sendChatImageButton = (ImageButton) view.findViewById(R.id.send_chat);
            soundMuteImageView = (ImageView) view.findViewById(R.id.iv_soundmute);
            pbSinglePost = (ProgressBar) view.findViewById(R.id.pb_single_post);

            // Uses the accent colour for tags, and passes '_' and '$' as extra characters the
            // helper accepts inside a tag. This fragment is the click listener.
            mTextHashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), SinglePostFullScreenFragment.this, '_', '$');
            // Attaches the helper to the caption view, so the text set later in onFullScreenPost
            // is scanned for tags.
            mTextHashTagHelper.handle(postTextTextView);


            postImageView = (ImageView) view.findViewById(R.id.iv_singlepost_image);
            heartAnimImageView = (ImageView) view.findViewById(R.id.heart_anim);
            sliderSingleLayout = (LinearLayout) view.findViewById(R.id.LL_slider_single);
            tv_slider_value_single = (TextView) view.findViewById(R.id.tv_slider_value_single);
            singlePageViewPager = (ViewPager) view.findViewById(R.id.vp_home_single);
            dotsLayout = (LinearLayout) view.findViewById(R.id.layoutDots_single);
            dataContentLayout = (LinearLayout) view.findViewById(R.id.LL_data_content);
            emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);

            RL_AllPost_customVideoView = (RelativeLayout) view.findViewById(R.id.RL_AllPost_customVideoView);
            customVideoView = (UniversalVideoView) view.findViewById(R.id.customVideoView);
            pb_customVideoView = (ProgressBar) view.findViewById(R.id.pb_customeVideoView);
            videoDurationTextView = (TextView) view.findViewById(R.id.durationVideo1);


            // The tag stores the drawable id currently meant for the icon. It starts as
            // volume-off, so the first tap unmutes.
            soundMuteImageView.setTag(R.drawable.ic_volume_off);

            soundMuteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decides from the stored tag rather than from the drawable. The volume-on tag
                    // means the sound is on, so the tap mutes and switches both icon and tag to
                    // off; any other tag unmutes and switches both to on.
                    if ((Integer) soundMuteImageView.getTag() == R.drawable.ic_volume_on) {
                        customVideoView.muteVideo();
                        soundMuteImageView.setImageResource(R.drawable.ic_volume_off);
                        soundMuteImageView.setTag(R.drawable.ic_volume_off);
                    } else {
                        customVideoView.unMuteVideo();
                        soundMuteImageView.setImageResource(R.drawable.ic_volume_on);
                        soundMuteImageView.setTag(R.drawable.ic_volume_on);

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the fragment in the shared frame_layout container and adds the transaction to the back
     * stack, so back returns here. If there is no fragment manager it does nothing.
     */
    public void replaceFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = null;
            if (getFragmentManager() != null) {
                transaction = getFragmentManager().beginTransaction();
            }
            if (transaction != null) {
                transaction.replace(R.id.frame_layout, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen from one post JSON object. Both branches render the same header, counters,
     * buttons and media. The comment-id branch differs in text cleanup, leaves out the view report
     * and the slider dots, and finally opens the comment dialog. Any exception stops the rest of
     * the method after the content layout has already been made visible.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void onFullScreenPost(JSONObject jsonObject) {

        try {
            // Switches from the loading spinner to the content area before any field is parsed, so
            // a parse error still shows the partly filled content instead of the empty layout.
            pbSinglePost.setVisibility(View.GONE);
            dataContentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // Each getString throws if its key is missing, which sends control to the outer catch.
            // A JSON null comes back as the text "null", which the like and save checks below
            // depend on.
            userId = jsonObject.getString("user_id");
            userName = jsonObject.getString("username");
            profilePicture = jsonObject.getString("profile_picture");
            fullName = jsonObject.getString("full_name");
            postId = jsonObject.getString("post_id");
            like = jsonObject.getString("like");
            savePostStatus = jsonObject.getString("save_post_status");
            totalComment = jsonObject.getString("total_comment");

            isCommentOff = jsonObject.getString("comment_flag");
            location = jsonObject.getString("location");
            postText = jsonObject.getString("post_text");
            // Computed once and captured by the comment listeners, so the comment dialog shows the
            // elapsed time from when the post was loaded, not when it is tapped.
            final String timeElapsed = Util.calculateTime(jsonObject.getString("added_since"));

            // A null commentId means the post was opened normally. Otherwise the else branch
            // renders the post and then opens the comment dialog for that comment.
            if (commentId == null) {
                // A non-empty picture name loads the media base path, then the username, a slash
                // and the file name; for example user "u1" and file "p.jpg" give a path ending in
                // u1/p.jpg. An empty name shows the default user icon.
                if (!(profilePicture.isEmpty()) && profilePicture != null) {
                    if (getContext() != null) {
                        Glide.with(getContext()).load("https://api.photo-share.example/media/" + userName + "/" + profilePicture).into(profileImageView);
                    }
                } else {
                    profileImageView.setImageResource(R.drawable.ic_user);
                }

                // "notext" marks a post with no caption. The view is hidden and postText becomes a
                // single space, which is what the comment dialog receives.
                if (jsonObject.getString("post_text").toString().equals("notext")) {
                    postText = " ";
                    postTextTextView.setVisibility(View.GONE);
                } else {
                    postText = jsonObject.getString("post_text");
                    // The regex "\\\\n" matches a literal backslash followed by n, not a newline.
                    // Example: the text a\nb<i> becomes "a b<i>", no backslash remains, and
                    // removing angle brackets gives "a bi".
                    postTextTextView.setText(postText.replaceAll("\\\\n", " ").replaceAll("\\\\", "")
                            .replaceAll("<", "").replaceAll(">", ""));
                }

                if (MyConfiguration.getPreferences(getContext(), "profile_user_id").equalsIgnoreCase(userId)) {
                    sendChatImageButton.setVisibility(View.GONE);
                } else {

                    sendChatImageButton.setVisibility(View.GONE);
                }

                nameTextView.setText(userName);

                // An empty location hides the address row. Otherwise it gets the same backslash
                // and angle-bracket cleanup as the caption.
                if (location.equalsIgnoreCase("")) {
                    addressTextView.setVisibility(View.GONE);
                } else {
                    addressTextView.setVisibility(View.VISIBLE);
                    addressTextView.setText(location
                            .replaceAll("\\\\n", " ")
                            .replaceAll("\\\\", "")
                            .replaceAll("<", "")
                            .replaceAll(">", ""));
                }

                if (totalComment.equalsIgnoreCase("1")) {
                    commentTextView.setText(totalComment);
                } else {
                    commentTextView.setText(totalComment);
                }

                // The like total is shown straight from the JSON and not kept in a field. Later
                // updates come from the like and unlike handlers.
                likeTextView.setText(jsonObject.getString("total_like"));
                timeTextView.setText(timeElapsed + " ago");

                // The text "null" means the viewer has not saved the post. The label set here is
                // itself the state: the save click listener reads it back to decide which request
                // to send.
                if (savePostStatus.equalsIgnoreCase("null")) {
                    saveImageButton.setImageResource(R.drawable.save_icon_shadow);
                    saveStatusTextView.setText(getResources().getString(R.string.unsave));
                } else {
                    saveImageButton.setImageResource(R.drawable.ic_save_post_new);
                    saveStatusTextView.setText(getResources().getString(R.string.save));
                }

                saveImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "save" label means the post is already saved, so the tap sends an
                        // unsave request; any other label sends a save request. The button stays
                        // unclickable until onSavePost or onUnSavePost enables it again.
                        if (saveStatusTextView.getText().toString().equalsIgnoreCase(getResources().getString(R.string.save))) {
                            saveImageButton.setClickable(false);
                            feedController.clickUnSaveButton(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), MyConfiguration.getPreferences(getContext(), "profile_user_name"), postId, userId, userName, "fullScreen");
                        } else {
                            saveImageButton.setClickable(false);
                            feedController.clickSaveButton(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), MyConfiguration.getPreferences(getContext(), "profile_user_name"), postId, userId, userName, "fullScreen");
                        }
                    }
                });

                // "null" means not liked. The button's tag records which icon is shown, and
                // onLikePost and onUnlikePost keep the tag and icon in step.
                if (like.equalsIgnoreCase("null")) {
                    likeImageButton.setImageResource(R.drawable.like_icon_shadow);
                    likeImageButton.setTag(R.drawable.like_icon_shadow);
                } else {
                    likeImageButton.setImageResource(R.drawable.ic_heart_new);
                    likeImageButton.setTag(R.drawable.ic_heart_new);
                }

                // Opens the large picture dialog on the host's support fragment manager. The cast
                // means the host must be a BottomNavigationActivity, or the click throws.
                profileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProfilePictureDialogue profilePictureDialogue = new ProfilePictureDialogue();
                        Bundle bundle = new Bundle();
                        bundle.putString("profile_user_id", userId);
                        bundle.putString("Name", fullName);
                        bundle.putString("UserName", userName);
                        bundle.putString("ProfilePicture", "https://api.photo-share.example/media/" + userName + "/" + profilePicture);
                        profilePictureDialogue.setArguments(bundle);
                        profilePictureDialogue.show(((BottomNavigationActivity) getContext()).getSupportFragmentManager(), "Preview Dialog Fragment");

                    }
                });

                // The author gets HomeAdapter's own-post menu tagged "fullScreen". Anyone else
                // gets the friend menu with an empty tag. Both receive pbSinglePost so they can
                // show progress.
                optionImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (MyConfiguration.getPreferences(getContext(), "profile_user_id").equalsIgnoreCase(userId)) {
                                HomeAdapter.myDialogMethod(getContext(), userId, postId, feedController, pbSinglePost, "fullScreen");
                            } else {
                                HomeAdapter.friendDialogMethod(getContext(), userId, userName, postId, feedController, pbSinglePost, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Passes the button itself so the helper can read its tag. postId and userId are
                // read when tapped, so they refer to the loaded post.
                likeImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.LikeUnlikeFromButton(likeImageButton, feedController, postId, userId, getContext(), "fullScreen");
                    }
                });

                // A double tap on the zoomable image area likes the post and plays the heart
                // animation, the same action as the slider's double tap below.
                zoomable.setOnClickListener(new DoubleClickListner(new DoubleClickListner.DoubleClickListener() {
                    @Override
                    public void onDoubleClick(View v) {
                        Util.DoubleTabLikePost(likeImageButton, heartAnimImageView, feedController, postId, userId, getContext(), "fullScreen");
                    }
                }));
                // comment_flag "1", ignoring spaces and case, turns comments off by hiding both
                // the button and the count. Any other value shows them.
                if (isCommentOff.trim().equalsIgnoreCase("1")) {
                    commentImageButton.setVisibility(View.GONE);
                    commentTextView.setVisibility(View.GONE);

                } else {
                    commentImageButton.setVisibility(View.VISIBLE);
                    commentTextView.setVisibility(View.VISIBLE);
                }

                // The comment button and the comment count both open the same dialog with the
                // captured elapsed time.
                commentImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GotoCommentFragment(timeElapsed);
                    }
                });

                commentTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GotoCommentFragment(timeElapsed);

                    }
                });

                // Tapping the like total opens the liker list for this post in the main container,
                // with the LikePost flag.
                likeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LikeFragment likeFragment = new LikeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("postId", postId);
                        bundle.putString(Constants.FLAG, "LikePost");
                        likeFragment.setArguments(bundle);
                        replaceFragment(likeFragment);
                    }
                });

                // getTag is null here because the new fragment has not been added yet, so the
                // transaction and its back-stack entry carry no name.
                sendChatImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Fragment fragment = ChatMessageFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("Name", fullName);
                        bundle.putString("profile_user_id", userId);
                        bundle.putString("UserName", userName);
                        bundle.putString("ProfilePicture", "https://api.photo-share.example/media/" + userName + "/" + profilePicture);
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = ((FragmentActivity) view.getContext()).getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getTag());
                        fragmentTransaction.addToBackStack(fragment.getTag());
                        fragmentTransaction.commit();
                    }
                });


                // Compares user ids case-sensitively, unlike the other ownership checks in this
                // method. Your own name opens ProfileFragment; anyone else's opens
                // FriendProfileFragment with their details.
                nameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MyConfiguration.getPreferences(getContext(), "profile_user_id").equals(userId)) {
                            ProfileFragment profileFragment = new ProfileFragment();
                            replaceFragment(profileFragment);
                        } else {
                            FriendProfileFragment friendProfileFragment = new FriendProfileFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("profile_user_id", userId);
                            bundle.putString("UserName", userName);
                            bundle.putString("FullName", fullName);
                            bundle.putString("ProfilePicture", "https://api.photo-share.example/media/" + userName + "/" + profilePicture);
                            friendProfileFragment.setArguments(bundle);
                            replaceFragment(friendProfileFragment);
                        }
                    }
                });

                // post_media and video_speed are read as parallel arrays by index. An item whose
                // speed entry is missing throws JSONException, and the per-item catch skips only
                // that item.
                JSONArray postMediaFinalAllPost = jsonObject.getJSONArray("post_media");
                JSONArray speedMediaFinalAllPost = jsonObject.getJSONArray("video_speed");
                ArrayList<String> postMediaImagesAllPosts = new ArrayList<String>();

                // Reports a view only when the viewer is not the author. Only this branch reports
                // it; the comment-id branch does not.
                if (!userId.equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                    feedController.postView(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), postId, userId);
                }

                // Each item is sorted by its file extension into the image or video path. A post
                // with several images rebuilds the slider on every image item.
                for (int mediaSlideImages = 0; mediaSlideImages < postMediaFinalAllPost.length(); mediaSlideImages++) {
                    try {
                        String postImage = "https://api.photo-share.example/media/" + userName + "/" + postMediaFinalAllPost.get(mediaSlideImages);
                        String speded = String.valueOf(speedMediaFinalAllPost.get(mediaSlideImages));

                        // For multi-item posts, item i is appended i+1 times: addpost runs from -1
                        // up to i-1. With three items a, b, c the list becomes a, b, b, c, c, c.
                        // The LinkedHashSet below reduces this back to a, b, c in first-seen
                        // order.
                        if (postMediaFinalAllPost.length() == 1) {
                        } else {
                            for (int addpost = -1; mediaSlideImages > addpost; addpost++) {
                                postMediaImagesAllPosts.add(postImage);
                            }
                        }

                        String postMedia = "" + postMediaFinalAllPost.get(mediaSlideImages);
                        // Takes the text after the last dot. A name with no dot gives lastIndexOf
                        // -1, so the whole name is compared, matches no type and the item is
                        // skipped.
                        String mediaExtention = postMedia.substring(postMedia.lastIndexOf(".") + 1);

                        if (mediaExtention.equalsIgnoreCase("jpg") || mediaExtention.equalsIgnoreCase("jpeg") || mediaExtention.equalsIgnoreCase("png")
                                || mediaExtention.equalsIgnoreCase("gif")) {


                            // One-item image posts use the plain image view and hide the slider
                            // and its counter.
                            if (postMediaFinalAllPost.length() == 1) {
                                RL_AllPost_customVideoView.setVisibility(View.GONE);
                                postImageView.setVisibility(View.VISIBLE);
                                sliderSingleLayout.setVisibility(View.GONE);
                                tv_slider_value_single.setVisibility(View.GONE);

                                try {
                                    // Shows a blurred placeholder until the image arrives. Errors
                                    // while setting up the load are logged and the rest of the
                                    // loop continues.
                                    Glide.with(getContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_blur_image)).load(postImage).into(postImageView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Removes the duplicates added above while keeping order, and
                                // rewrites the working list in place.
                                LinkedHashSet<String> mediaSetAllPost = new LinkedHashSet();
                                mediaSetAllPost.addAll(postMediaImagesAllPosts);
                                postMediaImagesAllPosts.clear();
                                postMediaImagesAllPosts.addAll(mediaSetAllPost);

                                RL_AllPost_customVideoView.setVisibility(View.GONE);
                                dotsLayout.setVisibility(View.VISIBLE);
                                postImageView.setVisibility(View.GONE);
                                sliderSingleLayout.setVisibility(View.VISIBLE);
                                tv_slider_value_single.setVisibility(View.VISIBLE);

                                // Turns the set back into a list by parsing its toString: the
                                // brackets are cut off and the rest is split on ", ". For example
                                // "[x/a.jpg, x/b.jpg]" gives two entries. This assumes no entry
                                // itself contains a comma followed by a space.
                                String s = mediaSetAllPost.toString();
                                String[] imagesAllPosts = s.substring(1, s.length() - 1).split(", ");
                                final ArrayList<String> mArrayList = new ArrayList<>(Arrays.asList(imagesAllPosts));

                                // Builds a new adapter from every entry gathered so far, videos
                                // included, and draws the dots with the first page active.
                                HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(getContext(), mArrayList);
                                addBottomDots(0, mArrayList, dotsLayout);
                                singlePageViewPager.setClipToPadding(false);
                                singlePageViewPager.setAdapter(homeViewPagerAdapter);

                                // Lets a tap on the pager reach the double-click listener. A
                                // gesture that ends without any move event calls performClick.
                                // Returning false leaves swipes to the ViewPager.
                                singlePageViewPager.setOnTouchListener(new View.OnTouchListener() {
                                    private boolean moved;

                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            moved = false;
                                        }
                                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                            moved = true;
                                        }
                                        if (event.getAction() == MotionEvent.ACTION_UP && !moved) {
                                            v.performClick();
                                        }
                                        return false;
                                    }
                                });

                                // A double tap on the slider likes the post the same way as the
                                // single image.
                                singlePageViewPager.setOnClickListener(new DoubleClickListner(new DoubleClickListner.DoubleClickListener() {
                                    @Override
                                    public void onDoubleClick(View v) {
                                        Util.DoubleTabLikePost(likeImageButton, heartAnimImageView, feedController, postId, userId, getContext(), "fullScreen");
                                    }
                                }));

                                singlePageViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT
                                        );
                                        params.width = singlePageViewPager.getWidth();
                                        params.height = singlePageViewPager.getWidth();
                                    }
                                });
                                singlePageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        // Updates the counter while paging. onPageScrolled passes
                                        // the leftmost visible page, so on the second of three
                                        // pages it shows "2/3". The counter is not set before the
                                        // first scroll event.
                                        tv_slider_value_single.setText((position + 1) + "" + "/" + mArrayList.size());
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Redraws the dots so the selected page's dot turns white.
                                        addBottomDots(position, mArrayList, dotsLayout);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });

                            }

                        } else if (mediaExtention.equalsIgnoreCase("mp4")) {
                            //for videos
                            RL_AllPost_customVideoView.setVisibility(View.VISIBLE);
                            // A video item shows the video container and hides the image, slider
                            // and main spinner. The video's own progress bar is handled in
                            // customVideoSetup.
                            postImageView.setVisibility(View.GONE);
                            pbSinglePost.setVisibility(View.GONE);
                            sliderSingleLayout.setVisibility(View.GONE);
                            tv_slider_value_single.setVisibility(View.GONE);
                            customVideoSetup(pb_customVideoView, customVideoView, postImage, speded);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                // Renders the same post before opening the comment dialog. Differences: the
                // caption gets only newline and whitespace cleanup, the location is shown raw, no
                // view is reported, and the slider draws no dots.
                try {
                    if (!(profilePicture.isEmpty()) && profilePicture != null) {
                        if (getContext() != null) {
                            Glide.with(getContext()).load("https://api.photo-share.example/media/" + userName + "/" + profilePicture).into(profileImageView);
                        }
                    } else {
                        profileImageView.setImageResource(R.drawable.ic_user);
                    }

                    if (jsonObject.getString("post_text").toString().equals("notext")) {
                        postText = " ";
                        postTextTextView.setVisibility(View.GONE);
                    } else {
                        postText = jsonObject.getString("post_text");
                        // Turns literal backslash-n pairs into spaces, then collapses every
                        // whitespace run to one space. For example "a\n  b" becomes "a   b" and
                        // then "a b".
                        postTextTextView.setText(postText.replaceAll("\\\\n", " ")
                                .replaceAll("\\s+", " "));
                    }

                    if (MyConfiguration.getPreferences(getContext(), "profile_user_id").equalsIgnoreCase(userId)) {
                        sendChatImageButton.setVisibility(View.GONE);
                    } else {
                        sendChatImageButton.setVisibility(View.GONE);
                    }

                    nameTextView.setText(userName);

                    if (location.equalsIgnoreCase("")) {
                        addressTextView.setVisibility(View.GONE);
                    } else {
                        addressTextView.setVisibility(View.VISIBLE);
                        // Unlike the plain branch, the location is shown without any character
                        // removal.
                        addressTextView.setText(location);
                    }

                    if (totalComment.equalsIgnoreCase("1")) {
                        commentTextView.setText(totalComment);
                    } else {
                        commentTextView.setText(totalComment);
                    }

                    likeTextView.setText(jsonObject.getString("total_like"));
                    timeTextView.setText(timeElapsed + " ago");

                    if (savePostStatus.equalsIgnoreCase("null")) {
                        saveImageButton.setImageResource(R.drawable.save_icon_shadow);
                        saveStatusTextView.setText(getResources().getString(R.string.unsave));
                    } else {
                        saveImageButton.setImageResource(R.drawable.ic_save_post_new);
                        saveStatusTextView.setText(getResources().getString(R.string.save));
                    }

                    saveImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (saveStatusTextView.getText().toString().equalsIgnoreCase(getResources().getString(R.string.save))) {
                                saveImageButton.setClickable(false);
                                feedController.clickUnSaveButton(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), MyConfiguration.getPreferences(getContext(), "profile_user_name"), postId, userId, userName, "fullScreen");
                            } else {
                                saveImageButton.setClickable(false);
                                feedController.clickSaveButton(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), MyConfiguration.getPreferences(getContext(), "profile_user_name"), postId, userId, userName, "fullScreen");
                            }
                        }
                    });

                    if (like.equalsIgnoreCase("null")) {
                        likeImageButton.setImageResource(R.drawable.like_icon_shadow);
                        likeImageButton.setTag(R.drawable.like_icon_shadow);
                    } else {
                        likeImageButton.setImageResource(R.drawable.ic_heart_new);
                        likeImageButton.setTag(R.drawable.ic_heart_new);

                    }

                    profileImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProfilePictureDialogue profilePictureDialogue = new ProfilePictureDialogue();
                            Bundle bundle = new Bundle();
                            bundle.putString("profile_user_id", userId);
                            bundle.putString("Name", fullName);
                            bundle.putString("UserName", userName);
                            bundle.putString("ProfilePicture", "https://api.photo-share.example/media/" + userName + "/" + profilePicture);
                            profilePictureDialogue.setArguments(bundle);
                            profilePictureDialogue.show(((BottomNavigationActivity) getContext()).getSupportFragmentManager(), "Preview Dialog Fragment");

                        }
                    });

                    optionImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (MyConfiguration.getPreferences(getContext(), "profile_user_id").equalsIgnoreCase(userId)) {
                                    HomeAdapter.myDialogMethod(getContext(), userId, postId, feedController, pbSinglePost, "fullScreen");
                                } else {
                                    HomeAdapter.friendDialogMethod(getContext(), userId, userName, postId, feedController, pbSinglePost, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    likeImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.LikeUnlikeFromButton(likeImageButton, feedController, postId, userId, getContext(), "fullScreen");
                        }
                    });

                    zoomable.setOnClickListener(new DoubleClickListner(new DoubleClickListner.DoubleClickListener() {
                        @Override
                        public void onDoubleClick(View v) {
                            Util.DoubleTabLikePost(likeImageButton, heartAnimImageView, feedController, postId, userId, getContext(), "fullScreen");
                        }
                    }));

                    if (isCommentOff.trim().equalsIgnoreCase("1")) {
                        commentImageButton.setVisibility(View.GONE);
                        commentTextView.setVisibility(View.GONE);

                    } else {
                        commentImageButton.setVisibility(View.VISIBLE);
                        commentTextView.setVisibility(View.VISIBLE);
                    }

                    commentImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GotoCommentFragment(timeElapsed);
                        }
                    });

                    commentTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GotoCommentFragment(timeElapsed);
                        }
                    });

                    likeTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LikeFragment likeFragment = new LikeFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("postId", postId);
                            bundle.putString(Constants.FLAG, "LikePost");
                            likeFragment.setArguments(bundle);
                            replaceFragment(likeFragment);
                        }
                    });

                    sendChatImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Fragment fragment = ChatMessageFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putString("Name", fullName);
                            bundle.putString("profile_user_id", userId);
                            bundle.putString("UserName", userName);
                            bundle.putString("ProfilePicture", "https://api.photo-share.example/media/" + userName + "/" + profilePicture);
                            fragment.setArguments(bundle);
                            FragmentManager fragmentManager = ((FragmentActivity) view.getContext()).getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getTag());
                            fragmentTransaction.addToBackStack(fragment.getTag());
                            fragmentTransaction.commit();
                        }
                    });


                    nameTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MyConfiguration.getPreferences(getContext(), "profile_user_id").equals(userId)) {
                                ProfileFragment profileFragment = new ProfileFragment();
                                replaceFragment(profileFragment);
                            } else {
                                FriendProfileFragment friendProfileFragment = new FriendProfileFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("profile_user_id", userId);
                                bundle.putString("UserName", userName);
                                bundle.putString("FullName", fullName);
                                bundle.putString("ProfilePicture", "https://api.photo-share.example/media/" + userName + "/" + profilePicture);
                                friendProfileFragment.setArguments(bundle);
                                replaceFragment(friendProfileFragment);
                            }
                        }
                    });

                    // Same parallel reading of media and speeds as in the plain branch.
                    JSONArray postMediaFinalAllPost = jsonObject.getJSONArray("post_media");
                    JSONArray speedMediaFinalAllPost = jsonObject.getJSONArray("video_speed");
                    ArrayList<String> postMediaImagesAllPosts = new ArrayList<String>();

                    for (int mediaSlideImages = 0; mediaSlideImages < postMediaFinalAllPost.length(); mediaSlideImages++) {
                        try {
                            String postImage = "https://api.photo-share.example/media/" + userName + "/" + postMediaFinalAllPost.get(mediaSlideImages);
                            String speded = String.valueOf(speedMediaFinalAllPost.get(mediaSlideImages));

                            if (postMediaFinalAllPost.length() == 1) {
                            } else {
                                // Same repeated append as the plain branch: item i is added i+1
                                // times, and the LinkedHashSet below undoes the repeats.
                                for (int addpost = -1; mediaSlideImages > addpost; addpost++) {
                                    postMediaImagesAllPosts.add(postImage);
                                }
                            }

                            String postMedia = "" + postMediaFinalAllPost.get(mediaSlideImages);
                            String mediaExtention = postMedia.substring(postMedia.lastIndexOf(".") + 1);

                            if (mediaExtention.equalsIgnoreCase("jpg") || mediaExtention.equalsIgnoreCase("jpeg") || mediaExtention.equalsIgnoreCase("png")
                                    || mediaExtention.equalsIgnoreCase("gif")) {


                                if (postMediaFinalAllPost.length() == 1) {
                                    RL_AllPost_customVideoView.setVisibility(View.GONE);
                                    postImageView.setVisibility(View.VISIBLE);
                                    sliderSingleLayout.setVisibility(View.GONE);
                                    tv_slider_value_single.setVisibility(View.GONE);

                                    try {
                                        Glide.with(getContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_blur_image)).load(postImage).into(postImageView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Removes the duplicates while keeping order, as in the plain
                                    // branch.
                                    LinkedHashSet<String> mediaSetAllPost = new LinkedHashSet();
                                    mediaSetAllPost.addAll(postMediaImagesAllPosts);
                                    postMediaImagesAllPosts.clear();
                                    postMediaImagesAllPosts.addAll(mediaSetAllPost);

                                    RL_AllPost_customVideoView.setVisibility(View.GONE);
                                    postImageView.setVisibility(View.GONE);
                                    sliderSingleLayout.setVisibility(View.VISIBLE);
                                    tv_slider_value_single.setVisibility(View.VISIBLE);

                                    String s = mediaSetAllPost.toString();
                                    // Same toString parsing as above, with the same rule that no
                                    // entry may contain a comma followed by a space.
                                    String[] imagesAllPosts = s.substring(1, s.length() - 1).split(", ");
                                    final ArrayList<String> mArrayList = new ArrayList<>(Arrays.asList(imagesAllPosts));

                                    // Only the adapter and the counter are set up here. dotsLayout
                                    // is neither made visible nor filled on this path.
                                    HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(getContext(), mArrayList);
                                    singlePageViewPager.setClipToPadding(false);
                                    singlePageViewPager.setAdapter(homeViewPagerAdapter);

                                    // Same tap detection as the plain branch: no move event means
                                    // a click, and swipes are still passed on.
                                    singlePageViewPager.setOnTouchListener(new View.OnTouchListener() {
                                        private boolean moved;

                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                moved = false;
                                            }
                                            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                                moved = true;
                                            }
                                            if (event.getAction() == MotionEvent.ACTION_UP && !moved) {
                                                v.performClick();
                                            }
                                            return false;
                                        }
                                    });

                                    // A double tap on the slider likes the post, as in the plain
                                    // branch.
                                    singlePageViewPager.setOnClickListener(new DoubleClickListner(new DoubleClickListner.DoubleClickListener() {
                                        @Override
                                        public void onDoubleClick(View v) {
                                            Util.DoubleTabLikePost(likeImageButton, heartAnimImageView, feedController, postId, userId, getContext(), "fullScreen");
                                        }
                                    }));

                                    singlePageViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT
                                            );
                                            params.width = singlePageViewPager.getWidth();
                                            params.height = singlePageViewPager.getWidth();
                                        }
                                    });
                                    singlePageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                            // Shows the one-based page number over the total, as
                                            // in the plain branch.
                                            tv_slider_value_single.setText((position + 1) + "" + "/" + mArrayList.size());
                                        }

                                        @Override
                                        public void onPageSelected(int position) {

                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });

                                }

                            } else if (mediaExtention.equalsIgnoreCase("mp4")) {
                                //for videos
                                RL_AllPost_customVideoView.setVisibility(View.VISIBLE);
                                postImageView.setVisibility(View.GONE);
                                pbSinglePost.setVisibility(View.GONE);
                                sliderSingleLayout.setVisibility(View.GONE);
                                tv_slider_value_single.setVisibility(View.GONE);
                                // Same video setup as the plain branch, with the item's speed
                                // text.
                                customVideoSetup(pb_customVideoView, customVideoView, postImage, speded);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Opens the dialog only after all fields are parsed, because
                    // GotoCommentFragment reads postText, totalComment and commentId. Clearing
                    // commentId afterwards means a later call to this method takes the plain path.
                    GotoCommentFragment(timeElapsed);
                    commentId = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty layout in place of both the spinner and the content. This is the only
     * visible result when there is no post to show.
     */
    public void onFetchDataElse() {
        try {
            pbSinglePost.setVisibility(View.GONE);
            dataContentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens CommentFragment as a dialog carrying the author, caption, elapsed time, post id, list
     * position and comment count. comment_flag is always "0", and comment_id is null unless this
     * is the comment-id path. A null or non-numeric position makes parseInt throw, so the dialog
     * is not shown.
     */
    public void GotoCommentFragment(String timeElapsed) {
        try {
            DialogFragment commentFragment = CommentFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("FullName", fullName);
            bundle.putString("UserName", userName);
            bundle.putString("profile_user_id", userId);
            bundle.putString("ProfilePicture", "https://api.photo-share.example/media/" + userName + "/" + profilePicture);
            bundle.putString("PostText", postText);
            bundle.putString("TimeElapsed", timeElapsed);
            bundle.putString("postId", postId);
            bundle.putInt("Adapter_Position", Integer.parseInt(position));
            bundle.putString("TotalComment", totalComment);
            bundle.putString("comment_flag", "0");
            bundle.putString("comment_id", commentId);
            commentFragment.setArguments(bundle);
            // Shown on the activity's support fragment manager, not on this fragment's, so the
            // dialog is tied to the host activity.
            commentFragment.show(getActivity().getSupportFragmentManager(), "fragment profile");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the video from its URL, shows pb until the player is prepared, and maps the speed text
     * to a playback rate. It also starts a countdown label, applies the mute state and prepares
     * the player again when playback finishes.
     */
    private void customVideoSetup(final ProgressBar pb, final UniversalVideoView customeVideoView, String videoUrl, final String speed) {
        try {
            // The progress bar stays visible until onPrepared hides it. If preparation never
            // happens, it stays visible.
            pb.setVisibility(View.VISIBLE);
            try {
                MediaController mediaController = new MediaController(getContext());
                mediaController.setAnchorView(customeVideoView);
                // Errors while parsing or setting the URI are only logged. requestFocus and the
                // listeners are still set up afterwards.
                Uri video = Uri.parse(videoUrl);
                customeVideoView.setVideoURI(video);
            } catch (Exception e) {
                e.printStackTrace();
            }
            customeVideoView.requestFocus();

            customeVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer media) {

                    // "slow" gives 0.5, "fast" gives 1.5, and any other text or null gives 1. Case
                    // is ignored.
                    float videoSpeded = 0;
                    if (speed != null && speed.equalsIgnoreCase("slow")) {
                        videoSpeded = (float) 0.5;
                    } else if (speed != null && speed.equalsIgnoreCase("fast")) {
                        videoSpeded = (float) 1.5;
                    } else {
                        videoSpeded = 1;
                    }


                    // PlaybackParams exists only from API 23, so older devices play at normal
                    // speed whatever the speed text is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        PlaybackParams playbackParams = new PlaybackParams();
                        playbackParams.setSpeed(videoSpeded);
                        media.setPlaybackParams(playbackParams);

                    }
                    //timer

                    long totalDuration = customeVideoView.getDuration();
                    // Counts down the video's length in one-second steps. It measures real time,
                    // not playback position, so a 0.5 or 1.5 rate does not change its pace.
                    timer = new CountDownTimer(totalDuration, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Whole seconds left, always printed after "0:". For example 75000 ms
                            // shows "0:75".
                            String duration = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                            videoDurationTextView.setVisibility(View.VISIBLE);

                            videoDurationTextView.setText(String.format("0:%s", duration));
                            // Every tick posts a new 4-second hide that also cancels the timer.
                            // The label therefore disappears, and the countdown stops, about four
                            // seconds after playback starts.
                            videoDurationTextView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoDurationTextView.setVisibility(View.GONE);
                                    timer.cancel();
                                }
                            }, 4000);
                        }

                        public void onFinish() {
                            videoDurationTextView.setVisibility(View.GONE);
                            timer.cancel();
                        }
                    };
                    timer.start();

                    // Playback starts before the seek to 0, and the video's spinner is hidden at
                    // the same time.
                    customeVideoView.start();
                    pb.setVisibility(View.GONE);
                    customeVideoView.seekTo(0);

                    // Compares drawables through getConstantState, which drawables loaded from the
                    // same resource share, so the check matches the icon currently shown.
                    if (soundMuteImageView.getDrawable().getConstantState() == getContext().getResources().getDrawable(R.drawable.ic_volume_off).getConstantState()) {
                        customeVideoView.muteVideo();
                        soundMuteImageView.setImageResource(R.drawable.ic_volume_off);
                    }

                    if (soundMuteImageView.getDrawable().getConstantState() == getContext().getResources().getDrawable(R.drawable.ic_volume_on).getConstantState()) {
                        customeVideoView.muteVideo();
                        soundMuteImageView.setImageResource(R.drawable.ic_volume_off);
                    }


                }
            });
            // Returning true marks the error as handled. By MediaPlayer's contract this keeps the
            // completion listener from being called for the error.
            customeVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer media, int what, int extra) {
                    return true;
                }
            });

            // At the end of playback the player is stopped and prepared again asynchronously,
            // which puts the same source back into the prepared state.
            customeVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer media) {
                    media.stop();
                    media.prepareAsync();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once a like succeeds. It sets the liked icon and tag, enables the button again, shows
     * the new total and records isLike for BackPress. When opened from the home feed it also
     * updates that list item. Last, it sends a "post_like" notification request for the author.
     */
    public void onLikePost(String totalLikes) {
        try {

            // Notification payload: the post id plus an empty comment_id, since this like is on
            // the post and not on a comment.
            JSONObject likeObject = new JSONObject();
            likeObject.put("post_id", postId);
            likeObject.put("comment_id", "");
            isLike = true;

            likeImageButton.setClickable(true);
            likeImageButton.setImageResource(R.drawable.ic_heart_new);
            likeImageButton.setTag(R.drawable.ic_heart_new);
            likeTextView.setText(totalLikes);

            // Only when the feed argument was "feed". The static feed list entry at position is
            // updated and the feed adapter refreshed. A bad position throws here, and the catch
            // then skips the notification below.
            if (homefeed != null && homefeed.equalsIgnoreCase("feed")) {
                HomeAdapter.postsList.get(Integer.parseInt(position)).setLikeStatus("1");
                HomeFragment.mAdapter.notifyDataSetChanged();
            }

            feedController.postLikeNotificationData(MyConfiguration.getPreferences(getContext(), "profile_token"), likeObject.toString(), MyConfiguration.getPreferences(getContext(), "profile_user_id"), MyConfiguration.getPreferences(getContext(), "profile_user_name"), "post_like", userId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onLikePost without a notification. It sets the plain icon and tag, the new total and
     * isLike false, and marks the feed item "0" when opened from the feed.
     */
    public void onUnlikePost(String totalLikes) {
        try {
            isLike = false;
            likeImageButton.setClickable(true);
            likeImageButton.setImageResource(R.drawable.like_icon_shadow);
            likeImageButton.setTag(R.drawable.like_icon_shadow);
            likeTextView.setText(totalLikes);
            Log.d(TAG, "SinglepostUnlike  =" + totalLikes);

            if (homefeed != null && homefeed.equalsIgnoreCase("feed")) {
                HomeAdapter.postsList.get(Integer.parseInt(position)).setLikeStatus("0");
                HomeFragment.mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once a save succeeds. It enables the button again, sets the saved icon and the "save"
     * label the click listener reads, and marks the feed item "1" when opened from the feed.
     */
    public void onSavePost() {
        try {
            isSave = true;
            saveImageButton.setClickable(true);
            saveImageButton.setImageResource(R.drawable.ic_save_post_new);
            saveStatusTextView.setText(getResources().getString(R.string.save));

            if (homefeed != null && homefeed.equalsIgnoreCase("feed")) {
                HomeAdapter.postsList.get(Integer.parseInt(position)).setSavePostStatus("1");
                HomeFragment.mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of onSavePost. isSave becomes false, so BackPress removes the post from a saved
     * list, and the feed item becomes "0".
     */
    public void onUnSavePost() {
        try {
            isSave = false;
            saveImageButton.setClickable(true);
            saveImageButton.setImageResource(R.drawable.save_icon_shadow);
            saveStatusTextView.setText(getResources().getString(R.string.unsave));

            if (homefeed != null && homefeed.equalsIgnoreCase("feed")) {
                HomeAdapter.postsList.get(Integer.parseInt(position)).setSavePostStatus("0");
                HomeFragment.mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the spinner, leaves the screen through the activity's back handling, then asks the
     * listener to remove the post at position. A null listener or a bad position throws after the
     * back press has already happened.
     */
    public void onDeletePost() {
        try {
            pbSinglePost.setVisibility(View.GONE);
            getActivity().onBackPressed();
            listener.onRemovePost(Integer.parseInt(position));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void BackPress() {
        try {
            // flag "1" keeps the activity open and may remove the post from the saved or liked
            // list if the user undid that state here. Any other flag finishes the activity and
            // removes its task. A null flag throws, and the catch makes this a no-op.
            if (flag.equalsIgnoreCase("1")) {
                if (constant != null && constant.equalsIgnoreCase("SavedPost")) {
                    if (!isSave) {
                        listener.onRemovePost(Integer.parseInt(position));
                    }
                } else if (constant != null && constant.equalsIgnoreCase("LikedPost")) {
                    if (!isLike) {
                        listener.onRemovePost(Integer.parseInt(position));
                    }
                }
            } else {
                // finishAndRemoveTask closes the activity and removes its entry from the
                // recent-tasks list.
                getActivity().finishAndRemoveTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tag tap in the caption stores the tag name for onFetchingFriendProfile, then asks the
     * friends controller to look up a profile by that name for this post.
     */
    @Override
    public void onHashTagClicked(String charcter) {

        atTAgName = charcter;
        friendsController.FriendProfileDataTAg(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), charcter, "SinglePost", postIdString);

    }

    /**
     * The JSON argument is not read. The profile screen gets only tag-people mode, the stored tag
     * name and the post id, and is switched in through HomeAdapter.
     */
    public void onFetchingFriendProfile(JSONObject jsonObjectFriendProfile) {
        Fragment fragment = new FriendProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FLAG_USER", "TAG_PEOPLE");
        bundle.putString("TAG_User_Name", atTAgName);
        bundle.putString("TAG_User_POST_ID", postIdString);
        fragment.setArguments(bundle);
        HomeAdapter.SwitchFragment(getActivity(), fragment);


    }

    /**
     * Intentionally empty. When the tag lookup finds no profile, the screen does not change.
     */
    public void onFetchProfileElse() {

    }

    /**
     * Opens the hashtag photo grid for the tapped tag with an empty tag id and the "feed" marker,
     * switched in through HomeAdapter.
     */
    @Override
    public void onTagClicked(String charcter) {

        Log.d(TAG, "charcter getData  =" + charcter);

        Fragment hashtagFragment = new HashtagPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("HASH_TAG_Name", charcter);
        bundle.putString("HASH_TAG_ID", "");
        bundle.putString("feed", "feed");

        hashtagFragment.setArguments(bundle);
        HomeAdapter.SwitchFragment(getActivity(), hashtagFragment);
    }

    /**
     * Draws one bullet per slider entry, with the current page in white and the rest in
     * half_black2. The colour arrays loaded first are not applied.
     */
    private void addBottomDots(int currentPage, ArrayList<String> arrayList, LinearLayout dotsLayout) {
        try {
            TextView[] dots = new TextView[arrayList.size()];
            int[] colorsActive = getContext().getResources().getIntArray(R.array.array_dot_active);
            int[] colorsInactive = getContext().getResources().getIntArray(R.array.array_dot_inactive);

            // Clears the old dots first, so repeated calls on page changes do not stack them.
            dotsLayout.removeAllViews();

            // Each dot is a bullet glyph in a new TextView at text size 28.
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(getContext());
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(28);
                dots[i].setTextColor(getContext().getResources().getColor(R.color.half_black2));
                dotsLayout.addView(dots[i]);
            }

            // With an empty list the layout is left cleared, and the unguarded index below throws
            // into the catch. A currentPage outside the list throws the same way.
            if (dots.length > 0) {
                dots[currentPage].setTextColor(getContext().getResources().getColor(R.color.white));
            }
            dots[currentPage].setText(Html.fromHtml("&#8226;"));
            dots[currentPage].setTextSize(28);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback through which this screen asks the list it came from to drop the item at a given
     * adapter position.
     */
    public interface removePostListener {
        void onRemovePost(int position);
    }

}
