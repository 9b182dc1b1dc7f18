/*
 * Shows a location search screen with a back button, a text field holding the searched location
 * and a two-tab pager of people and posts for that location. onCreateView first binds the views in
 * init, then reads the fragment arguments, then builds the pager. That order matters: the text
 * field must be bound before it is filled, and the search string must be read before it is copied
 * into each tab's arguments. The nested Adapter serves the tab fragments and their titles from two
 * parallel lists.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPeople.view.PeopleLocationFragment;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.NearbyLocationPhotos.view.PhotosLocationFragment;
import com.velvoro.life.selfielife.configuration.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class NearbyPostLocationFragment extends Fragment {

    public static String TAG = NearbyPostLocationFragment.class.getSimpleName();
    ImageButton ibtnBack;
    TextView SearchEdit;

    /**
     * Both are read from the fragment arguments in onCreateView. locationString is then passed on
     * to the tab fragments.
     */
    String pageLocation,locationString;

    public NearbyPostLocationFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, so a fragment made this way shows an empty search field and gives its
     * tabs a null location unless the caller adds arguments itself.
     */
    public static NearbyPostLocationFragment newInstance() {
        return new NearbyPostLocationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_postlocation_main, container, false);
        try {
            // Runs first so SearchEdit is bound before the argument text is written into it.
            init(view);

            // With no arguments the field is left as inflated, and locationString stays null for
            // the tabs built below.
            if (getArguments() != null) {
                 locationString = getArguments().getString("LocationSearch");
                 pageLocation = getArguments().getString("PageLocation");
                SearchEdit.setText(locationString);

            }

            ViewPager viewPager = view.findViewById(R.id.viewpager);
            // Called after the arguments are read, because the tab bundles copy locationString at
            // this point.
            setupViewPager(viewPager);

            TabLayout tabLayout = view.findViewById(R.id.fixture_tabs);
            // Linked after the adapter is set, so the tabs are created from the adapter's page
            // count and titles.
            tabLayout.setupWithViewPager(viewPager);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void init(View view) {
        try {
            ibtnBack = view.findViewById(R.id.ibtn_Share_back);
            SearchEdit = (TextView) view.findViewById(R.id.SearchEdit);

            ibtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            // The child fragment manager ties the tab pages to this fragment rather than to the
            // host activity.
            Adapter adapter = new Adapter(getChildFragmentManager());

            PeopleLocationFragment peopleLocationFragment = new PeopleLocationFragment();
            // The tab always gets the fixed marker "NearLocation", not the pageLocation this
            // fragment received.
            Bundle bundle = new Bundle();
            bundle.putString("LocationSearch", locationString);
            bundle.putString("PageLocation", "NearLocation");
            peopleLocationFragment.setArguments(bundle);

            PhotosLocationFragment photosLocationFragment = new PhotosLocationFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("LocationSearch", locationString);
            bundle2.putString("PageLocation", "NearLocation");
            photosLocationFragment.setArguments(bundle);

            // Insertion order sets the tab order: people at position 0 and posts at position 1.
            adapter.addFragment(peopleLocationFragment, Constants.PEOPLE_TAB);
            adapter.addFragment(photosLocationFragment, Constants.POST_TAB);

            viewPager.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Keeps a fragment list and a title list in step, so index i in both describes the same page.
     * All pages are added before the adapter is attached to the pager.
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
