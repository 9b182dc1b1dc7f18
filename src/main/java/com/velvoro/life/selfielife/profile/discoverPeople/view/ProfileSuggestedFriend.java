/*
 * Shows a paged list of suggested friends and a debounced account search on one screen, and
 * switches between the two lists. Page requests go out through DiscoverPeopleController. The
 * public methods onSuggestedFriend, onSuggestedFriendElse, suggestedComplete,
 * onFetchSearchProgress and onFetchSearchComplete take the results in: they append to the static
 * lists, refresh the adapters and hide the spinners. The lists, page counters, query text and the
 * editTextSwitch, backClick and pause flags are static, so they outlive one fragment instance and
 * are shared by all of them. Each request sends the current page counter and then increments it,
 * so the next scroll to the bottom asks for the following page.
 */
package com.velvoro.life.selfielife.profile.discoverPeople.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.velvoro.life.selfielife.profile.discoverPeople.controller.DiscoverPeopleController;
import com.velvoro.life.selfielife.profile.discoverPeople.model.ProfileSuggestedFriendDataHolder;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileSuggestedFriend extends Fragment implements RecyclerRefreshLayout.OnRefreshListener,
        BottomNavigationActivity.BackPressListener,
        View.OnClickListener, NotificationFragment.PlaceScrollListListner {
    private static final String TAG = ProfileSuggestedFriend.class.getSimpleName();

    /**
     * Static views are reassigned by init on every onCreateView, so they point at the most
     * recently inflated layout.
     */
    static TextView titleName;
    static TextView tvSearch;
    static ProgressBar pbSuggestedFriend;
    static ProgressBar pbBottomSuggested;
    static RecyclerView mRecyclerView;
    static RecyclerView mSearchRecyclerView;
    public static EditText DiscoverSearchEdit;
    ImageButton backImageButton;
    private LinearLayout emptyViewLayout;
    /**
     * Set true in onCreate and false in onPause. onResume may set it true again. While it is true,
     * onResume clears the list and restarts paging at page 1.
     */
    private boolean isFirstLoad;
    /**
     * Guards scroll-triggered loading: getSuggestedFriendData sets it and only suggestedComplete
     * clears it, so at most one scroll-driven page request is outstanding. onResume and onRefresh
     * neither check it nor set it.
     */
    private boolean isLoading;

    LinearLayout toolbarLayout;
    LinearLayout Li_search;

    private RecyclerRefreshLayout mSwipeRefreshLayout;
    private ProfileSuggestedFriendAdapter mAdapter;
    public static ProfileSuggestedFriendAdapter accountSearchFriendAdapter;
    /**
     * Backs mAdapter. The adapter is built on this same list object, so addAll followed by
     * notifyDataSetChanged is enough to show new rows.
     */
    public static List<ProfileSuggestedFriendDataHolder> suggestedList = new ArrayList<>();
    /**
     * Backs accountSearchFriendAdapter. It is cleared whenever a new query starts, so results of
     * different queries never mix.
     */
    public static List<ProfileSuggestedFriendDataHolder> myListSuggestedSearch = new ArrayList<>();
    /**
     * Next suggestion page to request. It is reset to 1 on refresh or a first load and incremented
     * right after each request, so after page 1 is sent it holds 2.
     */
    static int requestCount = 1;
    /**
     * Next search page. The search scroll listener stops calling searchData once this reaches 6,
     * so one query fetches pages 1 to 5 at most.
     */
    static int searchCount = 1;
    /**
     * Query sent to SearchAccount. The text watcher sets it when the box holds at least two
     * characters, and onPlaceScrollListListner sets it to a city name.
     */
    public static String searchString;

    static DiscoverPeopleController discoverPeopleController;
    /**
     * editTextSwitch becomes true when the search box gains focus and decides what backPress does.
     * backClick makes the next debounced check with two or more characters skip its search and
     * reset itself. pause records in onPause that search was active, so onResume can restore the
     * search view.
     */
    public static boolean editTextSwitch = false, backClick = false, pause = false;

    ImageView homeFriendList, searchFriendList, cameraFriendList, notificationFriendList, profileFriendList;
    /**
     * Event parameters for the analytics call made when the camera button is tapped.
     */
    HashMap<String, String> prodHashMap = new HashMap<>();

    TextView notificationCountTextView;
    ImageView notificationCountBackImageView;
    NotificationController notificationController;
    /**
     * flag holds the Constants.CONSTANT argument. onPause copies UserID into tempUserID, and
     * onResume compares the two to choose between restoring search and reloading.
     */
    String flag,UserID,tempUserID;
    LinearLayout bottom_sugfriendlist;
    ImageView SearchImageView;

    public ProfileSuggestedFriend() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        return new ProfileSuggestedFriend();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        try {
            // Makes the first onResume start from an empty list at page 1.
            isFirstLoad =true;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        View view = null;
        try {


            view = inflater.inflate(R.layout.fragment_profile_suggested_friend, container, false);
            // Locks this screen to portrait while it is shown.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            init(view);
            if (getArguments() != null){
                flag = getArguments().getString(Constants.CONSTANT);
                if (null != flag) {
                    // When opened with the argument notificationModule, the bottom navigation,
                    // search bar and toolbar are hidden and only the list stays.
                    if (flag.equalsIgnoreCase("notificationModule")) {
                        bottom_sugfriendlist.setVisibility(View.GONE);

                        Li_search.setVisibility(View.GONE);
                        toolbarLayout.setVisibility(View.GONE);
                    }
                }
            }
            // Both lists need a LinearLayoutManager, because isLastItemDisplaying casts to that
            // type.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            // The controller receives this fragment, and its results land in the public callback
            // methods below.
            discoverPeopleController = new DiscoverPeopleController(ProfileSuggestedFriend.this, getContext());
            notificationCountTextView = view.findViewById(R.id.count_text);
            notificationCountBackImageView = view.findViewById(R.id.image_background);

            notificationController = new NotificationController(this);
            // Requests the notification badge count with the stored token and user id;
            // gettingNotificationCount draws the result.
            notificationController.getNotificationCount(MyConfiguration.getPreferences(getContext(), "profile_token"),
                    MyConfiguration.getPreferences(getContext(), "profile_user_id"));

            // Posted so the spinner change runs on the UI thread after the view is attached: the
            // centre spinner shows for the first load and the bottom spinner stays hidden.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pbSuggestedFriend.setVisibility(View.VISIBLE);
                    pbBottomSuggested.setVisibility(View.GONE);
                }
            });
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Fires on every scroll event while the last row is fully visible. The
                    // isLoading guard inside getSuggestedFriendData stops this from sending
                    // repeated requests.
                    if (isLastItemDisplaying(recyclerView)) {
                        getSuggestedFriendData();
                    }
                }
            });
            mSearchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // No loading guard here, only the page cap of 6. Each qualifying scroll event
                    // while the last row is visible asks for the next page.
                    if (isLastItemDisplaying(recyclerView)) {
                        if (searchCount != 6) {
                            searchData(searchCount);
                        }
                    }
                }
            });


            mAdapter = new ProfileSuggestedFriendAdapter(getContext(), suggestedList);
            mRecyclerView.setAdapter(mAdapter);


            // Bottom navigation File set onCreateView
            homeFriendList = view.findViewById(R.id.home_sugfriendList);
            searchFriendList = view.findViewById(R.id.search_sugfriendList);
            cameraFriendList = view.findViewById(R.id.add_sugfriendList);
            notificationFriendList = view.findViewById(R.id.notification_sugfriendList);
            profileFriendList = view.findViewById(R.id.profile_sugfriendList);

            homeFriendList.setOnClickListener(this);
            searchFriendList.setOnClickListener(this);
            cameraFriendList.setOnClickListener(this);
            notificationFriendList.setOnClickListener(this);
            profileFriendList.setOnClickListener(this);

            accountSearchFriendAdapter = new ProfileSuggestedFriendAdapter(getContext(), myListSuggestedSearch);
            mSearchRecyclerView.setAdapter(accountSearchFriendAdapter);
            emptyViewLayout.setVisibility(View.GONE);

            DiscoverSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        editTextSwitch = true;
                    }
                }
            });

            // Debounces typing: each change cancels the pending Timer and schedules a fresh one
            // Constants.DELAY later, so only the last keystroke of a burst triggers a search.
            DiscoverSearchEdit.addTextChangedListener(new TextWatcher() {
                private Timer timer = new Timer();
                @Override
                public void onTextChanged(final CharSequence s, int start, int before, final int count) {
                timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                // Timer tasks run on a background thread, so view changes are
                                // posted to the UI thread. If the fragment is detached by then,
                                // getActivity() returns null and the exception is caught and
                                // printed.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                            // For example, typing "a" keeps or restores the suggestion list.
                            // Typing "ab" clears old results, resets searchCount to 1 and requests
                            // page 1, after which searchCount is 2.
                            if (s.length() >= 2) {

                                if (backClick) {
                                    backClick = false;
                                } else {
                                    mSearchRecyclerView.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    myListSuggestedSearch.clear();
                                    searchCount = 1;

                                    searchString = s.toString();
                                    searchData(searchCount);

                                }
                            } else {
                                mSearchRecyclerView.setVisibility(View.GONE);
                                tvSearch.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }, Constants.DELAY);
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(final Editable s) {

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Binds the views into the static and instance fields. onCreateView calls it before using any
     * of them.
     */
    private void init(View view) {
        try{
            pbSuggestedFriend = (ProgressBar) view.findViewById(R.id.pb_suggested_friend);
            pbBottomSuggested = (ProgressBar) view.findViewById(R.id.pb_bottom_suggested);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.suggestedFriendList);
            mSearchRecyclerView = (RecyclerView) view.findViewById(R.id.DiscoverSearchFriendList);
            DiscoverSearchEdit = (EditText) view.findViewById(R.id.DiscoverSearchEdit);
            titleName = (TextView) view.findViewById(R.id.disname);
            tvSearch = (TextView) view.findViewById(R.id.tv_search);
            toolbarLayout = (LinearLayout) view.findViewById(R.id.SuggestedFriend_Toolbar);
            Li_search = (LinearLayout) view.findViewById(R.id.Li_search);
            bottom_sugfriendlist = (LinearLayout) view.findViewById(R.id.bottom_sugfriendlist);

            // The back button is looked up inside the toolbar layout. Its click sets backClick
            // before calling backPress.
            backImageButton = (ImageButton) toolbarLayout.findViewById(R.id.ibtn_SuggestedFriend_back);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    backClick = true;
                    backPress();
                }
            });

            emptyViewLayout =view.findViewById(R.id.LL_suggested_file_error);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Has two modes, chosen by editTextSwitch. In search mode it only leaves search: it restores
     * the suggestion list, clears the query, drops focus and hides the keyboard. Otherwise it
     * hides the keyboard and passes the back press to the activity.
     */
    private void backPress() {
        try {
            if (editTextSwitch == true) {
                mSearchRecyclerView.setVisibility(View.GONE);
                tvSearch.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                DiscoverSearchEdit.getText().clear();
                DiscoverSearchEdit.clearFocus();

                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(DiscoverSearchEdit.getWindowToken(), 0);
                }
                editTextSwitch = false;
            } else if (editTextSwitch == false) {
                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(DiscoverSearchEdit.getWindowToken(), 0);
                }
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides both spinners. It shows tvSearch only when the result list is empty, so a query with
     * no matches shows that message instead of a blank list.
     */
    public void onFetchSearchComplete(){
        try{
            pbSuggestedFriend.setVisibility(View.GONE);
            pbBottomSuggested.setVisibility(View.GONE);

            accountSearchFriendAdapter.notifyDataSetChanged();

            if (myListSuggestedSearch != null && myListSuggestedSearch.isEmpty()) {
                tvSearch.setVisibility(View.VISIBLE);
            } else {
                tvSearch.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Appends a page of search results, then drops every entry whose user id equals the signed-in
     * user's, ignoring case. Matches are gathered into a separate list and removed with removeAll,
     * so the list is not changed while the index loop is reading it. For example, three rows with
     * the own id at index 1 leave two rows.
     */
    public void onFetchSearchProgress(List<ProfileSuggestedFriendDataHolder> searchedList ){
        try{
            myListSuggestedSearch.addAll(searchedList);
            String userId = MyConfiguration.getPreferences(getContext(),"profile_user_id");


            ArrayList<ProfileSuggestedFriendDataHolder>list = new ArrayList<>();
            for (int i=0;i<myListSuggestedSearch.size();i++)
            {
                if (myListSuggestedSearch.get(i).getUserId().equalsIgnoreCase(userId))
                {
                    list.add(myListSuggestedSearch.get(i));
                }
            }
            myListSuggestedSearch.removeAll(list);

            accountSearchFriendAdapter.notifyDataSetChanged();
            tvSearch.setVisibility(View.GONE);
            pbSuggestedFriend.setVisibility(View.GONE);
            pbBottomSuggested.setVisibility(View.GONE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The parameter hides the static counter of the same name, and this.searchCount++ updates the
     * static field. So searchData(1) requests page 1 and leaves the field at 2.
     */
    public void searchData(int searchCount) {
         try{
            discoverPeopleController.SearchAccount(searchString, searchCount);
             pbBottomSuggested.setVisibility(View.VISIBLE);
            this.searchCount++;
        }
        catch ( Exception e){
             e.printStackTrace();
         }

    }

    /**
     * Sends the token, user id, user name, page number and a source tag. The page counter advances
     * even if the request later fails.
     */
    private void getSuggestedFriendData() {
    try {
        if (isLoading) return;
        isLoading = true;
        discoverPeopleController.getSuggestedList(MyConfiguration.getPreferences(getContext(), "profile_token")
                , MyConfiguration.getPreferences(getContext(), "profile_user_id")
                , MyConfiguration.getPreferences(getContext(), "profile_user_name")
                , requestCount
                , "profileSuggestedFriend");
        pbBottomSuggested.setVisibility(View.VISIBLE);
        requestCount++;
    }
    catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Appends one page, hides both spinners and redraws the list.
     */
    public void onSuggestedFriend(List<ProfileSuggestedFriendDataHolder> profileSuggestedFriendDataHolderList) {
    try {
        suggestedList.addAll(profileSuggestedFriendDataHolderList);
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }
    catch (Exception e){
    e.printStackTrace();
    }
    }

    /**
     * Shows the empty view only if no rows have been loaded at all. When earlier pages exist, the
     * list stays visible and just the spinners are hidden.
     */
    public void onSuggestedFriendElse() {
    try {
        if (suggestedList.size() == 0) {
            emptyViewLayout.setVisibility(View.VISIBLE);
        } else {
            emptyViewLayout.setVisibility(View.GONE);
        }
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
    }
    catch (Exception e){
    e.printStackTrace();
    }
    }

    /**
     * Clears isLoading first so the next scroll to the bottom can fetch again, then stops the
     * pull-to-refresh animation.
     */
    public void suggestedComplete() {
        isLoading = false;
        try {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh clears the list and requests page 1, leaving requestCount at 2. Setting the
     * adapter again rebinds the now-empty list.
     */
    @Override
    public void onRefresh() {
        try {
            suggestedList.clear();
            requestCount = 1;
            discoverPeopleController.getSuggestedList(MyConfiguration.getPreferences(getContext(), "profile_token")
                    , MyConfiguration.getPreferences(getContext(), "profile_user_id")
                    , MyConfiguration.getPreferences(getContext(), "profile_user_name")
                    , requestCount
                    , "profileSuggestedFriend");
            requestCount++;
            mRecyclerView.setAdapter(mAdapter);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only when the adapter has rows and the last completely visible position is the last
     * index. With 20 rows that means position 19. NO_POSITION means no row is fully visible, and
     * any exception here also returns false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A changed user id shows the suggestion list and forces a reload from page 1. The
            // same id restores the search view if search was active at pause; otherwise it clears
            // the query and also reloads from page 1.
            if (tempUserID != null && !tempUserID.equals(UserID)) {

                mRecyclerView.setVisibility(View.VISIBLE);
                isFirstLoad =true;
            }
            else if(tempUserID != null && tempUserID.equals(UserID))
            {
                if(pause==true) {
                    mRecyclerView.setVisibility(View.GONE);
                    DiscoverSearchEdit.setVisibility(View.VISIBLE);
                    mSearchRecyclerView.setVisibility(View.VISIBLE);
                    pause=false;
                }
                else {
                    DiscoverSearchEdit.getText().clear();
                    DiscoverSearchEdit.clearFocus();

                    mRecyclerView.setVisibility(View.VISIBLE);
                    isFirstLoad =true;
                }
            }

            // On a fresh instance tempUserID is null, so neither branch above runs, and
            // isFirstLoad from onCreate clears the list and requests page 1. When isFirstLoad is
            // false, the request below asks for the next page and appends it.
            if (isFirstLoad) {
                suggestedList.clear();
                requestCount = 1;
            }
            discoverPeopleController.getSuggestedList(MyConfiguration.getPreferences(getContext(), "profile_token")
                    , MyConfiguration.getPreferences(getContext(), "profile_user_id")
                    , MyConfiguration.getPreferences(getContext(), "profile_user_name")
                    , requestCount
                    , "profileSuggestedFriend");
            pbBottomSuggested.setVisibility(View.VISIBLE);
            requestCount++;
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stores state for onResume. Clearing isFirstLoad means a later resume keeps the
            // loaded rows unless onResume decides to reload.
            tempUserID = UserID;
            if (editTextSwitch == true) {
                pause =true;
            }
            isFirstLoad =false;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void BackPress() {
    try {
        mSearchRecyclerView.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        titleName.setVisibility(View.VISIBLE);
        DiscoverSearchEdit.getText().clear();
        DiscoverSearchEdit.clearFocus();

        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(DiscoverSearchEdit.getWindowToken(), 0);
        }
        editTextSwitch = false;
    }
    catch (Exception e){
        e.printStackTrace();
    }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.home_sugfriendList:
                    switchFragment(new MainFragment());
                    break;

                case R.id.search_sugfriendList:
                    switchFragment(new SearchFragment());
                    break;

                // The camera button logs a navigation event and opens CameraMainActivity with a
                // HomeButton extra. The other buttons replace this fragment through
                // switchFragment.
                case R.id.add_sugfriendList:
                    prodHashMap.put("CLICK_EVENT", CameraMainActivity.class.getSimpleName());
                    Util.AgileLog(prodHashMap, "event_navigation_home");
                    Intent intent = new Intent(getContext(), CameraMainActivity.class);
                    intent.putExtra("HomeButton", "AddButton");
                    startActivity(intent);
                    break;

                case R.id.notification_sugfriendList:
                    switchFragment(new NotificationFragment());
                    break;

                case R.id.profile_sugfriendList:
                    switchFragment(new ProfileFragment());
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replacement depends on the host: only a BottomNavigationActivity host also logs the
     * navigation event with the user name. Any other host, or a null context, leaves the screen
     * unchanged.
     */
    public void switchFragment(Fragment fragment) {
        try {
            if (getContext() == null) {
                return;
            }
            if (getContext() instanceof BottomNavigationActivity) {
                ((BottomNavigationActivity) getContext()).replaceFragment(fragment);

                HashMap<String, String> prodHashMap = new HashMap<>();
                prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                prodHashMap.put("CLICK_EVENT", fragment.getClass().getSimpleName());
                Util.AgileLog(prodHashMap, "event_navigation_home");

            } else if (getContext() instanceof UniversalSearchActivity) {
                ((UniversalSearchActivity) getContext()).replaceFragment(fragment);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaceScrollListListner(String cityName) {
        Log.d(TAG,"SeaechString ="+searchString);
        mSearchRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        myListSuggestedSearch.clear();
        searchCount = 1;
        searchString= cityName;
        searchData(searchCount);
    }

    @Override
    public void onPlaceScrollListListnerEmpty() {
        mSearchRecyclerView.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the fetched count to Util along with the badge views, which draws the notification
     * badge.
     */
    public void gettingNotificationCount(int notificationCount) {
        try {
            Util.updateNotificationCount(getContext(),notificationCount,notificationCountTextView,notificationCountBackImageView);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
}
