/*
 * Lets the user search for a place by typing and then pick one, which is passed back to the
 * calling screen. Each keystroke restarts a one-second timer. When it fires with at least two
 * characters, the list is cleared and page 1 is requested through AddLocationController. Scrolling
 * to the last fully visible row requests the next page. The controller returns parsed rows to
 * onFetchProgress or reports failure to onFetchComplete, and it uses the static searchString to
 * tell current answers from stale ones.
 */
package com.velvoro.life.selfielife.AddContent.AddPostLocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.AddPostLocation.controller.AddLocationController;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.model.PlaceLocationDataHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PostLocationActivity extends AppCompatActivity implements Post_location_Adapter.CallBackAddLocation {

    private static final String TAG = PostLocationActivity.class.getSimpleName();
    ImageButton ibtnProfileEditBack;
    AddLocationController addLocationController;
    /**
     * Next page number to ask for. It is reset to 1 for each new search and raised by
     * getDataSearch after each request, so it stays one ahead of the last page requested.
     */
    private int requestCount = 1;
    /**
     * True from sending a request until a result or failure callback clears it. While it is set,
     * the scroll listener cannot fire a second page request.
     */
    private boolean isLoading;

    public static ProgressBar pbSuggestedFriend, pbBottomSuggested;
    public static LinearLayout LL_suggested_file_error;
    /**
     * Text of the search now in effect. AddLocationController compares each reply's query with it
     * to drop answers to older searches.
     */
    public static String searchString;
    public static Post_location_Adapter mAdapteruniversal;
    /**
     * Static, so its rows outlive a single instance of this screen. onCreate does not clear it;
     * only a new search of two or more characters does.
     */
    public static List<PlaceLocationDataHolder> myListuniversal = new ArrayList<>();
    public static boolean isFirstLoad;
    public static TextView txtSearchLocation;
    public static TextView txtSearchEmpty;
    public static EditText SearchEdit;
    public static RecyclerView SearchFriendList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post__location);

        try {
            addLocationController = new AddLocationController(PostLocationActivity.this, getApplicationContext());
            Log.d(TAG, getString(R.string.onCreateIn));
            getSupportActionBar().hide();
            isFirstLoad = true;
            InitView();
            SearchFriendList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

            mAdapteruniversal = new Post_location_Adapter(getApplicationContext(), myListuniversal, PostLocationActivity.this);
            SearchFriendList.setAdapter(mAdapteruniversal);

            ibtnProfileEditBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void InitView() {
        try {
            ibtnProfileEditBack = findViewById(R.id.ibtn_ProfileEdit_back);

            txtSearchEmpty = findViewById(R.id.txt_search_empty);
            txtSearchLocation = findViewById(R.id.search_location);
            LL_suggested_file_error = findViewById(R.id.LL_suggested_file_error);

            pbSuggestedFriend = findViewById(R.id.pb_suggested_friend);
            pbBottomSuggested = findViewById(R.id.pb_bottom_suggested);
            SearchFriendList = findViewById(R.id.SearchFriendList);

            SearchEdit = findViewById(R.id.SearchEdit);
            SearchEdit.addTextChangedListener(mTextEditorWatcher);

            // Hides the soft keyboard whenever the list is touched. Returning false leaves the
            // event unconsumed, so scrolling and row taps still work.
            SearchFriendList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    InputMethodManager in = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return false;
                }
            });

            SearchFriendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Pages only when no request is outstanding and the final row is fully on
                    // screen. Page 1 comes from the search itself, and the check against 6 stops
                    // paging, so scrolling fetches pages 2 to 5 and then nothing more.
                    if (!isLoading && isLastItemDisplaying(recyclerView)) {
                        if (requestCount != 6) {
                            pbBottomSuggested.setVisibility(View.VISIBLE);
                            getDataSearch(requestCount);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The parameter shadows the field: the page sent is the argument, while this.requestCount is
     * what gets incremented. A new controller per request lets each one keep the query it was sent
     * with, which onResponse needs to spot stale replies. If the call throws, only isLoading is
     * cleared, and since the counter was not advanced, the next scroll retries the same page.
     */
    private void getDataSearch(int requestCount){
        try {
            isLoading = true;
            addLocationController = new AddLocationController(PostLocationActivity.this, getApplicationContext());
            addLocationController.SearchPlace(searchString,requestCount);
            this.requestCount += 1;
        } catch (Exception e) {
            isLoading = false;
            e.printStackTrace();
        }
    }

    /**
     * Appends a page to the rows already shown rather than replacing them. Pages build up until
     * the text watcher clears the list for a new query.
     */
    public void onFetchProgress(List<PlaceLocationDataHolder> list) {
        isLoading = false;
        txtSearchEmpty.setVisibility(View.GONE);
        myListuniversal.addAll(list);
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        mAdapteruniversal.notifyDataSetChanged();
    }

    /**
     * Called when a request fails. The empty message replaces the list only when nothing has been
     * loaded, so a failed later page keeps the rows already shown.
     */
    public void onFetchComplete() {
        isLoading = false;
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        if (myListuniversal != null && myListuniversal.isEmpty()) {
            PostLocationActivity.SearchFriendList.setVisibility(View.GONE);
            txtSearchEmpty.setVisibility(View.VISIBLE);
        }
    }
    //CHECK TEXT CHANGE
    public final TextWatcher mTextEditorWatcher = new TextWatcher() {
        // Recreated on each keystroke because a cancelled Timer cannot schedule again. Cancelling
        // drops the pending search, so only text left unchanged for DELAY milliseconds is
        // searched.
        private Timer timer = new Timer();
        private final long DELAY = 1000;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(final CharSequence text, int start, int before, int count) {
            try {
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // A TimerTask runs on the timer's background thread, so the
                                // changes to views and to the list are posted to the UI thread.
                                PostLocationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With fewer than two characters, for example "a", no
                                        // request is made: the hint returns, and the list, the
                                        // empty text and the error layout are hidden.
                                        if (String.valueOf(text).length() >= 2) {
                                            // Clearing the list and resetting requestCount before
                                            // the call makes the new query start again at page 1
                                            // with no rows.
                                            myListuniversal.clear();
                                            mAdapteruniversal.notifyDataSetChanged();
                                            requestCount = 1;
                                            PostLocationActivity.SearchFriendList.setVisibility(View.VISIBLE);
                                            PostLocationActivity.txtSearchLocation.setVisibility(View.GONE);
                                            PostLocationActivity.searchString = String.valueOf(text);
                                            getDataSearch(requestCount);
                                        } else {
                                            PostLocationActivity.txtSearchLocation.setVisibility(View.VISIBLE);
                                            PostLocationActivity.SearchFriendList.setVisibility(View.GONE);
                                            PostLocationActivity.txtSearchEmpty.setVisibility(View.GONE);
                                            PostLocationActivity.LL_suggested_file_error.setVisibility(View.GONE);
                                        }

                                    }
                                });
                            }
                        },
                        DELAY
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void afterTextChanged(Editable s) {
        }
    };
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
            // An empty adapter never counts as scrolled to the end, so paging can begin only after
            // the first page has produced rows.
            if (recyclerView.getAdapter().getItemCount() != 0) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // For example, with 10 rows this is true only when row 9 is completely visible; a
                // partly shown last row does not trigger a load.
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Invoked by the adapter when a place is chosen. The caller receives result code 2 with the
     * message under the key MESSAGE.
     */
    @Override
    public void onCallBackAddLocation(String message) {
        try{
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", message);
            setResult(2, intent);
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
