/*
 * Shows the recent-chat list in a RecyclerView, where each row is either a one-to-one chat
 * (non-null user id) or a group. onBindViewHolder sets the name and avatar and attaches the click
 * handlers. Taps, group selection and chat clearing are passed on through
 * ChatRecentAdapterListener. A long press reveals an option button that opens a delete dialog. The
 * adapter keeps two lists: data, the full set, and dataFiltered, the rows on screen. Every
 * position used by getItemCount, binding and the click handlers indexes dataFiltered, which the
 * Filter replaces with a name-matched subset of data.
 */
package com.velvoro.life.selfielife.chat.view;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.model.ChatNewRecentDataHolder;
import com.velvoro.life.selfielife.vender.SwipeRevealLayout.SwipeRevealLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatNewRecent_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = ChatNewRecent_Adapter.class.getSimpleName();
    /**
     * Full list that filtering searches. The filter reads it but never changes it.
     */
    private List<ChatNewRecentDataHolder> data;
    /**
     * Rows currently displayed. At first it is the same list object as data, so it follows the
     * caller's list until a filter result replaces it.
     */
    private List<ChatNewRecentDataHolder> dataFiltered;
    private LayoutInflater inflater;
    private Context context;
    private ChatRecentAdapterListener listener;

    private SharedPreferences DevicePref;
    private SharedPreferences.Editor DeviceEditor;

    private String str_myProfile_picture;
    private String str_myUser_name;
    private String str_myUser_Id;

    /**
     * Both lists start as the caller's list reference, so the caller must call notify methods
     * after changing it.
     */
    public ChatNewRecent_Adapter(Context context, List<ChatNewRecentDataHolder> all_chat_list, ChatRecentAdapterListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.data = all_chat_list;
        this.dataFiltered = all_chat_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.container_new_recent, viewGroup, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        final MyHolder holder = (MyHolder) viewHolder;
        // The row type is chosen by whether getUserID is null: non-null means a single contact,
        // null means a group.
        final ChatNewRecentDataHolder holde_data = dataFiltered.get(i);

        if (holde_data.getUserID() != null) {

            holder.tv_chat_name.setText(holde_data.getUsername());

            String Profile_Picture = holde_data.getProfile_picture();
            // A contact avatar is loaded only when the stored name contains "profile_picture". The
            // URL is built as media/<username>/<picture> under the API host, so user "ann" with
            // "profile_picture/a.jpg" becomes .../media/ann/profile_picture/a.jpg.
            if (Profile_Picture != null && Profile_Picture.contains("profile_picture")) {

                String UserName = holde_data.getUsername();
                String profile_picture_user = "https://api.sample-host.example/media/" + UserName + "/" + Profile_Picture;

                Log.d(TAG, "Logger Data   =" + holde_data.getUserID() + "\t" + holde_data.getGroupID());

                LoadImageFromPicasso(profile_picture_user, holder.iv_chat_Profile_Picture, holder.pb_chat);

            } else {
                // Clearing cancels any Glide load still pending for this recycled view, so an
                // earlier row's image cannot overwrite the placeholder set next.
                Glide.with(context).clear(holder.iv_chat_Profile_Picture);
                holder.iv_chat_Profile_Picture.setImageResource(R.drawable.ic_user);
            }


            // Listeners are set again on every bind because holders are recycled. The handler
            // looks up dataFiltered when the click happens, not at bind time.
            holder.frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChatRecentSelected(dataFiltered.get(i));
                }
            });


        } else {

            holder.tv_chat_name.setText(holde_data.getGroupName());

            String Profile_Picture = holde_data.getGroup_profile_picture();
            // A group picture value already holds its path containing "media", so it is appended
            // straight to the host root.
            if (Profile_Picture != null && Profile_Picture.contains("media")) {

                String profile_picture_user = "https://api.sample-host.example/" + Profile_Picture;

                Log.d(TAG, "Logger Data   =" + profile_picture_user);

                LoadImageFromPicasso(profile_picture_user, holder.iv_chat_Profile_Picture, holder.pb_chat);

            } else {
                Glide.with(context).clear(holder.iv_chat_Profile_Picture);
                holder.iv_chat_Profile_Picture.setImageResource(R.drawable.ic_user);
            }

            holder.frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.groupSelected(i, dataFiltered.get(i));
                }
            });

        }

        // Returning true consumes the long press, so the row's click handler does not also fire.
        holder.frontLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.ib_PhotoALL_option.setVisibility(View.VISIBLE);
                return true;
            }
        });


        holder.ib_PhotoALL_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // A new dialog is built on each tap. Because it is not cancelable, back
                    // presses and outside touches do not close it, and the delete button's handler
                    // dismisses it.
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_mute_delete);
                    dialog.setCancelable(false);
                    ImageView mute = (ImageView) dialog.findViewById(R.id.iv_chat_mute);
                    ImageView delete = (ImageView) dialog.findViewById(R.id.iv_chat_delete);


                    mute.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Clearing is offered only for one-to-one rows. For a group row, the
                            // delete button just closes the dialog.
                            if (holde_data.getUserID() != null) {
                                listener.onChatClear(dataFiltered.get(i));
                            }
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the progress bar and starts an asynchronous Glide load into the image view. Both
     * callbacks hide the bar, and returning false lets Glide still apply the image or its failure
     * handling to the target.
     */
    private void LoadImageFromPicasso(String url, ImageView iv_IMG, final ProgressBar pb_picasso) {

        pb_picasso.setVisibility(View.VISIBLE);

        try
        {
            Log.d(TAG, "ChatRecentPhotos  =" + url);


            Glide.with(context)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            pb_picasso.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            pb_picasso.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(iv_IMG);



        } catch (Exception e) {

            Log.d(TAG, "picasso error = " + e.getMessage().toString());
        }
    }

    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // only publishResults touches adapter state.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                List<ChatNewRecentDataHolder> result;
                // An empty query restores the full list by handing back the data reference itself.
                if (charString.isEmpty()) {
                    result = data;
                } else {
                    List<ChatNewRecentDataHolder> filteredList = new ArrayList<>();



                    // Matching is a case-insensitive substring test on the username for contact
                    // rows and on the group name for group rows. For example, the query "an" keeps
                    // "Anna" and a group named "Plants".
                    for (ChatNewRecentDataHolder chatRecentDataHolder : data) {

                        if (chatRecentDataHolder.getUserID() != null) {

                            if (chatRecentDataHolder.getUsername().toLowerCase().contains(charString.toLowerCase())) {

                                Log.d(TAG, "row    username = " + chatRecentDataHolder.getUsername());
                                filteredList.add(chatRecentDataHolder);
                            }


                        } else {

                            if (chatRecentDataHolder.getGroupName().toLowerCase().contains(charString.toLowerCase())) {

                                Log.d(TAG, "row    username = " + chatRecentDataHolder.getGroupName());
                                filteredList.add(chatRecentDataHolder);
                            }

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
                // The displayed list is swapped for the result, then every row is rebound, since
                // positions may all have shifted.
                dataFiltered = (ArrayList<ChatNewRecentDataHolder>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callbacks the hosting screen implements: opening a contact chat, opening a group with its
     * position in the displayed list, and clearing a contact chat.
     */
    public interface ChatRecentAdapterListener {
        void onChatRecentSelected(ChatNewRecentDataHolder contact);

        void groupSelected(int position, ChatNewRecentDataHolder contact);

        void onChatClear(ChatNewRecentDataHolder contact);
    }

    /**
     * Caches the row's child views, looked up once per inflated layout, so binding avoids repeated
     * findViewById calls.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_chat_Profile_Picture;
        TextView tv_chat_name;
        TextView tv_chat_message;
        TextView tv_Chat_Time;
        TextView tv_count;
        LinearLayout LL_delete, LL_clear;
        ProgressBar pb_chat;
        private View frontLayout;
        ImageButton ib_PhotoALL_option;
        private SwipeRevealLayout swipeLayout;

        public MyHolder(final View itemView) {
            super(itemView);


            iv_chat_Profile_Picture = (CircleImageView) itemView.findViewById(R.id.iv_chat_Profile_Picture);
            tv_chat_name = (TextView) itemView.findViewById(R.id.tv_chat_name);
            tv_chat_message = (TextView) itemView.findViewById(R.id.tv_chat_message);
            tv_Chat_Time = (TextView) itemView.findViewById(R.id.tv_Chat_Time);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            pb_chat = (ProgressBar) itemView.findViewById(R.id.pb_chat);
            LL_delete = (LinearLayout) itemView.findViewById(R.id.LL_delete);
            LL_clear = (LinearLayout) itemView.findViewById(R.id.LL_clear);
            frontLayout = itemView.findViewById(R.id.front_layout);
            ib_PhotoALL_option = (ImageButton) itemView.findViewById(R.id.ib_PhotoALL_option);

        }
    }
}
