/*
 * Binds chat partners to rows of container_chat_new and filters them by full name. data holds the
 * full list and dataFiltered the visible one, and both start as the same list. getItemCount,
 * onBindViewHolder and row clicks all read dataFiltered. A filter run replaces dataFiltered and
 * redraws the list. Tapping a row passes that partner to ContactsAdapterListener, which
 * ChatNewFragment implements to open a conversation.
 */
package com.velvoro.life.selfielife.chat.NewMessageChat.view;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.NewMessageChat.model.ChatNewList;
import com.velvoro.life.selfielife.configuration.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * This calls to populate user data into Chat list
 */
public class ChatNew_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final String TAG = ChatNew_Adapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    ChatNewList current;
    /**
     * Full, unfiltered list from the caller; filtering reads it but never changes it.
     */
    List<ChatNewList> data;

    private ContactsAdapterListener listener;
    /**
     * Rows currently shown. It is the same object as data until a non-empty query builds a new
     * list, and it becomes data again when the query is emptied.
     */
    List<ChatNewList> dataFiltered;
    Dialog dialog;

    SharedPreferences DevicePref;
    SharedPreferences.Editor DeviceEditor;
    String str_myUser_Id, str_myUser_name, str_myProfile_picture;

    public ChatNew_Adapter(Context ctx, List<ChatNewList> data, ContactsAdapterListener listener) {
        context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.listener = listener;
        this.data = data;
        this.dataFiltered = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the row layout
        View view = inflater.inflate(R.layout.container_chat_new, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // Reads from the filtered list so that positions agree with what getItemCount reports.
        ChatNewList current = dataFiltered.get(position);

        String from_user_id = String.valueOf(current.getId());
        String full_name = current.getFullname();
        String username = current.getUsername();

        /*Profile picture URL*/
        String p_p = "https://api.selfie-app.example/media/" + username + "/" + current.getPicture();

        //Set Data to Fields
        myHolder.tv_chat_name.setText(username);
        // Rows show the username while the filter matches on full name; the message and count
        // texts are fixed.
        myHolder.tv_chat_message.setText("Tap to chat");
        myHolder.tv_count.setText("1");

        /*If profile picture exists, load it with Glide*/
        if (p_p.contains(Constants.PROFILE_PICTURE)) {
            // The remote picture is loaded only when the built address contains the text of
            // Constants.PROFILE_PICTURE.
            LoadImageFromPicasso(p_p, myHolder.iv_chat_Profile_Picture, myHolder.pb_chat);
        } else {
            // Clearing Glide first cancels any load still bound to this recycled view, so an older
            // picture cannot arrive after the default icon is set.
            Glide.with(context).clear(myHolder.iv_chat_Profile_Picture);
            myHolder.iv_chat_Profile_Picture.setImageResource(R.drawable.ic_user);
        }
        myHolder.pb_chat.setVisibility(View.GONE);
    }

    /*Method to call Glide for showing image from server*/
    private void LoadImageFromPicasso(String ImageServerUrl, final ImageView imageViewName, final ProgressBar pb_picasso) {
        // Shows the row's progress bar until either listener callback hides it; returning false in
        // both lets Glide go on to set the image or handle the error on the target.
        pb_picasso.setVisibility(View.VISIBLE);
        try {
            Glide.with(context).load(ImageServerUrl).listener(new RequestListener<Drawable>() {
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
                    .into(imageViewName);
        } catch (Exception e) {
            Log.d(TAG, "picasso error = " + e.getMessage().toString());
        }

    }


    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }

    /**
     * Filterable implements
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns data itself. Otherwise the result is a new list of rows
                // whose full name contains the query, ignoring case; for example, "an" matches
                // "Anna" and "Dan".
                String charString = charSequence.toString();
                List<ChatNewList> result;
                if (charString.isEmpty()) {
                    result = data;
                } else {
                    List<ChatNewList> filteredList = new ArrayList<>();
                    for (ChatNewList row : data) {

                        // match on full name
                        if (row.getFullname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread and swaps the visible list before notifying, so
                // getItemCount and binding see the new rows together.
                dataFiltered = (ArrayList<ChatNewList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * interface for contact selection call back
     */
    public interface ContactsAdapterListener {
        /**
         * Called with the partner object of the tapped row.
         */
        void onContactSelected(ChatNewList contactMessage);
    }


    /**
     * ViewHolder class instantiation
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_chat_name, tv_chat_message, tv_Chat_Time, tv_count;
        CircleImageView iv_chat_Profile_Picture;
        ProgressBar pb_chat;

        public MyHolder(View itemView) {
            super(itemView);
            // Each new holder reads the stored profile values again into fields that the whole
            // adapter shares.
            DevicePref = context.getSharedPreferences("DevicePref", 0);
            DeviceEditor = DevicePref.edit();
            str_myUser_Id = DevicePref.getString("profile_user_id", null);
            str_myUser_name = DevicePref.getString("profile_user_name", null);
            str_myProfile_picture = DevicePref.getString("profile_image_name", null);

            iv_chat_Profile_Picture = (CircleImageView) itemView.findViewById(R.id.iv_chat_Profile_Picture);
            tv_chat_name = (TextView) itemView.findViewById(R.id.tv_chat_name);
            tv_chat_message = (TextView) itemView.findViewById(R.id.tv_chat_message);
            tv_Chat_Time = (TextView) itemView.findViewById(R.id.tv_Chat_Time);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            pb_chat = (ProgressBar) itemView.findViewById(R.id.pb_chat);


            //interface hander
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the tapped row by its current adapter position in dataFiltered, so
                    // the partner matches the filtered list shown when the row is tapped.
                    listener.onContactSelected(dataFiltered.get(getAdapterPosition()));
                }
            });
        }

    }
}
