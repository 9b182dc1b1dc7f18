/*
 * Decides the first screen after launch. If a stored profile user id is present, it opens
 * BottomNavigationActivity in a fresh task; otherwise it shows FragmentUsername or FragmentLogin
 * in the frame layout, depending on a stored marker. onCreate builds the public static
 * AgileTransaction and AgileLog pair, and the lifecycle and back-press callbacks then call into
 * that AgileLog. It also pins the font scale to 1 on create and resume, warns when offline, and
 * reacts to permission results for request codes 41, 2 and 22.
 */
package com.velvoro.life.selfielife.login.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.ads.agile.AgileLog;
import com.ads.agile.AgileTransaction;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginMainActivity extends AppCompatActivity {

    private static final String TAG = LoginMainActivity.class.getSimpleName();
    /**
     * Time in milliseconds of the last back press while FragmentUsername is shown. It starts at 0,
     * so the first press never counts as a repeat.
     */
    private static long back_pressed;
    /**
     * Assigned in onCreate. onSaveInstanceState and onBackPressed dereference it, so they rely on
     * onCreate having reached that assignment.
     */
    public static AgileLog agileLog;
    public static AgileTransaction agileTransaction;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the font scale already forced
        // to 1.
        adjustFontScale(getResources().getConfiguration());
        setContentView(R.layout.activity_registration);

        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        // Being offline only shows a dialog; creation carries on and picks a screen anyway.
        if (!Util.isInternetAvailable(getApplicationContext())) {
            Util.DialogNoInternet(LoginMainActivity.this);
        }

        try {

            Log.d(TAG, getString(R.string.onCreateIn));
            getSupportActionBar().hide();
            // Created before the AgileLog because the log's constructor takes this transaction.
            agileTransaction = new AgileTransaction(getApplicationContext(), this, "event_transaction");
            agileLog = new AgileLog(getApplicationContext(), this, agileTransaction);


            // An empty id is treated as not signed in. Any non-empty value skips the fragments and
            // goes straight to the feed activity.
            String ProfileID = MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id");
            if (ProfileID.isEmpty()) {
                String strFragmentUserName = MyConfiguration.getPreferences(getApplicationContext(), "profile_username_enter");
                // The marker is compared case-insensitively; any other value, including empty,
                // falls through to FragmentLogin.
                if (strFragmentUserName.equalsIgnoreCase("FragmentUsernameEnter")) {

                    FragmentManager mFragmentManager = getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    Fragment mFragment = new FragmentUsername();
                    mFragmentTransaction.replace(R.id.frameLayout, mFragment, mFragment.getTag());
                    mFragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    // The first fragment goes onto the back stack, so popping it can leave the
                    // frame empty. The final branch of onBackPressed checks for that case.
                    mFragmentTransaction.addToBackStack(mFragment.getTag());
                    mFragmentTransaction.commit();
                } else {

                    FragmentManager mFragmentManager = getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    Fragment mFragment = new FragmentLogin();
                    mFragmentTransaction.replace(R.id.frameLayout, mFragment, mFragment.getTag());
                    mFragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                    mFragmentTransaction.addToBackStack(mFragment.getTag());
                    mFragmentTransaction.commit();
                }
            } else {

                Intent intent = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the feed in a new task and removes this
                // activity from the back history. NO_ANIMATION suppresses the transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }

        } catch (Exception e) {
            // Reached by any exception in the try block, for example getSupportActionBar()
            // returning null. In that case the login fragment is shown as the fallback.
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            Fragment mFragment = new FragmentLogin();
            mFragmentTransaction.replace(R.id.frameLayout, mFragment, mFragment.getTag());
            mFragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            mFragmentTransaction.addToBackStack(mFragment.getTag());
            mFragmentTransaction.commit();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 41 the loop stops at the first denied permission. It shows a message and opens
        // this app's system settings page (a "package" URI built from the package name); granted
        // entries do nothing.
        if (requestCode == 41) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toasty.success(getApplicationContext(), getResources().getText(R.string.allow_requested_permission_to_perform_action) + "", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    break;
                }
            }
        }

        if (requestCode == 2) {
            // Every permission starts as granted, so one missing from the result arrays counts as
            // granted. The loop then overwrites entries with the real results.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            // An empty result array, as delivered when the request is cancelled, skips all checks.
            if (grantResults.length > 0) {
                Log.d(TAG, "Permission Denied 1234: ");
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // A denial with a rationale still available only logs. When none of the three
                    // has a rationale, the user has chosen not to be asked again, so the settings
                    // dialog is shown. Example: CAMERA denied and its rationale false, storage
                    // granted with rationale false, gives the dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Log.d(TAG, "Permission Denied : ");
                    } else {
                        Log.d(TAG, "Permission Denied Dont Ask : ");
                        Util.showDialogPermission(LoginMainActivity.this);
                    }
                }
            }
        }
        // Same scheme as code 2, but limited to the two storage permissions and without logging.
        if (requestCode == 22) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    } else {
                        Util.showDialogPermission(LoginMainActivity.this);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the connectivity check each time the activity becomes visible; on first launch
        // it runs here as well as in onCreate.
        if (!Util.isInternetAvailable(getApplicationContext())) {
            Util.DialogNoInternet(LoginMainActivity.this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reports the screen as off to AgileLog before the state is saved.
        agileLog.agileAppScreenOff();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frameLayout);

        // On the login fragment a single back press completes the session and closes the activity.
        if (frag instanceof FragmentLogin) {
            agileLog.sessionComplete();
            finish();
        } else if (frag instanceof FragmentUsername) {
            // Two presses within 2000 ms open the confirmation dialog. Example: a press at 10,000
            // stores 10,000; a press at 11,500 passes because 12,000 > 11,500; a press at 12,500
            // instead shows the toast again and resets the timestamp.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Selfielife")
                        .setMessage("Are you sure you want to close this app?")
                        .setPositiveButton(Constants.YES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                // The session is completed only if the frame holds no fragment at
                                // this moment.
                                if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
                                    agileLog.sessionComplete();
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton(Constants.NO, null)
                        .show();

            } else {
                Toast.makeText(getBaseContext(), "Press once again to exit", Toast.LENGTH_SHORT).show();
                back_pressed = System.currentTimeMillis();
            }

        } else {
            // Other fragments use the normal back behaviour, which pops the back stack. If that
            // empties the frame, the session is completed and the activity finishes instead of
            // showing a blank screen.
            super.onBackPressed();
            if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
                agileLog.sessionComplete();
                finish();
            }
        }
    }

    public void adjustFontScale(Configuration configuration) {
        // Any scale other than exactly 1, such as 1.3 or 0.85, is reset to 1; a scale of 1 leaves
        // the resources untouched.
        if (configuration.fontScale > 1 || configuration.fontScale < 1) {
            Log.w(TAG, "fontScale=" + configuration.fontScale);
            Log.w(TAG, "font big or small. scaling to normal...");
            configuration.fontScale = 1;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Refreshes the metrics from the default display before deriving scaledDensity from
            // them.
            wm.getDefaultDisplay().getMetrics(metrics);
            // With fontScale 1, scaledDensity equals density, so sp units render the same size as
            // dp. For example, density 2.0 gives scaledDensity 2.0.
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Configuration configuration = getResources().getConfiguration();
        // Reapplied on every resume so a font size changed in system settings while this screen
        // was paused is forced back to 1.
        adjustFontScale(configuration);
    }
}
