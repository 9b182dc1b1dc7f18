/*
 * Hosts the search screens in frame_layout. On first creation it puts UniversalSearchMainFragment
 * there, and later screens replace it. The fragment manager and application context are kept in
 * static fields so the static addFragment can be called without an activity reference, which
 * requires onCreate to have run first. Back presses pop the back stack until one entry remains,
 * then close the activity.
 */
package com.velvoro.life.selfielife.Search.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.velvoro.life.selfielife.R;

public class UniversalSearchActivity extends AppCompatActivity {


    static Context mContext;
    public static String TAG = "UniversalSearchActivity";
    static FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_universal_search);
            Log.e(TAG, getString(R.string.onCreateIn));

            getSupportActionBar().hide();
            mContext = this.getApplicationContext();
            manager = getSupportFragmentManager();
            // On recreation the fragment manager restores the existing fragment, so a second
            // search fragment is not added.
            if (savedInstanceState == null) {
                addFragment(new UniversalSearchMainFragment(), true, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public static void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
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

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment's current tag is used as both its tag and its back-stack name.
        transaction.replace(R.id.frame_layout, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();
    }




    @Override
    public void onBackPressed() {
        try {
            // One entry means only the first search screen remains, so Back closes the activity
            // instead of popping to an empty frame.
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
