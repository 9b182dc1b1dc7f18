/*
 * Shows one user's friends, followed accounts or followers as a paged list with pull-to-refresh, a
 * delayed search whose results appear in a second list, and a bottom navigation bar. The list type
 * comes from the arguments and is turned into requestedFlag, which goes with every
 * FriendsController request. The public onFetch... methods take the results, append them to the
 * static friendsList and myListSuggestedSearch lists behind the two adapters, and hide the
 * progress bars. requestCount and searchCount hold the next page number to ask for and move up
 * after each request. onPause and onResume together decide whether coming back keeps the search
 * results or reloads the list from page 1.
 */
package com.velvoro.life.selfielife.profile.Friends.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.view.CameraMainActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.RankedPosts.view.SearchFragment;
import com.velvoro.life.selfielife.Search.view.AccountFriendProfilleActivity;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout.RecyclerRefreshLayout;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.MainFragment;
import com.velvoro.life.selfielife.notification.controller.NotificationController;
import com.velvoro.life.selfielife.notification.view.NotificationFragment;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.model.FriendListDataHolder;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//region AboutClass
/**
 * This class will load the friends, following or followers list of a user
 */
//endregion

public class FriendListFragment extends Fragment implements RecyclerRefreshLayout.OnRefreshListener, BottomNavigationActivity.BackPressListener, View.OnClickListener {
    //region Declaration
    private static final String TAG = FriendListFragment.class.getSimpleName();
    //List for showing friends
    public static List<FriendListDataHolder> friendsList = new ArrayList<>();
    //list holding all the searched friends
    public static List<FriendListDataHolder> myListSuggestedSearch = new ArrayList<>();
    /**
     * Both adapters are static, like the two lists, so every instance of this fragment shares
     * them; onCreateView builds new adapters over the same static lists each time the view is
     * created.
     */
    public static FriendListAdapter mAdapter;
    public static FriendListAdapter accountSearchFriendAdapter;
    //search edit text
    public static EditText FriendSearchEdit;
    /**
     * True while the search box is in use; it is set when the box gains focus and cleared only by
     * backPress and BackPress. It decides whether back closes the search or leaves the screen, and
     * whether onPause keeps the search for onResume.
     */
    public static boolean editTextSwitch1;
    //typed text from search list
    public static String searchString;
    /**
     * Set by onPause when the fragment is left during a search, so the next onResume shows the
     * search results again instead of the main list; onResume resets it.
     */
    public static boolean pause;
    LinearLayout toolbarLayout;
    ImageButton backImageButton;
    ImageView homeFriendList, searchFriendList, cameraFriendList, notificationFriendList, profileFriendList;
    //recycler view to show friends
    private RecyclerView mRecyclerView;
    //recycler view to show the searched friends
    private RecyclerView mSearchRecyclerView;
    private RecyclerRefreshLayout mSwipeRefreshLayout;
    private String UserID, Username;
    /**
     * When true, onResume clears friendsList and starts again from page 1. onCreate sets it,
     * onPause clears it, and onResume sets it again unless it is coming back to an open search.
     */
    private boolean isFirstLoad;
    /**
     * Guards the scroll loader, so that reaching the bottom again before onFetchFriendComplete
     * runs does not send a second request for the same page.
     */
    private boolean isLoading;
    /**
     * UserID as it was at the last onPause; onResume compares it with UserID to decide how to
     * restore the screen. It stays null until the first pause.
     */
    private String tempUserID;
    /**
     * Next page number of the main list. It starts at 1 and goes up by one after each request; for
     * example, the first onResume asks for page 1 and leaves 2, and the first scroll to the bottom
     * asks for page 2 and leaves 3.
     */
    private int requestCount = 1;
    /**
     * Next page number of the search list. A new search text resets it to 1, and the scroll
     * listener stops loading once it reaches 6, so at most pages 1 to 5 are requested per search.
     */
    private int searchCount = 1;
    ProgressBar pbProfileFriend;//progress bar shown while the list is first loading
    ProgressBar pbBottomFriend;//progress bar shown at the bottom while loading more
    //empty view to show When user has no friends
    LinearLayout emptyViewLayout;
    //header text showing the user name
    TextView textViewHeader;
    TextView tvSearch;
    // list type passed in the arguments
    private String flag;
    // flag send to webservices that help to understand which request has to be send
    private String requestedFlag;
    FriendsController friendsController;
    NotificationController notificationController;
    HashMap<String, String> prodHashMap = new HashMap<>();
    //notification count background
    ImageView notificationCountBackImageView;
    //notification count text
    TextView notificationCountTextView;
    /**
     * Set by the toolbar back button. The delayed search task, on finding text of two or more
     * characters, skips that one search and resets the flag instead of querying.
     */
    public static boolean backClick = false;
    /**
     * Sets no arguments, so onCreate leaves UserID, Username and flag null unless the caller adds
     * a bundle itself.
     */
    public static FriendListFragment newInstance() {
        return new FriendListFragment();
    }
    //endregion
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Log.d(TAG, getResources().getString(R.string.onCreateIn));
            // Makes the first onResume after creation clear the shared list and request page 1.
            isFirstLoad = true;
            if (getArguments() != null) {
                //getting UserName and ID from the Bundle
                UserID = getArguments().getString("userID");
                Username = this.getArguments().getString("UserName");
                // The list type read here picks the hint and requestedFlag in onCreateView.
                flag = this.getArguments().getString(Constants.CONSTANT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View mainView = null;
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        try {
            // Everything below depends on this view; an exception anywhere in the block is caught
            // and the method returns whatever mainView holds at that point.
            mainView = inflater.inflate(R.layout.fragment_friends_list, container, false);
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            //creating the controllers
            friendsController = new FriendsController(FriendListFragment.this, getContext());
            // Both controllers receive this fragment; gettingNotificationCount and the public
            // onFetch... methods are the methods meant to take their results.
            notificationController = new NotificationController(FriendListFragment.this);
            //finding ID's
            findIds(mainView);
            //setting click listeners on the bottom navigation
            initListener();
            //getting Notification Count
            notificationController.getNotificationCount(
                    MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            textViewHeader.setText(Username);
            // This hint is a default that the flag branches below replace.
            FriendSearchEdit.setHint(getResources().getString(R.string.search_follower));
            //setting up RecyclerView
            RecyclerViewSetup();
            mSwipeRefreshLayout = mainView.findViewById(R.id.swipe_container_friend);
            // Pull-to-refresh calls onRefresh, which reloads from page 1.
            mSwipeRefreshLayout.setOnRefreshListener(this);
            //This must be run when app just loaded and list is not has been fetch yet
            mSwipeRefreshLayout.post(new Runnable() {
                // Posted so it runs once the layout is attached: the full-screen progress bar
                // shows for the first load and the bottom one stays hidden until a scroll load
                // starts.
                @Override
                public void run() {
                    //user sees progress bar when the list gets loaded
                    pbProfileFriend.setVisibility(View.VISIBLE);
                    //when goes to load with scroll progress Bar at bottom gets visible
                    pbBottomFriend.setVisibility(View.GONE);
                }
            });
            //Depending on user wanted flag will hit requests to the server

            if (flag.equalsIgnoreCase(getResources().getString(R.string.Friends))) {
                // Each branch shows the same header and differs only in the hint and the flag sent
                // with every list and search request; any flag other than the two names checked
                // means followers.
                textViewHeader.setText(Username);//setting user userName to text view
                FriendSearchEdit.setHint(getResources().getString(R.string.search___));//set search's hint to Searc Friends
                requestedFlag = Constants.ALL;//setting requested flag to all
            } else if (flag.equalsIgnoreCase(getResources().getString(R.string.Following))) {
                textViewHeader.setText(Username); //setting user userName to text view
                FriendSearchEdit.setHint(getResources().getString(R.string.search_following));//set search's hint to Search Following
                requestedFlag = Constants.FOLLOWING;//setting requested flag to following
            } else {
                textViewHeader.setText(Username);
                FriendSearchEdit.setHint(getResources().getString(R.string.search_follower));//set search's hint to Search Follower
                requestedFlag = Constants.FOLLOWER;//setting requested flag to follower
            }

            // The "no results" text stays hidden until a search finishes with an empty list.
            tvSearch.setVisibility(View.GONE);
            //check the focus change in the search edit text and adding watcher on the search text
            FriendSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Remembers whether the text watcher has already been attached, so focusing the
                // box again does not stack a second watcher that would send each search twice.
                private boolean watcherAdded;

                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Search mode starts on focus, even before anything is typed, so back will
                        // close the search rather than leave the screen.
                        editTextSwitch1 = true;
                        if (watcherAdded) return;
                        watcherAdded = true;
                        FriendSearchEdit.addTextChangedListener(
                                new TextWatcher() {
                                    // One timer per watcher, replaced on each keystroke, which
                                    // debounces typing so only the last change within
                                    // Constants.DELAY triggers work.
                                    private Timer timer = new Timer();

                                    public void onTextChanged(final CharSequence s, int start, int before, final int count) {

                                        // Cancels the task scheduled for the previous keystroke; a
                                        // cancelled Timer can't take new tasks, hence the new
                                        // Timer on the next line. Typing "a" then "n" quickly
                                        // leaves only the task for "an" to run.
                                        timer.cancel();

                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                // The TimerTask runs on the timer's background
                                                // thread after the delay, when the fragment may
                                                // already be detached, so a null activity ends the
                                                // task.
                                                Activity activity = getActivity();
                                                if (activity == null) return;
                                                // View changes must happen on the UI thread.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Searches need at least two characters; shorter
                                                        // text, including the empty text left by backPress,
                                                        // brings back the main list.
                                                        if (s.length() >= 2) {
                                                            if (backClick) {
                                                                backClick = false;
                                                            } else {
                                                                mSearchRecyclerView.setVisibility(View.VISIBLE);
                                                                mRecyclerView.setVisibility(View.GONE);
                                                                emptyViewLayout.setVisibility(View.GONE);
                                                                // A new search text starts from an empty result list
                                                                // at page 1; searchData sends the request and moves
                                                                // searchCount on to 2.
                                                                myListSuggestedSearch.clear();
                                                                searchCount = 1;
                                                                searchString = s.toString();
                                                                searchData(searchCount);
                                                            }
                                                        } else {
                                                            // Below two characters the search list and its "no
                                                            // results" text are hidden, and the main list
                                                            // returns unchanged.
                                                            mSearchRecyclerView.setVisibility(View.GONE);
                                                            tvSearch.setVisibility(View.GONE);
                                                            mRecyclerView.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                });
                                            }
                                        }, Constants.DELAY);
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    public void afterTextChanged(Editable s) {
                                    }
                                }
                        );
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainView;
    }

    //region initialization of all the ID's
    private void findIds(View mainView) {
        // Must run before initListener and RecyclerViewSetup, which use the views found here.
        try {
            //linear layout Toolbar
            toolbarLayout = mainView.findViewById(R.id.friendList_toolbar);
            //back button
            backImageButton = toolbarLayout.findViewById(R.id.friendList_back_button);
            //back button click listener, listening user's press on back button on friend list
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the click so that a search with two or more characters still waiting
                    // in the timer is dropped once.
                    backClick = true;
                    backPress();
                }
            });
            //Navigation on the bottom of the screen
            homeFriendList = mainView.findViewById(R.id.home_friendList);
            searchFriendList = mainView.findViewById(R.id.search_friendList);
            cameraFriendList = mainView.findViewById(R.id.add_friendList);
            notificationFriendList = mainView.findViewById(R.id.notification_friendList);
            profileFriendList = mainView.findViewById(R.id.profile_friendList);
            // Two separate RecyclerViews: the main paged list and the search results; the code
            // shows only one of them at a time.
            mRecyclerView = mainView.findViewById(R.id.All_Friend_Recycler_View);
            mSearchRecyclerView = mainView.findViewById(R.id.FriendSearchFriendList);
            FriendSearchEdit = mainView.findViewById(R.id.FriendSearchEdit);
            pbProfileFriend = mainView.findViewById(R.id.pb_profile_my_friend);
            pbBottomFriend = mainView.findViewById(R.id.pb_bottom_friend);
            emptyViewLayout = mainView.findViewById(R.id.ll_friend_all);
            textViewHeader = mainView.findViewById(R.id.textviewHeader);
            tvSearch = mainView.findViewById(R.id.tv_search);
            notificationCountTextView = mainView.findViewById(R.id.count_text);
            notificationCountBackImageView = mainView.findViewById(R.id.image_background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //on click listener for back button
    private void backPress() {
        // In search mode back only closes the search; clearing the text also fires the watcher,
        // whose delayed task sees empty text and shows the main list again.
        if (editTextSwitch1) {
            mSearchRecyclerView.setVisibility(View.GONE);
            tvSearch.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Shows the empty-list view if the main list has nothing to show after the search
            // closes.
            onFetchFriendListElse();
            FriendSearchEdit.getText().clear();
            FriendSearchEdit.clearFocus();
            if (getContext() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FriendSearchEdit.getWindowToken(), 0);
            }
            editTextSwitch1 = false;
        } else if (!editTextSwitch1) {
            if (getContext() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FriendSearchEdit.getWindowToken(), 0);
            }
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    //region RecyclerViewSetUp
    private void RecyclerViewSetup() {
        try {
            // Both lists need a LinearLayoutManager, because isLastItemDisplaying casts to it.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Fires on every scroll step; getData's isLoading check keeps steps that arrive while
            // the bottom is showing from requesting the same page twice.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (isLastItemDisplaying(recyclerView)) {
                        getData();
                    }
                }
            });
            mAdapter = new FriendListAdapter(getContext(), friendsList);
            mRecyclerView.setAdapter(mAdapter);
            mSearchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Stops paging once searchCount reaches 6, which happens right after page 5 is
                    // requested. Unlike the main list, there is no in-flight guard here.
                    if (isLastItemDisplaying(recyclerView) && searchCount != 6) {
                        searchData(searchCount);
                    }
                }
            });
            accountSearchFriendAdapter = new FriendListAdapter(getContext(), myListSuggestedSearch);
            mSearchRecyclerView.setAdapter(accountSearchFriendAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            // An empty adapter never counts as scrolled to the end, so an empty list starts no
            // load.
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // True only when the last item is fully visible; with 10 items, the last
                // completely visible position must be 9. Any exception, such as a missing adapter,
                // gives false.
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //endregion

    //region OnFetchSearchComplete
    public void onFetchSearchComplete() {

        //complete setup
        pbProfileFriend.setVisibility(View.GONE);
        // Called when a search has finished; if no result was added for the current text, the "no
        // results" text is shown.
        pbBottomFriend.setVisibility(View.GONE);
        accountSearchFriendAdapter.notifyDataSetChanged();
        if (myListSuggestedSearch != null && myListSuggestedSearch.isEmpty()) {
            tvSearch.setVisibility(View.VISIBLE);
        } else {
            tvSearch.setVisibility(View.GONE);
        }
    }
    //endregion

    //region
    public void onFetchSearchProgress(List<FriendListDataHolder> friends) {
        // Appends a page of search results; the list is cleared only when the search text changes.
        myListSuggestedSearch.addAll(friends);
        accountSearchFriendAdapter.notifyDataSetChanged();
        tvSearch.setVisibility(View.GONE);
        pbProfileFriend.setVisibility(View.GONE);
        pbBottomFriend.setVisibility(View.GONE);
    }
    //endregion

    //region Search Data
    public void searchData(int count) {

        //progress bar
        friendsController.SearchAccount(searchString, count, UserID, requestedFlag);
        // The bottom progress bar stays up until a search callback hides it.
        pbBottomFriend.setVisibility(View.VISIBLE);
        // Moves to the next page after the request is sent; for example, the first search sends
        // page 1 and leaves 2.
        searchCount = searchCount + 1;
    }
    //endregion

    //region get Data
    private void getData() {
        try {
            // Only one scroll-triggered request at a time; onFetchFriendComplete clears the flag.
            if (isLoading) return;
            isLoading = true;
            // The first two arguments are the signed-in user's stored token and id; UserID is the
            // user whose list is shown.
            friendsController.GetFriendList(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                    UserID, requestCount, requestedFlag);
            pbBottomFriend.setVisibility(View.VISIBLE);
            // Moved on right after sending, so the next scroll asks for the following page
            // whatever this request returns.
            requestCount = requestCount + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region onFetchFriendList
    public void onFetchFriendList(List<FriendListDataHolder> friends) {
        pbProfileFriend.setVisibility(View.GONE);
        pbBottomFriend.setVisibility(View.GONE);
        // Appends a page to the shared list and hides the empty view, since at least this call
        // means the list has content.
        friendsList.addAll(friends);
        emptyViewLayout.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }
    //endregion

    //region onFetchFriendListElse
    public void onFetchFriendListElse() {
        pbProfileFriend.setVisibility(View.GONE);
        pbBottomFriend.setVisibility(View.GONE);
        // Shows the empty view only when nothing has been loaded at all; an empty later page keeps
        // the existing items.
        if (friendsList.size() < 1) {
            emptyViewLayout.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region onFetchFriendComplete
    public void onFetchFriendComplete() {
        // Ends the guard set by getData and stops the pull-to-refresh spinner.
        isLoading = false;
        try {
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region onRefresh
    public void onRefresh() {
        try {
            // Refresh starts over: the shared list is emptied, page 1 is requested and
            // requestCount is left at 2.
            friendsList.clear();
            requestCount = 1;
            friendsController.GetFriendList(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                    UserID, requestCount, requestedFlag);
            requestCount = requestCount + 1;
            // Setting the same adapter again makes the RecyclerView redraw from the cleared list.
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region onResume
    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.d(TAG, "TempUidR : " + tempUserID + "..Uid : " + UserID);
            // A different UserID than at the last pause forces a reload from page 1.
            if (tempUserID != null && !tempUserID.equals(UserID)) {
                mRecyclerView.setVisibility(View.VISIBLE);

                isFirstLoad = true;
            } else if (tempUserID != null && tempUserID.equals(UserID)) {

                // Coming back to the same user during a search keeps the search list showing and
                // the loaded main list as it was.
                if (pause) {
                    mRecyclerView.setVisibility(View.GONE);
                    FriendSearchEdit.setVisibility(View.VISIBLE);
                    mSearchRecyclerView.setVisibility(View.VISIBLE);

                    pause = false;
                } else {
                    // Coming back to the same user outside a search clears the box and reloads
                    // from page 1.
                    FriendSearchEdit.getText().clear();
                    FriendSearchEdit.clearFocus();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    isFirstLoad = true;
                }
            }
            // On first creation tempUserID is null, so neither branch runs and this flag, set in
            // onCreate, alone decides the reset.
            if (isFirstLoad) {
                friendsList.clear();
                requestCount = 1;
            }
            Log.d(TAG, "Here2 : ");
            // A request is sent on every resume: page 1 after a reset, or the next page when the
            // list was kept; for example, with two pages loaded and a search open it asks for page
            // 3.
            friendsController.GetFriendList(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                    UserID, requestCount, requestedFlag);
            pbBottomFriend.setVisibility(View.VISIBLE);
            requestCount = requestCount + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region onPause
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Saves the user id for the comparison in the next onResume.
            tempUserID = UserID;
            Log.d(TAG, "TempUid : " + tempUserID + "..Uid : " + UserID);
            // Remembers whether the user left during a search so onResume can restore it.
            if (editTextSwitch1) {
                Log.d(TAG, "Here4 : ");
                pause = true;
            }
            // Leaving the screen ends the first load; onResume decides again whether to reset.
            isFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    @Override
    public void BackPress() {
        // The activity's back listener: it always closes the search and restores the main list,
        // and never leaves the screen itself.
        mSearchRecyclerView.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        onFetchFriendListElse();
        FriendSearchEdit.getText().clear();
        FriendSearchEdit.clearFocus();
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(FriendSearchEdit.getWindowToken(), 0);
        }
        editTextSwitch1 = false;
    }

    /**
     * Must run after findIds, since it uses the bottom navigation views found there.
     */
    private void initListener() {
        homeFriendList.setOnClickListener(this);
        searchFriendList.setOnClickListener(this);
        cameraFriendList.setOnClickListener(this);
        notificationFriendList.setOnClickListener(this);
        profileFriendList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Each tab except the camera replaces the current fragment through the host activity;
            // the camera starts its own activity.
            switch (v.getId()) {
                case R.id.home_friendList:
                    switchFragment(new MainFragment());
                    break;
                case R.id.search_friendList:
                    switchFragment(new SearchFragment());
                    break;
                case R.id.add_friendList: {
                    Intent intent = new Intent(getContext(), CameraMainActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.notification_friendList:
                    switchFragment(new NotificationFragment());
                    break;
                case R.id.profile_friendList:
                    switchFragment(new ProfileFragment());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //switch Fragment
    public void switchFragment(Fragment fragment) {
        try {
            // Without a context there is no host activity to switch fragments in.
            if (getContext() == null)
                return;

            // The host is found by the activity's type; only the bottom navigation host also logs
            // a navigation event with the stored user name and the target fragment's class name.
            // Any other host type leaves the click with no effect.
            if (getContext() instanceof BottomNavigationActivity) {
                BottomNavigationActivity bottomNavigationActivity = (BottomNavigationActivity) getContext();
                bottomNavigationActivity.replaceFragment(fragment);
                //region Agile Events Logging
                HashMap<String, String> prodHashMap = new HashMap<>();
                // This local map hides the field of the same name; a new map is built for each
                // logged event.
                prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                prodHashMap.put("CLICK_EVENT", fragment.getClass().getSimpleName());
                Util.AgileLog(prodHashMap, "event_navigation_home");
                //endregion
            } else if (getContext() instanceof UniversalSearchActivity) {
                UniversalSearchActivity universalSearch = (UniversalSearchActivity) getContext();
                universalSearch.replaceFragment(fragment);
            } else if (getContext() instanceof AccountFriendProfilleActivity) {
                AccountFriendProfilleActivity accountFriendProfilleActivity = (AccountFriendProfilleActivity) getContext();
                accountFriendProfilleActivity.replaceFragment(fragment);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region InterFace Notification Count
    public void gettingNotificationCount(int notificationCount) {
        // Receives the unread count and passes it, with the badge text and background views, to
        // Util.updateNotificationCount.
        try {
            //region update Notification Count
            Util.updateNotificationCount(getContext(), notificationCount, notificationCountTextView,notificationCountBackImageView);
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
