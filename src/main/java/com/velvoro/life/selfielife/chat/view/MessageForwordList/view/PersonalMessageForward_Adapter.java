/*
 * Shows a searchable list of chat contacts for forwarding one message, and sends that message to
 * whichever row's send label is tapped. Binding each row sets its name and avatar and starts a
 * background task that writes a 64x64 JPEG thumbnail of the file at the sendMessage path. The tap
 * copies the friend's details into the row's holder, then hands the message to that holder's own
 * controller in a form chosen by flag. The holder's insertMessage takes a JSON array of message
 * records, stores each in the message database and adds or refreshes the friend in the
 * recent-chats database. The filter narrows the shown list by full name without changing the
 * source list.
 */
package com.velvoro.life.selfielife.chat.view.MessageForwordList.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.ChatMessage.ChatMessageDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.ChatRecentList.ChatRecentListDatabaseHelper;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.NewMessageChat.model.ChatNewList;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.controller.ChatMessageController;
import com.velvoro.life.selfielife.configuration.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalMessageForward_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = PersonalMessageForward_Adapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Full source list; the filter always searches this, never the narrowed list.
     */
    private List<ChatNewList> data;
    /**
     * Rows actually shown, and the list every position lookup indexes. It starts as the same list
     * object as data, and publishResults replaces it.
     */
    private List<ChatNewList> dataFiltered;
    private ChatForwardAdapterListener listener;
    private ChatRecentListDatabaseHelper db;
    private ChatMessageDatabaseHelper db_message;
    private String str_myUser_Id, str_myUser_name, str_myProfile_picture;
    private String sendMessage;
    private SharedPreferences DevicePref;
    private SharedPreferences.Editor DeviceEditor;
    /**
     * Selects the send form in SendMessage: 1 or 4 forward text, 2 forwards an image, and any
     * other value sends nothing.
     */
    private int flag;
    /**
     * Written by the thumbnail task from the background thread and again in onPostExecute; it
     * keeps the last successful path until a later task succeeds.
     */
    private String _imageThumbPath;
    private String Message_id, messageImage;
    String friendId, friendUsername, friendFullname, friendProfilePicture;

    public PersonalMessageForward_Adapter(Context context, List<ChatNewList> data, ChatForwardAdapterListener listener, int flag, String sendMessage,String Message_id,String messageImage) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.data = data;
        this.dataFiltered = data;
        this.flag = flag;
        this.sendMessage = sendMessage;
        this.Message_id = Message_id;
        this.messageImage = messageImage;
        db_message = new ChatMessageDatabaseHelper(context);
        db = new ChatRecentListDatabaseHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.container_personal_message_forward, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;

        final ChatNewList ChatList = dataFiltered.get(position);
        final String _friend_user_id = String.valueOf(ChatList.getId());
        final String _friend_full_name = ChatList.getFullname();
        final String _friend_username = ChatList.getUsername();
        final String _friend_profile_picture = ChatList.getPicture();
        // A new task starts on every bind, so scrolling repeats the thumbnail work and writes
        // another file each time it succeeds.
        new ThumbnailGenerateAsynTask().execute(sendMessage);
        myHolder.tv_chat_name.setText(_friend_username);
        // Only pictures whose name contains the PROFILE_PICTURE marker are fetched from the media
        // host, under a path built from the username and the picture name.
        if (_friend_profile_picture.contains(Constants.PROFILE_PICTURE)) {
            String strImagUrl = "https://api.media-host.example" + "/media/" + _friend_username + "/" + _friend_profile_picture;
            LoadImageFromPicasso(strImagUrl, myHolder.iv_chat_Profile_Picture, myHolder.pb_chat);
        } else {
            // Clearing the pending Glide request stops an image started for this view's previous
            // row from arriving after the default icon is set.
            Glide.with(context).clear(myHolder.iv_chat_Profile_Picture);
            myHolder.iv_chat_Profile_Picture.setImageResource(R.drawable.ic_user);
        }
        myHolder.pb_chat.setVisibility(View.GONE);
        myHolder.tv_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend's details are stored on the holder before sending so that its
                // insertMessage can add this friend to the recent list once it gets the response.
                myHolder.friendId = _friend_user_id;
                myHolder.friendUsername = _friend_username;
                myHolder.friendFullname = _friend_full_name;
                myHolder.friendProfilePicture = _friend_profile_picture;
                SendMessage(flag, _friend_user_id, _friend_username, _friend_full_name, _friend_profile_picture, myHolder.tv_send_message, myHolder.pb_forward_message, myHolder.ib_forward_message,myHolder.controller);
            }
        });
    }

    /**
     * The outgoing call is built from the flag: text forwards pass sendMessage with the temp image
     * path in all four media slots, while image forwards pass "notext" with messageImage in the
     * first two slots. The sender name and id come from the preferences read in MyHolder and are
     * null if those keys were never saved.
     */
    private void SendMessage(int flag, String friendId, String friendUsername, String friendFullname, String friendProfilePicture, TextView tv_send_message, ProgressBar pb_forward_message, ImageButton ib_forward_message,ChatMessageController controller) {
        // Temp path built by appending Constants.tempImageFilename to the app's private files
        // directory; it fills the media slots that carry no real file.
        String temoImage = context.getFilesDir().toString() + Constants.tempImageFilename;
        if (flag==1||flag==4) {
            controller.MessageSendService(str_myUser_name, str_myUser_Id,  friendId, sendMessage, "0", "0", "0", "0", "0", "forwarded", temoImage, temoImage, temoImage, temoImage, "ForwordMessage");
        }else if (flag==2) {
            Log.d(TAG, "flag 2 , image message");
            controller.MessageSendService(str_myUser_name, str_myUser_Id, friendId, "notext", "0", "0", "0", "0", "0", "forwarded", messageImage, messageImage, temoImage, temoImage, "ForwordMessage");
        }
    }
    /**
     * Shows the row's progress bar, then loads the URL with Glide, keeping the view's current
     * drawable as placeholder so the old picture stays until the new one arrives.
     */
    private void LoadImageFromPicasso(String imageURL, ImageView imageView, final ProgressBar pb_picasso) {
        pb_picasso.setVisibility(View.VISIBLE);
        try {

            Glide.with(context)
                    .load(imageURL)
                    .apply(new RequestOptions().placeholder(imageView.getDrawable()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            pb_picasso.setVisibility(View.GONE);
                            // Returning false in both callbacks lets Glide go on and set the image
                            // or its failure result itself; the listener only hides the bar.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            pb_picasso.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {

        }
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
                // An empty query restores the whole list; otherwise a row matches when its
                // lowercased full name contains the lowercased query, so "ann" matches "Joanna".
                String query = charSequence.toString();
                List<ChatNewList> result;
                if (query.isEmpty()) {
                    result = data;
                } else {
                    List<ChatNewList> filteredList = new ArrayList<>();
                    for (ChatNewList row : data) {
                        if (row.getFullname().toLowerCase().contains(query.toLowerCase())) {
                            Log.d(TAG, "row = " + row.getFullname());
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
                // Runs on the UI thread and swaps the shown list in one step, then redraws every
                // row.
                dataFiltered = (ArrayList<ChatNewList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ChatForwardAdapterListener {
        void onChatForwardSelected(ChatNewList ChatModel);
    }

    /**
     * Holds one row's views and its own message controller, which is constructed with this holder
     * and the adapter's context.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private CircleImageView iv_chat_Profile_Picture;
        private TextView tv_chat_name, tv_send_message;
        private ProgressBar pb_forward_message, pb_chat;
        private ImageButton ib_forward_message;

        ChatMessageController controller = new ChatMessageController(this,context);
        /**
         * Filled at tap time from the bound row, so insertMessage records the friend that was last
         * tapped in this holder.
         */
        String friendId, friendUsername, friendFullname, friendProfilePicture;


        public MyHolder(View itemView) {
            super(itemView);
            // Each new holder reads the logged-in user's id, name and picture from the
            // "DevicePref" preferences into fields shared by the whole adapter.
            DevicePref = context.getSharedPreferences("DevicePref", Context.MODE_PRIVATE);
            DeviceEditor = DevicePref.edit();
            str_myUser_Id = DevicePref.getString("profile_user_id", null);
            str_myUser_name = DevicePref.getString("profile_user_name", null);
            str_myProfile_picture = DevicePref.getString("profile_image_name", null);

            iv_chat_Profile_Picture = (CircleImageView) itemView.findViewById(R.id.iv_chat_Profile_Picture);
            tv_chat_name = (TextView) itemView.findViewById(R.id.tv_chat_name);
            tv_send_message = (TextView) itemView.findViewById(R.id.tv_send_message);
            pb_forward_message = (ProgressBar) itemView.findViewById(R.id.pb_forward_message);
            ib_forward_message = (ImageButton) itemView.findViewById(R.id.ib_forward_message);
            pb_chat = (ProgressBar) itemView.findViewById(R.id.pb_chat);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row at the holder's current adapter position in the shown list,
                    // so after filtering it gives the filtered row, not the source index.
                    listener.onChatForwardSelected(dataFiltered.get(getAdapterPosition()));

                }
            });
        }
        /**
         * For each record in the response it switches the row to its sent state, hiding the send
         * label and progress bar and showing the forward button, then saves the record and updates
         * the recent list.
         */
        public void insertMessage(String response) {
            try {
                // Any parse failure, missing key or database error drops to the empty catch, so
                // records after the failing one are skipped and no error reaches the caller.
                JSONArray responseArray = new JSONArray(response); // Convert the response string to JSON array object
                for (int i = 0; i < responseArray.length(); i++) { // Loop thought the array to access all the values
                    JSONObject object = responseArray.getJSONObject(i); // get JSON object from inside the array at position i
                    tv_send_message.setVisibility(View.INVISIBLE);
                    pb_forward_message.setVisibility(View.INVISIBLE);
                    ib_forward_message.setVisibility(View.VISIBLE);
                    String id = object.getString("id");
                    String from_user_id = object.getString("from_user_id");
                    String to_user_id = object.getString("to_user_id");
                    String text_message = object.getString("text_message");
                    String image = object.getString("image");
                    String image_thumb = object.getString("image_thumb");
                    String video = object.getString("video");
                    String video_thumb = object.getString("video_thumb");
                    String send_status = object.getString("send_status");
                    String read_status = object.getString("read_status");
                    String from_clear = object.getString("from_clear");
                    String to_clear = object.getString("to_clear");
                    String from_delete = object.getString("from_delete");
                    String to_delete = object.getString("to_delete");
                    String sending_time = object.getString("sending_time");
                    String sending_date = object.getString("sending_date");
                    // The key is read without keeping its value, so a record lacking
                    // reply_message_id still fails and stops the loop.
                    object.getString("reply_message_id");
                    String reply_message_from = object.getString("reply_message_from");
                    String reply_image_thumb = object.getString("reply_image_thumb");
                    String reply_video_thumb = object.getString("reply_video_thumb");
                    String reply_username = object.getString("reply_username");
                    String reply_text_message = object.getString("reply_text_message");

                    Log.d(TAG, "text_message11=" + text_message);
                    // reply_message_from is passed after the two reply thumbnails here, in a
                    // different order from how the fields are read above.
                    db_message.insertAllMessage(id, from_user_id, to_user_id, text_message, image, image_thumb, video, video_thumb, send_status, read_status, from_clear, to_clear, from_delete, to_delete, sending_time, sending_date, reply_image_thumb, reply_video_thumb, reply_message_from, reply_text_message, reply_username);

                    // Runs once per record, so a response with three records touches the same
                    // friend's recent entry three times; after the first, only the timestamp
                    // changes.
                    addToRecentList(friendId, friendFullname, friendUsername, friendProfilePicture);
                }
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Keeps one recent-list entry per friend: an existing entry gets a fresh timestamp, a new
     * friend is inserted with name, username and picture.
     */
    private void addToRecentList(String friendId, String friendFullname, String friendUsername, String friendProfilePicture) {

        // The id must parse as a long; a null or non-numeric id throws here, which the caller's
        // catch absorbs.
        if (db.isRecentFriendExist(Long.parseLong(friendId))) {
            // Local time formatted as a 19-character year-month-day and hour-minute-second string,
            // which is what updateTimeStamp receives.
            String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            db.updateTimeStamp(currentDateTime, friendId); // update time stamp if exist
        } else {
            Log.d(TAG, friendFullname + " is insert in database");
            db.insertRecentFriend(friendId, friendFullname, friendUsername, friendProfilePicture);
        }
    }
    /**
     * Turns the file at a given path into a small JPEG under the external storage folder
     * SelfieLife/.thumb and reports where it was written.
     */
    private class ThumbnailGenerateAsynTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            String sendMessage = strings[0];
            Bitmap thumbImage = null;
            try {
                // extractThumbnail scales and center-crops to exactly 64x64, so a 640x480 photo
                // keeps its central 480x480 square before shrinking. A path that does not decode
                // gives a null bitmap, and the compress call then throws into the empty catch.
                thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(sendMessage), 64, 64);
                File root = Environment.getExternalStorageDirectory();
                File thumbFile = new File(root.getAbsolutePath() + "/SelfieLife/.thumb");
                // Creates the folder and any missing parents; an existing folder is left as is.
                thumbFile.mkdirs();

                // The name comes from the current time in milliseconds, for example 12345 gives
                // thumb_12345.jpeg, so two runs in the same millisecond share a file name.
                String timeStamp = String.format("thumb_%d.jpeg", System.currentTimeMillis());
                File file = new File(thumbFile, timeStamp);
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                thumbImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                _imageThumbPath = String.valueOf(file);
            } catch (Exception e) {
            }

            // Returns the field rather than a local value, so when this run fails it returns the
            // path left by an earlier successful run, or null if none.
            return _imageThumbPath;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Stores the result again on the UI thread; the value is the same one doInBackground
            // already wrote.
            _imageThumbPath = str;
            Log.d(TAG, "onPostExecute() image path = " + _imageThumbPath);
        }
    }

}
