/*
 * Shows a three-column grid of photos for one hashtag, fetched page by page through
 * HashtagPhotosController, which reports back through onFetchProgress (append a page) and
 * onFetchComplete (finish up and show the empty state). onResume sends a request, scrolling until
 * the last item is fully visible asks for the next page, and pull-to-refresh starts again from
 * page 1. All three paths share requestCount as the page counter, sending its value and then
 * incrementing it. isFirstLoad, set in onCreate and cleared in onPause, decides whether onResume
 * starts over or continues paging.
 */
package com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.controller.HashtagPhotosController;
import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.model.HashtagPhotosDataHolder;
import com.velvoro.life.selfielife.Utils.CustomUI.ToolbarLinearLayout;
import com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout.RecyclerRefreshLayout;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.ItemOffsetDecoration;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.UtilityRecyclerViewColumn;

import java.util.ArrayList;
import java.util.List;

public class HashtagPhotosFragment extends Fragment implements RecyclerRefreshLayout.OnRefreshListener {
    private static final String TAG = HashtagPhotosFragment.class.getSimpleName();
    HashtagPhotosController nearbyPhotosController;
   private List<HashtagPhotosDataHolder> nearLocationPhotosDataHolders = new ArrayList<>();
   private HashTagPhotosAdapter nearLocationPhotosAdapter;
   private RecyclerView.LayoutManager mLayoutManager;
   /**
    * Page number the next request will send; e.g. the first onResume sends 1 and leaves 2, so the
    * first scroll-triggered load asks for page 2.
    */
   private int requestCount = 1;
   /**
    * True from onCreate until the first onPause; only onResume reads it, to decide whether to
    * clear the list and restart at page 1.
    */
   private boolean isFirstLoad;
   /**
    * Only the scroll path checks and sets this; either controller callback clears it.
    */
   private boolean isLoading;
   private RecyclerRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
   private ProgressBar pbLoading, pbBottomSearch;
    ToolbarLinearLayout topToolbar;
    ImageButton ibtn_SuggestedFriend_back;
    LinearLayout llSearchAll;
    TextView TagName;
    /**
     * Static, so every instance of this fragment shares these values, and each onCreateView that
     * has arguments overwrites them.
     */
    static String tagNameString,homeFeed,hashTagId,AdapterPos;

    public static HashtagPhotosFragment newInstance() {
        HashtagPhotosFragment hashtagPhotosFragment = new HashtagPhotosFragment();
        return hashtagPhotosFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            isFirstLoad = true;
            Log.d(TAG, getString(R.string.onCreateIn));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos_location, container, false);

        try {
            nearbyPhotosController = new HashtagPhotosController(this, getContext());

            // Without arguments, the static fields keep whatever an earlier instance stored.
            if(getArguments() != null){
                tagNameString = getArguments().getString("HASH_TAG_Name");
                hashTagId =  getArguments().getString("HASH_TAG_ID");
                AdapterPos =  getArguments().getString("AdapterPostion");
                homeFeed =  getArguments().getString("feed");
            }
            // views init
            InitView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void InitView(View view) {
        try {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
            mRecyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.spacing));
            pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
            topToolbar=  (ToolbarLinearLayout)view.findViewById(R.id.SuggestedFriend_Toolbar);
            topToolbar.setVisibility(View.VISIBLE);
            pbBottomSearch = (ProgressBar) view.findViewById(R.id.pb_bottom_search);
            llSearchAll = (LinearLayout) view.findViewById(R.id.ll_search_all);
            TagName = (TextView) view.findViewById(R.id.TagName);
            ibtn_SuggestedFriend_back = (ImageButton) view.findViewById(R.id.ibtn_SuggestedFriend_back);
            // Relies on the arguments having been read in onCreateView before InitView runs.
            TagName.setText("#"+tagNameString);
            ibtn_SuggestedFriend_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

            UtilityRecyclerViewColumn.calculateNoOfColumns(getContext());
            // GridLayoutManager extends LinearLayoutManager, so the cast in isLastItemDisplaying
            // succeeds on this manager.
            mLayoutManager = new GridLayoutManager(getActivity(),3);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // swipe refresh
            mSwipeRefreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.swipe_container);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // onScrolled fires many times per gesture; the isLoading check keeps a single
                    // pass over the last item from sending several page requests.
                    if (!isLoading && isLastItemDisplaying(recyclerView)) {
                        getPhotosSearchData();
                    }
                }
            });

            nearLocationPhotosAdapter = new HashTagPhotosAdapter(getContext(), nearLocationPhotosDataHolders);
            mRecyclerView.setAdapter(nearLocationPhotosAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the adapter has items and the last one is completely visible; e.g.
     * with 30 items and last fully visible position 29 it returns true, while 28 or NO_POSITION
     * (nothing fully visible) gives false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getPhotosSearchData() {
        try {
            pbBottomSearch.setVisibility(View.VISIBLE);
            // The third argument is empty here, while onResume passes hashTagId.
            nearbyPhotosController.photosDataApi(tagNameString, requestCount,"");
            // Incremented before any response arrives, so the counter already points at the
            // following page.
            requestCount++;
            isLoading = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends rather than replaces, so pages build up in request order; the whole grid is redrawn
     * with notifyDataSetChanged.
     */
    public void onFetchProgress(List<HashtagPhotosDataHolder> list) {
        isLoading = false;
        nearLocationPhotosDataHolders.addAll(list);
        pbLoading.setVisibility(View.GONE);
        pbBottomSearch.setVisibility(View.GONE);
        nearLocationPhotosAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the empty-state layout only when no photos at all have been collected, then stops the
     * pull-to-refresh spinner.
     */
    public void onFetchComplete() {
        isLoading = false;
        pbLoading.setVisibility(View.GONE);
        pbBottomSearch.setVisibility(View.GONE);
        if (nearLocationPhotosDataHolders.size() < 1) {
            llSearchAll.setVisibility(View.VISIBLE);
        } else {
            llSearchAll.setVisibility(View.GONE);
        }
        // swipe refresh is false when fetching is completed
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        try {
            // The list is cleared and the counter reset to 1 before requesting, so page 1 replaces
            // the old content instead of being appended after it.
            nearLocationPhotosDataHolders.clear();
            requestCount = 1;
            nearbyPhotosController.photosDataApi(tagNameString, requestCount,"");
            requestCount++;
            // Setting the same adapter again makes the grid rebind to the now-empty list at once.
            mRecyclerView.setAdapter(nearLocationPhotosAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On the first resume the list starts over at page 1; on later resumes the existing
            // photos stay and the request continues with the next page, whose results are
            // appended.
            if (isFirstLoad) {
                nearLocationPhotosDataHolders.clear();
                requestCount = 1;
            }
            nearbyPhotosController.photosDataApi(tagNameString, requestCount,hashTagId);
            pbBottomSearch.setVisibility(View.VISIBLE);
            requestCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Makes every later onResume keep the loaded photos instead of clearing them.
            isFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
