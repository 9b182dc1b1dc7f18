/*
 * Shows the notification screen: a two-tab ViewPager whose first tab lists notifications and whose
 * second lists suggested profiles, plus a bottom bar that moves to other screens. onCreateView
 * inflates the layout, builds the pager through setupViewPager, links the tabs, then binds the
 * views and click handlers. The page-change listener swaps the screen title for a search bar when
 * the second tab is showing, and text typed there is debounced and handed to the static
 * placeScrollListListner. Navigation clicks go through switchFragment, which asks the hosting
 * activity to replace the current fragment.
 */
package com.velvoro.life.selfielife.notification.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.view.CameraMainActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.RankedPosts.view.SearchFragment;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.MainFragment;
import com.velvoro.life.selfielife.profile.discoverPeople.view.ProfileSuggestedFriend;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = NotificationFragment.class.getSimpleName();
    /**
     * Static, so one receiver is shared by every instance of this fragment; onCreateView assigns
     * it a new ProfileSuggestedFriend each time the view is built, and the search watcher calls
     * it.
     */
    public static PlaceScrollListListner placeScrollListListner;
    EditText DiscoverSearchEdit;
    LinearLayout Li_search;
    TextView Notification_Tag;
    /**
     * Toggles the header: position 0, the first page added in setupViewPager, shows
     * Notification_Tag and hides the search bar, and any other position does the reverse. It is
     * registered after setCurrentItem(0), so it does not run for the first page and the starting
     * visibility of both views comes from the layout.
     */
    ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            try {
                switch (position) {
                    case 0:
                        Notification_Tag.setVisibility(View.VISIBLE);
                        Li_search.setVisibility(View.GONE);
                        break;
                    default:
                        Notification_Tag.setVisibility(View.GONE);
                        Li_search.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    ImageView homeImageVIew, searchImageView,
            addImageView, notificationImageView,
            profileImageView;
    ImageButton notiBackButton;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.d(TAG, getResources().getString(R.string.onCreateView));
        // Stays null if inflation throws, in which case the catch below prints the error and null
        // is returned as the fragment's view.
        View v = null;
        try {
            v = inflater.inflate(R.layout.fragment_notification, container, false);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewPager viewPager = v.findViewById(R.id.viewpager);
            // The adapter is set before setupWithViewPager so the tabs are created from its
            // getPageTitle values.
            setupViewPager(viewPager);
            TabLayout tabLayout = v.findViewById(R.id.fixture_tabs);
            tabLayout.setupWithViewPager(viewPager);
            placeScrollListListner = new ProfileSuggestedFriend();

            homeImageVIew = v.findViewById(R.id.nav_frag_homeNotification);
            searchImageView = v.findViewById(R.id.nav_frag_searchNotification);
            addImageView = v.findViewById(R.id.nav_frag_addNotification);
            notificationImageView = v.findViewById(R.id.nav_frag_notificationNotification);
            profileImageView = v.findViewById(R.id.nav_frag_profileNotification);
            notiBackButton = v.findViewById(R.id.notification_back_button);
            // These views are bound after setupViewPager; the page-change listener only touches
            // them on later page changes, by which time they are assigned.
            Notification_Tag = v.findViewById(R.id.Notification_Tag);
            Li_search = v.findViewById(R.id.Li_search);
            DiscoverSearchEdit = v.findViewById(R.id.DiscoverSearchEdit);
            homeImageVIew.setOnClickListener(this);
            searchImageView.setOnClickListener(this);
            addImageView.setOnClickListener(this);
            notificationImageView.setOnClickListener(this);
            profileImageView.setOnClickListener(this);
            notiBackButton.setOnClickListener(this);


            // Debounces typing: each change cancels the pending timer and starts a new one, so
            // only the last edit within Constants.DELAY reaches the listener. Typing "a" then "ab"
            // in quick succession sends just "ab".
            DiscoverSearchEdit.addTextChangedListener(new TextWatcher() {
                                                          private Timer timer = new Timer();

                                                          @Override
                                                          public void onTextChanged(final CharSequence s, int start, int before, int count) {
                                                              // A cancelled Timer cannot schedule further tasks,
                                                              // so a new Timer replaces it after every cancel.
                                                              timer.cancel();
                                                              timer = new Timer();
                                                              timer.schedule(
                                                                      new TimerTask() {
                                                                          @Override
                                                                          public void run() {
                                                                              try {
                                                                                  // The task runs on the Timer's background thread, so
                                                                                  // the callback is posted to the UI thread. If the
                                                                                  // fragment has been detached by then, getActivity()
                                                                                  // returns null and the exception is caught and
                                                                                  // printed below.
                                                                                  getActivity().runOnUiThread(new Runnable() {
                                                                                      @Override
                                                                                      public void run() {
                                                                                          // Two or more characters start a search with the
                                                                                          // text; shorter input, including an empty field
                                                                                          // after clearing, calls the empty callback instead.
                                                                                          // For "a" the empty callback runs; for "ab" the
                                                                                          // search receives "ab".
                                                                                          if (String.valueOf(s).length() >= 2) {
                                                                                              Log.d(TAG, "SeaechString =" + String.valueOf(s));
                                                                                              placeScrollListListner.onPlaceScrollListListner(s.toString());
                                                                                          } else {
                                                                                              placeScrollListListner.onPlaceScrollListListnerEmpty();
                                                                                          }
                                                                                      }
                                                                                  });
                                                                              } catch (Exception e)

                                                                              {
                                                                                  e.printStackTrace();
                                                                              }
                                                                          }
                                                                      },
                                                                      Constants.DELAY
                                                              );
                                                          }

                                                          @Override
                                                          public void afterTextChanged(Editable s) {

                                                          }

                                                          @Override
                                                          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                          }

                                                      }

            );
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }
        return v;

    }

    /**
     * Page order fixes the positions used by the page-change listener: NotificationYouFragment is
     * page 0 and the suggested-friends fragment is page 1. The suggested fragment gets
     * Constants.CONSTANT set to notificationModule in its arguments.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            NotificationFragment.Adapter adapter = new NotificationFragment.Adapter(getChildFragmentManager());
            adapter.addFragment(new NotificationYouFragment(), getResources().getString(R.string.all_activity));
            Fragment fragment = ProfileSuggestedFriend.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.CONSTANT, "notificationModule");
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, getResources().getString(R.string.suggested_for_you));
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(myOnPageChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        try {
            // params is filled only in the add-button case; the fragment-switching cases log
            // through switchFragment instead.
            HashMap<String, String> params = new HashMap<>();
            // The notification icon has a listener but no case here, so clicking it leaves the
            // screen as it is.
            switch (v.getId()) {
                case R.id.nav_frag_homeNotification:
                    switchFragment(new MainFragment());
                    break;
                case R.id.nav_frag_searchNotification:
                    switchFragment(new SearchFragment());
                    break;
                case R.id.nav_frag_addNotification:
                    // The camera opens as a new activity rather than a replaced fragment, so the
                    // navigation event is logged here with the stored profile_user_name and the
                    // activity's class name.
                    params.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                    params.put("CLICK_EVENT", CameraMainActivity.class.getSimpleName());
                    Util.AgileLog(params, "event_navigation_home");
                    startActivity(new Intent(getContext(), CameraMainActivity.class));
                    break;
                case R.id.nav_frag_profileNotification:
                    switchFragment(new ProfileFragment());
                    break;
                case R.id.notification_back_button:
                    // Hands the back action to the hosting activity.
                    getActivity().onBackPressed();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the current screen through whichever activity hosts this fragment. A null context,
     * meaning the fragment is detached, returns at once; a BottomNavigationActivity host logs the
     * event with the target fragment's class name and then replaces; a UniversalSearchActivity
     * host replaces without logging; any other host leaves the screen unchanged.
     */
    public void switchFragment(Fragment fragment) {
        try {
            if (getContext() == null)
                return;
            if (getContext() instanceof BottomNavigationActivity) {
                BottomNavigationActivity bottomNavigationActivity = (BottomNavigationActivity) getContext();
                HashMap<String, String> params = new HashMap<>();
                params.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                params.put("CLICK_EVENT", fragment.getClass().getSimpleName());
                Util.AgileLog(params, "event_navigation_home");
                bottomNavigationActivity.replaceFragment(fragment);
            } else if (getContext() instanceof UniversalSearchActivity) {
                UniversalSearchActivity universalSearchActivity = (UniversalSearchActivity) getContext();
                universalSearchActivity.replaceFragment(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the debounced search text from the watcher in onCreateView:
     * onPlaceScrollListListner gets input of two or more characters, and
     * onPlaceScrollListListnerEmpty is called for anything shorter.
     */
    public interface PlaceScrollListListner {
        public void onPlaceScrollListListner(String s);

        public void onPlaceScrollListListnerEmpty();
    }

    /**
     * Keeps fragments and titles in two lists that addFragment keeps index-aligned, so getItem(1)
     * and getPageTitle(1) describe the same page. FragmentPagerAdapter calls getItem only when the
     * child fragment manager does not already hold that page.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position at or beyond getCount throws IndexOutOfBoundsException from the list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            try {
                mFragmentList.add(fragment);
                mFragmentTitleList.add(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
