/*
 * Binds friends to rows that each show a check mark and a photo, and reports taps to a listener as
 * select or deselect events. Two lists drive it: data, the full list given by the caller, and
 * dataFiltered, the rows on screen. Both start as the same object until getFilter replaces
 * dataFiltered. On bind, the check state comes from dataSelected, a list owned by the caller,
 * while each holder's isSelect flag decides whether its next tap selects or deselects.
 */
package com.velvoro.life.selfielife.chat.GroupCreateList.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleList;

import java.util.ArrayList;
import java.util.List;

public class GroupPeopleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final String TAG = GroupPeopleListAdapter.class.getSimpleName();
    /**
     * The rows currently shown; positions in onBindViewHolder and in click handling index this
     * list.
     */
    public List<GroupPeopleList> dataFiltered;
    private LayoutInflater inflater;
    private Context context;
    private List<GroupPeopleList> data;
    /**
     * May be null, in which case no row binds as checked.
     */
    public List<GroupPeopleList> dataSelected;
    private GroupFirstAdapterListener listener;

    public interface GroupFirstAdapterListener {
        void onGroupPeopleSelected(GroupPeopleList contact);

        void onGroupPeopleDeSelected(GroupPeopleList contact);
    }

    public GroupPeopleListAdapter(Context context, List<GroupPeopleList> friendList, GroupFirstAdapterListener listener, List<GroupPeopleList> dataSelected) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.data = friendList;
        this.dataFiltered = friendList;
        this.dataSelected = dataSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_group_people, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        final GroupPeopleList myList = dataFiltered.get(position);

        final String str_user_id = String.valueOf(myList.getId());
        String str_full_name = myList.getFullname();
        String str_user_name = myList.getUsername();
        String str_picture = myList.getPicture();
        final String str_profile_picture = "https://api.snapshare.example/media/" + str_user_name + "/" + str_picture;

        myHolder.tv_group_people_id.setText(str_user_id);
        // Shows the id and the username; the full name is used only for filtering.
        myHolder.tv_group_people_name.setText(str_user_name);
        boolean selected = dataSelected != null && dataSelected.contains(myList);
        myHolder.hideStoryCheckBox.setChecked(selected);
        // Set opposite to the check mark, so a tap on a checked row deselects it and a tap on an
        // unchecked row selects it.
        myHolder.isSelect = !selected;

        // Clears any pending image load on a recycled holder so the previous friend's picture
        // cannot appear in this row.
        Glide.with(context).clear(myHolder.iv_group_people_Profile_Picture);
        // A picture is loaded only when the built path contains profile_picture; otherwise the
        // default user icon is shown.
        if (str_profile_picture.contains("profile_picture"))
            Glide.with(context)
                    .load(str_profile_picture)
                    .into(myHolder.iv_group_people_Profile_Picture);
        else
            myHolder.iv_group_people_Profile_Picture.setImageResource(R.drawable.ic_user);
    }

    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String str_chat_list_search_txt = charSequence.toString();
                List<GroupPeopleList> result;
                if (str_chat_list_search_txt.isEmpty()) {
                    // An empty query shows the full list by returning data itself rather than a
                    // copy.
                    result = data;
                } else {
                    List<GroupPeopleList> filteredList = new ArrayList<>();
                    // Case-insensitive substring match on the full name only; for example, the
                    // query an matches both Anna and Dylan.
                    for (GroupPeopleList row : data) {
                        // name match condition
                        if (row.getFullname().toLowerCase().contains(str_chat_list_search_txt.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds when the caller passes an ArrayList, as the fragment does,
                // because filteredList is also an ArrayList; notifyDataSetChanged then redraws
                // from the new rows.
                dataFiltered = (ArrayList<GroupPeopleList>) filterResults.values;
                for (int i = 0; i < dataFiltered.size(); i++) {
                    Log.i(TAG, "name    = " + dataFiltered.get(i).getFullname());
                }
                notifyDataSetChanged();
            }
        };
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_group_people_id, tv_group_people_name, tv_group_people_status;
        CircleImageView iv_group_people_Profile_Picture;
        RadioButton hideStoryCheckBox;
        LinearLayout MainLayout;
        /**
         * Starts true so a tap before any bind selects; onBindViewHolder overwrites it for each
         * row.
         */
        boolean isSelect = true;

        public MyHolder(View itemView) {
            super(itemView);
            tv_group_people_id = (TextView) itemView.findViewById(R.id.tv_group_people_id);
            tv_group_people_name = (TextView) itemView.findViewById(R.id.tv_group_people_name);
            tv_group_people_status = (TextView) itemView.findViewById(R.id.tv_group_people_status);
            iv_group_people_Profile_Picture = (CircleImageView) itemView.findViewById(R.id.iv_group_people_Profile_Picture);
            MainLayout = (LinearLayout) itemView.findViewById(R.id.MainLayout);

            hideStoryCheckBox = (RadioButton) itemView.findViewById(R.id.ch_hide_story);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the row: the listener gets the item at the row's current position in
                    // dataFiltered, then the radio button and the flag flip to match.
                    if (isSelect) {
                        listener.onGroupPeopleSelected(dataFiltered.get(MyHolder.this.getAdapterPosition()));
                        hideStoryCheckBox.setChecked(true);
                        isSelect = false;
                    } else {
                        listener.onGroupPeopleDeSelected(dataFiltered.get(MyHolder.this.getAdapterPosition()));
                        hideStoryCheckBox.setChecked(false);
                        isSelect = true;
                    }
                }
            });
        }
    }
}
