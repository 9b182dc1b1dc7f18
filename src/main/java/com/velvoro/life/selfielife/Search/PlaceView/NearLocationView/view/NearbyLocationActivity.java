/*
 * Picks the first screen of the nearby-places flow from two intent extras and shows it in one
 * frame. If "PageLocation" is "NearLocation", it opens the post list for the place in
 * "LocationSearch"; otherwise it opens the nearby-location list. Every screen enters through
 * addFragment, which puts it on the back stack. onBackPressed pops that stack until one entry is
 * left, then closes the activity.
 */
package com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.view.NearbyPostLocationFragment;

/**
 * Host for the nearby fragments; NearbyLocationAdapter reaches addFragment by casting its Context
 * to this class.
 */
public class NearbyLocationActivity extends AppCompatActivity {
    public static String TAG = "NearbyLocationActivity";
    String nearLocation,locationSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_location);
        try{
            getSupportActionBar().hide();
            Log.e(TAG,getString(R.string.onCreateIn));
            // On recreation the fragment manager restores the fragments it already holds, so
            // adding one again here would stack a duplicate.
            if (savedInstanceState == null && getIntent() != null){
                nearLocation = getIntent().getStringExtra("PageLocation");
                locationSearch = getIntent().getStringExtra("LocationSearch");
                // The match ignores case, so "nearlocation" also picks the post list; a missing
                // extra gives null and falls to the else branch.
                if (nearLocation!=null && nearLocation.equalsIgnoreCase("NearLocation")){

                    NearbyPostLocationFragment nearbypostlocationFragment=new NearbyPostLocationFragment();

                    Bundle bundle=new Bundle();
                    // The keys match the ones NearbyLocationAdapter uses, so the post fragment
                    // reads the same arguments however it is opened.
                    bundle.putString("LocationSearch",locationSearch);
                    bundle.putString("PageLocation","NearLocation");
                    nearbypostlocationFragment.setArguments(bundle);
                    addFragment(nearbypostlocationFragment,true,TAG);

               }else {
                    addFragment(new NearbylocationFragment(), true, TAG);

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*
     *  Replaces the content frame with the given fragment
     * */

    public void addFragment(Fragment fragment, boolean addFragment, String tag) {
        // Replaces whatever is in R.id.frame_layout; when addFragment is true, back undoes the
        // replace.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (addFragment) {
                // The back-stack entry must be recorded before commit, because commit closes the
                // transaction.
                transaction.addToBackStack(tag);
            }
            transaction.replace(R.id.frame_layout, fragment, tag);
            transaction.commit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The first fragment is itself on the back stack, so a count of 1 means popping would
            // leave an empty frame; finishing here avoids that.
            if (getSupportFragmentManager().getBackStackEntryCount()!=1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
