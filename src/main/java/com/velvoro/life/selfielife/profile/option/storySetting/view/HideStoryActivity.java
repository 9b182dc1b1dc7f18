package com.velvoro.life.selfielife.profile.option.storySetting.view;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.option.storySetting.controller.StorySettingController;
import com.velvoro.life.selfielife.profile.option.storySetting.model.HideStoryDataHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * this class shows the
 * List of friends in which friend you don't want to see on your story
 */

public class HideStoryActivity extends AppCompatActivity implements HideStoryAdapter.ContactsAdapterListener1{

    /**
     * Log tag used for this screen's lifecycle messages.
     */
    private static final String TAG = "HideStoryActivity";
    //list data set
    private List<HideStoryDataHolder> myList = new ArrayList<>();
    public LinearLayout emptyViewLayout;
    ProgressBar pbProfileMyFriend;
    //adapter
    private HideStoryAdapter mAdapter;
    //pagination
    private int requestCount = 1;
    /**
     * True while a page request is out, so scroll events do not send the same page again before
     * the answer arrives.
     */
    private boolean isLoading = false;
    /**
     * Set once an empty page or the else callback arrives; after that, scrolling never requests
     * more pages.
     */
    private boolean isLastPage = false;
     RecyclerView mRecyclerView;
    private TextView hideStoryTextView;
    ImageButton backImageButton;
    StorySettingController settingController;
    SearchView searchView;

    /**
     * Comma-joined ids and flags, one entry per tap, in the same order. An id tapped twice appears
     * twice, e.g. select then deselect of A gives "A,A" and "1,0".
     */
    StringBuilder sbKey1 = new StringBuilder();
    StringBuilder sbValue1 = new StringBuilder();

    /**
     * The first append adds no separator; every later append adds ",", so the joined strings never
     * start with a comma.
     */
    String prefix2 = "";
    String prefix3 = "";

    /**
     * Stay null until the first tap, and are sent as they are when done is pressed.
     */
    String check, checkValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        try {

            setContentView(R.layout.activity_story_hide_friend);
            getSupportActionBar().hide();

            settingController = new StorySettingController(this);
            //findViewById
            mRecyclerView = (RecyclerView) findViewById(R.id.All_Hide_Story_Recycler_View);
            pbProfileMyFriend = (ProgressBar) findViewById(R.id.pb_profile_my_friend);
            emptyViewLayout = (LinearLayout) findViewById(R.id.ll_friend_all);
            hideStoryTextView = (TextView) findViewById(R.id.tv_hide_story);
            backImageButton = (ImageButton) findViewById(R.id.ibtn_ProfileEdit_back);

            //backButton
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
             });

            RecyclerViewSetup();
            //reset the collected selections
            sbKey1.setLength(0);
            sbValue1.setLength(0);
            //search
            SearchFriend();

            //when user click on done button then details are updated
            hideStoryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the stored token and user id with the joined ids and flags; both are
                    // null if no row was tapped.
                    settingController.selectFriendHide(MyConfiguration.getPreferences(getApplicationContext(), "profile_token")
                            , MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id")
                            , check
                            , checkValue);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //lastIndex
    /**
     * sets up the recycler view, loads the first page
     * and loads the next page when the last item is shown
     */
    private void RecyclerViewSetup() {
        try {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // Requests page 1 here; later pages come only from the scroll listener.
            getData();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // All three checks are needed: without isLoading, every scroll frame at the
                    // bottom would request the next page again.
                    if (!isLoading && !isLastPage && isLastItemDisplaying(recyclerView)) {
                        getData();
                    }
                }
            });

            mAdapter = new HideStoryAdapter(HideStoryActivity.this, myList, this);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param recyclerView
     * @return true if the last item of the list is completely visible
     * this method for check which position is visible in recyclerView
     */

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            // An empty list never counts as scrolled to the end.
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // NO_POSITION means no row is fully visible. With 10 items, this is true only when
                // row 9 is fully shown.
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * this method is using for to increment the request counter
     * in pagination technique
     * and calling this request to get the data from server
     */
    private void getData() {
        try {
            //pb visibilite when the list screen apper
            pbProfileMyFriend.setVisibility(View.VISIBLE);
            // Set before the request so a scroll during loading cannot send a second one.
            isLoading = true;
            settingController.getHideFriendList(MyConfiguration.getPreferences(getApplicationContext(), "profile_token"),
                    MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"), requestCount);
            // Advances after every request, whatever its outcome, so pages go 1, 2, 3 and so on.
            requestCount++;  // +1

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param myList
     * adds the loaded page of friends to the list
     * and refreshes the recyclerView
     */
    public void onHideFriendList(List<HideStoryDataHolder> myList) {
        try {
            // Appends to the same list object the adapter was built with; the parameter shadows
            // the field, hence this.myList.
            this.myList.addAll(myList);
            isLoading = false;
            // An empty page marks the end of the list.
            if (myList.isEmpty()) {
                isLastPage = true;
            }
            pbProfileMyFriend.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends paging for good; the empty view is shown only if nothing was loaded before.
     */
    public void onHideListElse() {
        try {
            isLoading = false;
            isLastPage = true;
            pbProfileMyFriend.setVisibility(View.GONE);
            if (myList.size() < 1) {
                //for empty page show
                emptyViewLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //check onclick
    /**
     * @param contactHideFriend
     *
     * when user click on checkBox then text view will be visible
     * getFromUserId this is for to get loggedin value
     *
     * getToUserId this is for check other id
     *
     * the other user id is appended to check and "1" to checkValue
     */
    @Override
    public void onContactSelected(HideStoryDataHolder contactHideFriend) {
        try {
            hideStoryTextView.setVisibility(View.VISIBLE);
            // The logged-in user may be either side of the row, so the other side's id is
            // recorded. If both ids match, both branches run and two entries are added.
            if (contactHideFriend.getFromUserId().equalsIgnoreCase(MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"))) {
                String values = (contactHideFriend.getToUserId());
                sbKey1.append(prefix2);
                prefix2 = ",";
                sbKey1.append(values);
                sbValue1.append(prefix3);
                prefix3 = ",";
                sbValue1.append("1");
            }
            if (contactHideFriend.getToUserId().equalsIgnoreCase(MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"))) {
                String values = (contactHideFriend.getFromUserId());
                sbKey1.append(prefix2);
                prefix2 = ",";
                sbKey1.append(values);
                sbValue1.append(prefix3);
                prefix3 = ",";
                sbValue1.append("1");
            }

            // Snapshots the builders after every tap, so done always sends the full history.
            check = String.valueOf(sbKey1);
            checkValue = (String.valueOf(sbValue1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param contactHideFriend
     * when user click on checkBox then text view will be visible
     *
     *  getFromUserId this is for to get loggedin value
     *
     *  getToUserId this is for check other id
     *
     * the other user id is appended to check and "0" to checkValue
     */

    @Override
    public void onContactDeSelected(HideStoryDataHolder contactHideFriend) {
        try {
            hideStoryTextView.setVisibility(View.VISIBLE);
            // Same as selection, but records "0" for the other user's id.
            if (contactHideFriend.getFromUserId().equalsIgnoreCase(MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"))) {
                String values = (contactHideFriend.getToUserId());
                sbKey1.append(prefix2);
                prefix2 = ",";
                sbKey1.append(values);
                sbValue1.append(prefix3);
                prefix3 = ",";
                sbValue1.append("0");
            }
            if (contactHideFriend.getToUserId().equalsIgnoreCase(MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"))) {
                String values = (contactHideFriend.getFromUserId());
                sbKey1.append(prefix2);
                prefix2 = ",";
                sbKey1.append(values);
                sbValue1.append(prefix3);
                prefix3 = ",";
                sbValue1.append("0");
            }
            // Snapshot after deselection; earlier "1" entries for the same id stay in the strings.
            check = (String.valueOf(sbKey1));
            checkValue = (String.valueOf(sbValue1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * user can search the user by username
     * that method is for the search and
     * when user type in search bar then profile of user filter on list view
     * and the empty view is shown when nothing matches
     */
    public void SearchFriend() {
        try {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) findViewById(R.id.searchView);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // listening to search query text change
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // filter recycler view when query submitted
                    mAdapter.getFilter().filter(query);
                    if (HideStoryAdapter.contactListFiltered.size() == 0) {
                        //for empty page show
                        emptyViewLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        //hide empty page
                        emptyViewLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // Returning false leaves SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // filter recycler view when text is changed
                    mAdapter.getFilter().filter(query);
                    if (HideStoryAdapter.contactListFiltered.size() == 0) {
                        // A single typed character keeps the list visible even when nothing
                        // matches.
                        if (query.length() == 1) {
                            //hide empty page
                            emptyViewLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            //for empty page show
                            emptyViewLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        //hide empty page
                        emptyViewLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // Returning false lets SearchView also apply its default handling.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen; the collected selections are lost with the activity.
     */
    public void onHideFriend() {

        try {
           finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
