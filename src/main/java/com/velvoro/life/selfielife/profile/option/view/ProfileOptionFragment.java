/*
 * Options screen for the signed-in user's account. Tapping an option row either swaps another
 * screen into R.id.frame_layout through replaceFragment, opens AboutActivity with a title and page
 * address, or hands a request to OptionController. The account-type switch and logout both go
 * through the controller, which answers by calling back onSwitchAccountProcess or
 * onSwitchAccountElse, and onLogoutProcess or onLogoutProcessElse. User id, token and login values
 * are read from the shared preferences at the moment of each request, and preference "0" holds the
 * account type the switch shows.
 */
package com.velvoro.life.selfielife.profile.option.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyApplication;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.login.termsConditionView.AboutActivity;
import com.velvoro.life.selfielife.profile.BlockUser.view.BlockListFragment;
import com.velvoro.life.selfielife.profile.option.controller.OptionController;
import com.velvoro.life.selfielife.profile.option.editProfile.view.ProfileEditProfileFragment;
import com.velvoro.life.selfielife.profile.option.pushNotification.view.NotificationSettings;
import com.velvoro.life.selfielife.profile.option.storySetting.view.StorySettings;
import com.velvoro.life.selfielife.profile.view.PostListFragment;

public class ProfileOptionFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = ProfileOptionFragment.class.getSimpleName();

    // Account type as stored by the login screens in pref "0"
    private static final String PUBLIC_ACCOUNT = "0";
    /**
     * These two strings are also what onCheckedChanged sends to the server: "1" for a checked
     * switch, "0" for an unchecked one.
     */
    private static final String PRIVATE_ACCOUNT = "1";

    /**
     * Built in onCreateView with this fragment, which it calls back through the public methods at
     * the end.
     */
    private OptionController optionController;
    private Switch privateAccountSwitch;
    /**
     * Created once per view; shown when logout starts and dismissed by either logout callback.
     */
    private ProgressDialog progressDialog;

    public static ProfileOptionFragment newInstance() {
        return new ProfileOptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        View view = null;
        // An exception in setup is printed and the view is returned as far as built; it stays null
        // if inflation itself fails.
        try {
            view = inflater.inflate(R.layout.fragment_profile_option, container, false);
            optionController = new OptionController(this);
            progressDialog = DialogsUtils.showProgressDialog(getContext(), getString(R.string.please_wait));

            ImageButton backImageButton = (ImageButton) view.findViewById(R.id.ibtn_ProfileOption_back);
            backImageButton.setOnClickListener(this);
            // Every id here is routed to onClick; a row left out of this array gets no click
            // listener.
            int[] options = {R.id.tv_option_edit_profile, R.id.tv_option_story_settings, R.id.tv_option_notification_settings,
                    R.id.tv_option_blocked_users, R.id.tv_option_saved_posts, R.id.tv_option_liked_posts,
                    R.id.tv_option_about, R.id.tv_option_terms, R.id.tv_option_privacy, R.id.tv_option_logout};
            for (int id : options) {
                view.findViewById(id).setOnClickListener(this);
            }

            privateAccountSwitch = (Switch) view.findViewById(R.id.switch_option_private_account);
            // Checked only when preference "0" is exactly "1"; a missing preference reads as ""
            // and shows a public account. The state is set before the listener is attached so the
            // initial value sends nothing to the server.
            privateAccountSwitch.setChecked(PRIVATE_ACCOUNT.equals(MyConfiguration.getPreferences(getContext(), "0")));
            privateAccountSwitch.setOnCheckedChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            // Rows that open screens push them on the back stack; the three page rows start
            // AboutActivity instead, and logout talks to the server.
            switch (v.getId()) {
                case R.id.ibtn_ProfileOption_back:
                    getActivity().onBackPressed();
                    break;
                case R.id.tv_option_edit_profile:
                    Fragment editProfileFragment = ProfileEditProfileFragment.newInstance();
                    Bundle editBundle = new Bundle();
                    editBundle.putString(Constants.FLAG, "ProfileOption");
                    editProfileFragment.setArguments(editBundle);
                    replaceFragment(editProfileFragment);
                    break;
                case R.id.tv_option_story_settings:
                    replaceFragment(new StorySettings());
                    break;
                case R.id.tv_option_notification_settings:
                    replaceFragment(new NotificationSettings());
                    break;
                case R.id.tv_option_blocked_users:
                    Fragment blockListFragment = BlockListFragment.newInstance();
                    Bundle blockBundle = new Bundle();
                    // The block list gets its title plus the current user's id and name, read from
                    // the stored profile preferences.
                    blockBundle.putString(Constants.CONSTANT, getResources().getString(R.string.Blocked_Users));
                    blockBundle.putString("userID", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                    blockBundle.putString("UserName", MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                    blockListFragment.setArguments(blockBundle);
                    replaceFragment(blockListFragment);
                    break;
                case R.id.tv_option_saved_posts:
                    openPostList(Constants.SAVED_PHOTO);
                    break;
                case R.id.tv_option_liked_posts:
                    openPostList(Constants.LIKED_PHOTO);
                    break;
                case R.id.tv_option_about:
                    openAbout(Constants.TitleAbout, Constants.TitleAboutUsUrl);
                    break;
                case R.id.tv_option_terms:
                    openAbout(Constants.TitleTerms, Constants.TitleTermsUrl);
                    break;
                case R.id.tv_option_privacy:
                    openAbout(Constants.TitlePolicy, Constants.TitlePolicyUrl);
                    break;
                case R.id.tv_option_logout:
                    // Shown before the request so the user waits for the answer; onLogoutProcess
                    // or onLogoutProcessElse closes it.
                    progressDialog.show();
                    // logoutUser(/user_logout.php) takes token, user_id, login_id, login_active in this order
                    optionController.userLogoutProcess(MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            MyConfiguration.getPreferences(getContext(), "profile_login_id"),
                            MyConfiguration.getPreferences(getContext(), "profile_login_active"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Public / private account switch
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Disabled so a second change cannot be sent while one is pending; both controller
        // callbacks enable it again. Example: turning the switch on sends "1" with the stored user
        // id and token.
        privateAccountSwitch.setEnabled(false);
        optionController.switchAccountTypeProcess(MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                isChecked ? PRIVATE_ACCOUNT : PUBLIC_ACCOUNT,
                MyConfiguration.getPreferences(getContext(), "profile_token"));
    }

    // Saved or liked posts of mine (PostListFragment pages them only for "User")
    private void openPostList(String flag) {
        // Constants.SAVED_PHOTO or Constants.LIKED_PHOTO as the flag picks which list opens.
        Fragment postListFragment = PostListFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FLAG, flag);
        bundle.putString("Button", "imgb");
        bundle.putString("UserName", "User");
        bundle.putString("userID", "User");
        postListFragment.setArguments(bundle);
        replaceFragment(postListFragment);
    }

    /**
     * Extra keys match those AboutActivity reads: "About" for the title and Constants.AboutURL for
     * the address.
     */
    private void openAbout(String title, String url) {
        Intent intent = new Intent(getContext(), AboutActivity.class);
        intent.putExtra("About", title);
        intent.putExtra(Constants.AboutURL, url);
        startActivity(intent);
    }

    /**
     * Replaces whatever R.id.frame_layout holds and adds the change to the back stack, so Back
     * returns to this screen. getFragmentManager is null while the fragment is not attached, and
     * then nothing happens. commit runs the change later on the main thread, not at once.
     */
    public void replaceFragment(Fragment fragment) {
        try {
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

    /*************************************** OptionController callbacks ***************************************/

    public void onSwitchAccountProcess(String accountStatus) {
        // Storing the status in preference "0" makes the next onCreateView show the same state.
        MyConfiguration.setPreferences(getContext(), "0", accountStatus);
        privateAccountSwitch.setEnabled(true);
    }

    public void onSwitchAccountElse() {
        // put the switch back without asking the server again
        privateAccountSwitch.setOnCheckedChangeListener(null);
        // Undoes the user's toggle: if they turned it on and the server refused, it goes back off.
        privateAccountSwitch.setChecked(!privateAccountSwitch.isChecked());
        privateAccountSwitch.setOnCheckedChangeListener(this);
        privateAccountSwitch.setEnabled(true);
        Toasty.error(getContext(), getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT, true).show();
    }

    public void onLogoutProcess() {
        // The dialog is closed and Firebase signed out before the local data is wiped and the
        // login screen opens.
        progressDialog.dismiss();
        FirebaseAuth.getInstance().signOut();
        // wipes prefs, databases and files, then opens LoginMainActivity as a new task
        MyApplication.getInstance().clearApplicationData();
    }

    public void onLogoutProcessElse() {
        // Nothing is cleared, so the user stays signed in on this screen.
        progressDialog.dismiss();
        Toasty.error(getContext(), getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT, true).show();
    }
}
