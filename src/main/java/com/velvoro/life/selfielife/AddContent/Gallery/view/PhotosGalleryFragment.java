/*
 * Shows the device's media as a three-column grid, lets the user pick items, and sends the picks
 * to a cropper, video trimmer, filter, post or story-preview screen according to the mode string
 * read from the "CameraFragment" argument. When the page becomes visible, storage permission is
 * checked and the grid is set up by initVideo; onResume then clears any selection and calls
 * recycledataRefresh, which loads images and folder filters into the adapter and spinner.
 * Selection callbacks from the view holders update the static selectedImage list and
 * isImageSelected flag and show or hide the shared next button owned by GalleryMainFragment. Most
 * fields are static and so are shared by every instance of the fragment, including views bound in
 * onCreateView. When the GPS provider is on, fused location updates write latitude, longitude and
 * a location string into preferences.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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

public class PhotosGalleryFragment extends Fragment implements ImageViewHolder.OnItemSelectedListener, View.OnClickListener, ImageViewHolder.folderListSize
        , GalleryMainFragment.PhotosScrollListListner {

    /**
     * Request code for the cropper started in "ProfilePictureGallary" mode; its result only pops
     * back, whatever the result code.
     */
    public static final int REQUEST_CROPPER_IMAGE1 = 38;
    /**
     * Storage permissions checked in checkandAskPermission each time the page becomes visible on
     * API 23 and above.
     */
    String[] appPermissions =
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE

            };
    HomeFragmentListener homeFragmentListener;
    private static final String TAG = PhotosGalleryFragment.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult; requestPermissions is called on the
     * fragment so the result is delivered here.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1244;
    /**
     * Request code for the cropper in the other profile mode; a successful result is forwarded to
     * the filter screen under request code 3.
     */
    public static final int REQUEST_CROPPER_IMAGE = 2;
    /**
     * Replaced by a new adapter on every recycledataRefresh; onItemSelected and onItemDeSelected
     * call notifyDataSetChanged on whichever adapter is current.
     */
    public static GalleryImageAdapter galleryImageAdapter;
    /**
     * Reused list rebuilt by customeSelection from the IDs in selectedImage.
     */
    ArrayList<String> selectedID = new ArrayList<>();
    static RecyclerView.LayoutManager mLayoutManager;
    /**
     * Static view references keep the views from the latest onCreateView, so every instance works
     * on the same grid, spinner and preview.
     */
    static RecyclerView recyclerView;
    static StoryImageMediaQuery imageMediaQuery;
    static Context mContext;
    boolean remove = false;
    /**
     * Request code for TrimmerActivity; its result carries the trimmed path in the "key" extra.
     */
    public static final int REQUEST_VIDEO_TRIMMER = 102;
    static LinearLayout spinnerLayout, RelativeVideo;
    static Spinner spinner;
    static AppBarLayout mAppBarContainer;
    static ImageView mPreview, ivBack;
    private Button fab_next;
    CropperView mImageView;
    private Bitmap originalBitmap;
    private Bitmap mBitmap;

    /**
     * Set in onResume from the GPS provider state; location tracking starts only when it is true.
     */
    boolean isLocationEnable = false;
    static TextView defaultView, tvSpinnerText;

    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private boolean isSnappedToCenter = false;
    /**
     * Media items currently shown in the grid, reloaded from imageMediaQuery in
     * recycledataRefresh.
     */
    static List<StoryImageItem> imageItemList = new ArrayList<>();
    /**
     * Set of folders reported by the media query; each one becomes a spinner entry.
     */
    static Set<FilterImageItem> filterImageItemList = new HashSet<>();
    /**
     * Spinner entries: index 0 is the "All" entry and the rest are one entry per folder, in the
     * set's iteration order.
     */
    static List<FilterImageItem> spinnerArrayFilter = new ArrayList<>();
    static CustomSpinnerArrayAdapter adapter;
    /**
     * Mode string taken from the arguments; the code compares it to "PhotoCamera", "User_Picture"
     * and "ProfilePictureGallary", and any other value, or null, follows the story paths. Being
     * static, it keeps its last value when a new instance has no arguments.
     */
    static String CameraFragment;

    /**
     * Current multi-selection; onItemSelected refuses a pick once it holds five items, and it is
     * cleared when the page becomes visible and on every resume.
     */
    static ArrayList<StoryImageItem> selectedImage = new ArrayList<>();
    /**
     * Holds trimmed videos wrapped as items for the story preview; cleared in onResume.
     */
    static ArrayList<StoryImageItem> selectedImage1 = new ArrayList<>();
    public static final String EXTRA_VIDEO_PATH = Constants.EXTRA_VIDEOPATH;
    static UniversalVideoView videoview;
    /**
     * Incremented on each refresh and each folder filter, reset to 0 when "All" is chosen.
     */
    static int count = 0;
    /*location*/
    static FusedLocationProviderClient mFusedLocationClient;
    static LocationCallback mLocationCallback;
    static LocationRequest mLocationRequest;
    static Location mCurrentLocation;
    static String mLastUpdateTime;
    static SettingsClient mSettingsClient;
    static LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Stay at "0.0" until the first location fix arrives.
     */
    static String _latitude = "0.0";
    static String _longitude = "0.0";
    /**
     * Address parts joined with spaces into the "profile_location" preference; with these defaults
     * the stored text is "unknown unknown unknown unknown unknown".
     */
    static String address = "unknown";
    static String city = "unknown";
    static String state = "unknown";
    static String country = "unknown";
    static String postalCode = "unknown";
    static Geocoder geocoder;
    static List<Address> addresses;

    /**
     * Becomes true when the first pick is a png, jpg or jpeg image, which switches selection to
     * multi-photo mode; while false, the next pick is treated as a video and sent to the trimmer.
     */
    static boolean isImageSelected = false;
    private HashMap<String, CropMatrix> matrixMap = new HashMap<>();
    private String currentFilePath = null;
    private int rotationCount = 0;
    /**
     * Remembers which RecyclerView already received the spacing decoration, so repeated initVideo
     * calls on the same view do not stack offsets, while a newly inflated view gets one.
     */
    private RecyclerView decoratedRecyclerView;

    public PhotosGalleryFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the host as HomeFragmentListener only when it implements that interface; otherwise the
     * field stays null.
     */
    @Override
    public void onAttach(Context context) {
        try {
            super.onAttach(context);
            if (context instanceof HomeFragmentListener) {
                homeFragmentListener = (HomeFragmentListener) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets no arguments, so onCreateView leaves the static mode string as it was.
     */
    public static PhotosGalleryFragment newInstance() {
        PhotosGalleryFragment fragment = new PhotosGalleryFragment();
        return fragment;
    }

    /**
     * Invoked by a pager parent when this page is shown or hidden; only showing resets the
     * selection. On API 23 and above the storage permission check runs first; older versions grant
     * permissions at install, so setup starts directly.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                isImageSelected = false;
                selectedImage.clear();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkandAskPermission();
                } else {
                    initVideo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the request code of each screen this fragment starts.
        switch (requestCode) {
            case REQUEST_CROPPER_IMAGE:
                try {
                    // A successful crop hands the cropped image URI to the filter screen with the
                    // "User_Picture" flag; the filter's result returns here under request code 3.
                    if (resultCode == Activity.RESULT_OK) {
                        Intent i = new Intent(StickersManager.getApplicationContext(), MainFilterActivity.class);
                        i.setData(data.getData());
                        i.putExtra(Constants.FLAG, "User_Picture");
                        startActivityForResult(i, 3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CROPPER_IMAGE1:
                try {
                    // Result of the "ProfilePictureGallary" crop: the fragment just goes back.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                if (requestCode == 3) {
                    if (data != null) {
                        try {
                            // The filter screen returns the final image URI as a string in the
                            // "MESSAGE" extra.
                            String URI = data.getStringExtra("MESSAGE");
                            // "User_Picture" mode stores the URI locally under
                            // "profile_image_username"; any other mode sends it to the profile
                            // controller with the stored token, user ID and user name, then goes
                            // back.
                            if (CameraFragment != null && CameraFragment.equalsIgnoreCase("User_Picture")) {

                                Util.DeviceEditor.putString("profile_image_username", URI);
                                Util.DeviceEditor.commit();
                                MyConfiguration.setPreferences(getContext(), URI, "profile_image_username");
                                getActivity().onBackPressed();
                            } else {
                                ProfileFragment.profileController.updateProfilePictureProcess(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), MyConfiguration.getPreferences(getContext(), "profile_user_name"), URI);
                                getActivity().onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
                break;
            case REQUEST_VIDEO_TRIMMER:
                try {
                    // Trimmer result: a non-null "key" is the trimmed video path; null means no
                    // trimmed file came back.
                    final String path = data.getStringExtra("key");
                    if (path != null) {
                        // Post mode opens the post screen with the path in "MESSAGE" and
                        // "GallaryFragment" as the source.
                        if (CameraFragment != null && CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            Intent intent = new Intent(getContext(), MainPostActivity.class);
                            intent.putExtra("MESSAGE", path );
                            intent.putExtra("PostFragment", "GallaryFragment" );
                            intent.putExtra("outsideGallery", "0" );
                            startActivity(intent);

                        } else {

                            // Wraps the path as a story item: only the data path and the folder
                            // from FilenameUtils.getFullPath are real, the other fields are fixed
                            // placeholders.
                            selectedImage1.add(new StoryImageItem("dummy_id", "dummy_title", String.valueOf(path), "dummy_title", "dummy_title"
                                    , "dummy_title","dummy_title","dummy_title",
                                    FilenameUtils.getFullPath(String.valueOf(path))));


                            Intent intent = new Intent(getContext(), StoryImagePreviewActivity.class);
                            Bundle b1 = new Bundle();
                            b1.putString("filterFlag","cameraAndVideo");
                            b1.putParcelableArrayList("selectedImage", selectedImage1);
                            b1.putString("outsideGallery", "0" );
                            intent.putExtras(b1);
                            startActivity(intent);
                        }
                    } else {
                        // No path: this instance is removed and a new one with the same mode is
                        // put in frame_layout, by add in "PhotoCamera" mode and by replace
                        // otherwise, each in its own transaction.
                        if (CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            PhotosGalleryFragment fragment = new PhotosGalleryFragment();
                            Bundle b = new Bundle();
                            b.putString("CameraFragment", CameraFragment);
                            fragment.setArguments(b);
                            getFragmentManager().beginTransaction().remove(this).commit();
                            getFragmentManager().beginTransaction().add(R.id.frame_layout, fragment, fragment.getTag()).commit();
                        } else {

                            PhotosGalleryFragment fragment = new PhotosGalleryFragment();
                            Bundle b = new Bundle();
                            b.putString("CameraFragment", CameraFragment);
                            fragment.setArguments(b);
                            getFragmentManager().beginTransaction().remove(this).commit();
                            getFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, fragment.getTag()).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout, copies the mode argument into the static field, binds the views to the
     * static fields and calls initVideo; any exception is logged and the view is still returned.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_new, container, false);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            if (getArguments() != null) {
                // Only overwrites the mode when arguments exist.
                CameraFragment = getArguments().getString("CameraFragment");
            }

            recyclerView = view.findViewById(R.id.recyclerView);
            fab_next = view.findViewById(R.id.fab_next);
            spinner = view.findViewById(R.id.spinner);
            RelativeVideo = view.findViewById(R.id.RelativeVideo);
            tvSpinnerText = view.findViewById(R.id.tv_spinner_text);
            defaultView = view.findViewById(R.id.default_view);
            spinnerLayout = view.findViewById(R.id.spinnerLayout);
            mAppBarContainer = view.findViewById(R.id.mAppBarContainer);
            ivBack = view.findViewById(R.id.iv_back);
            mPreview = view.findViewById(R.id.mPreview);
            ivBack.setOnClickListener(this);
            mImageView = view.findViewById(R.id.imageview);
            // Kept for the adapter and Glide calls made later from callbacks.
            mContext = getContext();
            try {
                videoview = (UniversalVideoView) view.findViewById(R.id.videoview);
                // Returning true marks the error as handled, so the player shows no default error
                // dialog.
                videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Swallow playback errors instead of showing the default error dialog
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
     * Sets up the three-column grid, click listeners and a media query tied to the current mode,
     * but loads no items; onResume loads them through recycledataRefresh. Everything needs a
     * context and the views bound in onCreateView.
     */
    private void initVideo() {
        try {
            if (getContext() != null) {
                UtilityRecyclerViewColumn.calculateNoOfColumns(getContext());
                mLayoutManager = new GridLayoutManager(getActivity(), 3);
                // Adds spacing only when this RecyclerView has not been decorated yet.
                if (decoratedRecyclerView != recyclerView) {
                    recyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.spacing));
                    decoratedRecyclerView = recyclerView;
                }
                recyclerView.setLayoutManager(mLayoutManager);

                // Hides the shared next button until a selection exists.
                GalleryMainFragment.fab_next.setVisibility(View.GONE);
                spinnerLayout.setOnClickListener(this);
                ivBack.setOnClickListener(this);
                imageItemList = new ArrayList<>();
                // The query is told the mode and the "PhotosFragment" caller, and is read later by
                // recycledataRefresh.
                imageMediaQuery = new StoryImageMediaQuery(getContext(), CameraFragment, "PhotosFragment");
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarContainer.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    // canDrag returning false stops the user from dragging the app bar directly.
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
     * Rebuilds selectedID from the IDs in selectedImage, in order, and returns the same list
     * object on every call.
     */
    public ArrayList<String> customeSelection() {
        selectedID.clear();
        for (int i = 0; i < selectedImage.size(); i++) {
            selectedID.add(selectedImage.get(i).get_ID());
        }
        return selectedID;
    }


    /**
     * Reloads all media and the folder set, then builds the spinner list. Example: folders A and B
     * give three entries, "All" (whose path is the set's toString), A and B. A new adapter gets
     * the current selection IDs, and the first image is shown in the preview when the list is not
     * empty.
     */
    private void recycledataRefresh() {
        imageItemList = imageMediaQuery.getAllImages();
        filterImageItemList = imageMediaQuery.getImageFullPath();
        spinnerArrayFilter.clear();

        spinnerArrayFilter.add(new FilterImageItem(filterImageItemList.toString(), "All"));
        for (FilterImageItem item : filterImageItemList) {
            spinnerArrayFilter.add(new FilterImageItem(item.getImagePath(), item.getImageParentFolder()));
        }
        // Passes this fragment both as selection listener and as list-size listener, plus the
        // current selection IDs.
        galleryImageAdapter = new GalleryImageAdapter(imageItemList, mContext, this, true, this, customeSelection());
        try {
            recyclerView.setAdapter(galleryImageAdapter);
            if (imageItemList.size() > 0) {
                displayPreview(imageItemList.get(0));
            }

            adapter = new CustomSpinnerArrayAdapter(mContext, R.layout.container_spinner_item, spinnerArrayFilter);
            spinner.setAdapter(adapter);
            count++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner adapter is set here again, so the spinner gets the new entries even if the
        // block above threw.
        adapter = new CustomSpinnerArrayAdapter(mContext, R.layout.container_spinner_item, spinnerArrayFilter);
        spinner.setAdapter(adapter);
    }


    /**
     * Hides the next button, starts location tracking if GPS is on, then clears both selections
     * and reloads the grid, so returning from the trimmer or preview starts with nothing selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            GalleryMainFragment.fab_next.setVisibility(View.GONE);
            if (getContext() != null) {
                LocationManager service = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                if (service != null) {
                    isLocationEnable = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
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
     * Resets BottomNavigationActivity.isDeny and stops location updates so the callback does not
     * keep running while paused.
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
     * The extension is taken from the last '.' with the dot included; a path without a dot throws,
     * which is caught, so no preview is shown. Only jpg, jpeg and png replace the preview, so
     * picking a video leaves the previous preview in place.
     */
    private void displayPreview(StoryImageItem item) {
        try {
            final File file = new File(item.getDATA());
            String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
            if (extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".png")) {
                mPreview.setVisibility(View.VISIBLE);
                RelativeVideo.setVisibility(View.GONE);
                Glide.with(mContext).load(Uri.fromFile(file)).into(mPreview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts denied permissions, leaving fine location out of the count; with none denied it sets
     * up the grid, otherwise it shows a dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                try {
                    Map<String, Integer> perms = new HashMap<>();
                    int deniedCount = 0;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (!permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                perms.put(permissions[i], grantResults[i]);
                                deniedCount++;
                            }
                        } else {
                            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                int locationResult = grantResults[i];
                            }
                        }
                    }
                    if (deniedCount == 0) {
                        //all Permissions Grant do your action
                        initVideo();

                    } else {
                        // Only the first denied permission gets a dialog, because the break
                        // follows it when an activity exists.
                        for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                            String permName = entry.getKey();
                            if (getActivity() != null) {
                                //Show permission explanation dialog...
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permName)) {
                                    Util.showDialog("", getString(R.string.storage_permisson), getString(R.string.dialog_grant_permission), new DialogInterface.OnClickListener() {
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
                                } else {
                                    //Never ask again selected, or device policy prohibits the app from having that permission.
                                    BottomNavigationActivity.isDeny = true;
                                    Util.showDialog("", getString(R.string.dialog_Camera_setting), getString(R.string.dialog_goto_setting), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Opens this app's details page in system settings,
                                            // then finishes the host activity.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getActivity().getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    }, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, true, getContext());
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by GalleryMainFragment with the spinner's folder name. Any name containing "All"
     * reloads everything; other names filter the current adapter. Either way the selection IDs are
     * rebuilt before refreshing the grid.
     */
    @Override
    public void onPhotosScrollListListner(String filterName) {
        if (filterName.contains("All")) {
            defaultView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAppBarContainer.setVisibility(View.GONE);
            count = 0;
            recycledataRefresh();
            customeSelection();
            galleryImageAdapter.notifyDataSetChanged();
        } else {
            galleryImageAdapter.getFilter().filter(filterName);
            customeSelection();
            galleryImageAdapter.notifyDataSetChanged();
            count++;
            Log.d(TAG, "Logger Print  =" + imageItemList.size());
        }
    }


    /*location*/
    private void initLocation() {
        try {
            geocoder = new Geocoder(getContext(), Locale.getDefault());
            if (getContext() != null) {
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
                mSettingsClient = LocationServices.getSettingsClient(getContext());
            }


            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    mCurrentLocation = locationResult.getLastLocation();
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocation();
                }
            };

            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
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
     * Checks whether device settings meet the request, using listeners tied to the activity so
     * they run on its main thread and stop with it. On success it requests updates only if fine
     * location is granted; on failure it offers the settings dialog or shows an error. Both paths
     * call updateLocation, which writes only if a fix already exists.
     */
    private void startLocation() {
        try {
            if (getActivity() != null) {
                mSettingsClient
                        .checkLocationSettings(mLocationSettingsRequest)
                        .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                                if (mContext == null || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                // Looper.myLooper() is the main looper here, so location callbacks
                                // arrive on the UI thread.
                                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                        mLocationCallback, Looper.myLooper());
                                updateLocation();
                            }
                        })
                        .addOnFailureListener(getActivity(), new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Assumes the failure is an ApiException; any other type throws
                                // from the cast.
                                int statusCode = ((ApiException) e).getStatusCode();
                                switch (statusCode) {
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        try {
                                            // Show the dialog that lets the user fix the location settings.
                                            ResolvableApiException rae = (ResolvableApiException) e;
                                            // The resolution result goes to the activity under
                                            // request code 100, not to this fragment's
                                            // onActivityResult.
                                            rae.startResolutionForResult(getActivity(), 100);
                                        } catch (IntentSender.SendIntentException sie) {
                                        }
                                        break;
                                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                        Toasty.error(getActivity(), getResources().getString(R.string.dialog_error_message), Toast.LENGTH_LONG, true).show();

                                }
                                updateLocation();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Writes the fix as strings to "profile_longitude" and "profile_lattitude", plus the joined
     * address fields to "profile_location"; it writes nothing while there is no fix.
     */
    private void updateLocation() {
        try {
            if (mCurrentLocation != null) {
                _latitude = String.valueOf(mCurrentLocation.getLatitude());
                _longitude = String.valueOf(mCurrentLocation.getLongitude());
                MyConfiguration.setPreferences(getContext(), "profile_longitude", _longitude);
                MyConfiguration.setPreferences(getContext(), "profile_lattitude", _latitude);

                try {
                    MyConfiguration.setPreferences(getContext(), "profile_location", address + " " + city + " " + state + " " + country + " " + postalCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a pick from the grid. In the two profile modes it checks size and type and opens the
     * round cropper. In other modes a first image switches to multi-photo mode, where videos, a
     * sixth item and files over the size limit are refused and unticked; a first video is added
     * and sent to the trimmer. Finally the next button is shown for one to five items.
     */
    @Override
    public void onItemSelected(SelectableStoryItem selectableStoryItem) {
        try {
            final File file = new File(selectableStoryItem.getDATA());
            // Size in whole MB by two integer divisions: 3,500,000 bytes gives 3417 KB, then 3 MB,
            // so anything under 1 MB counts as 0.
            long length = file.length();
            length = length / 1024;
            final long fileLengthInMb = length / 1024;
            String filename = selectableStoryItem.getDATA();
            // Extension after the last dot, lower-cased; a name without a dot yields the whole
            // name.
            String extension = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
            if ((extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg")) && !isImageSelected) {
                isImageSelected = true;
            }
            String ids = selectableStoryItem.get_ID();

            String titles = selectableStoryItem.getTITLE();
            String dataDatas = selectableStoryItem.getDATA();
            String displayNames = selectableStoryItem.getDISPLAY_NAME();
            String sizes = selectableStoryItem.getSIZE();
            String mediaTypes = selectableStoryItem.getMEDIA_TYPE();
            String mimeTypes = selectableStoryItem.getMIME_TYPE();
            String paths = selectableStoryItem.getPATH();

            displayPreview(dataDatas);
            // Profile modes pick a single photo for the cropper instead of building a selection.
            if (CameraFragment != null && (CameraFragment.equalsIgnoreCase("ProfilePictureGallary") || CameraFragment.equalsIgnoreCase("User_Picture"))) {
                long lenth = 0;
                Uri resultUri = Uri.fromFile(file);
                String scheme = resultUri.getScheme();

                if (scheme.equals("content")) {
                    try {
                        InputStream fileInputStream = StickersManager.getApplicationContext().getContentResolver().openInputStream(resultUri);
                        lenth = fileInputStream.available();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (scheme.equals("file")) {
                    String path1 = resultUri.getPath();
                    File file1 = null;
                    try {
                        file1 = new File(path1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lenth = file1.length();
                }

                // Same truncating conversion as above, applied to the length found from the URI.
                length = lenth / 1024;
                long kbToMb = length / 1024;
                if (kbToMb > Constants.IMAGE_FILE_SIZE_IN_MB) {
                    Toasty.error(getContext(), "" + getText(R.string.photo_file_size_error), Toast.LENGTH_SHORT, true).show();
                } else if (extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg")) {
                    // "ProfilePictureGallary" uses the user-profile flag and request code 38;
                    // "User_Picture" uses the profile flag and request code 2, whose result
                    // continues to the filter screen.
                    if (CameraFragment != null && CameraFragment.equalsIgnoreCase("ProfilePictureGallary")) {
                        Intent intent1 = new Intent(StickersManager.getApplicationContext(), BasicActivity.class);
                        intent1.putExtra("ImagePath", file.getAbsolutePath());
                        intent1.putExtra(Constants.FLAGCONTENT, Constants.CAMERA_PROFILE_USER);
                        startActivityForResult(intent1, REQUEST_CROPPER_IMAGE1);
                    } else {
                        Intent i = new Intent(StickersManager.getApplicationContext(), BasicActivity.class);
                        i.putExtra("ImagePath", file.getAbsolutePath());
                        i.putExtra(Constants.FLAGCONTENT, Constants.CAMERA_PROFILE);
                        startActivityForResult(i, REQUEST_CROPPER_IMAGE);
                    }
                } else {
                    Toasty.error(getContext(), getResources().getString(R.string.select_image), Toast.LENGTH_SHORT, true).show();
                }
            } else {
                if (isImageSelected) {
                    if (extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mp4")) {
                        Toasty.error(getActivity(), getResources().getString(R.string.upload_picture), Toast.LENGTH_LONG, true).show();
                        // Unticks the item and refreshes the grid on the UI thread so the checkbox
                        // matches the refused pick.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectableStoryItem.setSelected(false);
                                galleryImageAdapter.notifyDataSetChanged();
                            }
                        });
                        return;
                    } else if (selectedImage.size() > 4) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectableStoryItem.setSelected(false);
                                galleryImageAdapter.notifyDataSetChanged();
                                Toasty.error(getContext(), getContext().getText(R.string.max_selection), Toast.LENGTH_LONG, true).show();
                            }
                        });
                        return;
                    } else {
                        if (fileLengthInMb > Constants.IMAGE_FILE_SIZE_IN_MB) {
                            Toasty.error(getContext(), getContext().getText(R.string.photo_file_size_error), Toast.LENGTH_SHORT, true).show();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    selectableStoryItem.setSelected(false);
                                    galleryImageAdapter.notifyDataSetChanged();
                                }
                            });
                            return;
                        } else {
                            selectedImage.add(new StoryImageItem(ids, titles, dataDatas, displayNames, sizes, dataDatas, mediaTypes, mimeTypes, paths));
                        }
                    }
                } else {
                    // Not in photo mode, so this pick is treated as a video: it is recorded and
                    // the trimmer opens at once.
                    final Uri uri = Uri.fromFile(new File(selectableStoryItem.getDATA()));
                    selectedImage.add(new StoryImageItem(ids, titles, dataDatas, displayNames, sizes, dataDatas, mediaTypes, mimeTypes, paths));
                    startTrimActivity(uri);
                }
                // The next button shows only for one to five selected items.
                if ((selectedImage.size() > 0) && (selectedImage.size() < 6)) {
                    GalleryMainFragment.fab_next.setVisibility(View.VISIBLE);
                } else {
                    GalleryMainFragment.fab_next.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the app folder exists on external storage and returns a path named with the
     * current time in milliseconds plus ".jpg"; two calls in the same millisecond return the same
     * path.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), Constants.SELFIELIFE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");

    }


    /**
     * Resolves the URI to a file path; 3gp or mp4 opens TrimmerActivity with that path under
     * REQUEST_VIDEO_TRIMMER, while any other type shows an unsupported-file toast and finishes the
     * host activity.
     */
    private void startTrimActivity(@NonNull Uri uri) {
        try {
            String filename = FileUtils.getPath(getContext(), uri);
            String extension = FilenameUtils.getExtension(filename);
            if (extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mp4")) {
                try {
                    Intent intent = new Intent(getContext(), TrimmerActivity.class);
                    intent.putExtra(EXTRA_VIDEO_PATH, FileUtils.getPath(getContext(), uri));
                    startActivityForResult(intent, REQUEST_VIDEO_TRIMMER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.unsupport_file), Toast.LENGTH_SHORT).show();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same preview rules as the item overload, taking a path directly.
     */
    private void displayPreview(String filename) {
        try {
            final File file = new File(filename);
            String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
            if (extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".png")) {
                mPreview.setVisibility(View.VISIBLE);
                RelativeVideo.setVisibility(View.GONE);
                Glide.with(mContext).load(Uri.fromFile(file)).into(mPreview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every selected entry whose ID matches the unticked item, ignoring case. An empty
     * selection clears photo mode, so the next pick may be a video. An exception clears the whole
     * selection, and the finally block sets the next button from whatever is left.
     */
    @Override
    public void onItemDeSelected(SelectableStoryItem selectableStoryItem) {
        try {
            displayPreview(selectableStoryItem.getDATA());
            for (int i = 0; i < selectedImage.size(); i++) {
                if (selectedImage.get(i).get_ID().equalsIgnoreCase(selectableStoryItem.get_ID())) {
                    selectedImage.remove(i);
                }
            }
            if (selectedImage.isEmpty()) {
                isImageSelected = false;
            }
        } catch (Exception e) {
            selectedImage.clear();
        } finally {
            if (selectedImage.size() > 0) {
                GalleryMainFragment.fab_next.setVisibility(View.VISIBLE);
            } else {
                GalleryMainFragment.fab_next.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Called by the view holder with the list size: 0 shows the "No Images Available" text in
     * place of the grid; the app bar is hidden in both cases.
     */
    @Override
    public void listSize(int size) {
        try {
            if (size == 0) {
                defaultView.setVisibility(View.VISIBLE);
                defaultView.setText("No Images Available");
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
     * Collects the storage permissions not yet granted and requests only those; when all are
     * granted it sets up the grid at once.
     */
    private void checkandAskPermission() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : appPermissions) {
                if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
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
     * Routes clicks from the next button, the folder header and the back icon.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.fab_next:
                    // A video selection sends the first item to the trimmer; a photo selection
                    // opens the multi-image screen in "PhotoCamera" mode, otherwise the story
                    // preview.
                    if (!isImageSelected) {
                        final Uri uri = Uri.fromFile(new File(selectedImage.get(0).getDATA()));
                        startTrimActivity(uri);
                    } else {
                        ArrayList<String> imagePaths = new ArrayList<>();
                        for (int i = 0; i < selectedImage.size(); i++) {
                            imagePaths.add(selectedImage.get(i).getDATA());
                        }
                        Log.d(TAG, "Camera Click  =" + CameraFragment);
                        if (CameraFragment != null && CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            Intent intent = new Intent(getContext(), MainViewPagerActivity.class);
                            Bundle b = new Bundle();
                            // The paths are passed as one string from the list's toString, for
                            // example "[/a.jpg, /b.jpg]".
                            b.putString("array_name", String.valueOf(imagePaths));
                            b.putString("outsideGallery", "0");
                            intent.putExtras(b);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), StoryImagePreviewActivity.class);
                            Bundle b1 = new Bundle();
                            b1.putParcelableArrayList("selectedImage", selectedImage);
                            b1.putString("outsideGallery", "0");
                            intent.putExtras(b1);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.spinnerLayout:
                    // Tapping the header opens the spinner's dropdown.
                    spinner.performClick();
                    break;
                case R.id.iv_back:
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback the host may implement; onAttach stores it when it does.
     */
    public interface HomeFragmentListener {
        public void GalleryNextmClick(int position);
    }

    /**
     * Shows the empty-state text and hides the grid and app bar; the same result as listSize(0).
     */
    @Override
    public void EmptyList() {
        Log.d(TAG, "Empty  list  =");
        defaultView.setVisibility(View.VISIBLE);
        defaultView.setText("No Images Available");
        recyclerView.setVisibility(View.GONE);
        mAppBarContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the grid again and keeps the app bar hidden.
     */
    @Override
    public void NonEmptyList() {
        defaultView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        mAppBarContainer.setVisibility(View.GONE);
    }


}
