/*
 * Finds the device's current position and pages nearby places from NearbylocationController into a
 * list. Each onResume clears the shared list and checks the fine-location permission; with it
 * granted, initLocation checks location settings and starts high-accuracy updates. Each location
 * fix stores the coordinates, requests the next page, and saves the coordinates and a
 * reverse-geocoded address to preferences. Scrolling to the last fully visible row requests more
 * pages, with isLoading and the static requestCount gating repeats. The onFetchlocation callbacks
 * append results and hide the spinners. onPause stops the updates.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.controller.NearbylocationController;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.model.NearbyLocationDataHolder;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NearbylocationFragment extends Fragment {
    public static String TAG = "NearbylocationFragment";
    /**
     * Every permission listed here must be granted before initLocation runs; checkPermissions
     * requests only the missing ones.
     */
    String[] appPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
    ImageButton ibtnSuggestedFriendBack;
    public static RecyclerView SearchFriendList;
    /**
     * Static, so the rows outlive this fragment instance; the adapter holds this same list, and
     * onResume clears it.
     */
    public static List<NearbyLocationDataHolder> nearbyLocationDataHolders = new ArrayList<>();
    public static ProgressBar pbSuggestedFriend, pbBottomSuggested;
    NearbylocationController nearbylocationController;
    public static NearbyLocationAdapter nearbyLocationAdapter;
    public static String str_UserName, str_User_Id, tokenSearch;
    /**
     * Number of the next page to request; getDataSearch sends it and then adds one, and scrolling
     * stops asking once it reaches 6.
     */
    public static int requestCount = 1;
    /**
     * True from the moment a page is requested until an onFetchlocation callback runs; while true,
     * scrolling requests nothing.
     */
    private boolean isLoading = false;
    public static TextView suggestedFileErrorTextView;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1245;
    public static boolean isFirstLoad;
    /**
     * These defaults stay in place until the first location fix or geocode result replaces them.
     */
    private String _latitude = "0.0", _longitude = "0.0", address = "unknown", city = "unknown", state = "unknown", country = "unknown", postalCode = "unknown";
    private FusedLocationProviderClient mFusedLocationClient;

    // location last updated time
    private String mLastUpdateTime;

    private LocationRequest mLocationRequest;

    private LocationCallback mLocationCallback;

    private Location mCurrentLocation;

    private SettingsClient mSettingsClient;

    private LocationSettingsRequest mLocationSettingsRequest;
    private List<Address> addressList;
    private Geocoder geocoder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getString(R.string.onCreateIn));
        try {
           // Marks the first load so that onResume restarts paging at page 1.
           isFirstLoad=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_nearby_location, container, false);
        try {
                    // The controller gets this fragment so it can call back
                    // onFetchlocationProgress or onFetchlocationElseProgress.
                    nearbylocationController = new NearbylocationController(this, getContext());
                    tokenSearch = MyConfiguration.getPreferences(getContext(), "profile_token");
                    init(view);
                    // isLastItemDisplaying casts the layout manager to LinearLayoutManager, so it
                    // relies on this choice.
                    SearchFriendList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // The adapter gets the static list itself, so addAll in
                    // onFetchlocationProgress shows up after notifyDataSetChanged.
                    nearbyLocationAdapter = new NearbyLocationAdapter(getContext(), nearbyLocationDataHolders);
                    SearchFriendList.setAdapter(nearbyLocationAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void init(View view) {
        try {
                    ibtnSuggestedFriendBack = (ImageButton) view.findViewById(R.id.ibtn_SuggestedFriend_back);
                    pbSuggestedFriend = (ProgressBar) view.findViewById(R.id.pb_suggested_friend);
                    pbBottomSuggested = (ProgressBar) view.findViewById(R.id.pb_bottom_suggested);
                    suggestedFileErrorTextView = (TextView) view.findViewById(R.id.LL_suggested_file_error);
                    str_User_Id = MyConfiguration.getPreferences(getContext(), "profile_user_id");
                    str_UserName = MyConfiguration.getPreferences(getContext(), "profile_user_name");
                    SearchFriendList = (RecyclerView) view.findViewById(R.id.suggestedFriendList);
                    // Hides the soft keyboard whenever the list is touched.
                    SearchFriendList.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            // Returning false leaves the touch unconsumed, so the list still
                            // scrolls.
                            return false;
                        }
                    });

                    pbSuggestedFriend.setVisibility(View.VISIBLE);

                    // pagination setup in recyclerview
                    SearchFriendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // Example: with requestCount at 3 and nothing loading, reaching the
                            // bottom requests page 3; after page 5 is requested the count is 6 and
                            // scrolling stops fetching.
                            if (!isLoading && isLastItemDisplaying(recyclerView) && requestCount != 6) {
                                pbBottomSuggested.setVisibility(View.VISIBLE);
                                getDataSearch(requestCount);
                            }
                        }
                    });

                    ibtnSuggestedFriendBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delegates to the activity, so the back button follows the same
                            // pop-or-finish rule.
                            getActivity().onBackPressed();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

        /*
     *   Recyclerview (SearchFriendList) Setup paginiation
     * */

    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        try {
                    // An empty list never counts as scrolled to the end, so an empty screen does
                    // not start paging.
                    if (recyclerView.getAdapter().getItemCount() != 0) {
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        // Example: with 10 rows, this is true only when row index 9 is fully
                        // visible; a partly visible last row does not count.
                        if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                            return true;
                        }
                    }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    private void getDataSearch(int requestCount) {
        try {
                    // Set before the call, so scroll events that arrive during the request are
                    // ignored.
                    isLoading = true;
                    // Sends the last stored coordinates, which stay "0.0" until updateLocation has
                    // run.
                    nearbylocationController.NearbyLocationApi(_latitude, _longitude, requestCount);
                    // Adds one to the static counter, not the parameter, so the next call asks for
                    // the following page.
                    NearbylocationFragment.requestCount++;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

       /*
    * Appends the fetched nearby locations to the list
    * and hides the progress bars
    * */

    public void onFetchlocationProgress(List<NearbyLocationDataHolder> searchProfileDataHolders) {
        // Clearing the flag lets the next scroll to the bottom request another page.
        isLoading = false;
        // New results are added after the existing rows rather than replacing them.
        nearbyLocationDataHolders.addAll(searchProfileDataHolders);
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);
        nearbyLocationAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the loading state and hides both spinners without changing the list.
     */
    public void onFetchlocationElseProgress() {
        isLoading = false;
        pbSuggestedFriend.setVisibility(View.GONE);
        pbBottomSuggested.setVisibility(View.GONE);


    }


    @Override
    public void onResume() {
        super.onResume();
        try {
                    // While isFirstLoad stays true, each resume restarts paging from page 1.
                    if (isFirstLoad) {
                    requestCount = 1;
                     }
                    // The rows are dropped on each resume, so the list is rebuilt from fresh
                    // location results.
                    nearbyLocationDataHolders.clear();
                      checkPermissions();
                    // Redraws the now-empty list at once; new rows arrive through
                    // onFetchlocationProgress.
                    nearbyLocationAdapter.notifyDataSetChanged();
        } catch (Exception e) {
                e.printStackTrace();
           }



    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                try {
                    Map<String, Integer> perms = new HashMap<>();
                    // Zero is PackageManager.PERMISSION_GRANTED, so this default stands in only
                    // until the real results below are copied in.
                    perms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
                    // An empty result array means the request was interrupted, so nothing is
                    // decided here.
                    if (grantResults.length > 0) {
                        for (int i = 0; i < permissions.length; i++)
                            perms.put(permissions[i], grantResults[i]);
                        // Any result other than granted counts as denied.
                        if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                            BottomNavigationActivity.isDeny = false;
                            // When the system will not show a rationale, the next request would
                            // not show a dialog either, so isDeny blocks further requests and a
                            // dialog is shown instead.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                                BottomNavigationActivity.isDeny = true;
                               Util.showDialogPermission(getContext());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    public void checkPermissions() {
        try {
            if (getContext() != null) {
                List<String> listPermissionsNeeded = new ArrayList<>();
                for (String permission : appPermissions) {
                    // Collects only permissions not yet granted; if all are granted, the list
                    // stays empty.
                    if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(permission);
                    }
                }
                if (!listPermissionsNeeded.isEmpty()) {
                    // isDeny blocks asking again after a hard denial; onPause clears it, so the
                    // next resume may ask once more.
                    if (!BottomNavigationActivity.isDeny) {
                        // The answer comes back through onRequestPermissionsResult with the
                        // request code 1245.
                        requestPermissions( listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                } else {
                    // Location setup starts only when every listed permission is already granted.
                    initLocation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Setup all information related to location such as address, latitude,longitude etc.

    private void initLocation() {
        // This runs on each resume, so each time it builds new clients and a new callback.
        try {
                    // geocoder used to get location & convert from latlong
                    geocoder = new Geocoder(getContext(), Locale.getDefault());

                    // initialize fused location client
                    mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());

                    // initialize setting client
                    mSettingsClient = LocationServices.getSettingsClient(getContext());

                    // initialize location callback
                    mLocationCallback = new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            super.onLocationResult(locationResult);
                            // Only the newest fix in the batch is used.
                            mCurrentLocation = locationResult.getLastLocation();
                            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                            // Every fix triggers updateLocation, so each new fix also requests
                            // another page.
                            updateLocation();
                        }
                    };

                    // create location request instance.
                    mLocationRequest = new LocationRequest();

                    // set location configurations
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                    // set LocationRequest instance to LocationSettingRequest Builder
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                    // The settings check below tests whether the device can serve this
                    // high-accuracy request.
                    builder.addLocationRequest(mLocationRequest);
                    mLocationSettingsRequest = builder.build();

                    // Must run after the request and settings objects above are built, because
                    // startLocation uses both.
                    startLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // initiates location request and listens location results
    private void startLocation() {
        // Updates start only if the settings check passes; otherwise the failure handler decides
        // what to show.
        try {
                    // for this request we need an ACCESS_FINE_LOCATION permission
                    mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            // Fixes arrive on the looper of the calling thread, so updateLocation
                            // runs there too.
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

                        }
                    }).addOnFailureListener(getActivity(), new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Reads the failure's status code to choose between asking the user to
                            // change settings and showing an error.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // Shows the system dialog for changing location settings;
                                        // a failure to send it is ignored.
                                        rae.startResolutionForResult(getActivity(), 100);
                                    } catch (IntentSender.SendIntentException sie) {
                                    }
                                    break;

                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    // Settings cannot be fixed from inside the app, so only an
                                    // error toast is shown; any other status code shows nothing.
                                    Toasty.error(getContext(), getString(R.string.dialog_error_message), Toast.LENGTH_LONG, true).show();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // updates location on success
    private void updateLocation() {
        try {
                    // A result without a location is skipped, so the stored coordinates and
                    // preferences stay as they were.
                    if (mCurrentLocation != null) {
                        _latitude = String.valueOf(mCurrentLocation.getLatitude());
                        _longitude = String.valueOf(mCurrentLocation.getLongitude());
                        // Requests the current page with the new coordinates and advances
                        // requestCount, without checking isLoading or the page limit of 6.
                        getDataSearch(requestCount);
                        // The coordinates are saved before reverse geocoding, so they are kept
                        // even if the lookup below fails.
                        MyConfiguration.setPreferences(getContext(),"profile_longitude",_longitude);
                        MyConfiguration.setPreferences(getContext(),"profile_lattitude",_latitude);
                        try {
                            // Asks for at most one address; an empty result makes get(0) throw,
                            // the inner catch handles it, and "profile_location" is left
                            // unwritten.
                            addressList = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                            address = addressList.get(0).getAddressLine(0);
                            city = addressList.get(0).getLocality();
                            state = addressList.get(0).getAdminArea();
                            country = addressList.get(0).getCountryName();
                            postalCode = addressList.get(0).getPostalCode();
                            // Joins the parts with spaces; a part the geocoder leaves null is
                            // written as "null", for example "12 Main St null State Country
                            // 12345".
                            MyConfiguration.setPreferences(getContext(),"profile_location",address+" "+city+" "+state+" "+country+" "+postalCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Resetting the flag lets checkPermissions ask for the permission again on the next
            // resume.
            BottomNavigationActivity.isDeny = false;
            // Stops the updates while the fragment is paused; the next resume starts them again
            // through initLocation.
            if (mFusedLocationClient != null && mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
