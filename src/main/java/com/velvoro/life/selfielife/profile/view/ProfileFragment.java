/*
 * Shows the signed-in user's own profile screen. It fills views from stored preferences and starts
 * requests through a ProfileController and a NotificationController, which both receive this
 * fragment. Its public on… and processing methods take the loaded counts, picture data, post
 * previews and friends and bind them to the views. Post previews are split into an image list and
 * a video list, and two tabs switch between them. The imgb/vidb flags record which tab is active
 * and are passed on when the full post list is opened. One onClick switch handles every tap: it
 * either swaps fragments on this fragment's back stack through replaceFragment or asks the host
 * activity to switch screens, and it logs analytics events along the way.
 */
package com.velvoro.life.selfielife.profile.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment;
import com.velvoro.life.selfielife.AddContent.view.CameraMainActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.RankedPosts.view.SearchFragment;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.MainFragment;
import com.velvoro.life.selfielife.notification.controller.NotificationController;
import com.velvoro.life.selfielife.notification.view.NotificationFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendListFragment;
import com.velvoro.life.selfielife.profile.controller.ProfileController;
import com.velvoro.life.selfielife.profile.discoverPeople.view.ProfileSuggestedFriend;
import com.velvoro.life.selfielife.profile.model.ProfileFriendLiteDataHolder;
import com.velvoro.life.selfielife.profile.model.ProfilePhotoLiteDataHolder;
import com.velvoro.life.selfielife.profile.option.editProfile.view.ProfileEditProfileFragment;
import com.velvoro.life.selfielife.profile.option.view.ProfileOptionFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, ProfilePhotoLiteAdapter.onviewall {

    /**
     * Tag for every Log call in this class, taken from the class's simple name.
     */
    private final static String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Request code that onRequestPermissionsResult checks. Only results carrying this code can
     * open the camera.
     */
    private final static int REQUEST_CAMERA_PERMISSION = 1;

    // View
    public static ProfileController profileController;

    /**
     * Underline bars below the images and videos tabs. The tab handlers in onClick keep exactly
     * one of them visible.
     */
    View imageView, videoView;
    /**
     * Empty-state layouts that replace the preview strips when there is nothing to show.
     */
    LinearLayout friendEmptyLayout, myPhotoEmptyLayout;
    LinearLayout profilePostLayout, occupationLayout;
    LinearLayout toolbarLayout;

    /**
     * Horizontal strip of friend previews. It gets a new adapter on every onFriendPhotoLoading
     * call.
     */
    private RecyclerView friendRecyclerView;
    /**
     * Horizontal strip of post previews. Its adapter is rebuilt whenever the images or videos tab
     * is chosen.
     */
    private RecyclerView myPhotoRecyclerView;

    TextView viewPhotoTextView, viewFriendTextView;
    ImageView imageButton, videoButton, backImageButton;
    Button profileEdit;
    ImageButton profileOptionImageButton, DiscoverFriendImageButton;
    TextView followerCountTextView, followingCountTextView, postCountTextView;
    ImageView friend_photoList;

    // Animation ProgressBar
    private ProgressBar pbFriend;
    /**
     * Spinner shown while posts load. It is hidden by onMyPhotoLoading or onMyPhotoLoadingElse.
     */
    private ProgressBar pbMyPhoto;

    // Notification
    TextView notificationCountTextView;
    ImageView notificationCountBackImageView;
    /**
     * Created in onCreateView before the notification count is requested. The count comes back
     * through gettingNotificationCount.
     */
    NotificationController notificationController;

    /**
     * Picture file name from the server. It is emptied by onRemoveProfilePicture, and
     * AlertDialogMethod checks it to decide whether to offer Remove.
     */
    String MyProfilePicture;

    // Profile
    TextView userNameTextView, nameTextView, occupationTextView, mobileTextView,
             countryTextView, genderTextView, cityTextView, MaritalStatusTextView, birthDateTextView, profileBioTextView;
    /**
     * Buttons whose text becomes a count followed by a label once onGettingCountFriend runs.
     */
    Button followerLayout, followingLayout;

    /**
     * Profile values read from preferences in init. Null values are replaced with empty strings
     * before they reach the views.
     */
    String profileFullName, profileMobile, profileCity, profileMaritalStatus, profileGender, profileBirthDate, profileOccupation, profileBio;

    // ProgressDialog
    private ProgressDialog progressDialog;
    /**
     * Active post tab: images when imgb is true, videos when vidb is true. onResume resets them to
     * images, and OnViewAllClick turns them into the "Button" argument.
     */
    boolean imgb = true, vidb = false;

    // View
    ImageView homeProfileImageView, searchProfileImageView, addPostProfileImageView, notificationProfileImageView, myProfileProfileImageView;
    /**
     * Adapters are recreated rather than updated, each time over the current list.
     */
    ProfilePhotoLiteAdapter myPhotoAdapter;
    ProfileFriendLiteAdapter friendAdapter;

    /**
     * Reassigned on every load; each recycler view gets its own fresh LinearLayoutManager.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private CircleImageView circleImageView;
    private CardView profileBioCardView;

    /**
     * All loaded posts. It is the source of imageLite and videoLite, and its first element serves
     * as a placeholder when one kind is missing.
     */
    List<ProfilePhotoLiteDataHolder> photoLite = new ArrayList<>();
    /**
     * Posts with at least one image URL. A post holding both kinds of URL appears here and in
     * videoLite.
     */
    List<ProfilePhotoLiteDataHolder> imageLite = new ArrayList<>();
    List<ProfilePhotoLiteDataHolder> videoLite = new ArrayList<>();
    /**
     * Friends shown in the friend strip. The list is cleared and refilled on each load.
     */
    List<ProfileFriendLiteDataHolder> friendLite = new ArrayList<>();

    /**
     * Analytics map kept across clicks. onClick puts the user name into it on every tap, and it is
     * cleared only after the edit-profile event is logged.
     */
    HashMap<String, String> prodHashMap = new HashMap<>();
    /**
     * Set when the loaded posts contain no image or no video. The matching tab then shows the
     * placeholder post in "No_Data" mode.
     */
    boolean imgEmpty = false, vidEmpty = false;

    TextView saveCollectionTextView;

    /**
     * Creates the fragment with no arguments; everything it shows is read from preferences and
     * controller requests.
     */
    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }


    /*************************************** This method is basically called first To initialize Component Of this Fragment *****************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs entry into view creation under the class tag.
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        View view = null;
        try {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            view = inflater.inflate(R.layout.fragment_profile, container, false);
            // Locks the host activity to portrait while this screen is shown.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Must exist before getNotificationCount is called a few lines below.
            notificationController = new NotificationController(this);

            toolbarLayout = (LinearLayout) view.findViewById(R.id.ProfileFragment_toolbar);
            // Toolbar buttons are looked up inside the toolbar layout, not the whole view.
            backImageButton = (ImageButton) toolbarLayout.findViewById(R.id.profile_back_button);
            friend_photoList = (ImageView) view.findViewById(R.id.friend_photoList);
            friend_photoList.setOnClickListener(this);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back is delegated to the activity, so the fragment back stack decides what
                    // appears next.
                    getActivity().onBackPressed();
                }
            });

            followerLayout = (Button) view.findViewById(R.id.follower);
            followingLayout = (Button) view.findViewById(R.id.following);

            profileEdit = (Button) view.findViewById(R.id.profile_edit_button);
            DiscoverFriendImageButton = (ImageButton) toolbarLayout.findViewById(R.id.ibtn_ProfileFragment_SuggestedFriend);
            DiscoverFriendImageButton.setOnClickListener(this);
            profileEdit.setOnClickListener(this);
            // The edit button is forced visible, since this screen always shows the signed-in
            // user.
            profileEdit.setVisibility(View.VISIBLE);

            profileOptionImageButton = (ImageButton) toolbarLayout.findViewById(R.id.ibtn_ProfileFragment_ProfileOption);
            profileOptionImageButton.setOnClickListener(this);

            pbMyPhoto = (ProgressBar) view.findViewById(R.id.pb_home_fragment1);

            notificationCountTextView = (TextView) view.findViewById(R.id.count_text);
            notificationCountBackImageView = (ImageView) view.findViewById(R.id.image_background);

            // Variable Initialization
            profileController = new ProfileController(this);

            // Uses the stored token and user id. The count arrives later in
            // gettingNotificationCount.
            notificationController.getNotificationCount(MyConfiguration.getPreferences(getContext(), "profile_token"),
                                                    MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            // init calls profilePictureProcess on profileController, so the controller has to be
            // created first, which it is on the line above.
            init(view);

            // Progress Dialog
            progressDialog = DialogsUtils.showProgressDialog(getContext(), getString(R.string.loading));

            // Core Count Request Method
            profileController.getCountProfile(MyConfiguration.getPreferences(getContext(), "profile_token"),
                                              MyConfiguration.getPreferences(getContext(), "profile_user_id"));


            // Responsible to show all Photo lite View
            myPhotoRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Photo_lite);
            // The spinner is made visible before the post request starts. The recycler view is
            // looked up first so the result can be bound to it.
            pbMyPhoto.setVisibility(View.VISIBLE);
            // The result arrives in onMyPhotoLoading, or in onMyPhotoLoadingElse when there are no
            // posts.
            profileController.myPhotoLiteLoading(MyConfiguration.getPreferences(getContext(), "profile_token"),
                                                 MyConfiguration.getPreferences(getContext(), "profile_user_id"));


            // Navigation
            homeProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_homeProfile);
            searchProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_searchProfile);
            addPostProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_addProfile);
            notificationProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_notificationProfile);
            myProfileProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_profileProfile);

            imageButton = (ImageView) view.findViewById(R.id.images_photoList);
            videoButton = (ImageView) view.findViewById(R.id.videos_photoList);
            imageView = view.findViewById(R.id.imageBar_photoList);
            videoView = view.findViewById(R.id.videoBar_photoList);


            // The tab views, navigation icons and follower/following buttons all share the single
            // onClick switch below.
            imageButton.setOnClickListener(this);
            videoButton.setOnClickListener(this);

            homeProfileImageView.setOnClickListener(this);
            searchProfileImageView.setOnClickListener(this);
            addPostProfileImageView.setOnClickListener(this);
            notificationProfileImageView.setOnClickListener(this);
            myProfileProfileImageView.setOnClickListener(this);
            followerLayout.setOnClickListener(this);
            followingLayout.setOnClickListener(this);

        } catch (Exception e) {
            // Any failure during setup is only logged. The view, possibly partly wired or still
            // null if inflation failed, is returned anyway.
            e.printStackTrace();
        }

        return view;
    }

    /*************************************** Notification Method ****************************************************************/

    // Method responsible to set Notification counter
    public void gettingNotificationCount(int notification_count) {
        // Util decides how the count is drawn on the badge text and its background.
        try {
            Util.updateNotificationCount(getContext(), notification_count, notificationCountTextView, notificationCountBackImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*************************************** Post Method **********************************************************************/

    // This method is responsible to Set Every picture Of Myphoto List
    public void onMyPhotoLoading(List<ProfilePhotoLiteDataHolder> postdatalist) {

        try {
            Log.d(TAG, "Post LIST : ");

            // Clearing all three lists first keeps a reload from stacking duplicates onto earlier
            // results.
            photoLite.clear();
            imageLite.clear();
            videoLite.clear();
            photoLite.addAll(postdatalist);

            // Sorts each post by its URLs: one containing "post_image" puts it in imageLite, one
            // containing "post_video" puts it in videoLite. For example, URLs [post_image_a,
            // post_image_b, post_video_c] add the post once to each list; the contains checks
            // block a second image entry.
            for (int i = 0; i < postdatalist.size(); i++) {
                List<String> imgList = postdatalist.get(i).getImgURL();
                Log.d(TAG, " img URL : " + imgList + ">>" + i);
                for (int j = 0; imgList != null && j < imgList.size(); j++) {
                    // Concatenating with "" turns a null URL into the text "null", which matches
                    // neither branch.
                    String ex = "" + imgList.get(j);
                    if (ex.contains("post_image")) {
                        if (!imageLite.contains(postdatalist.get(i)))
                            imageLite.add(postdatalist.get(i));
                    } else if (ex.contains("post_video")) {
                        if (!videoLite.contains(postdatalist.get(i)))
                            videoLite.add(postdatalist.get(i));
                    }
                }
            }
            // With no videos, the first post is put in as a placeholder and vidEmpty is set, so
            // the videos tab later draws it in "No_Data" mode. Images are handled the same way
            // below.
            if (videoLite.size() == 0) {
                videoLite.add(photoLite.get(0));
                vidEmpty = true;
            }
            if(imageLite.size() == 0){
                imageLite.add(photoLite.get(0));
                imgEmpty = true;
            }

            // The images tab is shown first, which matches the default imgb = true.
            myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), imageLite, this, "User");
            myPhotoRecyclerView.setAdapter(myPhotoAdapter);
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            myPhotoRecyclerView.setLayoutManager(mLayoutManager);
            pbMyPhoto.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void onMyPhotoLoadingElse() {

        try {
            // No posts at all: the empty layout replaces the strip and the spinner stops.
            myPhotoEmptyLayout.setVisibility(View.VISIBLE);
            pbMyPhoto.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*************************************** Friend Method ****************************************************************/

    // This method is responsible to Set Every picture Friend friends's List
    public void onFriendPhotoLoading(List<ProfileFriendLiteDataHolder> friends) {

        try {
            // The list passed in is copied into friendLite, so later changes to the caller's list
            // do not reach the adapter.
            friendLite.clear();
            friendLite.addAll(friends);
            friendAdapter = new ProfileFriendLiteAdapter(getContext(), friendLite);
            friendRecyclerView.setAdapter(friendAdapter);
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            friendRecyclerView.setLayoutManager(mLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFriendPhotoLoadingElse() {

        try {
            // Shows the empty-friends layout when there are no friends to show.
            friendEmptyLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*************************************** Profile Method ****************************************************************/

    // init method Call From this method
    private void init(View view) {

        try {
            myPhotoEmptyLayout = (LinearLayout) view.findViewById(R.id.ll_profile_photo);

            // Hidden until onMyPhotoLoadingElse reports there are no posts.
            myPhotoEmptyLayout.setVisibility(View.GONE);

            // Set users profileName Value from Preference Manger
            profileFullName = MyConfiguration.getPreferences(getContext(), "profile_full_name");
            // The full name falls back to the stored user name when it is blank or holds the
            // literal text "null".
            if (profileFullName.isEmpty() || profileFullName == null || profileFullName.equalsIgnoreCase(null)||profileFullName.equalsIgnoreCase("null")) {
                profileFullName = MyConfiguration.getPreferences(getContext(), "profile_user_name");
            }

            // Set users mobileName Value from Preference Manger
            profileMobile = MyConfiguration.getPreferences(getContext(), "profile_mobile");
            if (profileMobile == null)
                profileMobile = "";

            // Set users bioName Value from Preference Manger
            profileBio = MyConfiguration.getPreferences(getContext(), "profile_bio");
            if (profileBio == null || profileBio.isEmpty())
                profileBio = "";

            occupationLayout = (LinearLayout) view.findViewById(R.id.ocu_bio_ll);
            // Set users occupationName Value from Preference Manger
            profileOccupation = MyConfiguration.getPreferences(getContext(), "profile_occupation");
            if (profileOccupation == null || profileOccupation.isEmpty())
                profileOccupation = "";
            // The occupation/bio row is hidden only when both values ended up empty.
            if ((profileBio == null || profileBio.isEmpty()) && (profileOccupation == null || profileOccupation.isEmpty())){
                occupationLayout.setVisibility(View.GONE);
            }


            profileCity = MyConfiguration.getPreferences(getContext(), "profile_city");
            if (profileCity == null)
                profileCity = "";

            // Set users birthDateName Value from Preference Manger
            profileBirthDate = MyConfiguration.getPreferences(getContext(), "profile_dob");
            if (profileBirthDate == null)
                profileBirthDate = "";

            // Set users genderName Value from Preference Manger
            profileGender = MyConfiguration.getPreferences(getContext(), "profile_gender");
            if (profileGender == null)
                profileGender = "";

            // Set users maritalStatusName Value from Preference Manger
            profileMaritalStatus = MyConfiguration.getPreferences(getContext(), "profile_marital");
            if (profileMaritalStatus == null)
                profileMaritalStatus = "";

            userNameTextView = (TextView) view.findViewById(R.id.profile_user);
            userNameTextView.setVisibility(View.VISIBLE);
            // The user name is read straight from preferences, not from the normalized fields.
            userNameTextView.setText(MyConfiguration.getPreferences(getContext(), "profile_user_name"));

            nameTextView = (TextView) view.findViewById(R.id.profile_name);
            nameTextView.setText(profileFullName);

            profileBioTextView = (TextView) view.findViewById(R.id.tv_profile_bio);
            profileBioTextView.setText(profileBio);

            occupationTextView = (TextView) view.findViewById(R.id.profile_occupation);
            occupationTextView.setText(profileOccupation);

            circleImageView = (CircleImageView) view.findViewById(R.id.profile_picture);
            // Tapping the picture opens the picture options dialog through onClick.
            circleImageView.setOnClickListener(this);

            // Processing Profile Picture Request
            try {
                // Has its own try, so a failing picture request is logged apart from the rest of
                // init. Its result arrives in profilePictureProcess.
                profileController.profilePictureProcess(
                        MyConfiguration.getPreferences(getContext(), "profile_token"),
                        MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // This method is Responsible to get All Counting of Profile Activity like Follower, Following and Post Count
    public void onGettingCountFriend(JSONObject response) {

        try {
            // JSONObject.getString throws when a key is missing. Because all three reads come
            // before any setText, a response missing any of them leaves both buttons unchanged.
            String friend_count = response.getString("Total Following");
            String follower_count = response.getString("Total Follower");
            response.getString("Total Post");

            // Set This Value to Their individual Activity which link to profile Activity
            followerLayout.setText(follower_count + "\n"+" "+getResources().getString(R.string.Follower));
            followingLayout.setText(friend_count + "\n"+" "+getResources().getString(R.string.Following));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method Responsible to set Profile Picture to its Setting Position

    public void profilePictureProcess(JSONObject response) {
        try {
            MyProfilePicture = response.getString("profile_picture");
            String bio = response.getString("bio");
            Log.d(TAG, "Profile Bio "+bio);

            // Stores the picture name in the shared device preferences. commit writes it
            // synchronously.
            Util.DeviceEditor.putString("profile_image_name",MyProfilePicture);
            Util.DeviceEditor.commit();

                // The server bio replaces the one from preferences only when it is non-empty and
                // not the literal "null".
                if (!bio.isEmpty() && bio != null && !bio.equalsIgnoreCase("null")) {
                    profileBioTextView.setText(bio);
                    profileBioTextView.setVisibility(View.VISIBLE);
                }

            // A remote image is loaded only when the name contains the PROFILE_PICTURE marker. The
            // path is the media base, then the user name, then the file name; any other name shows
            // the default user icon.
            if (MyProfilePicture.contains(Constants.PROFILE_PICTURE)) {
                    Glide.with(getContext()).load("https://api.snapshare.example/media/" + MyConfiguration.getPreferences
                            (getContext(), "profile_user_name") + "/" + MyProfilePicture).into(circleImageView);
            } else {

                circleImageView.setImageResource(R.drawable.ic_user);
            }

            // For Backing
            if(ProfileEditProfileFragment.editDone){
                // editDone is cleared before going back, so this pop happens once per completed
                // edit, even though this method runs again on every onResume.
                ProfileEditProfileFragment.editDone = false;
                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*************************************** All Process Of Navigation View *****************************************/

    public void replaceFragment(Fragment fragment) {

        try {
            // With no fragment manager, for example when detached, nothing happens. Otherwise the
            // fragment replaces frame_layout and is added to the back stack, so Back returns here.
            FragmentTransaction fragmentTransaction = null;
            if (getFragmentManager() != null)
                fragmentTransaction = getFragmentManager().beginTransaction();
            if (fragmentTransaction != null) {
                fragmentTransaction.replace(R.id.frame_layout, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // When user Click on navigation item it show its own screen
    public void switchFragment(Fragment fragment) {

        try {
            // A detached fragment has no context, so the switch is skipped.
            if (getContext() == null)
                return;
            if (getContext() instanceof BottomNavigationActivity) {

                ((BottomNavigationActivity) getContext()).replaceFragment(fragment);

                // Agile-Log
                HashMap<String, String> prodHashMap = new HashMap<>();
                // Only switches through BottomNavigationActivity are logged. This local map hides
                // the prodHashMap field, so the field is not touched.
                prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                prodHashMap.put("CLICK_EVENT", fragment.getClass().getSimpleName());
                Util.AgileLog(prodHashMap, "event_navigation_home");
            } else if (getContext() instanceof UniversalSearchActivity) {
                ((UniversalSearchActivity) getContext()).replaceFragment(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*************************************** On Click Method For All View *****************************************/

    @Override
    public void onClick(View v) {
        // Runs before the switch and outside the try, so the user name goes into the shared
        // analytics map on every tap, whatever view was clicked.
        prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
        try {

            switch (v.getId()) {

                /********************************* Navigation Identification of All Bottom View ****************************/

                case R.id.nav_frag_homeProfile:
                    // Home, search and notifications go through the host activity's switching, not
                    // this fragment's back stack.
                    switchFragment(new MainFragment());
                    break;

                case R.id.nav_frag_searchProfile:
                    switchFragment(new SearchFragment());
                    break;

                // Adding a post starts a separate activity instead of swapping a fragment.
                case R.id.nav_frag_addProfile:

                    // Navigation-Agile
                    prodHashMap.put("CLICK_EVENT", CameraMainActivity.class.getSimpleName());
                    Util.AgileLog(prodHashMap, "event_navigation_home");

                    Intent intent = new Intent(getContext(), CameraMainActivity.class);
                    startActivity(intent);
                    break;

                case R.id.nav_frag_notificationProfile:
                    switchFragment(new NotificationFragment());
                    break;

                /********************************* End of Navigation works ********************************/

                // ShoW  Profile Picture
                case R.id.profile_picture:
                    // Opens the same options dialog as a long press on the picture.
                    AlertDialogMethod();
                    break;

                case R.id.images_photoList:
                    // Shows the images underline, marks images active and rebuilds the adapter
                    // over imageLite.
                    imageView.setVisibility(View.VISIBLE);
                    videoView.setVisibility(videoView.GONE);
                    imgb = true;
                    vidb = false;
                    if (imgEmpty) {
                        imageLite.clear();
                        // Empty case: the list is reduced to the first loaded post as a
                        // placeholder, and "No_Data" tells the adapter how to draw it.
                        imageLite.add(photoLite.get(0));
                        myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), imageLite, this, "No_Data");
                        myPhotoRecyclerView.setAdapter(myPhotoAdapter);
                    } else {
                        myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), imageLite, this, "User");
                        myPhotoRecyclerView.setAdapter(myPhotoAdapter);
                    }

                    break;

                case R.id.videos_photoList:
                    videoView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(imageView.GONE);
                    vidb = true;
                    imgb = false;
                    // Same steps as the images tab, applied to videoLite and vidEmpty.
                    if (vidEmpty) {
                        videoLite.clear();
                        videoLite.add(photoLite.get(0));
                        myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), videoLite, this, "No_Data");
                        myPhotoRecyclerView.setAdapter(myPhotoAdapter);
                    } else {
                        myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), videoLite, this, "User");
                        myPhotoRecyclerView.setAdapter(myPhotoAdapter);
                    }
                    break;

                /********************************* Follower-Following View Work ********************************/

                case R.id.follower:
                    // Follower, following and friends open the same list fragment. Only the
                    // CONSTANT label differs, along with the user id and name read from
                    // preferences.
                    Fragment friendFragment = FriendListFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.CONSTANT, getResources().getString(R.string.Follower));
                    bundle.putString("userID", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                    bundle.putString("UserName", MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                    friendFragment.setArguments(bundle);
                    replaceFragment(friendFragment);

                    // Agile-PROFILE_FOLLOWER
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_PROFILE_FOLLOWER);
                    break;

                case R.id.following:
                    Fragment friendFragment2 = FriendListFragment.newInstance();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString(Constants.CONSTANT, getResources().getString(R.string.Following));
                    bundle2.putString("userID", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                    bundle2.putString("UserName", MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                    friendFragment2.setArguments(bundle2);
                    replaceFragment(friendFragment2);

                    // Agile-PROFILE_FOLLOWING
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_PROFILE_FOLLOWING);
                    break;

                // Unlike follower and following, opening the friends list logs no analytics event.
                case R.id.friend_photoList:
                    Fragment friendFragment3 = FriendListFragment.newInstance();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString(Constants.CONSTANT, getResources().getString(R.string.Friends));
                    bundle3.putString("userID", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                    bundle3.putString("UserName", MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                    friendFragment3.setArguments(bundle3);
                    replaceFragment(friendFragment3);
                    break;

                /********************************* End of Follower-Following work ********************************/

                case R.id.profile_edit_button:
                    // The "Profile" flag is the argument the edit screen receives. After an edit,
                    // editDone and profilePictureProcess bring the user back here.
                    Fragment editProfileFragment = ProfileEditProfileFragment.newInstance();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(Constants.FLAG, "Profile");
                    editProfileFragment.setArguments(bundle1);
                    replaceFragment(editProfileFragment);

                    // Agile-PROFILE_EDIT
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_PROFILE_EDIT);
                    // Only this case clears the shared map, so events logged by other cases still
                    // carry keys from earlier taps.
                    prodHashMap.clear();
                    break;

                case R.id.ibtn_ProfileFragment_ProfileOption:
                    replaceFragment(ProfileOptionFragment.newInstance());

                    // Agile-PROFILE_OPTION
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_PROFILE_OPTION);
                    break;

                case R.id.ibtn_ProfileFragment_SuggestedFriend:
                    replaceFragment(ProfileSuggestedFriend.newInstance());

                    // Agile-DISCOVER_PEOPLE
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_DISCOVER_PEOPLE);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the full list of my posts
    public void ViewMyPhoto() {

        try {
            // Set Bundle To Get MyPost Information from Photo Fragment
            Fragment postListFragment = PostListFragment.newInstance();
            // Opens the full post list with only the "MyPost" flag. OnViewAllClick also passes the
            // tab and user arguments.
            Bundle bundle = new Bundle();
            bundle.putString(Constants.FLAG, "MyPost");

            // Sending Data to All Post
            postListFragment.setArguments(bundle);
            replaceFragment(postListFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // OnLongClick Listener From this Profile Picture
    @Override
    public boolean onLongClick(View v) {

        try {
            // Only the profile picture id is handled; other long presses do nothing.
            if (v.getId() == R.id.profile_picture) {
                // Show Alert Profile Picture Method
                AlertDialogMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false, so the long press is reported as not handled.
        return false;
    }

     @Override
    public void onPause() {
        super.onPause();
        // Resets a static flag on the bottom navigation activity each time this screen pauses.
        BottomNavigationActivity.isDeny = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // Coming back always resets the post tab to images.
            imgb = true;
            vidb = false;

            // The picture and bio are requested again on every resume. This is also how
            // profilePictureProcess sees editDone after an edit.
            profileController.profilePictureProcess(MyConfiguration.getPreferences(getContext(), "profile_token"
                    ), MyConfiguration.getPreferences(getContext(), "profile_user_id"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*************************************** Profile Picture Method ********************************************/
    // This Method is Responsible to Show Alert Profile picture for remove picture or Change it.
    public void AlertDialogMethod() {
        try {
            final CharSequence[] items;
            // Remove is offered only when a marked picture name is stored. After
            // onRemoveProfilePicture empties the name, the list has four items.
            if (MyProfilePicture != null && MyProfilePicture.contains(Constants.PROFILE_PICTURE)) {

                // A picture is set, so removing it is offered too
                items = new CharSequence[]{
                        Constants.VIEW_PROFILE_PICTURE, Constants.CAPTURE, Constants.BROWSE,
                        Constants.REMOVE, Constants.CANCEL};
            } else {
                items = new CharSequence[]{
                        Constants.VIEW_PROFILE_PICTURE, Constants.CAPTURE, Constants.BROWSE,
                        Constants.CANCEL};
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(true);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Items are matched by text, not by position, so the two item arrays can
                    // differ in length.
                    if (items[item].equals(Constants.VIEW_PROFILE_PICTURE)) {

                        // Builds the same media path that profilePictureProcess uses and passes it
                        // to the viewer dialog.
                        String imgUrl = "https://api.snapshare.example/media/" + MyConfiguration.getPreferences(getContext(), "profile_user_name") + "/" + MyProfilePicture;
                        ProfilePictureDialogue profilePictureDialogue = new ProfilePictureDialogue();
                        Bundle bundle = new Bundle();
                        bundle.putString("UserName", "ProfileFragment");
                        bundle.putString("ProfilePicture", imgUrl);
                        profilePictureDialogue.setArguments(bundle);
                        profilePictureDialogue.show(getActivity().getSupportFragmentManager(), profilePictureDialogue.getTag());
                    } else if (items[item].equals(Constants.CAPTURE)) {

                        // Capture opens the camera right away only if the permission check passes.
                        // Otherwise the camera can open only from onRequestPermissionsResult.
                        if (Util.checkAndRequestPermissions(getContext())) {

                            launch();
                        }
                    } else if (items[item].equals(Constants.BROWSE)) {
                        if (Util.checkAndRequestStoragePermission(getContext())) {
                            // Browse opens the gallery flagged "ProfilePictureGallary" and logs
                            // that flag.
                            final Fragment galleryFragment = new GalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("CameraFragment", "ProfilePictureGallary");
                            galleryFragment.setArguments(bundle);
                            replaceFragment(galleryFragment);

                            // Agile-GALLERY_SELECTED
                            HashMap<String, String> prodHashMap = new HashMap<>();
                            prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                            prodHashMap.put(AgileConstants.PARAMS_GALLERY_FLAG, "ProfilePictureGallary");
                            Util.AgileLog(prodHashMap, AgileConstants.EVENT_GALLERY_SELECTED);
                        }
                    } else if (items[item].equals(Constants.REMOVE)) {

                        // Removal first asks for confirmation in ProfilePictureMethod.
                        ProfilePictureMethod();
                    } else if (items[item].equals(Constants.CANCEL)) {

                    }
                }
            });

            AlertDialog alert = builder.create();
            // Touching outside the dialog dismisses it, the same as choosing Cancel.
            alert.setCanceledOnTouchOutside(true);

            if (alert != null && alert.getWindow() != null) {
                // Window attributes are changed only when the dialog has a window.
                alert.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
            }
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launch() {

        try {
            // The "ProfilePicture" flag tells the camera fragment what the capture is for.
            final Fragment cameraFragment = new FragmentCamera();
            Bundle bundle = new Bundle();
            bundle.putString("CameraFragment", "ProfilePicture");
            cameraFragment.setArguments(bundle);
            replaceFragment(cameraFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // This method is responsible yes to no response to remove picture Method From profile pic
    private void ProfilePictureMethod() {

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            // set dialog message
            alertDialogBuilder
                    .setMessage(R.string.decision);

            // set positive button: Yes message
            alertDialogBuilder.setPositiveButton(Constants.YES, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The progress dialog shown here is dismissed in onRemoveProfilePicture once
                    // the remove request completes.
                    progressDialog.show();

                    // Remove Profile Request Method
                    profileController.removeProfilePictureProcess(MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"));


                }
            });

            // set negative button: No message
            alertDialogBuilder.setNegativeButton(Constants.NO, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // the dialog box closes by itself and nothing else happens
                }
            });

            // Create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // It will Call When we click Yes Response in This Method
    // This will Remove The Profile Icon and Their Profile Picture Will Be Blank

    public void onRemoveProfilePicture() {
        try {
            // Resets the view to the default icon and deletes the stored picture name. Emptying
            // MyProfilePicture also removes the Remove option from later dialogs.
            circleImageView.setImageResource(R.drawable.ic_user);

            Util.DeviceEditor.remove("profile_image_name");
            Util.DeviceEditor.commit();
            MyProfilePicture = "";
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Opens the camera once the single requested camera permission is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            try {
                // allGranted becomes true only when exactly one result is returned and it is
                // granted. For [GRANTED] it is true; for [GRANTED, GRANTED] the first pass sees
                // length 2 and breaks with false; an empty array leaves it false.
                boolean allGranted = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults.length == 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                        allGranted = true;
                    } else {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    launch();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // When someone Updating Their Profile Picture
    // It will Show A Toast Message To Its User
    // And Set That Picture To Its Own Profile As Well
    public void onUpdateProfilePicture(String image, String value) {
        try {
            // value is a local file path decoded straight into the picture view, while image is
            // the name saved to preferences.
            Toasty.success(getContext(), getResources().getString(R.string.profile_changed), Toast.LENGTH_SHORT, true).show();
            circleImageView.setImageBitmap(BitmapFactory.decodeFile(value));

            Util.DeviceEditor.putString("profile_image_name", image);
            Util.DeviceEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnViewAllClick() {
        // Maps the active tab to "imgb" or "vidb". If neither flag is set, the value stays "".
        String imgv = "";
        if (imgb) {
            imgv = "imgb";
        } else if (vidb) {
            imgv = "vidb";
        }

        // Set Bundle To Get MyPost Information from Photo Fragment
        Fragment postListFragment = PostListFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FLAG, "MyPost");
        bundle.putString("Button",imgv);
        bundle.putString("UserName","User");
        // userID and UserName are both passed as the literal "User", unlike the friend lists,
        // which pass the stored id and name.
        bundle.putString("userID", "User");
        // Sending Data to All Post
        postListFragment.setArguments(bundle);
        replaceFragment(postListFragment);
    }
}
