/*
 * Backs a RecyclerView of story entries. Position 0 is a header row for the user's own story, and
 * each later position shows one friend from storyList, so every item index is one more than its
 * list index. Both holder types build a FeedController around themselves and send story requests
 * with the token and user id read from preferences. Their public on... methods take JSON story
 * arrays, upsert each story into StoryDatabaseHelper, read the rows back with a generated where
 * clause and open StatusStoriesActivity. Shared state lives in static fields: the last Context
 * passed in, both controllers, and the seen and unseen user id lists.
 */
package com.velvoro.life.selfielife.feed.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.Story.StoryDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.Story.StoryList;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.model.HomeHeaderDataHolder;
import com.velvoro.life.selfielife.story.view.StatusStoriesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  StatusStoriesActivity.nextStoryListener{
    /**
     * Set on each friend row click: true when that row's seen flag is "1", the value bound here
     * with the unread ring and placed in unseenArrayList.
     */
    public static boolean isUnseenStory;
    /**
     * Static and shared by every adapter instance. It is assigned only when a MyViewHeader is
     * constructed, so long-press dialogs and onMyStoryComplete use the header's controller.
     */
    static FeedController feedController;
    /**
     * Raised to true whenever a friend row is clicked; nothing in this class clears it.
     */
    public static boolean storyClick;
    /**
     * Static user id lists filled during binding. A user sits in at most one of them, and in
     * neither while muted. Both are passed to StatusStoriesActivity on every story launch.
     */
    public static ArrayList<String> seenArrayList = new ArrayList<>(),unseenArrayList = new ArrayList<>();
    /**
     * Static; holds the upload_time of the last own-story entry parsed by DisplayStory.
     */
    public static String timeStamp;
    private final String TAG = HomeHeaderAdapter.class.getSimpleName();
    /**
     * Static and overwritten by each constructor, so every holder and click handler uses the
     * Context of the most recently created adapter.
     */
    private static Context context;
    /**
     * Friend entries behind positions 1 and up; the list starts empty and is replaced only by the
     * three-argument constructor.
     */
    private List<HomeHeaderDataHolder> storyList = new ArrayList<>();
    private ContactsAdapterListener1 listener;
    StatusStoriesActivity.nextStoryListener listener1;

    /**
     * With this constructor storyList stays empty, so getItemCount returns 1 and only the header
     * row exists. The listener also stays null.
     */
    public HomeHeaderAdapter(Context context1, StatusStoriesActivity.nextStoryListener listener1) {
        context = context1;
        this.listener1 = listener1;
    }
    /**
     * The given list is kept by reference rather than copied, so changes the caller makes to it
     * show up on the next bind.
     */
    public HomeHeaderAdapter(Context context1, List<HomeHeaderDataHolder> storyList, ContactsAdapterListener1 listener) {
        context = context1;
        this.storyList = storyList;
        this.listener = listener;
    }
    /**
     * Callbacks to the screen that owns the list: storyChange after a mute or unmute succeeds, and
     * onCameraSelected when the header's add-story image is tapped.
     */
    public interface ContactsAdapterListener1 {
        void storyChange();
        void onCameraSelected();
    }

    @Override
    public void nextFriendStory(ArrayList<String> userId, String userId_ahead) {
        try {

            // If userId_ahead is absent, indexOf gives -1 and the first user is loaded. If it is
            // the last id, get throws, the catch logs it and nothing is loaded.
            int position_ahead = userId.indexOf(userId_ahead);
            String userId_next = userId.get(position_ahead + 1);
            // Uses the static controller of the most recently created friend holder, so the result
            // is delivered to that holder.
            MyViewHolder.controller.friendStoryLoading(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), userId_next);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMyStoryComplete(String source) {
        Log.d(TAG, "HEree :");
        if (source.equalsIgnoreCase("HomeHeaderAdapter")) {
                // Re-requests the header's story state through the shared controller so the ring
                // and the add icon reflect what was just viewed.
                feedController.storyLoading(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"));


        }
    }

    /**
     * Header row for the signed-in user's own story. It shows the profile picture, a ring whose
     * look depends on seen status, an add-story badge and a progress bar while the story loads.
     */
    public class MyViewHeader extends RecyclerView.ViewHolder {
        ProgressBar storyProgressbar;
        ImageView storyProgressStatus;
        private CircleImageView myProfileImageView;
        StoryDatabaseHelper db;
        FrameLayout addStory;

        public MyViewHeader(View view) {
            super(view);
            try {
                // The database helper is created per header and is used by DisplayStory to cache
                // the user's stories.
                db = new StoryDatabaseHelper(context);
                storyProgressbar = view.findViewById(R.id.storyProgressbar);
                storyProgressStatus = view.findViewById(R.id.storyProgressbarshow1);
                addStory = view.findViewById(R.id.addStory);
                myProfileImageView = view.findViewById(R.id.iv_story_profile);
                // Replaces the adapter-wide static feedController, so requests made elsewhere
                // through it also belong to this header.
                feedController = new FeedController(this);
                // Asks for the user's story summary as soon as the header is built; the result
                // drives onAddStory or onAddStoryElse.
                feedController.storyLoading(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"));
                try {
                    // Only names containing Constants.PROFILE_PICTURE are fetched from the media
                    // host under the user's name. Any other value shows the default icon.
                    if (MyConfiguration.getPreferences(context, "profile_image_name").contains(Constants.PROFILE_PICTURE)) {
                        if (context != null) {
                            Glide.with(context)
                                    .load("https://api.storyhost.example/media/" +
                                            MyConfiguration.getPreferences(context, "profile_user_name") +
                                            "/" + MyConfiguration.getPreferences(context, "profile_image_name"))
                                    .into(myProfileImageView);
                        }
                    } else {
                        myProfileImageView.setImageResource(R.drawable.ic_user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Sets up the header from a story summary. Only the first JSON entry decides the ring:
         * seen_status "0" gives the grey ring and any other value gives the unread ring. Later
         * entries are read but change nothing.
         */
        public void onAddStory(int storyCount, JSONArray jsonArray) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject myList = jsonArray.getJSONObject(i);
                    if (i == 0) {
                        if (myList.getString("seen_status").equalsIgnoreCase("0")) {
                            storyProgressStatus.setVisibility(View.VISIBLE);
                            storyProgressStatus.setImageResource(R.drawable.ic_story_grey_01);
                        } else {
                            storyProgressStatus.setVisibility(View.VISIBLE);
                            storyProgressStatus.setImageResource(R.drawable.ic_story_line_unread_01);
                        }
                    }
                }
                // When the user has a story, the add badge is hidden and tapping the picture opens
                // the story. Otherwise the picture opens the camera.
                if (storyCount > 0) {
                    addStory.setVisibility(View.INVISIBLE);
                    myProfileImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the preference key under which DisplayStory saves its where
                            // clause, one key per user: "story" plus the user id.
                            MyConfiguration.OFFLINE_STORY_CLAUSE="story"+MyConfiguration.getPreferences(context, "profile_user_id");
                            feedController.myStoryLoading(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"));
                            // The progress bar stays visible until onMyStory or onMyStoryElse
                            // hides it.
                            storyProgressbar.setVisibility(View.VISIBLE);

                        }

                    });

                } else {
                    addStory.setVisibility(View.VISIBLE);
                    storyProgressStatus.setVisibility(View.GONE);
                    myProfileImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Hands off to the owning screen to open the camera, then logs the
                            // add-story click as an analytics event.
                            listener.onCameraSelected();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                            hashMap.put(AgileConstants.PARAMS_STORY_CAMERA_CLICK, AgileConstants.STORY_PLUS_ICON);
                            Util.AgileLog(hashMap, AgileConstants.EVENT_STORY_CLICK);


                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Handles the case with no own-story data: the header is reset to its add-story state and
         * the picture tap leads to the camera with the same analytics event.
         */
        public void onAddStoryElse() {
            try {
                storyProgressbar.setVisibility(View.INVISIBLE);
                addStory.setVisibility(View.VISIBLE);
                storyProgressStatus.setVisibility(View.GONE);
                myProfileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCameraSelected();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                        hashMap.put(AgileConstants.PARAMS_STORY_CAMERA_CLICK, AgileConstants.STORY_PLUS_ICON);
                        Util.AgileLog(hashMap, AgileConstants.EVENT_STORY_CLICK);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Any exception that escapes DisplayStory only hides the progress bar; no story screen
         * opens.
         */
        public void onMyStory(JSONArray jsonArray) {
            try {
                DisplayStory(jsonArray);
            } catch (Exception e) {
                storyProgressbar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Handles a failed or empty own-story load by hiding the spinner only; the ring and badge
         * keep their current state.
         */
        public void onMyStoryElse() {
            try {
                storyProgressbar.setVisibility(View.INVISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Opens the user's own stories. Each JSON entry is upserted into the local database: an
         * existing id gets only its seen status and time updated, a new one is inserted in full.
         * The saved rows are then read back to build the arrays passed to StatusStoriesActivity.
         */
        public void DisplayStory(JSONArray jsonArray) {
            try {
                String url[];
                long duration[];
                String myStory_ID;
                String[] time;

                ArrayList<String> storyId = new ArrayList<>();
                // An entry whose fields or id fail to parse is skipped by the inner catch, so
                // storyId can be shorter than the JSON array.
                storyId.clear();
                ArrayList<String> fileId = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    url = new String[jsonArray.length()];
                    duration = new long[jsonArray.length()];
                    myStory_ID = null;
                    time = new String[jsonArray.length()];
                    String url_story;
                    String duration_story;
                    String text;
                    String story_status;
                    String seen_status;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject myList = jsonArray.getJSONObject(i);
                            myStory_ID = myList.getString("story_id");
                            url_story = myList.getString("story_file_path");
                            String url_story_thumb = myList.getString("story_thumb_file_path");
                            duration_story = myList.getString("duration");
                            text = myList.getString("story_text");
                            story_status  =myList.getString("story_status");
                            timeStamp = myList.getString("upload_time");
                            seen_status=myList.getString("seen_status");
                            // The story id must parse as a number; Long is used for the lookup and
                            // Integer for the insert, so ids beyond int range fail on insert and
                            // the entry is dropped.
                            if (db.isStoryExist(Long.parseLong(myStory_ID))) {
                                db.updateStory(seen_status,myStory_ID,timeStamp);
                            } else {
                                db.insertStory(Integer.parseInt(myStory_ID), url_story,url_story_thumb, duration_story, seen_status, text,story_status,timeStamp);

                            }
                            // Adds to the end of the list, keeping the ids in response order.
                            storyId.add(storyId.size(), myStory_ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Where clause of the form "id = 1 OR id = 2 ..." for the collected story ids
                    String mStoryUploadedToday = ("id" + " = " + String.valueOf(storyId)).replace("[", "").replace("]", "");
                    // Worked example: ids [12, 15] give "id = [12, 15]", then "id = 12, 15" after
                    // the brackets are stripped, then "id = 12 OR id =  15".
                    String story_Id = mStoryUploadedToday.replace(",", " OR id = ");
                    // Saves the clause under the key built on click, and commit writes it
                    // synchronously before the rows are read back.
                    Util.DeviceEditor.putString(MyConfiguration.OFFLINE_STORY_CLAUSE,story_Id);
                    Util.DeviceEditor.commit();
                    // The viewer arrays follow the row order returned by getAllStory. If it
                    // returns fewer rows than storyId holds, list.get throws and the outer catch
                    // ends the method before any screen opens.
                    List<StoryList> list = db.getAllStory(story_Id);
                    // Sized to the JSON length, so slots beyond the parsed stories stay null, or 0
                    // in the case of durations.
                    String[] idOfStory = new String[jsonArray.length()];
                    String[] seenOfStory = new String[jsonArray.length()];
                    for (int i = 0; i < storyId.size(); i++) {
                        url[i] = list.get(i).getImage();
                        duration[i] = Long.parseLong(list.get(i).getDuration());
                        idOfStory[i]=String.valueOf(list.get(i).getId());
                        seenOfStory[i]=String.valueOf(list.get(i).getSeen_status());
                        time[i] = String.valueOf(list.get(i).getTimestamp());

                    }

                    // Hides the spinner shown by the picture click just before the viewer starts.
                    storyProgressbar.setVisibility(View.INVISIBLE);
                    Intent intent;
                    intent = new Intent(context, StatusStoriesActivity.class);
                    intent.putExtra("statusStoriesResources", url);
                    intent.putExtra("statusStoriesDurations", duration);
                    intent.putExtra("friend_user_id", MyConfiguration.getPreferences(context, "profile_user_id"));
                    // Marks the viewer session as the user's own story; the Constants.FLAG value
                    // below is the source later checked in onMyStoryComplete.
                    intent.putExtra("friend_story", "my_Story");
                    intent.putExtra("FullName", MyConfiguration.getPreferences(context, "profile_user_name"));
                    intent.putExtra("ProfilePicture", MyConfiguration.getPreferences(context, "profile_image_name"));
                    intent.putExtra("TimeElapsed", time);
                    intent.putExtra("story_Notify", "story_Notify");
                    intent.putExtra("Story_Id", idOfStory);
                    intent.putExtra("seenStatus", seenOfStory);
                    // The seen and unseen id lists come from the friend rows bound so far, not
                    // from this user's own stories.
                    intent.putExtra("listUserIdSeen", seenArrayList);
                    intent.putExtra("listUserIdUnseen", unseenArrayList);
                    intent.putExtra(Constants.FLAG, "HomeHeaderAdapter");
                    context.startActivity(intent);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                    hashMap.put(AgileConstants.PARAMS_FRIEND_STORY, "my_Story");
                    hashMap.put(AgileConstants.PARAMS_STATUS_SEEN, String.valueOf(seenOfStory));
                    hashMap.put(AgileConstants.PARAMS_LIST_USER_ID_SEEN, String.valueOf(seenArrayList));
                    hashMap.put(AgileConstants.PARAMS_LIST_USER_ID_UNSEEN, String.valueOf(unseenArrayList));

                    Util.AgileLog(hashMap, AgileConstants.EVENT_STORY_CLICK);

                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Shows a success toast, then asks the owning screen through storyChange to reload the
         * list so the muted row is redrawn.
         */
        public void onMuteStory(){
            try {
                Toasty.success(context, context.getString(R.string.story_mute_success), Toast.LENGTH_SHORT, true).show();
                listener.storyChange();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Same flow as onMuteStory with the unmute message; storyChange lets the owner refresh the
         * row's mute state.
         */
        public void onUnmuteStory(){
            try {
                Toasty.success(context, context.getString(R.string.story_unmute_success), Toast.LENGTH_SHORT, true).show();
                listener.storyChange();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Used when a mute or unmute request fails; it shows a long error toast and leaves the
         * list as it is.
         */
        public void onMuteElse() {
            try {
                Toasty.error(context, context.getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG, true).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        try {
            if (viewType == 22) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.container_home_header_item, parent, false);
                viewHolder = new MyViewHolder(itemView);
            } else if (viewType == 21) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.container_home_header_header, parent, false);
                viewHolder = new MyViewHeader(itemView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty storyList still shows one row.
        return storyList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Only position 0 is the header; every other position, and any failure here, yields
            // the friend row type 22.
            if (isPositionHeader(position)) {
                return 21;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 22;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof MyViewHolder) {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Friend rows start at position 1, so position 1 maps to storyList index 0.
                HomeHeaderDataHolder story = storyList.get(position - 1);
                final String userName = story.getUserName();
                final String profilePicture = story.getProfilePicture();
                final String userId = story.getUserId();
                final String seenStatus = story.getSeenStatus();
                final String muteStatus = story.getMuteStatus();
                myViewHolder.storyProgressbarshow.setVisibility(View.VISIBLE);
                // Mute wins over seen status: a muted friend gets the grey name and mute icon and
                // is dropped from both id lists.
                if (muteStatus.equalsIgnoreCase("1")) {
                    myViewHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.half_black2));
                    myViewHolder. storyProgressbarshow.setImageResource(R.drawable.ic_story_mute);
                    seenArrayList.remove(userId);
                    unseenArrayList.remove(userId);
                }else  if (seenStatus.equalsIgnoreCase("1")) {
                    myViewHolder. storyProgressbarshow.setImageResource(R.drawable.ic_story_line_unread_01);
                    seenArrayList.remove(userId);
                    if (!unseenArrayList.contains(userId)) unseenArrayList.add(userId);
                } else {
                    myViewHolder. storyProgressbarshow.setImageResource(R.drawable.ic_story_grey_01);
                    unseenArrayList.remove(userId);
                    if (!seenArrayList.contains(userId)) seenArrayList.add(userId);
                }
                // Stored on the holder so the click handler reads the values bound last, even
                // after the row is recycled.
                myViewHolder.userIdStr = userId;
                myViewHolder.seenFlag = seenStatus;
                myViewHolder.nameTextView.setText(userName);
                // Cancels any pending image load for a recycled row so the previous friend's
                // picture cannot land in this one.
                Glide.with(context).clear(myViewHolder.profileImageView);
                if (profilePicture.contains(Constants.PROFILE_PICTURE))

                    Glide.with(context)
                            .load("https://api.storyhost.example/media/" +
                                    userName +
                                    "/" + profilePicture)
                            .into(myViewHolder.profileImageView);

                else
                    myViewHolder.profileImageView.setImageResource(R.drawable.ic_user);
                // A click loads this friend's stories through the static controller of the last
                // created holder, so the result may be handled by a different row than the one
                // tapped.
                myViewHolder. mainStoryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        storyClick = true;
                        // The preference key for the saved where clause is built from the
                        // displayed name here, while the header builds it from the user id.
                        MyConfiguration.OFFLINE_STORY_CLAUSE="story"+myViewHolder.nameTextView.getText().toString().trim();
                        if (myViewHolder.seenFlag.equalsIgnoreCase("1")) {
                            isUnseenStory = true;
                        } else {
                            isUnseenStory = false;
                        }
                        Log.d(TAG, "Click on Story");
                        MyViewHolder.controller.friendStoryLoading(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), myViewHolder.userIdStr);
                        // Disables the row to block repeated requests while loading. It is
                        // remembered in clickedStoryLayout so onFriendStoryElse can re-enable it.
                        myViewHolder. mainStoryLayout.setClickable(false);
                        MyViewHolder.clickedStoryLayout = myViewHolder.mainStoryLayout;
                    }
                });
                // A long press offers mute or unmute depending on the bound state, and returning
                // true keeps the click listener from also firing.
                myViewHolder. mainStoryLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(muteStatus.equalsIgnoreCase("1")){
                            // Passes the header's shared feedController, so the mute result is
                            // handled through the header holder.
                            dialogMethod(context, MyConfiguration.getPreferences(context, "profile_user_id"), userId, userName, feedController, "1", position);
                        }else {
                            dialogMethod(context, MyConfiguration.getPreferences(context, "profile_user_id"), userId, userName, feedController, "0", position);
                        }
                        return true;
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-item list dialog. A muted friend ("1") gets Unmute and Cancel, anyone else gets
     * Mute and Cancel. The chosen action goes to dialogMute with the target state: "0" to unmute,
     * "1" to mute.
     */
    public void dialogMethod(final Context context, final String mine_userId, final String friend_userId, final String name, final FeedController feedController, final String muteStatus, final int position) {
        try {
            if(muteStatus.equalsIgnoreCase("1")){
                final CharSequence[] items = {Constants.UNMUTE, Constants.CANCEL};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Items are compared by value against the same Constants entries used to
                        // build the array, so the match does not depend on item order.
                        if (items[item].equals(Constants.UNMUTE)) {
                            dialogMute(context, mine_userId, friend_userId, name, "0", feedController, position);
                        }else if (items[item].equals(Constants.CANCEL)) {
                            dialog.dismiss();
                        }
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                // getWindow is read after create, when the dialog already has its window; the
                // animation style comes from the app theme.
                dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
                dialog.show();
            }else {
                final CharSequence[] items = {Constants.MUTE, Constants.CANCEL};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals(Constants.MUTE)) {
                            dialogMute(context, mine_userId, friend_userId, name, "1", feedController, position);
                        } else if (items[item].equals(Constants.CANCEL)) {
                            dialog.dismiss();
                        }
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks for confirmation before changing the mute state. A mute_status of "0" shows the unmute
     * texts and any other value the mute texts, and the friend's name is appended to the message.
     */
    public void dialogMute(final Context context, final String mine_userId, final String friend_userId, String name, final String mute_status, final FeedController feedController, final int position) {
        try {
            String title;
            String message;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (mute_status.equalsIgnoreCase("0")) {
                title = context.getString(R.string.confirm_unmute);
                message = context.getString(R.string.unmute_confirm);
            } else {
                title = context.getString(R.string.confirm_mute);
                message = context.getString(R.string.mute_confirm);
            }
            builder.setTitle(title)
                    .setMessage(message + name + " ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the requested target state to the server; the result arrives
                            // through the controller's own callbacks, not through this dialog.
                            feedController.storyMute(MyConfiguration.getPreferences(context, "profile_token"), MyConfiguration.getPreferences(context, "profile_user_id"), friend_userId, mute_status);


                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling sends no request, so the row keeps its current state.
                            dialog.cancel();
                        }
                    })
                    .setIcon(R.drawable.ic_block_red)
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Friend story row. Its static fields are shared by all rows and are overwritten by each new
     * holder, so controller, db and storyProgressbar1 refer to the most recently created row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImageView;
        private TextView nameTextView;
        static ProgressBar storyProgressbar1;
        private LinearLayout mainStoryLayout;
        /**
         * Remembers the last row disabled by a click so a failed load can make it clickable again.
         */
        private static LinearLayout clickedStoryLayout;
        private String userIdStr, seenFlag;
        static FeedController controller;
        public static StoryDatabaseHelper db;
        ImageView storyProgressbarshow;
        RelativeLayout cameraClick;
        private final String TAG = HomeHeaderAdapter.class.getSimpleName();

        public MyViewHolder(View view) {
            super(view);
            try {
                profileImageView = view.findViewById(R.id.iv_story_profile);
                nameTextView = view.findViewById(R.id.tv_story_name);
                mainStoryLayout = view.findViewById(R.id.mainStoryLayout);
                storyProgressbar1 = view.findViewById(R.id.storyProgressbar);
                storyProgressbarshow = view.findViewById(R.id.storyProgressbarshow);
                cameraClick = view.findViewById(R.id.cameraClick);
                // Replaces the shared static database helper and controller; requests sent through
                // MyViewHolder.controller report back to this newest holder.
                db = new StoryDatabaseHelper(context);
                controller = new FeedController(this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Any exception that escapes DisplayFriendStory is dropped without logging or restoring
         * the clicked row.
         */
        public void onFriendStory(JSONArray jsonArray) {
            try {
                DisplayFriendStory(jsonArray);
            }catch (Exception e){

            }
        }

        /**
         * Handles a failed or empty friend-story load: the ring is shown again and the clicked row
         * becomes clickable again.
         */
        public void onFriendStoryElse() {
            try {
                storyProgressbarshow.setVisibility(View.VISIBLE);
                if (clickedStoryLayout != null) clickedStoryLayout.setClickable(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Opens one friend's stories, following the same caching flow as the header's
         * DisplayStory. Each entry is upserted into the local database and read back to build the
         * viewer arrays; the friend's sharing and download flags are also passed on.
         */
        public void DisplayFriendStory(JSONArray jsonArray) {
            try {

                ArrayList<String> storyId = new ArrayList<>();
                storyId.clear();
                ArrayList<String> fileId = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    final String[] url = new String[jsonArray.length()];
                    String[] myStory_ID = new String[jsonArray.length()];
                    long[] duration = new long[jsonArray.length()];
                    String[] time = new String[jsonArray.length()];
                    String[] shareStatus = new String[jsonArray.length()];
                    String[] saveStatus = new String[jsonArray.length()];
                    // Values of the last story read, passed on to the story screen
                    String userID = null;
                    String userName = null;
                    String userImage = null;
                    String seenStatus = null;
                    String url_story;
                    String duration_story;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String text;
                        String seen_status;
                        try {
                            JSONObject myList = jsonArray.getJSONObject(i);
                            text = myList.getString("user_id");
                            userID = text;
                            text = myList.getString("username");
                            userName = text;
                            text = myList.getString("profile_picture");
                            userImage = text;
                            text = myList.getString("story_id");
                            myStory_ID[i] = text;
                            String timeStamp = myList.getString("upload_time");
                            text = myList.getString("story_file_path");
                            // For friends the full file path goes into the insert's url slot and
                            // the thumbnail into the thumb slot; text and status are stored empty.
                            url_story = myList.getString("story_thumb_file_path");
                            duration_story = myList.getString("duration");
                            seen_status=myList.getString("seen_status");
                            seenStatus = seen_status;
                            // These two flags are indexed by response order, while the url, id and
                            // duration arrays below follow the rows returned by getAllStory.
                            shareStatus[i] = myList.getString("allow_sharing");
                            saveStatus[i] = myList.getString("download_story");
                            // An existing story only gets its seen status and upload time
                            // refreshed; a new one is inserted. An id that fails to parse drops
                            // that entry.
                            if (db.isStoryExist(Long.parseLong(myStory_ID[i]))) {
                                db.updateStory(seen_status, String.valueOf(myStory_ID[i]),timeStamp);
                            } else {
                                db.insertStory(Integer.parseInt(myStory_ID[i]), text, url_story, duration_story, seen_status, "","",timeStamp);

                            }

                            storyId.add(storyId.size(), myStory_ID[i]);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                    // Where clause of the form "id = 1 OR id = 2 ..." for the collected story ids
                    String mStoryUploadedToday = ("id" + " = " + String.valueOf(storyId)).replace("[", "").replace("]", "");
                    // Worked example: ids [7, 9] become "id = 7 OR id =  9", and the clause is
                    // stored under the key set when the row was clicked.
                    String story_Id = mStoryUploadedToday.replace(",", " OR id = ");
                    Util.DeviceEditor.putString(MyConfiguration.OFFLINE_STORY_CLAUSE,story_Id);
                    Util.DeviceEditor.commit();
                    // If fewer rows come back than ids were collected, list.get throws and the
                    // outer catch ends the method before the viewer opens.
                    List<StoryList> list = db.getAllStory(story_Id);
                    String[] idOfStory = new String[jsonArray.length()];
                    String[] seenOfStory = new String[jsonArray.length()];
                    for (int i = 0; i < storyId.size(); i++) {
                        url[i] = list.get(i).getImage();
                        idOfStory[i]=String.valueOf(list.get(i).getId());
                        duration[i] = Long.parseLong(list.get(i).getDuration());
                        seenOfStory[i]=String.valueOf(list.get(i).getSeen_status());
                        time[i] = String.valueOf(list.get(i).getTimestamp());

                    }
                    // storyProgressbar1 belongs to the most recently created holder, which may not
                    // be the row that was tapped.
                    storyProgressbarshow.setVisibility(View.VISIBLE);
                    storyProgressbar1.setVisibility(View.GONE);
                    Intent intent;
                    intent = new Intent(context, StatusStoriesActivity.class);
                    intent.putExtra("statusStoriesResources", url);
                    intent.putExtra("statusStoriesDurations", duration);
                    intent.putExtra("friend_user_id", userID);
                    // Marks this as a friend session for the viewer, as opposed to the "my_Story"
                    // value sent by the header.
                    intent.putExtra("friend_story", "friend_story");
                    intent.putExtra("FullName", userName);
                    intent.putExtra("ProfilePicture", userImage);
                    intent.putExtra("TimeElapsed", time);
                    intent.putExtra("story_Notify", "story_Notify");
                    intent.putExtra("Story_Id", idOfStory);
                    intent.putExtra("seenStatus", seenOfStory);
                    intent.putExtra("shareStatus", shareStatus);
                    intent.putExtra("saveStatus", saveStatus);
                    intent.putExtra("listUserIdSeen", seenArrayList);
                    intent.putExtra("listUserIdUnseen", unseenArrayList);
                    intent.putExtra(Constants.FLAG, "HomeHeaderAdapter");
                    context.startActivity(intent);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                    hashMap.put(AgileConstants.PARAMS_FRIEND_STORY, "friend_story");
                    // Unlike the header, the analytics seen value here is the seen status of the
                    // last entry parsed.
                    hashMap.put(AgileConstants.PARAMS_STATUS_SEEN, String.valueOf(seenStatus));
                    hashMap.put(AgileConstants.PARAMS_LIST_USER_ID_SEEN, String.valueOf(seenArrayList));
                    hashMap.put(AgileConstants.PARAMS_LIST_USER_ID_UNSEEN, String.valueOf(unseenArrayList));

                    Util.AgileLog(hashMap, AgileConstants.EVENT_STORY_CLICK);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
