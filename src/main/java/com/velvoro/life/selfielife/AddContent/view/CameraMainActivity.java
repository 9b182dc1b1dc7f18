/*
 * Hosts a tabbed ViewPager of capture and gallery fragments, with the set of tabs chosen from the
 * "HomeButton" intent extra: "CaptureButton" gives photo and video tabs, "GalleryButton" gives
 * only a gallery, and anything else gives camera, a second camera titled video, and gallery,
 * opening on the middle one. onCreate reads the extras first, because addTabs and setupTabIcons
 * both branch on them. It also replaces the static analytics objects and logs events through
 * Util.AgileLog on page changes and, after a delay, for entries from home. Volume keys on the
 * first page are routed to FragmentCamera, and permission results for request codes 1245 and 1246
 * update BottomNavigationActivity.isDeny.
 */
package com.velvoro.life.selfielife.AddContent.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ads.agile.AgileLog;
import com.ads.agile.AgileTransaction;
import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryMainFragment;
import com.velvoro.life.selfielife.AddContent.VideoRecord.view.FragmentVideo;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraMainActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    public static String TAG = "CameraMainActivity";
    /**
     * Read from the intent before addTabs and setupTabIcons, which both branch on it; null falls
     * through to the three-tab layout.
     */
    String HomeButton;
    /**
     * Static so other classes can reach them without a reference to this activity; each onCreate
     * replaces both with instances bound to the newest activity.
     */
    public static AgileTransaction agileTransaction;
    public static AgileLog agileLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_main);
        // All setup shares one try, so an exception anywhere skips the remaining steps (tabs,
        // listener, icons) and is only printed.
        try {
            getSupportActionBar().hide();
            Log.d(TAG, getString(R.string.onCreateIn));

            // The AgileLog is built over this transaction, so the two are created in this order.
            agileTransaction = new AgileTransaction(this.getApplicationContext(), CameraMainActivity.this, "event_transaction");
            agileLog = new AgileLog(this.getApplicationContext(), CameraMainActivity.this, agileTransaction);

            //Initializing viewPager
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            if (getIntent() != null) {

                final String HomeToCamera = getIntent().getStringExtra("hometocamera");
                HomeButton = getIntent().getStringExtra("HomeButton");

                // Logged 500 ms later through a Handler on the main thread; HomeToCamera is final
                // so the Runnable can read it.
                if (HomeToCamera != null && HomeToCamera.equalsIgnoreCase("hometocamera")) {

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String, String> keyValue = new HashMap<String, String>();
                            String userName = MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name");
                            keyValue.put(AgileConstants.PARAMS_USERNAME, userName);
                            keyValue.put(AgileConstants.PARAMS_HOME_TO_CAMERA, HomeToCamera);
                            Util.AgileLog(keyValue, AgileConstants.EVENT_HOME_TO_CAMERA);
                        }

                    }, 500);
                }
            }
            // Must run after HomeButton is read and before setupWithViewPager, so the TabLayout
            // picks up this adapter's page titles.
            addTabs(viewPager);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Positions follow the adapter order chosen in addTabs, so the same index is a
                    // different fragment in each layout; only 0 and 2 are logged, and the
                    // "GalleryButton" layout has no page 2.
                    if (position == 0) {
                        HashMap<String, String> keyValue = new HashMap<String, String>();
                        String userName = MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name");
                        keyValue.put(AgileConstants.PARAMS_USERNAME, userName);
                        keyValue.put(AgileConstants.PARAMS_GALLERY_FLAG, "PhotoCamera");
                        Util.AgileLog(keyValue, AgileConstants.EVENT_GALLERY_SELECTED);

                    }
                    if (position == 2) {
                        HashMap<String, String> keyValue = new HashMap<String, String>();
                        String userName = MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name");
                        keyValue.put(AgileConstants.PARAMS_USERNAME, userName);
                        keyValue.put(AgileConstants.PARAMS_RECORD_FLAG, "PhotoCamera");
                        Util.AgileLog(keyValue, AgileConstants.EVENT_VIDEO_RECORD);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            setupTabIcons();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onCancel(View view) {
        finish();
    }

    /**
     * Each branch asks only for tab indexes that exist in the matching addTabs layout, with two,
     * one or three tabs.
     */
    private void setupTabIcons() {
        try {
            if (HomeButton != null && HomeButton.equalsIgnoreCase("CaptureButton")) {
                tabLayout.getTabAt(0);
                tabLayout.getTabAt(1);
            } else if (HomeButton != null && HomeButton.equalsIgnoreCase("GalleryButton")) {
                tabLayout.getTabAt(0);
            } else {
                tabLayout.getTabAt(0);
                tabLayout.getTabAt(1);
                tabLayout.getTabAt(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Adding fragments to ViewPager
    private void addTabs(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            // Photo camera, tagged "PhotoCamera", followed by the video recorder.
            if (HomeButton != null && HomeButton.equalsIgnoreCase("CaptureButton")) {

                FragmentCamera mFragmentCamera = new FragmentCamera();
                Bundle bundle = new Bundle();
                bundle.putString("CameraFragment", "PhotoCamera");
                mFragmentCamera.setArguments(bundle);
                adapter.addFrag(mFragmentCamera, getResources().getString(R.string.camera));
                FragmentVideo videoCameraFragment = new FragmentVideo();
                adapter.addFrag(videoCameraFragment, getResources().getString(R.string.videos));
                viewPager.setAdapter(adapter);
            } else if (HomeButton != null && HomeButton.equalsIgnoreCase("GalleryButton")) {

                // A single gallery page.
                GalleryFragment mGalleryFragment = new GalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("CameraFragment", "PhotoCamera");
                mGalleryFragment.setArguments(bundle);
                adapter.addFrag(mGalleryFragment, getResources().getString(R.string.gallery));
                viewPager.setAdapter(adapter);
            } else {

                // This first camera differs from the one titled video only by the extra
                // "CAMERA_TAB" key in its bundle.
                FragmentCamera mFragmentCamera = new FragmentCamera();

                Bundle bundle1 = new Bundle();
                bundle1.putString("CameraFragment", "phtoto_camera_new");
                bundle1.putString("CAMERA_TAB", "Camera_tab");
                mFragmentCamera.setArguments(bundle1);
                adapter.addFrag(mFragmentCamera, getResources().getString(R.string.camera));

                /*Video Camera*/

                FragmentCamera mFragmentCamera_New = new FragmentCamera();
                // A second FragmentCamera instance with the same "CameraFragment" value but no
                // CAMERA_TAB key, titled as the video tab.
                Bundle bundle_New = new Bundle();
                bundle_New.putString("CameraFragment", "phtoto_camera_new");
                mFragmentCamera_New.setArguments(bundle_New);
                adapter.addFrag(mFragmentCamera_New, getResources().getString(R.string.video));

                GalleryMainFragment mGalleryFragment = new GalleryMainFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("CameraFragment", "PhotoCamera");
                mGalleryFragment.setArguments(bundle2);
                adapter.addFrag(mGalleryFragment, getResources().getString(R.string.gallery));
                viewPager.setAdapter(adapter);
                // Opens on index 1, the tab titled video.
                viewPager.setCurrentItem(1);
            }

            // A limit equal to the page count keeps every fragment alive off screen. For example,
            // with 3 pages and a limit of 3, swiping never destroys a camera fragment.
            viewPager.setOffscreenPageLimit(adapter.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps two parallel lists that addFrag appends to together, so a fragment and its title
     * always share an index. All pages are added before setAdapter in addTabs.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


    }

    /**
     * Returning true consumes the key so the system volume does not change; false passes it on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume down on page 0 fires a capture through the static FragmentCamera.KeyDownCapture,
        // but only while FragmentCamera.created is true.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {//Down
            if (viewPager.getCurrentItem() == 0) {
                if (FragmentCamera.created) {
                    FragmentCamera.KeyDownCapture("AddContent");
                } else {
                    Toast.makeText(this, "hello", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                return false;
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume up on page 0 is consumed without any action while the camera exists, which
            // only suppresses the volume change there.
            if (viewPager.getCurrentItem() == 0) {
                if (FragmentCamera.created) {

                } else {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1245:
                Map<String, Integer> perms1 = new HashMap<String, Integer>();
                // Permissions missing from the result count as granted

                perms1.put("android.permission.CAMERA", PackageManager.PERMISSION_GRANTED);
                perms1.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms1.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                // An empty result array, as when the request is interrupted, skips all handling.
                if (grantResults.length > 0) {
                    // Relies on permissions and grantResults being parallel arrays of equal
                    // length, as the platform delivers them.
                    for (int i = 0; i < permissions.length; i++)
                        perms1.put(permissions[i], grantResults[i]);
                    if (perms1.get("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                            && perms1.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && perms1.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        // isDeny is cleared on any denial and set only when no rationale is due
                        // for any of the permissions, which is the case after the user chose not
                        // to be asked again. Only then does Util.showDialogPermission run.
                        BottomNavigationActivity.isDeny = false;
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            Log.d(TAG, "dontask1=");
                            BottomNavigationActivity.isDeny = true;
                            Util.showDialogPermission(CameraMainActivity.this);
                        } else {
                            Log.d(TAG, "denied1=");
                        }
                    }
                }
                break;
            case 1246:
                // Same flow as 1245 with RECORD_AUDIO added, so all four must be granted to take
                // the granted branch.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Permissions missing from the result count as granted

                perms.put("android.permission.CAMERA", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.RECORD_AUDIO", PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                            && perms.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && perms.get("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "granted2=");
                    } else {
                        // As in 1245, isDeny ends up true and the dialog shows only if none of the
                        // four permissions still warrants a rationale.
                        BottomNavigationActivity.isDeny = false;
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")
                                ) {
                            BottomNavigationActivity.isDeny = true;
                            Util.showDialogPermission(CameraMainActivity.this);
                        } else {
                            Log.d(TAG, "denied2=");
                        }
                    }
                }
                break;
        }
    }
}
