/*
 * Shows the videos returned by MediaQuery in a grid, each with a thumbnail and title, and passes
 * the tapped video's path to a Callback. The callback comes from the constructor or, when none was
 * given, from the host activity in onAttach, so it is in place before the view and its click
 * handler exist. The list is loaded once in onCreateView and shared by position between the
 * adapter and the click handler.
 */
package com.velvoro.life.selfielife.vender.VideoGalleryCallback;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;

import java.util.List;

// Grid of the device videos (MediaQuery); a tap hands the video's path to the Callback.
public class GalleryFragment extends Fragment {

    private static final String TAG = GalleryFragment.class.getSimpleName();
    private Callback callback;
    private List<VideoItem> videoItems;

    public interface Callback {
        void onSingleImageSelected(String path);
    }

    // the FragmentManager makes the screen again this way when its activity is recreated
    public GalleryFragment() {
    }

    /**
     * Lets the creator send replies somewhere other than the host activity. If the fragment is
     * made again through the empty constructor, the activity becomes the callback instead.
     */
    public GalleryFragment(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills the gap, so a callback from the constructor takes precedence. The host must
        // then implement Callback, or the cast throws ClassCastException.
        if (callback == null) {
            callback = (Callback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_gallery_grid, container, false);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            GridView gridView = view.findViewById(R.id.gv_video_gallery);
            gridView.setEmptyView(view.findViewById(R.id.tv_video_gallery_empty));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Hands on the path from the tapped item's getDATA.
                    callback.onSingleImageSelected(videoItems.get(position).getDATA());
                }
            });
            // Loaded before the adapter is set. If loading throws, the list stays null, no adapter
            // is set and the empty view shows.
            videoItems = new MediaQuery(getContext()).getAllVideo();
            gridView.setAdapter(new VideoAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videoItems.size();
        }

        @Override
        public Object getItem(int position) {
            return videoItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A view is inflated only when none is recycled. The title stays visible and is
                // set on every call, since a reused view would otherwise still show the previous
                // item's text.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_media_thumbnail, parent, false);
            }
            VideoItem item = videoItems.get(position);
            // Glide is given the video's file path and draws the thumbnail from it.
            Glide.with(getContext()).load(item.getDATA()).into((ImageView) convertView.findViewById(R.id.iv_media_thumbnail));
            ((TextView) convertView.findViewById(R.id.tv_media_title)).setText(item.getTITLE());
            return convertView;
        }
    }
}
