/*
 * Lists the paths of all images in the shared media store, newest first, shows them as grid
 * thumbnails and returns the tapped one to the caller. The paths are read once in onCreate, before
 * the adapter is set. The adapter and the click handler both index that same list by grid
 * position. The back button finishes without setting a result, so the caller gets RESULT_CANCELED
 * and no extra.
 */
package com.velvoro.life.selfielife.vender.ImageGalleryCallback;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;

import java.util.ArrayList;
import java.util.List;

// Grid of the device pictures (newest first); a tap answers the picture's path as "MESSAGE".
public class MainImageGalleryActivity extends AppCompatActivity {

    private static final String TAG = MainImageGalleryActivity.class.getSimpleName();
    /**
     * Filled only in onCreate, so grid position n is imagePaths index n.
     */
    private final List<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery_pick);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            getSupportActionBar().hide();
            findViewById(R.id.iv_image_gallery_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            GridView gridView = findViewById(R.id.gv_image_gallery);
            // The empty view shows while the grid has no adapter or no paths, which also covers a
            // query that threw.
            gridView.setEmptyView(findViewById(R.id.tv_image_gallery_empty));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // The caller reads the path back from the MESSAGE extra, and setResult has to
                    // come before finish for it to be delivered.
                    intent.putExtra("MESSAGE", imagePaths.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // Only the DATA column is requested, so column 0 of each row is the file path. Sorting
            // by DATE_ADDED descending puts the newest pictures first.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
            cursor.close();
            // Set after the list is full, so the grid's first layout already has every path.
            gridView.setAdapter(new ImageAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when none is recycled. The title is hidden once at inflation
            // and stays hidden on reuse, while the picture is loaded again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(MainImageGalleryActivity.this).inflate(R.layout.item_media_thumbnail, parent, false);
                convertView.findViewById(R.id.tv_media_title).setVisibility(View.GONE);
            }
            Glide.with(MainImageGalleryActivity.this).load(imagePaths.get(position)).into((ImageView) convertView.findViewById(R.id.iv_media_thumbnail));
            return convertView;
        }
    }
}
