/*
 * Binds each GroupList to a row of container_group_list_item showing its name and picture, and
 * reports row taps to a GroupList_AdapterListener with the group and its current position. The
 * list is the caller's own, not a copy, so changes to it need the usual notify calls before they
 * show.
 */
package com.velvoro.life.selfielife.chat.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.view.MessageForwordList.model.GroupList;

import java.util.List;

/**
 * Horizontal strip of the user's groups on the chat screen
 */
public class GroupList_Adapter extends RecyclerView.Adapter<GroupList_Adapter.MyHolder> {
    private Context context;
    private List<GroupList> data;
    private GroupList_AdapterListener listener;

    public GroupList_Adapter(Context context, List<GroupList> data, GroupList_AdapterListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.container_group_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final GroupList group = data.get(position);
        holder.tv_group_name.setText(group.getName());
        String picture = group.getPicture();
        // group pictures are stored as a path under the media folder
        if (picture != null && picture.contains("media")) {
            Glide.with(context).load("https://api.sample-host.example/" + picture).into(holder.iv_group_picture);
        } else {
            // Setting the default here also clears a picture left over in a recycled row.
            holder.iv_group_picture.setImageResource(R.drawable.ic_group);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time so the index stays right after moves, and
                // is RecyclerView.NO_POSITION if the row was removed; group is the item captured
                // at bind time.
                listener.groupSelected(holder.getAdapterPosition(), group);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface GroupList_AdapterListener {
        void groupSelected(int position, GroupList list);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_group_picture;
        TextView tv_group_name;

        MyHolder(View itemView) {
            super(itemView);
            iv_group_picture = itemView.findViewById(R.id.iv_group_list_picture);
            tv_group_name = itemView.findViewById(R.id.tv_group_list_name);
        }
    }
}
