/*
 * Shows the chosen people as a horizontal strip of chips, each with a name, a photo and a remove
 * button. data and dataFiltered are the same list object, the caller's own list, so removing a
 * chip changes that list directly. SelectedCount is a static field set to the list size on every
 * bind.
 */
package com.velvoro.life.selfielife.chat.GroupCreateList.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleSelected;

import java.util.List;

public class GroupPeopleSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = GroupPeopleSelectedAdapter.class.getSimpleName();
    public List<GroupPeopleSelected> dataFiltered;
    private LayoutInflater inflater;
    private Context context;
    private List<GroupPeopleSelected> data;
    /**
     * Static, so one value is shared by all instances; it holds the list size at the most recent
     * bind and does not change on removal until another row binds.
     */
    public static int SelectedCount;

    public GroupPeopleSelectedAdapter(Context context, List<GroupPeopleSelected> friendList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = friendList;
        this.dataFiltered = friendList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_group_people_selected, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        GroupPeopleSelected myList = dataFiltered.get(position);
        SelectedCount = dataFiltered.size();

        String str_user_id = String.valueOf(myList.getId());
        String str_full_name = myList.getName();
        String str_user_name = myList.getUsername();
        String str_picture = myList.getPicture();
        String str_profile_picture = "https://api.snapshare.example/media/" + str_user_name + "/" + str_picture;

        myHolder.tv_selected_name.setText(str_full_name);

        Glide.with(context).clear(myHolder.iv_selected_profile);
        // The picture loads only when the built path contains profile_picture; otherwise the
        // default user icon is used, after any earlier load on the recycled view has been cleared.
        if (str_profile_picture.contains("profile_picture"))
            Glide.with(context)
                    .load(str_profile_picture)
                    .into(myHolder.iv_selected_profile);
        else
            myHolder.iv_selected_profile.setImageResource(R.drawable.ic_user);

        // The click handler captures the position of this bind. After the removal,
        // notifyItemRangeChanged rebinds the following rows so their handlers capture their new
        // positions; for example, removing index 0 of 3 rebinds the two rows that become 0 and 1.
        myHolder.iv_selected_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataFiltered.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, dataFiltered.size());
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_selected_name;
        CircleImageView iv_selected_profile, iv_selected_remove;

        public MyHolder(View itemView) {
            super(itemView);
            tv_selected_name = (TextView) itemView.findViewById(R.id.tv_selected_name);
            iv_selected_profile = (CircleImageView) itemView.findViewById(R.id.iv_selected_profile);
            iv_selected_remove = (CircleImageView) itemView.findViewById(R.id.iv_selected_remove);
        }
    }
}
