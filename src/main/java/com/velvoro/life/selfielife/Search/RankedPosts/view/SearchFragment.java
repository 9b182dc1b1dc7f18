/*
 * Shows a two-column grid of ranked posts loaded page by page through RankPostController, under a
 * custom top bar (back, search, notification badge) and above a bottom navigation row. Requests
 * are sent from onResume, onRefresh and from scrolling to the end, and each passes the current
 * requestCount and then advances it. The public methods onFetchProgress and onFetchComplete take
 * the results: the first flattens JSON groups into myList, and the second hides the spinners and
 * switches the empty-state view. The isLoading flag is shared by these paths. Navigation taps go
 * through switchFragment, which logs an event and asks the host activity to swap fragments.
 */
package com.velvoro.life.selfielife.Search.RankedPosts.view;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.view.CameraMainActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.RankedPosts.controller.RankPostController;
import com.velvoro.life.selfielife.Search.RankedPosts.model.SearchImageHolder;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout.RecyclerRefreshLayout;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.ItemOffsetDecoration;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.UtilityRecyclerViewColumn;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.HomeHeaderAdapter;
import com.velvoro.life.selfielife.feed.view.MainFragment;
import com.velvoro.life.selfielife.notification.controller.NotificationController;
import com.velvoro.life.selfielife.notification.view.NotificationFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.story.view.StoryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements Search_Adapter.HomeAdapterListener,  View.OnClickListener,RecyclerRefreshLayout.OnRefreshListener{

	private static final String TAG = SearchFragment.class.getSimpleName();

	private RecyclerView mRecyclerView;
	private RecyclerRefreshLayout mSwipeRefreshLayout;
	private ProgressBar pbloading, pbBottomSearch;
	private Search_Adapter mAdapter;
	/**
	 * The adapter is built on this same list. Refresh and the first resume clear it,
	 * onFetchProgress appends to it, and the grid only shows changes after notifyDataSetChanged.
	 */
	private List<SearchImageHolder> myList = new ArrayList<>();

	TextView SearchEditTextview;
	ImageButton backImageButton;
	private ImageView notificationCountBackImageView;
	TextView notificationCountTextView;

	private ImageView navHomeSearchImageview,navSearchImageview,navAddSearchImageview,navNotificationImageview,
			navProfileSearchImageview;

	/**
	 * Holds the page number for the next request. It starts at 1 and is incremented right after
	 * each request is sent. For example, the first resume sends page 1 and leaves 2, and the next
	 * end-of-list scroll sends page 2.
	 */
	private int requestCount=1;
	/**
	 * Set to the date of the last group parsed in the latest batch, or to "" when the batch was
	 * empty.
	 */
	String dates;
	/**
	 * True from onCreate until the first onPause. Only while it is true does onResume clear the
	 * list and restart at page 1; later resumes keep the list and ask for the next page.
	 */
	private boolean isFirstLoad;
	/**
	 * Makes getSearchData return early while a request is out. Each request path sets it, and
	 * onFetchProgress or onFetchComplete clears it.
	 */
	private boolean isLoading;

	NotificationController notificationController;
	RankPostController rankPostController;

	LinearLayout linearSearchAll;


	public SearchFragment() {
	}

	public static SearchFragment newInstance() {
		SearchFragment fragment = new SearchFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
		super.onCreate(savedInstanceState);
			isFirstLoad=true;
		Log.e(TAG,getString(R.string.onCreateIn));
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		InitView(view);
		return view;

	}


	private void InitView(View view) {

		try {

			// Both controllers receive this fragment, which is how their results can reach the
			// public callback methods below.
			rankPostController =new RankPostController(this,getContext());
			notificationController=new NotificationController(this);

			mRecyclerView = view.findViewById(R.id.mRecyclerView);
			mRecyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.spacing));
			pbloading = view.findViewById(R.id.pb_loading);
			pbBottomSearch=view.findViewById(R.id.pb_bottom_search);
			linearSearchAll=view.findViewById(R.id.ll_search_all);

			//Custom Action bar
			SearchEditTextview = view.findViewById(R.id.SearchEdit);
			backImageButton = view.findViewById(R.id.back_button);
			notificationCountTextView = view.findViewById(R.id.count_text);
			notificationCountBackImageView = view.findViewById(R.id.image_background);
			// Asks for the badge count with the stored token and user id. gettingNotificationCount
			// is the method that draws the count onto the badge views.
			notificationController.getNotificationCount(MyConfiguration.getPreferences(getContext(),"profile_token"),
					MyConfiguration.getPreferences(getContext(),"profile_user_id"));

			//Column code for grid layout
			UtilityRecyclerViewColumn.calculateNoOfColumns(getContext());
			// The grid always has two columns.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
			// The lookup reads mAdapter, which is assigned further down in this method. It is set
			// before the RecyclerView lays out any item, so the lookup is safe to call.
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// View type 21 spans the full row
					return (mAdapter.getItemViewType(position) == 21 ? 2 : 1);
				}
			});

			mRecyclerView.setLayoutManager(gridLayoutManager);

			backImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().onBackPressed();
				}
			});

			SearchEditTextview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(getContext(), UniversalSearchActivity.class);
					startActivity(intent);
				}
			});

			mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
			mSwipeRefreshLayout.setOnRefreshListener(this);
			// Posting defers this until the refresh layout has been laid out. The first load then
			// shows the centre spinner rather than the bottom one.
			mSwipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					pbloading.setVisibility(View.VISIBLE);
					pbBottomSearch.setVisibility(View.GONE);

				}

			});

			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

					// Scroll events keep arriving while the last item stays visible. getSearchData
					// ignores them while isLoading is set, so only one page request goes out at a
					// time.
					if (isLastItemDisplaying(recyclerView)) {
						getSearchData();
					}
				}
			});


			mAdapter = new Search_Adapter(getContext(), myList, this);
			Log.d(TAG, "LIST: "+ String.valueOf(myList.toString()));
			mRecyclerView.setAdapter(mAdapter);

			navHomeSearchImageview=view.findViewById(R.id.nav_frag_homeSearch);
			navSearchImageview=view.findViewById(R.id.nav_frag_searchSearch);
			navAddSearchImageview=view.findViewById(R.id.nav_frag_addSearch);
			navNotificationImageview=view.findViewById(R.id.nav_frag_notificationSearch);
			navProfileSearchImageview=view.findViewById(R.id.nav_frag_profileSearch);

			navHomeSearchImageview.setOnClickListener(this);
			navSearchImageview.setOnClickListener(this);
			navAddSearchImageview.setOnClickListener(this);
			navNotificationImageview.setOnClickListener(this);
			navProfileSearchImageview.setOnClickListener(this);


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCameraSelected() {
		// Opens the camera fragment with the argument "CameraFragment" set to "StoryCamera", using
		// the same switchFragment path as the navigation icons.
		FragmentCamera fragmentCamera = new FragmentCamera();
		Bundle bundle = new Bundle();
		bundle.putString("CameraFragment", "StoryCamera");
		fragmentCamera.setArguments(bundle);
		switchFragment(fragmentCamera);
	}

	// Notification count method
	public void gettingNotificationCount(int notificationCount){

		// Util draws the count into the badge text view and its background image.
		Util.updateNotificationCount(getContext(),notificationCount,notificationCountTextView,
				notificationCountBackImageView);
	}


	private boolean isLastItemDisplaying(RecyclerView recyclerView) {

		try {
			if (recyclerView.getAdapter().getItemCount() != 0) {
				// The cast to LinearLayoutManager works because GridLayoutManager extends it. For
				// example, with 10 items this returns true only when position 9 is completely
				// visible.
				int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
				if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
					return true;
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// Reached for an empty adapter, for any other last-visible position, and after any
		// exception.
		return false;
	}

	//Scroll Universal Search Post data
	private void getSearchData() {

		if (isLoading) {
			return;
		}
		isLoading = true;
		try {
			// The request goes out with the current page, and the counter moves up only
			// afterwards.
			rankPostController.SearchApiData(requestCount);
			pbBottomSearch.setVisibility(View.VISIBLE);
			requestCount++;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//On Fetch Progress method
	public void onFetchProgress(JSONArray jsonArray) {
		String date="";
		Log.d(TAG, "FRIENDS LIST: " + String.valueOf(jsonArray.length()));
		// Each element is a date group holding an images array, and every image becomes one
		// SearchImageHolder stamped with its group's date. For example, groups with 3 and 2 images
		// append 5 items. Items are appended, never replaced.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject rankPostObject = jsonArray.getJSONObject(i);
				date=rankPostObject.getString("date");
				JSONArray rankPostImageArray = rankPostObject.getJSONArray("images");
				for (int j=0;j<rankPostImageArray.length();j++){
					JSONObject imageObject=rankPostImageArray.getJSONObject(j);
					String postId = imageObject.getString("post_id");
					String name = imageObject.getString("username");
					String userId = imageObject.getString("user_id");
					String profilePic = imageObject.getString("profile_picture");
					String addedSnice = imageObject.getString("added_since");

					JSONArray multipleImages = imageObject.getJSONArray("post_media_thumb");
					List<String> urls = new ArrayList<String>();
					for (int k = 0; k < multipleImages.length(); k++) {
						urls.add(multipleImages.get(k).toString());
					}

					SearchImageHolder item = new SearchImageHolder(date, postId, userId, name, urls,profilePic,addedSnice);
					myList.add(item);
				}

			} catch (JSONException e) {
				// The try wraps a whole group, so a bad field skips the rest of that group. Items
				// already added from that group stay in the list.
				e.printStackTrace();
			}

		}
		dates=date;
		isLoading = false;
		// Notifies the adapter only after the whole batch is parsed, so the grid redraws once per
		// page.
		mAdapter.notifyDataSetChanged();
		pbloading.setVisibility(View.GONE);
		pbBottomSearch.setVisibility(View.GONE);
	}



	// On Fetch Complete method
	public void onFetchComplete() {

		// Stops the swipe-refresh spinner that onRefresh leaves running.
		mSwipeRefreshLayout.setRefreshing(false);
		isLoading = false;
		pbloading.setVisibility(View.GONE);
		pbBottomSearch.setVisibility(View.GONE);
		// The empty-state layout is shown only when no posts at all have been loaded.
		if (myList.size()<1){
			linearSearchAll.setVisibility(View.VISIBLE);
		}
		else {
			linearSearchAll.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){

			// This icon starts CameraMainActivity as a new activity instead of swapping fragments.
			// It logs the navigation event itself first, since switchFragment is not used here.
			case R.id.nav_frag_addSearch:
				HashMap<String, String> AddData = new HashMap<>();
				AddData.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(),"profile_user_name"));
				AddData.put("CLICK_EVENT", CameraMainActivity.class.getSimpleName());
				Util.AgileLog(AddData, "event_navigation_home");
				startActivity(new Intent(getContext(), CameraMainActivity.class));

				break;

			case R.id.nav_frag_homeSearch:
				switchFragment(new MainFragment());
				break;

			case R.id.nav_frag_notificationSearch:
				switchFragment(new NotificationFragment());
				break;

			case R.id.nav_frag_profileSearch:
				switchFragment(new ProfileFragment());
				break;

		}
	}

	@Override
	public void onRefresh() {

		try {
			notificationController.getNotificationCount(MyConfiguration.getPreferences(getContext(),"profile_token"),
					MyConfiguration.getPreferences(getContext(),"profile_user_id"));

			// A pull-to-refresh clears the list and restarts at page 1, then leaves requestCount
			// at 2 for the next scroll.
			myList.clear();
			requestCount = 1;

			isLoading = true;
			rankPostController.SearchApiData(requestCount);

			requestCount++;
			// Setting the same adapter again makes the RecyclerView drop its current views and
			// rebind from the now-empty list.
			mRecyclerView.setAdapter(mAdapter);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {

			StoryFragment.pagerChange = false;
			// After a story click, the list is refreshed and the flag is reset. The code below
			// then sends one more request. If isFirstLoad is still true, the list is cleared and
			// page 1 is sent again. Otherwise page 2 is sent after the refresh's page 1.
			if (HomeHeaderAdapter.storyClick) {
				onRefresh();
				HomeHeaderAdapter.storyClick = false;
			}

			if (isFirstLoad) {
				myList.clear();
				requestCount = 1;
			}

			// Each resume sends a request whatever isLoading already holds.
			isLoading = true;

			rankPostController.SearchApiData(requestCount);
			pbBottomSearch.setVisibility(View.VISIBLE);
			requestCount++;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		try{
			// Marks that the first visit is over, so the next onResume continues paging instead of
			// resetting.
			isFirstLoad = false;
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void switchFragment(Fragment fragment) {
		try{
			// Returns when the fragment is detached and has no context.
			if (getContext() == null)
				return;
			// Fragments are swapped only when the host is BottomNavigationActivity; under any
			// other host the call does nothing. The logged event names the target fragment's
			// class.
			if (getContext() instanceof BottomNavigationActivity) {
				BottomNavigationActivity mainActivity = (BottomNavigationActivity) getContext();
				HashMap<String, String> HomeData = new HashMap<>();
				HomeData.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(),"profile_user_name"));
				HomeData.put("CLICK_EVENT", fragment.getClass().getSimpleName());
				Util.AgileLog(HomeData,"event_navigation_home");
				mainActivity.replaceFragment(fragment);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
