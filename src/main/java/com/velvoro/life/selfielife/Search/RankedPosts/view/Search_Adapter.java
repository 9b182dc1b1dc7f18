/*
 * Drives a search results grid whose first row is a horizontal story strip and whose other rows
 * each show one SearchImageHolder post. getItemCount, getItemViewType and onCreateViewHolder
 * together reserve adapter position 0 for the header, so post rows read mList at position minus
 * one. Tapping a post's preview builds a SinglePostFullScreenFragment, hands it to the hosting
 * BottomNavigationActivity and logs a search-post event. The header holder owns its own
 * HomeHeaderAdapter and FeedController, requests the story feed with stored profile credentials
 * when it is created, and refills its list through getStoryList.
 */
package com.velvoro.life.selfielife.Search.RankedPosts.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.RankedPosts.model.SearchImageHolder;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.model.HomeHeaderDataHolder;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.HomeHeaderAdapter;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Search_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    SharedPreferences.Editor DeviceEditor;
    private HomeAdapterListener listener;
    private Context mContext;
    /**
     * Kept by reference rather than copied; every row after position 0 indexes straight into it,
     * so changes to the caller's list appear after a notify.
     */
    private List<SearchImageHolder> mList;

    private static final String TAG = Search_Adapter.class.getSimpleName();

    public Search_Adapter(Context mContext, List<SearchImageHolder> Mlist, HomeAdapterListener listener) {
        this.mContext = mContext;
        this.mList = Mlist;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two codes from getItemViewType are expected, 22 for post rows and 21 for the
        // header at position 0; any other code throws.
        if (viewType == 22) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_search, parent, false);
            return new Search_Adapter.VHItem(itemView);
        } else if (viewType == 21) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_home_header, parent, false);
            return new MyViewHeader(itemView);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof Search_Adapter.VHItem) {
                Search_Adapter.VHItem vhItem = (Search_Adapter.VHItem) holder;
                // Position 0 is the header, so adapter position 1 reads mList index 0; with three
                // posts there are four rows, and position 3 reads index 2.
                SearchImageHolder All_Post = mList.get(position - 1);

                DeviceEditor = mContext.getSharedPreferences("DevicePref", 0).edit();

                final String post_id = All_Post.getPostId();
                final String user_id = All_Post.getUserId();
                final String UserName = All_Post.getUserName();
                String ProfilePicture = All_Post.getProfilePicture();
                String Added_since = All_Post.getAddedSince();

                vhItem.friendname.setText(UserName);
                vhItem.datepost.setText(Util.calculateTime(Added_since) + " ago");

                // The avatar URL is built from the post owner's user name and profile picture file
                // name, and the blur drawable shows until the image loads.
                Glide.with(mContext)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.drawable.ic_blur_image))
                        .load("https://api.media-host.example/media/" + UserName + "/" + ProfilePicture)
                        .into(((VHItem) holder).iv_AllPost_profile);

                // Thumbnails drive both the video badge and the preview image; an empty list sets
                // neither, so a recycled row keeps whatever it showed before.
                List<String> list = All_Post.getPostMediaThumb();


                for (int j = 0; j < list.size(); j++) {
                    try {
                        String filePath = "" + list.get(j);
                        // The extension is the text after the last dot, compared
                        // case-insensitively; with no dot, lastIndexOf gives -1, so the whole path
                        // counts as the extension, e.g. "a/b.JPG" yields "JPG" and passes, while
                        // "thumb" does not.
                        String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
                        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("gif") ||
                                ext.equalsIgnoreCase("mp4")) {

                            // A path containing post_video shows the video badge, and any other
                            // accepted path hides it, so a recycled row does not keep a badge from
                            // an earlier post.
                            if (filePath.contains("post_video")) {
                                ((VHItem) holder).ivVideoTag.setVisibility(View.VISIBLE);
                            } else {
                                ((VHItem) holder).ivVideoTag.setVisibility(View.GONE);
                            }
                            Glide.with(mContext)
                                    .applyDefaultRequestOptions(new RequestOptions()
                                            .placeholder(R.drawable.ic_blur_image))
                                    .load("https://api.media-host.example/media/" + UserName + "/" + list.get(0))
                                    .into(((VHItem) holder).ivPreview);
                        }
                    } catch (Exception e) {
                    }
                }

                // The listener captures this row's ids and its adapter position; that position
                // counts the header, so the first post passes "1".
                vhItem.ivPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SavePostfragmentJump(user_id, post_id, String.valueOf(position));

                        // Analytics event carrying the viewer's stored user name and the tapped
                        // post's id.
                        HashMap<String, String> event = new HashMap<>();

                        event.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(mContext, "profile_user_name"));
                        event.put(AgileConstants.PARAMS_POSTID, post_id);

                        Util.AgileLog(event, AgileConstants.EVENT_SEARCH_POST);
                    }
                });

            } else if (holder instanceof Search_Adapter.MyViewHeader) {
                // Header rows need no binding here, because MyViewHeader loads its own content
                // when it is created.
                Search_Adapter.MyViewHeader vhHader = (Search_Adapter.MyViewHeader) holder;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty mList still shows the story strip.
        return mList.size() + 1;
    }

    /**
     * Packs the owner id, post id, position string and Constants.FLAG set to "1" into the
     * fragment's arguments, then swaps it into R.id.frame_layout through switchContent; any
     * exception is printed and nothing opens.
     */
    private void SavePostfragmentJump(String user_id, String post_id, String pos) {
        try {
            SinglePostFullScreenFragment postFragment = new SinglePostFullScreenFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profile_user_id", user_id);
            bundle.putString("postId", post_id);
            bundle.putString("position", pos);
            bundle.putString(Constants.FLAG, "1");

            postFragment.setArguments(bundle);
            switchContent(R.id.frame_layout, postFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchContent(int frame_layout, SinglePostFullScreenFragment fragment) {

        try {
            // Navigation only happens when the adapter's context is a BottomNavigationActivity; a
            // null or other context makes the tap do nothing except the analytics log.
            if (mContext == null)
                return;
            if (mContext instanceof BottomNavigationActivity) {
                BottomNavigationActivity bottomNavigationActivity = (BottomNavigationActivity) mContext;
                bottomNavigationActivity.switchContent(frame_layout, fragment);
            }
        } catch (Exception e) {
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the header type 21, and every other position falls through to the
        // post type 22.
        try {
            if (isPositionHeader(position))
                return 21;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 22;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    class VHHeader extends RecyclerView.ViewHolder {
        TextView tvName;

        public VHHeader(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }

    }


    /**
     * Looks up the post row's views once per holder, so binding does not repeat findViewById.
     */
    private class VHItem extends RecyclerView.ViewHolder {
        private ImageView ivPreviewImage;
        private ImageView ivVideoTag;
        private ImageView ivPreviewVideo;
        private ImageView ivPreview;
        private ImageView iv_AllPost_profile;

        TextView friendname;
        TextView datepost;

        public VHItem(View itemView) {
            super(itemView);
            ivPreview = (ImageView) itemView.findViewById(R.id.iv_Preview);
            ivPreviewVideo = (ImageView) itemView.findViewById(R.id.iv_Preview_video);
            ivPreviewImage = (ImageView) itemView.findViewById(R.id.iv_Preview_image);
            iv_AllPost_profile = (ImageView) itemView.findViewById(R.id.iv_AllPost_profile);
            this.ivVideoTag = (ImageView) itemView.findViewById(R.id.search_video_tag);
            friendname = (TextView) itemView.findViewById(R.id.friendname);
            datepost = (TextView) itemView.findViewById(R.id.datepost);
        }
    }

    /**
     * Implemented by whoever creates the adapter; the header forwards its camera action here.
     */
    public interface HomeAdapterListener {
        void onCameraSelected();
    }

    /**
     * Story strip header: builds a horizontal nested list, fetches the story feed once when the
     * holder is created, and reloads it when a story changes.
     */
    public class MyViewHeader extends RecyclerView.ViewHolder implements HomeHeaderAdapter.ContactsAdapterListener1 {
        FeedController controller;
        RecyclerView headerRecyclerView;
        RecyclerView.LayoutManager layoutManager;
        HomeHeaderAdapter mAdapter;
        public List<HomeHeaderDataHolder> myList = new ArrayList<>();

        public MyViewHeader(View view) {
            super(view);
            try {
                headerRecyclerView = (RecyclerView) view.findViewById(R.id.header_recyclerview);
                // Horizontal and not reversed, so stories scroll sideways in list order.
                layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                headerRecyclerView.setLayoutManager(layoutManager);
                mAdapter = new HomeHeaderAdapter(mContext, myList, this);
                // The controller is given this holder, and the feed request runs after the nested
                // adapter is attached to a still-empty myList.
                controller = new FeedController(this);
                headerRecyclerView.setAdapter(mAdapter);

                controller.getStoryList(
                        MyConfiguration.getPreferences(mContext, "profile_token"),
                        MyConfiguration.getPreferences(mContext, "profile_user_id"),
                        "story_feed");

                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces the strip's contents with list followed by otherList, e.g. two entries then
         * three gives five in that order, then redraws the nested adapter.
         */
        public void getStoryList(List<HomeHeaderDataHolder> list, List<HomeHeaderDataHolder> otherList) {
            try {
                myList.clear();
                myList.addAll(list);
                myList.addAll(otherList);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCameraSelected() {
            try {
                // Forwards to the listener passed to the adapter's constructor; if that listener
                // is null, the NullPointerException is caught and printed.
                listener.onCameraSelected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the strip and issues the same story_feed request as the constructor, using the
         * token and user id stored at the time of the call.
         */
        @Override
        public void storyChange() {
            try {
                /* reload the story list */
                myList.clear();

                controller.getStoryList(
                        MyConfiguration.getPreferences(mContext, "profile_token"),
                        MyConfiguration.getPreferences(mContext, "profile_user_id"),
                        "story_feed");

                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
