/*
 * Hosts a search screen with three tabs (accounts, places, tags) in a ViewPager that share one
 * search box. onCreateView reads the optional arguments, builds the pager through setupViewPager,
 * fills the static listener handles and attaches the text and page-change listeners. Each edit
 * restarts a single Timer, so only the last edit within Constants.DELAY fires. That task hops to
 * the UI thread and sends the text to the listener of the tab shown at edit time: as a search for
 * two or more characters, otherwise as a clear carrying the length. Selecting a page fires the
 * account or place scroll listener and empties the box.
 */
package com.velvoro.life.selfielife.Search.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.AccountView.view.AccountlistFragment;
import com.velvoro.life.selfielife.Search.PlaceView.view.PlaceListFragment;
import com.velvoro.life.selfielife.Search.TagView.View.TaglistFragment;
import com.velvoro.life.selfielife.configuration.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UniversalSearchMainFragment extends Fragment {


    public static String TAG = UniversalSearchMainFragment.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and replaced on each onCreateView; the text
     * watcher reads its current item to choose the target tab.
     */
    public static ViewPager viewPager;
    ImageButton ibtnBack;
    /**
     * These static handles are null until onCreateView first runs; every debounced search and page
     * change goes through them.
     */
    public static ListnerAccountSearchEditText listnerAccountSearchEditText;
    public static AccountScrollListListner accountScrollListListner;
    public static PlaceScrollListListner placeScrollListListner;
    public static ListnerPlaceSearchEditText listnerPlaceSearchEditText;
    public static EditText SearchEdittext;
    public static ListnerTagSearchEditText listnerTagSearchEditText;
    /**
     * A value of "TAG_PEOPLE", compared ignoring case, opens the tags tab and hands HashtagName to
     * it.
     */
    String FlagTag;
    String HashtagName;

    /**
     * onSearchCallBack gets the full text once it has at least two characters;
     * onSearchClearCallBack gets the text length as a decimal string, e.g. "1" for one character
     * and "0" for an empty box.
     */
    public interface ListnerAccountSearchEditText {
        public void onSearchCallBack(String Search);

        public void onSearchClearCallBack(String SearchCount);
    }

    public interface ListnerTagSearchEditText {
        public void onSearchTagCallBack(String Search);

        public void onSearchTagClearCallBack(String SearchCount);
    }

    public interface ListnerPlaceSearchEditText {
        public void onSearchCallBack(String Search);

        public void onSearchClearCallBack(String SearchCount);
    }

    /**
     * Called when page 0 is selected.
     */
    public interface AccountScrollListListner {
        public void onAccountScrollListListner();
    }

    /**
     * Called when any page other than 0 is selected, which includes the tags page at index 2.
     */
    public interface PlaceScrollListListner {
        public void onPlaceScrollListListner();
    }

    /**
     * The system re-creates fragments through a public no-argument constructor.
     */
    public UniversalSearchMainFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_universal_search_main, container, false);
        Log.e(TAG, getString(R.string.onCreateIn));
        // Without arguments both values stay null, and the pager opens on the first tab with a tag
        // fragment that has no arguments.
        if (getArguments() != null) {
            FlagTag = getArguments().getString("FLAG_USER");
            HashtagName = getArguments().getString("USER_TAG_NAME");
        }
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        ibtnBack = (ImageButton) view.findViewById(R.id.ibtn_Share_back);
        SearchEdittext = (EditText) view.findViewById(R.id.SearchEdit);

        // This must come after the arguments are read, because setupViewPager uses FlagTag to
        // decide whether the tag fragment gets a bundle.
        setupViewPager(viewPager);

        // Each handle gets a newly created fragment of its own, separate from the instances added
        // to the pager in setupViewPager.
        listnerAccountSearchEditText = new AccountlistFragment();
        accountScrollListListner = new AccountlistFragment();

        listnerPlaceSearchEditText = new PlaceListFragment();
        listnerTagSearchEditText = new TaglistFragment();
        placeScrollListListner = new PlaceListFragment();
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.fixture_tabs);
        tabLayout.setupWithViewPager(viewPager);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The null check comes first because FlagTag is unset when no arguments were passed.
        if (FlagTag != null) {
            if (FlagTag.equalsIgnoreCase("TAG_PEOPLE")) {

                // Index 2 is the tags tab, the third one added in setupViewPager.
                viewPager.setCurrentItem(2);
            }
        }
        SearchEdittext.addTextChangedListener(mTextEditorWatcher);

        // The listener is attached only after setCurrentItem, so the initial jump to the tags tab
        // neither fires a scroll callback nor clears the box.
        viewPager.setOnPageChangeListener(myOnPageChangeListener);
        return view;
    }

    ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {

                // The clearing setText re-enters the text watcher, which schedules a clear
                // callback with "0" for the newly shown tab.
                if (position == 0) {
                    accountScrollListListner.onAccountScrollListListner();
                    SearchEdittext.setText("");
                } else {
                    placeScrollListListner.onPlaceScrollListListner();
                    SearchEdittext.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * The order of addFragment calls fixes the tab indices (0 accounts, 1 places, 2 tags), and the
     * page and text listeners depend on them.
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(new AccountlistFragment(), getResources().getString(R.string.accounts_tab));
        adapter.addFragment(new PlaceListFragment(), getResources().getString(R.string.places_tab));

        TaglistFragment taglistFragment = new TaglistFragment();
        if (FlagTag != null) {
            if (FlagTag.equalsIgnoreCase("TAG_PEOPLE")) {

                // The hashtag travels under "HASH_TAG" only for the TAG_PEOPLE flag.
                Bundle bundle = new Bundle();
                bundle.putString("HASH_TAG", HashtagName);
                taglistFragment.setArguments(bundle);
            }
        }
        adapter.addFragment(taglistFragment, getResources().getString(R.string.tags_tab));

        viewPager.setAdapter(adapter);
    }

    public final TextWatcher mTextEditorWatcher = new TextWatcher() {
        // One timer is shared by all tabs as a debounce: typing "a" then "b" quickly schedules a
        // task, cancels it, and schedules again, so after Constants.DELAY only "ab" is delivered.
        private Timer timer = new Timer();

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        // The target tab is chosen when the edit happens, not when the timer fires.
        public void onTextChanged(final CharSequence s, int start, int before, int count) {


            try {
                if (viewPager.getCurrentItem() == 0) {
                    // A cancelled Timer cannot schedule again, so a new one replaces it after the
                    // pending task is dropped.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {


                                    // The task runs on the Timer's background thread; getActivity
                                    // is null once the fragment is detached, and the result is
                                    // then dropped.
                                    FragmentActivity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    // Posting to the main thread makes the listener callbacks run
                                    // there instead of on the timer thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Worked cases: "ab" calls onSearchCallBack("ab"), "a"
                                            // calls the clear callback with "1", and an empty box
                                            // calls it with "0".
                                            if (String.valueOf(s).length() >= 2) {
                                                listnerAccountSearchEditText.onSearchCallBack(String.valueOf(s));
                                            } else {
                                                listnerAccountSearchEditText.onSearchClearCallBack(String.valueOf(String.valueOf(s).length()));

                                            }
                                        }
                                    });

                                }
                            },
                            Constants.DELAY
                    );
                } else if (viewPager.getCurrentItem() == 1) {
                    // Same debounce, routed to the place listener for page 1.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {


                                    FragmentActivity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (String.valueOf(s).length() >= 2) {
                                                listnerPlaceSearchEditText.onSearchCallBack(String.valueOf(s));
                                            } else {
                                                listnerPlaceSearchEditText.onSearchClearCallBack(String.valueOf(String.valueOf(s).length()));

                                            }
                                        }
                                    });

                                }
                            },
                            Constants.DELAY
                    );
                } else {
                    // Any page other than 0 or 1 goes to the tag listener, using its own callback
                    // names.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {


                                    FragmentActivity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (String.valueOf(s).length() >= 2) {
                                                listnerTagSearchEditText.onSearchTagCallBack(String.valueOf(s));
                                            } else {
                                                listnerTagSearchEditText.onSearchTagClearCallBack(String.valueOf(String.valueOf(s).length()));

                                            }
                                        }
                                    });

                                }
                            },
                            Constants.DELAY
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Fragments and titles sit in two parallel lists at matching indices; the pager size is the
     * fragment count.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists are appended together, which keeps a title at the same index as its fragment.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
