/*
 * Shows the signed-in user's blocked users in a paged list and, from the search field, a second
 * paged list of matches. Requests go through a ProfileController built with this fragment,
 * carrying the saved profile token and user id; the public onFetch methods take results, append
 * them to the static lists the two BlockListAdapters read, and clear the loading flags.
 * requestCount and searchCount hold the next page to ask for, since each request increments them
 * right after it is sent. Typing two or more characters, after a pause of Constants.DELAY, swaps
 * the main list for the search list; back swaps it back.
 */
package com.velvoro.life.selfielife.profile.BlockUser.view;

import android.app.Activity;
import android.content.Context;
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

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout.RecyclerRefreshLayout;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.profile.BlockUser.model.BlockListDataHolder;
import com.velvoro.life.selfielife.profile.controller.ProfileController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the list of blocked users with paging, search and pull-to-refresh.
 */

public class BlockListFragment extends Fragment implements RecyclerRefreshLayout.OnRefreshListener,
        BottomNavigationActivity.BackPressListener {
    private final static String TAG = BlockListFragment.class.getSimpleName();
    private String UserID, Username, flag;
    private RecyclerView mRecyclerView, mSearchRecyclerView;
    /**
     * Set in onCreate; while true, onResume empties the list and restarts paging at page 1.
     */
    private boolean isFirstLoad;
    /**
     * searchWatcherAdded keeps the text watcher from being added again on each focus gain; the two
     * loading flags stop scroll events from sending a second request for the same page before its
     * result arrives.
     */
    private boolean searchWatcherAdded, isLoadingBlockList, isLoadingSearch;
    /**
     * Next page numbers, starting at 1. Example: after page 1 is sent requestCount is 2, so the
     * next scroll to the end asks for page 2.
     */
    private int requestCount = 1, searchCount = 1;
    ImageView profileFriendList, searchFriendList, cameraFriendList, notificationFriendList, homeFriendList;
    public static boolean pause = false;
    private String tempUserID, requestedFlag;
    HashMap<String, String> prodHashMap = new HashMap<String, String>();
    /**
     * Static and handed to the adapters as the same list objects, so they are emptied with clear()
     * rather than replaced, which would leave an adapter reading a different list.
     */
    public static List<BlockListDataHolder> friendsList = new ArrayList<BlockListDataHolder>();
    public static List<BlockListDataHolder> myListSuggestedSearch = new ArrayList<BlockListDataHolder>();
    /**
     * backClick is set by the toolbar back button and consumed by the next debounced search that
     * has enough text; editTextSwitchBlock is true while the search field is in use and decides
     * what back does.
     */
    public static boolean backClick = false,editTextSwitchBlock = false;
    public static BlockListAdapter mAdapter,blockSearchAdapter;
    public static String searchString;
    LinearLayout toolbarLayout,emptyViewLayout,bottomList;
    ImageButton backImageButton;
    TextView emptyTextView,textViewHeader,tvSearch;
    public static EditText FriendSearchEdit;
    private RecyclerRefreshLayout mSwipeRefreshLayout;
    ProfileController profileController;
    ProgressBar pbProfileFriend,pbBottomFriend;

    public static BlockListFragment newInstance() {
        return new BlockListFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        try {
            super.onCreate(savedInstanceState);
            Log.d(TAG, getResources().getString(R.string.onCreateIn));
            isFirstLoad = true;
            // Arguments are optional; without them the three fields stay null.
            if (getArguments() != null){
                UserID = getArguments().getString("userID");
                Username = getArguments().getString("UserName");
                flag = getArguments().getString(Constants.CONSTANT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        Log.d(TAG,getResources().getString(R.string.onCreateView));
        View view = null;
        try {/*Initialize view variable */
            view = inflater.inflate(R.layout.fragment_friends_list,container,false);
            profileController = new ProfileController(this);
            toolbarLayout = (LinearLayout)view.findViewById(R.id.friendList_toolbar);
            backImageButton = (ImageButton)toolbarLayout.findViewById(R.id.friendList_back_button);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backClick = true;
                   backPress();
                }
            });
            homeFriendList = (ImageView)view.findViewById(R.id.home_friendList);
            searchFriendList = (ImageView)view.findViewById(R.id.search_friendList);
            cameraFriendList = (ImageView)view.findViewById(R.id.add_friendList);
            notificationFriendList = (ImageView)view.findViewById(R.id.notification_friendList);
            profileFriendList = (ImageView)view.findViewById(R.id.profile_friendList);
            mRecyclerView = (RecyclerView)view.findViewById(R.id.All_Friend_Recycler_View);
            mSearchRecyclerView = (RecyclerView)view.findViewById(R.id.FriendSearchFriendList);
            FriendSearchEdit =(EditText) view.findViewById(R.id.FriendSearchEdit);
            pbProfileFriend = (ProgressBar)view.findViewById(R.id.pb_profile_my_friend);
            pbBottomFriend = (ProgressBar)view.findViewById(R.id.pb_bottom_friend);
            emptyViewLayout = (LinearLayout)view.findViewById(R.id.ll_friend_all);
            emptyTextView = (TextView)view.findViewById(R.id.empty_textview);
            emptyTextView.setText(getResources().getString(R.string.you_have_not_blocked_any_user));
            textViewHeader = (TextView) view.findViewById(R.id.textviewHeader);
            tvSearch = (TextView)view.findViewById(R.id.tv_search);
            textViewHeader.setText(getResources().getString(R.string.Blocked_Users));
            FriendSearchEdit.setHint("Search blocked users...");
            bottomList = (LinearLayout)view.findViewById(R.id.bottom_friendlist);
            bottomList.setVisibility(View.GONE); //hide bottom bar
            RecyclerViewSetup();
            mSwipeRefreshLayout = (RecyclerRefreshLayout)view.findViewById(R.id.swipe_container_friend);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Posted so it runs once the layout is attached: the top progress bar marks the first
            // load, and the bottom one is kept for later pages.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pbProfileFriend.setVisibility(View.VISIBLE);
                    pbBottomFriend.setVisibility(View.GONE);
                }
            });
            tvSearch.setVisibility(View.GONE);
            searchWatcherAdded = false;
            FriendSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() { //start watching the search text once the field gains focus
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The watcher is added on the first focus gain only; later gains just re-enter
                    // search mode.
                    if(b){
                        editTextSwitchBlock = true;
                        if (searchWatcherAdded) return;
                        searchWatcherAdded = true;
                        FriendSearchEdit.addTextChangedListener(new TextWatcher() {
                            private Timer timer = new Timer();
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Each keystroke cancels the pending Timer and starts a new one,
                                // so only the last change within Constants.DELAY runs; a cancelled
                                // Timer cannot schedule again, hence the new instance.
                                if (timer != null){
                                    timer.cancel();
                                    timer = new Timer();
                                }
                                // Length and text are captured now, since the task reads them
                                // later on the Timer's own thread.
                                final int count = charSequence.length();
                                final CharSequence text = charSequence;
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The task runs off the main thread, so view work is
                                        // posted to the UI thread; if the fragment is no longer
                                        // attached there is no activity and nothing is done.
                                        final Activity activity = getActivity();
                                        if (activity == null) return;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Example: "ab" (2 characters) clears old matches
                                                // and starts a new search from page 1; "a" or an
                                                // empty field returns to the full list.
                                                if (count >= 2){
                                                    // A set backClick is cleared and this one search is
                                                    // skipped.
                                                    if (backClick){
                                                        backClick = false;
                                                    }else {
                                                        mSearchRecyclerView.setVisibility(View.VISIBLE);
                                                        mRecyclerView.setVisibility(View.GONE);
                                                        emptyViewLayout.setVisibility(View.GONE);
                                                        myListSuggestedSearch.clear();
                                                        // searchData sends page 1 and leaves searchCount at
                                                        // 2 for the scroll listener to continue from.
                                                        searchCount = 1;
                                                        searchString = text.toString();
                                                        searchData(searchCount);
                                                    }
                                                }else {
                                                    mSearchRecyclerView.setVisibility(View.GONE);
                                                    tvSearch.setVisibility(View.GONE);
                                                    mRecyclerView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }
                                },Constants.DELAY);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void backPress() {
        // In search mode back only leaves search: it hides matches, empties and unfocuses the
        // field and hides the keyboard. Emptying the text also fires the watcher with length 0,
        // which shows the full list again.
        if (editTextSwitchBlock) {
            mSearchRecyclerView.setVisibility(View.GONE);
            tvSearch.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            FriendSearchEdit.getText().clear();
            FriendSearchEdit.clearFocus();
            if (getContext() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FriendSearchEdit.getWindowToken(), 0);
            }
            editTextSwitchBlock = false;
        } else if (!editTextSwitchBlock) {
            if (getContext() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FriendSearchEdit.getWindowToken(), 0);
            }
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    private void RecyclerViewSetup() {
        try {
            /*RecyclerView Set Layout Manager*/
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            /*Scroll Listener set on mRecyclerView*/
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Reaching the end of the main list asks for the next page; getData ignores
                    // the call while a page is still loading.
                    if (isLastItemDisplaying(recyclerView)) {
                        getData();
                    }
                }
            });
            // Both adapters wrap the static lists directly, so the fetch callbacks only need to
            // append and notify.
            mAdapter = new BlockListAdapter(getContext(), friendsList);
            mRecyclerView.setAdapter(mAdapter);
            /* mSearchRecyclerView Listener and method*/
            mSearchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (isLastItemDisplaying(recyclerView)) {
                        if (searchCount != 6 && !isLoadingSearch) { //stop loading search pages after page 5
                            // Pages 1 to 5 are allowed: page 1 comes from the watcher, each scroll
                            // then sends searchCount and increments it, and once page 5 is sent
                            // searchCount is 6 and no more are requested.
                            isLoadingSearch = true;
                            searchData(searchCount);
                        }
                    }
                }
            });
            blockSearchAdapter = new BlockListAdapter(getContext(), myListSuggestedSearch);
            mSearchRecyclerView.setAdapter(blockSearchAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        /*checks whether the last item is fully visible, to load the next page*/
        try {
            // An empty list never counts as at its end. Example: with 10 items this is true only
            // when position 9 is fully visible; any exception, such as a layout manager that is
            // not a LinearLayoutManager, gives false.
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends one page of matches and hides the spinners and the no-results text; the loading flag
     * is cleared so the next scroll to the end can fetch again.
     */
    public void onFetchSearchProgress(List<BlockListDataHolder> blockUserLists){
        isLoadingSearch = false;
        myListSuggestedSearch.addAll(blockUserLists);
        blockSearchAdapter.notifyDataSetChanged();
        tvSearch.setVisibility(View.GONE);
        pbProfileFriend.setVisibility(View.GONE);
        pbBottomFriend.setVisibility(View.GONE);
    }

    /**
     * Ends a search: the no-results text shows only when no match has been collected across all
     * pages fetched so far.
     */
    public void onFetchSearchComplete(){
        isLoadingSearch = false;
        pbProfileFriend.setVisibility(View.GONE);
        pbBottomFriend.setVisibility(View.GONE);
        blockSearchAdapter.notifyDataSetChanged();
        if (myListSuggestedSearch != null && myListSuggestedSearch.isEmpty()){
            tvSearch.setVisibility(View.VISIBLE);
        }else {
            tvSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current searchString for the given page and increments searchCount, so callers
     * pass searchCount itself to walk the pages in order.
     */
    public void searchData(int pageNumber){
        profileController.searchBlockList(
                MyConfiguration.getPreferences(getContext(), "profile_token"),
                MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                searchString,pageNumber
        );
        pbBottomFriend.setVisibility(View.VISIBLE);
        searchCount++;
    }

    private void getData() {
        try {
            // Ignored while a page is in flight; onFetchBlockList, onFetchBlockListElse and
            // onFetchBlockComplete each clear the flag.
            if (isLoadingBlockList) return;
            isLoadingBlockList = true;
            profileController.getBlockList(
                    MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                    requestCount
            );
            pbBottomFriend.setVisibility(View.VISIBLE);
            requestCount++;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends a page to the shared list, hides the empty view and redraws the main list.
     */
    public void onFetchBlockList(List<BlockListDataHolder> blockUserLists) {
        isLoadingBlockList = false;
        pbProfileFriend.setVisibility(View.GONE);
        pbBottomFriend.setVisibility(View.GONE);
        friendsList.addAll(blockUserLists);
        emptyViewLayout.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a fetch that adds nothing: spinners are hidden and the empty view shows only if no
     * user has been loaded at all, so an empty later page keeps the rows already shown.
     */
    public void onFetchBlockListElse() {
        isLoadingBlockList = false;
        pbProfileFriend.setVisibility(View.GONE);
        pbBottomFriend.setVisibility(View.GONE);
        if (friendsList.size()<1) {
            emptyViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the pull-to-refresh spinner and clears the loading flag.
     */
    public void onFetchBlockComplete() {
        isLoadingBlockList = false;
        try {
            mSwipeRefreshLayout.setRefreshing(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh() {
        try {
            // Refresh restarts from page 1: the list is emptied in place, page 1 is requested and
            // requestCount is left at 2. Setting the same adapter again makes the list redraw from
            // the emptied data.
            friendsList.clear();
            requestCount = 1;
            profileController.getBlockList(
                    MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                    requestCount
            );
            requestCount++;
            mRecyclerView.setAdapter(mAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume sends a request for requestCount; while isFirstLoad is set the list is
            // emptied first so the fetch starts again from page 1.
            if (isFirstLoad){
                friendsList.clear();
                requestCount = 1;
            }
            profileController.getBlockList(
                    MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                    requestCount
            );
            pbBottomFriend.setVisibility(View.VISIBLE);
            requestCount++;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void BackPress() {
        mSearchRecyclerView.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        onFetchBlockListElse();
        FriendSearchEdit.getText().clear();
        FriendSearchEdit.clearFocus();
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(FriendSearchEdit.getWindowToken(), 0);
        }
        editTextSwitchBlock = false;
    }
}
