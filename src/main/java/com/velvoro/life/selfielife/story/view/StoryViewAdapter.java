/*
 * Fills rows with friends' story headers: name, upload time, avatar and a ring icon whose drawable
 * follows the seen flag. Tapping a row asks a shared FeedController for that friend's stories.
 * DisplayFriendStory then writes each returned story into the local StoryDatabaseHelper, reads the
 * rows back with an OR-joined id clause and starts StatusStoriesActivity with parallel arrays.
 * MyViewHeader does the same for the signed-in user's own stories, and a long press opens a mute
 * or unmute menu that ends in StoriesController.storyMute. Much state is static, so every adapter
 * and holder shares it: the context, the mute flag, the controllers, the last tapped layout and
 * the seen and unseen user id lists.
 */
package com.velvoro.life.selfielife.story.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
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
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.HomeHeaderAdapter;
import com.velvoro.life.selfielife.story.controller.StoriesController;
import com.velvoro.life.selfielife.story.model.StoryHeaderDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static  String TAG=StoryViewAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private String str_friendName,str_friendUser_Id;
    private HomeAdapterListener listener;
    List<StoryHeaderDataHolder> data;
    /**
     * Static so the static nested MyHolder can reach it; each new adapter replaces it for every
     * existing holder.
     */
    static Context context ;
    private String title;
    /**
     * Holds "0" for an unmute and "1" for a mute; dialogMute writes it as soon as its confirmation
     * opens, and onMuteStory reads it to pick its toast.
     */
    static String flagMute;
    /**
     * DisplayStory overwrites this for each parsed own story, so afterwards it holds the
     * upload_time of the last item read.
     */
    public static   String timeStamp;
    /**
     * Static, so the last constructed adapter's listener is the one onMuteStory notifies.
     */
    static storyDataChanged listener2;
    /**
     * Each MyHolder constructor reassigns this, and the long-press handler passes the current
     * value to dialogMethod.
     */
    static StoriesController storiesController;
    /**
     * Set on each row tap: true when the tapped row's seen flag is "1", the same value binding
     * draws as unread.
     */
    public static boolean isUnseenStory2;
    SharedPreferences.Editor DeviceEditor;
    String RecentSearchDisable,RecentViewe;
    /**
     * Filled during binding with the user ids of rows drawn as read (seen) or unread (unseen);
     * both lists go to StatusStoriesActivity as extras and into the analytics event.
     */
    public static ArrayList<String>seenArrayList=new ArrayList<>() ;
    public static ArrayList<String>unseenArrayList=new ArrayList<>() ;

    /**
     * The title decides muted mode: when it equals the muted_stories string, rows are greyed and
     * the long press offers Unmute instead of Mute.
     */
    public StoryViewAdapter(Context context, List<StoryHeaderDataHolder> data, String title, storyDataChanged listener2){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
        this.title=title;
        StoryViewAdapter.listener2 = listener2;

    }

    /**
     * Only one view type exists, so every row gets a MyHolder and onBindViewHolder can cast
     * without checking.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view=inflater.inflate(R.layout.container_stories_view, parent, false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder= (MyHolder) holder;

        final StoryHeaderDataHolder current=data.get(position);
        final String _userName =current.getUserName();
        final String _profilePicture=current.getProfilePicture();
        final String _userId=current.getUserId();
        final String _addedDate =current.getAddedDate();
        final String _uploadTime=current.getUploadTime();
        final String seenFlag=current.getSeenStatus();

        // Forced visible on every bind so a recycled row starts with its ring shown.
        myHolder.storyProgressbarshow.setVisibility(View.VISIBLE);
        myHolder.nameTextView.setText(_userName);
        myHolder.tv_story_tap.setText(_uploadTime);

        // Only the last row hides Viewtype; INVISIBLE keeps its space, so with 3 rows position 2
        // keeps the same width as the others.
        if(position==data.size()-1){
            myHolder.Viewtype.setVisibility(View.INVISIBLE);
        }else {
            myHolder.Viewtype.setVisibility(View.VISIBLE);
        }

        // Removing first means rebinding a row never duplicates its id, and a row whose state
        // changed moves lists: user "7" bound unread and later bound read ends up only in
        // seenArrayList.
        seenArrayList.remove(_userId);
        unseenArrayList.remove(_userId);
        // "1" is treated as unread and gets the coloured ring; any other value gets the grey ring.
        if(seenFlag.equalsIgnoreCase("1")){
            myHolder.storyProgressbarshow.setImageResource(R.drawable.ic_story_line_unread_01);
            unseenArrayList.add(_userId);
        }else {
            myHolder.storyProgressbarshow.setImageResource(R.drawable.ic_story_grey_01);
            seenArrayList.add(_userId);
        }

        // Runs after the seen check, so in muted mode the grey ring replaces the unread icon, and
        // the name and time text are dimmed.
        if(title.equalsIgnoreCase(context.getString(R.string.muted_stories))){
            myHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.half_black2));
            myHolder.tv_story_tap.setTextColor(context.getResources().getColor(R.color.half_black2));
            myHolder.storyProgressbarshow.setImageResource(R.drawable.ic_story_grey_01);
        }

        // Stored on the holder so its tap handler knows which friend to load and whether the story
        // counts as unseen.
        myHolder.userIdStr =_userId;
        myHolder.seenFlag =seenFlag;
        // A remote avatar is loaded only when the picture name contains Constants.PROFILE_PICTURE;
        // its address is built from the user name and the picture file name.
        if(_profilePicture.contains(Constants.PROFILE_PICTURE)){
            String image_url = "https://api.photoshare.example/media/"+_userName+"/"+_profilePicture;
            Glide.with(context).load(image_url).into(myHolder.profileImageView);
        }else {
            // Clearing cancels any Glide load still running for the recycled view, so a previous
            // user's avatar cannot land on top of the placeholder.
            Glide.with(context).clear(myHolder.profileImageView);
            myHolder.profileImageView.setImageResource(R.drawable.ic_user);
        }

        // The long press goes on the name area, while taps go to mainStoryLayout inside MyHolder.
        myHolder.nameLastLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Passing "1" tells dialogMethod the row is already muted, so it offers Unmute;
                // "0" makes it offer Mute.
                if(title.equalsIgnoreCase(context.getString(R.string.muted_stories))){
                    dialogMethod(context, MyConfiguration.getPreferences(context, "profile_user_id"), _userId, _userName, storiesController,"1",position);
                }else {
                    dialogMethod(context, MyConfiguration.getPreferences(context, "profile_user_id"), _userId, _userName, storiesController,"0",position);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        // data is the caller's own list reference, so the caller's changes appear here once the
        // adapter is notified.
        return data.size();
    }


    /**
     * Holder for the signed-in user's own story slot. On construction it requests the user's own
     * story data; onAddStory then switches the slot between add and view mode, and a tap in view
     * mode leads to DisplayStory, which opens the viewer.
     */
    public class MyViewHeader extends RecyclerView.ViewHolder {

        StoryDatabaseHelper db;
        ProgressBar storyProgressbar;
        FrameLayout addStory;
        private CircleImageView myProfileImageView;
        ImageView viewStory;
        FeedController feedController;

        public MyViewHeader(View itemView) {
            super(itemView);
            try{

                // The database helper is created first because DisplayStory depends on it for
                // every story it stores.
                db=new  StoryDatabaseHelper(context);
                storyProgressbar = itemView.findViewById(R.id.storyProgressbar);
                addStory = itemView.findViewById(R.id.addStory);
                myProfileImageView= itemView.findViewById(R.id.iv_story_profile);
                viewStory= itemView.findViewById(R.id.viewStory);

                // The request starts in the constructor, so every new header holder sends one
                // using the token and user id kept in preferences.
                feedController=new FeedController(this);
                feedController.mystoryLoading1(MyConfiguration.getPreferences(context, "profile_token"),MyConfiguration.getPreferences(context, "profile_user_id"));

                try {

                    // The same avatar rule as the rows, but the name and file come from the
                    // signed-in user's saved preferences.
                    if (MyConfiguration.getPreferences(context, "profile_image_name").contains(Constants.PROFILE_PICTURE)) {
                        if (context != null) {
                            String image_url = "https://api.photoshare.example/media/" + MyConfiguration.getPreferences(context, "profile_user_name") + "/" + MyConfiguration.getPreferences(context, "profile_image_name");
                            Glide.with(context).load(image_url).into(myProfileImageView);
                        }
                    } else {
                        myProfileImageView.setImageResource(R.drawable.ic_user);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * A count above 0 shows the view icon and makes both the avatar and the icon load the
         * user's stories; 0 or less shows the add icon, and the avatar tap only logs the count.
         */
        public void onAddStory(final int MyStoryCount) {

            try{

                if(MyStoryCount>0){

                    // The add icon is made INVISIBLE and keeps its space, while in the other
                    // branch the view icon is made GONE.
                    addStory.setVisibility(View.INVISIBLE);
                    viewStory.setVisibility(View.VISIBLE);

                    myProfileImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Set before the request so that DisplayStory stores its id clause
                            // under this key; user id 42 gives the key "story42".
                            MyConfiguration.OFFLINE_STORY_CLAUSE = "story"+MyConfiguration.getPreferences(context, "profile_user_id");
                            feedController.mypersonalStoryLoading(MyConfiguration.getPreferences(context, "profile_token"),MyConfiguration.getPreferences(context, "profile_user_id"));
                            storyProgressbar.setVisibility(View.VISIBLE);
                            // The avatar is disabled so repeated taps send no extra requests while
                            // the spinner shows.
                            myProfileImageView.setEnabled(false);
                        }
                    });

                    viewStory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MyConfiguration.OFFLINE_STORY_CLAUSE = "story"+MyConfiguration.getPreferences(context, "profile_user_id");
                            feedController.mypersonalStoryLoading(MyConfiguration.getPreferences(context, "profile_token"),MyConfiguration.getPreferences(context, "profile_user_id"));
                            storyProgressbar.setVisibility(View.VISIBLE);
                            myProfileImageView.setEnabled(false);
                        }
                    });

                }
                else{
                    viewStory.setVisibility(View.GONE);
                    addStory.setVisibility(View.VISIBLE);

                    myProfileImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG,"Camera Open  ="+MyStoryCount);
                        }
                    });

                }

            }catch (Exception ex){
                ex.printStackTrace();
            }

        }

        /**
         * Replaces the fragment only when the context is a BottomNavigationActivity; with a null
         * or any other context nothing happens.
         */
        public void switchFragment(Fragment fragment) {
            try {
                if (context == null) return;
                if (context instanceof BottomNavigationActivity) {
                    BottomNavigationActivity bottomNavigationActivity = (BottomNavigationActivity) context;
                    bottomNavigationActivity.replaceFragment(fragment);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Hides the spinner and shows the add icon; an avatar tap then only records a story-click
         * event tagged with the plus-icon source.
         */
        public void onAddStoryElse() {
            try{
                storyProgressbar.setVisibility(View.INVISIBLE);
                addStory.setVisibility(View.VISIBLE);
                myProfileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //fire the event
                        HashMap<String, String> map = new HashMap<>();
                        map.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                        map.put(AgileConstants.PARAMS_STORY_CAMERA_CLICK,AgileConstants.STORY_PLUS_ICON);
                        Util.AgileLog(map, AgileConstants.EVENT_STORY_CLICK);
                    }

                });
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Forwards to DisplayStory and hides the spinner if that throws.
         */
        public void onMyStory(JSONArray successArray) {
            try{
                DisplayStory(successArray);
            }catch (Exception e){
                storyProgressbar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Hides the spinner and nothing else.
         */
        public void onMyStoryElse() {
            try {
                storyProgressbar.setVisibility(View.INVISIBLE);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * For own stories: each story is stored as "unseen", its id clause is saved, the rows are
         * read back from the database and StatusStoriesActivity starts with them. With an empty
         * array nothing is launched and the spinner is left as it is.
         */
        public void DisplayStory(JSONArray response) {

            try{

                // Ids are appended in parse order, and only for items that parsed without error,
                // so the list can be shorter than response; the arrays below are sized by
                // response, so slots past the parsed count stay null or 0.
                final ArrayList<String> statusStoriesIds = new ArrayList<>();
                statusStoriesIds.clear();
                final ArrayList<String> add =new ArrayList<>();
                if (response.length() > 0) {
                    // Five parallel arrays, all indexed by the same story position.
                    String[] statusStoriesResources = new String[response.length()];
                    long[] statusStoriesDurations = new long[response.length()];
                    String[] statusStoriesIds1 = new String[response.length()];
                    String[] statusStoriesripples = new String[response.length()];
                    String[] statusTimeElapsed = new String[response.length()];

                    for (int i = 0; i <response.length(); i++) {

                        try{
                            JSONObject storyObject = response.getJSONObject(i);
                            String _story_id = storyObject.getString("story_id");
                            String _story_file_path = storyObject.getString("story_file_path");
                            String _story_thumb_file_path = storyObject.getString("story_thumb_file_path");
                            String _duration = storyObject.getString("duration");
                            String _story_text = storyObject.getString("story_text");
                            String _story_status = storyObject.getString("story_status");
                            timeStamp = storyObject.getString("upload_time");
                            // Own stories are always stored as "unseen", whatever the server
                            // sends.
                            String _seenFlag = "unseen";

                            // Update the stored story if it already exists, otherwise insert it
                            if(db.isStoryExist(Long.parseLong(_story_id)))
                            {
                                db.updateStory(_seenFlag,_story_id,timeStamp);
                            }else{
                                // New stories are inserted with the id parsed as an int, while the
                                // existence check used a long; an id above 2147483647 therefore
                                // throws here and the item is skipped.
                                db.insertStory(Integer.parseInt(_story_id),_story_file_path,_story_thumb_file_path,_duration,_seenFlag,_story_text,_story_status,timeStamp);
                            }


                            // Inserting at the current size simply appends.
                            statusStoriesIds.add(statusStoriesIds.size(),_story_id);
                        }catch (Exception e) {
                            // A malformed item is logged and skipped, and the loop goes on with
                            // the next one.
                            e.printStackTrace();
                        }

                    }

                    // Builds a SQL OR clause from the ids: ["12","15"] prints as "[12, 15]", the
                    // brackets are stripped, and each comma is replaced, giving "id = 12 OR id =
                    // 15".
                    String storyClause = ("id = "+String.valueOf(statusStoriesIds).replace("[","").replace("]","")).replace(",", " OR id = ");
                    // Saved under the key set when the avatar was tapped; commit writes
                    // synchronously before the query runs.
                    Util.DeviceEditor.putString(MyConfiguration.OFFLINE_STORY_CLAUSE,storyClause);
                    Util.DeviceEditor.commit();

                    // The i-th database row fills slot i, so the query must return at least as
                    // many rows as there are ids. Image, duration, seen flag and timestamp come
                    // from the rows, not the JSON, and a non-numeric duration throws to the outer
                    // catch before the viewer opens.
                    List<StoryList> allStory = db.getAllStory(storyClause);
                    for(int i = 0; i < statusStoriesIds.size(); i++) {
                        statusStoriesResources[i] = allStory.get(i).getImage();
                        statusStoriesDurations[i] = Long.parseLong(allStory.get(i).getDuration());
                        statusStoriesIds1[i]=String.valueOf(allStory.get(i).getId());
                        statusStoriesripples[i]=String.valueOf(allStory.get(i).getSeen_status());
                        statusTimeElapsed[i]=String.valueOf(allStory.get(i).getTimestamp());
                    }

                    // The spinner is hidden only after every array slot has been filled.
                    storyProgressbar.setVisibility(View.INVISIBLE);

                    // "my_Story" in friend_story marks this launch as the user's own stories; the
                    // seen and unseen id lists from binding go along with it.
                    Intent intent = new Intent(context, StatusStoriesActivity.class);
                    intent.putExtra("statusStoriesResources", statusStoriesResources);
                    intent.putExtra("statusStoriesDurations", statusStoriesDurations);
                    intent.putExtra("friend_user_id", MyConfiguration.getPreferences(context, "profile_user_id"));
                    intent.putExtra("friend_story", "my_Story");
                    intent.putExtra("FullName", MyConfiguration.getPreferences(context, "profile_user_name"));
                    intent.putExtra("ProfilePicture", MyConfiguration.getPreferences(context, "profile_image_name"));
                    intent.putExtra("TimeElapsed", statusTimeElapsed);
                    intent.putExtra("story_Notify", "story_Notify");
                    intent.putExtra("Story_Id", statusStoriesIds1);
                    intent.putExtra("seenStatus",statusStoriesripples);
                    intent.putExtra("listUserIdSeen",seenArrayList);
                    intent.putExtra("listUserIdUnseen",unseenArrayList);
                    intent.putExtra(Constants.FLAG,"StatusStoriesActivity");
                    context.startActivity(intent);
                    //fire the event
                    HashMap<String, String> map = new HashMap<>();
                    // Records a story-click event with the user name, the my_Story marker and both
                    // id lists.
                    map.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                    map.put(AgileConstants.PARAMS_FRIEND_STORY,"my_Story");
                    map.put(AgileConstants.PARAMS_STATUS_SEEN,String.valueOf(statusStoriesripples));
                    map.put(AgileConstants.PARAMS_LIST_USER_ID_SEEN,String.valueOf(seenArrayList));
                    map.put(AgileConstants.PARAMS_LIST_USER_ID_UNSEEN,String.valueOf(unseenArrayList));
                    Util.AgileLog(map, AgileConstants.EVENT_STORY_CLICK);
                }
            }
            catch(Exception ex){
                // Any failure is only logged; the spinner and the disabled avatar are not reset
                // here.
                ex.printStackTrace();
            }
        }

    }

    /**
     * Static nested holder, so it uses the adapter's static context, storiesController and id
     * lists rather than an adapter instance.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final String TAG=HomeHeaderAdapter.class.getSimpleName();
        private CircleImageView profileImageView;
        private TextView nameTextView;
        public StoryDatabaseHelper db;
        /**
         * Public and static: each constructor overwrites it, so it points to the layout of the
         * most recently created holder. Each holder attaches its click listener during
         * construction, before the next holder overwrites it.
         */
        public static RelativeLayout mainStoryLayout;
        /**
         * The row layout tapped last; it stays disabled until onFriendStory or onFriendStoryElse
         * enables it again.
         */
        private static RelativeLayout clickedStoryLayout;
        RelativeLayout cameraClick;
        private TextView tv_story_tap;
        private LinearLayout LL_share;
        private LinearLayout nameLastLayout;
        private String seenFlag;
        private String userIdStr;
        ProgressBar storyProgressbar1;
        ImageView storyProgressbarshow;
        /**
         * Static: every new holder replaces it, so a tap on any row goes through the controller
         * built with the newest holder.
         */
        static FeedController controllerAdapter;
        View Viewtype;

        public MyHolder(View itemView){
            super(itemView);
            profileImageView = itemView.findViewById(R.id.iv_story_profile);
            nameTextView = itemView.findViewById(R.id.tv_story_name);
            storyProgressbar1 = itemView.findViewById(R.id.storyProgressbar);
            storyProgressbarshow = itemView.findViewById(R.id.storyProgressbarshow);
            tv_story_tap = itemView.findViewById(R.id.tv_story_tap);
            mainStoryLayout =  itemView.findViewById(R.id.mainStoryLayout);
            Viewtype=  itemView.findViewById(R.id.Viewtype);
            LL_share =  itemView.findViewById(R.id.LL_share);
            nameLastLayout =  itemView.findViewById(R.id.ll_name_last);


            db=new StoryDatabaseHelper(context);
            controllerAdapter = new FeedController(this);
            // Reassigns the adapter-wide storiesController with this holder.
            storiesController = new StoriesController(this);

            mainStoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is kept and disabled so a second tap cannot send a duplicate
                    // request before the result comes back.
                    clickedStoryLayout = (RelativeLayout) v;
                    v.setClickable(false);
                    v.setEnabled(false);
                    // Marks the StoryFragment pager as changed whenever a story row is tapped.
                    StoryFragment.pagerChange=true;
                    // The key comes from the shown name: a row named "anna" gives "storyanna", and
                    // DisplayFriendStory saves its id clause under that key.
                    MyConfiguration.OFFLINE_STORY_CLAUSE= "story"+nameTextView.getText().toString().trim();

                    // "1" counts as unseen, matching how binding draws the unread ring.
                    if(seenFlag.equalsIgnoreCase("1")){
                        isUnseenStory2=true;
                    }else{
                        isUnseenStory2=false;
                    }
                    Log.d(TAG, "Click on Story");
                    Log.d(TAG, "Unseen Story Value : "+isUnseenStory2);
                    // Requests the friend's stories with the user's token and id, the friend's id
                    // and the type "story".
                    controllerAdapter.friendStoryLoadingSwipe(MyConfiguration.getPreferences(context, "profile_token"),MyConfiguration.getPreferences(context, "profile_user_id"),userIdStr,"story");
                }
            });
        }

        /**
         * The toast comes from flagMute as set by the last opened mute dialog, where "0" was an
         * unmute. The shared StoryFragment adapter is then refreshed and listener2 is notified.
         */
        public void onMuteStory() {
            try {

                if(flagMute.equalsIgnoreCase("0")){
                    Toasty.success(context,context.getString(R.string.story_unmute_success),Toast.LENGTH_SHORT,true).show();
                }else{
                    Toasty.success(context,context.getString(R.string.story_mute_success),Toast.LENGTH_SHORT,true).show();
                }
                StoryFragment.mstoryAdapter.notifyDataSetChanged();
                listener2.onMuteUnmute();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Shows a generic error toast for a failed mute request.
         */
        public void onMuteElse() {
            try {
                Toasty.error(context,context.getResources().getText(R.string.oops_something_went_wrong),Toast.LENGTH_LONG,true).show();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * The row is enabled again before display, so it can be tapped even if displaying fails;
         * exceptions here are dropped without logging.
         */
        public void onFriendStory(JSONArray response) {

            try{
                if (clickedStoryLayout != null) {
                    clickedStoryLayout.setClickable(true);
                    clickedStoryLayout.setEnabled(true);
                }
                DisplayFriendStory(response);
            }catch (Exception e){

            }
        }

        /**
         * When the request fails, the ring is shown and the tapped row is enabled again.
         */
        public void onFriendStoryElse() {
            try {
                storyProgressbarshow.setVisibility(View.VISIBLE);
                if (clickedStoryLayout != null) {
                    clickedStoryLayout.setClickable(true);
                    clickedStoryLayout.setEnabled(true);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Same flow as DisplayStory but for a friend: the server's seen status is stored, and the
         * share and save permissions are attached to each story.
         */
        public void DisplayFriendStory(JSONArray response) {

            try{

                final ArrayList<String> statusStoriesIds = new ArrayList<>();
                statusStoriesIds.clear();
                final ArrayList<String> add =new ArrayList<>();
                if (response.length() > 0) {
                    String[] friendStoriesResources = new String[response.length()];
                    String[] friendStoriesIds = new String[response.length()];
                    long[] friendStoriesDurations = new long[response.length()];
                    String[] friendStoriesSeenStatus = new String[response.length()];
                    String[] friendStoriesShareStatus = new String[response.length()];
                    String[] friendStoriesSaveStatus = new String[response.length()];
                    // Keyed by story id because rows read back from the database need not follow
                    // the JSON order: if the JSON gives 20 then 18 and the database returns 18
                    // first, slot 0 still gets story 18's flags.
                    final HashMap<String, String> friendShareById = new HashMap<>();
                    final HashMap<String, String> friendSaveById = new HashMap<>();
                    String[] friendTimeElapsed = new String[response.length()];

                    // Declared outside the loop, so afterwards they hold values from the latest
                    // item read; if an item fails partway, the fields it set before failing keep
                    // that item's values.
                    String _friendUserIdStrList = null;
                    String _friendNameStrList = null;
                    String _friendProfilePicture = null;
                    String _ripplesStatus = null;
                    String _friendStoryId = null;
                    String _friendTimeElapsed = null;
                    String _friendstory_thumb_file_path = null;
                    String _friendstory_file_path = null;
                    String _friendDuration = null;
                    String _friendshare_status = null;
                    String _friendsave_status = null;

                    for (int i = 0; i <response.length(); i++) {
                        try{
                            JSONObject storyObject = response.getJSONObject(i);
                            _friendUserIdStrList = storyObject.getString("user_id");
                            _friendNameStrList = storyObject.getString("username");
                            _friendProfilePicture = storyObject.getString("profile_picture");
                            _friendStoryId = storyObject.getString("story_id");
                            _friendTimeElapsed = storyObject.getString("upload_time");
                            _friendstory_thumb_file_path = storyObject.getString("story_thumb_file_path");
                            _friendstory_file_path = storyObject.getString("story_file_path");
                            _friendDuration = storyObject.getString("duration");
                            // Unlike own stories, the server's seen_status is what gets stored.
                            _ripplesStatus = storyObject.getString("seen_status");
                            _friendshare_status = storyObject.getString("allow_sharing");
                            friendShareById.put(_friendStoryId, _friendshare_status);
                            _friendsave_status = storyObject.getString("download_story");
                            friendSaveById.put(_friendStoryId, _friendsave_status);

                            if(db.isStoryExist(Long.parseLong(_friendStoryId))){
                                db.updateStory(_ripplesStatus,_friendStoryId,_friendTimeElapsed);
                            }else{
                                // New friend stories are inserted with empty text and status
                                // fields.
                                db.insertStory(Integer.parseInt(_friendStoryId),_friendstory_file_path,_friendstory_thumb_file_path,_friendDuration,_ripplesStatus,"","",_friendTimeElapsed);
                            }
                            // Appended only when the whole item was read and stored.
                            statusStoriesIds.add(statusStoriesIds.size(),_friendStoryId);
                        }
                        catch (Exception e)
                        {
                            // A malformed item is logged and skipped.
                            e.printStackTrace();
                        }

                    }

                    // Same OR clause as DisplayStory: ids ["3","9"] become "id = 3 OR id =  9".
                    String storyClause = ("id = "+String.valueOf(statusStoriesIds).replace("[","").replace("]","")).replace(",", " OR id = ");
                    Util.DeviceEditor.putString(MyConfiguration.OFFLINE_STORY_CLAUSE,storyClause);
                    Util.DeviceEditor.commit();

                    // As in DisplayStory, row i fills slot i, so the query must return at least as
                    // many rows as ids.
                    List<StoryList> allStory = db.getAllStory(storyClause);

                    for(int i = 0; i < statusStoriesIds.size(); i++) {
                        friendStoriesResources[i]=allStory.get(i).getImage();
                        friendStoriesIds[i]=String.valueOf(allStory.get(i).getId());
                        // A story id with no map entry gives null for share or save.
                        friendStoriesShareStatus[i] = friendShareById.get(friendStoriesIds[i]);
                        friendStoriesSaveStatus[i] = friendSaveById.get(friendStoriesIds[i]);
                        friendStoriesDurations[i] = Long.parseLong(allStory.get(i).getDuration());
                        friendStoriesSeenStatus[i]=String.valueOf(allStory.get(i).getSeen_status());
                        friendTimeElapsed[i]=String.valueOf(allStory.get(i).getTimestamp());
                    }

                    // Shows the ring again and removes the spinner before the viewer starts.
                    storyProgressbarshow.setVisibility(View.VISIBLE);
                    storyProgressbar1.setVisibility(View.GONE);
                    Intent intent=new Intent(context, StatusStoriesActivity.class);
                    intent.putExtra("statusStoriesResources",friendStoriesResources);
                    intent.putExtra("statusStoriesDurations",friendStoriesDurations);
                    // The user id, name and picture come from the last item parsed in the loop.
                    intent.putExtra("friend_user_id",_friendUserIdStrList);
                    intent.putExtra("friend_story","friend_story");
                    intent.putExtra("FullName",_friendNameStrList);
                    intent.putExtra("ProfilePicture",_friendProfilePicture);
                    intent.putExtra("TimeElapsed",friendTimeElapsed);
                    intent.putExtra("story_Notify","story_Notify");
                    intent.putExtra("Story_Id",friendStoriesIds);
                    intent.putExtra("seenStatus",friendStoriesSeenStatus);
                    intent.putExtra("shareStatus",friendStoriesShareStatus);
                    intent.putExtra("saveStatus",friendStoriesSaveStatus);
                    intent.putExtra("listUserIdSeen",seenArrayList);
                    intent.putExtra("listUserIdUnseen",unseenArrayList);
                    intent.putExtra(Constants.FLAG,"StatusStoriesActivity");
                    context.startActivity(intent);

                    // The logged seen status is that of the last parsed story only.
                    HashMap<String, String> map = new HashMap<>();
                    map.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(context, "profile_user_name"));
                    map.put(AgileConstants.PARAMS_FRIEND_STORY,"friend_story");
                    map.put(AgileConstants.PARAMS_STATUS_SEEN,String.valueOf(_ripplesStatus));
                    map.put(AgileConstants.PARAMS_LIST_USER_ID_SEEN,String.valueOf(seenArrayList));
                    map.put(AgileConstants.PARAMS_LIST_USER_ID_UNSEEN,String.valueOf(unseenArrayList));
                    Util.AgileLog(map, AgileConstants.EVENT_STORY_CLICK);
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

    }

    /**
     * Single callback meant for the camera; the adapter keeps one in its listener field.
     */
    public interface HomeAdapterListener {
        void onCameraSelected();
    }

    /**
     * onMuteStory calls this after a mute or unmute request succeeds.
     */
    public interface storyDataChanged{
        void onMuteUnmute();
    }

    /**
     * status "1" means the row is already muted, so the menu offers Unmute, which passes "0" on;
     * otherwise it offers Mute, which passes "1". The chosen item is matched by equals against the
     * same constants used to build the menu.
     */
    public void dialogMethod(final Context context, final String userId, final String friendUserId, final String _username, final StoriesController controller, String status, final int position){

        try{

            if(status.equalsIgnoreCase("1")){

                final CharSequence[] items = {Constants.UNMUTE, Constants.CANCEL};

                AlertDialog.Builder builderView = new AlertDialog.Builder(context);
                builderView.setCancelable(true);
                builderView.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {

                        if (items[pos].equals(Constants.UNMUTE)){
                            dialogMute(context,userId,friendUserId,_username,"0",controller,position);
                        }
                        else if (items[pos].equals(Constants.CANCEL)){
                            dialog.dismiss();
                        }
                    }
                });

                final AlertDialog dialog = builderView.create();
                dialog.setCancelable(true);
                // The window animation is taken from R.style.AppTheme and set before the dialog is
                // shown.
                dialog.getWindow().getAttributes().windowAnimations=R.style.AppTheme;
                dialog.show();

            }else{
                final CharSequence[] items = {Constants.MUTE, Constants.CANCEL};

                AlertDialog.Builder builderView = new AlertDialog.Builder(context);
                builderView.setCancelable(true);
                builderView.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {

                        if (items[pos].equals(Constants.MUTE)){
                            dialogMute(context,userId,friendUserId,_username,"1",controller,position);
                        }
                        else if (items[pos].equals(Constants.CANCEL)){
                            dialog.dismiss();
                        }
                    }
                });

                final AlertDialog dialog = builderView.create();
                dialog.setCancelable(true);
                dialog.getWindow().getAttributes().windowAnimations=R.style.AppTheme;
                dialog.show();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * flagMute is set before the user confirms and keeps its value even on cancel, so onMuteStory
     * reports the status of the last dialog opened.
     */
    public void dialogMute(final Context context, final String userId, final String friendUserId, String userName, final String status, final StoriesController controller, final int position){

        try{

            flagMute=status;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String title = "", message = "";
            // "0" picks the unmute texts and anything else the mute texts; the user name and " ?"
            // are appended to the message, giving something like "<message>anna ?".
            if(status.equalsIgnoreCase("0")){
                title = context.getString(R.string.confirm_unmute);
                message = context.getString(R.string.unmute_confirm) ;
            }else{
                title = context.getString(R.string.confirm_mute);
                message = context.getString(R.string.mute_confirm) ;
            }

            builder.setTitle(title).setMessage(message+userName+" ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirmation, sends the request with the user's token and id, the
                            // friend's id and the status.
                            controller.storyMute(MyConfiguration.getPreferences(context, "profile_token"),MyConfiguration.getPreferences(context, "profile_user_id"),friendUserId,status);
                        }


                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; no request is sent.
                            dialog.cancel();
                        }
                    })
                    .setIcon(R.drawable.ic_block_red).show();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
