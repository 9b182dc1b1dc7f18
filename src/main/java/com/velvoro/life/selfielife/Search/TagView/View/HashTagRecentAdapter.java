/*
 * Shows recent hashtags in a RecyclerView, one row per HashTagRecentDataHolder, with a "#" in
 * front of each tag name. Each row is inflated from container_hashtag and filled from the list
 * passed to the constructor, by its position. Tapping a row builds a HashtagPhotosFragment that
 * carries the tag's name and id, and hands it to UniversalSearchActivity.addFragment under this
 * class's simple name. The adapter keeps the caller's list rather than a copy, so the row count
 * follows that list's size.
 */
package com.velvoro.life.selfielife.Search.TagView.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.view.HashtagPhotosFragment;
import com.velvoro.life.selfielife.Search.TagView.model.HashTagRecentDataHolder;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;

import java.util.List;

public class HashTagRecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Since the caller's list is kept by reference, changes to it only show on screen after the
     * adapter is notified.
     */
    List<HashTagRecentDataHolder> data;
    private Context context;
    private LayoutInflater inflater;
    String RecentSearchDisable;

    private String str_friendUser_Id;
    private String str_friendName;

    SharedPreferences.Editor DeviceEditor;

    private static final String TAG = HashTagRecentAdapter.class.getSimpleName();

    public HashTagRecentAdapter(Context context, List<HashTagRecentDataHolder> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies layout params.
        View view = inflater.inflate(R.layout.container_hashtag, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyHolder myHolder = (MyHolder) holder;
        // The item is final so the click listener below captures it, and each rebind sets a new
        // listener for the new item.
        final HashTagRecentDataHolder current = data.get(position);

        myHolder.tv_suggestedFriend_UserName.setText("#" + current.getTagName());

        myHolder.Rl_taglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashtagPhotosFragment fragment = new HashtagPhotosFragment();
                Bundle args = new Bundle();
                // The fragment gets the tag's name and id under these two argument keys.
                args.putString("HASH_TAG_Name", current.getTagName());
                args.putString("HASH_TAG_ID", current.getHashtagid());
                fragment.setArguments(args);

                UniversalSearchActivity.addFragment(fragment, true, TAG);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_suggestedFriend_UserName;
        RelativeLayout Rl_taglist;

        public MyHolder(View itemView) {
            super(itemView);

            // These casts expect container_hashtag to hold these ids as these view types.
            tv_suggestedFriend_UserName = (TextView)itemView.findViewById(R.id.tv_suggestedFriend_UserName);
            Rl_taglist = (RelativeLayout)itemView.findViewById(R.id.Rl_taglist);
        }
    }
}
