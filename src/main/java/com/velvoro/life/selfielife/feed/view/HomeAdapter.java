/*
 * Binds feed posts from a shared static list into RecyclerView rows; each row shows a single
 * image, a multi-image pager or a video, along with likes, saves, comments, follow state and
 * access to the author's stories. onBindViewHolder fills a MyViewHolder from one HomeDataHolder
 * and wires click handlers that start requests through the holder's own controllers. The holder's
 * public callback methods then update the row and its model. Most state lives in static fields,
 * such as the context, list, listener, report dialog, progress bars and report position, so every
 * adapter and holder shares one copy and the latest write wins. Static helpers build the options,
 * unfollow, report and block dialogs, and customVideoSetup handles video speed, mute state, a
 * countdown label and replay.
 */
package com.velvoro.life.selfielife.feed.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.agile.AgileLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.view.HashtagPhotosFragment;
import com.velvoro.life.selfielife.SqliteDatabase.Story.StoryDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.Story.StoryList;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.DoubleClickListner;
import com.velvoro.life.selfielife.Utils.ImageZoomHelper;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.MCrypt;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.comment.controller.CommentController;
import com.velvoro.life.selfielife.feed.comment.view.CommentFragment;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.like.view.LikeFragment;
import com.velvoro.life.selfielife.feed.model.HomeDataHolder;
import com.velvoro.life.selfielife.feed.model.HomeHeaderDataHolder;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;
import com.velvoro.life.selfielife.profile.view.ProfilePictureDialogue;
import com.velvoro.life.selfielife.story.view.StatusStoriesActivity;
import com.velvoro.life.selfielife.vender.Story.universalVideo.UniversalVideoView;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the video callback so buffering events can show or hide the shared video progress
 * bar. It also implements the comment listener so a comment sent from the comment screen can
 * update the cached count in the shared list.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements UniversalVideoView.VideoViewCallback, CommentFragment.CommentListener {

    private static final String TAG = "HomeAdapter";
    /**
     * Static, so each constructor call replaces it for every instance and for the static nested
     * holders, which read it as HomeAdapter.context.
     */
    private static Context context;
    /**
     * The same list object the feed fragment passes in. Holders edit and remove entries in it
     * directly, so its indexes must stay in step with adapter positions, and every removal needs a
     * matching notify call.
     */
    public static List<HomeDataHolder> postsList;
    /**
     * Static, so the static report and block callbacks inside the holder can reach the host
     * without an adapter instance.
     */
    static HomeAdapterListener listener;
    /**
     * PostId11 is overwritten on every bind, so it holds the id of the post bound most recently.
     * AdapterPostionView is set when a story ring is tapped and is passed to the stories activity.
     * atTAgName carries a tapped caption tag from the click to the profile callback.
     */
    static String PostId11, AdapterPostionView, atTAgName;
    /**
     * pbCustomVideoView is reassigned by every holder constructor, so it points at the bar of the
     * last holder created, and all video callbacks toggle that one bar. pbReport belongs to the
     * report dialog built most recently.
     */
    private static ProgressBar pbCustomVideoView, pbReport;
    /**
     * Shared by all video rows. Each onPrepared replaces it, and the delayed runnables cancel
     * whatever timer it holds at the moment they run.
     */
    private CountDownTimer timer;
    public static String stickerFlag;
    /**
     * Adapter position of the other user's post whose options menu was opened last. onSubmitReport
     * removes the row at this index once a report succeeds.
     */
    public static int reportPosition;
    /**
     * This file only reads these two lists: it passes them as extras to the stories activity and
     * logs them with story clicks.
     */
    public static ArrayList<String> seenArrayList = new ArrayList();
    public static ArrayList<String> unseenArrayList = new ArrayList();
    /**
     * Kept static so the static report callbacks can dismiss the latest report dialog or show its
     * submit button again after a failure.
     */
    private static AlertDialog submitReportDialog;
    private static Button reportSubmitButton;
    /**
     * Written by the like callbacks. After a like, postLike is false and postUnlike is true; after
     * an unlike, the values are reversed.
     */
    static boolean postLike = true, postUnlike = true;
    /**
     * Scratch map for analytics events. Each handler fills it, sends it and then clears it, so
     * keys from one event do not carry into the next.
     */
    HashMap<String, String> prodHashMap = new HashMap<>();
    /**
     * Used here only to rebuild the feed fragment once the last post has been deleted.
     */
    private static HomeFragment homeFragment = null;


    /**
     * Sets only the shared context. The list, listener and fragment keep whatever an earlier
     * constructor stored in them.
     */
    public HomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Because these fields are static, building a second adapter switches the callbacks of every
     * existing holder to the new list, listener and fragment.
     */
    public HomeAdapter(Context context, List<HomeDataHolder> PostData, HomeAdapterListener listener, HomeFragment _homeFragment) {
        this.context = context;
        this.homeFragment = _homeFragment;
        this.listener = listener;
        this.postsList = PostData;
    }

    /**
     * The incoming position is one ahead of the list index, so position 3 updates postsList entry
     * 2. An index out of range, or a null entry, raises an exception that is caught and printed.
     */
    @Override
    public void onSendComment(int position, String totalComment) {
        try {
            ((HomeDataHolder) postsList.get(position - 1)).setTotalComment(totalComment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each video callback only shows or hides the single shared video progress bar. If that bar is
     * null, the exception is caught and printed, and playback is not affected.
     */
    @Override
    public void onVideoPause(MediaPlayer mediaPlayer) {
        try {
            pbCustomVideoView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoStart(MediaPlayer mediaPlayer) {
        try {
            pbCustomVideoView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buffering start is the only callback that shows the bar; start, pause and buffering end all
     * hide it.
     */
    @Override
    public void onVideoBufferingStart(MediaPlayer mediaPlayer) {
        try {
            pbCustomVideoView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoBufferingEnd(MediaPlayer mediaPlayer) {
        try {
            pbCustomVideoView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning the position makes each row its own view type. A recycled holder is therefore only
     * reused for a row with the same position number. onCreateViewHolder ignores the type and
     * inflates the same layout every time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Header row with a horizontal story strip. It starts a story-list request as soon as it is
     * built, and getStoryList fills the strip when the results arrive.
     */
    public class MyViewHeader extends RecyclerView.ViewHolder implements HomeHeaderAdapter.ContactsAdapterListener1 {
        RecyclerView headerRecyclerView;
        RecyclerView.LayoutManager layoutManager;
        HomeHeaderAdapter mAdapter;
        public List<HomeHeaderDataHolder> myList = new ArrayList<>();
        FeedController controller;

        public MyViewHeader(View view) {
            super(view);
            try {
                this.headerRecyclerView = view.findViewById(R.id.header_recyclerview);
                this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                headerRecyclerView.setLayoutManager(layoutManager);
                mAdapter = new HomeHeaderAdapter(context, myList, this);
                controller = new FeedController(this);
                // The request is started in the constructor, so each new header instance triggers
                // one fetch with the stored token and user id.
                controller.getStoryList(MyConfiguration.getPreferences(HomeAdapter.context, "profile_token"), MyConfiguration.getPreferences(HomeAdapter.context, "profile_user_id"), "feed");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the list and then appends, so the user's own entries come before friends'
         * entries. A repeated response replaces the list rather than adding duplicates.
         */
        public void getStoryList(List<HomeHeaderDataHolder> userList, List<HomeHeaderDataHolder> friendsStoryList) {
            try {
                this.myList.clear();

                this.myList.addAll(userList);
                this.myList.addAll(friendsStoryList);

                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCameraSelected() {
            try {
                // Forwards to the adapter-wide listener, so the host receives camera taps from the
                // story strip.
                listener.onCameraSelected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void storyChange() {
        }
    }

    /**
     * Binds one post in this order: media, then caption, counts, follow state and all click
     * handlers. Values are copied into finals so each listener acts on the post bound here, and
     * binding the holder again replaces those listeners. Any exception stops the rest of the
     * binding and is only printed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // The cast requires every holder to be a MyViewHolder. A header holder would throw
            // here and leave the row unbound.
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            final HomeDataHolder current = postsList.get(position);
            final String userId = current.getUserID();
            final String postID = current.getPostID();
            final String name = current.getName();
            final String userName = current.getUserName();
            // The profile picture URL is built from the media base path, the author's user name
            // and the picture file name.
            final String Picture = "https://api.photofeed.example/media/" + userName + "/" + current.getProfilePicture();
            final String FullName = name;
            final String friendProfilePicture = current.getProfilePicture();
            final String postText = current.getPostText();
            final String totalLike = current.getTotalLike();
            final String totalComment = current.getTotalComment();
            final String postDate = current.getPostDate();
            final String SavePostStatus = current.getSavePostStatus();
            final String LikeStatus = current.getLikeStatus();
            final String FollowerStatus = current.getFollowerStatus();
            final String SeenStatus = current.getSeenStatus();
            final String CommentFlag = current.getCommentFlag();
            final String location = current.getLocation();
            // Shared across rows, so after a scroll this holds whichever post was bound last, not
            // the one on screen.
            PostId11 = postID;

            final List<String> postMedia = current.getPostMedia();
            final List<String> videoSpeed = current.getVideoSpeed();
            // Stored on the holder so its server callbacks update this post's model and use the
            // right ids in notifications.
            myViewHolder.dataHolder = current;
            myViewHolder.userId = userId;
            myViewHolder.postId = postID;

            // Collects full media URLs for the slider. It is only filled when the post has more
            // than one file.
            ArrayList<String> allTypeUrlArray = new ArrayList<>();

            for (int i = 0; i < postMedia.size(); i++) {
                String filePth = "https://api.photofeed.example/media/" + userName + "/" + postMedia.get(i);
                if (postMedia.size() != 1) {
                    // Adds the URL i + 1 times: index 0 once, index 1 twice. The LinkedHashSet
                    // below removes the repeats, so each URL ends up once, in its original order.
                    for (int countImage = -1; i > countImage; countImage++) {
                        allTypeUrlArray.add(filePth);
                    }
                }

                String filePath = "" + postMedia.get(i);
                // The extension is everything after the last dot. A name with no dot gives the
                // whole name (lastIndexOf returns -1, and -1 + 1 is 0), which matches none of the
                // cases below.
                String fileExt = filePath.substring((filePath.lastIndexOf(".") + 1));

                // Image files turn on pinch zoom for the row; mp4 files do not.
                if (!fileExt.equalsIgnoreCase("mp4"))
                    ImageZoomHelper.setViewZoomable(myViewHolder.zoomable);

                // Pauses any playback left over from an earlier bind before the row is set up
                // again for each file.
                myViewHolder.mVideoView.pause();
                if (fileExt.equalsIgnoreCase("jpg") || fileExt.equalsIgnoreCase("jpeg") || fileExt.equalsIgnoreCase("png") || fileExt.equalsIgnoreCase("gif")) {


                    // A single image uses the square image view with its own progress bar. The
                    // reload icon retries the same file through CallImageLoad.
                    if (postMedia.size() == 1) {

                        myViewHolder.soundMuteImageView.setVisibility(View.GONE);
                        myViewHolder.sliderLayout.setVisibility(View.GONE);
                        myViewHolder.customVideoViewLayout.setVisibility(View.GONE);
                        myViewHolder.pbAllPostLoading.setVisibility(View.VISIBLE);
                        myViewHolder.SingleImageLayout.setVisibility(View.VISIBLE);
                        myViewHolder.videoPreviewImageView.setVisibility(View.GONE);

                        CallImageLoad(myViewHolder.squareImageView, myViewHolder.pbAllPostLoading, "" + postMedia.get(i), current.getUserName());

                        // Copies the loop index into a final so the click handler can use it after
                        // the loop moves on.
                        final int pageIndex = i;
                        myViewHolder.reDownloadImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CallImageLoad(myViewHolder.squareImageView, myViewHolder.pbAllPostLoading, "" + postMedia.get(pageIndex), current.getUserName());
                            }
                        });
                    } else {

                        // More than one file switches the row to the pager, with a page counter
                        // and dots; the single-image and video areas are hidden.
                        myViewHolder.soundMuteImageView.setVisibility(View.GONE);
                        myViewHolder.customVideoViewLayout.setVisibility(View.GONE);
                        myViewHolder.pbAllPostLoading.setVisibility(View.GONE);
                        myViewHolder.SingleImageLayout.setVisibility(View.GONE);
                        myViewHolder.sliderLayout.setVisibility(View.VISIBLE);
                        myViewHolder.videoPreviewImageView.setVisibility(View.GONE);
                        myViewHolder.sliderCountTextView.setVisibility(View.VISIBLE);

                        // This branch runs inside the loop, so each image index rebuilds the pager
                        // from the URLs gathered so far. For two images a and b, the first pass
                        // shows [a]. The second pass starts from [a, b, b], removes the repeat and
                        // shows [a, b].
                        LinkedHashSet<String> hashSet = new LinkedHashSet<>();
                        hashSet.addAll(allTypeUrlArray);
                        allTypeUrlArray.clear();
                        allTypeUrlArray.addAll(hashSet);
                        // Converts through the set's string form: "[a, b]" loses its brackets and
                        // is split on ", " back into a list of URLs.
                        String mNewUrls = String.valueOf(hashSet);
                        String values = mNewUrls.substring(1, mNewUrls.length() - 1);
                        List<String> arrayList = Arrays.asList(values.split(", "));
                        final ArrayList<String> mArrayList = new ArrayList<>(arrayList);

                        final HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(context, mArrayList);
                        // Draws one dot per page, with the first page highlighted.
                        addBottomDots(0, mArrayList, myViewHolder.dotsLayout);
                        myViewHolder.homeViewPager.setClipToPadding(false);
                        // Turns a tap without movement into a click so the double-tap listener
                        // below receives it. Returning false leaves the event to the pager, so
                        // swiping still pages through the images.
                        myViewHolder.homeViewPager.setOnTouchListener(new View.OnTouchListener() {
                            private boolean moved;

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Simple on-click handling:
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // Each new gesture starts out counted as a tap; any move event
                                    // turns it into a drag.
                                    moved = false;
                                }

                                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                    moved = true;
                                }

                                if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
                                    moved = false;
                                }

                                if (event.getAction() == MotionEvent.ACTION_MASK) {
                                }

                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (!moved) {
                                        v.performClick();
                                    }
                                }

                                return false;
                            }
                        });

                        // A double tap on the pager likes the post through Util, then logs a
                        // double-tap event with the viewer's name, the post id and the feed
                        // source.
                        myViewHolder.homeViewPager.setOnClickListener(new DoubleClickListner(new DoubleClickListner.DoubleClickListener() {
                            @Override
                            public void onDoubleClick(View v) {
                                Util.DoubleTabLikePost(myViewHolder.likeImageButton, myViewHolder.heartAnimImageView, myViewHolder.feedController, postID, userId, context, "feed");
                                prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(HomeAdapter.context, "profile_user_name"));
                                prodHashMap.put(AgileConstants.PARAMS_POSTID, postID);
                                prodHashMap.put(AgileConstants.PARAMS_DOUBLE_TAP, AgileConstants.ON_DOUBLE_CLICK);
                                prodHashMap.put(AgileConstants.PARAMS_CONSTANT_FLAG, "feed");
                                Util.AgileLog(prodHashMap, AgileConstants.EVENT_DOUBLE_TAP);
                                prodHashMap.clear();
                            }
                        }));

                        myViewHolder.homeViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                params.height = params.width = myViewHolder.homeViewPager.getWidth();
                            }
                        });
                        myViewHolder.homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {
                                // The counter shows the page index plus one over the total, so the
                                // second of three pages reads "2/3".
                                myViewHolder.sliderCountTextView.setText((i + 1) + "/" + mArrayList.size());
                            }

                            @Override
                            public void onPageSelected(int i) {
                                // Redraws the dots with the selected page highlighted.
                                addBottomDots(i, mArrayList, myViewHolder.dotsLayout);
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                        myViewHolder.homeViewPager.setAdapter(adapter);
                    }
                } else if (fileExt.equalsIgnoreCase("mp4")) {

                    // videoUrl and filePth1 are built the same way. One is played, and the other
                    // is blurred into the preview image.
                    String videoUrl = "https://api.photofeed.example/media/" + userName + "/" + postMedia.get(i);
                    String videoSpeedValue = videoSpeed.get(i);

                    String filePth1 = "https://api.photofeed.example/media/" + userName + "/" + postMedia.get(i);
                    // The first file is always treated as visible. Later files take the post's own
                    // flag, which customVideoSetup uses to choose between replaying and pausing at
                    // the end.
                    boolean isVisible = true;
                    if (i != 0) {
                        isVisible = current.isVisible();
                    }

                    myViewHolder.videoPreviewImageView.setVisibility(View.VISIBLE);
                    myViewHolder.soundMuteImageView.setVisibility(View.VISIBLE);
                    // A blurred still loaded from the video URL sits behind the player while the
                    // video loads. The blur uses radius 25 and sampling 3.
                    Glide.with(context).load(filePth1).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(myViewHolder.videoPreviewImageView);
                    myViewHolder.sliderLayout.setVisibility(View.GONE);
                    myViewHolder.customVideoViewLayout.setVisibility(View.VISIBLE);
                    myViewHolder.pbAllPostLoading.setVisibility(View.GONE);
                    myViewHolder.SingleImageLayout.setVisibility(View.GONE);

                    // Every bind starts the video muted. The tag stores the icon's drawable id, so
                    // later code can read the mute state back from the view.
                    myViewHolder.mVideoView.muteVideo();
                    myViewHolder.soundMuteImageView.setImageResource(R.drawable.ic_volume_off);
                    myViewHolder.soundMuteImageView.setTag(R.drawable.ic_volume_off);
                    // Passes the shared static video progress bar, not one belonging to this row.
                    customVideoSetup(pbCustomVideoView, myViewHolder.mVideoView, videoUrl, isVisible, myViewHolder.soundMuteImageView, myViewHolder.videoDurationTextView, videoSpeedValue);
                    myViewHolder.mVideoView.start();
                    myViewHolder.soundMuteImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles on the stored tag: "on" becomes "off" and mutes, and any
                            // other value becomes "on" and unmutes.
                            if ((int) myViewHolder.soundMuteImageView.getTag() == R.drawable.ic_volume_on) {
                                myViewHolder.soundMuteImageView.setTag(R.drawable.ic_volume_off);
                                myViewHolder.mVideoView.muteVideo();
                                myViewHolder.soundMuteImageView.setImageResource(R.drawable.ic_volume_off);
                            } else {
                                myViewHolder.soundMuteImageView.setTag(R.drawable.ic_volume_on);
                                myViewHolder.mVideoView.unMuteVideo();
                                myViewHolder.soundMuteImageView.setImageResource(R.drawable.ic_volume_on);
                            }
                        }
                    });
                    // A view keeps only one scroll-change listener, so each bound video row
                    // replaces the previous one, and only the latest bound video is muted when the
                    // list scrolls. This call needs API 23, which the method's annotation
                    // requires.
                    HomeFragment.mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            Log.d(TAG, "HERE SCROLL : ");
                            myViewHolder.mVideoView.muteVideo();
                            myViewHolder.soundMuteImageView.setTag(R.drawable.ic_volume_off);
                            myViewHolder.soundMuteImageView.setImageResource(R.drawable.ic_volume_off);
                        }
                    });
                }

            }

            // The sticker and GIF buttons call the same listener method, told apart by the last
            // argument, "Sticker" or "GIF".
            myViewHolder.addSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onStickerSelected(postID, userId, myViewHolder.commentController, "Sticker");
                }
            });
            myViewHolder.addGif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onStickerSelected(postID, userId, myViewHolder.commentController, "GIF");
                }
            });

            // Flag "1" hides the comment section, the comment count, its row and the comment
            // button for this post.
            if (CommentFlag.trim().equalsIgnoreCase("1")) {
                myViewHolder.commentSectionLayout.setVisibility(View.GONE);
                myViewHolder.commentTextView.setVisibility(View.GONE);
                myViewHolder.commentTextLL.setVisibility(View.GONE);
                myViewHolder.commentImageButton.setVisibility(View.GONE);
            }
            myViewHolder.nameTextView.setText(userName);
            myViewHolder.likeTextView.setText(totalLike);

            // Opens the list of likers, with the post id and a LikePost flag in the fragment
            // arguments.
            myViewHolder.likeTextLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new LikeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", postID);
                    bundle.putString(Constants.FLAG, "LikePost");
                    fragment.setArguments(bundle);
                    SwitchFragment(context, fragment);
                }
            });

            if (totalComment.equalsIgnoreCase("1")) {
                myViewHolder.commentTextView.setText(totalComment);
            } else {
                myViewHolder.commentTextView.setText(totalComment);
            }

            // Own post: no follow button and no chat button. Follower status "0": no follow
            // button. Any other status: the follow button is shown. The chat button stays hidden
            // in all three cases.
            if (userId.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                myViewHolder.sendChatImageButton.setVisibility(View.GONE);
                myViewHolder.addFollow.setVisibility(View.GONE);
            } else if (FollowerStatus.equalsIgnoreCase("0")) {     // I Come Here When Current User Are Follow Each Other
                myViewHolder.addFollow.setVisibility(View.GONE);
                myViewHolder.sendChatImageButton.setVisibility(View.GONE);
            } else {
                myViewHolder.addFollow.setVisibility(View.VISIBLE);
                myViewHolder.sendChatImageButton.setVisibility(View.GONE);
            }

            // The story ring shows only when the follower status is "0" and the seen status is
            // "1". Its visibility later decides what a tap on the author's avatar does.
            if (FollowerStatus != null && FollowerStatus.equalsIgnoreCase("0")) {
                if (SeenStatus != null && SeenStatus.equalsIgnoreCase("1")) {
                    myViewHolder.storyProgressbarshow.setVisibility(View.VISIBLE);

                } else {
                    myViewHolder.storyProgressbarshow.setVisibility(View.GONE);
                }
            } else {
                myViewHolder.storyProgressbarshow.setVisibility(View.GONE);
            }

            // "notext" marks a post without a caption, and that post hides the caption view.
            if (postText.equalsIgnoreCase("notext")) {
                myViewHolder.postTextTextView.setVisibility(View.GONE);
            } else {
                myViewHolder.postTextTextView.setVisibility(View.VISIBLE);
                // The regex \\\\n matches a backslash followed by n, so escaped line breaks become
                // spaces. Any remaining backslashes and all angle brackets are then removed. For
                // example, Hi\n<b>there, with a literal backslash, is shown as Hi bthere.
                myViewHolder.postTextTextView.setText(postText.replaceAll("\\\\n", " ").replaceAll("\\\\", "").replaceAll("<", "").replaceAll(">", ""));
            }
            // An empty location hides the address line. Any other location goes through the same
            // cleanup as the caption.
            if (location.equalsIgnoreCase("")) {
                myViewHolder.addressTextView.setVisibility(View.GONE);
            } else {
                myViewHolder.addressTextView.setVisibility(View.VISIBLE);
                myViewHolder.addressTextView.setText(location.replaceAll("\\\\n", " ").replaceAll("\\\\", "").replaceAll("<", "").replaceAll(">", ""));
            }

            // Tapping your own name opens your profile screen. Tapping anyone else's name opens
            // their profile, with their id, user name, name and picture file.
            myViewHolder.nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyConfiguration.getPreferences(context, "profile_user_id").equalsIgnoreCase(userId)) {
                        Util.myProfileJump(context);
                    } else {
                        Util.friendProfileJump(context, userId, userName, FullName, friendProfilePicture);
                    }
                }
            });
            // The word "ago" is appended here to the text Util returns.
            String timeAgo = Util.calculateTime(postDate);
            myViewHolder.timeTextView.setText(timeAgo + " ago");
            final String timeElapsed = timeAgo;
            final String commentCountText = totalComment;

            // Opens the comment screen through the listener and logs a comment-click event. The
            // position is read at click time, so it reflects any moves since binding. The user
            // name is passed as both the person name and the user name.
            myViewHolder.commentImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        if (totalComment.equalsIgnoreCase("1")) {
                            myViewHolder.commentTextView.setText(totalComment);
                        } else {
                            myViewHolder.commentTextView.setText(totalComment);
                        }

                        listener.onCommentClick(userName, userName, userId, Picture, postText, timeElapsed, postID, holder.getAdapterPosition(), totalComment);
                        prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(HomeAdapter.context, "profile_user_name"));
                        prodHashMap.put(AgileConstants.PARAMS_DELETE_POST_ID, postID);        // saving post id
                        prodHashMap.put(AgileConstants.PARAMS_POST_TEXT, postText);        // if any
                        Util.AgileLog(prodHashMap, AgileConstants.EVENT_COMMENT_CLICK);
                        prodHashMap.clear();
                    }
                }
            });

            // Opens a chat fragment for the post's author, passing the name, id, user name and
            // full picture URL.
            myViewHolder.sendChatImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = ChatMessageFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("Name", FullName);
                    bundle.putString("profile_user_id", userId);
                    bundle.putString("UserName", userName);
                    bundle.putString("ProfilePicture", Picture);
                    fragment.setArguments(bundle);
                    SwitchFragment(context, fragment);
                }
            });

            if (commentCountText.equalsIgnoreCase("1")) {
                myViewHolder.commentTextView.setText(commentCountText);
            } else {
                myViewHolder.commentTextView.setText(commentCountText);
            }
            // Works like the comment button, but passes the full name as the person name and logs
            // no analytics event.
            myViewHolder.commentTextLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        if (commentCountText.equalsIgnoreCase("1")) {
                            myViewHolder.commentTextView.setText(commentCountText);
                        } else {
                            myViewHolder.commentTextView.setText(commentCountText);
                        }
                        listener.onCommentClick(FullName, userName, userId, Picture, postText, timeElapsed, postID, holder.getAdapterPosition(), commentCountText);
                    }
                }
            });

            // Only a picture path containing the PROFILE_PICTURE marker is loaded. Otherwise any
            // pending Glide load on the recycled view is cleared first, so an older image cannot
            // later replace the default icon.
            String PROFILE_PICTURE = Constants.PROFILE_PICTURE;
            if (Picture.contains(PROFILE_PICTURE)) {
                if (context != null) {
                    Glide.with(context).load(Picture).into(myViewHolder.friendProfileImageView);
                }
            } else {
                Glide.with(context).clear(myViewHolder.friendProfileImageView);
                myViewHolder.friendProfileImageView.setImageResource(R.drawable.ic_user);
            }
            try {
                // Loads the viewer's own avatar next to the comment box, built from the stored
                // user name and picture file name. A failure here is caught locally, so the rest
                // of the bind continues.
                String Pic = MyConfiguration.getPreferences(context, "profile_image_name");
                if (Pic.contains(PROFILE_PICTURE)) {

                    Glide.with(context).load("https://api.photofeed.example/media/" + MyConfiguration.getPreferences(context, "profile_user_name")
                            + "/" + Pic).into(myViewHolder.myProfileImageView);

                } else {
                    myViewHolder.myProfileImageView.setImageResource(R.drawable.ic_user);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hides the follow button at once. Util then sends the follow request and updates the
            // follow label and progress bar.
            myViewHolder.addFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myViewHolder.addFollow.setVisibility(View.GONE);
                    Util.CheckStatusFriend(myViewHolder.tv_follow, myViewHolder.pbCommentSendHome, myViewHolder.friendsController, context, userId, "feed", FullName);
                }
            });

            // Your own posts get the delete/share/edit menu. Other posts get the friend menu, and
            // this row's current position is recorded for a later report.
            myViewHolder.optionImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyConfiguration.getPreferences(context, "profile_user_id").equalsIgnoreCase(userId)) {
                        myDialogMethod(context, userId, postID, myViewHolder.feedController, myViewHolder.pbContainerHome, "feed");
                    } else {
                        friendDialogMethod(context, userId, userName, postID, myViewHolder.feedController, myViewHolder.pbContainerHome, FollowerStatus);
                        reportPosition = holder.getAdapterPosition();
                    }
                }
            });

            // The send button appears and the sticker button hides once the text contains a
            // non-blank character; clearing the field reverses this. Text made only of whitespace
            // changes nothing, so the buttons keep their previous state.
            myViewHolder.postCommentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (charSequence.length() > 0) {
                        if (!myViewHolder.postCommentEditText.getText().toString().trim().isEmpty()) {
                            myViewHolder.sendCommentImageButton.setEnabled(true);
                            myViewHolder.sendCommentImageButton.setVisibility(View.VISIBLE);
                            myViewHolder.sendCommentImageButton.setClickable(true);
                            myViewHolder.addSticker.setVisibility(View.GONE);
                        }

                    } else {
                        myViewHolder.addSticker.setVisibility(View.VISIBLE);
                        myViewHolder.sendCommentImageButton.setVisibility(View.GONE);
                        myViewHolder.sendCommentImageButton.setClickable(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            myViewHolder.postCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // code to execute when EditText loses focus
                        myViewHolder.postCommentEditText.post(new Runnable() {
                            public void run() {
                                myViewHolder.postTextTextView.getText().toString().length();
                            }
                        });
                    }
                }
            });

            // Notifies the host, sends the comment through the holder's controller and logs the
            // event. The button is disabled so a second tap cannot send the same text twice, and
            // typing again enables it.
            myViewHolder.sendCommentImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCommentSend(true);

                    String commentTextString = myViewHolder.postCommentEditText.getText().toString();
                    if (commentCountText.equalsIgnoreCase("1")) {
                        myViewHolder.commentTextView.setText(commentCountText);
                    } else {
                        myViewHolder.commentTextView.setText(commentCountText);
                    }
                    myViewHolder.commentController.postCommentService(postID, userId, commentTextString, MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), MyConfiguration.getPreferences(context, "profile_user_name"), "feed", "", "0");
                    myViewHolder.sendCommentImageButton.setEnabled(false);
                    prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(HomeAdapter.context, "profile_user_name"));
                    prodHashMap.put(AgileConstants.PARAMS_DELETE_POST_ID, postID);        // saving post id
                    prodHashMap.put(AgileConstants.PARAMS_COMMENT_TEXT, commentTextString);
                    prodHashMap.put(AgileConstants.PARAMS_CONSTANT_FLAG, "feed");
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_COMMENT_SEND);
                    prodHashMap.clear();
                }
            });

            //If Save Post Status True. Make a default Drawable.
            if (SavePostStatus != null && SavePostStatus.equalsIgnoreCase("1")) {
                myViewHolder.saveStatusImageButton.setImageResource(R.drawable.ic_save_post_new);
                myViewHolder.saveStatusTextView.setText(context.getString(R.string.save));
            } else {
                myViewHolder.saveStatusImageButton.setImageResource(R.drawable.save_icon_shadow);
                myViewHolder.saveStatusTextView.setText(context.getString(R.string.unsave));
            }

            // The current label decides the action: if the saved label is showing, the tap
            // unsaves, and otherwise it saves. The button stays unclickable until onSavePost or
            // onUnSavePost enables it again.
            myViewHolder.saveStatusImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myViewHolder.saveStatusTextView.getText().toString().equalsIgnoreCase(context.getString(R.string.save))) {
                        AgileLog.set(AgileConstants.PARAMS_SAVE_STATUS, AgileConstants.UNSAVE);
                        myViewHolder.saveStatusImageButton.setClickable(false);
                        myViewHolder.feedController.clickUnSaveButton(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), MyConfiguration.getPreferences(context, "profile_user_name"), postID, userId, userName, "feed");
                    } else {
                        AgileLog.set(AgileConstants.PARAMS_SAVE_STATUS, AgileConstants.SAVE);
                        myViewHolder.saveStatusImageButton.setClickable(false);
                        myViewHolder.feedController.clickSaveButton(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), MyConfiguration.getPreferences(context, "profile_user_name"), postID, userId, userName, "feed");
                    }
                    prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(HomeAdapter.context, "profile_user_name"));
                    prodHashMap.put(AgileConstants.PARAMS_DELETE_POST_ID, postID);        // saving post id
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_SAVE_STATUS);
                    prodHashMap.clear();
                }
            });

            // Null means not liked. Any other value means liked, except "0", which the next check
            // turns back to not liked. The tag always mirrors the drawable, so the state can be
            // read from the view.
            if (LikeStatus == null) {
                myViewHolder.likeImageButton.setImageResource(R.drawable.like_icon_shadow);
                myViewHolder.likeImageButton.setTag(R.drawable.like_icon_shadow);
            } else {
                myViewHolder.likeImageButton.setImageResource(R.drawable.ic_heart_new);
                myViewHolder.likeImageButton.setTag(R.drawable.ic_heart_new);
            }
            if (LikeStatus != null && LikeStatus.equalsIgnoreCase("0")) {
                myViewHolder.likeImageButton.setImageResource(R.drawable.like_icon_shadow);
                myViewHolder.likeImageButton.setTag(R.drawable.like_icon_shadow);
            }

            myViewHolder.likeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the toggle to Util, along with this row's controller, post id, author
                    // id and the feed source.
                    Util.LikeUnlikeFromButton(myViewHolder.likeImageButton, myViewHolder.feedController, postID, userId, context, "feed");
                }
            });

            // A double tap on a single image likes the post the same way as a double tap on the
            // pager.
            myViewHolder.zoomable.setOnClickListener(new DoubleClickListner(new DoubleClickListner.DoubleClickListener() {
                @Override
                public void onDoubleClick(View v) {
                    Util.DoubleTabLikePost(myViewHolder.likeImageButton, myViewHolder.heartAnimImageView, myViewHolder.feedController, postID, userId, context, "feed");
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_DOUBLE_TAP);
                }
            }));

            myViewHolder.friendProfileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the story ring is visible, the tap fetches the author's stories, and the
                    // row position is stored in the shared field for the stories activity.
                    // Otherwise the tap opens the profile picture dialog, which requires the
                    // context to be a BottomNavigationActivity.
                    if (myViewHolder.storyProgressbarshow.getVisibility() == View.VISIBLE) {
                        AdapterPostionView = String.valueOf(position);
                        myViewHolder.feedController.friendStoryLoadingSwipe(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), userId, "feed");
                    } else {

                        ProfilePictureDialogue profilePictureDialogue = new ProfilePictureDialogue();
                        Bundle bundle = new Bundle();
                        bundle.putString("profile_user_id", userId);
                        bundle.putString("Name", FullName);
                        bundle.putString("UserName", userName);
                        bundle.putString("ProfilePicture", Picture);
                        profilePictureDialogue.setArguments(bundle);
                        profilePictureDialogue.show(((BottomNavigationActivity) context).getSupportFragmentManager(), profilePictureDialogue.getTag());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one post image with a blur placeholder and hides the progress bar when the load ends,
     * whether it succeeded or failed. Both callbacks return false, so Glide still puts the result
     * or the error into the view.
     */
    private void CallImageLoad(ImageView squareImageView, final ProgressBar pbAllPostLoading, String postMedia, String userName) {
        pbAllPostLoading.setVisibility(View.VISIBLE);
        try {
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.ic_blur_image))
                    .load("https://api.photofeed.example/media/" + userName + "/" + postMedia)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            pbAllPostLoading.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            pbAllPostLoading.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(squareImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the shared list, so any removal made by a holder must be followed by a notify call to
     * keep RecyclerView in step.
     */
    @Override
    public int getItemCount() {
        return postsList.size();
    }

    /**
     * Holder for one post row. It is static so the static report and block callbacks can live
     * here, and it reaches the adapter's state through the shared static fields. Its public on...
     * methods update this row and its model once a request finishes.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements HashTagHelper.OnHashTagClickListener {
        /**
         * Model of the post bound most recently. The callbacks update it, so the next bind shows
         * the new counts and states.
         */
        HomeDataHolder dataHolder;
        /* Progressbar indicates data loading*/
        private ProgressBar pbContainerHome, pbAllPostLoading, pbCommentSendHome;
        LinearLayout mainContain;
        FrameLayout addFollow;
        TextView tv_follow;
        FriendsController friendsController;
        /*Widget to show the container_home_item*/
        private CircleImageView friendProfileImageView, myProfileImageView;
        public TextView nameTextView, likeTextView;
        LinearLayout likeTextLL;
        public TextView commentTextView;
        LinearLayout commentTextLL;
        public TextView postTextTextView, timeTextView, addressTextView, saveStatusTextView;
        private HashTagHelper mTextHashTagHelper;
        private ImageButton sendCommentImageButton, saveStatusImageButton;
        ImageView storyProgressbarshow;
        private ImageButton likeImageButton, commentImageButton, sendChatImageButton, optionImageButton;
        EditText postCommentEditText;
        RelativeLayout SingleImageLayout;
        ImageView squareImageView, reDownloadImageView;
        ImageView heartAnimImageView;
        ViewPager homeViewPager;
        LinearLayout sliderLayout;
        public TextView sliderCountTextView;
        LinearLayout dotsLayout;
        RelativeLayout customVideoViewLayout;
        ImageView videoPreviewImageView;
        ImageView soundMuteImageView;
        public TextView videoDurationTextView;
        RelativeLayout secondRow;
        RelativeLayout zoomable;

        /**
         * Local story cache, used when a friend's stories are opened from the avatar.
         */
        public StoryDatabaseHelper db;

        RelativeLayout commentSectionLayout;
        CommentController commentController;
        FeedController feedController;
        /**
         * Author id and post id from the last bind, used in notifications and tag lookups.
         */
        private String userId;
        private String postId;
        UniversalVideoView mVideoView;
        ImageButton addSticker;
        ImageButton addGif;
        TextView tv_suggestedFriend_cancel;

        public MyViewHolder(View view) {
            super(view);
            try {
                pbContainerHome = view.findViewById(R.id.pb_container_home);
                pbAllPostLoading = view.findViewById(R.id.pb_AllPost_loading);
                pbCommentSendHome = view.findViewById(R.id.pb_post_container_home);
                // This is the static adapter field. Each new holder replaces it, so the video
                // callbacks act on the bar of the newest holder.
                pbCustomVideoView = view.findViewById(R.id.pb_customeVideoView);
                mainContain = view.findViewById(R.id.main_contain);
                addFollow = view.findViewById(R.id.addStory);
                tv_follow = view.findViewById(R.id.tv_follow);
                // Each controller is given this holder as its target.
                friendsController = new FriendsController(this);
                friendProfileImageView = view.findViewById(R.id.iv_AllPost_profile);
                myProfileImageView = view.findViewById(R.id.iv_AllPost_myprofile);
                nameTextView = view.findViewById(R.id.tv_AllPost_name);
                likeTextView = view.findViewById(R.id.tv_AllPost_like);
                likeTextLL = view.findViewById(R.id.ll_liketext);
                commentTextView = view.findViewById(R.id.tv_AllPost_comment);
                commentTextLL = view.findViewById(R.id.ll_commenttext);
                postTextTextView = view.findViewById(R.id.tv_AllPost_posttext);
                timeTextView = view.findViewById(R.id.tv_AllPost_date);
                addressTextView = view.findViewById(R.id.tv_AllPost_address);
                saveStatusTextView = view.findViewById(R.id.tv_post_Save_status);


                // Colours caption tags with the accent colour and makes them clickable; '_' and
                // '$' are also accepted inside a tag. Clicks come back to this holder.
                mTextHashTagHelper = HashTagHelper.Creator.create(context.getResources().getColor(R.color.colorAccent), this, '_', '$');
                mTextHashTagHelper.handle(postTextTextView);

                sendCommentImageButton = view.findViewById(R.id.ib_Allpost_send_comment);
                saveStatusImageButton = view.findViewById(R.id.ib_post_Save_status);
                storyProgressbarshow = view.findViewById(R.id.storyProgressbarshow);
                likeImageButton = view.findViewById(R.id.ib_AllPost_like_button);
                commentImageButton = view.findViewById(R.id.ib_AllPost_Comment_button);
                sendChatImageButton = view.findViewById(R.id.send_chat);
                optionImageButton = view.findViewById(R.id.ib_PhotoALL_option);
                postCommentEditText = view.findViewById(R.id.et_Allphoto_comment_text);
                SingleImageLayout = view.findViewById(R.id.RL_single_image);
                squareImageView = view.findViewById(R.id.iv_AllPost_image);
                reDownloadImageView = view.findViewById(R.id.iv_reDownload);
                heartAnimImageView = view.findViewById(R.id.heart_anim);
                homeViewPager = view.findViewById(R.id.vp_home);
                sliderLayout = view.findViewById(R.id.LL_slider);
                sliderCountTextView = view.findViewById(R.id.tv_slider_value);
                dotsLayout = view.findViewById(R.id.layoutDots);
                customVideoViewLayout = view.findViewById(R.id.RL_AllPost_customVideoView);
                mVideoView = view.findViewById(R.id.videoView);
                videoPreviewImageView = view.findViewById(R.id.iv_videopreview);
                soundMuteImageView = view.findViewById(R.id.iv_soundmute);
                videoDurationTextView = view.findViewById(R.id.durationVideo1);
                secondRow = view.findViewById(R.id.secondRow);
                zoomable = view.findViewById(R.id.zoomable);
                commentSectionLayout = view.findViewById(R.id.comment_section);
                commentController = new CommentController(this);
                feedController = new FeedController(this);
                addSticker = view.findViewById(R.id.add_button);
                addGif = view.findViewById(R.id.btn_gif);
                // Looked up on itemView, which is the same view that was passed in.
                tv_suggestedFriend_cancel = itemView.findViewById(R.id.tv_suggestedFriend_cancel);
                db = new StoryDatabaseHelper(HomeAdapter.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handles the result of a follow action. It picks the other party of the request, which is
         * the receiver when the viewer sent it and the sender otherwise, and lets Util set the
         * label from the reason. A missing JSON key ends the method silently.
         */
        public void FollowRequest(String reason, JSONObject userData) {
            addFollow.setVisibility(View.GONE);
            try {
                String from_user_id = userData.getString("from_user_id");
                String to_user_id = userData.getString("user_id");
                String from_follower_status = userData.getString("from_follower_status");
                String to_follower_status = userData.getString("to_follower_status");
                String update_record = userData.getString("update_record");
                String Userid;
                // use the id of the other party of the request
                if (from_user_id != null && from_user_id.equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id")))
                    Userid = to_user_id;
                else
                    Userid = from_user_id;
                Util.CheckReasonSetStatus(reason, tv_follow, pbAllPostLoading, tv_suggestedFriend_cancel, context, friendsController, Userid);
            } catch (Exception e) {
            }
        }

        /**
         * Success path for sending a comment. It clears the field, raises the cached count by one
         * ("4" becomes "5"), hides the send button and progress bar, re-binds all rows and sends a
         * notification with comment id "0". A count that is not a number throws and skips the
         * remaining steps.
         */
        public void postComment(String totalComment) {
            Log.d(TAG, "Total image_path  =" + totalComment);
            try {
                if (totalComment.equalsIgnoreCase("1")) {
                    commentTextView.setText(totalComment);
                } else {
                    commentTextView.setText(totalComment);
                }
                postCommentEditText.setText("");

                dataHolder.setTotalComment("" + ((Integer.parseInt(dataHolder.getTotalComment()) + 1)));
                sendCommentImageButton.setVisibility(View.GONE);
                pbCommentSendHome.setVisibility(View.GONE);
                HomeFragment.mAdapter.notifyDataSetChanged();

                JSONObject notificationDataObject = new JSONObject();
                notificationDataObject.put("post_id", postId);
                notificationDataObject.put("comment_id", "0");
                feedController.postLikeNotificationData(MyConfiguration.getPreferences(context, "profile_token"), notificationDataObject.toString(), MyConfiguration.getPreferences(context, "profile_user_id"), MyConfiguration.getPreferences(context, "profile_user_name"), "post_comment", userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Failure path for sending a comment: the send button comes back so the user can try
         * again.
         */
        public void postCommentElse() {
            try {
                sendCommentImageButton.setVisibility(View.VISIBLE);
                pbCommentSendHome.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Like confirmed. The button shows as liked and becomes clickable again, the label shows
         * the server's count, and the model count goes up by one ("9" becomes "10"). A like
         * notification with an empty comment id is then sent.
         */
        public void onLikePost(String totalLikePos) {

            try {
                JSONObject notificationDataObject = new JSONObject();
                notificationDataObject.put("post_id", postId);
                notificationDataObject.put("comment_id", "");
                likeImageButton.setClickable(true);
                likeImageButton.setImageResource(R.drawable.ic_heart_new);
                likeImageButton.setTag(R.drawable.ic_heart_new);
                likeTextView.setText(totalLikePos);
                postLike = false;
                postUnlike = true;
                dataHolder.setLikeStatus("1");
                dataHolder.setTotalLike("" + ((Integer.parseInt(dataHolder.getTotalLike()) + 1)));
                feedController.postLikeNotificationData(MyConfiguration.getPreferences(context, "profile_token"), notificationDataObject.toString(), MyConfiguration.getPreferences(context, "profile_user_id"), MyConfiguration.getPreferences(context, "profile_user_name"), "post_like", userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Like or unlike failed. The button is enabled again and an error toast is shown; the icon
         * is left as it was.
         */
        public void onLikeUnlikeElse() {
            try {
                likeImageButton.setClickable(true);
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Unlike confirmed: the reverse of onLikePost. The status becomes null, which the bind
         * treats as not liked, and the model count drops by one. No notification is sent.
         */
        public void onUnlikePost(String totalLikeNeg) {

            try {
                likeImageButton.setClickable(true);
                likeImageButton.setImageResource(R.drawable.like_icon_shadow);
                likeImageButton.setTag(R.drawable.like_icon_shadow);
                likeTextView.setText(totalLikeNeg);
                postLike = true;
                postUnlike = false;
                dataHolder.setLikeStatus(null);
                dataHolder.setTotalLike("" + ((Integer.parseInt(dataHolder.getTotalLike()) - 1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Saved. Shows the saved icon and label, enables the button again and stores "1", so the
         * next bind also shows the post as saved.
         */
        public void onSavePost() {

            try {

                saveStatusImageButton.setClickable(true);
                saveStatusImageButton.setImageResource(R.drawable.ic_save_post_new);
                saveStatusTextView.setText(context.getString(R.string.save));

                dataHolder.setSavePostStatus("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Stores the text "null". The bind only checks for "1", so it treats this value as
         * unsaved.
         */
        public void onUnSavePost() {
            try {
                saveStatusImageButton.setClickable(true);
                saveStatusImageButton.setImageResource(R.drawable.save_icon_shadow);
                saveStatusTextView.setText(context.getString(R.string.unsave));
                dataHolder.setSavePostStatus("null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes this row from the shared list and from the view. Both calls get the same
         * position, because the adapter is not told of the change between them. An empty list
         * makes the feed fragment rebuild itself.
         */
        public void onDeletePost(ProgressBar pbContainerHome) {

            try {
                pbContainerHome.setVisibility(View.GONE);
                postsList.remove(getAdapterPosition());
                HomeFragment.mAdapter.notifyItemRemoved(getAdapterPosition());
                if (postsList.isEmpty()) homeFragment.recreateFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Marks every post by the unfollowed user with status "1". After the full re-bind, their
         * posts show the follow button again.
         */
        public void onUnFollowFriend() {

            try {
                Toasty.success(context, context.getString(R.string.unfollow_toast), Toast.LENGTH_LONG).show();
                List<HomeDataHolder> tempList = new ArrayList<>();

                for (int i = 0; i < postsList.size(); i++) {
                    if ((postsList.get(i).getUserID()).equalsIgnoreCase(userId))
                        postsList.get(i).setFollowerStatus("1");
                }
                HomeFragment.mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onUnFollowElse() {
            try {
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Static because the report dialog fields are static. It removes the row at
         * reportPosition, then marks rows from that index onward as changed, so they re-bind and
         * their captured positions shift down.
         */
        public static void onSubmitReport() {
            try {
                pbReport.setVisibility(View.GONE);
                submitReportDialog.dismiss();
                Toasty.success(context, context.getString(R.string.submit_report), Toast.LENGTH_SHORT, true).show();
                postsList.remove(reportPosition);
                HomeFragment.mAdapter.notifyItemRemoved(reportPosition);
                HomeFragment.mAdapter.notifyItemRangeChanged(reportPosition, postsList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Report failed: hides the progress bar and shows the submit button again so the user can
         * retry.
         */
        public void onSubmitElse() {

            try {
                pbReport.setVisibility(View.GONE);
                reportSubmitButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows a success toast and lets the host react through onBlockUserData.
         */
        public static void onBlockUser() {

            try {
                Toasty.success(context, context.getString(R.string.user_block_success), Toast.LENGTH_SHORT, true).show();
                listener.onBlockUserData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onBlockElse() {

            try {
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Errors in parsing or in starting the activity are swallowed without any log.
         */
        public void onFriendStory(JSONArray allPostDataArray) {

            try {
                DisplayFriendStory(allPostDataArray);
            } catch (Exception e) {

            }
        }

        /**
         * On failure the story ring stays visible, so tapping the avatar again retries the fetch.
         */
        public void onFriendStoryElse() {
            try {
                storyProgressbarshow.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Caches each story in the local database, reads them back by id and starts the stories
         * activity with parallel arrays, one slot per story. The name, id and picture sent to the
         * activity come from the last story in the array. An empty array does nothing.
         */
        public void DisplayFriendStory(JSONArray allSegmentationPostDataArray) {
            try {
                ArrayList<String> storyIdList = new ArrayList<>();
                storyIdList.clear();
                String StoryId = null, UploadTime = null;
                String ProfilePicture = null, Status_Seen = null, userId = null, userName = null;
                List<String> temp = new ArrayList<>();

                if (allSegmentationPostDataArray.length() > 0) {
                    String[] statusStoriesResources = new String[allSegmentationPostDataArray.length()];
                    String[] statusStoriesId = new String[allSegmentationPostDataArray.length()];
                    long[] statusStoriesDurations = new long[allSegmentationPostDataArray.length()];
                    String[] statusStoriesSeenStatus = new String[allSegmentationPostDataArray.length()];
                    String[] shareStoriesStatus = new String[allSegmentationPostDataArray.length()];
                    String[] saveStoriesStatus = new String[allSegmentationPostDataArray.length()];
                    String[] statusStoriesTimestamp = new String[allSegmentationPostDataArray.length()];
                    // A story with a bad field is skipped. Its slots in the parallel arrays keep
                    // their defaults, null or zero.
                    for (int i = 0; i < allSegmentationPostDataArray.length(); i++) {
                        try {

                            JSONObject finalObject = allSegmentationPostDataArray.getJSONObject(i);
                            userId = finalObject.getString("user_id");
                            userName = finalObject.getString("username");
                            ProfilePicture = finalObject.getString("profile_picture");
                            StoryId = finalObject.getString("story_id");
                            UploadTime = finalObject.getString("upload_time");
                            String ThumbFilePath = finalObject.getString("story_thumb_file_path");
                            String ThumbFileDuration = finalObject.getString("story_file_path");
                            String ThumbDuration = finalObject.getString("duration");
                            Status_Seen = finalObject.getString("seen_status");
                            String allow_sharing = finalObject.getString("allow_sharing");
                            shareStoriesStatus[i] = allow_sharing;
                            saveStoriesStatus[i] = finalObject.getString("save_gallery");

                            // For a story already cached, only the seen status and upload time are
                            // refreshed. A new story is inserted with its thumbnail, file path and
                            // duration.
                            if (db.isStoryExist(Long.parseLong(StoryId))) {
                                db.updateStory(Status_Seen, StoryId, UploadTime);
                            } else {
                                db.insertStory(Integer.parseInt(StoryId), ThumbFileDuration, ThumbFilePath, ThumbDuration, Status_Seen, "", "", UploadTime);
                            }

                            storyIdList.add(storyIdList.size(), StoryId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Builds a where-clause from the ids. [12, 15] becomes "12, 15", then "id =
                    // 12, 15", then "id = 12 OR id =  15". The clause is also saved in device
                    // preferences under the offline story key.
                    String listId = ("id = " + String.valueOf(storyIdList).replace("[", "").replace("]", "")).replace(",", " OR id = ");
                    Util.DeviceEditor.putString(MyConfiguration.OFFLINE_STORY_CLAUSE, listId);
                    Util.DeviceEditor.commit();
                    List<StoryList> storyList = db.getAllStory(listId);

                    // Fills the arrays by index from the database rows, so rows are matched to
                    // slots only by their order. If the query returns fewer rows than collected
                    // ids, the lookup throws and the activity is not started.
                    for (int i = 0; i < storyIdList.size(); i++) {
                        statusStoriesResources[i] = storyList.get(i).getImage();
                        statusStoriesId[i] = String.valueOf(storyList.get(i).getId());
                        statusStoriesDurations[i] = Long.parseLong(storyList.get(i).getDuration());
                        statusStoriesSeenStatus[i] = String.valueOf(storyList.get(i).getSeen_status());
                        statusStoriesTimestamp[i] = String.valueOf(storyList.get(i).getTimestamp());
                    }

                    // The ring stays visible. AdapterPostionView carries the row position stored
                    // when the avatar was tapped.
                    storyProgressbarshow.setVisibility(View.VISIBLE);
                    Intent statusStoryIntent = new Intent(context, StatusStoriesActivity.class);
                    statusStoryIntent.putExtra("statusStoriesResources", statusStoriesResources);
                    statusStoryIntent.putExtra("statusStoriesDurations", statusStoriesDurations);
                    statusStoryIntent.putExtra("friend_user_id", userId);
                    statusStoryIntent.putExtra("friend_story", "friend_story");
                    statusStoryIntent.putExtra("FullName", userName);
                    statusStoryIntent.putExtra("ProfilePicture", ProfilePicture);
                    statusStoryIntent.putExtra("TimeElapsed", statusStoriesTimestamp);
                    statusStoryIntent.putExtra("story_Notify", "story_Notify");
                    statusStoryIntent.putExtra("Story_Id", statusStoriesId);
                    statusStoryIntent.putExtra("seenStatus", statusStoriesSeenStatus);
                    statusStoryIntent.putExtra("shareStatus", shareStoriesStatus);
                    statusStoryIntent.putExtra("saveStatus", saveStoriesStatus);
                    statusStoryIntent.putExtra("listUserIdSeen", seenArrayList);
                    statusStoryIntent.putExtra("listUserIdUnseen", unseenArrayList);
                    statusStoryIntent.putExtra(Constants.FLAG, "HomeAdapter");
                    statusStoryIntent.putExtra("AdapterPostion", AdapterPostionView);
                    context.startActivity(statusStoryIntent);


                    // Logs the story click with the viewer, the last story's seen status and both
                    // user-id lists.
                    HashMap<String, String> prodHash = new HashMap<>();
                    prodHash.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(HomeAdapter.context, "profile_user_name"));
                    prodHash.put(AgileConstants.PARAMS_FRIEND_STORY, "friend_story");
                    prodHash.put(AgileConstants.PARAMS_STATUS_SEEN, String.valueOf(Status_Seen));
                    prodHash.put(AgileConstants.PARAMS_LIST_USER_ID_SEEN, String.valueOf(seenArrayList));
                    prodHash.put(AgileConstants.PARAMS_LIST_USER_ID_UNSEEN, String.valueOf(unseenArrayList));
                    Util.AgileLog(prodHash, AgileConstants.EVENT_STORY_CLICK);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Remembers the tag for onFetchingFriendProfile and requests the profile that matches it.
         */
        @Override
        public void onHashTagClicked(String hashTag) {
            atTAgName = hashTag;
            friendsController.FriendProfileDataTAg(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), hashTag, "feed", postId);
        }

        /**
         * Opens the tagged user's profile, identified by the remembered tag name and this row's
         * post id.
         */
        public void onFetchingFriendProfile(JSONObject userData) {
            /*Jump To Friend Profile*/
            Fragment fragment = new FriendProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("FLAG_USER", "TAG_PEOPLE");
            bundle.putString("TAG_User_Name", atTAgName);
            bundle.putString("TAG_User_POST_ID", postId);
            fragment.setArguments(bundle);
            SwitchFragment(context, fragment);
        }

        public void onFetchProfileElse() {
        }

        /**
         * Opens the photo list for the tag, with an empty tag id, this row's current position and
         * the feed marker.
         */
        @Override
        public void onTagClicked(String hashTag) {
            Fragment fragment = new HashtagPhotosFragment();
            Bundle bundle = new Bundle();
            bundle.putString("HASH_TAG_Name", hashTag);
            bundle.putString("HASH_TAG_ID", "");
            bundle.putString("AdapterPostion", String.valueOf(getAdapterPosition()));
            bundle.putString("feed", "feed");
            fragment.setArguments(bundle);
            SwitchFragment(context, fragment);
        }
    }

    /**
     * Always inflates the post layout, whatever the view type. If inflation fails it returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_home_item2, parent, false);
            return new MyViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Callbacks the host implements for actions the adapter cannot finish itself, such as
     * refreshing after a block or opening comments.
     */
    public interface HomeAdapterListener {


        void onBlockUserData();

        void onCameraSelected();

        /**
         * position is the adapter position at the time of the click. totalComment is the count
         * string shown on the row.
         */
        void onCommentClick(String personName, String userName, String userId, String userPic, String
                postText, String timeText, String postId, int position, String totalComment);

        void onCommentSend(boolean status);

        void onStickerSelected(String PostId, String UserId, CommentController commentController, String gif);
    }

    /**
     * Sets up one video row. It wires this adapter as the buffering callback, then sets a prepared
     * handler for speed, countdown and mute, an error handler and a completion handler. Every
     * handler uses the shared static progress bar, not the one passed in.
     */
    private void customVideoSetup(final ProgressBar pbCustomVideoView, final UniversalVideoView mVideoView, String
            videoUrl, final Boolean videoVisible, final ImageView soundMuteImageView, final TextView videoDurationTextView, final String videoSpeed) {
        try {
            pbCustomVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(videoUrl);
            mVideoView.setVideoViewCallback(this);
            Log.d(TAG, "Video Url  =" + HomeFragment.videoVisible);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    HomeAdapter.pbCustomVideoView.setVisibility(View.VISIBLE);
                    float speed = 1f;
                    // Maps "slow" to 0.5x and "fast" to 1.5x. Null or any other value plays at
                    // 1.0x.
                    if (videoSpeed != null && videoSpeed.equalsIgnoreCase("slow"))
                        speed = 0.5f;
                    else if (videoSpeed != null && videoSpeed.equalsIgnoreCase("fast"))
                        speed = 1.5f;


                    // PlaybackParams exists from API 23, so older devices play at normal speed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        PlaybackParams myPlayBackParams = new PlaybackParams();
                        myPlayBackParams = myPlayBackParams.setSpeed(speed);
                        mediaPlayer.setPlaybackParams(myPlayBackParams);
                    }

                    long videoDurationLong = mVideoView.getDuration();

                    // Counts down the whole video length, ticking once per second. For a 12-second
                    // clip, the first tick comes right away.
                    timer = new CountDownTimer(videoDurationLong, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Whole seconds left, rounded down: 12,400 ms left gives 12, which is
                            // shown as "0:12".
                            String timeStamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                            // Applies the mute state stored in the tag again on each tick. The two
                            // checks cannot both match, because the first one leaves the tag value
                            // unchanged.
                            if ((int) soundMuteImageView.getTag() == R.drawable.ic_volume_off) {
                                mVideoView.muteVideo();
                                soundMuteImageView.setImageResource(R.drawable.ic_volume_off);
                                soundMuteImageView.setTag(R.drawable.ic_volume_off);
                            }
                            if ((int) soundMuteImageView.getTag() == R.drawable.ic_volume_on) {
                                mVideoView.unMuteVideo();
                                soundMuteImageView.setImageResource(R.drawable.ic_volume_on);
                                soundMuteImageView.setTag(R.drawable.ic_volume_on);
                            }
                            mVideoView.start();
                            videoDurationTextView.setVisibility(View.VISIBLE);
                            videoDurationTextView.setText(String.format("0:%s", timeStamp));
                            // Each tick queues a check four seconds later that hides the time
                            // label and cancels the shared timer, so the countdown shows for about
                            // four seconds. If the video is not playing at that point, it is
                            // started again.
                            videoDurationTextView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoDurationTextView.setVisibility(View.GONE);
                                    timer.cancel();
                                    if (mVideoView != null && mVideoView.isPlaying()) {
                                        if ((int) soundMuteImageView.getTag() == R.drawable.ic_volume_off) {
                                            mVideoView.muteVideo();
                                            soundMuteImageView.setImageResource(R.drawable.ic_volume_off);
                                            soundMuteImageView.setTag(R.drawable.ic_volume_off);
                                        }
                                        if ((int) soundMuteImageView.getTag() == R.drawable.ic_volume_on) {
                                            mVideoView.unMuteVideo();
                                            soundMuteImageView.setImageResource(R.drawable.ic_volume_on);
                                            soundMuteImageView.setTag(R.drawable.ic_volume_on);
                                        }
                                    } else {
                                        mVideoView.start();
                                    }
                                }
                            }, 4000);
                        }

                        @Override
                        public void onFinish() {
                            videoDurationTextView.setVisibility(View.GONE);
                            timer.cancel();
                        }
                    };

                    // Starts the countdown, rewinds to the beginning, then applies the mute state
                    // stored in the tag.
                    timer.start();
                    mVideoView.seekTo(0);
                    if ((int) soundMuteImageView.getTag() == R.drawable.ic_volume_off) {
                        mVideoView.muteVideo();
                        soundMuteImageView.setImageResource(R.drawable.ic_volume_off);
                        soundMuteImageView.setTag(R.drawable.ic_volume_off);
                    }
                    if ((int) soundMuteImageView.getTag() == R.drawable.ic_volume_on) {
                        mVideoView.unMuteVideo();
                        soundMuteImageView.setImageResource(R.drawable.ic_volume_on);
                        soundMuteImageView.setTag(R.drawable.ic_volume_on);
                    }
                }
            });
            // Returning true reports the error as handled after hiding the shared progress bar.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    HomeAdapter.pbCustomVideoView.setVisibility(View.GONE);
                    return true;
                }
            });

            // At the end the video rewinds. A visible video is stopped and prepared again for
            // another run, while a hidden one just pauses.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    HomeAdapter.pbCustomVideoView.setVisibility(View.GONE);
                    mVideoView.seekTo(0);
                    if (videoVisible) {
                        mp.stop();
                        mp.prepareAsync();
                    } else {
                        mVideoView.pause();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Options menu for your own post: delete, share, edit or cancel. It is static so other screens
     * can reuse it with their own controller, progress bar and source flag.
     */
    public static void myDialogMethod(final Context context, final String userId, final String postId,
                                      final FeedController feedController, final ProgressBar pbContainerHome, final String FLAG) {
        try {
            final CharSequence[] items = {Constants.DIALOG_DELETE_POST, Constants.SHARE, Constants.EDIT, Constants.CANCEL};

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            mBuilder.setCancelable(true);
            mBuilder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // Choices are matched by their label, not their index, so each branch follows
                    // its item even if the array order changes.
                    if (items[item].equals(Constants.DIALOG_DELETE_POST)) {
                        pbContainerHome.setVisibility(View.VISIBLE);
                        HashMap<String, String> prodHash = new HashMap<>();
                        prodHash.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                        prodHash.put(AgileConstants.PARAMS_DELETE_POST_ID, postId);
                        Util.AgileLog(prodHash, AgileConstants.EVENT_DELETE_POST);
                        prodHash.clear();
                        // The progress bar is passed along with the request, so the delete result
                        // can hide it.
                        feedController.deletePost(MyConfiguration.getPreferences(context, "profile_token"), userId, postId, FLAG, pbContainerHome);
                    } else if (items[item].equals(Constants.SHARE)) {
                        // Both ids are encrypted and hex-encoded before going into the share link.
                        // Any failure drops the share silently.
                        try {
                            MCrypt mCrypt = new MCrypt();
                            String encryptyUserId_value = mCrypt.bytesToHex(mCrypt.encrypt(userId));
                            String encryptyPostId_Cover_value = mCrypt.bytesToHex(mCrypt.encrypt(postId));

                            Log.d(TAG, "Encrypted Value =User Id =" + encryptyUserId_value + "\t  Post Id =" + encryptyPostId_Cover_value);

                            String url = "https://api.photofeed.example/link.php?post=" + encryptyPostId_Cover_value + "&&user=" + encryptyUserId_value;
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                            context.startActivity(Intent.createChooser(sharingIntent, "choose one"));
                        } catch (Exception e) {
                        }
                    } else if (items[item].equals(Constants.EDIT)) {
                        Fragment fragment = new ProfileEditPostFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("profile_user_id", userId);
                        bundle.putString("postId", postId);
                        fragment.setArguments(bundle);
                        SwitchFragment(context, fragment);
                    } else if (items[item].equals(Constants.CANCEL)) {
                        dialog.dismiss();
                    }
                }
            });
            AlertDialog dialog = mBuilder.create();
            dialog.setCancelable(true);
            // Uses the app theme style as the dialog's window animation.
            dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follower status "0" offers unfollow, report, share, block and cancel. Any other status
     * offers only report, block and cancel.
     */
    public static void friendDialogMethod(final Context context, final String userId, final String userName, final String postId,
                                          final FeedController feedController, final ProgressBar pbContainerHome, String FollowerStatus) {
        try {
            if (FollowerStatus.equalsIgnoreCase("0")) {
                final CharSequence[] items = {Constants.UNFOLLOW, Constants.REPORT, Constants.SHARE, Constants.BLOCK, Constants.CANCEL};
                final AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                mBuilder.setCancelable(true);
                mBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals(Constants.UNFOLLOW)) {
                            dialogUnFollow(context, userName, userId, feedController);
                        } else if (items[item].equals(Constants.REPORT)) {
                            showReportDialog(context, userId, userName, postId, feedController, pbContainerHome);
                        } else if (items[item].equals(Constants.SHARE)) {
                            try {
                                MCrypt mCrypt = new MCrypt();
                                String encryptyUserId_value = mCrypt.bytesToHex(mCrypt.encrypt(userId));
                                String encryptyPostId_Cover_value = mCrypt.bytesToHex(mCrypt.encrypt(postId));

                                Log.d(TAG, "Encrypted Value =User Id =" + encryptyUserId_value + "\t  Post Id =" + encryptyPostId_Cover_value);

                                String url = "https://api.photofeed.example/link.php?post=" + encryptyPostId_Cover_value + "&&user=" + encryptyUserId_value;
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                                context.startActivity(Intent.createChooser(sharingIntent, "choose one"));

                            } catch (Exception e) {
                            }
                        } else if (items[item].equals(Constants.BLOCK)) {
                            dialogBlock(context, userName, userId, feedController);
                        } else if (items[item].equals(Constants.CANCEL)) {
                            dialog.dismiss();
                        }
                    }
                });
                AlertDialog dialog = mBuilder.create();
                dialog.setCancelable(true);
                dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
                dialog.show();
            } else {
                final CharSequence[] items = {Constants.REPORT, Constants.BLOCK, Constants.CANCEL};
                final AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                mBuilder.setCancelable(true);
                mBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals(Constants.UNFOLLOW)) {
                            dialogUnFollow(context, userName, userId, feedController);
                        } else if (items[item].equals(Constants.REPORT)) {
                            showReportDialog(context, userId, userName, postId, feedController, pbContainerHome);
                        } else if (items[item].equals(Constants.BLOCK)) {
                            dialogBlock(context, userName, userId, feedController);
                        } else if (items[item].equals(Constants.CANCEL)) {
                            dialog.dismiss();
                        }
                    }
                });
                AlertDialog dialog = mBuilder.create();
                dialog.setCancelable(true);
                dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation with the user's name. Only "yes" sends the unfollow request and logs
     * it; cancel just closes the dialog.
     */
    public static void dialogUnFollow(final Context context, String usrName, final String userId, final FeedController feedController) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.confirm_unfollow))
                    .setMessage(context.getString(R.string.unfollow_confirm) + usrName + " ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()

                    {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            feedController.followUnFollowRequest(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), userId, "unfollowing_request", "feed", "follow_request");
                            HashMap<String, String> prodHash = new HashMap<>();
                            prodHash.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                            prodHash.put(AgileConstants.PARAMS_CONSTANT_FLAG, "feed");
                            prodHash.put(AgileConstants.PARAMS_FRIEND_USERID, userId);
                            prodHash.put(AgileConstants.PARAMS_UNFOLLOW_REQUEST, "unfollowing_request");
                            Util.AgileLog(prodHash, AgileConstants.EVENT_UNFOLLOW_REQUEST);
                            prodHash.clear();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setIcon(R.drawable.ic_delete_black)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the report dialog. Its submit button stays disabled until a reason is typed, and
     * submitting sends the report and logs the reason.
     */
    public static void showReportDialog(final Context context, final String userId, final String userName,
                                        final String postId, final FeedController feedController, final ProgressBar pbContainerHome) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.container_report, null);
            builder.setView(dialogView);
            // Stored in the static field, replacing any earlier report dialog, so the report
            // callbacks act on this one.
            submitReportDialog = builder.create();

            pbReport = dialogView.findViewById(R.id.pb_report);

            final EditText reportTextEditText = dialogView.findViewById(R.id.et_report_text);
            ImageButton reportCancelImageButton = dialogView.findViewById(R.id.btn_report_cancel);
            reportSubmitButton = dialogView.findViewById(R.id.btn_report_submit);
            // Submit starts disabled until the text contains a non-blank character.
            reportSubmitButton.setEnabled(false);

            reportTextEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (charSequence.length() > 0) {
                        if (!reportTextEditText.getText().toString().trim().isEmpty()) {
                            // While a draft exists, the back button and outside taps do not close
                            // the dialog. Clearing the text makes it cancelable again and greys
                            // the button.
                            submitReportDialog.setCancelable(false);
                            reportSubmitButton.setEnabled(true);
                            reportSubmitButton.setTextColor(context.getResources().getColor(R.color.white));
                        }
                    } else {
                        submitReportDialog.setCancelable(true);
                        reportSubmitButton.setEnabled(false);
                        reportSubmitButton.setTextColor(context.getResources().getColor(R.color.half_black));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            reportSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "Log report  =");
                    // The field is locked and the keyboard hidden before the request. The submit
                    // button stays hidden until the failure callback shows it again.
                    reportTextEditText.setFocusable(false);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reportTextEditText.getWindowToken(), 0);
                    pbReport.setVisibility(View.VISIBLE);
                    feedController.submitReport(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"),
                            MyConfiguration.getPreferences(context, "profile_user_name"), postId, userId, userName,
                            reportTextEditText.getText().toString());
                    reportSubmitButton.setVisibility(View.GONE);
                    HashMap<String, String> prodHash = new HashMap<>();
                    prodHash.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                    prodHash.put(AgileConstants.PARAMS_POSTID, postId);
                    prodHash.put(AgileConstants.PARAMS_REPORT, reportTextEditText.getText().toString());
                    Util.AgileLog(prodHash, AgileConstants.EVENT_REPORT);
                    prodHash.clear();
                }
            });

            reportCancelImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitReportDialog.dismiss();
                }
            });
            submitReportDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation with the user's name. Only "yes" sends the block request with value
     * "1".
     */
    public static void dialogBlock(final Context context, String usrName, final String userId, final FeedController feedController) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.confirm_block))
                    .setMessage(context.getString(R.string.block_confirm) + usrName + " ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()

                    {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            feedController.userBlock(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), userId, "1");
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setIcon(R.drawable.ic_block_red)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the main frame with the fragment and adds it to the back stack, so Back returns to
     * the previous screen. The context must be a FragmentActivity. A fragment not yet added has a
     * null tag, so both the tag and the back-stack name are null here.
     */
    static void SwitchFragment(Context context, Fragment fragment) {
        try {
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, fragment, fragment.getTag());
            transaction.addToBackStack(fragment.getTag());
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the page dots from scratch: one bullet per image, all in the dim colour, with the
     * current page in white. For three images and page 1, the second dot is white.
     */
    private void addBottomDots(int currentPage, ArrayList<String> imageArrayList, LinearLayout dotsLayout) {
        try {
            TextView[] dots = new TextView[imageArrayList.size()];

            int[] colorsActive = context.getResources().getIntArray(R.array.array_dot_active);
            int[] colorsInactive = context.getResources().getIntArray(R.array.array_dot_inactive);

            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(28);
                dots[i].setTextColor(context.getResources().getColor(R.color.half_black2));
                dotsLayout.addView(dots[i]);
            }
            // highlight the dot of the current page
            if (dots.length > 0) {
                dots[currentPage].setTextColor(context.getResources().getColor(R.color.white));
            }
            dots[currentPage].setText(Html.fromHtml("&#8226;"));
            dots[currentPage].setTextSize(28);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
