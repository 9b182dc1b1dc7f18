/*
 * Runs a hashtag search screen with two lists: a default tag list, and a paged list of search
 * results shown while a tag query is active. The host search fragment switches between them
 * through onSearchTagCallBack and onSearchTagClearCallBack, and HashTagController reports data
 * back through the onFetch methods. Search pages are requested one at a time as the user scrolls,
 * guarded by a shared page counter and loading flag. The lists, adapters, views and counters are
 * static, so every instance shares them, and onResume empties both lists and calls
 * AccountSuggestedApi again.
 */
package com.velvoro.life.selfielife.Search.TagView.View;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.AccountView.view.TitleAdapter;
import com.velvoro.life.selfielife.Search.TagView.controller.HashTagController;
import com.velvoro.life.selfielife.Search.TagView.model.HashTagRecentDataHolder;
import com.velvoro.life.selfielife.Search.TagView.model.TagDataHolder;
import com.velvoro.life.selfielife.Search.view.UniversalSearchMainFragment;
import com.velvoro.life.selfielife.configuration.MyConfiguration;

import java.util.ArrayList;
import java.util.List;

public class TaglistFragment extends Fragment implements UniversalSearchMainFragment.ListnerTagSearchEditText {
    private static final String TAG = TaglistFragment.class.getSimpleName();
    HashTagController hashTagController;
    public static ProgressBar pb_suggested_friend;
    public static RecyclerView SearchFriendList, mRecyclerView;
    public static HashTagRecentAdapter accountSearchFriendAdapter;
    public static HashTagAdapter accountSearchFriendAdapter1;
    /**
     * Holds the accumulated search results shown in SearchFriendList through
     * accountSearchFriendAdapter.
     */
    public static List<HashTagRecentDataHolder> myListSuggestedSearch = new ArrayList<>();
    /**
     * Backs mRecyclerView, the default list visible when no query is active.
     */
    public static List<TagDataHolder> myListRecentTagSearch = new ArrayList<>();
    public static boolean isFirstLoad = false;
    static TextView txt_search;
    /**
     * Next page to request: a new query resets it to 1, and getDataSearch increments it after each
     * request. The scroll listener stops at 6, so a query sends page 1 first and then at most
     * pages 2 to 5 while scrolling.
     */
    public static int requestCount = 1;
    /**
     * True from getDataSearch until onFetchProgress or onFetchComplete, so repeated scroll events
     * cannot send the same page twice.
     */
    private static boolean isLoadingSearch = false;
    public static String token, userId;
    String FlagTag;
    static TextView LL_suggested_file_error;
    public static String searchString;

    @SuppressLint("ValidFragment")
    public TaglistFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_account_list, container, false);
        try {
            if (getArguments() != null) {
                // The HASH_TAG argument is only logged here.
                FlagTag = getArguments().getString("HASH_TAG");
                Log.d(TAG, "HashTagName  =" + FlagTag);
            }

            // The controller takes this fragment so it can deliver results to the onFetch
            // callbacks.
            hashTagController = new HashTagController(this, getContext());
            userId = MyConfiguration.getPreferences(getContext(), "profile_user_id");
            token = MyConfiguration.getPreferences(getContext(), "profile_token");
            pb_suggested_friend = view.findViewById(R.id.pb_suggested_friend);
            txt_search = view.findViewById(R.id.txt_search);
            LL_suggested_file_error = view.findViewById(R.id.LL_suggested_file_error);
            SearchFriendList = view.findViewById(R.id.SearchFriendList);
            mRecyclerView = view.findViewById(R.id.suggestedFriendList);
            // Load the next page of search results once the last item is fully visible
            SearchFriendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (isLastItemDisplaying(recyclerView)) {
                        // Both checks are needed because onScrolled fires many times while the
                        // last row stays visible.
                        if (requestCount != 6 && !isLoadingSearch) {
                            getDataSearch(requestCount);
                        }
                    }
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            SearchFriendList.setLayoutManager(new LinearLayoutManager(getActivity()));
            accountSearchFriendAdapter = new HashTagRecentAdapter(getContext(), myListSuggestedSearch);
            accountSearchFriendAdapter1 = new HashTagAdapter(getContext(), myListRecentTagSearch);
            mRecyclerView.setAdapter(accountSearchFriendAdapter1);
            SearchFriendList.setAdapter(accountSearchFriendAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onSearchTagCallBack(String tagString) {
        txt_search.setVisibility(View.GONE);
        // Old results are cleared and the adapter notified before the new query, so pages from
        // different queries never mix.
        myListSuggestedSearch.clear();
        myListSuggestedSearch.clear();
        accountSearchFriendAdapter.notifyDataSetChanged();
        // Each new query starts again at page 1.
        requestCount = 1;
        searchString = tagString;
        pb_suggested_friend.setVisibility(View.VISIBLE);
        SearchFriendList.setVisibility(View.VISIBLE);
        getDataSearch(requestCount);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onSearchTagClearCallBack(String tagString) {
        // Results from the last query stay in myListSuggestedSearch; only the visible list
        // changes.
        mRecyclerView.setVisibility(View.VISIBLE);
        SearchFriendList.setVisibility(View.GONE);
        pb_suggested_friend.setVisibility(View.GONE);
    }

    private void getDataSearch(int next_page) {
        hashTagController = new HashTagController(this, getContext());
        isLoadingSearch = true;
        hashTagController.SearchHashtag(userId, token, searchString, next_page);
        // The counter moves forward when the request is sent, not when its response arrives.
        requestCount++;
    }

    public void onFetchProgress(List<HashTagRecentDataHolder> myList) {
        isLoadingSearch = false;
        // Each page is appended to the earlier ones; the empty message below is decided by this
        // page alone, so an empty later page shows it even when earlier results are listed.
        myListSuggestedSearch.addAll(myList);
        pb_suggested_friend.setVisibility(View.GONE);
        txt_search.setVisibility(View.GONE);

        if (myList != null && myList.size() > 0) {
            LL_suggested_file_error.setVisibility(View.GONE);
        } else {
            LL_suggested_file_error.setVisibility(View.VISIBLE);
            LL_suggested_file_error.setText(getResources().getString(R.string.list_is_empty));
        }
        accountSearchFriendAdapter.notifyDataSetChanged();
    }


    public void onFetchProgressRecent(List<TagDataHolder> myList) {
        // Appends to the default list; txt_search is shown only when this call returned at least
        // one tag.
        myListRecentTagSearch.addAll(myList);
        pb_suggested_friend.setVisibility(View.GONE);
        accountSearchFriendAdapter1.notifyDataSetChanged();
        if (myList != null && myList.size() > 0) {
            txt_search.setVisibility(View.VISIBLE);

            LL_suggested_file_error.setVisibility(View.GONE);
        } else {
            txt_search.setVisibility(View.GONE);

            LL_suggested_file_error.setVisibility(View.VISIBLE);
            LL_suggested_file_error.setText(getResources().getString(R.string.list_is_empty));
        }
    }

    public void onFetchComplete() {
        // Clears the loading flag so scrolling can request again, and shows no_entries only if no
        // results have been collected for the query.
        isLoadingSearch = false;
        if (myListSuggestedSearch.isEmpty()) {
            pb_suggested_friend.setVisibility(View.GONE);
            LL_suggested_file_error.setVisibility(View.VISIBLE);
            LL_suggested_file_error.setText(getResources().getString(R.string.no_entries));
        }
    }

       public void onFetchCompleteSearch() {
        // Unlike onFetchComplete, this leaves the loading flag and progress bar untouched.
        if (myListRecentTagSearch.isEmpty()) {
            LL_suggested_file_error.setVisibility(View.VISIBLE);
            LL_suggested_file_error.setText(getResources().getString(R.string.list_is_empty));
        }
    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            // Returns true only when the adapter has items and the last item is completely
            // visible; with 10 items, a fully visible position 9 gives true. Any exception, such
            // as a layout manager that is not a LinearLayoutManager, is caught and gives false.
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
    public void onResume() {
        super.onResume();
        try {
            // isFirstLoad only resets the page counter here; nothing in this class sets it.
            if (isFirstLoad) {
                requestCount = 1;
            }
            myListSuggestedSearch.clear();
            myListRecentTagSearch.clear();
            // Also empties TitleAdapter's static list, which is shared with the account search
            // view.
            TitleAdapter.TitleDataHolderList.clear();
            pb_suggested_friend.setVisibility(View.VISIBLE);
            // hashTagController was created in onCreateView, which runs before onResume; any
            // exception here is caught and only printed.
            hashTagController.AccountSuggestedApi();
            accountSearchFriendAdapter1.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
