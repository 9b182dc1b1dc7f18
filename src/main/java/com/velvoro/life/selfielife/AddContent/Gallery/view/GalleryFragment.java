/*
 * Lets the user pick images or videos from the device's media in a grid. For profile or group
 * pictures, one image goes through a cropper and then a filter screen. Otherwise up to five
 * images, or one video sent through a trimmer, go on to a preview, pager or post screen. Becoming
 * visible resets the selection and, on Android M and later, checks permissions before setting up
 * the grid. onResume reloads media and the folder spinner through StoryImageMediaQuery and, when
 * GPS is on, starts location updates whose geocoded address is saved to preferences. The
 * cameraFragment argument read in onCreateView picks the branch taken by item selection, activity
 * results and the next button.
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
import android.widget.AdapterView;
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
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.view.FragmentGroupInfo;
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
 * Media picker fragment that receives selection callbacks from ImageViewHolder, click events for
 * its own views, and folder list size reports used to swap between the grid and an empty view.
 */
@SuppressWarnings("unchecked")
public class GalleryFragment extends Fragment implements ImageViewHolder.OnItemSelectedListener, View.OnClickListener, ImageViewHolder.folderListSize {
    /**
     * Request code for TrimmerActivity; its result carries the trimmed file path in the "key"
     * extra and is handled in onActivityResult.
     */
    public static final int REQUEST_VIDEO_TRIMMER = 102;
    public static final String EXTRA_VIDEO_PATH = Constants.EXTRA_VIDEOPATH;
    private static final String TAG = GalleryFragment.class.getSimpleName();
    /**
     * Request code for the cropper in the User_Picture and group flows; a successful result is
     * forwarded to MainFilterActivity with request code 3.
     */
    public static final int REQUEST_CROPPER_IMAGE = 2;
    /**
     * Request code for the cropper in the ProfilePictureGallary flow; any result simply pops back
     * out of this screen.
     */
    public static final int REQUEST_CROPPER_IMAGE1 = 38;
    /**
     * Read from the "CameraFragment" argument; the code compares it with "PhotoCamera",
     * "ProfilePictureGallary", "User_Picture" and "USER_PICTURE_GROUP", and null or any other
     * value takes the default story branches.
     */
    String cameraFragment;
    private UniversalVideoView videoview;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private AppBarLayout mAppBarContainer;
    private Button fab_next;
    private TextView defaultView;
    private LinearLayout spinnerLayout, RelativeVideo;
    private Spinner spinner;
    private TextView tvSpinnerText;
    private ImageView ivBack, mPreview;
    /**
     * Every media item returned by the last reload; it backs the grid adapter and supplies the
     * first item for the preview.
     */
    private List<StoryImageItem> imageItemList = new ArrayList<>();

    /**
     * Folder entries from the media query; each becomes one spinner entry after "All".
     */
    private Set<FilterImageItem> filterImageItemList = new HashSet<FilterImageItem>();
    /**
     * Spinner rows: index 0 is always the "All" entry and index n is the nth folder, so a spinner
     * position can be used directly to get the path to filter on.
     */
    private List<FilterImageItem> spinnerArrayFilter = new ArrayList<FilterImageItem>();

    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;

    public GalleryImageAdapter galleryImageAdapter;
    private StoryImageMediaQuery imageMediaQuery;

    /**
     * Items the user currently has picked in the default flow; the next button and the story
     * preview read it, and it is cleared on visibility, on resume and on a failed deselect.
     */
    private ArrayList<StoryImageItem> selectedImage = new ArrayList<>();
    /**
     * Accumulates trimmed videos sent to StoryImagePreviewActivity; onResume clears it.
     */
    private ArrayList<StoryImageItem> selectedImage1 = new ArrayList<>();
    /**
     * Permissions checked on every visibility change; a denied location permission is tolerated,
     * while denied storage permissions block the grid setup.
     */
    String[] appPermissions = {

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION

    };
    /**
     * Request code that matches results of requestPermissions to onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1244;
    /**
     * Counts reloads and folder filters so the spinner's "All" callback reloads only after a real
     * folder choice. Trace: a refresh sets it to 1, and the "All" callback that follows sees 1 and
     * does nothing. Picking a folder raises it to 2, so choosing "All" afterwards resets it to 0
     * and reloads, which brings it back to 1.
     */
    int count = 0;
    /**
     * Reused buffer of selected ids, refilled in place by customeSelection.
     */
    ArrayList<String> selectedID = new ArrayList<>();
    boolean remove = false;

    private Bitmap originalBitmap;
    CropperView mImageView;
    private Bitmap mBitmap;
    /**
     * Coordinates as strings, kept at "0.0" until a location fix arrives in updateLocation.
     */
    private String _latitude = "0.0";
    private String _longitude = "0.0";

    /**
     * Geocoded address parts; they keep "unknown" until a background geocode succeeds, and are
     * written from that worker thread.
     */
    private String address = "unknown";
    private String city = "unknown";
    private String state = "unknown";
    private String country = "unknown";
    private String postalCode = "unknown";
    /**
     * Becomes true once an image is picked. While true, onItemSelected uses the multi-image rules
     * and the next button opens the pager or preview. While false, a pick is treated as a video
     * and the next button goes to the trimmer.
     */
    private boolean isImageSelected = false;

    boolean isLocationEnable = false;
    private boolean isSnappedToCenter = false;
    private int rotationCount = 0;
    private HashMap<String, CropMatrix> matrixMap = new HashMap<>();
    private String currentFilePath = null;

    // Current Location
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Latest fix from the location callback; updateLocation reads it, and it stays null until the
     * first result.
     */
    private Location mCurrentLocation;
    /**
     * Local time text of the latest location callback.
     */
    private String mLastUpdateTime;
    /**
     * Location request built in initLocation: updates every 10 seconds, at most every 5, high
     * accuracy.
     */
    private LocationRequest mLocationRequest;
    /**
     * Settings request wrapping mLocationRequest, checked before updates start.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Receives fused location results and forwards them through updateLocation; onPause
     * unregisters it.
     */
    private LocationCallback mLocationCallback;
    private SettingsClient mSettingsClient;
    /**
     * Created in initLocation and used from the geocoding thread in updateLocation.
     */
    private Geocoder geocoder;
    private List<Address> addresses;
    /**
     * Spacing decoration kept so initVideo can remove the old one before adding a new one on
     * repeated calls.
     */
    private ItemOffsetDecoration itemOffsetDecoration;


    /**
     * Creates the fragment without arguments, so cameraFragment stays null and the default story
     * branches apply.
     */
    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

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

        switch (requestCode) {
            // Only a successful crop continues: the cropped image Uri goes to MainFilterActivity
            // under the "User_Picture" flag, and that result returns here as request code 3.
            case REQUEST_CROPPER_IMAGE:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        Intent cropper = new Intent(StickersManager.getApplicationContext(), MainFilterActivity.class);
                        cropper.setData(data.getData());
                        cropper.putExtra(Constants.FLAG, "User_Picture");
                        startActivityForResult(cropper, 3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The filter screen returns the final image reference in "MESSAGE". A "User_Picture"
            // target saves it to device preferences and MyConfiguration. A group target updates
            // the group picture through FragmentGroupInfo's controller. Anything else updates the
            // profile picture with the stored token, user id and name. Every branch then leaves
            // this screen with onBackPressed.
            case 3:
                if (requestCode == 3) {
                    if (data != null) {
                        try {
                            String message = data.getStringExtra("MESSAGE");
                            if (cameraFragment != null && cameraFragment.equalsIgnoreCase("User_Picture")) {
                                Util.DeviceEditor.putString("profile_image_username", message);
                                Util.DeviceEditor.commit();
                                MyConfiguration.setPreferences(getContext(), message, "profile_image_username");
                                getActivity().onBackPressed();
                            } else if (cameraFragment != null && cameraFragment.equalsIgnoreCase("USER_PICTURE_GROUP")) {
                                FragmentGroupInfo.controller.updateGroupPicture(FragmentGroupInfo.GroupId, message);
                                getActivity().onBackPressed();
                            } else {
                                ProfileFragment.profileController.updateProfilePictureProcess(MyConfiguration.getPreferences(getContext(), "profile_token"),
                                        MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                                        MyConfiguration.getPreferences(getContext(), "profile_user_name"),
                                        message);
                                getActivity().onBackPressed();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
            // The profile cropper's result needs no handling here; the screen just steps back.
            case REQUEST_CROPPER_IMAGE1:
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A trimmer result with a path continues the post or story flow; without a path, this
            // fragment is swapped for a fresh GalleryFragment carrying the same CameraFragment
            // argument.
            case REQUEST_VIDEO_TRIMMER:
                try {
                    String path = data.getStringExtra("key");
                    if (path != null) {
                        // In the photo-camera flow the trimmed video goes straight to
                        // MainPostActivity, marked as coming from the gallery.
                        if (cameraFragment != null && cameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            Intent i = new Intent(getContext(), MainPostActivity.class);
                            i.putExtra("MESSAGE", path);
                            i.putExtra("PostFragment", "GallaryFragment");
                            i.putExtra("outsideGallery", "0");
                            startActivity(i);
                        } else {
                            // For stories the trimmed path is wrapped in a StoryImageItem whose
                            // last field is the path's folder from FilenameUtils, added to
                            // selectedImage1, and the whole list is sent to
                            // StoryImagePreviewActivity under the "cameraAndVideo" flag.
                            selectedImage1.add(new StoryImageItem("dummy_id", "dummy_title", String.valueOf(path),
                                    "dummy_title",
                                    "dummy_title",
                                    "dummy_title",
                                    "dummy_title",
                                    "dummy_title",
                                    FilenameUtils.getFullPath(String.valueOf(path))));
                            Intent i = new Intent(getContext(), StoryImagePreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("filterFlag", "cameraAndVideo");
                            bundle.putParcelableArrayList("selectedImage", selectedImage1);
                            bundle.putString("outsideGallery", "0");
                            i.putExtras(bundle);
                            startActivity(i);
                        }

                    } else {
                        // Both branches remove this fragment and insert a new instance into
                        // frame_layout with the same argument; the photo-camera branch adds it,
                        // while the other branch replaces whatever the container holds.
                        if (cameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            GalleryFragment galleryFragment = new GalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("CameraFragment", cameraFragment);
                            galleryFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().remove(this).commit();

                            getFragmentManager().beginTransaction().add(R.id.frame_layout, galleryFragment, galleryFragment.getTag()).commit();

                        } else {
                            GalleryFragment galleryFragment = new GalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("CameraFragment", cameraFragment);
                            galleryFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().remove(this).commit();
                            getFragmentManager().beginTransaction().replace(R.id.frame_layout, galleryFragment, galleryFragment.getTag()).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_image_gallery, container, false);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            if (getArguments() != null) {
                cameraFragment = getArguments().getString("CameraFragment");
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
            ivBack.setOnClickListener(GalleryFragment.this);
            mImageView = view.findViewById(R.id.imageview);

            // Video View
            try {
                videoview = view.findViewById(R.id.videoview);
                // Returning true marks each playback error as handled, so the video view raises no
                // further error handling of its own.
                videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });
                // Sets up the grid here as well, so it is ready even when the visibility hint has
                // not fired yet.
                initVideo();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Prepares the grid but does not load media: it sets a column count from the screen, the
     * spacing, the listeners and a new StoryImageMediaQuery. recycledataRefresh, which is called
     * from onResume, needs that query to exist already. Nothing happens without a context.
     */
    private void initVideo() {
        try {
            if (getContext() != null) {
                int noOfColums = UtilityRecyclerViewColumn.calculateNoOfColumns(getContext());
                mLayoutManager = new GridLayoutManager(getActivity(), noOfColums);
                // Drops the spacing from an earlier call so that repeated setups do not stack
                // offsets between cells.
                if (itemOffsetDecoration != null) {
                    recyclerView.removeItemDecoration(itemOffsetDecoration);
                }
                itemOffsetDecoration = new ItemOffsetDecoration(getContext(), R.dimen.spacing);
                recyclerView.addItemDecoration(itemOffsetDecoration);
                recyclerView.setLayoutManager(mLayoutManager);
                fab_next.setVisibility(View.GONE);
                fab_next.setOnClickListener(this);
                spinnerLayout.setOnClickListener(this);
                ivBack.setOnClickListener(this);
                imageItemList = new ArrayList<>();
                // The query is built with the current cameraFragment value and the "Gallery"
                // source, so it must run after onCreateView has read the arguments.
                imageMediaQuery = new StoryImageMediaQuery(getContext(), cameraFragment, "Gallery");
                  /* disable dragging of appbar */
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarContainer.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) (params.getBehavior());
                if (behavior != null) {
                    // Stops the app bar from being dragged by touch while keeping it scrollable
                    // with the list.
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
     * Rebuilds the id list from selectedImage, keeping its order. The same list object is returned
     * and refilled in place, so anyone holding it sees the ids from the latest call. An empty
     * selection yields an empty list.
     */
    public ArrayList<String> customeSelection() {
        selectedID.clear();
        for (int i = 0; i < selectedImage.size(); i++) {
            selectedID.add(selectedImage.get(i).get_ID());
        }
        return selectedID;
    }

    /**
     * Reloads all media and folders, rebuilds the spinner rows with "All" first, sets a new grid
     * adapter primed with the current selection ids, and previews the first item.
     */
    private void recycledataRefresh() {
        imageItemList = imageMediaQuery.getAllImages();
        filterImageItemList = imageMediaQuery.getImageFullPath();
        spinnerArrayFilter.clear();
        // The "All" row's path is just the folder set's text; it is never used to filter, because
        // choosing "All" reloads instead.
        spinnerArrayFilter.add(new FilterImageItem(filterImageItemList.toString(), "All"));
        for (FilterImageItem filterImageItem : filterImageItemList) {
            spinnerArrayFilter.add(new FilterImageItem(filterImageItem.getImagePath(), filterImageItem.getImageParentFolder()));
        }
        galleryImageAdapter = new GalleryImageAdapter(imageItemList, getContext(), this, true, this, customeSelection());
        try {
            recyclerView.setAdapter(galleryImageAdapter);
            // On an empty list, get(0) throws, and the catch skips the rest of this block,
            // including count++. The spinner adapter set below still runs, so the folder list is
            // shown either way.
            if (imageItemList.size() >= 0) {
                displayPreview(imageItemList.get(0));
            }
            CustomSpinnerArrayAdapter adapters = new CustomSpinnerArrayAdapter(getContext(), R.layout.container_spinner_item, spinnerArrayFilter);
            spinner.setAdapter(adapters);
            count++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets the spinner adapter and listener outside the try, so they are in place even when
        // the preview step fails.
        CustomSpinnerArrayAdapter adapters = new CustomSpinnerArrayAdapter(getContext(), R.layout.container_spinner_item, spinnerArrayFilter);
        spinner.setAdapter(adapters);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The visible label mirrors the spinner, since the spinner itself is opened by
                // tapping spinnerLayout.
                tvSpinnerText.setText(spinner.getSelectedItem().toString());
                if (!spinner.getSelectedItem().toString().equals("All")) {
                    // Filters the grid to the folder at position i and refreshes it; position i in
                    // the spinner matches index i in spinnerArrayFilter.
                    galleryImageAdapter.getFilter().filter(spinnerArrayFilter.get(i).getImagePath());
                    customeSelection();
                    galleryImageAdapter.notifyDataSetChanged();
                    count++;
                } else if (spinner.getSelectedItem().toString().equals("All")) {
                    // Only a reload after a folder filter passes this check; see count.
                    if (count > 1) {
                        count = 0;
                        recycledataRefresh();
                        customeSelection();
                        galleryImageAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            fab_next.setVisibility(View.GONE);
            if (getContext() != null) {
                final LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                if (manager != null) {
                    isLocationEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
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
     * Shows the item in the preview image for jpg, jpeg, png or mp4 extensions, using Glide on the
     * file Uri, and hides the video container. A path without a dot makes substring(-1) throw,
     * which is caught, so no preview appears.
     */
    private void displayPreview(StoryImageItem item) {
        try {
            File sourceFile = new File(item.getDATA());
            String ext = sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf("."));
            if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".png")
                    || ext.equalsIgnoreCase(".mp4")) {
                mPreview.setVisibility(View.VISIBLE);
                RelativeVideo.setVisibility(View.GONE);
                Glide.with(getContext()).load(Uri.fromFile(sourceFile)).into(mPreview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            try {
                HashMap<String, Integer> perms = new HashMap<>();
                int deniedCount = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A refused location permission is left out here, so location only stops
                        // updates from starting in startLocation.
                        if (!permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            perms.put(permissions[i], grantResults[i]);
                            deniedCount++;
                        }
                    } else {
                        if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            int fineLocation = grantResults[i];
                        }
                    }
                }
                if (deniedCount == 0) {
                    initVideo();

                } else {
                    for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                        String permName = entry.getKey();
                        if (getActivity() != null) {
                            // If the system will still show the rationale, the dialog's grant
                            // button asks again. Otherwise the user has chosen not to be asked, so
                            // the dialog offers the app's settings page. That path sets
                            // BottomNavigationActivity.isDeny and finishes the host activity after
                            // opening settings.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permName)) {
                                Util.showDialog("", getString(R.string.storage_permisson),
                                        getString(R.string.dialog_grant_permission), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                checkandAskPermission();
                                            }
                                        }, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }, true, getContext());
                                return;

                            } else {
                                BottomNavigationActivity.isDeny = true;
                                Util.showDialog("", getString(R.string.dialog_Camera_setting),
                                        getString(R.string.dialog_goto_setting), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();

                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                        Uri.fromParts("package", getActivity().getPackageName(), null));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                getActivity().finish();
                                            }
                                        }, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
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
    }

    /**
     * Builds the geocoder, the fused client, the settings client, the callback and a high-accuracy
     * request, then hands off to startLocation. Without a context the clients stay null, and
     * startLocation's call on the settings client throws and is caught there.
     */
    private void initLocation() {
        try {
            geocoder = new Geocoder(getContext(), Locale.getDefault());
            if (getContext() != null) {
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
                mSettingsClient = LocationServices.getSettingsClient(getContext());
            }
            // Each result stores the latest fix and the time of day, then saves and geocodes it
            // through updateLocation.
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    mCurrentLocation = locationResult.getLastLocation();
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocation();
                }
            };
            /* create LocationRequest object */
            mLocationRequest = new LocationRequest();
            /* for 10 sec */
            long intervel = 10000;
             /* fast Interval Time */
            long fastestIntervel = 5000;
            // Asks for a fix about every 10 seconds and accepts updates as often as every 5
            // seconds at high accuracy.
            mLocationRequest.setInterval(intervel);
            mLocationRequest.setFastestInterval(fastestIntervel);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // create LocationSettingsAPI
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsRequest = builder.build();
             /* Now call startLocation updates() method defined below */
            startLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocation() {
        try {
            if (getActivity() != null) {
                mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                        .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                            @Override
                            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                                // Without a context or the fine location permission, no updates
                                // are requested and nothing is stored.
                                if (getContext() == null || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                        mLocationCallback, Looper.myLooper());
                                updateLocation();

                            }
                        })
                        .addOnFailureListener(getActivity(), new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // The failure is cast to ApiException to read the status code, and
                                // for RESOLUTION_REQUIRED to ResolvableApiException to start the
                                // resolution.
                                int statusCode = ((ApiException) e).getStatusCode();
                                switch (statusCode) {
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        try {
                                            ResolvableApiException rae = (ResolvableApiException) e;
                                            rae.startResolutionForResult(getActivity(), 100);
                                        } catch (IntentSender.SendIntentException sie) {

                                        }
                                        break;
                                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                        Toasty.error(getActivity(), getResources().getString(R.string.dialog_error_message), Toast.LENGTH_LONG, true).show();
                                }
                                // Uses any earlier fix; with none stored, updateLocation does
                                // nothing.
                                updateLocation();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a stored fix, writes the coordinates to preferences and geocodes them on a new thread.
     * The thread gets a snapshot of the location and the application context, so it does not read
     * the fragment's context after it may have detached. With no fix, nothing changes.
     */
    private void updateLocation() {
        try {
            if (mCurrentLocation != null) {
                _latitude = String.valueOf(mCurrentLocation.getLatitude());
                _longitude = String.valueOf(mCurrentLocation.getLongitude());

                MyConfiguration.setPreferences(getContext(), "profile_longitude", _longitude);
                MyConfiguration.setPreferences(getContext(), "profile_lattitude", _latitude);

                if (mCurrentLocation != null) {
                    final Location location = mCurrentLocation;
                    final Context context = getContext().getApplicationContext();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                    try {
                        // Asks for at most one address. An empty or null result throws at get(0),
                        // which is caught, so the address fields keep their earlier values.
                        addresses = geocoder.getFromLocation(location.getLatitude(),
                                location.getLongitude(), 1);
                        address = addresses.get(0).getAddressLine(0);
                        city = addresses.get(0).getLocality();
                        state = addresses.get(0).getAdminArea();
                        country = addresses.get(0).getCountryName();
                        postalCode = addresses.get(0).getPostalCode();

                        // Stores the parts joined by spaces; string concatenation turns a missing
                        // part into the text "null".
                        MyConfiguration.setPreferences(context, "profile_location", address + " " + city + " " + state + " " + country + " " + postalCode);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(final SelectableStoryItem item) {
        try {
            File singleImageFile = new File(item.getDATA());
            // Whole megabytes by integer division, e.g. 7,340,032 bytes / 1024 / 1024 = 7, while a
            // 900 KB file counts as 0.
            long fileSize = singleImageFile.length() / 1024L / 1024L;
            String fileType = item.getDATA();
            // Lowercase text after the last dot; a path with no dot gives index -1 + 1 = 0 and so
            // the whole path.
            String fileName = fileType.substring(fileType.lastIndexOf(".") + 1).toLowerCase();
            // Picking any image switches the default flow into multi-image mode. Only
            // onItemDeSelected (on an empty selection), a visibility change or onResume switch it
            // back.
            if (fileName.equals("png") || fileName.equals("jpg") || fileName.equals("jpeg")) {
                if (!isImageSelected) {
                    isImageSelected = true;
                }
            }
            String idValue = item.get_ID();
            String idTitle = item.getTITLE();
            String idData = item.getDATA();
            String idDisplayName = item.getDISPLAY_NAME();
            String idSize = item.getSIZE();
            String idMediaType = item.getMEDIA_TYPE();
            String getMimeType = item.getMIME_TYPE();
            String getPath = item.getPATH();
            // Refreshes the preview for images only; videos leave the current preview in place.
            displayPreview(item.getDATA());
            if (cameraFragment != null && (cameraFragment.equalsIgnoreCase("ProfilePictureGallary") || cameraFragment.equalsIgnoreCase("User_Picture"))) {
                // A Uri made from a file has the scheme "file", so the size here comes from the
                // file's length in kilobytes.
                Uri imageUri = Uri.fromFile(singleImageFile); // image path
                String scheme = imageUri.getScheme();
                long imageFileSizeInKB = 0;
                if (scheme.equals("content")) {
                    try {
                        imageFileSizeInKB = StickersManager.getApplicationContext().getContentResolver().openInputStream(imageUri).available() / 1024L;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (scheme.equals("file")) {
                    final String imageFilePath = imageUri.getPath();
                    try {
                        singleImageFile = new File(imageFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageFileSizeInKB = singleImageFile.length() / 1024L;
                }
                // Dividing kilobytes by 1024 gives whole megabytes, e.g. 5,632 KB becomes 5 MB,
                // which is then compared with Constants.IMAGE_FILE_SIZE_IN_MB.
                if (imageFileSizeInKB / 1024L > Constants.IMAGE_FILE_SIZE_IN_MB) {
                    /* display error message */
                    /* toast message */
                    Toasty.error(getContext(), "" + getText(R.string.photo_file_size_error), Toast.LENGTH_SHORT, true).show();
                } else {
                    if ((fileName.equals("png") || fileName.equals("jpg") || fileName.equals("jpeg"))) {
                        // ProfilePictureGallary uses the CAMERA_PROFILE_USER cropper with
                        // REQUEST_CROPPER_IMAGE1, whose result just steps back. User_Picture uses
                        // CAMERA_PROFILE with REQUEST_CROPPER_IMAGE, which continues to the filter
                        // screen.
                        if (cameraFragment != null && cameraFragment.equalsIgnoreCase("ProfilePictureGallary")) {
                            Intent profileCropper = new Intent(StickersManager.getApplicationContext(), BasicActivity.class);
                            profileCropper.putExtra("ImagePath", singleImageFile.getAbsolutePath());
                            profileCropper.putExtra(Constants.FLAGCONTENT, Constants.CAMERA_PROFILE_USER);
                            startActivityForResult(profileCropper, REQUEST_CROPPER_IMAGE1);
                        } else {
                            Intent profileCropper = new Intent(StickersManager.getApplicationContext(), BasicActivity.class);
                            profileCropper.putExtra("ImagePath", singleImageFile.getAbsolutePath());
                            profileCropper.putExtra(Constants.FLAGCONTENT, Constants.CAMERA_PROFILE);
                            startActivityForResult(profileCropper, REQUEST_CROPPER_IMAGE);
                        }
                    } else {
                        /* Display message */
                        Toasty.error(getContext(), getResources().getString(R.string.select_image), Toast.LENGTH_SHORT, true).show();
                    }
                }
            } else if (cameraFragment != null && cameraFragment.equalsIgnoreCase("USER_PICTURE_GROUP")) {
                // The group flow goes straight to the cropper with no size or file type check.
                Intent profileCropper = new Intent(StickersManager.getApplicationContext(), BasicActivity.class);
                profileCropper.putExtra("ImagePath", singleImageFile.getAbsolutePath());
                profileCropper.putExtra(Constants.FLAGCONTENT, Constants.CAMERA_PROFILE);
                startActivityForResult(profileCropper, REQUEST_CROPPER_IMAGE);
            } else {
                // In multi-image mode, videos are refused and images must pass the count and size
                // limits. Before any image is picked, a tap is treated as a video choice.
                if (isImageSelected) {
                    // Once an image is picked, a 3gp or mp4 tap is undone, since images and videos
                    // cannot be mixed in one selection.
                    if ((fileName.equalsIgnoreCase("3gp") || fileName.equalsIgnoreCase("mp4"))) {
                        Toasty.error(getActivity(), getResources().getString(R.string.upload_picture), Toast.LENGTH_LONG, true).show();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                item.setSelected(false);
                                galleryImageAdapter.notifyDataSetChanged();
                            }
                        });
                        return;
                    } else {
                        // More than four entries means five are already picked, so a sixth is
                        // undone with the max-selection message.
                        if (selectedImage.size() > 4) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    item.setSelected(false);
                                    galleryImageAdapter.notifyDataSetChanged();
                                    Toasty.error(getContext(), getContext().getText(R.string.max_selection), Toast.LENGTH_LONG, true).show();
                                }
                            });
                            return;
                        }
                        // Uses the whole-megabyte size computed above, so a 5.9 MB file counts as
                        // 5.
                        if (fileSize > Constants.IMAGE_FILE_SIZE_IN_MB) {
                            /* display error message */
                            /* toast message */
                            Toasty.error(getContext(), getContext().getText(R.string.photo_file_size_error), Toast.LENGTH_SHORT, true).show();

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    item.setSelected(false);
                                    galleryImageAdapter.notifyDataSetChanged();
                                }
                            });
                            return;
                        }
                        /* for multiple Image selection */
                        selectedImage.add(new StoryImageItem(idValue, idTitle, idData, idDisplayName, idSize, idData, idMediaType, getMimeType, getPath));
                    }
                } else {
                    /* VideoSelection */
                    Uri videoUri = Uri.fromFile(new File(item.getDATA()));
                    // A video is recorded in the selection and the trimmer opens immediately; its
                    // result comes back as REQUEST_VIDEO_TRIMMER.
                    selectedImage.add(new StoryImageItem(idValue, idTitle, idData, idDisplayName, idSize, idData, idMediaType, getMimeType, getPath));
                    startTrimActivity(videoUri);

                }
                // The next button is visible only for 1 to 5 selected items.
                if (selectedImage.size() > 0 && selectedImage.size() < 6) {
                    fab_next.setVisibility(View.VISIBLE);
                } else {
                    fab_next.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new jpg path named by the current time in milliseconds, inside the app folder on
     * external storage; the folder is created on first use.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), Constants.SELFIELIFE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Resolves the Uri to a file path and opens TrimmerActivity for 3gp or mp4 files, with the
     * path in EXTRA_VIDEO_PATH. Any other extension shows an unsupported-file toast and finishes
     * the host activity.
     */
    private void startTrimActivity(@NonNull Uri uri) {
        try {
            String videoUri = FileUtils.getPath(getContext(), uri);
            String ext = FilenameUtils.getExtension(videoUri);
            if (ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mp4")) {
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
     * Preview for a raw path, limited to jpg, jpeg and png. A path without a dot throws inside the
     * try and is ignored.
     */
    private void displayPreview(String uri) {
        try {
            File sourceFile = new File(uri);
            String ext = sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf("."));
            if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".png")) {
                mPreview.setVisibility(View.VISIBLE);
                RelativeVideo.setVisibility(View.GONE);
                Glide.with(getContext()).load(Uri.fromFile(sourceFile)).into(mPreview);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemDeSelected(SelectableStoryItem item) {
        try {
            displayPreview(item.getDATA());
            for (int i = 0; i < selectedImage.size(); i++) {
                if (selectedImage.get(i).get_ID().equalsIgnoreCase(item.get_ID())) {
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
                fab_next.setVisibility(View.VISIBLE);
            } else {
                fab_next.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Collects the permissions from appPermissions that are not yet granted and requests them
     * together; the result arrives in onRequestPermissionsResult. When none are missing, or there
     * is no context to check with, the grid is set up directly.
     */
    private void checkandAskPermission() {
        try {

            List<String> permissionsNeeded = new ArrayList<>();
            for (final String eachPermission : appPermissions) {
                if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), eachPermission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(eachPermission);
                }
            }
          /* ask for the permissions that are not granted yet */
            if (!permissionsNeeded.isEmpty()) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                initVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tapping spinnerLayout opens the spinner, the back arrow steps back, and the next button
     * sends the selection on.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.spinnerLayout:
                    spinner.performClick();
                    break;
                case R.id.fab_next:
                    // Without an image selected, the first selected item is sent to the trimmer;
                    // an empty selection throws at get(0), which is caught and printed.
                    if (!isImageSelected) {
                        /* VideoPreview*/
                        startTrimActivity(Uri.fromFile(new File(selectedImage.get(0).getDATA())));

                    } else {
                        /* To view pager*/
                        ArrayList<String> images = new ArrayList<>();
                        for (int i = 0; i < selectedImage.size(); i++) {
                            images.add(selectedImage.get(i).getDATA());
                        }
                        // The photo-camera flow sends the paths as one string of the list, e.g.
                        // "[/a.jpg, /b.jpg]", in "array_name"; other flows send the parcelable
                        // items to the story preview.
                        if (cameraFragment != null && cameraFragment.equalsIgnoreCase("PhotoCamera")) {
                            Intent i = new Intent(getContext(), MainViewPagerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("array_name", String.valueOf(images));
                            bundle.putString("outsideGallery", "0");
                            i.putExtras(bundle);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getContext(), StoryImagePreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("selectedImage", selectedImage);
                            bundle.putString("outsideGallery", "0");
                            i.putExtras(bundle);
                            startActivity(i);
                        }
                    }
                    break;
                case R.id.iv_back:
                    getActivity().onBackPressed();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void listSize(int size) {
        try {
            if (size == 0) {
                defaultView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                mAppBarContainer.setVisibility(View.GONE);
            } else {
                defaultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAppBarContainer.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void EmptyList() {

    }

    @Override
    public void NonEmptyList() {

    }
}
