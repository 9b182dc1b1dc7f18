/*
 * Shows the members of a group chat as rows with a round avatar and a name. onCreateViewHolder
 * inflates a member row and keeps its two views in MyHolder, and onBindViewHolder fills them from
 * the list entry at that position. The signed-in user's own row is labelled "You". Avatars load
 * through Glide, and an empty picture name falls back to a default icon. The list is held by
 * reference and is public, so callers that change it must notify the adapter themselves.
 */
package com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.model.GroupMemberList;
import com.velvoro.life.selfielife.configuration.MyConfiguration;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = GroupMemberAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backs both getItemCount and binding, so it must be non-null; row positions index straight
     * into it.
     */
    public List<GroupMemberList> list;

    public GroupMemberAdapter(Context context,List<GroupMemberList> list){
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view=inflater.inflate(R.layout.container_group_member,parent,false);
        MyHolder myHolder=new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myholder=(MyHolder)holder;
        GroupMemberList memberList=list.get(position);
        String profile_picture=memberList.getProfile_picture();
        String fullName=memberList.getFull_name();
        String username=memberList.getUsername();

        // Ids are compared as integers, so a stored "07" still matches a member id of "7". Either
        // value being missing or non-numeric throws NumberFormatException during binding.
        if (Integer.parseInt(memberList.getUser_id())== Integer.parseInt(MyConfiguration.getPreferences(context, "profile_user_id"))) {
            myholder.tv_groupMemberName.setText("You");
        } else {
            myholder.tv_groupMemberName.setText(username);
        }

        // Clearing Glide on the recycled view cancels any load still pending for a previous
        // member, so that late image cannot replace the default icon set next.
        if(profile_picture.isEmpty()){
            Glide.with(context).clear(myholder.iv_groupMember);
            myholder.iv_groupMember.setImageResource(R.drawable.ic_user);
        }else{
            // The avatar address is built from the member's username and picture name, and the
            // placeholder shows while it loads. Both listener callbacks return false, so Glide
            // still applies the image, or its failure handling, to the view.
            Glide.with(context)
                    .load("https://api.chat-host.example/media/" + username + "/" + profile_picture).
                    apply(new RequestOptions().placeholder(R.drawable.ic_user)).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(myholder.iv_groupMember);
        }

    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the avatar and name views once per inflated row so binding does not search the
     * layout again.
     */
    private class MyHolder extends RecyclerView.ViewHolder{
        CircleImageView iv_groupMember;
        TextView tv_groupMemberName;
        public MyHolder(View itemView) {
            super(itemView);
            iv_groupMember=(CircleImageView)itemView.findViewById(R.id.iv_groupMember);
            tv_groupMemberName=(TextView)itemView.findViewById(R.id.tv_groupMemberName);
        }
    }
}
