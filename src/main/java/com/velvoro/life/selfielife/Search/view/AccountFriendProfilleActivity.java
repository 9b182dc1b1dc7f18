/*
 * Hosts either a single-post screen or another account's profile inside frame_layout. It collects
 * the account's identity from intent extras, and when "profile_user_id" is absent it falls back to
 * a "user_id" extra plus a JSON "content" extra. On first creation only, an https data link has
 * its "user" and "post" query values passed through MCrypt, and the result opens
 * SinglePostFullScreenFragment. Without such a link, AccountProfileFragment is shown with the
 * collected identity. Back presses pop fragments until one entry remains, then close the activity.
 */
package com.velvoro.life.selfielife.Search.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.MCrypt;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class AccountFriendProfilleActivity extends AppCompatActivity {
    String friendUserID;
    String friendUserName;
    String friendFullName;
    String friendProfilePicture;
    /**
     * Assigned in onCreate before any fragment is added; addFragment and replaceFragment both
     * depend on it.
     */
    FragmentManager manager;
    private static final String TAG = AccountFriendProfilleActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_location);
        Log.d(TAG, getString(R.string.onCreateIn));
        getSupportActionBar().hide();
        manager = getSupportFragmentManager();


        // Extras can be null, for example on a link-only launch, and then all identity fields stay
        // null.
        Bundle extras = getIntent().getExtras();
        Intent intent=getIntent();
        if (extras != null) {
            friendUserID = extras.getString("profile_user_id");
            friendUserName = extras.getString("UserName");
            friendFullName = extras.getString("FullName");
            friendProfilePicture = extras.getString("ProfilePicture");

            if (friendUserID == null) {

                String user_id = getIntent().getExtras().getString("user_id");
                String content = getIntent().getExtras().getString("content");

                try {
                    // The regex "\\\\" matches one literal backslash, so every backslash is
                    // removed and an escaped key such as \"username\" becomes "username" that
                    // JSONObject can parse.
                    String json1 = content.replaceAll("\\\\", "");
                    JSONObject jsonObject = new JSONObject(json1);
                    String profile_user_Id = jsonObject.getString("user_id");
                    String profile_user_username = jsonObject.getString("username");
                    String profile_user_full_name = jsonObject.getString("full_name");
                    String profile_user_profile_picture = jsonObject.getString("ProfilePicture");

                    // The id comes from the "user_id" extra, not from the parsed JSON.
                    friendUserID = user_id;
                    friendUserName = profile_user_username;
                    friendFullName = profile_user_full_name;
                    // The picture URL is the media base path, then the username, then the file
                    // name; for example, username u1 and picture p.jpg give .../media/u1/p.jpg.
                    friendProfilePicture = "https://api.photoapp.example/media/" + profile_user_username +"/" + profile_user_profile_picture;
                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));

                }
            }
        }
        // On recreation the fragment manager restores the existing fragment, and adding another
        // here would stack a duplicate.
        if (savedInstanceState != null)
            return;
        if(intent !=null && intent.getData()!= null && intent.getData().getScheme().equals("https")){
            Uri link = intent.getData();
           String post= link.getQueryParameter("post");
             String user= link.getQueryParameter("user");
            try {
                SinglePostFullScreenFragment singlePostFullScreenFragment = new SinglePostFullScreenFragment();
                Bundle bundle1 = new Bundle();
                MCrypt mCrypt = new MCrypt();
                // Both query values pass through MCrypt.decrypt and are converted to Strings with
                // the platform default charset. Any exception, including a missing parameter, is
                // swallowed, and no fragment is added.
                String user_id = new String(mCrypt.decrypt(user));
                String user_post_id = new String(mCrypt.decrypt(post));
                Log.d(TAG, "Hellow Message Print  =" + link.toString() + "\t" + user_post_id + "\t" + user_id);
                bundle1.putString("profile_user_id", user_id);
                bundle1.putString("postId", user_post_id);
                // A deep-linked post always opens with position "0" and flag "0".
                bundle1.putString("position", "0");
                bundle1.putString(Constants.FLAG, "0");
                singlePostFullScreenFragment.setArguments(bundle1);
                addFragment(singlePostFullScreenFragment, true, TAG);
            }catch(Exception e){

            }
        }else {
            // Identity fields may still be null here if both the extras path and the JSON path
            // failed.
            AccountProfileFragment friendsProfilleFragment = new AccountProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profile_user_id", friendUserID);
            bundle.putString("UserName", friendUserName);
            bundle.putString("FullName", friendFullName);
            bundle.putString("ProfilePicture", friendProfilePicture);
            friendsProfilleFragment.setArguments(bundle);
            addFragment(friendsProfilleFragment, true, TAG);
        }
    }

    /**
     * Replace removes whatever is currently in frame_layout. Adding to the back stack creates the
     * entry that onBackPressed counts, and commit runs asynchronously.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.replace(R.id.frame_layout, fragment, tag);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void replaceFragment(Fragment newFragment) {
        FragmentTransaction ft = manager.beginTransaction();
        // getTag is null for a fragment that has never been added, so both the fragment tag and
        // the back stack name are null in that case.
        ft.replace(R.id.frame_layout, newFragment, newFragment.getTag());
        ft.addToBackStack(newFragment.getTag());
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        try {
            // A count of 1 means only the fragment added in onCreate remains, and popping it would
            // leave an empty frame, so the activity finishes instead.
            if (getSupportFragmentManager().getBackStackEntryCount() != 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
