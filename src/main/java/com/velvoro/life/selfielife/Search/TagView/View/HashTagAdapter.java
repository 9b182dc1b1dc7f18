/*
 * Lists recent hashtags as tappable rows, each showing the tag name with a leading #. Tapping a
 * row opens a HashtagPhotosFragment for that tag through UniversalSearchActivity, and tapping its
 * close button asks that row's own HashTagController to delete the tag from recent searches.
 * MyHolder.onDeletePost removes the row from the shared list and notifies TaglistFragment's static
 * adapter; once the list is empty, it swaps the search label for an empty-list message.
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
import com.velvoro.life.selfielife.Search.TagView.controller.HashTagController;
import com.velvoro.life.selfielife.Search.TagView.model.TagDataHolder;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.configuration.MyConfiguration;

import java.util.List;

public class HashTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so removals in onDeletePost also change the caller's list.
     */
    List<TagDataHolder> data;
    private Context context;
    private LayoutInflater inflater;
    String RecentSearchDisable;

    private String str_friendUser_Id;
    private String str_friendName;

    SharedPreferences.Editor DeviceEditor;

    private static final String TAG = HashTagAdapter.class.getSimpleName();

    public HashTagAdapter(Context context, List<TagDataHolder> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored.
        View view = inflater.inflate(R.layout.container_hashtag, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyHolder myHolder = (MyHolder) holder;
        final TagDataHolder current = data.get(position);

        myHolder.tv_suggestedFriend_UserName.setText("#" + current.getTagName());

        myHolder.Rl_taglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashtagPhotosFragment fragment = new HashtagPhotosFragment();
                Bundle args = new Bundle();
                // Both the tag name and its id go to the fragment under these argument keys.
                args.putString("HASH_TAG_Name", current.getTagName());
                args.putString("HASH_TAG_ID", current.getHashtagid());
                fragment.setArguments(args);

                UniversalSearchActivity.addFragment(fragment, true, TAG);
            }
        });

        //cancel hashtag icon click
        myHolder.recentlistClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored profile token and user id with this row's hashtag id; nothing
                // is removed from the list at this point.
                myHolder.hashTagController.deleteRecentHashtag(MyConfiguration.getPreferences(context, "profile_token"),
                        MyConfiguration.getPreferences(context, "profile_user_id")
                        , current.getHashtagid());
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
        RelativeLayout recentlistClose;

        HashTagController hashTagController;

        public MyHolder(View itemView) {
            super(itemView);

            tv_suggestedFriend_UserName = (TextView)itemView.findViewById(R.id.tv_suggestedFriend_UserName);
            Rl_taglist = (RelativeLayout)itemView.findViewById(R.id.Rl_taglist);
            // Each holder creates its own controller and passes itself, which gives the controller
            // access to this row's onDeletePost.
            hashTagController = new HashTagController(this, context);

            recentlistClose = (RelativeLayout) itemView.findViewById(R.id.recentlistClose);
            // Forced visible whatever the layout's default is.
            recentlistClose.setVisibility(View.VISIBLE);
        }

        /**
         * Removes the item at this holder's current adapter position and tells
         * TaglistFragment.accountSearchFriendAdapter1 about the removal; any exception is printed.
         */
        public void onDeletePost() {
            try {
                data.remove(getAdapterPosition());
                TaglistFragment.accountSearchFriendAdapter1.notifyItemRemoved(getAdapterPosition());

                // When the last tag is gone, the search label is hidden and the error text shows
                // "List is empty".
                if(data.isEmpty()) {
                    TaglistFragment.txt_search.setVisibility(View.GONE);
                    TaglistFragment.LL_suggested_file_error.setVisibility(View.VISIBLE);
                    TaglistFragment.LL_suggested_file_error.setText("List is empty");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
