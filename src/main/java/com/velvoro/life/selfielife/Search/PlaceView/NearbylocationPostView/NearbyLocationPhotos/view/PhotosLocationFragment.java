/*
 * Shows a three-column grid of photos posted near a searched location and loads it page by page
 * through NearbyPhotosController. onCreateView reads the "LocationSearch" and "PageLocation"
 * arguments, creates the controller, and sets up the grid, the adapter, pull-to-refresh and a
 * scroll listener. A page is requested from onResume, from pull-to-refresh, and whenever the last
 * cell becomes fully visible with no request pending; each request increases requestCount. The
 * controller answers through onFetchProgress, which appends rows, and onFetchComplete, which stops
 * the spinners and shows the empty view when no rows exist; both clear isLoading.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.controller.NearbyPhotosController;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.model.NearLocationPhotosDataHolder;
import com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout.RecyclerRefreshLayout;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.ItemOffsetDecoration;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.UtilityRecyclerViewColumn;

import java.util.ArrayList;
import java.util.List;

public class PhotosLocationFragment extends Fragment implements RecyclerRefreshLayout.OnRefreshListener {
    private static final String TAG = PhotosLocationFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Instance list shared by reference with the adapter; it is cleared on refresh and on the
     * first resume.
     */
    private List<NearLocationPhotosDataHolder> nearLocationPhotosDataHolders = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private NearLocationPhotosAdapter nearLocationPhotosAdapter;
    NearbyPhotosController nearbyPhotosController;
    /**
     * Page number of the next request; each request sends it and then adds one.
     */
    private int requestCount = 1;
    LinearLayout llSearchAll;
    String locationString, PageLocation;
    private RecyclerRefreshLayout mSwipeRefreshLayout;
    private ProgressBar pbLoading, pbBottomSearch;
    /**
     * True until the first onPause, so only the first onResume clears the grid and starts again
     * from page 1.
     */
    private boolean isFirstLoad;
    /**
     * Set before a scroll-started request and cleared by either controller callback, or when
     * starting the request throws.
     */
    private boolean isLoading;

    public static PhotosLocationFragment newInstance() {
        return new PhotosLocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            isFirstLoad = true;
            Log.d(TAG, getString(R.string.onCreateIn));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos_location, container, false);
        try {

            nearbyPhotosController = new NearbyPhotosController(this, getContext());
            if (getArguments() != null) {
                locationString = getArguments().getString("LocationSearch");
                PageLocation = getArguments().getString("PageLocation");
            }

            InitView(view);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }


    private void InitView(View view) {
        try {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
            // Adds the R.dimen.spacing gap between cells.
            mRecyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.spacing)); //item space update
            pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
            pbBottomSearch = (ProgressBar) view.findViewById(R.id.pb_bottom_search);
            llSearchAll = (LinearLayout) view.findViewById(R.id.ll_search_all);
            UtilityRecyclerViewColumn.calculateNoOfColumns(getContext());
            // The column count is fixed at three here.
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mSwipeRefreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.swipe_container);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Without the isLoading guard, every onScrolled step at the bottom would
                    // request another page.
                    if (!isLoading && isLastItemDisplaying(recyclerView)) {
                        getPhotosSearchData();
                    }
                }
            });
            nearLocationPhotosAdapter = new NearLocationPhotosAdapter(getContext(), nearLocationPhotosDataHolders);
            mRecyclerView.setAdapter(nearLocationPhotosAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            if (recyclerView.getAdapter().getItemCount() != 0) {
                // The cast works because GridLayoutManager extends LinearLayoutManager; for
                // example, with 9 items this returns true only when position 8 is fully visible.
                // An empty grid, NO_POSITION or any exception gives false.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    private void getPhotosSearchData() {
        try {
            isLoading = true;
            pbBottomSearch.setVisibility(View.VISIBLE);
            // Sends the current page number and then advances it; if the call throws, isLoading is
            // reset so scrolling can try again, and requestCount stays the same.
            nearbyPhotosController.photosDataApi(locationString, requestCount);
            requestCount++;
        } catch (Exception ex) {
            isLoading = false;
            ex.printStackTrace();
        }

    }

    public void onFetchProgress(List<NearLocationPhotosDataHolder> myList) {
        isLoading = false;
        // Appends instead of replacing, so rows from every page build up.
        nearLocationPhotosDataHolders.addAll(myList);
        pbLoading.setVisibility(View.GONE);
        pbBottomSearch.setVisibility(View.GONE);
        nearLocationPhotosAdapter.notifyDataSetChanged();

    }

    public void onFetchComplete() {
        isLoading = false;
        pbLoading.setVisibility(View.GONE);
        pbBottomSearch.setVisibility(View.GONE);
        // The empty view llSearchAll appears only when no rows have been loaded at all; a later
        // empty page keeps the grid.
        if (nearLocationPhotosDataHolders.size() < 1) {
            llSearchAll.setVisibility(View.VISIBLE);
        } else {
            llSearchAll.setVisibility(View.GONE);
        }
        // Ends the pull-to-refresh animation however the request was started.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    //--- Swipe Refresh Layout ---
    @Override
    public void onRefresh() {
        try {
            // Clears the rows and starts again from page 1; after this request the counter holds
            // 2.
            nearLocationPhotosDataHolders.clear();
            requestCount = 1;
            nearbyPhotosController.photosDataApi(locationString, requestCount);
            requestCount++;
            // Setting the same adapter again makes the RecyclerView rebind right away from the
            // now-empty list.
            mRecyclerView.setAdapter(nearLocationPhotosAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On later resumes the list and counter are kept, so the request below fetches the
            // next page and appends it.
            if (isFirstLoad) {
                nearLocationPhotosDataHolders.clear();
                requestCount = 1;
            }
            nearbyPhotosController.photosDataApi(locationString, requestCount);
            // The bottom spinner stays visible until onFetchProgress or onFetchComplete hides it.
            pbBottomSearch.setVisibility(View.VISIBLE);
            requestCount++;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // From now on onResume no longer resets the grid.
            isFirstLoad = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
