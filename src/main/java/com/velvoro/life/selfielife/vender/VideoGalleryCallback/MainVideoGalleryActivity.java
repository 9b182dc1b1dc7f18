/*
 * Hosts a GalleryFragment and, when it reports a selected item's path through its Callback,
 * returns that path to the caller and closes.
 */
package com.velvoro.life.selfielife.vender.VideoGalleryCallback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.velvoro.life.selfielife.R;

public class MainVideoGalleryActivity extends AppCompatActivity implements GalleryFragment.Callback {

    private static final String TAG = MainVideoGalleryActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);

        getSupportActionBar().hide();
        setGalleryFragment();
    }

    public void setGalleryFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Passing this activity as the Callback routes selections to onSingleImageSelected;
        // replace drops any fragment already in the container.
        transaction.replace(R.id.main_container,new GalleryFragment(this));
        transaction.commit();
    }


    @Override
    public void onSingleImageSelected(String path) {

        Log.d(TAG, "Video Path = " + path);


        Intent i = new Intent();
        i.putExtra("MESSAGE",path);
        // Uses result code 2, not RESULT_OK, so a caller must match on 2 to read the path from the
        // MESSAGE extra.
        setResult(2,i);
        finish();
    }
}
