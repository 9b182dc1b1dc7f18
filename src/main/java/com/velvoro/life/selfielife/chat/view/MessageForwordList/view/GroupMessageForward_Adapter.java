/*
 * Lists the user's groups as targets for forwarding one message, with name search and a send label
 * on each row. Tapping a row's send label forwards the adapter's message through that row's own
 * ChatGroupController, as text or image depending on flag. The row's groupmessgeInset then stores
 * the returned messages locally and bumps the group's timestamp, using group details that the
 * click copied into the holder. Tapping the row itself reports the group to the listener. Profile
 * values come from preferences into shared adapter fields whenever a holder is built.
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
import com.velvoro.life.selfielife.SqliteDatabase.GroupList.GroupListDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.GroupMessage.GroupMessageDatabaseHelper;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.controller.ChatGroupController;
import com.velvoro.life.selfielife.chat.view.MessageForwordList.model.GroupList;
import com.velvoro.life.selfielife.configuration.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMessageForward_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = GroupMessageForward_Adapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<GroupList> data;
    /**
     * Starts as the same list instance as data. Binding, item count and row clicks read it, and
     * the filter swaps it for a matching subset.
     */
    private List<GroupList> dataFiltered;
    private GroupMessageForwardAdapterListener listener;
    /**
     * Selects the forwarding mode in SendMessage: 2 forwards the image in messageImage, 1 or 4
     * forward sendMessage as text, and any other value sends nothing.
     */
    private int flag;
    private String sendMessage;
    /**
     * The id, username and picture are not set by the constructor; each MyHolder constructor fills
     * them from preferences, so they stay null until the first row is created.
     */
    private String str_myUser_Id, str_myFull_name, str_myUser_name, str_myProfile_picture;
    private SharedPreferences DevicePref;
    private SharedPreferences.Editor DeviceEditor;
    String messageImage;
    String Message_id, groupId, groupName, groupPicture, groupNotification;
    /**
     * Written by ThumbnailGenerateAsynTask when it finishes.
     */
    private String _imageThumbPath;
    private GroupMessageDatabaseHelper db;
    private GroupListDatabaseHelper dbGroupMain;


    /**
     * fullname becomes the sender name stored with every message that groupmessgeInset inserts.
     * The two database helpers are opened once here and shared by all rows.
     */
    public  GroupMessageForward_Adapter(Context context, List<GroupList> data, GroupMessageForwardAdapterListener listener, int flag, String message, String fullname, String Message_id, String Msg_Image)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.data = data;
        dataFiltered = data;
        this.flag=flag;
        this.sendMessage=message;
        this.str_myFull_name=fullname;
        this.Message_id = Message_id;
        this.messageImage = Msg_Image;
        db = new GroupMessageDatabaseHelper(context);
        dbGroupMain = new GroupListDatabaseHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.container_group_message_forward,parent,false);
        MyHolder myHolder= new MyHolder(view);
        return myHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyHolder myholder=(MyHolder)holder;
        final GroupList groupList= dataFiltered.get(position);
        final String _id=String.valueOf(groupList.getId());
        final String _groupId= groupList.getGroup_id();
        final String _group_name= groupList.getName();
        // The fixed prefix does not contain "media", so the check below passes only when the
        // stored picture path itself contains it.
        final String _group_picture= "https://api.chat-host.example/"+ groupList.getPicture();
        final String _group_notification= groupList.getNotification();

        // A fresh background task starts on every bind and treats sendMessage as an image file
        // path. Its result only lands in _imageThumbPath.
        final ThumbnailGenerateAsynTask genearateImageThumb = new ThumbnailGenerateAsynTask();
        genearateImageThumb.execute(sendMessage);

        myholder.tv_chat_name.setText(_group_name);

        if(_group_picture.contains("media"))
        {
            LoadImageFromPicasso(_group_picture,myholder.iv_chat_Profile_Picture,myholder.pb_chat);
        }
        else
        {
            Glide.with(context).clear(myholder.iv_chat_Profile_Picture);
            myholder.iv_chat_Profile_Picture.setImageResource(R.drawable.ic_group);
        }

        // Hides the row spinner right after the load starts, so the VISIBLE set inside
        // LoadImageFromPicasso does not stay on screen.
        myholder.pb_chat.setVisibility(View.GONE);
        myholder.tv_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Records this row's group in its holder before sending, because groupmessgeInset
                // later files the returned messages under these values.
                myholder.groupId = _groupId;
                myholder.groupNotification = _group_notification;
                myholder.groupPicture = _group_picture;
                myholder.groupName = _group_name;


                SendMessage(flag,_id,myholder.tv_send_message,myholder.pb_forward_message, myholder.ib_forward_message,_groupId,_group_name,_group_picture, _group_notification, myholder.controller);
            }
        });

    }



    /**
     * Only flag, _groupId and controller affect the request; the other parameters are not read
     * here. Text mode fills all four media slots with the temporary path, and image mode sends
     * "notext" with messageImage as both image and thumbnail.
     */
    private  void SendMessage(int flag, String ChatId, TextView tv_send_message, ProgressBar pb_forward_message, ImageButton ib_forward_message, String _groupId, String _groupName, String _groupPicture, String _groupNotification,ChatGroupController controller){
        final String tempImagePath= getTempTextPAth();
        switch (flag){
            case 2:
                controller.MessageSendService(_groupId,str_myUser_Id,"notext","0","0","0","forwarded",messageImage,messageImage,tempImagePath,tempImagePath,"ForwordMessage");
                break;
            case 1:
            case 4:
                controller.MessageSendService(_groupId,str_myUser_Id,sendMessage,"0","0","0","forwarded",tempImagePath,tempImagePath,tempImagePath,tempImagePath,"ForwordMessage");
                break;
        }
    }

    /**
     * The spinner is shown before the request and hidden by whichever listener callback fires.
     * Both callbacks return false, so Glide still sets the result on the view.
     */
    private void LoadImageFromPicasso(String imagePath, ImageView imageView, final ProgressBar pb_picasso){
        pb_picasso.setVisibility(View.VISIBLE);
        try
        {
            Glide.with(context)
                    .load(imagePath).
                    apply(new RequestOptions().placeholder(imageView.getDrawable())).
                    listener(new RequestListener<Drawable>() {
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
                    }).into(imageView);


        }
        catch (Exception e)
        {
            // Exceptions thrown while building the request are only logged, and the row keeps
            // whatever image it had.
            Log.d(TAG, "picasso error = "+e.getMessage().toString());
        }

    }

    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built per call. performFiltering runs off the main thread, and
        // publishResults runs on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<GroupList> result;
                // An empty query hands back the full list itself, not a copy.
                if (charString.isEmpty()) {

                    result = data;
                } else {
                    List<GroupList> filteredList = new ArrayList<>();
                    for (GroupList row : data) {

                        // Case-insensitive substring match on the group name, so "fam" matches
                        // "Family Group".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) ) {
                            Log.d(TAG, "row = "+row.getName());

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
                // Replaces the visible list and redraws every row, since positions may all have
                // changed.
                dataFiltered = (ArrayList<GroupList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface GroupMessageForwardAdapterListener {
        void onChatForwardSelected(GroupList chatList);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_chat_Profile_Picture;
        TextView tv_chat_name;
        TextView tv_send_message;
        ProgressBar pb_forward_message, pb_chat;
        ImageButton ib_forward_message;
        /**
         * Each row gets its own controller, built with this holder and the adapter's context.
         */
        ChatGroupController controller = new ChatGroupController(this,context);
        String groupId, groupName, groupPicture, groupNotification;

        public MyHolder(View view){
            super(view);

            // Mode 0 is private. These reads repeat for every holder and overwrite the
            // adapter-wide profile fields each time.
            DevicePref = context.getSharedPreferences("DevicePref", 0);
            DeviceEditor = DevicePref.edit();
            str_myUser_Id = DevicePref.getString("profile_user_id", null);
            str_myUser_name = DevicePref.getString("profile_user_name", null);
            str_myProfile_picture = DevicePref.getString("profile_image_name", null);

            iv_chat_Profile_Picture = (CircleImageView) view.findViewById(R.id.iv_chat_Profile_Picture);
            tv_chat_name = (TextView) view.findViewById(R.id.tv_chat_name);
            tv_send_message = (TextView) view.findViewById(R.id.tv_send_message);
            pb_forward_message = (ProgressBar) view.findViewById(R.id.pb_forward_message);
            ib_forward_message = (ImageButton) view.findViewById(R.id.ib_forward_message);
            pb_chat = (ProgressBar) view.findViewById(R.id.pb_chat);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the group at the row's current adapter position in the filtered
                    // list, not its original index.
                    listener.onChatForwardSelected(dataFiltered.get(getAdapterPosition()));
                }
            });

        }

        //chat message database insert.
        public void groupmessgeInset(String messages) {

            try {


                // Each element must contain every key read below, otherwise getString throws and
                // the empty catch ends the loop. Rows inserted before that point stay in the
                // database.
                JSONArray jsonArrayMessage = new JSONArray(messages);
                for (int i = 0; i < jsonArrayMessage.length(); i++) {
                    JSONObject MessageObject = jsonArrayMessage.getJSONObject(i);

                    // Swaps the send label and spinner for the forward icon to mark the row as
                    // sent. This happens inside the loop, so an empty array leaves the row
                    // unchanged.
                    tv_send_message.setVisibility(View.INVISIBLE);
                    pb_forward_message.setVisibility(View.INVISIBLE);
                    ib_forward_message.setVisibility(View.VISIBLE);

                    String message_id = MessageObject.getString("id");
                    String comment_from_user_id = MessageObject.getString("from_user_id");
                    String text_message = MessageObject.getString("text_message");
                    String image = MessageObject.getString("image");
                    String image_thumb = MessageObject.getString("image_thumb");
                    String video = MessageObject.getString("video");
                    String video_thumb = MessageObject.getString("video_thumb");
                    String send_status = MessageObject.getString("send_status");
                    String sending_time = MessageObject.getString("sending_time");
                    String sending_date = MessageObject.getString("sending_date");
                    String reply_uid = MessageObject.getString("reply_message_from");
                    String reply_image_thumb = MessageObject.getString("reply_image_thumb");
                    String reply_video_thumb = MessageObject.getString("reply_video_thumb");
                    String reply_message = MessageObject.getString("reply_text_message");
                    String reply_username = MessageObject.getString("reply_username");

                    // The message id must parse as an integer. Group fields come from the last
                    // click on this row, and the empty string fills the column that follows
                    // send_status.
                    db.insertGroupMessage(Integer.parseInt(message_id), groupId, comment_from_user_id, str_myFull_name, text_message, image, image_thumb, video, video_thumb, send_status,"", sending_time, sending_date, groupName, groupPicture, groupNotification, reply_uid, reply_image_thumb, reply_video_thumb, reply_message, reply_username);

                    // Runs once per inserted message, so each one moves the group's last-activity
                    // time to now.
                    addToRecentList(groupId); // pre_group_List timestamp update.
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * The files directory path is followed directly by Constants.tempImageFilename.
     */
    private String getTempTextPAth(){
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append(context.getFilesDir().toString());
        stringBuilder.append(Constants.tempImageFilename);
        return stringBuilder.toString();
    }


    /**
     * The parameter is named userId, but the only caller passes a group id. The time uses the
     * device's default zone and a 24-hour clock to the second.
     */
    private void addToRecentList(String userId){
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        dbGroupMain.updateTimeStamp(date, userId);
    }

    private class ThumbnailGenerateAsynTask extends AsyncTask<String,Void, String> {

        protected String doInBackground(String... param) {

            String _imagePath=param[0];
            try {
                // extractThumbnail scales and center-crops the decoded image to 64 by 64 pixels.
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(_imagePath),64, 64);
                File sdCard = Environment.getExternalStorageDirectory();
                // Uses a hidden .thumb folder on external storage, created on first use.
                File dir = new File(sdCard.getAbsolutePath() + "/SelfieLife/.thumb");
                dir.mkdirs();
                // Named by current milliseconds, so a run at 1000 ms writes thumb_1000.jpeg.
                String fileName = String.format("thumb_%d.jpeg", System.currentTimeMillis());
                File outFile = new File(dir, fileName);
                FileOutputStream outStream = new FileOutputStream(outFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                _imageThumbPath = String.valueOf(outFile);

            } catch (Exception e) {
                // On failure the task returns whatever path an earlier run left, which may be
                // null.
                Log.d(TAG,"catch error = "+e.getMessage().toString());
            }
            return _imageThumbPath;
        }
        /**
         * Runs on the main thread and stores the same path that doInBackground already set.
         */
        protected void onPostExecute(String imageThumbPath) {
            super.onPostExecute(imageThumbPath);
            _imageThumbPath = imageThumbPath;
            Log.d(TAG, "onPostExecute() image path = "+_imageThumbPath);
        }
    }
}
