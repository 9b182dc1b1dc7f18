/*
 * Shows a three-column grid of media found by StoryImageMediaQuery, with a folder filter spinner,
 * and routes what the user picks. A tapped video goes to trimming or preview, tapped images build
 * a multi-image or story selection, and in the profile modes one image goes to cropping and
 * filtering. Views, selection lists, the mode string CameraFragment and the location objects are
 * static, so they are shared by every instance and hold the views of the latest onCreateView.
 * Setup runs in this order: onCreateView or setUserVisibleHint checks permissions and calls
 * initVideo, then onResume loads items through recycledataRefresh. The adapter then reports taps
 * through onItemSelected and onItemDeSelected, and onActivityResult picks up results from the
 * cropper, filter and trimmer screens. When GPS is on, onResume also starts location updates and
 * writes the coordinates to preferences.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenchtose.nocropper.CropMatrix;
import com.fenchtose.nocropper.CropperView;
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
import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.MultipleImage.view.MainViewPagerActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.TrimVideo.view.TrimmerActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.FilterImageItem;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.SelectableStoryItem;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageItem;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageMediaQuery;
import com.velvoro.life.selfielife.AddContent.VideoRecord.view.VideoPreviewActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.videoTrimmer.utils.FileUtils;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.ItemOffsetDecoration;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.UtilityRecyclerViewColumn;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FilenameUtils;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.MainFilterActivity;
import com.velvoro.life.selfielife.vender.RoundCropper.BasicActivity;
import com.velvoro.life.selfielife.vender.Story.universalVideo.UniversalVideoView;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import vc908.stickerfactory.StickersManager;

/**
 * Acts as the grid adapter's selection and list-size listener and as the scroll listener of
 * GalleryMainFragment, so the adapter and the parent fragment call back into it.
 */
public class VideosGalleryFragment extends Fragment implements ImageViewHolder.OnItemSelectedListener, View.OnClickListener, ImageViewHolder.folderListSize, GalleryMainFragment.VideosScrollListListner {
    private static final String TAG = VideosGalleryFragment.class.getSimpleName();
    /**
     * Request code for the cropper opened in "User_Picture" mode; a successful result is passed on
     * to MainFilterActivity under request code 3.
     */
    public static final int REQUEST_CROPPER_IMAGE = 2;
    /**
     * Request code for the cropper opened in "ProfilePictureGallary" mode; any result only
     * triggers a back press.
     */
    public static final int REQUEST_CROPPER_IMAGE1 = 38;

    /**
     * Matched in onRequestPermissionsResult; checkandAskPermission sends it with the storage
     * permission request.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1244;

    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Button fab_next;

    /**
     * Only these storage permissions are checked before the grid is set up. Location permission is
     * not requested here; onRequestPermissionsResult just ignores a denial of it.
     */
    String[] appPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The static view fields below are reassigned on each onCreateView. Any instance therefore
     * works on the views of whichever instance was created last.
     */
    static RecyclerView recyclerView;
    public static GalleryVideoAdapter galleryImageAdapter;
    static RecyclerView.LayoutManager mLayoutManager;
    /**
     * Emptied in initVideo and replaced with the query results in recycledataRefresh.
     */
    static List<StoryImageItem> imageItemList = new ArrayList<>();
    static Set<FilterImageItem> filterImageItemList = new HashSet<>();
    /**
     * Backs the folder spinner. Its first entry is labelled "All", and one entry follows for each
     * folder in filterImageItemList.
     */
    static List<FilterImageItem> spinnerArrayFilter = new ArrayList<>();
    static CustomSpinnerArrayAdapter adapter;
    static Spinner spinner;
    static LinearLayout RelativeVideo;
    static LinearLayout spinnerLayout;
    static TextView tvSpinnerText;
    static StoryImageMediaQuery imageMediaQuery;
    static TextView defaultView;
    static AppBarLayout mAppBarContainer;
    /**
     * Rebuilt by customeSelection from the IDs in selectedImage and handed to each new adapter.
     */
    ArrayList<String> selectedID = new ArrayList<>();
    /**
     * Items picked in the current session. It is cleared when the fragment becomes visible or
     * resumes. In image mode onItemSelected refuses to add once it holds five entries.
     */
    static ArrayList<StoryImageItem> selectedImage = new ArrayList<>();
    /**
     * Collects the trimmed video path returned under REQUEST_VIDEO_TRIMMER so it can be sent to
     * the story preview; onResume clears it.
     */
    static ArrayList<StoryImageItem> selectedImage1 = new ArrayList<>();
    public static final String EXTRA_VIDEO_PATH = Constants.EXTRA_VIDEOPATH;
    static UniversalVideoView videoview;
    static Activity activity;
    static Context mContext;
    static ImageView ivBack;
    static ImageView mPreview;
    boolean remove = false;
    /**
     * Raised by recycledataRefresh and by each folder filter, and set back to 0 when "All" is
     * chosen.
     */
    static int count = 0;
    public static final int REQUEST_VIDEO_TRIMMER = 102;
    /**
     * Mode string read from the "CameraFragment" argument. The code compares it with
     * "PhotoCamera", "GalaryCamera", "ProfilePictureGallary" and "User_Picture". It is static, so
     * an instance created without arguments keeps the value left by an earlier one.
     */
    static String CameraFragment;
    boolean isLocationEnable = false;
    /**
     * Defaults that updateLocation writes out. While the address parts keep their defaults, the
     * stored location text is "unknown unknown unknown unknown unknown".
     */
    static String _latitude = "0.0", _longitude = "0.0", address = "unknown", city = "unknown", state = "unknown", country = "unknown", postalCode = "unknown";

    static FusedLocationProviderClient mFusedLocationClient; // Entry point to Google Play services
    static LocationCallback mLocationCallback; // Used to receive notifications when a device's geographical location changes.
    static SettingsClient mSettingsClient; // Provides access to the device's location settings.
    static LocationRequest mLocationRequest; // Stores parameters for requests to the FusedLocationProviderApi.
    /**
     * Built in initLocation from mLocationRequest and checked by startLocation before updates are
     * requested.
     */
    static LocationSettingsRequest mLocationSettingsRequest;
    static Geocoder geocoder;
    static List<Address> addresses;
    /**
     * Written by the location callback with the newest fix. updateLocation reads it and skips
     * saving while it is null.
     */
    static Location mCurrentLocation;
    static String mLastUpdateTime;

    /**
     * Sets no arguments, so onCreateView leaves CameraFragment unchanged and the mode from an
     * earlier instance carries over.
     */
    public static VideosGalleryFragment newInstance() {
        VideosGalleryFragment fragment = new VideosGalleryFragment();
        return fragment;
    }

    /**
     * Called by the pager when this page's visibility changes. On becoming visible it drops any
     * earlier selection and returns to video mode. From Android M on, storage access needs a
     * runtime check first; on older versions permissions are granted at install, so the grid is
     * set up directly.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                isImageSelected = false;
                selectedImage.clear();

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    checkandAskPermission();
                } else {
                    initVideo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Routes results by request code. Both cropper codes, the trimmer/preview code and code 3 from
     * the filter screen are handled. Any other code is ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        switch (requestCode) {
            case REQUEST_CROPPER_IMAGE:
                try {

                    // Only a successful crop continues. The returned URI goes to the filter screen
                    // with flag "User_Picture", and its result comes back under code 3.
                    if (resultCode == Activity.RESULT_OK) {
                        Uri destinationUri = data.getData();
                        Intent mainFilterIntent = new Intent(StickersManager.getApplicationContext(), MainFilterActivity.class);
                        mainFilterIntent.setData(destinationUri);
                        mainFilterIntent.putExtra(Constants.FLAG, "User_Picture");
                        startActivityForResult(mainFilterIntent, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_VIDEO_TRIMMER:
                try {
                    // The trimmer or preview screen returns the output path under "key". If data
                    // is null, this line throws, and the catch below only logs it.
                    String mRequiredValue = data.getStringExtra("key");
                    Log.d(TAG, "required value  =" + mRequiredValue);
                    if (mRequiredValue != null) {
                        // In "PhotoCamera" mode the path goes straight to MainPostActivity. Every
                        // other mode wraps the path in a StoryImageItem for the story preview.
                        // FilenameUtils.getFullPath gives its directory part, so "/x/clip.mp4"
                        // becomes "/x/".
                        if (CameraFragment != null && CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            Intent intent = new Intent(mContext, MainPostActivity.class);
                            intent.putExtra("MESSAGE", mRequiredValue);
                            intent.putExtra("PostFragment", "GallaryFragment");
                            intent.putExtra("outsideGallery", "0");
                            activity.startActivity(intent);
                        } else {
                            selectedImage1.add(new StoryImageItem("dummy_id", "dummy_title",
                                    String.valueOf(mRequiredValue),
                                    "dummy_title", "dummy_title",
                                    "dummy_title", "dummy_title",
                                    "dummy_title", FilenameUtils.getFullPath(String.valueOf(mRequiredValue))));
                            Intent intent = new Intent(mContext, StoryImagePreviewActivity.class);
                            bundle = new Bundle();
                            bundle.putString("filterFlag", "cameraAndVideo");
                            bundle.putParcelableArrayList("selectedImage", selectedImage1);
                            bundle.putString("outsideGallery", "0");
                            intent.putExtras(bundle);
                            activity.startActivity(intent);

                        }
                    } else {
                        // A null path means nothing came back, so a fresh copy of this fragment is
                        // mounted with the same mode. "PhotoCamera" adds it to R.id.frame_layout
                        // and every other mode replaces the container. If CameraFragment is null,
                        // this call throws and the catch only logs it.
                        if (CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            Fragment fragment = new VideosGalleryFragment();
                            bundle = new Bundle();
                            bundle.putString("CameraFragment", CameraFragment);
                            fragment.setArguments(bundle);
                            // This fragment is removed in its own transaction before the new one
                            // is committed, so the two copies do not stay mounted together.
                            getFragmentManager().beginTransaction().remove(this).commit();
                            getFragmentManager().beginTransaction()
                                    .add(R.id.frame_layout, fragment, fragment.getTag()).commit();
                        } else {
                            Fragment fragment = new VideosGalleryFragment();
                            bundle = new Bundle();
                            bundle.putString("CameraFragment", CameraFragment);
                            fragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().remove(this).commit();
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.frame_layout, fragment, fragment.getTag()).commit();
                        }
                    }
                } catch (Exception ne) {
                    try {
                        Log.d(TAG, "Cropper Image  =" + ne.getMessage());
                        ne.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Any result from the "ProfilePictureGallary" cropper closes this screen, whatever the
            // result code.
            case REQUEST_CROPPER_IMAGE1:
                try {
                    // go back fragment
                    getActivity().onBackPressed();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                if (requestCode == 3) {
                    // The filter screen returns the final image path under "MESSAGE". With no
                    // data, nothing happens and the screen stays open.
                    if (data != null) {
                        try {
                            String mMessage = data.getStringExtra("MESSAGE");
                            // In "User_Picture" mode the path is saved under
                            // "profile_image_username" both through Util.DeviceEditor and through
                            // MyConfiguration. Every other mode sends it to the profile controller
                            // with the token, user id and user name read from preferences. Both
                            // branches then go back.
                            if (CameraFragment != null && CameraFragment.equalsIgnoreCase("User_Picture")) {
                                Util.DeviceEditor.putString("profile_image_username", mMessage);
                                Util.DeviceEditor.commit();
                                MyConfiguration.setPreferences(getContext(), mMessage, "profile_image_username");
                                getActivity().onBackPressed();
                            } else {
                                // This function is used for Uploading profile picture. save image path through presenter
                                ProfileFragment.profileController.updateProfilePictureProcess(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), MyConfiguration.getPreferences(getContext(), "profile_user_name"), mMessage);
                                getActivity().onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }


    CropperView mImageView;
    private Bitmap mBitmap;
    private Bitmap originalBitmap;
    private boolean isSnappedToCenter = false;
    private int rotationCount = 0;
    private HashMap<String, CropMatrix> matrixMap = new HashMap<>();

    private String currentFilePath = null;
    /**
     * Remembers the decoration added by the last initVideo. The next call removes it first;
     * without that, grid spacing would stack up on each call.
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Binds the layout into the shared static view fields and stores the context and activity for
     * later callbacks. It then sets up the grid. Items are not loaded here; that waits for
     * onResume.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_gallery_new, container, false);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            final Bundle bundle = getArguments();
            // Without arguments, CameraFragment keeps its earlier static value.
            if (getArguments() != null) {
                CameraFragment = bundle.getString("CameraFragment");
            }
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            fab_next = (Button) view.findViewById(R.id.fab_next);
            spinner = (Spinner) view.findViewById(R.id.spinner);
            RelativeVideo = (LinearLayout) view.findViewById(R.id.RelativeVideo);
            tvSpinnerText = (TextView) view.findViewById(R.id.tv_spinner_text);
            defaultView = (TextView) view.findViewById(R.id.default_view);
            spinnerLayout = (LinearLayout) view.findViewById(R.id.spinnerLayout);
            mAppBarContainer = (AppBarLayout) view.findViewById(R.id.mAppBarContainer);
            ivBack = (ImageView) view.findViewById(R.id.iv_back);
            mPreview = view.findViewById(R.id.mPreview);
            ivBack.setOnClickListener(this);
            mImageView = (CropperView) view.findViewById(R.id.imageview);
            mContext = getContext();
            activity = getActivity();

            try {
                videoview = view.findViewById(R.id.videoview);
                // Returning true for every playback error marks it handled under
                // MediaPlayer.OnErrorListener's contract.
                videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer what, int extra, int extra2) {
                        return true;
                    }
                });
                initVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Does nothing until a context exists. It gives the grid three columns and swaps in a fresh
     * spacing decoration. It also creates the media query for the current mode and locks the app
     * bar against dragging. It can run several times, from onCreateView, setUserVisibleHint and
     * the permission paths, so each step replaces state instead of adding to it.
     */
    private void initVideo() {
        try {
            if (getContext() != null) {
                UtilityRecyclerViewColumn.calculateNoOfColumns(getContext());
                mLayoutManager = new GridLayoutManager(getActivity(), 3);
                ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.spacing);
                if (mItemDecoration != null) {
                    recyclerView.removeItemDecoration(mItemDecoration);
                }
                mItemDecoration = itemDecoration;
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setLayoutManager(mLayoutManager);
                spinnerLayout.setOnClickListener(this);
                ivBack.setOnClickListener(this);
                imageItemList = new ArrayList<>();
                // A new query is built here so that it uses the mode CameraFragment holds at this
                // moment. recycledataRefresh reads items and folders from it.
                imageMediaQuery = new StoryImageMediaQuery(getContext(), CameraFragment, "VideoFragment");
                // Assumes the app bar sits directly in a CoordinatorLayout. Any other parent
                // throws a ClassCastException, which is caught, and drag stays unlocked.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarContainer.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                if (behavior != null) {
                    // canDrag returning false stops the user from dragging the app bar itself to
                    // collapse or expand it.
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Refills the shared selectedID list in selection order and returns the field itself. A caller
     * holding the list therefore sees later refills.
     */
    public ArrayList<String> customeSelection() {
        selectedID.clear();
        for (int p = 0; p < selectedImage.size(); p++) {
            selectedID.add(selectedImage.get(p).get_ID());
        }
        return selectedID;
    }


    /**
     * Needs imageMediaQuery from initVideo; if it is null, the first line throws to the caller. It
     * reloads all items and folders and rebuilds the spinner entries. It then installs a new grid
     * adapter that starts out knowing the currently selected IDs.
     */
    private void recycledataRefresh() {
        imageItemList = imageMediaQuery.getAllImages();
        filterImageItemList = imageMediaQuery.getImageFullPath();
        spinnerArrayFilter.clear();
        // The "All" entry takes the whole folder set's toString as its path; what identifies it is
        // its "All" label.
        spinnerArrayFilter.add(new FilterImageItem(filterImageItemList.toString(), "All"));
        for (FilterImageItem imageFolder : filterImageItemList)
            spinnerArrayFilter.add(new FilterImageItem(imageFolder.getImagePath(), imageFolder.getImageParentFolder()));
        // Passes this fragment both as the selection listener and as the list-size listener, so
        // listSize can toggle the empty message.
        galleryImageAdapter = new GalleryVideoAdapter(imageItemList, mContext, this, true, this, customeSelection());
        try {
            recyclerView.setAdapter(galleryImageAdapter);
            // Previews the first item when the list is not empty; an empty list leaves the preview
            // as it was.
            if (imageItemList.size() > 0) {
                displayPreview(imageItemList.get(0));
            }
            adapter = new CustomSpinnerArrayAdapter(mContext, R.layout.container_spinner_item, spinnerArrayFilter);
            spinner.setAdapter(adapter);
            count++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner adapter is set again outside the try, so the spinner still gets its entries
        // if a step inside the try threw.
        adapter = new CustomSpinnerArrayAdapter(mContext, R.layout.container_spinner_item, spinnerArrayFilter);
        spinner.setAdapter(adapter);

    }

    /**
     * Location updates start only when the GPS provider is on. Both selection lists and the image
     * flag are reset before the reload, so returning from another screen starts a new selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getContext() != null) {
                LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                if (lm != null) {
                    isLocationEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (isLocationEnable) {
                        initLocation();
                    }
                }
                selectedImage.clear();
                selectedImage1.clear();
                isImageSelected = false;
                recycledataRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag set when the user was sent to the settings screen. Location updates are
     * removed only if initLocation built both the client and the callback.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            BottomNavigationActivity.isDeny = false;
            if (mFusedLocationClient != null && mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the extension from the last dot with the dot included. For example, "/a/clip.MP4"
     * gives ".MP4", which matches case-insensitively. A path with no dot makes substring throw,
     * and the catch leaves the preview unchanged. Unlike the String overload, this one also loads
     * .mp4 files into the preview image.
     */
    private void displayPreview(StoryImageItem item) {
        try {
            File file = new File(item.getDATA());
            String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
            if (extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".jpeg") ||
                    extension.equalsIgnoreCase(".png") || extension.equalsIgnoreCase(".mp4")) {
                mPreview.setVisibility(View.VISIBLE);
                RelativeVideo.setVisibility(View.GONE);
                Glide.with(mContext).load(Uri.fromFile(file)).into(mPreview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts denied permissions, leaving out fine location. With none denied, the grid is set up.
     * Otherwise only the first denied permission is handled, and the return after its dialog means
     * one dialog at most. When no activity is attached, no dialog is shown at all.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                try {
                    Map<String, Integer> deniedPermissionsMap = new HashMap<>();
                    int deniedCount = 0;
                    for (int i = 0; i < grantResults.length; i++) {
                        // A denied location permission does not block the gallery
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (!permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                deniedPermissionsMap.put(permissions[i], grantResults[i]);
                                deniedCount++;
                            }
                        }
                    }
                    if (deniedCount == 0) {
                        initVideo();
                    } else {
                        for (Map.Entry<String, Integer> entry : deniedPermissionsMap.entrySet()) {
                            String permName = entry.getKey();
                            if (getActivity() != null) {
                                // True when the user declined earlier without choosing not to be
                                // asked again. The dialog then offers to request the permissions
                                // again.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permName)) {
                                    Util.showDialog("", getString(R.string.storage_permisson), getString(R.string.dialog_grant_permission),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    checkandAskPermission();
                                                }
                                            }, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }, true, getContext());
                                    return;
                                } else {
                                    // Reached when the system will not ask again. The flag is
                                    // raised, and the dialog can open this app's settings page and
                                    // then finish the host activity.
                                    BottomNavigationActivity.isDeny = true;
                                    Util.showDialog("", getString(R.string.dialog_Camera_setting),
                                            getString(R.string.dialog_goto_setting),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            }, getString(R.string.dialog_cancel),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }, true, getContext());
                                    return;
                                }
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

    /**
     * Creates the location clients when a context is stored, plus a callback that keeps the newest
     * fix and its time. It then sets up a high-accuracy request and wraps it in a settings check.
     * startLocation runs next and relies on all of these fields.
     */
    private void initLocation() {
        try {
            geocoder = new Geocoder(mContext, Locale.getDefault());
            // Set up the fused location and settings clients.
            if (mContext != null) {
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
                mSettingsClient = LocationServices.getSettingsClient(getContext());
            }
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // location is received
                    mCurrentLocation = locationResult.getLastLocation();
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                }

            };

            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000); // 10 seconds
            mLocationRequest.setFastestInterval(5000); // 5 seconds
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsRequest = builder.build();
            startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the device settings before asking for updates. Listeners tied to the activity are
     * dropped when it stops. On success, updates are requested only if fine location is already
     * granted; otherwise it returns without saving anything.
     */
    private void startLocation() {
        try {
            if (getActivity() != null) {
                // Begin by checking if the device has the necessary location settings.
                mSettingsClient
                        .checkLocationSettings(mLocationSettingsRequest)
                        .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                                if (mContext == null || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                // The success listener runs on the main thread, so
                                // Looper.myLooper() is the main looper and callbacks arrive there.
                                // updateLocation runs straight away, so it saves whatever
                                // mCurrentLocation already held from earlier callbacks.
                                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                        mLocationCallback, Looper.myLooper());
                                updateLocation();
                            }
                        }).addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Assumes the failure is an ApiException so its status code can pick the
                        // action.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog for turning location on; the result
                                    // is delivered to the activity under code 100.
                                    rae.startResolutionForResult(getActivity(), 100);
                                } catch (IntentSender.SendIntentException sie) {
                                    // Ignore the error.
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location settings are not satisfied. However, we have no way
                                // to fix the settings so we won't show the dialog.
                                Toasty.error(getActivity(), getResources().getString(R.string.dialog_error_message), Toast.LENGTH_LONG, true).show();
                                break;
                        }
                        // Runs after either failure case, so a fix from an earlier callback is
                        // still saved.
                        updateLocation();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until a fix exists. It stores latitude and longitude as decimal strings, for
     * example 12.5 as "12.5", under "profile_lattitude" and "profile_longitude", plus the joined
     * address text.
     */
    private void updateLocation() {
        try {
            if (mCurrentLocation != null) {
                _latitude = String.valueOf(mCurrentLocation.getLatitude());
                _longitude = String.valueOf(mCurrentLocation.getLongitude());
                MyConfiguration.setPreferences(mContext, "profile_longitude", _longitude);
                MyConfiguration.setPreferences(mContext, "profile_lattitude", _latitude);
                try {
                    MyConfiguration.setPreferences(mContext, "profile_location", address + " " + city + " " + state + " " + country + " " + postalCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches onItemSelected into image mode. Tapping any png, jpg or jpeg file sets it. It is
     * cleared when the selection empties in onItemDeSelected, in onResume and when the page
     * becomes visible.
     */
    static boolean isImageSelected = false;

    /**
     * Handles a tapped grid item. Profile modes accept one image and send it to the cropper. In
     * image mode, images are added with count and size limits and videos are refused. Otherwise
     * the tapped video is selected and sent straight to trimming.
     */
    @Override
    public void onItemSelected(SelectableStoryItem item) {
        try {
            File file = new File(item.getDATA());

            // Integer division rounds down at each step. For example, 5,500,000 bytes gives 5371
            // KB and then 5 MB.
            long fileSizeInBytes = file.length();
            //convert the bytes to KB
            long fileSizeInKB = fileSizeInBytes / 1024;
            //convert the KB to MegaBytes (MB)
            long fileSizeInMB = fileSizeInKB / 1024;
            String filename = item.getDATA();
            // Lower-cases the text after the last dot. A path with no dot yields the whole path,
            // which matches no extension.
            String ext = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();

            // The flag is set before the mode branches below, so the first image tapped already
            // takes the image-mode path.
            if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
                if(!isImageSelected) {
                    isImageSelected = true;
                }
            }
            String _ID = item.get_ID();
            String TITLE = item.getTITLE();
            String DATA = item.getDATA();
            String DISPLAY_NAME = item.getDISPLAY_NAME();
            String SIZE = item.getSIZE();
            // ParentFolderName holds the item's data path, the same value as DATA.
            String ParentFolderName = item.getDATA();
            String MEDIA_TYPE = item.getMEDIA_TYPE();
            String mime_Type = item.getMIME_TYPE();
            String Path = item.getPATH();

            // The String overload previews images only; tapping a video leaves the previous
            // preview in place.
            displayPreview(ParentFolderName);

            if (CameraFragment != null && (CameraFragment.equalsIgnoreCase("ProfilePictureGallary") || CameraFragment.equalsIgnoreCase("User_Picture"))) {

                Uri imageUri = Uri.fromFile(file);
                long size = 0;
                final String scheme = imageUri.getScheme();
                if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                    InputStream fstream = null;
                    try {
                        fstream = StickersManager.getApplicationContext().getContentResolver().openInputStream(imageUri);
                        size = fstream.available();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                    String path = imageUri.getPath();
                    try {
                        file = new File(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    size = file.length();
                }
                // Dividing by 1024 twice truncates. A file of 10.9 MB counts as 10 when compared
                // with Constants.IMAGE_FILE_SIZE_IN_MB.
                long mImageSize = size / 1024 / 1024;
                if (mImageSize > Constants.IMAGE_FILE_SIZE_IN_MB) {
                    Toasty.error(mContext, "" + getText(R.string.photo_file_size_error), Toast.LENGTH_SHORT, true).show();
                } else {
                    if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
                        // "ProfilePictureGallary" crops under REQUEST_CROPPER_IMAGE1, whose result
                        // just closes the screen. "User_Picture" crops under
                        // REQUEST_CROPPER_IMAGE, whose result goes on to the filter screen.
                        if (CameraFragment != null && CameraFragment.equalsIgnoreCase("ProfilePictureGallary")) {
                            //here image show in image view and crop
                            Intent cropIntent = new Intent(StickersManager.getApplicationContext(), BasicActivity.class);
                            cropIntent.putExtra("ImagePath", file.getAbsolutePath());
                            cropIntent.putExtra(Constants.FLAGCONTENT, Constants.CAMERA_PROFILE_USER);
                            startActivityForResult(cropIntent, REQUEST_CROPPER_IMAGE1);
                        } else {
                            //here image show in image view and crop
                            Intent cropIntent = new Intent(StickersManager.getApplicationContext(), BasicActivity.class);
                            cropIntent.putExtra("ImagePath", file.getAbsolutePath());
                            cropIntent.putExtra(Constants.FLAGCONTENT, Constants.CAMERA_PROFILE);
                            startActivityForResult(cropIntent, REQUEST_CROPPER_IMAGE);

                        }
                    } else {
                        Toasty.error(mContext, getResources().getString(R.string.select_image), Toast.LENGTH_SHORT, true).show();
                    }

                }
            } else {
                // Image mode: videos are refused, and the adapter is refreshed on the UI thread so
                // the item loses its checked state.
                if (isImageSelected) {
                    if (ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mp4")) {
                        Toasty.error(getActivity(), getResources().getString(R.string.upload_picture), Toast.LENGTH_LONG, true).show();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                item.setSelected(false);
                                galleryImageAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Five entries already held means the limit is reached. The new pick is
                        // unchecked instead of added.
                        if (selectedImage.size() > 4) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    item.setSelected(false);
                                    galleryImageAdapter.notifyDataSetChanged();
                                    Toasty.error(mContext, mContext.getText(R.string.max_selection), Toast.LENGTH_LONG, true).show();
                                }
                            });
                        } else {
                            // Uses the rounded-down MB value from above, so a file just over the
                            // limit's whole number still passes.
                            if (fileSizeInMB > Constants.IMAGE_FILE_SIZE_IN_MB) {
                                Toasty.error(mContext, getContext().getText(R.string.photo_file_size_error), Toast.LENGTH_SHORT, true).show();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        item.setSelected(false);
                                        galleryImageAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                selectedImage.add(new StoryImageItem(_ID, TITLE, DATA, DISPLAY_NAME, SIZE, ParentFolderName, MEDIA_TYPE, mime_Type, Path));
                            }

                        }
                    }
                } else {
                    // Reached only when no image has been picked and the tapped file is not png,
                    // jpg or jpeg. The item is recorded and trimming starts right away; a file
                    // that is not a video is refused inside startTrimActivity.
                    Uri videoUri = Uri.fromFile(new File(item.getDATA()));
                    selectedImage.add(new StoryImageItem(_ID, TITLE, DATA, DISPLAY_NAME, SIZE, ParentFolderName, MEDIA_TYPE, mime_Type, Path));
                    startTrimActivity(videoUri);
                }
                if (selectedImage.size() > 0) {
                    int size = selectedImage.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the app folder on external storage if it is missing. It returns a path in that
     * folder named after the current time in milliseconds, for example
     * "<folder>/1700000000000.jpg".
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), Constants.SELFIELIFE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }


    /**
     * Accepts only 3gp and mp4 files. Clips of 30 seconds or more go to TrimmerActivity with flag
     * "1"; shorter ones go to VideoPreviewActivity. Both are started from the host activity under
     * REQUEST_VIDEO_TRIMMER, and the mode is passed on only for "PhotoCamera" and "GalaryCamera".
     */
    private void startTrimActivity(@NonNull Uri uri) {
        try {
            String extension = FilenameUtils.getExtension(FileUtils.getPath(mContext, uri));
            if (extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mp4")) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(uri.getPath());
                    // Duration is in milliseconds. If the metadata is missing, parseLong throws,
                    // the catch below logs it and nothing is launched.
                    long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // A worked example with 95,000 ms: sec is 95, hours 0, totalMinutes 95, min 1
                    // and remainingSec 35. Only sec decides the branch; the rest is logged.
                    long sec = (duration / 1000);
                    long hours = (sec / (60 * 60));
                    long totalMinutes = (sec - (hours * (60 * 60)));
                    long min = (totalMinutes / 60);
                    long remainingSec = sec - ((hours * (60 * 60)) + (min * 60));
                    Log.d(TAG, "VideoDiuration  =" + duration + "\t" + remainingSec + "\t" + sec);
                    // Whole seconds are compared, so 29,999 ms gives 29 and goes to preview, while
                    // exactly 30,000 ms goes to the trimmer.
                    if (sec >= 30) {
                        Intent intent = new Intent(mContext, TrimmerActivity.class);
                        if (CameraFragment != null && CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            intent.putExtra("CameraFragment", "PhotoCamera");
                        } else if (CameraFragment != null && CameraFragment.equalsIgnoreCase("GalaryCamera")) {
                            intent.putExtra("CameraFragment", "GalaryCamera");
                        }
                        intent.putExtra(Constants.FLAG, "1");
                        intent.putExtra(EXTRA_VIDEO_PATH, FileUtils.getPath(mContext, uri));
                        activity.startActivityForResult(intent, REQUEST_VIDEO_TRIMMER);
                    } else {
                        Intent intent = new Intent(mContext, VideoPreviewActivity.class);
                        if (CameraFragment != null && CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            intent.putExtra("CameraFragment", "PhotoCamera");
                        } else if (CameraFragment != null && CameraFragment.equalsIgnoreCase("GalaryCamera")) {
                            intent.putExtra("CameraFragment", "GalaryCamera");
                        }
                        intent.putExtra(EXTRA_VIDEO_PATH, FileUtils.getPath(mContext, uri));
                        activity.startActivityForResult(intent, REQUEST_VIDEO_TRIMMER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other file type shows a toast and finishes the host activity.
                Toast.makeText(mContext, getResources().getString(R.string.unsupport_file), Toast.LENGTH_SHORT).show();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dot-based extension check as the item overload, but for images only. A video path
     * leaves the preview unchanged.
     */
    private void displayPreview(final String DATA) {
        try {
            File file = new File(DATA);
            String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
            if (extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".jpeg") ||
                    extension.equalsIgnoreCase(".png")) {
                mPreview.setVisibility(View.VISIBLE);
                RelativeVideo.setVisibility(View.GONE);
                Glide.with(getContext()).load(Uri.fromFile(file)).into(mPreview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Previews the deselected item and drops entries whose ID matches it, ignoring case. Once
     * nothing is left, the image flag is cleared, so the next video tap goes to trimming again. If
     * anything throws, the whole selection is cleared.
     */
    @Override
    public void onItemDeSelected(SelectableStoryItem item) {
        try {
            String DATA = item.getDATA();
            displayPreview(DATA);
            for (int p = 0; p < selectedImage.size(); p++) {
                if (selectedImage.get(p).get_ID().equalsIgnoreCase(item.get_ID())) {
                    selectedImage.remove(p);
                }
            }

            if (selectedImage.isEmpty())
                isImageSelected = false;

        } catch (Exception e) {
            selectedImage.clear();
        } finally {
            int size = selectedImage.size();
        }
    }

    /**
     * Gathers the storage permissions not yet granted and requests them from the fragment, so the
     * answer arrives in onRequestPermissionsResult here. With none missing, or with no stored
     * context, the grid is set up at once.
     */
    private void checkandAskPermission() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : appPermissions) {
                if (mContext != null) {
                    int result = ContextCompat.checkSelfPermission(mContext, p);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(p);
                    }
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                initVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the next button, the back icon and the spinner row. The spinner row is clickable so
     * a tap anywhere on it opens the spinner's dropdown.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.fab_next:
                    // Outside image mode, the first selected item goes to trimming. With an empty
                    // selection, get(0) throws and the catch does nothing else.
                    if (!isImageSelected) {
                        Uri videoUri = Uri.fromFile(new File(selectedImage.get(0).getDATA()));
                        startTrimActivity(videoUri);
                    } else {
                        ArrayList<String> newArrayList = new ArrayList<>();
                        for (int p = 0; p < selectedImage.size(); p++) {
                            newArrayList.add(selectedImage.get(p).getDATA());
                        }
                        // "PhotoCamera" sends the paths as one string, for example "[/a.jpg,
                        // /b.jpg]". Every other mode sends the items themselves as a parcelable
                        // list to the story preview.
                        if (CameraFragment != null && CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            Intent intent = new Intent(mContext, MainViewPagerActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putString("array_name", String.valueOf(newArrayList));
                            bundle.putString("outsideGallery", "0");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, StoryImagePreviewActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("selectedImage", selectedImage);
                            bundle.putString("outsideGallery", "0");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.iv_back:
                    getActivity().onBackPressed();
                    break;
                case R.id.spinnerLayout:
                    spinner.performClick();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter reports its item count here. Zero shows the "No Videos Available" text and hides
     * the grid; any other count does the reverse. The app bar stays hidden either way.
     */
    @Override
    public void listSize(int size) {
        try {
            if (size == 0) {
                defaultView.setVisibility(View.VISIBLE);
                defaultView.setText("No Videos Available");
                recyclerView.setVisibility(View.GONE);
                mAppBarContainer.setVisibility(View.GONE);
            } else {
                defaultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAppBarContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same result as listSize(0): the empty text shows and the grid and app bar are hidden.
     */
    @Override
    public void EmptyList() {
        defaultView.setVisibility(View.VISIBLE);
        defaultView.setText("No Videos Available");
        recyclerView.setVisibility(View.GONE);
        mAppBarContainer.setVisibility(View.GONE);
    }

    /**
     * Same result as listSize with a nonzero count: the grid shows and the app bar stays hidden.
     */
    @Override
    public void NonEmptyList() {
        defaultView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        mAppBarContainer.setVisibility(View.GONE);
    }

    /**
     * Any value containing "All" re-queries everything, resets count and installs a new adapter.
     * Any other value is passed to the current adapter's filter as a folder key. In both cases
     * selectedID is refreshed before the grid is redrawn.
     */
    @Override
    public void onvideosScrollListListner(String scrollDirection) {
        if (scrollDirection.contains("All")) {
            defaultView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAppBarContainer.setVisibility(View.GONE);
            count = 0;
            recycledataRefresh();
            customeSelection();
            galleryImageAdapter.notifyDataSetChanged();
        } else {
            galleryImageAdapter.getFilter().filter(scrollDirection);
            customeSelection();
            galleryImageAdapter.notifyDataSetChanged();
            count++;
        }
    }
}
