/*
 * Shows a vertical list of people for a searched location and loads it page by page through
 * NearbyPeopleController. onCreateView reads the "LocationSearch" and "PageLocation" arguments,
 * builds the controller and connects the adapter to the static myList. On the first resume,
 * onResume clears that list and requests page 1. After that, the next page is requested whenever
 * the last row becomes fully visible and no request is pending. The controller answers through
 * onFetchPeopleProgress, onFetchPeopleElse or onFetchEmptyComplete; each one clears isLoading so
 * paging can go on, and sets the visibility of the spinners and the error text.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.view;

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
import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.controller.NearbyPeopleController;

import java.util.ArrayList;
import java.util.List;

public class PeopleLocationFragment extends Fragment implements NearLocationPeopleAdapter.Profile_Suggested_Friend_Callback {
    private static final String TAG = PeopleLocationFragment.class.getSimpleName();
    private ProgressBar pbSuggestedFriend, pbBottomSuggested;
    private RecyclerView mRecyclerView;
    private TextView SuggestedFileErrorTextview;
    /**
     * Static, so one list is shared by every instance of this fragment and outlives its view; the
     * same list object is passed to the adapter, which is refreshed with notifyDataSetChanged
     * after rows are added.
     */
    public static List<AccountFriendDataHolder> myList = new ArrayList<>();
    NearbyPeopleController nearbyPeopleController;
    private NearLocationPeopleAdapter mAdapter;
    /**
     * Page number of the next request; it starts at 1 and goes up by one after every request, so
     * after the first-load request it holds 2.
     */
    private int requestCount = 1;
    String locationString, pageLocationKey;
    /**
     * True from onCreate until the first onPause; only while it is true does onResume reset the
     * list and the page counter.
     */
    private boolean isFirstLoad;
    /**
     * Set when a page is requested and cleared by each controller callback; the scroll listener
     * checks it so a fully visible last row does not start repeated requests while a page is still
     * pending.
     */
    private boolean isLoading;

    public static PeopleLocationFragment newInstance() {
        return new PeopleLocationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
        View view = inflater.inflate(R.layout.fragment_people_location, container, false);
        try {
            // The controller is given this fragment so that it can call the onFetch methods below.
            nearbyPeopleController = new NearbyPeopleController(this, getContext());
            if (getArguments() != null) {
                // Stays null when there are no arguments; it is passed unchanged to every page
                // request.
                locationString = getArguments().getString("LocationSearch");
                pageLocationKey = getArguments().getString("PageLocation");

            }
            init(view);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            /*
            Load more data after recyclerview scroll to bottom
             */
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // onScrolled fires for many small scroll steps, so the isLoading guard is what
                    // limits this to one request per page.
                    if (!isLoading && isLastItemDisplaying(recyclerView)) {
                        // Passes the field requestCount; PeopleGetData then increments the field,
                        // not its own parameter.
                        PeopleGetData(requestCount, locationString);
                    }
                }
            });
            mAdapter = new NearLocationPeopleAdapter(getContext(), myList, this);
            mRecyclerView.setAdapter(mAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * --- initialize ui and variable ---
     */

    private void init(View view) {
        try {
            pbSuggestedFriend = (ProgressBar) view.findViewById(R.id.pb_suggested_friend);
            pbBottomSuggested = (ProgressBar) view.findViewById(R.id.pb_bottom_suggested);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.suggestedFriendList);
            SuggestedFileErrorTextview = (TextView) view.findViewById(R.id.LL_suggested_file_error);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * --- Get Suggested friend Data ---
     */

    private void PeopleGetData(int requestCount, String locationString) {
        // The bottom spinner is shown here and hidden again at the end of this method; the fetch
        // callbacks also hide it.
        pbBottomSuggested.setVisibility(View.VISIBLE);
        isLoading = true;
        nearbyPeopleController.PeopleLocationApi(locationString, requestCount);
        // this.requestCount refers to the field because the parameter with the same name shadows
        // it; for example, requesting page 1 leaves the field at 2.
        this.requestCount++;
        pbBottomSuggested.setVisibility(View.GONE);
    }

    /**
     * Appends the received page to the shared list instead of replacing it, so pages pile up; then
     * hides both spinners and the error text and refreshes the adapter.
     */
    public void onFetchPeopleProgress(List<AccountFriendDataHolder> myList1) {
        isLoading = false;
        myList.addAll(myList1);
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        SuggestedFileErrorTextview.setVisibility(View.GONE);
        if (myList.isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            SuggestedFileErrorTextview.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onFetchPeopleElse() {
        isLoading = false;
        try {
            pbSuggestedFriend.setVisibility(View.GONE);
            pbBottomSuggested.setVisibility(View.GONE);
            SuggestedFileErrorTextview.setVisibility(View.GONE);
            if (myList.isEmpty()) {
                mRecyclerView.setVisibility(View.VISIBLE);
                SuggestedFileErrorTextview.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called when a request returned nothing; the error text takes the place of the list only if
     * no rows were loaded before, so an empty later page keeps the rows already shown.
     */
    public void onFetchEmptyComplete() {
        isLoading = false;
        if (myList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            SuggestedFileErrorTextview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteRequest() {
        try {
            if (myList.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                SuggestedFileErrorTextview.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * --- load more data on recyclerview scroll to bottom ---
     */

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only the first resume after onCreate starts again from page 1; later resumes keep
            // the loaded rows and the page counter and only refresh the adapter.
            if (isFirstLoad) {
                requestCount = 1;
                myList.clear();
                PeopleGetData(requestCount, locationString);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Marks that the first resume has passed, so coming back to this fragment does not
            // reload the list.
            isFirstLoad = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
