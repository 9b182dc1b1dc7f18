/*
 * Hosts a three-page ViewPager of chat list, home and story fragments, opening on home and
 * navigating through public static helpers. Scrolls and selections write the current index to a
 * COUNTER preference, and certain positions set isStoryCamera and notify placeScrollListListner.
 * onResume picks the page to show: the story page when StoryFragment.pagerChange is set or the
 * arguments carry STORY_CAMERA, otherwise home. A preference under the key "false" is set to
 * Constants.TRUE in onCreateView and onResume and to Constants.FALSE in onPause. mPager is static,
 * so the helpers act on the pager from the latest onCreateView and fail (caught and printed)
 * before one has run.
 */
package com.velvoro.life.selfielife.feed.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.chat.view.ChatRecentFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.story.view.StoryFragment;
import com.velvoro.life.selfielife.story.view.TitleStoryAdapter;

public class MainFragment extends Fragment {

    /**
     * Page count returned by SlidePagerAdapter.getCount; getItem handles indices 0 to 2.
     */
    static final int NUM_ITEMS = 3;
    static ViewPager mPager;
    SlidePagerAdapter mPagerAdapter;
    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Last index passed to onPageSelected; zero until the first selection.
     */
    public static int getPosition;
    /**
     * Set in onCreateView to a new StoryFragment, a different object from the story page that
     * SlidePagerAdapter builds.
     */
    public static PlaceScrollListListner placeScrollListListner;

    public static boolean isStoryCamera = false;
    /**
     * Value of the StoryModule argument; "STORY_CAMERA" (any case) sends onResume to the story
     * page.
     */
    String TextstoryData;

    public interface PlaceScrollListListner {
        void onPlaceScrollListListner();
    }

    public static MainFragment newInstance() {

        MainFragment mainfragment = new MainFragment();
        return mainfragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Log.d(TAG, getResources().getString(R.string.onCreateIn));
            super.onCreate(savedInstanceState);
            NetworkClient.getContext1(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        Log.d(TAG, getResources().getString(R.string.onCreateView));

        try {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            if (getArguments() != null) {
                TextstoryData = getArguments().getString("StoryModule");
            }
            MyConfiguration.setPreferences(getContext(), "false", Constants.TRUE);
            // Locks the host activity to portrait.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Assigned before InitView so the page-change listener has a target from its first
            // callback.
            placeScrollListListner = new StoryFragment();
            InitView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void InitView(View v) {
        try {
            mPager = (ViewPager) v.findViewById(R.id.pager);
            mPagerAdapter = new SlidePagerAdapter(getChildFragmentManager(), getContext());
            mPager.setAdapter(mPagerAdapter);
            // Starts on home at index 1, with the chat list to its left and the story page to its
            // right.
            mPager.setCurrentItem(1);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // i is the index of the leftmost visible page during a scroll. Moving from
                    // home to story reports 1 until the story page is fully in place, and only
                    // then 2.
                    if (i == 0) {
                        MyConfiguration.setPreferences(getContext(), "COUNTER", String.valueOf(i));
                    }
                    if (i == 1) {
                        MyConfiguration.setPreferences(getContext(), "COUNTER", String.valueOf(i));
                    }
                    if (i == 2) {

                        isStoryCamera = true;
                        MyConfiguration.setPreferences(getContext(), "COUNTER", String.valueOf(i));
                        // Runs on every scroll callback while index 2 is leftmost, so it can fire
                        // more than once for one settle.
                        placeScrollListListner.onPlaceScrollListListner();
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    getPosition = i;
                    if (i == 0) {
                        MyConfiguration.setPreferences(getContext(), "COUNTER", String.valueOf(i));
                    }
                    // Selecting home (index 1) sets isStoryCamera and notifies the listener;
                    // selecting index 2 only updates getPosition and writes no COUNTER here.
                    if (i == 1) {
                        isStoryCamera = true;
                        MyConfiguration.setPreferences(getContext(), "COUNTER", String.valueOf(i));
                        placeScrollListListner.onPlaceScrollListListner();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 moves to chat, 1 and 2 both move to home; any other value leaves the pager where it is.
     */
    public void setDefaultPager(int pageno) {
        try {
            if (pageno == 0) {
                mPager.setCurrentItem(0, true);

            } else if (pageno == 1) {
                Log.d(TAG, "pagerDAtaChanged  =" + pageno);

                mPager.setCurrentItem(1, true);
            } else if (pageno == 2) {
                Log.d(TAG, "pagerDAtaChanged  =" + pageno);
                mPager.setCurrentItem(1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pages are built once in the constructor, and getItem returns these same instances.
     * FragmentPagerAdapter asks for an item only when the child manager holds no fragment for that
     * position.
     */
    public static class SlidePagerAdapter extends FragmentPagerAdapter {
        Context context;
        private HomeFragment homeFragment;
        private ChatRecentFragment chatRecentFragment;
        private StoryFragment storyMainFragment;


        public SlidePagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
            chatRecentFragment = ChatRecentFragment.newInstance();
            homeFragment = new HomeFragment();

            storyMainFragment = new StoryFragment();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    return chatRecentFragment;
                case 1:
                    return homeFragment;
                case 2:
                    return storyMainFragment;
            }
            // Reached only for positions outside 0 to 2, which getCount never allows.
            return null;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }


    /**
     * on Cilcked chatBTn
     */
    public static void chatRecentClick() {
        try {
            // Steps one page left; from page 0 the target is -1, which ViewPager clamps to 0, so
            // nothing moves.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * on Cilcked Cameratn
     */
    public static void cameraClick() {
        try {
            // Jumps to the story page from any position, animating through the pages in between.
            mPager.setCurrentItem(2, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * on Cilcked homeBtn
     */
    public static void homeClick() {
        try {
            mPager.setCurrentItem(1, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPosition() {
        return getPosition;
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Records the page showing at pause time under COUNTER, alongside setting the "false"
            // key to Constants.FALSE.
            MyConfiguration.setPreferences(getContext(), "false", Constants.FALSE);
            MyConfiguration.setPreferences(getContext(), "COUNTER", String.valueOf(mPager.getCurrentItem()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            Log.d(TAG, "SoryFragment Onresume  =" + StoryFragment.pagerChange + "\t" + TextstoryData);
            // A pending pagerChange flag is checked first, so it takes precedence over the
            // STORY_CAMERA argument, and is cleared so the next resume does not repeat it.
            if (StoryFragment.pagerChange) {
                StoryFragment.pagerChange = false;
                TitleStoryAdapter.TitleDataHolderList.clear();
                mPager.setCurrentItem(2, true);
                MyConfiguration.setPreferences(getContext(), "false", Constants.TRUE);
            } else if (TextstoryData != null
                    && TextstoryData.equalsIgnoreCase("STORY_CAMERA")) {
                // pagerChange is set and then cleared within this branch, so it ends false;
                // TitleDataHolderList is emptied before the story page is shown.
                StoryFragment.pagerChange = true;
                TitleStoryAdapter.TitleDataHolderList.clear();
                mPager.setCurrentItem(2, true);
                MyConfiguration.setPreferences(getContext(), "false", Constants.TRUE);
                StoryFragment.pagerChange = false;
            } else {
                // Every other resume lands on home, whatever page was showing before the pause.
                mPager.setCurrentItem(1, true);
                MyConfiguration.setPreferences(getContext(), "false", Constants.TRUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
