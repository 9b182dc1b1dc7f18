/*
 * Shows another user's profile. onCreateView reads the user's id, name and picture from the
 * arguments, binds the views in init, then requests that user's profile and posts through
 * AccountProfileController. The public on... methods take the results: they fill the counts, bio,
 * occupation and follow label, build the post grid, or show the private-account or no-post
 * message. The follow label also works as a button: when it reads Message it opens a chat,
 * otherwise it runs the follow flow through Util.CheckStatusFriend. onFetchComplete applies a
 * follow result and requests the posts again, and the follower and following rows open
 * FriendListFragment in the same frame.
 */
package com.velvoro.life.selfielife.Search.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.controller.AccountProfileController;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.UtilityRecyclerViewColumn;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.model.FriendProfilePostDataHolder;
import com.velvoro.life.selfielife.profile.Friends.view.FriendListFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfilePostAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AccountProfileFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AccountProfileFragment";


    /**
     * Filled by onFetchingFriendProfile. id is later sent with DeleteRequest by the cancel button,
     * and UserID and Username are passed on to the follower and following lists.
     */
    String id, strFollowing, strFollower, strTotalPost, strBio, strOccupation, Username, UserID, updateRecord;

    String currentPostion, fromUserId, fromFollowerStatus, toFollowerStatus;
    ImageButton ibtnFriendProfileBack;
    /**
     * Set from the fragment arguments in onCreateView. friendFullName is replaced by the server's
     * full_name once the profile arrives.
     */
    String friendFullName, friendUserID, friendUserName, friendProfilePicture;
    TextView tvFriendProfileUsername;
    TextView friendProfileName, friendProfileOccupation, tvFriendProfileBio;
    CircleImageView friendProfilePictureIV;
    LinearLayout friendProfileToolbar, llPrivateAccountError, textLayout, llFriendpostMessage;
    TextView tvFriendProfileFollowerCount, tvFriendProfilePostCount, tvFriendProfileFollowingCount, tvFriendPostErrorMessage, tvFollowerStatusText;
    CardView cvProfileBio, cvOccupation;

    LinearLayout followerLayout, followingLayout, profilePostLayout;
    int position = -1;
    private RecyclerView rvFriendProfile;
    /**
     * The same list instance is kept for the fragment's life. Each post fetch clears and refills
     * it.
     */
    List<FriendProfilePostDataHolder> data = new ArrayList<>();
    private FriendProfilePostAdapter mAdapter_photo;
    RecyclerView.LayoutManager mLayoutManager;
    ProgressBar pbFriendProfile, pbFriendProfilePicture, pbFriendProfileRv;
    TextView ibtnFriendProfileCancel;
    AccountProfileController accountFriendController;
    FriendsController friendsController;
    String str_myUser_name, str_myUser_Id;


    public AccountProfileFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        try {
            if (getArguments() != null) {


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account_profile, container, false);
        try {

            // Both controllers are created anew for each view and get this fragment as their
            // owner.
            accountFriendController = new AccountProfileController(AccountProfileFragment.this, getContext());
            friendsController = new FriendsController(this);
            str_myUser_Id = MyConfiguration.getPreferences(getContext(), "profile_user_id");
            str_myUser_name = MyConfiguration.getPreferences(getContext(), "profile_user_name");


            // Without arguments the friend fields stay null, and a null friendUserID is still sent
            // in both requests below.
            if (getArguments() != null) {
                friendUserID = getArguments().getString("profile_user_id");
                friendUserName = getArguments().getString("UserName");
                friendFullName = getArguments().getString("FullName");
                friendProfilePicture = getArguments().getString("ProfilePicture");
                Log.d(TAG, "Bundel Name  =" + friendUserID + "\t" + friendFullName + "\t" + friendProfilePicture + "\t" + friendUserName);

            }

            friendProfileToolbar = view.findViewById(R.id.friend_profile_toolbar);
            tvFriendProfileUsername = friendProfileToolbar.findViewById(R.id.tv_friend_profile_username);

            ibtnFriendProfileBack = friendProfileToolbar.findViewById(R.id.ibtn_friend_profile_back);
            ibtnFriendProfileBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            // init runs before the two requests, so the views that the result methods write to are
            // already bound.
            init(view);
            // Both requests send the saved token and the signed-in user's id, plus the id of the
            // profile being viewed.
            accountFriendController.FriendProfileData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), friendUserID);
            accountFriendController.FriendPostData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), friendUserID);


        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return view;
    }


    private void init(View view) {
        try {
            friendProfilePictureIV = view.findViewById(R.id.friend_profile_picture);
            pbFriendProfilePicture = view.findViewById(R.id.pb_friend_profile_picture);
            pbFriendProfile = view.findViewById(R.id.pb_friend_profile);
            friendProfileName = view.findViewById(R.id.friend_profile_name);
            friendProfileOccupation = view.findViewById(R.id.friend_profile_occupation);
            tvFriendProfileBio = view.findViewById(R.id.tv_friend_profile_bio);
            tvFriendProfileFollowerCount = view.findViewById(R.id.tv_friend_profile_follower_count);
            tvFriendProfilePostCount = view.findViewById(R.id.tv_friend_profile_post_count);
            tvFriendProfileFollowingCount = view.findViewById(R.id.tv_friend_profile_following_count);
            tvFriendPostErrorMessage = view.findViewById(R.id.tv_friend_post_error_message);
            tvFollowerStatusText = view.findViewById(R.id.tv_follower_status_text);
            textLayout = view.findViewById(R.id.text_layout);
            ibtnFriendProfileCancel = view.findViewById(R.id.ibtn_friend_profile_cancel);
            cvProfileBio = view.findViewById(R.id.cv_profile_bio);
            cvOccupation = view.findViewById(R.id.ll_friend_account_profile);

            llFriendpostMessage = view.findViewById(R.id.ll_friendpost_message);
            llPrivateAccountError = view.findViewById(R.id.ll_private_account_error);
            rvFriendProfile = view.findViewById(R.id.rv_friend_profile);
            pbFriendProfileRv = view.findViewById(R.id.pb_friend_profile_rv);

            followerLayout = (LinearLayout) view.findViewById(R.id.account_user_follower);
            followingLayout = (LinearLayout) view.findViewById(R.id.account_user_following);
            profilePostLayout = (LinearLayout) view.findViewById(R.id.account_user_profile_post);


            followerLayout.setOnClickListener(this);
            followingLayout.setOnClickListener(this);
            profilePostLayout.setOnClickListener(this);


            // Turns off nested scrolling for the post grid, so it takes no part in nested scrolls
            // of a parent view.
            rvFriendProfile.setNestedScrollingEnabled(false);

            try {
                Log.d(TAG, "Profile Picture  =" + friendProfilePicture);
                // Only picture values that contain Constants.PROFILE_PICTURE are loaded with
                // Glide, and any other value gets the placeholder. A null value throws here and is
                // caught, which leaves the image unset while the rest of init still runs.
                if (friendProfilePicture.contains(Constants.PROFILE_PICTURE)) {
                    Glide.with(this).load(friendProfilePicture).into(friendProfilePictureIV);

                } else {
                    friendProfilePictureIV.setImageResource(R.drawable.ic_user);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Both views show the username. onFetchingFriendProfile does not set either of them
            // later.
            friendProfileName.setText(friendUserName);
            tvFriendProfileUsername.setText(friendUserName);


            ibtnFriendProfileCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // id holds the value from the last profile result, so it is null until
                        // onFetchingFriendProfile has run.
                        accountFriendController.DeleteRequest(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * After a request is deleted, this hides the cancel button and shows the status area again
     * with the follow-request label.
     */
    public void onFetcheDeleteRequest() {

        ibtnFriendProfileCancel.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        tvFollowerStatusText.setText(getString(R.string.Follow_request));
    }


    public void onFetchingFriendProfile(JSONObject obj) {
        try {
            // getString throws JSONException when a key is missing. One absent key skips every
            // later step in this method, including hiding the picture spinner and filling the
            // counts.
            id = (obj.getString("id"));
            strFollowing = (obj.getString("following_count"));
            strFollower = (obj.getString("follower_count"));
            strTotalPost = (obj.getString("post_count"));

            // These two keys contain spaces and must match the response text exactly.
            fromFollowerStatus = (obj.getString("From Follower Status"));
            toFollowerStatus = (obj.getString("To Follower Status"));
            fromUserId = (obj.getString("from_user_id"));
            updateRecord = (obj.getString("update_record"));

            JSONObject userJsonObject = obj.getJSONObject("user_data");


            pbFriendProfilePicture.setVisibility(View.GONE);

            UserID = (userJsonObject.getString("user_id"));
            Username = (userJsonObject.getString("username"));
            friendFullName = (userJsonObject.getString("full_name"));
            strBio = (userJsonObject.getString("bio"));
            strOccupation = (userJsonObject.getString("occupation"));


            // A new listener is set on every profile result and replaces the previous one.
            tvFollowerStatusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The visible label decides the action. It is compared with the localized
                    // Message string, ignoring case.
                    boolean equalsIgnoreCase = tvFollowerStatusText.getText().toString().equalsIgnoreCase(getString(R.string.Message));
                    if (equalsIgnoreCase) {
                        Fragment fragment = new ChatMessageFragment();
                        Bundle args = new Bundle();
                        // The chat gets the values from this fragment's arguments, not the ones
                        // fetched from the server.
                        args.putString("UserName", friendUserName);
                        args.putString("profile_user_id", friendUserID);
                        args.putString("ProfilePicture", friendProfilePicture);
                        fragment.setArguments(args);
                        // The host's frame_layout is replaced, and the back-stack entry is named
                        // with TAG so Back returns here.
                        getFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, TAG).addToBackStack(TAG).commit();


                    } else {


                        textLayout.setVisibility(View.VISIBLE);
                        // The caller string is passed through unchanged as an identifier for
                        // Util.CheckStatusFriend.
                        Util.CheckStatusFriend(tvFollowerStatusText, pbFriendProfile, friendsController, getContext(), friendUserID, "AccountFriendProfileActivity", friendUserName);


                    }
                }
            });


            // A null or empty occupation hides its card, and the bio below is handled the same
            // way.
            if (strOccupation != null && !strOccupation.isEmpty()) {
                cvOccupation.setVisibility(View.VISIBLE);
                friendProfileOccupation.setText(strOccupation);
            } else {
                cvOccupation.setVisibility(View.GONE);
            }

            if (strBio != null && !strBio.isEmpty()) {
                cvProfileBio.setVisibility(View.VISIBLE);
                tvFriendProfileBio.setText(strBio);
            } else {
                cvProfileBio.setVisibility(View.GONE);
            }

            // The counts are shown as the raw strings from the response, without parsing.
            tvFriendProfileFollowerCount.setText(strFollower);
            tvFriendProfilePostCount.setText(strTotalPost);
            tvFriendProfileFollowingCount.setText(strFollowing);
            // Util.SetFriendStatus chooses the final label and cancel-button state from the two
            // follower statuses, from_user_id and update_record.
            Util.SetFriendStatus(fromUserId, fromFollowerStatus, toFollowerStatus, tvFollowerStatusText, ibtnFriendProfileCancel, updateRecord, getContext(), "AccountFriendProfileActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This is the failure path for the profile request: it stops the picture spinner and shows an
     * error toast.
     */
    public void onFetchProfileElse() {
        pbFriendProfilePicture.setVisibility(View.GONE);
        Toasty.error(getContext(), "" + getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();

    }


    public void onFetchFriendPost(List<FriendProfilePostDataHolder> posts) {
        try {

            // Clearing before addAll makes a repeated fetch, such as the one onFetchComplete
            // triggers, replace the grid's contents instead of adding to them.
            data.clear();
            data.addAll(posts);


            // A new adapter and layout manager are created on every fetch.
            mAdapter_photo = new FriendProfilePostAdapter(getContext(), data, friendUserName);
            rvFriendProfile.setAdapter(mAdapter_photo);
            // The column count comes from UtilityRecyclerViewColumn, based on the current context.
            int spanCount = UtilityRecyclerViewColumn.calculateNoOfColumnsProfile(getContext());
            mLayoutManager = new GridLayoutManager(getContext(), spanCount);
            rvFriendProfile.setLayoutManager(mLayoutManager);
            pbFriendProfilePicture.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }


    //When No post found
    public void onFetchPostElse() {
        try {

            pbFriendProfilePicture.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //When Account is private
    public void onPrivateAccount(String option) {


        // Only the text "Private Account", in any case, shows the private message. Any other
        // option is treated as an account with no posts.
        if (option.equalsIgnoreCase("Private Account")) {
            pbFriendProfileRv.setVisibility(View.GONE);
            llPrivateAccountError.setVisibility(View.VISIBLE);

        } else {

            pbFriendProfileRv.setVisibility(View.GONE);
            rvFriendProfile.setVisibility(View.GONE);
            llFriendpostMessage.setVisibility(View.VISIBLE);
            tvFriendPostErrorMessage.setText(getString(R.string.No_Post_yet));

        }
    }


    /**
     * Applies the result of a follow action. msg is passed on to Util.CheckReasonSetStatus, which
     * sets the label.
     */
    public void onFetchComplete(JSONObject object, String msg) {
        pbFriendProfile.setVisibility(View.GONE);
        try {
            String jsonFromUserId = object.getString("from_user_id");
            // Makes the label clickable again once a result has arrived.
            tvFollowerStatusText.setClickable(true);
            String jsonUserId = object.getString("user_id");
            // pass the other user's id: user_id when the request came from me, otherwise from_user_id
            if (jsonFromUserId == null ||
                    !jsonFromUserId.equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"))) {

                if (jsonUserId != null) {
                    jsonUserId.equalsIgnoreCase(MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                }
                jsonUserId = jsonFromUserId;

            }

            // After the status is set, the post list is requested again with the same token, own
            // id and viewed id.
            Util.CheckReasonSetStatus(msg, tvFollowerStatusText, pbFriendProfile, ibtnFriendProfileCancel, getContext(), friendsController, jsonUserId);
            accountFriendController.FriendPostData(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"), friendUserID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a failed follow action, the label goes back to Follow and an error toast is shown.
     */
    public void onFetchelseComplete() {
        textLayout.setVisibility(View.VISIBLE);
        tvFollowerStatusText.setText(R.string.Follow);

        pbFriendProfile.setVisibility(View.GONE);
        Toasty.error(getContext(), getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();


    }


    @Override
    public void onClick(View v) {
        try {

            // This local id hides the field id that holds the profile record id.
            int id = v.getId();
            switch (id) {
                case R.id.account_user_follower:

                    Fragment fragment = FriendListFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.CONSTANT, getResources().getString(R.string.Follower));
                    // UserID and Username come from the profile result, so they are null if a row
                    // is tapped before it arrives.
                    bundle.putString("userID", UserID);
                    bundle.putString("UserName", Username);
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                    break;
                case R.id.account_user_following:

                    Fragment fragment1 = FriendListFragment.newInstance();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(Constants.CONSTANT, getResources().getString(R.string.Following));
                    bundle1.putString("userID", UserID);
                    bundle1.putString("UserName", Username);
                    fragment1.setArguments(bundle1);
                    replaceFragment(fragment1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new screen is added without a tag and with an unnamed back-stack entry, so Back returns
     * to this profile.
     */
    public void replaceFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
