/*
 * Runs the home feed: a vertical post list that snaps one post per fling, loads further pages from
 * FeedController while scrolling, and flags the most visible post for video playback. Requests go
 * out through the controllers built in onCreateView. Their results come back through the public
 * callbacks near the end (onFetchFeedData, onFetchElse, onFetchComplete, onSuggestedProgress,
 * getStoryList). With no posts, a welcome layout with stories and friend suggestions replaces the
 * list. Paging state (currentPage, loadThreshold, isLoading, isFirstPage) is shared by onResume,
 * onRefresh, the scroll listeners and those callbacks, and the static PostsList outlives any one
 * instance.
 */
package com.velvoro.life.selfielife.feed.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryActivity;
import com.velvoro.life.selfielife.AddContent.view.CameraMainActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.ReferralSystem.view.ReferralFragment;
import com.velvoro.life.selfielife.Search.RankedPosts.view.SearchFragment;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout.RecyclerRefreshLayout;
import com.velvoro.life.selfielife.Utils.DoubleClickListner;
import com.velvoro.life.selfielife.Utils.TutoshowCaseview.TutoShowcase;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.Utils.showcaseView.GuideView;
import com.velvoro.life.selfielife.Utils.showcaseView.config.DismissType;
import com.velvoro.life.selfielife.Utils.showcaseView.listener.GuideListener;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.comment.controller.CommentController;
import com.velvoro.life.selfielife.feed.comment.view.CommentFragment;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.model.HomeDataHolder;
import com.velvoro.life.selfielife.feed.model.HomeHeaderDataHolder;
import com.velvoro.life.selfielife.feed.suggestedFriend.view.suggestedFriendAdapter;
import com.velvoro.life.selfielife.notification.controller.NotificationController;
import com.velvoro.life.selfielife.notification.view.NotificationFragment;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.discoverPeople.controller.DiscoverPeopleController;
import com.velvoro.life.selfielife.profile.discoverPeople.model.ProfileSuggestedFriendDataHolder;
import com.velvoro.life.selfielife.profile.profilePicture.view.CameraActivity;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.story.Stickers.model.StickerModel;
import com.velvoro.life.selfielife.story.Stickers.view.StickerAdapter;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.MainFilterActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as listener for its own adapters, for view clicks and for pull-to-refresh, so every
 * overridden callback below runs on this fragment: comment, sticker, story camera, story change,
 * block and refresh events.
 */
public class HomeFragment extends Fragment implements HomeAdapter.HomeAdapterListener, View.OnClickListener,
        RecyclerRefreshLayout.OnRefreshListener, HomeHeaderAdapter.ContactsAdapterListener1 {

    private static final String TAG = "HomeFragment";

    // Views
    GifImageView referralCoin;
    ImageView notificationCountBackImageView;
    ImageView selfieImageView;
    ImageButton iBtnChat;
    ImageButton iBtnCamera;
    ImageView navHomeImageView;
    ImageView navSearchImageView;
    ImageView navAddImageView;
    ImageView navNotificationImageView;
    ImageView navProfileImageView;
    private GuideView.Builder builder;
    /**
     * Names of the two preference files that record whether each guide overlay has been finished.
     * The code also uses these file-name strings as the keys inside each file. A stored "true"
     * means that guide is done, and an empty value means it is still due.
     */
    public static final String last_screen_onMyPREFERENCES2 = "last_screen_onmyprefs2";
    public static final String last_screen_onMyPREFERENCES = "last_screen_onmyprefs";
    public static final String last_screen_onvalue = "lastkey";
    public static final String last_screen_onvalue2 = "lastkey2";
    SharedPreferences last_screen_onsharedpreferences;
    SharedPreferences.Editor last_screen_oneditor1;
    SharedPreferences.Editor last_screen_oneditor2;
    SharedPreferences last_screen_onsharedpreferences2;
    //Custom Gallery switch
    LinearLayout customGallery;
    GridView stickersGrid;
    private GuideView mGuideView;
    /**
     * These view references are static, so every instance shares them. Each onCreateView reassigns
     * them, so they point at the views of the most recently created view hierarchy.
     */
    static RecyclerView mRecyclerView;
    static RecyclerView headerRecyclerView;
    static RecyclerView friendListRecyclerView;
    static ProgressBar pbHome;
    static ProgressBar pbBottomHome;
    LinearLayout homeFragmentToolbar;
    private RecyclerRefreshLayout mSwipeRefreshLayout;
    private LinearLayout welcomeLayout;
    TextView appNameTextView;
    public static LinearLayout selectSticker;

    /**
     * Static. homeFeedSetup replaces it on every onCreateView, and onRefresh, onBlockUserData and
     * onResume re-attach it to mRecyclerView after emptying PostsList.
     */
    public static HomeAdapter mAdapter;
    private FeedController controller;
    private suggestedFriendAdapter friendAdapter;
    StickerAdapter stickerAdapter;
    HomeHeaderAdapter storyAdapter;
    CommentController commentController;
    DiscoverPeopleController discoverPeopleController;
    NotificationController notificationController;
    static FriendsController friendsController;
    /**
     * Host activity callbacks. onAttach sets this only when the host implements
     * HomeFragmentListener; otherwise it stays null.
     */
    HomeFragmentListener homeFragmentListener;

    /**
     * Request codes for the photo flow that launch starts. The camera result is forwarded to the
     * filter screen, and the filter result to the post screen; see onActivityResult.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_FILTER = 3;

    /**
     * Upper bound for reporting post views. It starts at 10, and a settled scroll reports a view
     * only when the first visible position is below it. Each time the post being checked belongs
     * to the current user, the bound grows by one instead.
     */
    int postViewPosition = 10;
    /**
     * The first visible position, recorded each time scrolling settles.
     */
    static int videoposition;
    private List<HomeHeaderDataHolder> storyList = new ArrayList<>();
    /**
     * Feed posts handed to the adapter. Because the list is static, its contents survive fragment
     * recreation until onRefresh, onBlockUserData or a first-page load in onResume empties it.
     */
    public static List<HomeDataHolder> PostsList = new ArrayList<>();
    private List<ProfileSuggestedFriendDataHolder> suggestedFriendList = new ArrayList<>();
    /**
     * Updated on every onScrolled callback and read by the feed paging check.
     */
    static int firstVisibleItemPosition;
    /**
     * Next page number for suggested friends. getSuggestedFriendData sends it and then increments
     * it, so the first request asks for 1 and the next for 2.
     */
    private int requestFriendSuggestedCount = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Set while a feed page or a friend page is in flight. One flag serves both lists.
     * onFetchFeedData, onSuggestedProgress and onRefresh clear it.
     */
    private boolean isLoading = false;
    /**
     * True until the first feed response arrives; onCreate and onRefresh set it, and onPause and
     * onFetchFeedData clear it. While it is true, onResume (when no friend adapter exists) loads
     * page 1, and onFetchFeedData chains a request for the next page.
     */
    private boolean isFirstPage;
    /**
     * Page number for the next feed request. Each getFeedData call sends it and then increments
     * it, so after a fresh request for page 1 it holds 2.
     */
    private int currentPage = 1;
    /**
     * The first visible position that triggers the next feed page. It moves 5 further each time a
     * page is requested and resets to 4 in onRefresh.
     */
    int loadThreshold = 4;

    private static final String PATH = "font/billabong.ttf";
    TextView notificationCountTextView;
    private List<StickerModel> listModel = new ArrayList<>();
    /**
     * True when a post was marked visible on the latest settled scroll, false otherwise.
     */
    static boolean videoVisible = false;
    /**
     * Armed by a double tap on the app name. The next scroll that settles at position 0 performs
     * the refresh and clears it.
     */
    boolean firstValue = false;

    /**
     * Scratch map for analytics events. The camera icon and add-button paths fill it, send it with
     * Util.AgileLog, then clear it.
     */
    HashMap<String, String> prodHashMap;

    @Override
    public void onAttach(Context context) {
        try {
            super.onAttach(context);

            // Only a host that implements the interface is stored. Any other host leaves
            // homeFragmentListener null.
            if (context instanceof HomeFragmentListener) {
                homeFragmentListener = (HomeFragmentListener) context;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Log.d(TAG, getResources().getString(R.string.onCreateIn));
            // Marks the coming onResume as a first load, which empties the feed and fetches page
            // 1.
            isFirstPage = true;

            setHasOptionsMenu(true);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));

        View view = null;

        try {
            //initialize the view
            view = inflater.inflate(R.layout.fragment_home, container, false);
            prodHashMap = new HashMap<>();
            controller = new FeedController(this);
            commentController = new CommentController(this);
            discoverPeopleController = new DiscoverPeopleController(this);
            notificationController = new NotificationController(HomeFragment.this);


            // Two separate preference files, one per guide overlay. The editors are kept in fields
            // so the dismiss callbacks can commit the done flag later.
            last_screen_onsharedpreferences = getContext().getSharedPreferences(last_screen_onMyPREFERENCES, Context.MODE_PRIVATE);
            last_screen_oneditor1 = last_screen_onsharedpreferences.edit();
            last_screen_onsharedpreferences2 = getContext().getSharedPreferences(last_screen_onMyPREFERENCES2, Context.MODE_PRIVATE);
            last_screen_oneditor2 = last_screen_onsharedpreferences2.edit();

            // Notification count
            notificationController.getNotificationCount(MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"));


            //initialize views
            homeFragmentToolbar = view.findViewById(R.id.home_toolbar);
            notificationCountTextView = view.findViewById(R.id.count_text);
            notificationCountBackImageView = view.findViewById(R.id.image_background);

            // chat icon
            iBtnChat = homeFragmentToolbar.findViewById(R.id.iBtnChat);
            iBtnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View views) {

                    try {
                        // Hands the chat tap to the host activity, with a string resource as the
                        // argument.
                        homeFragmentListener.chatItemClick(getResources()
                                .getString(R.string.Hello_chat));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });


            // camera icon
            iBtnCamera = homeFragmentToolbar.findViewById(R.id.iBtnCamera);
            iBtnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera action and its analytics event run only when
                    // Util.checkAndRequestPermissions reports the permissions as granted.
                    if (Util.checkAndRequestPermissions(getContext())) {
                        homeFragmentListener.cameraItemClick();
                        prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                        prodHashMap.put(AgileConstants.PARAMS_STORY_CAMERA_CLICK, AgileConstants.STORY_CAMERA_ICON);
                        prodHashMap.put(AgileConstants.PARAMS_CONSTANT_FLAG, "feed");
                        Util.AgileLog(prodHashMap, AgileConstants.EVENT_STORY_CLICK);
                        // Cleared after each send, so the next event starts from an empty map.
                        prodHashMap.clear();
                    }
                }
            });


            // Layout
            welcomeLayout = view.findViewById(R.id.welcome_layout);

            // Swipe refresh
            mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
            appNameTextView = view.findViewById(R.id.appName);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            // Loads the custom font from the asset at PATH for the app title.
            Typeface face = Typeface.createFromAsset(getResources().getAssets(), PATH);
            appNameTextView.setTypeface(face);
            // Progress
            pbHome = view.findViewById(R.id.pb_home_fragment);
            pbBottomHome = view.findViewById(R.id.pb_bottom_home);
            selfieImageView = view.findViewById(R.id.iv_selfie);

            selfieImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentCamera cameraFragment = new FragmentCamera();
                    Bundle parameters = new Bundle();
                    parameters.putString("CameraFragment", "phtoto_camera_new");
                    cameraFragment.setArguments(parameters);
                    // Opens the camera fragment through the host activity, with an argument naming
                    // the camera mode.
                    switchFragment(cameraFragment);
                }
            });

            //RecyclerView
            mRecyclerView = view.findViewById(R.id.rv_home_list);
            mRecyclerView.setHasFixedSize(true);

            // Stories RecyclerView
            headerRecyclerView = view.findViewById(R.id.header_recyclerview);
            headerRecyclerView.setHasFixedSize(true);

            // suggested friend RecyclerView
            friendListRecyclerView = view.findViewById(R.id.rv_friend_list);
            friendListRecyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);

            // snap one post at a time
            PagerSnapHelper helper = new PagerSnapHelper() {
                // Moves exactly one item per fling, whatever its speed. From the item nearest the
                // center, a negative velocity goes back one, and any other velocity, zero
                // included, goes forward one. The result is clamped to the list bounds. With 3
                // items, a forward fling from position 2 gives 3, clamped to 2, and a backward
                // fling from 0 gives -1, clamped to 0. With no snap view there is no target.
                @Override
                public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                    View centerView = findSnapView(layoutManager);
                    if (centerView == null)
                        return RecyclerView.NO_POSITION;

                    int position = layoutManager.getPosition(centerView);
                    int targetPosition = -1;
                    // A vertical LinearLayoutManager cannot scroll horizontally, so for
                    // mRecyclerView only the vertical branch below sets the target.
                    if (layoutManager.canScrollHorizontally()) {
                        if (velocityX < 0) {
                            targetPosition = position - 1;
                        } else {
                            targetPosition = position + 1;
                        }
                    }

                    if (layoutManager.canScrollVertically()) {
                        if (velocityY < 0) {
                            targetPosition = position - 1;
                        } else {
                            targetPosition = position + 1;
                        }
                    }

                    final int firstItem = 0;
                    final int lastItem = layoutManager.getItemCount() - 1;
                    targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                    return targetPosition;
                }
            };
            helper.attachToRecyclerView(mRecyclerView);

            // LayoutManager
            friendListRecyclerView.setLayoutManager(new LinearLayoutManager(
                    getActivity(), LinearLayoutManager.HORIZONTAL, false));


            // Header View
            headerRecyclerView.setLayoutManager(new LinearLayoutManager(
                    getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // Copies the token and user id from MyConfiguration into Util.DeviceEditor's
            // preferences and commits them synchronously.
            Util.DeviceEditor.putString("profile_token", MyConfiguration.getPreferences(getContext(), "profile_token"));
            Util.DeviceEditor.putString("profile_user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            Util.DeviceEditor.commit();

            Log.d(TAG, "user id  =" + MyConfiguration.getPreferences(getContext(), "profile_user_id"));

            // setup home fragment
            homeFeedSetup();

            // setup navigation bar
            navigationSetup(view);


            mSwipeRefreshLayout.setOnRefreshListener(this);

            // Posted, so the bottom progress bar is hidden once the refresh layout is attached to
            // the window rather than during view creation.
            mSwipeRefreshLayout.post(new Runnable() {
                                         @Override
                                         public void run() {
                                             pbBottomHome.setVisibility(View.GONE);

                                         }
                                     }
            );


            //double tap to refresh
            appNameTextView.setOnClickListener(new DoubleClickListner(new DoubleClickListner
                    .DoubleClickListener() {
                @Override
                public void onDoubleClick(View v) {
                    // Scrolls to the top. The refresh itself happens in onScrollStateChanged, once
                    // the scroll settles at position 0 with this flag set.
                    firstValue = true;
                    mRecyclerView.smoothScrollToPosition(0);

                }
            }));

                // onStickerSelected uses both of these later to fill and show the sticker panel.
                stickersGrid = view.findViewById(R.id.sticker_grid);
                selectSticker = view.findViewById(R.id.select_sticker);

                // The add-post guide is shown only while its preference value is empty. It targets
                // navAddImageView, so navigationSetup must already have run at this point.
                if (last_screen_onsharedpreferences.getString(last_screen_onMyPREFERENCES, "").isEmpty()) {
                    builder = new GuideView.Builder(getContext())
                            .setContentText("Click here to upload your post")
                            .setGravity(com.velvoro.life.selfielife.Utils.showcaseView.config.Gravity.center)
                            .setDismissType(DismissType.anywhere)
                            .setTargetView(navAddImageView)
                            .setGuideListener(new GuideListener() {
                                @Override
                                public void onDismiss(View view) {
                                    // Dismissing anywhere except the add button rebuilds and shows
                                    // the same guide again. Tapping the add button moves on to the
                                    // swipe tutorial, and only that tutorial's dismissal stores
                                    // "true".
                                    if (view.getId() != R.id.nav_frag_addMain) {
                                        mGuideView = builder.build();
                                        mGuideView.show();
                                    } else {
                                        TutoShowcase.from(getActivity()).setListener(new TutoShowcase.Listener() {
                                            @Override
                                            public void onDismissed() {
                                                // commit writes synchronously, so the done flag is
                                                // on disk before the callback returns.
                                                last_screen_oneditor1.putString(last_screen_onMyPREFERENCES, "true");
                                                last_screen_oneditor1.commit();
                                            }
                                        })
                                                .setContentView(com.velvoro.life.selfielife.R.layout.tuto_showcase_tuto_sample)
                                                .setFitsSystemWindows(true)
                                                .on(com.velvoro.life.selfielife.R.id.swipable)
                                                .displaySwipableLeft()
                                                .delayed(399)
                                                .animated(true)
                                                .show();
                                    }
                                }
                            });
                    // Shown right away during view creation, whenever the flag above was still
                    // unset.
                    mGuideView = builder.build();
                    mGuideView.show();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }


            return view;
        }


        /**
         * Wires every bottom-bar item, the custom gallery entry and the animated referral coin to
         * onClick.
         */
        private void navigationSetup (View view){
            try {

                navHomeImageView = view.findViewById(R.id.nav_frag_homeMain);
                navSearchImageView = view.findViewById(R.id.nav_frag_searchMain);
                navAddImageView = view.findViewById(R.id.nav_frag_addMain);
                customGallery = view.findViewById(R.id.custom_Gallery);
                navNotificationImageView = view.findViewById(R.id.nav_frag_notificationMain);

                referralCoin = view.findViewById(R.id.referral_coin);
                // A missing or unreadable GIF only leaves the coin without its animation; the
                // click listener is still set below.
                try {
                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.ic_gif_icon);
                    referralCoin.setImageDrawable(gifDrawable);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                navProfileImageView = view.findViewById(R.id.nav_frag_profileMain);

                navHomeImageView.setOnClickListener(this);
                navSearchImageView.setOnClickListener(this);
                navAddImageView.setOnClickListener(this);
                customGallery.setOnClickListener(this);
                navNotificationImageView.setOnClickListener(this);
                referralCoin.setOnClickListener(this);
                navProfileImageView.setOnClickListener(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * Callback for the count requests made in onCreateView and onRefresh.
         * Util.updateNotificationCount renders the number into the badge text and background
         * views.
         */
        public void gettingNotificationCount ( int notificationCount){
            try {
                Util.updateNotificationCount(getContext(), notificationCount, notificationCountTextView, notificationCountBackImageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Detaching and reattaching in one transaction rebuilds this fragment's view. onCreateView
         * runs again and creates new controllers, a new adapter and new listeners over the same
         * static PostsList.
         */
        public void recreateFragment () {

            try {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.detach(HomeFragment.this).attach(HomeFragment.this).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Connects the feed adapter and adds the scroll listener that handles paging, post-view
         * reporting, video visibility, the second guide and the double-tap refresh.
         */
        private void homeFeedSetup () {

            try {
                //setup and connect adapter
                mAdapter = new HomeAdapter(getContext(), PostsList, this, this);

                mRecyclerView.setAdapter(mAdapter);

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        // onScrolled runs on every scroll step, so the checks below repeat many
                        // times within one gesture.
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        Log.d(TAG, "Positions Home :" + (firstVisibleItemPosition + visibleItemCount) +
                                "\n" + firstVisibleItemPosition + "\n" + totalItemCount);


                        // Fires when exactly one child is visible and it sits at position 0. If
                        // the first post belongs to another user, it is reported as viewed; if it
                        // is the user's own post, postViewPosition grows by one instead.
                        if (visibleItemCount + firstVisibleItemPosition == 1) {
                            if (!PostsList.get(0).getUserID().equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                                controller.postView(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                                        PostsList.get(0).getPostID(), PostsList.get(0).getUserID());
                            } else {
                                postViewPosition++;
                            }
                        }

                        // Paging trigger. With loadThreshold at 4, reaching first visible position
                        // 4 requests page currentPage and moves the threshold to 9. Further
                        // requests are blocked until onFetchFeedData clears isLoading.
                        if (!isLoading && firstVisibleItemPosition >= loadThreshold) {
                            isLoading = true;
                            loadThreshold = loadThreshold + 5;
                            Log.d(TAG, "On Scroll Feed Data On Position: " + loadThreshold + "\t" + currentPage);
                            pbBottomHome.setVisibility(View.VISIBLE);
                            controller.getFeedData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), String.valueOf(currentPage));
                            // Incremented right after the request, so the next trigger asks for
                            // the following page even before this one returns.
                            currentPage++;
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView view, int scrollState) {
                        super.onScrollStateChanged(view, scrollState);

                        // Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE, so the work below runs
                        // once each time scrolling settles.
                        if (scrollState == 0) {
                            final int position = layoutManager.findFirstVisibleItemPosition();
                            videoposition = position;

                            Log.d(TAG, "position value   =" + position);


                            // When the settled position is below postViewPosition, the view of the
                            // PostsList entry at that same index is reported if the post belongs
                            // to someone else. Settling on the user's own post extends the bound
                            // by one instead.
                            if (position < postViewPosition) {
                                Log.d(TAG, "Loop Running   =" + postViewPosition);
                                if (!PostsList.get(position).getUserID().equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                                    controller.postView(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                                            PostsList.get(position).getPostID(), PostsList.get(position).getUserID());
                                } else {
                                    postViewPosition++;
                                }
                            }

                            int startingPosition = position;
                            int endingPosition = layoutManager.findLastVisibleItemPosition();


                            // The list's visible area in global coordinates, used as the frame for
                            // each item's visible share below.
                            Rect recyclerViewVisibleRect = new Rect();
                            view.getGlobalVisibleRect(recyclerViewVisibleRect);

                            List<Integer> percents = new ArrayList<Integer>();
                            percents.clear();
                            List<Integer> positions = new ArrayList<Integer>();
                            positions.clear();

                            // visible share (in percent) of each item on screen
                            int percent = 0;
                            // Computes, for each visible item, the percentage of its height that
                            // is on screen, measured from whichever edge of the list clips it.
                            // Example: the list's visible bottom is 1100, and an item of height
                            // 1000 has its visible top at 900 and reaches that edge, giving 100 *
                            // 200 / 1000 = 20. An item whose visible bottom is 400, with the
                            // list's top at 100, gives 100 * 300 / 1000 = 30. Integer division
                            // truncates, and values above 100 are capped.
                            for (int i = startingPosition; i <= endingPosition; i++) {
                                Rect itemRect = new Rect();
                                View childView = layoutManager.findViewByPosition(i);
                                childView.getGlobalVisibleRect(itemRect);
                                if (itemRect.bottom >= recyclerViewVisibleRect.bottom) {
                                    int visibleHeightFromTop = recyclerViewVisibleRect.bottom - itemRect.top;
                                    percent = (int) (100 * visibleHeightFromTop / layoutManager.findViewByPosition(i).getHeight());
                                } else {
                                    int visibleHeightFromBottom = itemRect.bottom - recyclerViewVisibleRect.top;
                                    percent = (int) (100 * visibleHeightFromBottom / layoutManager.findViewByPosition(i).getHeight());
                                }
                                if (percent > 100) {
                                    percent = 100;
                                }

                                percents.add(percent);
                                positions.add(i);

                            }

                            // Index into positions and percents of the largest share. The
                            // comparison is strict, so on a tie the earliest, topmost item wins;
                            // percents [30, 70, 70] picks index 1.
                            int maxPosition = 0;

                            for (int i = 0; i < positions.size(); i++) {

                                if (percents.get(i) > percents.get(maxPosition)) {
                                    maxPosition = i;
                                }

                            }

                            // setting video status for player
                            // playing home video
                            for (int i = 0; i < PostsList.size(); i++) {
                                // Every post is first marked not visible, so after this pass at
                                // most one post is marked visible.
                                videoVisible = false;
                                PostsList.get(i).setVisible(false);
                            }

                            // The winning adapter position p marks PostsList entry p - 1. When the
                            // winner is position 0, no post is marked and videoVisible stays
                            // false.
                            if (positions.get(maxPosition) > 0) {

                                videoVisible = true;
                                PostsList.get(positions.get(maxPosition)-1).setVisible(true);
                            }

                            // The double-tap guide appears when scrolling settles at position 3,
                            // and only while its preference value is empty.
                            if (position == 3) {
                                if (last_screen_onsharedpreferences2.getString(last_screen_onMyPREFERENCES2, "").isEmpty()) {
                                    builder = new GuideView.Builder(getContext())
                                            .setContentText("Double tap to refresh the page.")
                                            .setGravity(com.velvoro.life.selfielife.Utils.showcaseView.config.Gravity.center)
                                            .setDismissType(DismissType.targetView)
                                            .setTargetView(appNameTextView)
                                            .setGuideListener(new GuideListener() {
                                                @Override
                                                public void onDismiss(View view) {
                                                    // Only a dismissal on the app name itself stores the
                                                    // done flag. A dismissal anywhere else shows the
                                                    // guide again.
                                                    if (view.getId() != R.id.appName) {
                                                        mGuideView = builder.build();
                                                        mGuideView.show();
                                                    } else {
                                                        last_screen_oneditor2.putString(last_screen_onMyPREFERENCES2, "true");
                                                        last_screen_oneditor2.commit();
                                                    }
                                                }
                                            });
                                    mGuideView = builder.build();
                                    mGuideView.show();
                                }
                            }

                            // Completes a double-tap refresh. The flag is cleared before
                            // onRefresh, so a later settle at position 0 does not refresh again.
                            if (firstValue == true) {
                                if (position == 0) {
                                    firstValue = false;
                                    onRefresh();
                                }
                            }

                        }
                    }

                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Called only from onFetchElse, when the feed is empty. It requests the first page of
         * suggestions, attaches the adapter, and loads the next page whenever the last item comes
         * into view.
         */
        private void friendListSetup () {
            try {


                getSuggestedFriendData();
                friendAdapter = new suggestedFriendAdapter(getContext(), suggestedFriendList);
                friendListRecyclerView.setAdapter(friendAdapter);

                friendListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        LinearLayoutManager friendLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int visibleItemCount = friendLayoutManager.getChildCount();
                        int totalItemCount = friendLayoutManager.getItemCount();
                        int firstVisibleItemPosition = friendLayoutManager.findFirstVisibleItemPosition();

                        // Shares isLoading with the feed pager. It loads when the visible range
                        // reaches the end: 3 visible items starting at 7 out of 10 gives 3 + 7 >=
                        // 10. The >= 0 check skips the -1 that RecyclerView returns when nothing
                        // is laid out.
                        if (!isLoading) {
                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                    && firstVisibleItemPosition >= 0) {
                                isLoading = true;
                                getSuggestedFriendData();

                            }
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Requests the story list, empties the static seen and unseen lists in HomeHeaderAdapter,
         * and attaches a fresh header adapter over storyList. The stories arrive later in
         * getStoryList.
         */
        private void storySetUp () {
            try {
                //getting user image path

                controller.getStoryList(MyConfiguration.getPreferences(getActivity(), "profile_token"), MyConfiguration.getPreferences(getActivity(), "profile_user_id"), "homeFragment");
                HomeHeaderAdapter.seenArrayList.clear();
                HomeHeaderAdapter.unseenArrayList.clear();

                storyAdapter = new HomeHeaderAdapter(getActivity(), storyList, this);

                headerRecyclerView.setAdapter(storyAdapter);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Sends requestFriendSuggestedCount as the page number, then increments it.
         * onSuggestedProgress appends whatever list it later receives.
         */
        private void getSuggestedFriendData () {
            try {
                discoverPeopleController
                        .getSuggestedList(MyConfiguration.getPreferences(getContext(), "profile_token"),
                                MyConfiguration
                                        .getPreferences(getContext(), "profile_user_id"),
                                MyConfiguration
                                        .getPreferences(getContext(), "profile_user_name"),
                                requestFriendSuggestedCount, "homeFragment");
                requestFriendSuggestedCount++;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * On comment icon click listener
         **/

        @Override
        public void onCommentClick (String fullName, String userName, String
        userID,String profilePicture, String postText, String timeElapsed, String postId,int adapterPosition, String
                                            totalComment) {
            // Opens CommentFragment as a dialog, passing the post's details as arguments, with
            // comment_flag set to a fixed "1".
            try {
                DialogFragment mainFragment;
                mainFragment = new CommentFragment();
                Bundle args = new Bundle();
                args.putString("FullName", fullName);
                args.putString("UserName", userName);
                args.putString("profile_user_id", userID);
                args.putString("ProfilePicture", profilePicture);
                args.putString("PostText", postText);
                args.putString("TimeElapsed", timeElapsed);
                args.putString("postId", postId);
                args.putInt("Adapter_Position", adapterPosition);
                args.putString("TotalComment", totalComment);
                args.putString("comment_flag", "1");
                mainFragment.setArguments(args);
                mainFragment.show(getActivity().getSupportFragmentManager(),
                        "fragment profile");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * On Post Send Listener
         **/
        @Override
        public void onCommentSend ( boolean isSend){
            // Only a successful send hides the keyboard.
            if (isSend) {
                try {
                    //close keyboard after send message
                    closeKeyboard();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


        /**
         * On Click Listener View
         **/
        @Override
        public void onClick (View event){
            try {
                // Handles the views registered in navigationSetup. The home item does nothing.
                switch (event.getId()) {

                    case R.id.custom_Gallery:
                        // The gallery opens only when Util.checkAndRequestRecordPermission reports
                        // the permission as granted.
                        if (Util.checkAndRequestRecordPermission(getContext())) {
                            Log.d(TAG, "Gallery perfom ");
                            Intent galleryIntent = new Intent(getContext(),GalleryActivity.class);
                            galleryIntent.putExtra("CameraFragment", "PhotoCamera");
                            startActivity(galleryIntent);
                        }
                        break;

                    case R.id.nav_frag_homeMain:
                        break;

                    case R.id.nav_frag_searchMain:
                        switchFragment(new SearchFragment());
                        break;

                    // Logs the navigation event and clears the map, then starts CameraMainActivity
                    // directly instead of swapping fragments.
                    case R.id.nav_frag_addMain:
                        prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                        prodHashMap.put("CLICK_EVENT", CameraMainActivity.class.getSimpleName());
                        Util.AgileLog(prodHashMap, "event_navigation_home");
                        prodHashMap.clear();
                        Intent intentCamera = new Intent(getContext(), CameraMainActivity.class);
                        startActivity(intentCamera);
                        break;

                    case R.id.nav_frag_notificationMain:
                        switchFragment(new NotificationFragment());
                        break;

                    case R.id.referral_coin:

                        switchFragment(new ReferralFragment());

                        break;

                    case R.id.nav_frag_profileMain:
                        switchFragment(new ProfileFragment());
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Add Story Now
         **/
        @Override
        public void onCameraSelected () {
            // Story camera taps go to the host activity, like the toolbar camera icon but without
            // its permission check or analytics.
            try {
                homeFragmentListener.cameraItemClick();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * On refresh data
         **/

        @Override
        public void storyChange () {
            // Same steps as storySetUp: re-requests stories, empties the seen and unseen lists,
            // and attaches a new header adapter over storyList.
            controller.getStoryList(MyConfiguration.getPreferences(getActivity(), "profile_token"), MyConfiguration.getPreferences(getActivity(), "profile_user_id"), "homeFragment");
            HomeHeaderAdapter.seenArrayList.clear();
            HomeHeaderAdapter.unseenArrayList.clear();
            storyAdapter = new HomeHeaderAdapter(getActivity(), storyList, this);
            headerRecyclerView.setAdapter(storyAdapter);
        }

        @Override
        public void onStickerSelected (String profilePicture, String stickerName, CommentController
        commentController,String userName){
            // Builds a sticker adapter for the user and fills stickersGrid through Util.Sticker.
            // It then shows the sticker panel and lets Util.stickerOnClick handle the choice with
            // the given comment controller.
            stickerAdapter = new StickerAdapter(listModel, getContext(), userName);
            Util.Sticker(listModel, stickerAdapter, stickersGrid, userName, "", null);
            selectSticker.setVisibility(View.VISIBLE);
            Util.stickerOnClick(profilePicture, stickerName, stickersGrid, selectSticker, "feed", commentController, getContext(), "", userName, null, getView());
        }

        @Override
        public void onBlockUserData () {
            // Reloads the feed from page 1: PostsList is emptied, page 1 is requested, and
            // currentPage becomes 2. Unlike onRefresh, it leaves isLoading, isFirstPage and
            // loadThreshold as they were.
            try {
                HomeHeaderAdapter.seenArrayList.clear();
                HomeHeaderAdapter.unseenArrayList.clear();

                PostsList.clear();

                pbBottomHome.setVisibility(View.VISIBLE);
                currentPage = 1;
                controller.getFeedData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                        String.valueOf(currentPage));
                currentPage++;
                mRecyclerView.setAdapter(mAdapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Returns the drawable's own bitmap when it is a BitmapDrawable that holds one. Otherwise
         * it draws the drawable into a new ARGB_8888 bitmap of its intrinsic size.
         */
        public static Bitmap drawableToBitmap (Drawable drawable){
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    return bitmapDrawable.getBitmap();
                }
            }

            Bitmap bitmap;
            // A drawable with no intrinsic size, reported as 0 or less, is drawn into a 1x1
            // bitmap.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);
            // setBounds changes the drawable that was passed in, so after this call its bounds
            // match the bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }

        /**
         * Swipe Refresh Listener
         **/
        @Override
        public void onRefresh () {
            // Full reset, used for pull-to-refresh and the double-tap. It clears the story lists,
            // refreshes the notification count, empties PostsList, resets all paging state and
            // requests page 1. Because isFirstPage is true again, the first response also requests
            // page 2.
            try {
                HomeHeaderAdapter.seenArrayList.clear();
                HomeHeaderAdapter.unseenArrayList.clear();

                notificationController.getNotificationCount(MyConfiguration.getPreferences(getContext(), "profile_token"),
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"));

                PostsList.clear();
                pbBottomHome.setVisibility(View.VISIBLE);
                isLoading = false;
                isFirstPage = true;
                loadThreshold = 4;
                currentPage = 1;
                controller.getFeedData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                        String.valueOf(currentPage));
                // After this, currentPage is 2, which is the page onFetchFeedData chains next.
                currentPage++;
                mRecyclerView.setAdapter(mAdapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Hides the soft keyboard as soon as the view exists, using the new view's window token.
         */
        @Override
        public void onViewCreated (View view, Bundle savedInstanceState){
            try {
                super.onViewCreated(view, savedInstanceState);
                /*Keyboard close code*/
                InputMethodManager inputmanager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onPause () {
            try {
                super.onPause();
                // After the first pause, onResume no longer reloads the feed unless onRefresh has
                // set this flag again.
                isFirstPage = false;
                PowerManager powerManager;
                powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        @Override
        public void onResume () {
            try {
                super.onResume();



                // Every resume hides the bottom bar and reports an app-open event through the
                // controller before the feed decision below.
                pbBottomHome.setVisibility(View.GONE);


                // sent app open event
                controller.sentAppOpen(MyConfiguration.getPreferences(getContext(), "profile_token"),
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"));


                // friendAdapter exists only after the empty-feed path has run friendListSetup. In
                // that state, a stored SUGGESTED_FRIEND_POSITION other than -1 removes that
                // suggestion and resets the stored value to -1. A missing key or -1 triggers a
                // full onRefresh instead.
                if (friendAdapter != null) {
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("DevicePref", Context.MODE_PRIVATE);
                    if (sharedPreferences.contains(Constants.SUGGESTED_FRIEND_POSITION)) {

                        SharedPreferences prefs = getContext().getSharedPreferences("DevicePref", Context.MODE_PRIVATE);
                        int suggestedFriendPosition = prefs.getInt(Constants.SUGGESTED_FRIEND_POSITION, -1);
                        if (suggestedFriendPosition != -1) {
                            // The stored position is used directly as an index into
                            // suggestedFriendList, so it must lie within the list.
                            suggestedFriendList.remove(suggestedFriendPosition);
                            friendAdapter.notifyItemRemoved(suggestedFriendPosition);
                            friendAdapter.notifyItemRangeChanged(suggestedFriendPosition, suggestedFriendList.size());
                            friendAdapter.notifyDataSetChanged();

                            Util.DeviceEditor.putInt(Constants.SUGGESTED_FRIEND_POSITION, -1);
                            Util.DeviceEditor.apply();
                        } else {
                            onRefresh();
                        }
                    } else {
                        onRefresh();
                    }
                } else {

                    try {
                        // Without a friend adapter, only a first load refetches. PostsList is
                        // emptied, both progress bars show, and page 1 is requested, leaving
                        // currentPage at 2.
                        if (isFirstPage) {
                            PostsList.clear();
                            currentPage = 1;
                            pbBottomHome.setVisibility(View.VISIBLE);
                            pbHome.setVisibility(View.VISIBLE);
                            controller.getFeedData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                                    String.valueOf(currentPage));
                            currentPage++;
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onActivityResult ( int requestCode, int resultCode, Intent data){
            try {
                super.onActivityResult(requestCode, resultCode, data);

                switch (requestCode) {
                    // The camera result's data URI goes to the filter screen whenever data is
                    // present; resultCode is not checked in this case.
                    case REQUEST_CAMERA:
                        if (data != null) {
                            Intent intent = new Intent(getContext(), MainFilterActivity.class);
                            intent.setData(data.getData());
                            startActivityForResult(intent, REQUEST_FILTER);
                        }
                        break;

                    case REQUEST_FILTER:
                        // The filter screen returns its image as a URI string in "MESSAGE". It is
                        // turned into a file path for MainPostActivity, together with fixed
                        // PostFragment and outsideGallery extras.
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            String mainMessage = data.getStringExtra("MESSAGE");
                            Intent intent = new Intent(getContext(), MainPostActivity.class);
                            intent.putExtra("MESSAGE", Util.getRealPathFromURI(getContext(), Uri.parse(mainMessage)));
                            intent.putExtra("PostFragment", "CameraFragment");
                            intent.putExtra("outsideGallery", "0");
                            startActivity(intent);
                        }
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Close Keyboard
         **/

        public void closeKeyboard () {
            try {

                // Uses the activity's currently focused view for the window token. With no focused
                // view, nothing is hidden.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Fragment swaps go through the host activity. BottomNavigationActivity logs a navigation
         * event and then replaces the fragment, and UniversalSearchActivity replaces it without
         * logging. Any other host, or a fragment with no context, leaves the screen unchanged.
         */
        public void switchFragment (Fragment fragment){
            try {
                if (getContext() == null)
                    return;

                if (getContext() instanceof BottomNavigationActivity) {
                    BottomNavigationActivity mainActivity = (BottomNavigationActivity) getContext();

                    prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                    prodHashMap.put("CLICK_EVENT", fragment.getClass().getSimpleName());
                    prodHashMap.put(AgileConstants.PARAMS_CONSTANT_FLAG, "feed");
                    Util.AgileLog(prodHashMap, "event_navigation_home");
                    mainActivity.replaceFragment(fragment);

                } else if (getContext() instanceof UniversalSearchActivity) {
                    UniversalSearchActivity searchActivity = (UniversalSearchActivity) getContext();
                    searchActivity.replaceFragment(fragment);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Starts CameraActivity with REQUEST_CAMERA, the first step of the flow that
         * onActivityResult continues.
         */
        private void launch () {
            try {
                startActivityForResult(new Intent(getContext(), CameraActivity.class), REQUEST_CAMERA);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //working response
        public void onFetchFeedData (List < HomeDataHolder > dataHolderList) {
            // Feed page callback. It appends the page to PostsList, swaps the welcome layout for
            // the list, hides both progress bars and notifies the adapter.
            try {
                isLoading = false;
                PostsList.addAll(dataHolderList);
                welcomeLayout.setVisibility(View.GONE);mRecyclerView.setVisibility(View.VISIBLE);
                pbBottomHome.setVisibility(View.GONE);
                pbHome.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                // On the first response of a fresh load, the next page is requested right away, so
                // a fresh load fetches pages 1 and 2 back to back. isLoading stays true until that
                // second page arrives.
                if (isFirstPage) {
                    isLoading = true;
                    controller.getFeedData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            String.valueOf(currentPage));
                    currentPage++;
                    isFirstPage = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Feed callback other than onFetchFeedData. It always hides the progress bars. If
         * PostsList is empty, it also hides the list and sets up the welcome layout with the story
         * header and suggested friends.
         */
        public void onFetchElse () {
            try {
                pbBottomHome.setVisibility(View.GONE);
                pbHome.setVisibility(View.GONE);

                if (PostsList != null && PostsList.isEmpty()) {

                    welcomeLayout.setVisibility(View.VISIBLE);pbHome.setVisibility(View.GONE);
                    pbBottomHome.setVisibility(View.GONE);

                    // setting stories header and suggested friend header
                    storySetUp();
                    friendListSetup();

                    mRecyclerView.setVisibility(View.GONE);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        /**
         * Ends the pull-to-refresh spinner.
         */
        public void onFetchComplete () {
            try {
                mSwipeRefreshLayout.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Appends a page of suggestions, clears the shared isLoading flag and notifies
         * friendAdapter.
         */
        public void onSuggestedProgress (List < ProfileSuggestedFriendDataHolder > dataHolderList) {
            try {
                isLoading = false;
                suggestedFriendList.addAll(dataHolderList);
                pbHome.setVisibility(View.GONE);
                friendAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        // getting story List

        public void getStoryList (List < HomeHeaderDataHolder > storyListData){
            // Replaces storyList's contents in place, keeping the same list object that storySetUp
            // and storyChange passed to the adapter, then notifies the adapter.
            try {
                storyList.clear();
                storyList.addAll(storyListData);
                storyAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }


        /**
         * Home Fragment Listener
         **/
        public interface HomeFragmentListener {
            /**
             * Called for the toolbar camera icon and for the story camera.
             */
            void cameraItemClick();

            /**
             * Called for the chat icon, with a string resource from this fragment as the argument.
             */
            void chatItemClick(String totalChatCount);
        }
    }
