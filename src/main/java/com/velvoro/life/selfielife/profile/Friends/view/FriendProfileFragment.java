/*
 * Shows another user's profile inside a host activity. It reads from the fragment arguments which
 * user to show, inflates the profile layout and asks FriendsController for that user's profile and
 * posts, then fills the views when the public on... methods are called with the results. The
 * fields set in onCreate must be in place before onCreateView runs, because init and the first
 * requests use friendProfilePicture, friendUserName and friendUserID. Clicks go through one
 * onClick switch that opens friend lists, the post list, the options dialog or the bottom
 * navigation screens. A follow change is also written into a static list of another screen, picked
 * by the Constants.FLAG argument and found by a string index.
 */
package com.velvoro.life.selfielife.profile.Friends.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.view.CameraMainActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.view.PeopleLocationFragment;
import com.velvoro.life.selfielife.Search.RankedPosts.view.SearchFragment;
import com.velvoro.life.selfielife.Search.view.AccountFriendProfilleActivity;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.MainFragment;
import com.velvoro.life.selfielife.notification.model.NotificationYouDataHolder;
import com.velvoro.life.selfielife.notification.view.NotificationFragment;
import com.velvoro.life.selfielife.notification.view.NotificationYouFragment;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.model.FriendListDataHolder;
import com.velvoro.life.selfielife.profile.Friends.model.FriendProfilePostDataHolder;
import com.velvoro.life.selfielife.profile.discoverPeople.model.ProfileSuggestedFriendDataHolder;
import com.velvoro.life.selfielife.profile.discoverPeople.view.ProfileSuggestedFriend;
import com.velvoro.life.selfielife.profile.model.ProfilePhotoLiteDataHolder;
import com.velvoro.life.selfielife.profile.view.PostListFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.profile.view.ProfilePhotoLiteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The type Friend profile fragment.
 */
public class FriendProfileFragment extends Fragment implements View.OnClickListener, ProfilePhotoLiteAdapter.onviewall {
    /**
     * Used as the log tag and as the back-stack name when the chat screen is opened from the
     * follow-status button.
     */
    private static final String TAG = "FriendProfileFragment";

    /**
     * Created in onCreateView with this fragment and used for every profile, post, follow, cancel
     * and block request made here, so it must exist before any of those requests are issued.
     */
    FriendsController friendsController;
    //Views
    CircleImageView friendProfileImageView;
    TextView nameTextView;
    TextView bioTextView;
    TextView occupationTextView;
    TextView followerCountTextView;
    TextView followingCountTextView;
    TextView postCountTextView;
    TextView emptyViewTextView;
    ImageView myProfileProfileImageView;
    TextView notificationCountTextView;
    ImageView notificationCountBackImageView;

    ImageButton backImageButton;
    TextView cancelTextView;
    ImageButton profileOptionImageButton;
    TextView userNameTextView;

    /**
     * Shown in onCreateView; hidden by onFetchingFriendProfile or onFetchProfileElse, whichever
     * runs.
     */
    ProgressBar pbProfilePicture;
    ProgressBar pbFriendProfileStatus;
    /**
     * Assigned in init, shown in onCreateView, and hidden by each post callback, by
     * onPrivateAccount, and by the catch block of onFetchFriendPost.
     */
    ProgressBar pbFriendPost;

    //follow status text view
    TextView followerStatusTextView;
    /**
     * Holds the follow-status label and the cancel-request text; init and each follow callback set
     * it to visible.
     */
    LinearLayout friendStatusLayout;
    ImageButton DiscoverFriendImageButton;
    LinearLayout emptyViewLayout;
    LinearLayout myPhotoEmptyLayout;
    LinearLayout toolbarLayout;
    LinearLayout ocupationBioLL;
    LinearLayout bottomLL;
    ImageView searchProfileImageView;
    ImageView addPostProfileImageView;
    ImageView notificationProfileImageView;
    ImageView homeProfileImageView;
    View profileView;
    //follower and following
    LinearLayout followerLayout;
    LinearLayout followingLayout;
    LinearLayout profilePostLayout;
    LinearLayout privateAccountErrorLayout;
    LinearLayout llProfilePost;

    //my post photo lite
    private RecyclerView friendPostRecyclerView;
    /**
     * A single horizontal list that shows either imageLite or videoLite, depending on which tab
     * was last chosen.
     */
    private RecyclerView myPhotoRecyclerView;
    FriendProfilePostAdapter mAdapterPost;
    /**
     * Rebuilt, not updated, whenever posts arrive or a tab is tapped, so it always points at the
     * list for the current tab.
     */
    ProfilePhotoLiteAdapter myPhotoAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    //get user ID.
    String friendUserID;
    /**
     * Starts from the "UserName" argument and is replaced by the username in the profile response;
     * it is compared with the stored "profile_user_name" to detect the user's own profile.
     */
    String friendUserName;
    String friendFullName;
    String friendBio;
    String friendOccupation;
    /**
     * Starts from the "ProfilePicture" argument; onFetchingFriendProfile replaces it with a path
     * built from the username and the returned file name.
     */
    String friendProfilePicture;

    //User id
    String UserID;

    //getting friend profile values
    String id;
    /**
     * Counts are kept as the server's strings and shown as count, newline, space, label; for
     * example "12" becomes "12\n Follower". UserID, set only by the profile response, is what the
     * list clicks pass, so it is null until the profile has loaded.
     */
    String follower;
    String following;
    String totalPost;
    /**
     * These status values and updateRecord come from the profile response and are passed as a
     * group to Util.SetFriendStatus to choose the follow label.
     */
    String fromFollowerStatus;
    String toFollowerStatus;
    String fromUserId;
    String updateRecord;
    /**
     * An index kept as a string and read with Integer.parseInt in onFollowUnFollowFriend; it is
     * only set when the Constants.FLAG argument is present.
     */
    String currentPosition;
    /**
     * Names which other screen's static list receives the new follow state, for example
     * "friendListAdapter" for FriendListFragment.friendsList; a null value skips that update.
     */
    String updateFlag;
    ImageView imageButton;
    ImageView videoButton;
    ImageView friend_photoList;
    View imageView;
    View videoView;
    /**
     * User_POST_ID, TagFriendName and FlagTag are only set on the "FLAG_USER" argument path;
     * FlagTag equal to "TAG_PEOPLE" selects the request that looks the user up by name and post
     * id.
     */
    String User_POST_ID;
    String TagFriendName;
    String FlagTag;

    //Report dialog
    private static AlertDialog submitReportDialog;
    /**
     * The report dialog and its views are static, so they are shared by every instance and each
     * call to showReportDialog replaces the references the listeners use.
     */
    private static ProgressBar pbReport;
    private static Button reportSubmitButton;

    /**
     * Stays -1 unless the caller passed "position"; it is written to the shared editor on every
     * follow response.
     */
    int position = -1;

    //Button variable
    boolean imgb = true;
    /**
     * imgb and vidb record the active tab; OnViewAllClick turns them into "imgb" or "vidb", and
     * onResume resets them to the image tab.
     */
    boolean vidb = false;

    //List class
    List<FriendProfilePostDataHolder> friendList = new ArrayList<>();
    /**
     * Holds every post from the last post response; its first element is used as the placeholder
     * when a tab has nothing to show.
     */
    List<ProfilePhotoLiteDataHolder> photoLite = new ArrayList<>();
    /**
     * imageLite and videoLite hold only posts from the first ten, sorted by their first media
     * link.
     */
    List<ProfilePhotoLiteDataHolder> imageLite = new ArrayList<>();
    List<ProfilePhotoLiteDataHolder> videoLite = new ArrayList<>();

    /**
     * imgEmpty and vidEmpty are set when a tab's list had to be filled with the placeholder post;
     * the tab handlers then hand "No_Data" to the adapter instead of the username.
     */
    boolean imgEmpty = false;
    boolean vidEmpty = false;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        try {
            // Without arguments every field stays null and position stays -1.
            if (getArguments() != null) {
                Log.d(TAG, "Profile Picuter : " + getArguments().getString("ProfilePicture"));
                // Two argument sets are supported: "FLAG_USER" for a tagged user known only by
                // name and post id, or the usual id, names and picture passed by a list or search
                // screen.
                if (getArguments().containsKey("FLAG_USER")) {
                    FlagTag = getArguments().getString("FLAG_USER");
                    TagFriendName = getArguments().getString("TAG_User_Name");
                    User_POST_ID = getArguments().getString("TAG_User_POST_ID");
                    Log.d(TAG, "Profile Picuter 1 : " + getArguments().getString("ProfilePicture"));
                    friendProfilePicture = getArguments().getString("ProfilePicture");
                } else {
                    //Gtting user id by arguments.
                    friendUserID = getArguments().getString("profile_user_id");
                    friendUserName = getArguments().getString("UserName");
                    friendFullName = getArguments().getString("FullName");
                    Log.d(TAG, "Profile Picuter 2 : " + getArguments().getString("ProfilePicture"));
                    friendProfilePicture = getArguments().getString("ProfilePicture");
                    // position is only read when the key exists, so a missing key keeps -1 rather
                    // than getInt's default of 0.
                    if (getArguments().containsKey("position")) {
                        position = getArguments().getInt("position");
                    }

                    // currentPosition and updateFlag are read together, since
                    // onFollowUnFollowFriend needs both to find and update a row in another
                    // screen's list.
                    if (getArguments().containsKey(Constants.FLAG)) {
                        currentPosition = getArguments().getString("Current_Postion");
                        updateFlag = getArguments().getString(Constants.FLAG);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only logged; fields read before the exception keep their values.
            e.printStackTrace();
        }
    }

    /**
     * On create view view.
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView logs the same onCreateIn resource string as onCreate.
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        View view = null;
        try {
            //View Initialization
            view = inflater.inflate(R.layout.fragment_profile, container, false);
            // This changes the host activity's orientation, not only this fragment's, and it stays
            // in effect after the fragment is removed.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The controller is given this fragment so requests started here report back to it.
            friendsController = new FriendsController(FriendProfileFragment.this);
            toolbarLayout = (LinearLayout) view.findViewById(R.id.ProfileFragment_toolbar);
            userNameTextView = (TextView) toolbarLayout.findViewById(R.id.profile_user);
            backImageButton = (ImageButton) toolbarLayout.findViewById(R.id.profile_back_button);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back is delegated to the host activity's own back handling.
                    getActivity().onBackPressed();
                }
            });
            DiscoverFriendImageButton = (ImageButton) toolbarLayout.findViewById(R.id.ibtn_ProfileFragment_SuggestedFriend);
            // The suggested-friend button in this layout is hidden here, and init also hides
            // profile_view and the photo empty layout.
            DiscoverFriendImageButton.setVisibility(View.GONE);
            profileOptionImageButton = (ImageButton) toolbarLayout.findViewById(R.id.ibtn_ProfileFragment_ProfileOption);
            profileOptionImageButton.setOnClickListener(this);
            //Initialization
            init(view);
            pbProfilePicture.setVisibility(View.VISIBLE);
            pbFriendPost.setVisibility(View.VISIBLE);
            userNameTextView.setVisibility(View.VISIBLE);

            // On the tag path only the username is known, so one request looks the user up by name
            // and post id; the post request follows in onFetchingFriendProfile once the user id is
            // known.
            if (FlagTag != null && FlagTag.equalsIgnoreCase("TAG_PEOPLE")) {
                userNameTextView.setText(TagFriendName);
                friendsController.FriendProfileDataTAg(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), TagFriendName, "FrieendProfile", User_POST_ID);
            } else {
                // On the usual path the id from the arguments is already known, so the profile
                // request and the post request are both issued here.
                userNameTextView.setText(friendUserName);
                //Callig FriendProfile API
                friendsController.FriendProfileData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), friendUserID);

                //Calling FriendPost API
                friendsController.FriendPostData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), friendUserID);
            }
        } catch (Exception e) {
            // If inflation failed, the returned view is still null.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Initialising the views
     *
     * @param view the view
     */
    private void init(View view) {
        try {
            friendProfileImageView = (CircleImageView) view.findViewById(R.id.profile_picture);
            pbProfilePicture = (ProgressBar) view.findViewById(R.id.pb_friend_profile_picture);
            pbFriendProfileStatus = (ProgressBar) view.findViewById(R.id.pb_friend_profile);
            nameTextView = (TextView) view.findViewById(R.id.profile_name);
            occupationTextView = (TextView) view.findViewById(R.id.profile_occupation);
            bioTextView = (TextView) view.findViewById(R.id.tv_profile_bio);

            followerCountTextView = (TextView) view.findViewById(R.id.follower);
            followingCountTextView = (TextView) view.findViewById(R.id.following);
            emptyViewTextView = (TextView) view.findViewById(R.id.tv_friend_post_error_message);
            followerStatusTextView = (TextView) view.findViewById(R.id.tv_follower_status_text);
            friendStatusLayout = (LinearLayout) view.findViewById(R.id.text_layout);
            // The status layout is visible from the start, before any follow state is known.
            friendStatusLayout.setVisibility(View.VISIBLE);
            ocupationBioLL = (LinearLayout) view.findViewById(R.id.ocu_bio_ll);
            cancelTextView = (TextView) view.findViewById(R.id.ibtn_friend_profile_cancel);
            emptyViewLayout = (LinearLayout) view.findViewById(R.id.ll_friendpost_message);
            myPhotoEmptyLayout = (LinearLayout) view.findViewById(R.id.ll_profile_photo);
            // This layout stays hidden; an empty post list is shown through emptyViewLayout and
            // its text view instead.
            myPhotoEmptyLayout.setVisibility(View.GONE);
            privateAccountErrorLayout = (LinearLayout) view.findViewById(R.id.ll_private_account_error);


            // The follower and following counts open friend lists through onClick;
            // onPrivateAccount makes them unclickable.
            followerCountTextView.setOnClickListener(this);
            followingCountTextView.setOnClickListener(this);

            friend_photoList = (ImageView) view.findViewById(R.id.friend_photoList);
            friend_photoList.setOnClickListener(this);
            llProfilePost = (LinearLayout) view.findViewById(R.id.ll_profile_post);
            imageButton = (ImageView) view.findViewById(R.id.images_photoList);
            videoButton = (ImageView) view.findViewById(R.id.videos_photoList);
            imageView = view.findViewById(R.id.imageBar_photoList);
            videoView = view.findViewById(R.id.videoBar_photoList);
            bottomLL = (LinearLayout) view.findViewById(R.id.bottom_profilell);
            // getArguments() is not checked for null here; when "BirthdayNotification" is passed,
            // the bottom navigation bar is hidden.
            if (getArguments().containsKey("BirthdayNotification")) {
                bottomLL.setVisibility(View.GONE);
            }
            imageButton.setOnClickListener(this);
            videoButton.setOnClickListener(this);

            //Image view
            homeProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_homeProfile);
            searchProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_searchProfile);
            addPostProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_addProfile);
            notificationProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_notificationProfile);
            myProfileProfileImageView = (ImageView) view.findViewById(R.id.nav_frag_profileProfile);
            notificationCountTextView = (TextView) view.findViewById(R.id.count_text);
            notificationCountBackImageView = (ImageView) view.findViewById(R.id.image_background);
            profileView = view.findViewById(R.id.profile_view);
            // profile_view is always hidden on this screen.
            profileView.setVisibility(View.GONE);
            homeProfileImageView.setOnClickListener(this);
            searchProfileImageView.setOnClickListener(this);
            addPostProfileImageView.setOnClickListener(this);
            notificationProfileImageView.setOnClickListener(this);
            myProfileProfileImageView.setOnClickListener(this);

            myPhotoRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Photo_lite);

            try {
                // The picture is loaded only if its path contains Constants.PROFILE_PICTURE,
                // otherwise the default user icon is set; a null path throws here and the inner
                // catch leaves the image as it is in the layout.
                if (friendProfilePicture.contains(Constants.PROFILE_PICTURE)) {
                    // Glide needs a context, so the load is skipped while the fragment is
                    // detached.
                    if (getContext() != null) {
                        Glide.with(getContext()).load(friendProfilePicture).into(friendProfileImageView);
                    }
                } else {
                    friendProfileImageView.setImageResource(R.drawable.ic_user);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // pbFriendPost is assigned after the picture block, and onCreateView makes it visible
            // only after init returns.
            pbFriendPost = (ProgressBar) view.findViewById(R.id.pb_home_fragment1);

            //Setting text to name text view
            if (friendFullName == null || friendFullName.equalsIgnoreCase("")) {
                // A null or empty full name falls back to the username; for a full name of "" and
                // a username of "sam", the view shows "sam".
                nameTextView.setText(friendUserName);
            } else {
                nameTextView.setText(friendFullName);
            }

            //On Click Events
            // For Cancel Request
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // id is the profile id saved by onFetchingFriendProfile and is trimmed before
                    // use; the source tag "friendProfileFragment" is passed with the request.
                    friendsController.DeleteFriendRequest(MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            id.trim(), "friendProfileFragment");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * notification count
     *
     * @param count the count
     */
    public void gettingNotificationCount(int count) {
        try {
            // Util draws the count into the badge text and background views of the bottom bar.
            Util.updateNotificationCount(getContext(), count, notificationCountTextView, notificationCountBackImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When user cancel friend request to
     */
    public void onCancelRequest() {
        try {
            //hide cancel button and show status text view
            cancelTextView.setVisibility(View.GONE);
            //Showing the status layout
            friendStatusLayout.setVisibility(View.VISIBLE);
            // After a cancelled request the cancel text is hidden and the status label goes back
            // to Follow.
            followerStatusTextView.setText(R.string.Follow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When cancelling the friend request fails
     */
    public void onCancelRequestElse() {
        try {
            // The error toast is only shown while a context is available.
            if (getContext() != null) {
                Toasty.error(getContext(), getContext().getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When fetching friend profile data successfully from fetchAPI
     *
     * @param object string object
     */
    public void onFetchingFriendProfile(JSONObject object) {
        try {
            // The picture spinner is hidden first, so it clears even if parsing fails further
            // down; each getString throws if a key is missing, which stops the remaining steps
            // through the catch, while fields already assigned keep their new values.
            pbProfilePicture.setVisibility(View.GONE);
            //Getting user id
            id = object.getString("id");

            //Getting following count
            following = object.getString("following_count");

            //get the follower count
            follower = object.getString("follower_count");

            //get the post count
            totalPost = object.getString("post_count");
            Log.d(TAG, "Total Post Of User : " + totalPost);
            //get the follower status
            fromFollowerStatus = object.getString("From Follower Status");

            // These two keys contain spaces and must match the server's names exactly; other
            // responses use underscore names.
            toFollowerStatus = object.getString("To Follower Status");

            fromUserId = object.getString("from_user_id");

            updateRecord = object.getString("update_record");

            //getting user data
            JSONObject jsonObject = object.getJSONObject("user_data");

            //getting fullname
            friendFullName = jsonObject.getString("full_name");

            //getting user friendUserName
            friendUserName = jsonObject.getString("username");

            // The picture path is rebuilt from a fixed media base, the username and the returned
            // file name, and it replaces the argument value that init used.
            Log.d(TAG, "Profile Picuter : " + jsonObject.getString("profile_picture"));
            //get the profile picture
            friendProfilePicture = "https://api.app.example/media/" + friendUserName + "/" + jsonObject.getString("profile_picture");
            //get the user id
            UserID = jsonObject.getString("user_id");
            // friendUserID is replaced by the server's user id, which fills it on the tag path,
            // where it was still null; later requests, chat and post lists use this value.
            friendUserID = UserID;
            //get user bio details
            friendBio = jsonObject.getString("bio");
            //getting occupation
            friendOccupation = jsonObject.getString("occupation");

            // Only on the tag path are the name, picture and post request handled here, since
            // before this response the user id was unknown.
            if (FlagTag != null) {
                if (FlagTag.equalsIgnoreCase("TAG_PEOPLE")) {
                    nameTextView.setText(friendFullName);
                    Glide.with(getContext()).load(friendProfilePicture).into(friendProfileImageView);
                    //Calling FriendPost API
                    friendsController.FriendPostData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), friendUserID);
                }
            }

            // The listener reads the label when clicked: a "MESSAGE" label (any case) opens the
            // chat screen, and any other label goes to Util.CheckStatusFriend with the spinner and
            // controller.
            followerStatusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (followerStatusTextView.getText().toString().equalsIgnoreCase("MESSAGE")) {
                        Fragment ChatMessageFragment = new ChatMessageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("UserName", friendUserName);
                        bundle.putString("userID", friendUserID);
                        bundle.putString("profilePhoto", friendProfilePicture);

                        ChatMessageFragment.setArguments(bundle);
                        FragmentTransaction ft = null;
                        if (getFragmentManager() != null) {
                            ft = getFragmentManager().beginTransaction();
                        }

                        // The chat screen replaces frame_layout only when a fragment manager
                        // exists, and it is added to the back stack under TAG so Back returns to
                        // this profile.
                        if (ft != null) {
                            ft.replace(R.id.frame_layout, ChatMessageFragment, TAG);
                            ft.addToBackStack(TAG);
                            ft.commit();
                        }

                    } else {
                        //Showing status layout
                        friendStatusLayout.setVisibility(View.VISIBLE);
                        // The status layout is shown again before the status check runs.
                        Util.CheckStatusFriend(followerStatusTextView, pbFriendProfileStatus, friendsController, getContext(), friendUserID, "friendProfileFragment", friendUserName);
                    }
                }
            });

            //Visibility condition occupation
            if (friendOccupation != null && !friendOccupation.isEmpty()) {
                //Setting occupation
                occupationTextView.setVisibility(View.VISIBLE);
                // Occupation is shown only when it is non-null and non-empty; otherwise its view
                // is removed from the layout.
                occupationTextView.setText(friendOccupation);
            } else {
                //When occupation is empty hidding text view
                occupationTextView.setVisibility(View.GONE);
            }

            //Visibility condition for bio
            if (friendBio != null && !friendBio.isEmpty() && !friendBio.equalsIgnoreCase("null")) {
                //Setting bio
                bioTextView.setVisibility(View.VISIBLE);
                // Besides null and empty, the literal text "null" (any case) is treated as no bio
                // and hides the view.
                bioTextView.setText(friendBio);
            } else {
                //Hiding text view
                bioTextView.setVisibility(View.GONE);
            }

            //Setting follower count
            followerCountTextView.setText(follower + "\n " + getResources().getString(R.string.Follower));
            //Setting following count
            followingCountTextView.setText(following + "\n " + getResources().getString(R.string.Following));

            //Checking the user's Following status
            Util.SetFriendStatus(fromUserId, fromFollowerStatus, toFollowerStatus, followerStatusTextView, cancelTextView, updateRecord, getContext(), "friendProfileFragment");
            // Util.SetFriendStatus picks the label from the status values; a resulting "Message"
            // label is then shown as "Following", made visible and styled with a white background
            // and black text.
            if (followerStatusTextView.getText().toString().equalsIgnoreCase("Message")) {
                followerStatusTextView.setText("Following");
                followerStatusTextView.setVisibility(View.VISIBLE);
                followerStatusTextView.setBackgroundResource(R.drawable.background_follow_white);
                followerStatusTextView.setTextColor(getContext().getResources().getColor(R.color.black));
            }
            //Hiding status layout for my account
            if (friendUserName.equals(MyConfiguration.getPreferences(getContext(), "profile_user_name"))) {
                // When the loaded username equals the stored "profile_user_name", this is the
                // user's own profile, so the follow button is hidden.
                followerStatusTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On fetch friend profile api failure
     */
    public void onFetchProfileElse() {
        try {
            // The spinner is hidden before the toast so it clears even when no context is
            // available.
            pbProfilePicture.setVisibility(View.GONE);
            if (getContext() != null) {
                Toasty.error(getContext(), "" + getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Response a message of account confidentiality from server
     *
     * @param message the message
     */
    //Account confidentiality
    public void onPrivateAccount(String message) {
        //Hide and show layout
        if (!friendUserName.equals(MyConfiguration.getPreferences(getContext(), "profile_user_name"))) {
            // The check above skips this for the user's own profile. "Private Account" (any case)
            // shows the private notice and disables the counts and the post area; any other
            // message is treated as having no posts.
            if (message.equalsIgnoreCase("Private Account")) {
                pbFriendPost.setVisibility(View.GONE);
                privateAccountErrorLayout.setVisibility(View.VISIBLE);
                followerCountTextView.setClickable(false);
                followingCountTextView.setClickable(false);
                llProfilePost.setClickable(false);
            } else {
                // Any other message hides the strip and shows the "no posts yet" text.
                pbFriendPost.setVisibility(View.GONE);
                myPhotoRecyclerView.setVisibility(View.GONE);
                emptyViewLayout.setVisibility(View.VISIBLE);
                emptyViewTextView.setText(getResources().getString(R.string.No_Post_yet));

            }
        }
    }

    /**
     * On fetch friend post.
     *
     * @param friendPostDataHolderList the friend post data holder list
     */
    public void onFetchFriendPost(List<ProfilePhotoLiteDataHolder> friendPostDataHolderList) {
        try {
            // All three lists are cleared, so a repeated response replaces the strip instead of
            // adding to it.
            photoLite.clear();
            imageLite.clear();
            videoLite.clear();
            photoLite.addAll(friendPostDataHolderList);
            for (int i = 0; i < friendPostDataHolderList.size(); i++) {

                List<String> imgURL = friendPostDataHolderList.get(i).getImgURL();
                Log.d(TAG, " img URL : " + imgURL + ">>" + i);
                // Only posts 0 to 9 are sorted into the tabs; later posts stay only in photoLite.
                if (i < 10) {
                    // The inner loop runs at most once, so only the first link decides the tab,
                    // and a null link list is skipped; an empty list throws on get(0), which leads
                    // to the empty state in the catch.
                    for (int j = 0; imgURL != null && j < 1; j++) {
                        // The empty-string prefix turns a null element into "null", which matches
                        // neither tab, so that post is left out.
                        String link = "" + imgURL.get(j);
                        // A first link containing "post_image" puts the post under images, one
                        // containing "post_video" puts it under videos, and anything else goes to
                        // neither.
                        if (link.contains("post_image")) {
                            imageLite.add(friendPostDataHolderList.get(i));
                        } else if (link.contains("post_video")) {
                            videoLite.add(friendPostDataHolderList.get(i));
                        }
                    }
                }
            }
            // A tab with no posts gets the first post as a placeholder and is flagged empty; with
            // an empty response, photoLite.get(0) throws and the catch shows "no posts yet".
            if (videoLite.size() == 0) {
                videoLite.add(photoLite.get(0));
                vidEmpty = true;
            }
            if (imageLite.size() == 0) {
                imageLite.add(photoLite.get(0));
                imgEmpty = true;
            }
            // The first adapter always shows the image list with the username, even when imgEmpty
            // is set; the "No_Data" marker is only passed when a tab is tapped.
            myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), imageLite, FriendProfileFragment.this, friendUserName);
            myPhotoRecyclerView.setAdapter(myPhotoAdapter);
            // The strip scrolls horizontally and is not reversed.
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            myPhotoRecyclerView.setLayoutManager(mLayoutManager);
            pbFriendPost.setVisibility(View.GONE);

        } catch (Exception e) {
            // Any failure while building the strip hides it and shows the "no posts yet" message
            // instead.
            pbFriendPost.setVisibility(View.GONE);
            myPhotoRecyclerView.setVisibility(View.GONE);
            emptyViewLayout.setVisibility(View.VISIBLE);
            emptyViewTextView.setText(getResources().getString(R.string.No_Post_yet));
        }

    }

    /**
     * On fetch friend post failure.
     */
    public void onFetchPostElse() {

        try {

            // The spinner is hidden before the toast so it clears even when detached.
            pbFriendPost.setVisibility(View.GONE);
            if (getContext() != null) {
                Toasty.error(getContext(), getContext().getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When user block success
     */
    public void onBlockUser() {

        try {
            if (getContext() != null) {
                // A short success toast is shown only while attached.
                Toasty.success(getContext(), getContext().getString(R.string.user_block_success), Toast.LENGTH_SHORT, true).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When user block failed
     */
    public void onBlockElse() {

        try {
            if (getContext() != null) {
                // The error toast is shown only while attached.
                Toasty.error(getContext(), getContext().getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On friend Unfollow and follow status
     *
     * @param message    the message
     * @param jsonObject the json object
     */
    public void onFollowUnFollowFriend(String message, JSONObject jsonObject) {

        try {
            // The position from the arguments, or -1, is saved in the shared editor on every
            // follow response, before the response is parsed.
            Util.DeviceEditor.putInt(Constants.SUGGESTED_FRIEND_POSITION, position);
            Util.DeviceEditor.apply();
            // These locals shadow the fields of the same names, so the values from the profile
            // response stay unchanged.
            String fromUserId = jsonObject.getString("from_user_id");
            String fromStatus = jsonObject.getString("from_follower_status");
            String toStatus = jsonObject.getString("to_follower_status");
            String updateRecord = jsonObject.getString("update_record");
            // updateFlag picks which screen's static list gets the new follow state;
            // currentPosition is parsed as the row index, so a null or non-numeric value throws
            // and the catch skips the label update below.
            if (this.updateFlag != null) {
                if (updateFlag.equalsIgnoreCase("ProfileSuggestedFriendAdapter")) {
                    ProfileSuggestedFriendDataHolder profileSuggestedFriendDataHolder = ProfileSuggestedFriend.suggestedList.get(Integer.parseInt(currentPosition));
                    profileSuggestedFriendDataHolder.setFromFollowerStatus(fromStatus);
                    profileSuggestedFriendDataHolder.setToFollowerStatus(toStatus);
                    profileSuggestedFriendDataHolder.setFromUserId(fromUserId);
                    profileSuggestedFriendDataHolder.setUpdate_record(updateRecord);

                } else if (updateFlag.equalsIgnoreCase("friendListAdapter")) {
                    FriendListDataHolder friendListDataHolder = FriendListFragment.friendsList.get(Integer.parseInt(currentPosition));
                    friendListDataHolder.setFrom_follower_status(fromStatus);
                    friendListDataHolder.setTo_follower_status(toStatus);
                    friendListDataHolder.setFrom_user_id(fromUserId);
                    friendListDataHolder.setUpdate_record(updateRecord);

                } else if (updateFlag.equalsIgnoreCase("nearLocationPeopleAdapter")) {
                    AccountFriendDataHolder accountFriendDataHolder = PeopleLocationFragment.myList.get(Integer.parseInt(currentPosition));
                    accountFriendDataHolder.setFrom_follower_status(fromStatus);
                    accountFriendDataHolder.setTo_follower_status(toStatus);
                    accountFriendDataHolder.setFrom_user_id(fromUserId);
                    accountFriendDataHolder.setUpdate_record(updateRecord);

                } else if (updateFlag.equalsIgnoreCase("notificationYouAdapter")) {
                    NotificationYouDataHolder notification = NotificationYouFragment.notificationList.get(Integer.parseInt(currentPosition));
                    notification.setFrom_follower_status(fromStatus);
                    notification.setTo_follower_status(toStatus);
                    notification.setFrom_user_id(fromUserId);
                    notification.setUpdate_record(updateRecord);
                }
            }

            //Showing Status Layout
            friendStatusLayout.setVisibility(View.VISIBLE);
            // method_user_id is the id of the other person: if from_user_id is the stored user id,
            // user_id is used, otherwise from_user_id. For example, with a stored id of 5, from 5
            // and user 9 gives 9, and from 9 and user 5 also gives 9.
            String userId = jsonObject.getString("user_id");
            String method_user_id;
            if (fromUserId != null && fromUserId.equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                method_user_id = userId;
            } else if (userId != null && userId.equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {
                method_user_id = fromUserId;
            } else {
                method_user_id = fromUserId;
            }
            // Util.CheckReasonSetStatus sets the label, spinner and cancel text from the server
            // message, using the other person's id.
            Util.CheckReasonSetStatus(message, followerStatusTextView, pbFriendProfileStatus, cancelTextView, getContext(), friendsController, method_user_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On follow unfollow failure
     */
    public void onFollowUnFollowElse() {
        try {
            // On failure the label goes back to Follow and the spinner is hidden.
            friendStatusLayout.setVisibility(View.VISIBLE);
            followerStatusTextView.setText(R.string.Follow);
            pbFriendProfileStatus.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On click.
     *
     * @param view the view
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // The three list buttons differ only in the Constants.CONSTANT label (Follower,
                // Following or Friends); all pass UserID, which is null until the profile response
                // has arrived.
                case R.id.follower: {
                    Fragment fragment = FriendListFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.CONSTANT, getResources().getString(R.string.Follower));
                    bundle.putString("userID", UserID);
                    bundle.putString("UserName", friendUserName);
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                    break;
                }

                case R.id.following: {
                    Fragment fragment = FriendListFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.CONSTANT, getResources().getString(R.string.Following));
                    bundle.putString("userID", UserID);
                    bundle.putString("UserName", friendUserName);
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                    break;
                }

                case R.id.friend_photoList: {
                    Fragment fragment = FriendListFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.CONSTANT, getResources().getString(R.string.Friends));
                    bundle.putString("userID", UserID);
                    bundle.putString("UserName", friendUserName);
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                    break;
                }

                // The options button opens the block/cancel menu for this user.
                case R.id.ibtn_ProfileFragment_ProfileOption:
                    //Call FriendDialogMethod
                    friendDialogMethod(getContext(), friendUserID, friendUserName, friendsController, pbFriendPost);
                    break;
                case R.id.images_photoList:
                    //Show the image tab indicator
                    imageView.setVisibility(View.VISIBLE);
                    // Only the tab indicator views change here, and the adapter is then rebuilt
                    // for the image list.
                    videoView.setVisibility(View.GONE);
                    imgb = true;
                    vidb = false;
                    String p1 = "No_Data";

                    // For an empty image tab the list is reset to the single placeholder and the
                    // adapter gets "No_Data" in place of the username; photoLite.get(0) throws if
                    // no posts arrived yet, and the outer catch logs it.
                    if (imgEmpty) {
                        imageLite.clear();
                        imageLite.add(photoLite.get(0));
                        myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), imageLite, FriendProfileFragment.this, p1);
                        myPhotoRecyclerView.setAdapter(myPhotoAdapter);
                    } else {
                        myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), imageLite, FriendProfileFragment.this, friendUserName);
                        myPhotoRecyclerView.setAdapter(myPhotoAdapter);
                    }


                    break;
                case R.id.nav_frag_addProfile:
                    // The add-post item starts the camera activity instead of swapping fragments.
                    Intent intent = new Intent(getContext(), CameraMainActivity.class);
                    startActivity(intent);
                    break;

                case R.id.nav_frag_homeProfile:
                    // Bottom navigation items go through switchFragment, which hands the fragment
                    // to the host activity.
                    switchFragment(new MainFragment());
                    break;
                case R.id.nav_frag_notificationProfile:
                    switchFragment(new NotificationFragment());
                    break;
                case R.id.nav_frag_profileProfile:
                    switchFragment(new ProfileFragment());
                    break;
                case R.id.nav_frag_searchProfile:
                    switchFragment(new SearchFragment());
                    break;

                case R.id.videos_photoList:
                    //Show the video tab indicator
                    videoView.setVisibility(View.VISIBLE);
                    // Mirror of the image tab: the video indicator is shown, the flags change and
                    // the adapter is rebuilt for videoLite.
                    imageView.setVisibility(View.GONE);
                    vidb = true;
                    imgb = false;
                    Log.d(TAG, "Video List Size : " + videoLite.size());
                    String p2 = "No_Data";
                    // For an empty video tab the list is reset to the placeholder and "No_Data"
                    // replaces the username.
                    if (vidEmpty) {
                        videoLite.clear();
                        videoLite.add(photoLite.get(0));
                        myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), videoLite, FriendProfileFragment.this, p2);
                        myPhotoRecyclerView.setAdapter(myPhotoAdapter);
                    } else {
                        myPhotoAdapter = new ProfilePhotoLiteAdapter(getContext(), videoLite, FriendProfileFragment.this, friendUserName);
                        myPhotoRecyclerView.setAdapter(myPhotoAdapter);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog method for friend profile
     *
     * @param context           the context
     * @param _userId           the user id
     * @param _username         the username
     * @param friendsController the friends controller
     * @param friendPost        the friend post
     */
    public void friendDialogMethod(Context context, final String _userId, final String _username, FriendsController friendsController, ProgressBar friendPost) {

        try {
            // The menu has two items: choosing BLOCK opens the block confirmation and choosing
            // CANCEL dismisses the menu.
            final CharSequence[] items = {Constants.BLOCK, Constants.CANCEL};

            AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(context);
            // The menu can be closed by tapping outside or pressing Back.
            alertdialogbuilder.setCancelable(true);

            alertdialogbuilder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int item) {

                    if (!items[item].equals(Constants.REPORT)) {
                        if (items[item].equals(Constants.BLOCK)) {

                            // The context and controller captured here are the method's
                            // parameters, which shadow the fields of the same names.
                            dialogBlock(context, _username, _userId, friendsController);
                        } else if (items[item].equals(Constants.CANCEL)) {
                            dialogInterface.dismiss();
                        }
                    }
                }
            });
            AlertDialog alertDialog = alertdialogbuilder.create();
            alertDialog.setCancelable(true);
            // getWindow() is used before show(), and the window animation is taken from the app
            // theme style.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * show report dialog
     *
     * @param context             the context
     * @param _userId             the user id
     * @param _username           the username
     * @param _postId             the post id
     * @param feedController      the feed controller
     * @param profileReportPostPb the progress bar
     */
    public void showReportDialog(Context context, final String _userId, final String _username, final String _postId,
                                 final FeedController feedController, ProgressBar profileReportPostPb) {

        try {
            // The report dialog is built fresh on each call and stored in the static fields, which
            // the text watcher and buttons read.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.container_report, null);
            builder.setView(view);
            submitReportDialog = builder.create();

            pbReport = (ProgressBar) view.findViewById(R.id.pb_report);
            final EditText reportTextEditText = (EditText) view.findViewById(R.id.et_report_text);
            ImageButton reportCancelButton = (ImageButton) view.findViewById(R.id.btn_report_cancel);
            reportSubmitButton = (Button) view.findViewById(R.id.btn_report_submit);
            // Submit starts disabled until non-blank text is typed.
            reportSubmitButton.setEnabled(false);

            reportTextEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // i2 is the number of characters just inserted: an insertion that leaves
                    // non-blank text enables submit and blocks closing the dialog, while any
                    // deletion disables submit and allows closing, even if text remains. For
                    // example, deleting one character from "abc" disables submit although "ab" is
                    // left.
                    if (i2 > 0) {
                        if (!reportTextEditText.getText().toString().trim().isEmpty()) {
                            //If edit text value is not empty change button color
                            submitReportDialog.setCancelable(false);
                            reportSubmitButton.setEnabled(true);
                            reportSubmitButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        }
                    } else {
                        submitReportDialog.setCancelable(true);
                        reportSubmitButton.setEnabled(false);
                        reportSubmitButton.setTextColor(context.getResources().getColor(R.color.half_black));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            reportSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View submitView) {
                    Log.d(TAG, "Log report  =");
                    // The field stops taking focus and the keyboard is hidden before the report is
                    // sent.
                    reportTextEditText.setFocusable(false);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reportTextEditText.getWindowToken(), 0);
                    // The report goes through the feed controller with the stored token, id and
                    // username and the target post and user.
                    pbReport.setVisibility(View.VISIBLE);
                    //Calling API for report post
                    feedController.submitReport(MyConfiguration.getPreferences(context, "profile_token"),
                            MyConfiguration.getPreferences(context, "profile_user_id"),
                            MyConfiguration.getPreferences(context, "profile_user_name"),
                            _postId, _userId, _username, reportTextEditText.getText().toString());
                    // Submit is hidden after one send so the same report cannot be sent twice,
                    // while the progress bar stays visible.
                    reportSubmitButton.setVisibility(View.GONE);
                    // An analytics event records the username, the post id and the report text;
                    // the map is cleared after logging.
                    HashMap<String, String> map = new HashMap<>();
                    map.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                    map.put(AgileConstants.PARAMS_POSTID, _postId);
                    map.put(AgileConstants.PARAMS_REPORT, reportTextEditText.getText().toString());
                    Util.AgileLog(map, AgileConstants.EVENT_REPORT);
                    map.clear();

                }
            });
            reportCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only dismisses the dialog and sends nothing.
                    submitReportDialog.dismiss();
                }
            });
            submitReportDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dialog block.
     *
     * @param context           the context
     * @param _username         the username
     * @param _userId           the user id
     * @param friendsController the friends controller
     */
    public void dialogBlock(Context context, final String _username, final String _userId, final FriendsController friendsController) {
        try {
            // The confirmation message joins the block_confirm text, the username and " ?".
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.confirm_block))
                    .setMessage(context.getString(R.string.block_confirm) + _username + " ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //Calling Block API
                            friendsController.userBlock(MyConfiguration.getPreferences(context, "profile_token"),
                                    MyConfiguration.getPreferences(context, "profile_user_id"), _userId, "1");

                            // After the block request is sent, the profile is left right away,
                            // without waiting for the response.
                            getActivity().onBackPressed();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling closes the confirmation without any request.
                            dialog.cancel();
                        }
                    })
                    .setIcon(R.drawable.ic_block_red)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replace fragment.
     *
     * @param fragment the fragment
     */
    public void replaceFragment(Fragment fragment) {
        try {
            // Nothing happens if the fragment manager is unavailable.
            FragmentTransaction ft = null;
            if (getFragmentManager() != null) {
                ft = getFragmentManager().beginTransaction();
            }
            if (ft != null) {
                ft.replace(R.id.frame_layout, fragment);
                // Added to the back stack with no name, so Back returns to this profile.
                ft.addToBackStack(null);
                ft.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switch fragment.
     *
     * @param fragment the fragment
     */
    public void switchFragment(Fragment fragment) {
        try {
            // A detached fragment has no host to switch through, so the call does nothing.
            if (getContext() == null) {
                return;
            }
            Log.d(TAG, "Logger message =" + getContext());
            // The host activity's type decides which replaceFragment is used; only
            // BottomNavigationActivity also logs a navigation event with the target fragment's
            // class name, and any other host type does nothing.
            if (getContext() instanceof BottomNavigationActivity) {
                ((BottomNavigationActivity) getContext()).replaceFragment(fragment);
                HashMap<String, String> map = new HashMap<>();
                map.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                map.put("CLICK_EVENT", "" + fragment.getClass().getSimpleName());
                Util.AgileLog(map, "event_navigation_home");
            } else if (getContext() instanceof UniversalSearchActivity) {
                ((UniversalSearchActivity) getContext()).replaceFragment(fragment);
            } else if (getContext() instanceof AccountFriendProfilleActivity) {
                ((AccountFriendProfilleActivity) getContext()).replaceFragment(fragment);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called through the photo adapter's view-all callback; it opens the full post list for the
     * active tab with the "MyPost" flag and the friend's name and id.
     */
    @Override
    public void OnViewAllClick() {
        String p = "";
        // imgb wins if both flags are set; if neither is set, "Button" is passed as an empty
        // string.
        if (imgb) {
            p = "imgb";
        } else if (vidb) {
            p = "vidb";
        }
        //Open the PostListFragment
        Fragment fragment = PostListFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FLAG, "MyPost");
        bundle.putString("Button", p);
        bundle.putString("UserName", friendUserName);
        bundle.putString("userID", friendUserID);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only the flags return to the image tab; the tab indicator views and the adapter are
            // left as they were.
            imgb = true;
            vidb = false;

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

}
