/*
 * Lists the selected group members in rows that can be swiped open to show a delete button. data
 * and dataFiltered are the caller's list object, so changes made by the fragment appear after it
 * calls a notify method. A delete tap sends the row's current position to the listener, which does
 * the removal; the adapter itself changes no data. ViewBinderHelper tracks each row's swipe state
 * by member id and keeps at most one row open.
 */
package com.velvoro.life.selfielife.chat.GroupCreateList.view.NewGroupCreated.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.GroupCreateList.model.GroupPeopleSelected;
import com.velvoro.life.selfielife.vender.SwipeRevealLayout.SwipeRevealLayout;
import com.velvoro.life.selfielife.vender.SwipeRevealLayout.ViewBinderHelper;

import java.util.List;

public class GroupNameFinalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = GroupNameFinalAdapter.class.getSimpleName();
    /**
     * Gets a ViewBinderHelper object
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Receives delete requests and is expected to remove the item at that index and notify this
     * adapter.
     */
    GroupNameFinalAdapterListener listener;
    private LayoutInflater inflater;
    private List<GroupPeopleSelected> data;
    public List<GroupPeopleSelected> dataFiltered;
    private Context context;

    // data is passed into the constructor
    public GroupNameFinalAdapter(Context context, List<GroupPeopleSelected> data, GroupNameFinalAdapterListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        // No filtering is done here, so dataFiltered and data are the same list.
        this.dataFiltered = data;
        this.listener = listener;
    }


    // inflates the cell layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_group_name_final, parent, false);


        return new GroupNameFinalAdapter.MyHolder(view);
    }


    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        GroupNameFinalAdapter.MyHolder vHolder = (GroupNameFinalAdapter.MyHolder) holder;


        final GroupPeopleSelected Object = dataFiltered.get(position);

        /* Bind and Binder the SwipeLayout */

        viewBinderHelper.bind(vHolder.swipeLayout, String.valueOf(Object.getId()));

        /*Only open one swipe layout not all in the above calling*/
        viewBinderHelper.setOpenOnlyOne(true);


        String String_Id = String.valueOf(Object.getId());
        String fullName = Object.getName();
        String user_name = Object.getUsername();
        // The image URL is built from the member's username and picture value.
        String image_url = "https://api.photoapp.example/media/" + user_name + "/" + Object.getPicture();

        vHolder.tv_group_name_name.setText(fullName);
        vHolder.tv_group_username.setText(user_name);


        // A network load is made only when the URL contains "profile_picture". Otherwise any
        // pending load on the recycled view is cleared so an earlier image cannot arrive late, and
        // the default icon is shown.
        if (image_url.contains("profile_picture")) {
            Glide.with(context).load(image_url).into(vHolder.iv_group_name_Profile_Picture);
        } else {
            Glide.with(context).clear(vHolder.iv_group_name_Profile_Picture);
            vHolder.iv_group_name_Profile_Picture.setImageResource(R.drawable.ic_user);
        }

        // Setting the listener on each bind replaces the one left on a recycled row.
        vHolder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout view) {


            }

            @Override
            public void onClosed(SwipeRevealLayout view) {

            }

            @Override
            public void onSlide(SwipeRevealLayout view, float slideOffset) {

            }
        });


    }

    // total number of cells
    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }


    // stores and recycles views as they are scrolled off screen
    private class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_group_name_name, tv_group_username;
        LinearLayout frontLayout;
        LinearLayout delete_layout;
        /*---Swipe layout Initialization ---*/
        private SwipeRevealLayout swipeLayout;
        CircleImageView iv_group_name_Profile_Picture;


        public MyHolder(View itemView) {
            super(itemView);

            tv_group_name_name = (TextView) itemView.findViewById(R.id.tv_group_name_name);
            tv_group_username = (TextView) itemView.findViewById(R.id.tv_group_username);
            iv_group_name_Profile_Picture = (CircleImageView) itemView.findViewById(R.id.iv_group_name_Profile_Picture);


            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            frontLayout = itemView.findViewById(R.id.frontLayout);
            delete_layout = itemView.findViewById(R.id.delete_layout);

            delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is NO_POSITION while a row is being removed or laid out, and
                    // such taps are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onDeleteSelectedPeople(dataFiltered.get(position), position);

                    // The row is closed after the listener has handled the delete, so a reused
                    // view does not stay open.
                    if (swipeLayout.isOpened())
                    {
                        swipeLayout.close(true);
                    }

                }
            });
            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the front of an open row only closes it.
                    if (swipeLayout.isOpened())
                    {
                        swipeLayout.close(true);
                    }
                }
            });


        }


    }

    public interface GroupNameFinalAdapterListener {
        void onDeleteSelectedPeople(GroupPeopleSelected item,int index);
    }
}
