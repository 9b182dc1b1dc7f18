/*
 * Shows one user's posts in a three-column grid, with an images tab and a videos tab, for the list
 * kind named by the FLAG argument: MyPost, SavedPost or LikedPost. getData asks ProfileController
 * (own lists) or FriendsController (a friend's posts) for page requestCount. The results come back
 * through onPhotoLoading or onPhotoLoadingElse, and onFetchPhotoComplete stops the swipe spinner.
 * onPhotoLoading appends each page to photoList and sorts posts into imgList and vidList. The
 * adapter holds whichever of those two lists the visible tab shows, so a notify is enough to
 * redraw. All three lists, the adapter and the tab bars are static, so every instance of this
 * class shares them. Whichever tab bar is visible is read back as the record of the selected tab.
 */
package com.velvoro.life.selfielife.profile.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout.RecyclerRefreshLayout;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.ItemOffsetDecoration;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.UtilityRecyclerViewColumn;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.controller.ProfileController;
import com.velvoro.life.selfielife.profile.model.PostListDataHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the swipe-refresh callback, the full-screen post's removal callback, and the click
 * handler for the two tab icons.
 */
public class PostListFragment extends Fragment implements RecyclerRefreshLayout.OnRefreshListener,
        SinglePostFullScreenFragment.removePostListener, View.OnClickListener {

    private static final String TAG = PostListFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    private RecyclerRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number sent to the server as text; it starts at 1 and is reset to 1 by onRefresh and on
     * first resume. getData raises it by one after each request.
     */
    private int requestCount = 1;
    public static PostListAdapter mAdapter;
    /**
     * Their visibility is the only record of the selected tab: onPhotoLoading, onRefresh and
     * onRemovePost check videoBar or imageBar to decide which list is on screen.
     */
    static View imageBar, videoBar;
    TextView headerTextView, headerTextView2;
    public static List<PostListDataHolder> imgList = new ArrayList<>();
    public static List<PostListDataHolder> vidList = new ArrayList<>();

    /**
     * Set by onPhotoLoading from the cumulative list sizes, and read when a tab is opened to
     * decide whether to show that tab's empty hint.
     */
    private boolean imgEmpty = false;
    private boolean vidEmpty = false;

    ProgressBar pbPhoto, pbBottom;
    TextView emptyTextView, emptyImageView, emptyVideoView;
    ImageButton backImageButton;
    public static List<PostListDataHolder> photoList = new ArrayList<>();
    String constant, button, friendUserName, friendUserId;
    ProfileController profileController;
    FriendsController friendsController;
    ImageView imagesList, videoList;
    LinearLayout toolbarLayout, emptyViewLayout, emptyImageLayout, emptyVideoLayout;
    static boolean imageClick = true, videoClick;

    /**
     * True from onCreate and cleared in onPause. If the view is rebuilt without a new onCreate,
     * for example on return from a back-stack entry, onResume does not refetch, and onCreateView
     * re-wraps the existing static lists.
     */
    private boolean isFirstLoad;

    public PostListFragment() {
    }

    public static PostListFragment newInstance() {
        return new PostListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        try {
            isFirstLoad = true;
            // Reads the FLAG, "Button", "UserName" and "userID" arguments. onCreateView and
            // getData call equalsIgnoreCase on constant and friendUserName, so those two must be
            // supplied; otherwise the catch there skips the rest of the setup.
            if (getArguments() != null) {
                constant = getArguments().getString(Constants.FLAG);
                button = getArguments().getString("Button");
                friendUserName = getArguments().getString("UserName");
                friendUserId = getArguments().getString("userID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.fragment_post_list, container, false);
            // Locks this screen to portrait while it is shown.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            /**
             * Profile Controller
             */
            profileController = new ProfileController(this);
            friendsController = new FriendsController(this);
            /**
             * Adding Toolbar
             */
            toolbarLayout = rootView.findViewById(R.id.AllPhoto_Toolbar);
            backImageButton = toolbarLayout.findViewById(R.id.ibtn_AllPhoto_back);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            pbPhoto = rootView.findViewById(R.id.pb_photo_all);
            pbBottom = rootView.findViewById(R.id.pb_bottom_photo);
            emptyViewLayout = rootView.findViewById(R.id.ll_photo_all);
            emptyImageLayout = rootView.findViewById(R.id.ll_images);
            emptyVideoLayout = rootView.findViewById(R.id.ll_videos);
            emptyTextView = rootView.findViewById(R.id.emptyTextView);
            emptyImageView = rootView.findViewById(R.id.emptyImageView);
            emptyVideoView = rootView.findViewById(R.id.emptyVideoView);
            headerTextView = rootView.findViewById(R.id.headerTextView);
            headerTextView2 = rootView.findViewById(R.id.headerTextView2);

            // Own posts get the "your post" header. A friend's posts hide that header and show the
            // friend's name in the second header instead.
            if (constant.equalsIgnoreCase("MyPost")) {
                if (friendUserName.equalsIgnoreCase("User")) {
                    headerTextView.setVisibility(View.VISIBLE);
                    headerTextView.setText(getResources().getString(R.string.your_post));
                } else {
                    headerTextView.setVisibility(View.GONE);
                    headerTextView2.setText(friendUserName);
                    headerTextView2.setVisibility(View.VISIBLE);
                }
            } else if (constant.equalsIgnoreCase("SavedPost")) {
                headerTextView.setText(getResources().getString(R.string.save_collection));
            } else if (constant.equalsIgnoreCase("LikedPost")) {
                headerTextView.setText(getResources().getString(R.string.liked_collection));
            }

            imagesList = rootView.findViewById(R.id.images_photoList);
            videoList = rootView.findViewById(R.id.videos_photoList);
            imageBar = rootView.findViewById(R.id.imageBar_photoList);
            videoBar = rootView.findViewById(R.id.videoBar_photoList);

            imagesList.setOnClickListener(this);
            videoList.setOnClickListener(this);

            //layout changes
            mRecyclerView = rootView.findViewById(R.id.recyclerView_Photo);
            RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.spacing);
            mRecyclerView.addItemDecoration(itemDecoration);

            UtilityRecyclerViewColumn.calculateNoOfColumns(getContext());
            // Fixed at three columns. isLastItemDisplaying casts this to LinearLayoutManager,
            // which works because GridLayoutManager extends it.
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // SwipeRefreshLayout
            mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container_photo);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            // Deferred to the view's message queue, so the main spinner is shown and the bottom
            // one hidden after the synchronous setup has finished.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pbPhoto.setVisibility(View.VISIBLE);
                    pbBottom.setVisibility(View.GONE);
                }
            });
            /**
             * Set up all photos
             */
            ProfilePhotoSetup();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;

    }

    /**
     * Picks the starting tab from the "Button" argument and puts a fresh adapter over that tab's
     * static list. It ends by clearing all scroll listeners and adding one paging listener, so
     * exactly one remains whichever branch ran.
     */
    private void ProfilePhotoSetup() {
        try {

            // Only "vidb" (any case) opens the videos tab; a null, empty or other value falls
            // through to images.
            if (button != null && !button.isEmpty() && button.equalsIgnoreCase("vidb")) {

                videoBar.setVisibility(View.VISIBLE);
                imageBar.setVisibility(View.GONE);
                emptyVideoLayout.setVisibility(View.GONE);
                emptyImageLayout.setVisibility(View.GONE);

                // vidEmpty is still false on a first load, so this hint can only appear when the
                // lists kept data from an earlier load.
                if (vidEmpty) {
                    emptyVideoLayout.setVisibility(View.VISIBLE);
                    emptyImageLayout.setVisibility(View.GONE);
                }

                mAdapter = new PostListAdapter(getActivity(), vidList, constant, friendUserName);
                // The loop below clears this listener straight after, and its own listener does
                // the paging.
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (isLastItemDisplaying(recyclerView) &&
                                friendUserName.equalsIgnoreCase("User")) {
                            PostListFragment.this.getData();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
                mRecyclerView.setAdapter(mAdapter);


            } else {
                emptyVideoLayout.setVisibility(View.GONE);
                emptyImageLayout.setVisibility(View.GONE);

                if (imgEmpty) {
                    emptyImageLayout.setVisibility(View.VISIBLE);
                    emptyVideoLayout.setVisibility(View.GONE);
                }

                mAdapter = new PostListAdapter(getActivity(), imgList, constant, friendUserName);
                mRecyclerView.setAdapter(mAdapter);
            }

            mRecyclerView.clearOnScrollListeners();
            // Loads the next page once the last row is fully visible, but only for the viewer's
            // own lists. A friend's posts are fetched by a single unpaged request.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (isLastItemDisplaying(recyclerView) &&
                            friendUserName.equalsIgnoreCase("User")) {
                        PostListFragment.this.getData();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one fetch for the current list kind and page, and sets the empty-state texts that fit
     * that kind. The request is only sent here; results arrive later through the public callbacks.
     * A constant outside the three known kinds sends nothing, but the counter still rises.
     */
    private void getData() {
        try {
            if (constant.equalsIgnoreCase("MyPost")) {
                if (friendUserName.equalsIgnoreCase("User")) {
                    // Own posts: the stored user id and token, the page as text (for example "1"
                    // on a first load), and the kind "MyPost".
                    profileController.photoLoading(
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            MyConfiguration.getPreferences(getContext(), "profile_token"),
                            String.valueOf(requestCount),
                            "MyPost");
                    headerTextView.setVisibility(View.VISIBLE);
                    headerTextView.setText(getResources().getString(R.string.your_post));
                    emptyTextView.setText(getResources().getString(R.string.empty_my_photo_view));
                    emptyImageView.setText(getResources().getString(R.string.empty_my_image_view));
                    emptyVideoView.setText(getResources().getString(R.string.empty_my_video_view));
                } else {
                    headerTextView.setVisibility(View.GONE);
                    headerTextView2.setText(friendUserName);
                    headerTextView2.setVisibility(View.VISIBLE);
                    emptyTextView.setText(getResources().getString(R.string.empty_user_photo_view));
                    emptyImageView.setText(getResources().getString(R.string.empty_user_image_view));
                    emptyVideoView.setText(getResources().getString(R.string.empty_user_video_view));
                    String authorization = MyConfiguration.getPreferences(getContext(), "profile_token");
                    String userId = MyConfiguration.getPreferences(getContext(), "profile_user_id");
                    // The friend request takes the token, the viewer's own id and the friend's id,
                    // with no page number.
                    friendsController.FriendPostDataList(authorization, userId, friendUserId);
                }
            } else if (constant.equalsIgnoreCase("SavedPost")) {
                headerTextView.setText(getResources().getString(R.string.save_collection));
                emptyImageView.setText(getResources().getString(R.string.empty_saved_image_view));
                emptyVideoView.setText(getResources().getString(R.string.empty_saved_video_view));
                profileController.photoLoading(
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                        MyConfiguration.getPreferences(getContext(), "profile_token"),
                        String.valueOf(requestCount),
                        "SavedPost");
            } else if (constant.equalsIgnoreCase("LikedPost")) {
                headerTextView.setText(getResources().getString(R.string.liked_collection));
                emptyImageView.setText(getResources().getString(R.string.empty_like_image_view));
                emptyVideoView.setText(getResources().getString(R.string.empty_like_video_view));
                profileController.photoLoading(MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                        MyConfiguration.getPreferences(getContext(), "profile_token"),
                        String.valueOf(requestCount),
                        "LikedPost");
            }
            // Shown for every call and hidden again by onPhotoLoading or onPhotoLoadingElse.
            pbBottom.setVisibility(View.VISIBLE);
            // Raised after the request is sent, so the call made with page 1 leaves the counter at
            // 2 for the next scroll.
            requestCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one page of results: it appends them to photoList and files each post under the tabs
     * its media types match. contains relies on PostListDataHolder's equals to keep a post from
     * being added twice to one tab list.
     */
    public void onPhotoLoading(List<PostListDataHolder> list) {
        try {
            pbPhoto.setVisibility(View.GONE);
            pbBottom.setVisibility(View.GONE);

            photoList.addAll(list);

            for (int i = 0; i < list.size(); i++) {
                PostListDataHolder current = list.get(i);
                List<String> postMediaTypes = current.getPostMediaType();
                for (int j = 0; j < postMediaTypes.size(); j++) {
                    String check = postMediaTypes.get(j);
                    // Example: a post with types ["jpg", "mp4"] lands in both imgList and vidList,
                    // while ["jpg", "png"] adds it to imgList once. Types other than the four
                    // image kinds and mp4 are ignored.
                    if (check.equalsIgnoreCase("jpg") || check.equalsIgnoreCase("jpeg") ||
                            check.equalsIgnoreCase("png") || check.equalsIgnoreCase("gif")) {
                        if (!imgList.contains(current)) {
                            imgList.add(current);
                        }
                    } else if (check.equalsIgnoreCase("mp4")) {
                        if (!vidList.contains(current)) {
                            vidList.add(current);
                        }
                    }
                }
            }

            // Both flags are reset and then recomputed from the cumulative list sizes, so an
            // earlier empty result is forgotten once a later page fills the list.
            imgEmpty = false;
            vidEmpty = false;
            if (imgList.size() < 1) {
                imgEmpty = true;

                // The empty hint is shown only for the tab whose bar is visible; the other tab's
                // flag is used when the user switches to it.
                if (imageBar.getVisibility() == View.VISIBLE) {
                    emptyImageLayout.setVisibility(View.VISIBLE);
                    emptyVideoLayout.setVisibility(View.GONE);
                }
            }
            if (vidList.size() < 1) {
                vidEmpty = true;
                if (videoBar.getVisibility() == View.VISIBLE) {
                    emptyVideoLayout.setVisibility(View.VISIBLE);
                    emptyImageLayout.setVisibility(View.GONE);
                }
            }

            // The adapter holds the same list object that was just filled, so a full notify
            // redraws the appended items.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a load that returned no posts. If nothing has been loaded at all, it shows the
     * whole-screen empty view with text for the given kind, including "UserPost". If earlier pages
     * exist, it hides that view and keeps the grid as it is.
     */
    public void onPhotoLoadingElse(String type) {
        try {
            pbPhoto.setVisibility(View.GONE);
            pbBottom.setVisibility(View.GONE);
            if (photoList.size() < 1) {
                emptyViewLayout.setVisibility(View.VISIBLE);

                if (type.equalsIgnoreCase("MyPost")) {
                    emptyTextView.setText(getResources().getString(R.string.empty_my_photo_view));
                } else if (type.equalsIgnoreCase("SavedPost")) {
                    emptyTextView.setText(getResources().getString(R.string.empty_saved_view));
                } else if (type.equalsIgnoreCase("LikedPost")) {
                    emptyTextView.setText(getResources().getString(R.string.empty_like_view));
                } else if (type.equalsIgnoreCase("UserPost")) {
                    emptyTextView.setText(getResources().getString(R.string.empty_user_photo_view));
                }
            } else {
                emptyViewLayout.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onFetchPhotoComplete() {
        try {
            // Stops the swipe spinner once a fetch has finished, whatever its result.
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the last completely visible row is the adapter's last row. Example:
     * with 12 items it returns true only when index 11 is fully on screen. An empty adapter or
     * NO_POSITION (-1) gives false, and any exception is logged and also gives false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition =
                        ((LinearLayoutManager) recyclerView.getLayoutManager())
                                .findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition ==
                        recyclerView.getAdapter().getItemCount() - 1)
                    return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onRefresh() {
        try {
            // All three empty views are hidden first, and onPhotoLoading or onPhotoLoadingElse
            // shows the right one again when the new data arrives.
            emptyViewLayout.setVisibility(View.GONE);
            emptyImageLayout.setVisibility(View.GONE);
            emptyVideoLayout.setVisibility(View.GONE);
            // The shared lists are cleared in place rather than replaced, so the adapter built
            // below wraps the same objects that the coming callback fills.
            photoList.clear();
            imgList.clear();
            vidList.clear();
            requestCount = 1;
            getData();

            // Rebuilds the adapter for the visible tab. The video branch also resets the paging
            // listener, while the image branch keeps whichever listener is already attached.
            if (videoBar.getVisibility() == View.VISIBLE) {
                mAdapter = new PostListAdapter(getActivity(), vidList, constant, friendUserName);
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (isLastItemDisplaying(recyclerView) &&
                                friendUserName.equalsIgnoreCase("User")) {
                            PostListFragment.this.getData();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
                mRecyclerView.setAdapter(mAdapter);

            } else {
                mAdapter = new PostListAdapter(getActivity(), imgList, constant, friendUserName);
                mRecyclerView.setAdapter(mAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Only the first resume after onCreate clears the shared lists and fetches page 1.
            // Later resumes keep what is already loaded.
            if (isFirstLoad) {
                photoList.clear();
                imgList.clear();
                vidList.clear();
                requestCount = 1;
                getData();
            }

            // Runs on every resume and hides the main spinner.
            pbPhoto.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            isFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemovePost(int position) {
        try {
            // The position comes from the row that opened the full-screen post, and it indexes the
            // list currently on screen, the one the adapter reads. An out-of-range value throws
            // and is caught below.
            List<PostListDataHolder> shownList =
                    videoBar.getVisibility() == View.VISIBLE ? vidList : imgList;
            PostListDataHolder removed = shownList.remove(position);
            // The same post may also sit in the other tab's list and in photoList, so it is
            // removed from all three. The second removal from shownList does nothing unless it
            // held a duplicate.
            photoList.remove(removed);
            imgList.remove(removed);
            vidList.remove(removed);
            // Animates just the removed row, because the adapter's list has already shrunk by one.
            mAdapter.notifyItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Switches tabs: it sets the bars, shows that tab's empty hint, and puts a fresh
            // adapter over the tab's list. No new fetch is made.
            switch (view.getId()) {
                case R.id.images_photoList:
                    imageBar.setVisibility(View.VISIBLE);
                    videoBar.setVisibility(View.GONE);

                    emptyVideoLayout.setVisibility(View.GONE);
                    emptyImageLayout.setVisibility(View.GONE);

                    if (imgEmpty) {
                        // With no posts at all, the whole-screen empty view from
                        // onPhotoLoadingElse already covers the grid, so the per-tab hint stays
                        // hidden.
                        if (photoList.size() < 1) {
                            emptyImageLayout.setVisibility(View.GONE);
                            emptyVideoLayout.setVisibility(View.GONE);
                        } else {
                            emptyImageLayout.setVisibility(View.VISIBLE);
                            emptyVideoLayout.setVisibility(View.GONE);
                        }
                    }

                    mAdapter = new PostListAdapter(getActivity(), imgList, constant, friendUserName);
                    mRecyclerView.setAdapter(mAdapter);
                    break;
                case R.id.videos_photoList:
                    videoBar.setVisibility(View.VISIBLE);
                    imageBar.setVisibility(View.GONE);

                    emptyImageLayout.setVisibility(View.GONE);
                    emptyVideoLayout.setVisibility(View.GONE);

                    if (vidEmpty) {
                        // Same rule as the image tab: the video hint appears only when some posts
                        // exist but none are videos.
                        if (photoList.size() < 1) {
                            emptyImageLayout.setVisibility(View.GONE);
                            emptyVideoLayout.setVisibility(View.GONE);
                        } else {
                            emptyVideoLayout.setVisibility(View.VISIBLE);
                            emptyImageLayout.setVisibility(View.GONE);
                        }
                    }
                    mAdapter = new PostListAdapter(getActivity(), vidList, constant, friendUserName);
                    // Opening the video tab replaces every scroll listener with a single paging
                    // listener, in the same way as ProfilePhotoSetup.
                    mRecyclerView.clearOnScrollListeners();
                    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            if (isLastItemDisplaying(recyclerView) &&
                                    friendUserName.equalsIgnoreCase("User")) {
                                PostListFragment.this.getData();
                            }
                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
