/*
 * Hosts the gallery screen. On a fresh start it passes the "CameraFragment" string extra from the
 * launching intent to a new GalleryMainFragment as an argument of the same name. It then places
 * that fragment in frame_layout and records it on the back stack. Back presses pop fragments until
 * only that first entry is left, and then the activity closes.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.velvoro.life.selfielife.R;

public class GalleryActivity extends AppCompatActivity {

    public static String TAG = GalleryActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_universal_search);
            Log.e(TAG, getString(R.string.onCreateIn));
            getSupportActionBar().hide();
            // Runs only on a fresh start; after recreation the fragment manager restores the
            // fragment itself, so adding it again would stack a second copy.
            if (savedInstanceState == null) {
                Intent i = getIntent();
                String s = i.getStringExtra("CameraFragment");
                GalleryMainFragment mainFragment = new GalleryMainFragment();
                Bundle bundle = new Bundle();
                bundle.putString("CameraFragment", s);
                mainFragment.setArguments(bundle);
                addFragment(mainFragment,true,TAG);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the same tag as both the back-stack entry name and the fragment tag. commit is
     * asynchronous, so the fragment is in place only after the transaction runs.
     */
    public void addFragment(final Fragment fragment,
                            final boolean addToBackStack, final String TAG) {
        try {
            final FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            if (addToBackStack) {
                ft.addToBackStack(TAG);
            }
            ft.replace(R.id.frame_layout, fragment, TAG);
            ft.commit();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            // The first fragment is itself on the back stack, so with one entry popping would
            // leave frame_layout empty; the activity finishes instead.
            if (count != 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
