/*
 * Shows the people who can be added to a group chat as a RecyclerView list, searchable by full
 * name, and lets the user tap rows to select or deselect them. The constructor stores one list as
 * both the full source and the visible list. The filter swaps the visible list and refreshes the
 * view, and binding reads rows from that visible list. Tapping a row toggles the item in a shared
 * selection set and reports the change to the listener. Binding reads the same set, so recycled
 * rows show the right check state.
 */
package com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupAddMemberList.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.NewMessageChat.model.ChatNewList;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupAddMemberList.model.GroupAddMemberList;
import com.velvoro.life.selfielife.configuration.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupAddMember_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    ChatNewList current;
    Dialog dialog;
    /**
     * Full source list; dataFiltered holds the rows currently shown. Both start empty and are
     * replaced in the constructor.
     */
    List<GroupAddMemberList> data = Collections.emptyList();
    List<GroupAddMemberList> dataFiltered = Collections.emptyList();

    String str_myUser_Id, str_myUser_name, str_myProfile_picture;

    SharedPreferences DevicePref;
    SharedPreferences.Editor DeviceEditor;

    private Context context;
    private LayoutInflater inflater;
    private static final String TAG = GroupAddMember_Adapter.class.getSimpleName();
    private GroupAddMemberAdapterListener listener;
    /**
     * Selection is keyed by item rather than position, so it survives filtering and row recycling;
     * membership relies on GroupAddMemberList's equals and hashCode.
     */
    private final Set<GroupAddMemberList> selectedMembers = new HashSet<>();


    // create constructor to initialize context and data
    public GroupAddMember_Adapter(Context context, List<GroupAddMemberList> data, GroupAddMemberAdapterListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.data  =  data;
        // Both fields point at the same list at first, so an empty search query restores exactly
        // what was passed in.
        this.dataFiltered  =  data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflate the layout, initialize the View Holder
        View view = inflater.inflate(R.layout.container_chat_new, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get current position of item in recycler view to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        // Positions index the visible list, matching getItemCount, not the full data list.
        final GroupAddMemberList current = dataFiltered.get(position);

        String str_chat_UserId      = String.valueOf(current.getId());
        String str_chat_Name        = current.getFullname();
        String str_chat_UserName    = current.getUsername();
        // The picture URL is built from the username as a path segment plus the stored picture
        // name, for example username "sam" and picture "p.jpg" give ".../media/sam/p.jpg".
        String str_chat_pp          = "https://api.photoapp.example/media/"+str_chat_UserName+"/"+current.getPicture();

        Log.d(TAG,  "_UserID          = "   + str_chat_UserId);
        Log.d(TAG,  "_Name            = "   + str_chat_Name);
        Log.d(TAG,  "_UserName        = "   + str_chat_UserName);
        Log.d(TAG,  "_ProfilePicture  = "   + str_chat_pp);

        // set data
        myHolder.tv_chat_name.setText(str_chat_Name);

        myHolder.tv_chat_message.setText("Tap to chat");
        myHolder.tv_count.setText("1");

        // A remote load is attempted only when the built URL contains Constants.PROFILE_PICTURE;
        // otherwise the default user icon is shown.
        if (str_chat_pp.contains(Constants.PROFILE_PICTURE))
            LoadImageFromPicasso(str_chat_pp, myHolder.iv_chat_Profile_Picture, myHolder.pb_chat);

        else {
            // Clearing any Glide request still attached to this recycled view stops an earlier
            // row's image from arriving later and replacing the default icon.
            Glide.with(context).clear(myHolder.iv_chat_Profile_Picture);
            myHolder.iv_chat_Profile_Picture.setImageResource(R.drawable.ic_user);
        }

        myHolder.pb_chat.setVisibility(View.GONE);
        // Views are reused, so the check state must be set from the selection set on every bind
        // rather than left from the previous row.
        myHolder.ch_hide_story.setChecked(selectedMembers.contains(current));
    }

    /**
     * Shows the progress bar, then loads the URL with Glide, keeping the view's current drawable
     * as the placeholder. Both listener callbacks hide the bar, and returning false leaves Glide's
     * normal success and error handling in place.
     */
    private void LoadImageFromPicasso(String path, ImageView imageView, final ProgressBar pb)
    {
        pb.setVisibility(View.VISIBLE);

        try {

            Glide.with(context)
                    .load(path)
                    .apply(new RequestOptions().placeholder(imageView.getDrawable()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            pb.setVisibility(View.GONE);
                            return false;

                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            pb.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);

        }catch (Exception e){
            Log.d(TAG, "picasso error = "+e.getMessage().toString());
        }
    }

    // return total item from List
    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }

    /**
     * Each call builds a new Filter; performFiltering computes the matching rows and
     * publishResults installs them and redraws the list.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query shows the full list again instead of running the loop.
                if (charString.isEmpty()) {
                    dataFiltered = data;
                } else {
                    List<GroupAddMemberList> filteredList = new ArrayList<>();
                    for (GroupAddMemberList row : data) {

                        // case-insensitive match on the full name
                        if (row.getFullname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    dataFiltered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = dataFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The visible list is replaced with the filter result before the redraw.
                dataFiltered = (ArrayList<GroupAddMemberList>) filterResults.values;

                // A full refresh is used because the filtered list can differ from the previous
                // one in any row.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Lets the screen that owns this adapter track who is picked; each call receives the tapped
     * item.
     */
    public interface GroupAddMemberAdapterListener {
        void onSelected(GroupAddMemberList user);
        void onDeSelected(GroupAddMemberList user);
    }

    // Inner class to create a ViewHolder
    private class MyHolder extends RecyclerView.ViewHolder {

        CircleImageView iv_chat_Profile_Picture;
        LinearLayout MainLayout;
        TextView tv_chat_name, tv_chat_message, tv_Chat_Time, tv_count;
        ProgressBar pb_chat;
        RadioButton ch_hide_story;
        boolean isSelected = true;
        // create constructor to get widget reference
        public MyHolder(View itemView) {

            super(itemView);

            // Each new holder reads the device preferences and copies the current user's id, name
            // and picture name into the adapter fields; a missing key yields null.
            DevicePref          = context.getSharedPreferences("DevicePref", 0);
            DeviceEditor = DevicePref.edit();

            str_myUser_Id       = DevicePref.getString("profile_user_id", null);
            str_myUser_name     = DevicePref.getString("profile_user_name", null);
            str_myProfile_picture     = DevicePref.getString("profile_image_name", null);

            MainLayout              = (LinearLayout) itemView.findViewById(R.id.MainLayout);
            iv_chat_Profile_Picture = (CircleImageView) itemView.findViewById(R.id.iv_chat_Profile_Picture);
            tv_chat_name         = (TextView) itemView.findViewById(R.id.tv_chat_name);
            tv_chat_message      = (TextView) itemView.findViewById(R.id.tv_chat_message);
            tv_Chat_Time      = (TextView) itemView.findViewById(R.id.tv_Chat_Time);
            tv_count      = (TextView) itemView.findViewById(R.id.tv_count);
            pb_chat      = (ProgressBar) itemView.findViewById(R.id.pb_chat);
            ch_hide_story      = itemView.findViewById(R.id.ch_hide_story);

            // The whole row is the tap target; the radio button only displays the state held in
            // selectedMembers.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time because this holder may have been
                    // rebound to a different row since it was created.
                    GroupAddMemberList item = dataFiltered.get(getAdapterPosition());
                    // A first tap adds the item, checks the button and calls onSelected; a second
                    // tap on the same item removes it, unchecks the button and calls onDeSelected.
                    if (!selectedMembers.contains(item)) {
                        ch_hide_story.setChecked(true);
                        selectedMembers.add(item);
                        listener.onSelected(item);
                        isSelected = false;
                    } else {
                        ch_hide_story.setChecked(false);
                        selectedMembers.remove(item);
                        listener.onDeSelected(item);
                        isSelected = true;
                    }
                }
            });

        }
    }
}
