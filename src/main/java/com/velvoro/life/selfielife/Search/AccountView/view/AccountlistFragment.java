/*
 * Shows a list of account suggestions and recent searches, plus a separate paged list of account
 * search results, and switches between the two as the search text changes. The lifecycle methods
 * set up both lists and reload suggestions on each resume. Search callbacks reset the paging state
 * and ask the controller for pages. The onFetch methods fill the adapters and hide the spinners.
 * All list data, views and paging state sit in static fields, so every instance of the fragment
 * shares them.
 */
package com.velvoro.life.selfielife.Search.AccountView.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.AccountView.controller.AccountFriendController;
import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Search.AccountView.model.TitleDataHolder;
import com.velvoro.life.selfielife.Search.view.UniversalSearchMainFragment;
import com.velvoro.life.selfielife.configuration.MyConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four callback interfaces so the adapters and the parent search fragment can send
 * clear, search and scroll events to it.
 */
public class AccountlistFragment extends Fragment implements TitleAdapter.Profile_Suggested_Friend, UniversalSearchMainFragment.ListnerAccountSearchEditText, AccountSearchFriendAdapter.Profile_Suggested_Friend_Callback, UniversalSearchMainFragment.AccountScrollListListner {
    private static final String TAG = AccountlistFragment.class.getSimpleName();
    /**
     * Static views point at whichever layout was inflated last, because onCreateView reassigns
     * them each time.
     */
    public static RecyclerView SearchFriendList;
    public static AccountSearchFriendAdapter accountSearchFriendAdapter;
    public static List<AccountFriendDataHolder> myListUserSuggested = new ArrayList<>();
    public static List<AccountFriendDataHolder> myListRecentSearch = new ArrayList<>();
    /**
     * Backs the search adapter directly: clearing or appending here and then notifying the adapter
     * updates the visible results.
     */
    public static List<AccountFriendDataHolder> myListSuggestedSearch = new ArrayList<>();
    /**
     * Set true in onCreate and false in onPause, so onResume resets the page counter only on the
     * first resume after creation.
     */
    public static boolean isFirstLoad;
    public static RecyclerView mRecyclerView;
    public static LinearLayout SuggestedFriend_Toolbar;
    public static ProgressBar pb_suggested_friend, pb_bottom_suggested;
    public static TextView LL_suggested_file_error, searchEmptyTextview;
    public static TitleAdapter mAdapter;
    public static String userId, token, searchString;
    /**
     * Next search page to request; after the first search it is already 2, because getDataSearch
     * increments it once the request is sent.
     */
    public static int requestCount = 1;
    AccountFriendController accountFriendController;
    /**
     * True from sending a search request until a search progress or complete callback arrives; it
     * blocks duplicate scroll-triggered requests.
     */
    private boolean isSearchLoading;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    @SuppressLint("ValidFragment")
    public AccountlistFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            this.isFirstLoad = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_list, container, false);
        try {

            // The stored user id and token are sent with every search request.
            userId = MyConfiguration.getPreferences(getContext(), "profile_user_id");
            token = MyConfiguration.getPreferences(getContext(), "profile_token");
            accountFriendController = new AccountFriendController(this, getContext());

            // init assigns the static views, so it must run before the layout managers and
            // adapters below are attached.
            init(rootView);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            SearchFriendList.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The adapter gets the shared list itself rather than a copy.
            accountSearchFriendAdapter = new AccountSearchFriendAdapter(getContext(), myListSuggestedSearch,this);
            mAdapter = new TitleAdapter(AccountlistFragment.this);

            mRecyclerView.setAdapter(mAdapter);
            SearchFriendList.setAdapter(accountSearchFriendAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void init(View v) {
        try {
            pb_suggested_friend = (ProgressBar) v.findViewById(R.id.pb_suggested_friend);
            pb_bottom_suggested = (ProgressBar) v.findViewById(R.id.pb_bottom_suggested);

            searchEmptyTextview = (TextView) v.findViewById(R.id.txt_search_empty);

            mRecyclerView = (RecyclerView) v.findViewById(R.id.suggestedFriendList);
            SearchFriendList = (RecyclerView) v.findViewById(R.id.SearchFriendList);

            // Runs on every scroll event of the search list, so the loading flag is what keeps it
            // from sending the same page several times.
            SearchFriendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Load the next page once the end of the list is reached, stopping at page 6
                    if (!isSearchLoading && isLastItemDisplaying(recyclerView) && requestCount != 6) {
                        // Trace: a new search requests page 1 and sets the counter to 2; scrolling
                        // then requests pages 2 to 5, leaving the counter at 6, so at most five
                        // pages load per query.
                        getDataSearch(requestCount);
                    }
                }

            });

            // Hides the soft keyboard on any touch; returning false lets the list still handle the
            // touch and scroll.
            SearchFriendList.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });

            // Same keyboard hiding for the suggestions list.
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
            SuggestedFriend_Toolbar = (LinearLayout) v.findViewById(R.id.SuggestedFriend_Toolbar);
            LL_suggested_file_error = (TextView) v.findViewById(R.id.LL_suggested_file_error);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always adds a suggestions section, even for an empty result, but adds the recent section
     * only when it is non-null and has items.
     */
    public void onFetchProgress(List<AccountFriendDataHolder> result_suggested, List<AccountFriendDataHolder> result_recent) {
        mAdapter.addOuter(new TitleDataHolder(getString(R.string.Suggestion_You), result_suggested));
        if (result_recent != null) {
            if (result_recent.size() > 0) {
                mAdapter.addOuter(new TitleDataHolder(getString(R.string.Recent_Search), result_recent));
            }
        }
        mAdapter.notifyDataSetChanged();
        LL_suggested_file_error.setVisibility(View.GONE);
        pb_suggested_friend.setVisibility(View.GONE);
        pb_bottom_suggested.setVisibility(View.GONE);
    }

    /**
     * Unlike the search callbacks, this leaves isSearchLoading unchanged.
     */
    public void onFetchComplete() {
        pb_suggested_friend.setVisibility(View.GONE);
        pb_bottom_suggested.setVisibility(View.GONE);
        accountSearchFriendAdapter.notifyDataSetChanged();
    }

    /**
     * The error text appears only when the whole accumulated result list is empty, so an empty
     * later page after earlier results shows no error.
     */
    public void onFetchSearchComplete() {
        isSearchLoading = false;
        pb_suggested_friend.setVisibility(View.GONE);
        pb_bottom_suggested.setVisibility(View.GONE);
        accountSearchFriendAdapter.notifyDataSetChanged();
        if (myListSuggestedSearch != null) {
            if (myListSuggestedSearch.isEmpty()) {
                LL_suggested_file_error.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends rather than replaces, so pages build up as the user scrolls; onSearchCallBack is the
     * only place that clears them.
     */
    public void onFetchSearchProgress(List<AccountFriendDataHolder> accountFriendDataHolderList) {
        isSearchLoading = false;
        myListSuggestedSearch.addAll(accountFriendDataHolderList);
        accountSearchFriendAdapter.notifyDataSetChanged();
        LL_suggested_file_error.setVisibility(View.GONE);
        pb_suggested_friend.setVisibility(View.GONE);
        pb_bottom_suggested.setVisibility(View.GONE);
    }

    /**
     * Empties the sections and asks for fresh suggestions; the sections are rebuilt when
     * onFetchProgress runs.
     */
    @Override
    public void onDeleteRequest() {
        try {
            Log.d(TAG, "Remove  Postion  =123");
            mAdapter.TitleDataHolderList.clear();
            pb_suggested_friend.setVisibility(View.VISIBLE);
            accountFriendController.AccountSuggestedApi();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new query clears old results and restarts paging at 1 before the request, then swaps the
     * search list into view.
     */
    @Override
    public void onSearchCallBack(String strTxt) {
        myListSuggestedSearch.clear();
        requestCount = 1;
        searchString = strTxt;
        pb_suggested_friend.setVisibility(View.VISIBLE);
        getDataSearch(requestCount);
        mRecyclerView.setVisibility(View.GONE);
        SearchFriendList.setVisibility(View.VISIBLE);
    }

    /**
     * Makes a new controller on every call and sets the loading flag before sending. In every call
     * shown, page equals requestCount, and the counter is bumped after sending.
     */
    private void getDataSearch(int page) {
        accountFriendController = new AccountFriendController(this, getContext());
        isSearchLoading = true;
        accountFriendController.SearchAccount(userId, token, searchString, page);
        requestCount = requestCount + 1;
    }

    /**
     * Only switches the visible views back. The old results and page counter stay until the next
     * search resets them.
     */
    @Override
    public void onSearchClearCallBack(String strTxt) {
        try {
            mRecyclerView.setVisibility(View.VISIBLE);
            SearchFriendList.setVisibility(View.GONE);
            pb_suggested_friend.setVisibility(View.GONE);
            LL_suggested_file_error.setVisibility(View.GONE);
            searchEmptyTextview.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows suggestions again without touching spinners or the stored search results.
     */
    @Override
    public void onAccountScrollListListner() {
        try {
            mRecyclerView.setVisibility(View.VISIBLE);
            SearchFriendList.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-empty adapter whose last item is fully visible; for example, with 10
     * items, a last fully visible index of 9 gives true and 8 gives false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            if (recyclerView.getAdapter().getItemCount() != 0) {
                // The cast relies on the LinearLayoutManager set in onCreateView; any exception
                // falls through to false.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reloads suggestions on every resume. The lists and sections are cleared first so the new
     * sections are not added on top of old ones.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isFirstLoad) {
                requestCount = 1;
            }
            myListUserSuggested.clear();
            myListRecentSearch.clear();
            mAdapter.TitleDataHolderList.clear();
            pb_suggested_friend.setVisibility(View.VISIBLE);
            accountFriendController.AccountSuggestedApi();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Later resumes no longer reset requestCount, so paging continues where it stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            isFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
