/*
 * Lists places for search results and recent searches, and in a city-picker mode lets the user
 * choose a city by typing. When the "1" flag is in the arguments, text typed in the search box is
 * debounced through a Timer and sent as a paged city search. Otherwise a query arrives through
 * onSearchCallBack and is sent as a paged place search. Result handlers append into static lists
 * that the two adapters share, then notify the adapters. A scroll listener asks for the next page
 * when the last row is fully shown. onResume reloads the recent list each time the fragment comes
 * back.
 */
package com.velvoro.life.selfielife.Search.PlaceView.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view.NearbyLocationActivity;
import com.velvoro.life.selfielife.Search.PlaceView.controller.PlaceViewController;
import com.velvoro.life.selfielife.Search.PlaceView.model.PlaceLocationDataHolder;
import com.velvoro.life.selfielife.Search.view.UniversalSearchMainFragment;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.option.editProfile.view.ProfileEditProfileFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlaceListFragment extends Fragment implements UniversalSearchMainFragment.ListnerPlaceSearchEditText, UniversalSearchMainFragment.PlaceScrollListListner, PlaceSearchlocationAdapter.citySelectedListner {

    /**
     * Static, so the views, adapters and lists are shared by every instance and are overwritten by
     * whichever instance last ran onCreateView or init.
     */
    public static PlaceSearchlocationAdapter mAdapteruniversal;
    public static PlaceRecentSearchLocationAdapter mAdapterrecentuniversal;
    public static TextView txt_search_empty, tv_recent_search;
    /**
     * The adapter holds this same list reference, so the handlers mutate it in place and call
     * notifyDataSetChanged rather than replacing it.
     */
    public static List<PlaceLocationDataHolder> myplaceSearchLocation = new ArrayList<>();
    public static List<PlaceLocationDataHolder> myListrecentuniversal = new ArrayList<>();
    public static ProgressBar pbSuggestedFriend, pbBottomSuggested;
    public static RecyclerView searchFriendListRV, searchRecentFriendListRV;
    public EditText searchEdit;
    public ImageButton backImageButton;
    public boolean edittextFocus = false;
    public static Context context;
    public static String searchString, tokensearch, str_User_Id, placeSearchstring;
    /**
     * Next page number for the city search. It starts at 1 for each new query and goes up by one
     * after every request.
     */
    public static int searchCount = 1;
    /**
     * Next page number for the place search, kept the same way as searchCount.
     */
    public static int requestCount = 1;
    public static LinearLayout llNearLocation;
    public static boolean isFirstLoad;
    /**
     * Read from the arguments in onCreate; the value "1" switches on city-picker mode.
     */
    String flag;
    public static String TAG = PlaceListFragment.class.getSimpleName();
    PlaceViewController placeViewController;
    public static ScrollView placesScrollView;
    RelativeLayout toolbarSearch;
    /**
     * Set when a page request is sent and cleared by the result handlers, so scroll events that
     * arrive in between do not send duplicate requests.
     */
    private boolean isPageLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            isFirstLoad = true;
            if (getArguments() != null && getArguments().containsKey(Constants.FLAG)) {
                flag = getArguments().getString(Constants.FLAG);
            }
            Log.d(TAG, getString(R.string.onCreateIn));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_list, container, false);
        try {
            placeViewController = new PlaceViewController(this, getContext());
            tokensearch = MyConfiguration.getPreferences(getContext(), "profile_token");
            str_User_Id = MyConfiguration.getPreferences(getContext(), "profile_user_id");
            init(view);
            context = getContext();

            searchFriendListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
            searchRecentFriendListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The flag is passed to the adapter so that a row tap either picks a city or opens the
            // nearby screen, matching the mode.
            mAdapteruniversal = new PlaceSearchlocationAdapter(getContext(), myplaceSearchLocation, flag, PlaceListFragment.this);
            searchFriendListRV.setAdapter(mAdapteruniversal);
            mAdapterrecentuniversal = new PlaceRecentSearchLocationAdapter(getContext(), myListrecentuniversal);
            searchRecentFriendListRV.setAdapter(mAdapterrecentuniversal);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void init(View view) {
        try {
            llNearLocation = (LinearLayout) view.findViewById(R.id.li_nearlocation);
            placesScrollView = (ScrollView) view.findViewById(R.id.Li_Group_places);
            txt_search_empty = (TextView) view.findViewById(R.id.txt_search_empty);
            tv_recent_search = (TextView) view.findViewById(R.id.tv_recent_search);
            pbSuggestedFriend = (ProgressBar) view.findViewById(R.id.pb_suggested_friend);
            pbBottomSuggested = (ProgressBar) view.findViewById(R.id.pb_bottom_suggested);
            searchFriendListRV = (RecyclerView) view.findViewById(R.id.SearchFriendList);
            toolbarSearch = (RelativeLayout) view.findViewById(R.id.toolbarSearch1);
            backImageButton = (ImageButton) view.findViewById(R.id.ibtn_Share_back);
            searchEdit = (EditText) view.findViewById(R.id.SearchEdit);
            searchRecentFriendListRV = (RecyclerView) view.findViewById(R.id.SearchRecentFriendList);
            searchRecentFriendListRV.setNestedScrollingEnabled(false);

            // City-picker mode only: the recent-places scroll view is hidden and the toolbar
            // search box is wired up.
            if (flag != null && flag.equalsIgnoreCase("1")) {
                placesScrollView.setVisibility(View.GONE);
                toolbarSearch.setVisibility(View.VISIBLE);
                searchEdit.addTextChangedListener(new TextWatcher() {
                    private Timer timer = new Timer();

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(final CharSequence text, int start, int before, int count) {
                        // Debounce: each keystroke cancels the pending task, so only the last
                        // keystroke within Constants.DELAY runs a search. A cancelled Timer cannot
                        // schedule again, so a new one is created.
                        timer.cancel();
                        timer = new Timer();

                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The task runs on the Timer's background thread, and the
                                        // fragment may already be detached by then, in which case
                                        // getActivity is null and nothing happens.
                                        final Activity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        // Views may only be changed on the UI thread, so the work
                                        // is posted there.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (text.length() >= 2) { // no city search for fewer than 2 characters
                                                    pbSuggestedFriend.setVisibility(View.VISIBLE);
                                                    searchFriendListRV.setVisibility(View.VISIBLE);
                                                    // A new query clears the old results and restarts at
                                                    // page 1. For example, typing "Pa" clears the list
                                                    // and calls searchCity(1), after which searchCount
                                                    // becomes 2.
                                                    myplaceSearchLocation.clear();
                                                    searchCount = 1;
                                                    placeSearchstring = text.toString();
                                                    searchCity(searchCount);
                                                } else {
                                                    // Below two characters no request is sent, and both
                                                    // the list and the empty message are hidden.
                                                    searchFriendListRV.setVisibility(View.GONE);
                                                    txt_search_empty.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }, Constants.DELAY
                        );
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            edittextFocus = true;
                        }
                    }
                });

                backImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });

            }

            searchFriendListRV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Hides the soft keyboard whenever the list is touched. Returning false still
                    // lets the RecyclerView handle scrolling and clicks.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });

            searchRecentFriendListRV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });

            searchFriendListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Loads the next page only when the last row is fully visible and no request
                    // is in flight.
                    if (isLastItemDisplaying(recyclerView) && !isPageLoading) {
                        if (flag != null && flag.equalsIgnoreCase("1")) {
                            // After the first request the counter is 2, so scrolling requests
                            // pages 2 to 5. After page 5 the counter is 6 and paging stops, so at
                            // most five pages are loaded per query.
                            if (searchCount != 6) {
                                isPageLoading = true;
                                pbBottomSuggested.setVisibility(View.VISIBLE);
                                searchCity(searchCount);
                            }
                        } else if (requestCount != 6) {
                            isPageLoading = true;
                            pbBottomSuggested.setVisibility(View.VISIBLE);
                            getDataSearch(requestCount);
                        }

                    }
                }
            });

            llNearLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the nearby-location screen and then logs an analytics event carrying
                    // the stored user name and a click marker.
                    Intent intent = new Intent(getContext(), NearbyLocationActivity.class);
                    startActivity(intent);
                    HashMap<String, String> mNearLocationMap = new HashMap<>();
                    mNearLocationMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                    mNearLocationMap.put(AgileConstants.PARAMS_NEAR_LOCATION, AgileConstants.NEAR_LOCATION_CLICK);
                    Util.AgileLog(mNearLocationMap, AgileConstants.EVENT_NEAR_LOCATION);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchCity(int searchCount) {
        // The query text comes from placeSearchstring and the page from the argument. The static
        // counter is bumped afterwards so the next scroll asks for the following page.
        placeViewController.citySearch(searchCount, placeSearchstring);
        this.searchCount = this.searchCount + 1;
    }

    /**
     * Appends a page of cities and hides both progress bars and the empty message. Clearing
     * isPageLoading lets the next scroll load more.
     */
    public void onCityList(List<PlaceLocationDataHolder> citiesList) {
        isPageLoading = false;
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        txt_search_empty.setVisibility(View.GONE);
        myplaceSearchLocation.addAll(citiesList);
        mAdapteruniversal.notifyDataSetChanged();
    }

    /**
     * Runs when no cities are added. The empty message shows only if the query has produced no
     * results at all, so earlier pages stay on screen.
     */
    public void onCityListElse() {
        isPageLoading = false;
        mAdapteruniversal.notifyDataSetChanged();
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        if (myplaceSearchLocation != null && myplaceSearchLocation.isEmpty()) {
            txt_search_empty.setVisibility(View.VISIBLE);
        } else {
            txt_search_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the last adapter item is completely visible. For example, with 20
     * items it is true when the last fully visible position is 19. An empty adapter, NO_POSITION,
     * or any exception (such as a layout manager that is not a LinearLayoutManager) gives false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onSearchCallBack(final String text) {
        // Rebuilds the adapter with a null flag, so taps open the nearby screen instead of picking
        // a city, and restarts paging at page 1 for the new text.
        myplaceSearchLocation.clear();
        mAdapteruniversal = new PlaceSearchlocationAdapter(context, myplaceSearchLocation, null, this);
        searchFriendListRV.setAdapter(mAdapteruniversal);
        requestCount = 1;
        searchString = text;
        pbSuggestedFriend.setVisibility(View.VISIBLE);
        getDataSearch(requestCount);
        // Swaps the recent-places views for the results list.
        placesScrollView.setVisibility(View.GONE);
        searchFriendListRV.setVisibility(View.VISIBLE);
        searchRecentFriendListRV.setVisibility(View.GONE);
    }

    @Override
    public void onSearchClearCallBack(final String text) {
        try {
            placesScrollView.setVisibility(View.VISIBLE);
            searchRecentFriendListRV.setVisibility(View.VISIBLE);
            searchFriendListRV.setVisibility(View.GONE);
            txt_search_empty.setVisibility(View.GONE);
            mAdapterrecentuniversal.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDataSearch(int requestCount) {
        // Creates a new controller for every place-search request and then bumps the shared page
        // counter.
        placeViewController = new PlaceViewController(this, getContext());
        placeViewController.SearchPlace(str_User_Id, tokensearch, searchString, requestCount);
        this.requestCount = this.requestCount + 1;
    }

    @Override
    public void onPlaceScrollListListner() {
        try {
            placesScrollView.setVisibility(View.VISIBLE);
            searchFriendListRV.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends recent places. The header is shown based on this batch alone, not on the total list.
     */
    public void onFetchRecentProgress(List<PlaceLocationDataHolder> myplaceRecentLocation) {
        myListrecentuniversal.addAll(myplaceRecentLocation);
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        mAdapterrecentuniversal.notifyDataSetChanged();

        if (myplaceRecentLocation != null && myplaceRecentLocation.size() > 0) {
            tv_recent_search.setVisibility(View.VISIBLE);
        } else {
            tv_recent_search.setVisibility(View.GONE);
        }
    }

    public void onFetchRecentElse() {
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
    }

    public void onFetchSearchProgress(List<PlaceLocationDataHolder> myplacesearchlocation) {
        isPageLoading = false;
        myplaceSearchLocation.addAll(myplacesearchlocation);
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        // If nothing has accumulated (for example an empty first page), the list is hidden and the
        // empty message is shown. Otherwise the new rows are appended and shown.
        if (myplaceSearchLocation != null && myplaceSearchLocation.isEmpty()) {
            searchFriendListRV.setVisibility(View.GONE);
            txt_search_empty.setVisibility(View.VISIBLE);
        } else {
            txt_search_empty.setVisibility(View.GONE);
        }
        mAdapteruniversal.notifyDataSetChanged();
    }

    /**
     * Runs when there are no new place results. It clears the loading flag and keeps any rows
     * already shown, showing the empty message only when there are none.
     */
    public void onFetchSearchRecentElse() {
        isPageLoading = false;
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        if (myplaceSearchLocation != null && myplaceSearchLocation.isEmpty()) {
            searchFriendListRV.setVisibility(View.GONE);
            txt_search_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The place-search page counter is reset only while isFirstLoad is set; onCreate sets
            // it.
            if (isFirstLoad) {
                requestCount = 1;
            }
            // The recent list is cleared before it is fetched again, so repeated resumes do not
            // duplicate rows.
            myListrecentuniversal.clear();
            pbSuggestedFriend.setVisibility(View.VISIBLE);
            placeViewController.RecentPlaceListApi();
            mAdapterrecentuniversal.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectedCity(String locationName, String locationId) {
        // Leaves this screen first, then writes the chosen name (in white text) and the id into
        // static members of ProfileEditProfileFragment.
        getActivity().onBackPressed();
        ProfileEditProfileFragment.cityTextView.setTextColor(ProfileEditProfileFragment.resource.getColor(R.color.white));
        ProfileEditProfileFragment.cityTextView.setText(locationName);
        ProfileEditProfileFragment.city1 = locationId;

    }
}
