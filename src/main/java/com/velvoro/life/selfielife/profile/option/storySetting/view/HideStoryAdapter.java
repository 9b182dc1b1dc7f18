/*
 * Binds a list of friend records to checkbox rows showing name, username and profile picture,
 * filters those rows by username, and reports each check or uncheck to a listener, which is the
 * hide-story activity. The rows come from the static contactListFiltered, which starts as the very
 * list the activity keeps appending pages to, so new pages show up until a filter result replaces
 * it. The activity reads contactListFiltered's size right after asking for a filter, so the field
 * is shared state between the two classes. Each toggle also writes "1" or null into the item's
 * hide status, which later binds read back.
 */
package com.velvoro.life.selfielife.profile.option.storySetting.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.option.storySetting.model.HideStoryDataHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * this class is used to create adapter for
 * List of friends in which friend you don't want to see on your story
 */
public class HideStoryAdapter extends RecyclerView.Adapter<HideStoryAdapter.MyViewHolder> implements Filterable {
    private static final String TAG = "HideStoryAdapter";
    /**
     * Static, so every adapter instance and the activity see the same reference; it is set by the
     * constructor, replaced in publishResults, and read by getItemCount and onBindViewHolder.
     */
    public static List<HideStoryDataHolder> contactListFiltered;
    private Context context;
    /**
     * The unfiltered source list; every filter pass scans it, and an empty query restores it.
     */
    private List<HideStoryDataHolder> friendList;
    private HideStoryAdapter.ContactsAdapterListener1 listener;

    public HideStoryAdapter(Context context, List<HideStoryDataHolder> feedItemList, HideStoryAdapter.ContactsAdapterListener1 listener) {
        this.context = context;
        this.friendList = feedItemList;
        // Same list object as friendList, so items the activity adds to its list are counted
        // without calling the filter.
        contactListFiltered = feedItemList;
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering on a worker thread and
        // publishResults later on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Starts from the current rows, so if an exception is thrown (for example a null
                // username) the displayed list stays unchanged.
                List<HideStoryDataHolder> resultList = contactListFiltered;
                try {
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        resultList = friendList;
                    } else {
                        List<HideStoryDataHolder> filteredList = new ArrayList<>();
                        for (HideStoryDataHolder hideStoryDataHolder : friendList) {
                            // Case-insensitive substring match on the username: the query "Ann"
                            // matches "joanna" because "ann" occurs in it; the second test is the
                            // same match without lowercasing.
                            if (hideStoryDataHolder.getUserName().toLowerCase().contains(charString.toLowerCase()) || hideStoryDataHolder.getUserName().contains(charSequence)) {
                                filteredList.add(hideStoryDataHolder);
                            }
                        }
                        resultList = filteredList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // The cast expects an ArrayList; the empty-query branch returns friendList
                    // itself, which the activity creates as an ArrayList.
                    contactListFiltered = (ArrayList<HideStoryDataHolder>) filterResults.values;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_hide_story, parent, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Counts only the rows that pass the current filter.
        return contactListFiltered.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            final HideStoryDataHolder friendContacts = contactListFiltered.get(position);
            // Built from the username and the image name; it is only loaded when the image name is
            // non-empty.
            final String imgPath = "https://api.storyapp.example/media/" + friendContacts.getUserName() + "/" + friendContacts.getImgURL();

            // Read once at bind time to set the checkbox state further down, before any click can
            // change the item.
            final String FriendFromhideData = friendContacts.getFromHideStatus();


            holder.hideStoryCheckBox.setTag(contactListFiltered.get(position));
            holder.hideStoryCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time onClick runs the checkbox has already toggled, so isChecked is
                    // the new state. Checking marks the item "1" and unchecking sets it to null.
                    // Each tap sends one callback, and the activity appends one entry per
                    // callback: checking then unchecking the same friend sends the id twice, with
                    // values "1,0".
                    if (holder.hideStoryCheckBox.isChecked()) {
                        //if check box is true then the data will be store in String builder
                        friendContacts.setFromHideStatus("1");
                        holder.hideStoryCheckBox.setChecked(true);

                        // Uses the position captured when this row was bound.
                        listener.onContactSelected(contactListFiltered.get(position));

                    } else if (!holder.hideStoryCheckBox.isChecked()) {

                        //if check box is false then the data will be store in String builder
                        friendContacts.setFromHideStatus(null);
                        holder.hideStoryCheckBox.setChecked(false);

                        listener.onContactDeSelected(contactListFiltered.get(position));
                    }
                }
            });
            holder.itemView.setTag(contactListFiltered.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap on the row itself flips the checkbox in code, which does not fire the
                    // checkbox's click listener, so the status and the callback are handled here.
                    if (holder.hideStoryCheckBox.isChecked()) {
                        //if check box is true then the data will be store in String builder
                        holder.hideStoryCheckBox.setChecked(false);
                        friendContacts.setFromHideStatus(null);


                        listener.onContactDeSelected(contactListFiltered.get(position));

                    } else {
                        holder.hideStoryCheckBox.setChecked(true);
                        friendContacts.setFromHideStatus("1");

                        //if check box is false then the data will be store in String builder

                        listener.onContactSelected(contactListFiltered.get(position));
                    }
                }
            });

                // The hide status is shown only when the logged-in id is on one side of the pair;
                // if it matches neither side, the checkbox keeps whatever checked state the reused
                // view had.
                if (friendContacts.getToUserId().equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    if (FriendFromhideData != null && FriendFromhideData.equalsIgnoreCase("1")) {
                        holder.hideStoryCheckBox.setChecked(true);
                    } else {
                        holder.hideStoryCheckBox.setChecked(false);
                    }
                }

                if (friendContacts.getFromUserId().equalsIgnoreCase(MyConfiguration.getPreferences(context, "profile_user_id"))) {
                    if (FriendFromhideData != null && FriendFromhideData.equalsIgnoreCase("1")) {
                        holder.hideStoryCheckBox.setChecked(true);
                    } else {
                        holder.hideStoryCheckBox.setChecked(false);
                    }
                }


                holder.friendNameTextView.setText(friendContacts.getName());
                holder.friendUserNameTextView.setText(friendContacts.getUserName());

                // When the item has no image name, any pending image load on the view is cleared
                // and the default user icon is set, so a reused row does not keep the previous
                // friend's picture.
                if (friendContacts.getImgURL() != null && !friendContacts.getImgURL().isEmpty()) {
                    try {
                        Glide.with(context).load(imgPath).into(holder.friendProfileImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Glide.with(context).clear(holder.friendProfileImageView);
                    holder.friendProfileImageView.setImageResource(R.drawable.ic_user);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the hide-story activity, which builds the id and value strings it sends when
     * the user confirms.
     */
    public interface ContactsAdapterListener1 {
        void onContactSelected(HideStoryDataHolder contactSelectedHideFriend);

        void onContactDeSelected(HideStoryDataHolder contactDeSelectedHideFriend);

    }

    /**
     * Looks up the row's views once so binds can set them directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView friendNameTextView, friendUserNameTextView, userStatusTextView, friendUserIdTextView;
        public CircleImageView friendProfileImageView;
        public CheckBox hideStoryCheckBox;


        public MyViewHolder(View view) {
            super(view);
            try {
                friendProfileImageView = (CircleImageView) view.findViewById(R.id.iv_ProfileFriend_Profile_Picture);
                friendNameTextView = (TextView) view.findViewById(R.id.tv_ProfileFriend_Name);
                friendUserNameTextView = (TextView) view.findViewById(R.id.tv_ProfileFriend_UserName);
                friendUserIdTextView = (TextView) view.findViewById(R.id.tv_ProfileFriend_user_id);
                userStatusTextView = (TextView) view.findViewById(R.id.tv_ProfileFriend_user_status);
                hideStoryCheckBox = (CheckBox) view.findViewById(R.id.ch_hide_story);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
