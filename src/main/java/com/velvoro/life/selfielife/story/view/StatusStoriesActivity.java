package com.velvoro.life.selfielife.story.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.common.primitives.Longs;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.ChatMessage.ChatMessageDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.ChatRecentList.ChatRecentListDatabaseHelper;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyApplication;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.HomeAdapter;
import com.velvoro.life.selfielife.feed.view.HomeFragment;
import com.velvoro.life.selfielife.feed.view.HomeHeaderAdapter;
import com.velvoro.life.selfielife.story.Storyseen.view.StorySeenFragment;
import com.velvoro.life.selfielife.story.controller.StoriesController;
import com.velvoro.life.selfielife.vender.Story.Image.glideProgressBar.LoggingListener;
import com.velvoro.life.selfielife.vender.Story.Image.glideProgressBar.ProgressTarget;
import com.velvoro.life.selfielife.vender.Story.universalVideo.UniversalVideoView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Implements three callback contracts: StoryStatusView drives navigation through onNext, onPrev
 * and onComplete; UniversalVideoView reports playback and buffering so the progress bar can wait
 * for the video; StorySeenFragment calls startview and deleteStory when its sheet closes or a
 * story is deleted.
 */
public class StatusStoriesActivity extends AppCompatActivity implements StoryStatusView.UserInteractionListener, UniversalVideoView.VideoViewCallback, StorySeenFragment.Resumecallback {

    private static final String TAG = "StatusStoriesActivity";
    /**
     * Read only by MyProgressTarget to decide whether the status text is shown. Nothing in this
     * class assigns it, so here it keeps its default false and the text view stays invisible.
     */
    private static boolean isTextEnabled;
    private View reverse;
    private ProgressBar imageProgressBar;
    /**
     * Index of the story on screen, shared by every parallel array. onNext increments it, onPrev
     * decrements it but never below 0, and onFetchProgress decrements it after removing the
     * current entry.
     */
    public int counter = 0;
    /**
     * Static so the static MyProgressTarget can set it when an image fails to load. LoadStory
     * clears it for each new item. While it is true, lifting a finger from the center area skips
     * to the next story instead of resuming.
     */
    private static boolean isOffline = false;
    private CircleImageView friend_profile_story;
    private TextView textView;
    /**
     * Glide loads image stories into this wrapper, and its model string carries the current
     * story's relative path. It is created in initSetup, so the share, download and send handlers
     * and LoadStory all depend on initSetup having run.
     */
    private ProgressTarget<String, Bitmap> target;
    private ImageView image;
    FrameLayout frameLayout;
    private UniversalVideoView mVideoView;
    private View mVideoLayout;
    /**
     * Set when a video story starts loading; the touch and share handlers check it before pausing
     * or restarting the video view.
     */
    private boolean isVideoRunning = false;
    private TextView empty_story_text;
    private View skip;
    private View center;
    private ChatRecentListDatabaseHelper db;
    private TextView story_date;
    private ChatMessageDatabaseHelper db_message;
    ImageButton back_btn, ib_gallery_download, ib_gallery_share, ib_gallery_send;
    /**
     * Built in onCreate from HomeHeaderAdapter. onComplete calls it when `flag` is anything other
     * than "StatusStoriesActivity".
     */
    nextStoryListener listner;
    /**
     * Built in onCreate from StoryFragment. onComplete uses it when `flag` is
     * "StatusStoriesActivity", and onFetchProgress always uses it after a delete.
     */
    nextStoryListener newlistner;
    LinearLayout layoutHeader, actions11;
    /**
     * True when initSetup finds an "unseen" entry in seen_story. It decides how far initSetup
     * skips at start and whether viewing a friend's story is reported to the server. Being static,
     * it keeps its last value between activity instances.
     */
    private static boolean storyunSeen = false;
    /**
     * Collects the leading seen_story entries that come before the first "unseen". Its size is how
     * many segments initSetup skips at start.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    private TextView story_UserName;
    private String timestamp;
    ImageButton story_view;
    LinearLayout layout_friend, LL_GroupChatMessage_bottom;
    EditText et_StoryMessage_text;
    private String str_Friend_Name, str_Profile_picture, str_myUser_Id, str_Friend_story;
    /**
     * Static so the static MyProgressTarget can pause and resume it without an activity reference.
     * It is assigned in initSetup.
     */
    private static StoryStatusView storyStatusView;
    /**
     * Parallel arrays indexed by `counter`: relative media paths, server story ids and per-item
     * display times. statusResourcesDuration1 below supplies the matching segment durations.
     */
    String[] statusResources1, statusStoryId, time;
    long[] statusResourcesDuration1;
    private String FRUSERID;
    /**
     * Names the screen that opened this one. onComplete compares it to "StatusStoriesActivity" and
     * "HomeAdapter" to choose which adapter lists and listener to use.
     */
    String flag;
    String story_Notify;
    StoriesController storiesController;
    /**
     * Position in HomeAdapter.postsList, kept as a string and parsed with Integer.parseInt in
     * onComplete. A non-numeric value throws there and is caught by onComplete's outer catch.
     */
    String AdapterPosition;
    /**
     * Per-story flags: seen_story holds "unseen" or other values, and allowSave and allowShare
     * turn their buttons on only for "on" (case-insensitive).
     */
    String[] seen_story, allowSave, allowShare;
    ArrayList<String> list = new ArrayList<>();
    RelativeLayout toplayout;
    /**
     * User ids of the friends queued in the story strip. onComplete compares the last entry with
     * FRUSERID to tell whether this friend is the last one in the queue.
     */
    ArrayList<String> seenList = new ArrayList<>();
    ArrayList<String> unSeenList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_story);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            storiesController = new StoriesController(this, getApplicationContext());
            // Both listener objects are created only to receive nextStoryListener callbacks. Each
            // constructor gets this activity and the field's value at that moment.
            listner = new HomeHeaderAdapter(StatusStoriesActivity.this, listner);
            newlistner = new StoryFragment(StatusStoriesActivity.this, newlistner);
            getSupportActionBar().hide();
            // Two launch modes. An extra story_Notify equal to "story_Notify" means every array
            // arrives ready in the extras. Any other value means a "content" string from a push
            // notification has to be parsed here first.
            if (getIntent().getExtras() != null) {
                story_Notify = getIntent().getExtras().getString("story_Notify");
                if (story_Notify != null && story_Notify.equalsIgnoreCase("story_Notify")) {
                    // The arrays read here must have equal lengths, because initSetup and
                    // LoadStory index all of them with the same `counter`.
                    statusResources1 = getIntent().getStringArrayExtra("statusStoriesResources");
                    statusResourcesDuration1 = getIntent().getLongArrayExtra("statusStoriesDurations");
                    if (getIntent().hasExtra("Story_Id"))
                        statusStoryId = getIntent().getStringArrayExtra("Story_Id");

                    FRUSERID = getIntent().getStringExtra("friend_user_id");
                    str_Friend_story = getIntent().getStringExtra("friend_story");
                    str_Friend_Name = getIntent().getStringExtra("FullName");
                    str_Profile_picture = getIntent().getStringExtra("ProfilePicture");
                    time = getIntent().getStringArrayExtra("TimeElapsed");
                    seen_story = getIntent().getStringArrayExtra("seenStatus");
                    allowShare = getIntent().getStringArrayExtra("shareStatus");
                    allowSave = getIntent().getStringArrayExtra("saveStatus");
                    seenList = getIntent().getStringArrayListExtra("listUserIdSeen");
                    unSeenList = getIntent().getStringArrayListExtra("listUserIdUnseen");
                    flag = getIntent().getStringExtra(Constants.FLAG);
                    AdapterPosition = getIntent().getStringExtra("AdapterPostion");
                    StoryFragment.count = 1;
                    // Runs setup at once in this mode. In the notification mode setup only happens
                    // when StoryAvailable or StoryNotAvailable is called.
                    initSetup();
                } else {

                    String notification = getIntent().getExtras().getString("content");
                    try {
                        // Removes every backslash so an escaped JSON payload parses. A null
                        // "content" throws a NullPointerException, which the catch below swallows,
                        // and setup is then never reached.
                        String temp = notification.replaceAll("\\\\", "");
                        JSONObject jsonNotification = new JSONObject(temp);
                        // The value is discarded. getString throws a JSONException when the key is
                        // missing, so a payload without it leaves this branch through the catch.
                        jsonNotification.getString("Notification_Story");
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
                        // Wrapping the JSONArray in a one-element Java array and stripping every
                        // bracket from Arrays.toString leaves the ids comma separated. For
                        // example, ["12","15"] becomes "12","15", with the quotes kept.
                        JSONArray[] arrays = new JSONArray[]{jsonNotification.getJSONArray("story_id")};
                        String str = (Arrays.toString(arrays)).replace("[", "").replace("]", "");

                        str_Friend_Name = jsonNotification.getString("username");
                        str_Profile_picture = jsonNotification.getString("profile_picture");
                        String story_Time = jsonNotification.getString("time_stamp");
                        Date date2;
                        String format = "HH:mm";

                        // Both times are parsed with only HH:mm, so the dates fall on the same
                        // base day and the difference measures time of day only.
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        Date date1 = sdf.parse(story_Time);

                        String storyTime = sdf.format(calendar.getTime());

                        date2 = sdf.parse(storyTime);

                        // Milliseconds from posting to now. It is negative when posting was late
                        // in the evening and now is early morning.
                        long difference = date2.getTime() - date1.getTime();
                        long daysInMilli = 1000 * 60 * 60 * 24;
                        long hoursInMilli = daysInMilli / 24;
                        long minutesInMilli = hoursInMilli / 60;

                        // story posted before midnight: wrap the difference around the day
                        if (difference < 0) {

                            // SimpleDateFormat is lenient by default, so "24:00" rolls over to
                            // midnight of the next base day. For example, posted 23:50 and now
                            // 00:10 gives (24:00 − 23:50) + (00:10 − 00:00) = 20 minutes.
                            Date dateMax = sdf.parse("24:00");
                            Date dateMin = sdf.parse("00:00");
                            difference = (dateMax.getTime() - date1.getTime()) + (date2.getTime() - dateMin.getTime());
                        }

                        // Removes whole days and then whole hours, so only the leftover minutes
                        // are shown. A difference of 2 h 5 min gives elapsedHours 2 and timestamp
                        // "5 mins ago".
                        int elapsedDays = (int) (difference / daysInMilli);
                        difference = difference - (elapsedDays * daysInMilli);

                        int elapsedHours = (int) (difference / hoursInMilli);
                        difference = difference - (elapsedHours * hoursInMilli);

                        int elapsedMinutes = (int) (difference / minutesInMilli);

                        Log.d(TAG, "log_tag  Hours: =" + elapsedHours + ", Mins: " + elapsedMinutes + "\t" + calendar.getTime());
                        if (elapsedMinutes == 0)
                            timestamp = "Just Now";
                        else
                            timestamp = elapsedMinutes + " mins ago";

                        // Single-element arrays, so the share and save loops in initSetup behave
                        // the same as with the extras path.
                        allowShare = new String[]{jsonNotification.getString("profile_story_share")};
                        Log.d(TAG, "Allow Share : " + allowShare[0]);
                        allowSave = new String[]{jsonNotification.getString("profile_story_download")};
                        Log.d(TAG, "Allow Save : " + allowSave[0]);
                        // Sends the comma-separated ids to the controller. The rest of the setup
                        // for this launch mode waits for StoryAvailable or StoryNotAvailable.
                        storiesController.storiesAvailablity(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // These are loaded after the launch branch. initSetup, onComplete and LoadStory
            // compare FRUSERID with str_myUser_Id to tell own stories from a friend's.
            str_myUser_Id = MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id");
            db_message = new ChatMessageDatabaseHelper(getApplicationContext());
            db = new ChatRecentListDatabaseHelper(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the controller's JSON array into the parallel arrays and user fields, then runs setup.
     * An empty array leaves every field as it was, and initSetup still runs.
     */
    public void StoryAvailable(JSONArray array) {
        if (array.length() > 0) {
            String[] story_File_path = new String[array.length()];
            String[] story_id = new String[array.length()];
            long[] story_duration = new long[array.length()];
            String[] seenStatus = new String[array.length()];
            String[] time_stamp = new String[array.length()];
            // User fields are overwritten on each element, so they end up holding the last
            // element's values.
            String user_id = null, username = null, profile_picture = null;
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    user_id = jsonObject.getString("user_id");
                    username = jsonObject.getString("username");
                    profile_picture = jsonObject.getString("profile_picture");
                    String timestamp = jsonObject.getString("added_date");
                    // The value is discarded, but a missing key throws here and that element is
                    // skipped through the catch.
                    jsonObject.getString("story_thumb_file_path");
                    String filePath = jsonObject.getString("story_file_path");
                    String duration = jsonObject.getString("duration");
                    String storyViewStatus = jsonObject.getString("seen_status");
                    String storyid = jsonObject.getString("story_id");
                    story_File_path[i] = filePath;
                    story_id[i] = storyid;
                    // A non-numeric duration throws after the path and id slots are already
                    // filled. That element keeps duration 0 and null seen status and time.
                    story_duration[i] = Long.parseLong(duration);
                    seenStatus[i] = storyViewStatus;
                    time_stamp[i] = timestamp;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            seen_story = seenStatus;
            statusResources1 = story_File_path;
            statusStoryId = story_id;
            statusResourcesDuration1 = story_duration;
            time = time_stamp;
            FRUSERID = user_id;
            str_Friend_Name = username;
            // Marks the data as a friend's story, so initSetup shows the reply bar and hides the
            // seen-by button.
            str_Friend_story = "friend_story";
            str_Profile_picture = profile_picture;
        }
        initSetup();
    }

    /**
     * Runs the normal setup and then switches to an empty state: header, name, time and profile
     * picture stay, while image, video, actions and the progress bar are hidden and the
     * empty-story text is shown.
     */
    public void StoryNotAvailable() {
        initSetup();
        story_UserName.setText(str_Friend_Name);
        story_date.setText(timestamp);

        // The profile picture URL is the media base URL, then the friend's name, then the
        // picture's file name. It is only loaded when a picture name exists.
        String friend_profile_picture1 = "https://api.media-host.example/media/" + str_Friend_Name + "/" + str_Profile_picture;
        if (str_Profile_picture != null && !str_Profile_picture.isEmpty()) {
            try {
                Glide.with(this).load(friend_profile_picture1).apply(new RequestOptions().placeholder(R.drawable.ic_user)).into(friend_profile_story);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            friend_profile_story.setImageResource(R.drawable.ic_user);
        }

        imageProgressBar.setVisibility(View.GONE);
        empty_story_text.setVisibility(View.VISIBLE);
        layoutHeader.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.GONE);
        actions11.setVisibility(View.GONE);
        storyStatusView.setVisibility(View.GONE);

    }

    /**
     * Binds every view, wires the listeners, sizes the progress bar from the durations and picks
     * the first story to show. Any exception stops the rest of the setup silently, so later steps
     * may never run.
     */
    private void initSetup() {
        try {

            reverse = findViewById(R.id.reverse);
            skip = findViewById(R.id.skip);

            center = findViewById(R.id.center);
            imageProgressBar = findViewById(R.id.imageProgressBar);
            textView = findViewById(R.id.textView);

            image = findViewById(R.id.image);
            story_view = findViewById(R.id.story_view);
            story_UserName = findViewById(R.id.story_UserName);
            story_date = findViewById(R.id.story_date);
            friend_profile_story = findViewById(R.id.friend_profile_story);
            frameLayout = findViewById(R.id.layout_frame);
            empty_story_text = findViewById(R.id.empty_story_text);

            String friend_profile_picture = "https://api.media-host.example/media/" + str_Friend_Name + "/" + str_Profile_picture;
            if (str_Profile_picture != null && !str_Profile_picture.isEmpty()) {
                try {
                    Glide.with(this).load(friend_profile_picture).apply(new RequestOptions().placeholder(R.drawable.ic_user)).into(friend_profile_story);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                friend_profile_story.setImageResource(R.drawable.ic_user);
            }

            back_btn = findViewById(R.id.back_btn);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Pauses the progress bar and opens the viewer list for the current story id.
            // StorySeenFragment later calls startview to resume or deleteStory to remove the
            // story.
            story_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storyStatusView.pause();
                    StorySeenFragment fragment = new StorySeenFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Story_Id", statusStoryId[counter]);
                    fragment.setArguments(bundle);
                    fragment.show(getSupportFragmentManager(), "fragment profile");
                }
            });

            et_StoryMessage_text = findViewById(R.id.et_StoryMessage_text);
            storyStatusView = findViewById(R.id.storiesStatus);
            mVideoLayout = findViewById(R.id.video_layout);

            ib_gallery_send = findViewById(R.id.ib_gallery_send);
            ib_gallery_share = findViewById(R.id.ib_gallery_share);
            ib_gallery_download = findViewById(R.id.ib_gallery_download);
            LL_GroupChatMessage_bottom = findViewById(R.id.LL_GroupChatMessage_bottom);
            layout_friend = findViewById(R.id.layout_friend);
            layoutHeader = findViewById(R.id.layout_header);
            actions11 = findViewById(R.id.actions11);
            toplayout = findViewById(R.id.top_layout);

            mVideoView = findViewById(R.id.videoView);
            mVideoView.setVideoViewCallback(this);


            // Friend stories show the reply bar and hide the seen-by button, and own stories do
            // the reverse. A null value leaves the layout defaults.
            if (str_Friend_story != null) {
                if (str_Friend_story.equalsIgnoreCase("friend_story")) {
                    LL_GroupChatMessage_bottom.setVisibility(View.VISIBLE);
                    story_view.setVisibility(View.GONE);
                } else {
                    LL_GroupChatMessage_bottom.setVisibility(View.GONE);
                    story_view.setVisibility(View.VISIBLE);
                }
            }

            // The viewer's own stories are labelled with the R.string.my_name text instead of the
            // stored name.
            if (!FRUSERID.equalsIgnoreCase(str_myUser_Id)) {
                story_UserName.setText(str_Friend_Name);
            } else {
                String myname = (String) getResources().getText(R.string.my_name);
                story_UserName.setText(myname);
            }

            // Each element overwrites the button's visibility, so the last element decides. For
            // example ["on","off"] ends with the share button GONE. The save loop below works the
            // same way.
            if (allowShare != null) {
                for (int i = 0; i < allowShare.length; i++) {
                    if (allowShare[i].equalsIgnoreCase("on")) {
                        Log.d(TAG, "Share is on : " + allowShare[i]);
                        ib_gallery_share.setVisibility(View.VISIBLE);

                    } else {
                        Log.d(TAG, "Share is off : " + allowShare[i]);
                        ib_gallery_share.setVisibility(View.GONE);

                    }
                }
            }

            if (allowSave != null) {
                for (int i = 0; i < allowSave.length; i++) {
                    if (allowSave[i].equalsIgnoreCase("on")) {
                        Log.d(TAG, "Download is on : " + allowSave[i]);
                        ib_gallery_download.setVisibility(View.VISIBLE);
                    } else {
                        Log.d(TAG, "Download is off : " + allowSave[i]);
                        ib_gallery_download.setVisibility(View.GONE);
                    }

                }
            }


            // The empty completion listener means the end of a video triggers nothing here, so
            // advancing is left to the progress bar's callbacks.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });

            // The durations array sets how many segments exist and how long each runs. It must be
            // set before playStories.
            storyStatusView.setStoriesCountWithDurations(statusResourcesDuration1);
            storyStatusView.setUserInteractionListener(this);
            storyStatusView.playStories();

            // Wraps an ImageView target so Glide's download progress reaches the spinner, the text
            // view and the progress bar.
            target = new MyProgressTarget<>(new BitmapImageViewTarget(image), imageProgressBar, textView);

            et_StoryMessage_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses the progress bar while the user taps into the reply field.
                    storyStatusView.pause();
                }
            });

            // Losing focus calls performClick, which runs the click listener's pause, and then
            // resumes right after, so the net effect is a resume.
            et_StoryMessage_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        storyStatusView.pause();
                    } else {
                        v.performClick();
                        storyStatusView.resume();
                    }
                }
            });

            // Resumes on the back key's down event and returns false so the key still reaches the
            // system.
            et_StoryMessage_text.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == event.ACTION_DOWN) {
                        switch (keyCode) {

                            case KeyEvent.KEYCODE_BACK:
                                storyStatusView.resume();
                                break;

                            default:
                                break;
                        }
                    }
                    return false;

                }
            });

            et_StoryMessage_text.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A count above zero means characters were inserted. The send button then
                    // replaces share, but only if the field holds more than whitespace.
                    if (count > 0) {
                        if (!et_StoryMessage_text.getText().toString().trim().isEmpty()) {
                            ib_gallery_send.setVisibility(View.VISIBLE);
                            ib_gallery_share.setVisibility(View.GONE);
                        }
                    } else {
                        // A change that inserts nothing, such as a deletion, hides send. Share
                        // comes back when allowShare is null, empty, or its last element is "on".
                        ib_gallery_send.setVisibility(View.GONE);
                        if (allowShare == null || allowShare.length == 0 || allowShare[allowShare.length - 1].equalsIgnoreCase("on"))
                            ib_gallery_share.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            ib_gallery_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Points the target at the current story's path so the file extension below
                    // decides between image and video.
                    target.setModel(statusResources1[counter]);
                    String imageUrl = "https://api.media-host.example/media/" + str_Friend_Name + "/" + target.getModel();
                    Log.d(TAG, "Image Url  =" + imageUrl);
                    String path = target.getModel();
                    // Takes the text after the last dot. A path with no dot keeps its whole
                    // string, fails the image test and is handled as a video.
                    String extension = path.substring(path.lastIndexOf(".") + 1);
                    extension = extension.toLowerCase();

                    if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")) {
                        // Shares what is drawn in the ImageView, not the original file.
                        Bitmap bitmap = getBitmapFromView(image); //takes the screenshot "Here Image is the imageView instance"

                        storyStatusView.pause();
                        try {

                            // The file in the external cache has a fixed name, so each share
                            // overwrites the previous one.
                            File png = new File(getExternalCacheDir(), "logicchip.png");
                            FileOutputStream out = new FileOutputStream(png);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                            png.setReadable(true, false);
                            final Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Shares through a FileProvider content URI with a read grant, so the
                            // receiving app can open the cache file.
                            Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getString(R.string.file_provider_authority), png);
                            intent.setDataAndType(photoUri, "image/png");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                            startActivity(Intent.createChooser(intent, "Share To"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        storyStatusView.pause();
                        if (isVideoRunning) {

                            mVideoView.pause();
                        }
                        // Tells the DownloadsVideo scan callback to open the share chooser once
                        // the file is saved.
                        videoShare = true;
                        new DownloadsVideo().execute(imageUrl);
                    }
                }
            });
            ib_gallery_download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Images are saved through DownloadsImage with the story paused; its scan
                    // callback resumes the story. Videos go through DownloadsVideo with videoShare
                    // false, so they are only saved.
                    target.setModel(statusResources1[counter]);
                    String imageUrl = "https://api.media-host.example/media/" + str_Friend_Name + "/" + target.getModel();
                    Log.d(TAG, "Image Url  =" + imageUrl);

                    try {
                        Toast.makeText(StatusStoriesActivity.this, "Downloading...", Toast.LENGTH_SHORT).show();

                        String path = target.getModel();
                        String extension = path.substring(path.lastIndexOf(".") + 1);
                        extension = extension.toLowerCase();
                        if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")) {
                            storyStatusView.pause();
                            new DownloadsImage().execute(imageUrl);
                        } else {
                            videoShare = false;
                            new DownloadsVideo().execute(imageUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ib_gallery_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the current story id as the file path for the thumbnail and the image
                    // part of the reply.
                    target.setModel(statusStoryId[counter]);
                    String str_selected_gallary = target.getModel();
                    try {
                        // get the thumbnail image
                        Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(str_selected_gallary), 64, 64);
                        // get the sd card directory
                        File sdCardDir = Environment.getExternalStorageDirectory();
                        String dir = sdCardDir.getAbsolutePath() + "/SelfieLife/.thumb";
                        File dirFile = new File(dir);
                        dirFile.mkdirs();
                        // create the thumbnail image
                        // use the time in millis to give you a unique filename
                        String filename = String.format("thumb_%d.jpeg", System.currentTimeMillis());
                        File thumbFile = new File(dirFile, filename);
                        FileOutputStream fos = new FileOutputStream(thumbFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        String thumbPath = String.valueOf(thumbFile);

                    } catch (Exception ex) {
                    }

                    String temp_path = getApplication().getFilesDir().toString() + Constants.tempImageFilename;
                    // Sends the trimmed reply text with zero flags for send, read and both delete
                    // fields, the story id as the image path and the same temp file for the other
                    // three file parts.
                    MessageSendService(MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name"), str_myUser_Id, FRUSERID, et_StoryMessage_text.getText().toString().trim(), "0", "0", "0", "0", str_selected_gallary, temp_path, temp_path, temp_path, temp_path);
                }
            });


            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the image jumps to the next segment.
                    storyStatusView.skip();
                }
            });

            // Pauses first so no segment runs while the starting index is chosen.
            storyStatusView.pause();
            // Stops at the first "unseen" entry. For ["seen","seen","unseen","seen"] arrayList
            // gets two entries and storyunSeen becomes true.
            for (String item : seen_story) {

                if (item.equals("unseen")) {
                    storyunSeen = true;
                    break;
                } else {
                    storyunSeen = false;
                    arrayList.add(item);
                }
            }

            // With an unseen story present, skips once per leading seen entry and then loads the
            // story at `counter`. When every entry was collected as seen, it loads from the first
            // story without skipping.
            if (storyunSeen) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    storyStatusView.skip();
                }
                storyGlideView();
            } else if (arrayList.size() == seen_story.length) {
                storyGlideView();
            } else {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    storyStatusView.skip();
                }
            }

            reverse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storyStatusView.reverse();
                }
            });

            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storyStatusView.skip();
                }
            });

            // Holding the center area pauses the bar and any video. Releasing resumes both, unless
            // the last image failed to load, in which case it skips ahead. Returning true consumes
            // the gesture so the up event still arrives.
            center.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        storyStatusView.pause();
                        if (isVideoRunning) {
                            mVideoView.pause();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (isOffline) {
                            storyStatusView.skip();
                        } else {
                            storyStatusView.resume();
                            if (isVideoRunning) {
                                mVideoView.start();
                            }
                        }
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the view at its current size onto a new ARGB bitmap, with the background first and
     * then the content. A view of width or height 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Shows the story at `counter`. It sets the target's model, clears the offline flag, updates
     * the time label and stops any earlier video, then either loads an image into `target` or
     * prepares a video.
     */
    public void LoadStory() {
        try {
            this.target.setModel(statusResources1[counter]);
            isOffline = false;

            if (story_Notify != null && story_Notify.equalsIgnoreCase("story_Notify")) {

                // In the extras mode each story has its own time string; in the notification mode
                // the one computed timestamp is used for every item.
                story_date.setText(time[counter]);
            } else {
                story_date.setText(timestamp);
            }

            mVideoView.stopPlayback();
            String path = this.target.getModel();
            String extension = path.substring(path.lastIndexOf(".") + 1);
            extension = extension.toLowerCase();

            if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")) {
                try {
                    image.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.GONE);

                    // Loads the image from the media base URL plus the friend's name and relative
                    // path, with a black placeholder and a cross-fade. MyProgressTarget pauses the
                    // bar while loading and resumes it once the bitmap is delivered.
                    Glide.with(this)
                            .asBitmap()
                            .load("https://api.media-host.example/media/" + str_Friend_Name + "/" + this.target.getModel())
                            .apply(new RequestOptions().placeholder(R.color.black))
                            .transition(BitmapTransitionOptions.withCrossFade())
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(
                                        @Nullable com.bumptech.glide.load.engine.GlideException e,
                                        Object model, Target<Bitmap> target, boolean isFirstResource
                                ) {
                                    // Returning true marks the failure as handled, so Glide does
                                    // not pass it on to the target's onLoadFailed.
                                    storyStatusView.pause();
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(
                                        Bitmap resource, Object model, Target<Bitmap> target,
                                        DataSource dataSource, boolean isFirstResource
                                ) {

                                    // Own stories are always reported as seen. A friend's story is
                                    // reported only while storyunSeen is true. Returning false
                                    // lets Glide hand the bitmap to the target.
                                    if (FRUSERID.equalsIgnoreCase(str_myUser_Id)) {
                                        storiesController.storySeen(statusStoryId[counter]);

                                    }
                                    if (storyunSeen) {
                                        if (!FRUSERID.equalsIgnoreCase(str_myUser_Id)) {
                                            storiesController.storySeen(statusStoryId[counter]);
                                        }
                                    }
                                    return false;
                                }
                            })
                            .addListener(new LoggingListener<>())
                            .into(target);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    // For videos the path uses the same media base URL. The posted Runnable pauses
                    // the bar and shows the spinner after the current message, and onVideoStart
                    // later resumes the bar and hides the spinner.
                    isVideoRunning = true;
                    mVideoLayout.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);

                    String videoPath = "https://api.media-host.example/media/" + str_Friend_Name + "/" + this.target.getModel();
                    mVideoView.setVideoPath(videoPath);

                    Handler mHandler = new Handler();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            storyStatusView.pause();
                            imageProgressBar.setVisibility(View.VISIBLE);
                            center.setVisibility(View.INVISIBLE);
                        }
                    });

                    // Playback starts once the media player is ready. The seen report follows the
                    // same rules as for images.
                    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mVideoView.start();
                            if (FRUSERID.equalsIgnoreCase(str_myUser_Id)) {

                                storiesController.storySeen(statusStoryId[counter]);
                            }
                            if (storyunSeen) {

                                if (!FRUSERID.equalsIgnoreCase(str_myUser_Id)) {
                                    storiesController.storySeen(statusStoryId[counter]);

                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both modes load the current story; only the notification mode pauses the bar first.
     */
    public void storyGlideView() {

        if (story_Notify != null && story_Notify.equalsIgnoreCase("story_Notify")) {
            LoadStory();
        } else {
            storyStatusView.pause();
            LoadStory();
        }
    }

    /**
     * Runs after a delete. It drops index `counter` from the path, duration and id arrays, steps
     * `counter` back by one, then resumes and skips so the next remaining story plays. For
     * example, with three stories and counter 1 the arrays keep items 0 and 2, and counter becomes
     * 0 before the skip.
     */
    public void onFetchProgress() {

        storyStatusView.DeleteView(counter);
        if (counter != 0)
            storyStatusView.DeleteView(counter - 1);

        List<String> statusDelnewlist = new ArrayList<>();
        List<Long> durationDelnewlist = new ArrayList<>();
        List<String> DelnewStatusIdlist = new ArrayList<>();
        for (int i = 0; i < statusResources1.length; i++) {

            if (i != counter) {
                statusDelnewlist.add(statusResources1[i]);
                durationDelnewlist.add(statusResourcesDuration1[i]);
                DelnewStatusIdlist.add(statusStoryId[i]);
            }
        }
        statusResources1 = statusDelnewlist.toArray(new String[statusDelnewlist.size()]);
        // Longs.toArray unboxes the List<Long> back into the long[] that the progress bar uses.
        statusResourcesDuration1 = Longs.toArray(durationDelnewlist);
        statusStoryId = DelnewStatusIdlist.toArray(new String[DelnewStatusIdlist.size()]);
        counter--;
        imageProgressBar.setVisibility(View.GONE);
        Toasty.success(getApplicationContext(), getResources().getString(R.string.delete_Success), Toast.LENGTH_SHORT, true).show();
        storyStatusView.resume();
        storyStatusView.skip();
        newlistner.onMyStoryComplete(flag);

    }

    /**
     * Hides the spinner shown while a controller request was in progress.
     */
    public void onFetchComplete() {

        imageProgressBar.setVisibility(View.GONE);
    }

    //Resume the paused story
    @Override
    public void startview() {
        storyStatusView.resume();
    }

    //StorySeenFragment Callback
    @Override
    public void deleteStory() {
        imageProgressBar.setVisibility(View.VISIBLE);
        storiesController.deleteStoryProcess(statusStoryId[counter], Constants.DELETE);

    }

    /**
     * Keeps the recent chat list in step after a reply has been sent. Long.parseLong throws for a
     * non-numeric FRUSERID, and the catch then skips both branches.
     */
    private void addToRecentList() {
        try {
            //check user id is exist in table or not
            if (db.isRecentFriendExist(Long.parseLong(FRUSERID))) {
                // The current local time, formatted as yyyy-MM-dd HH:mm:ss.
                String updated_timestamp = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()); //get current time stamp
                db.updateTimeStamp(updated_timestamp, FRUSERID);
            } else {
                db.insertRecentFriend(FRUSERID, "", str_Friend_Name, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a reply to a story as a chat message. Each text value becomes a text/plain part, and
     * each of the four paths becomes a file part named file, file_thumb, video or video_thumb. The
     * call runs asynchronously, and Retrofit delivers the result on the main thread.
     */
    public void MessageSendService(String userName, String userID, String toUserId, String messageText, String sendStatusValue, String
            readStatusValue, String fromDelete, String toDelete, String replyMessageId, String imageName, String thumbImageName, String videoName, String videoThumbName) {
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(getApplicationContext(), "profile_token"));
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"));
        RequestBody userName_1 = RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody fromUserId = RequestBody.create(MediaType.parse("text/plain"), userID);
        RequestBody toUserId_1 = RequestBody.create(MediaType.parse("text/plain"), toUserId);
        RequestBody text_message = RequestBody.create(MediaType.parse("text/plain"), messageText);
        RequestBody sedStatus = RequestBody.create(MediaType.parse("text/plain"), sendStatusValue);
        RequestBody readStatus = RequestBody.create(MediaType.parse("text/plain"), readStatusValue);
        RequestBody fromDel = RequestBody.create(MediaType.parse("text/plain"), fromDelete);
        RequestBody toDel = RequestBody.create(MediaType.parse("text/plain"), toDelete);
        RequestBody reply_MId = RequestBody.create(MediaType.parse("text/plain"), replyMessageId);
        // Tags every message sent from this screen as a reply from a story.
        RequestBody replyMessageFrom = RequestBody.create(MediaType.parse("text/plain"), "story");

        File file = new File(imageName);
        RequestBody fileImage = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part multipartImage = MultipartBody.Part.createFormData("file", file.getName(), fileImage);

        File tempVideo = new File(videoName);
        RequestBody fileVideo = RequestBody.create(MediaType.parse("multipart/form-data"), tempVideo);
        MultipartBody.Part multipartVideo = MultipartBody.Part.createFormData("video", tempVideo.getName(), fileVideo);

        File thumbnailImage = new File(thumbImageName);
        RequestBody thumnailimage = RequestBody.create(MediaType.parse("multipart/form-data"), thumbnailImage);
        MultipartBody.Part multipartThumbnail = MultipartBody.Part.createFormData("file_thumb", thumbnailImage.getName(), thumnailimage);

        File videoThumb = new File(videoThumbName);
        RequestBody videothumbnail = RequestBody.create(MediaType.parse("multipart/form-data"), videoThumb);
        MultipartBody.Part equalmultipartThumbnail = MultipartBody.Part.createFormData("video_thumb", videoThumb.getName(), videothumbnail);

        Retrofit retrofit = MyConfiguration.getRetrofit("https://api.media-host.example");

        MessageSendInterface selfiApi = retrofit.create(MessageSendInterface.class);
        Call<ResponseBody> call = selfiApi.postImage(token, user_id, userName_1, fromUserId, toUserId_1, text_message, sedStatus, readStatus, fromDel, toDel, reply_MId, replyMessageFrom, multipartImage, multipartThumbnail, multipartVideo, equalmultipartThumbnail);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    try {
                        // A missing body is turned into an IOException so it shares the catch and
                        // error toast below.
                        if (response.body() == null)
                            throw new IOException("Empty response body, code " + response.code());
                        String output = response.body().string();
                        Log.d(TAG, "\nMessage Sent output = " + output + "\n\n\n");
                        JSONObject job = new JSONObject(output);
                        // Boolean.parseBoolean gives true only for "true" in any case; every other
                        // value takes the error branch.
                        Boolean result = Boolean.parseBoolean(job.getString("result"));
                        String reason = job.getString("reason");

                        if (result) {
                            Toasty.success(getApplicationContext(), " Send Message", Toast.LENGTH_SHORT, true).show();

                            //Clear Message View
                            et_StoryMessage_text.setText("");

                            // After a successful send the field is cleared and the paused story
                            // goes on.
                            storyStatusView.resume();

                            // Copies the message as the server stored it into the local message
                            // table, so the chat screen shows it without refetching. Any missing
                            // key throws a JSONException and triggers the error toast.
                            String id = job.getString("id");
                            String from_user_id = job.getString("from_user_id");
                            String to_user_id = job.getString("to_user_id");
                            String text_message = job.getString("text_message");
                            String replyMessageFrom = job.getString("reply_message_from");
                            String image = job.getString("image");
                            String image_thumb = job.getString("image_thumb");
                            String video = job.getString("video");
                            String video_thumb = job.getString("video_thumb");
                            String send_status = job.getString("send_status");
                            String read_status = job.getString("read_status");
                            String from_clear = job.getString("from_clear");
                            String to_clear = job.getString("to_clear");
                            String from_delete = job.getString("from_delete");
                            String to_delete = job.getString("to_delete");
                            String sending_time = job.getString("sending_time");
                            String sending_date = job.getString("sending_date");
                            String reply_image_thumb = job.getString("reply_image_thumb");
                            String reply_video_thumb = job.getString("reply_video_thumb");
                            String reply_username = job.getString("reply_username");

                            db_message.insertAllMessage(id, from_user_id, to_user_id, text_message, image, image_thumb, video, video_thumb,
                                    send_status, read_status, from_clear, to_clear, from_delete, to_delete, sending_time, sending_date, reply_image_thumb,reply_video_thumb,
                                    replyMessageFrom,"",reply_username);


                            //Add to Recent List
                          addToRecentList();
                        } else {
                            Toasty.error(getApplicationContext(), getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT, true).show();
                            //Logout user
                            if (reason.equalsIgnoreCase(Constants.UNAUTHORISED_ACCESS) || reason.equalsIgnoreCase(Constants.INVALID_FILE)) {
                                MyApplication.getInstance().clearApplicationData();
                            }
                        }
                    } catch (JSONException e) {
                        Toasty.error(getApplicationContext(), getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT, true).show();
                    } catch (IOException e) {
                        Toasty.error(getApplicationContext(), getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT, true).show();
                        Log.d(TAG, "(MessageSendService) catch IOException = " + e.getMessage().toString());
                    }
                } finally {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures only show a toast, so the story stays paused if
                // it was paused for typing.
                Toasty.error(getApplicationContext(), getResources().getText(R.string.network_error), Toast.LENGTH_SHORT, true).show();
                Log.e(TAG, "(MessageSendService)onFailure  , error = " + t.getMessage());
            }
        });
    }

    /**
     * Called by the progress bar when a segment ends or is skipped. It advances the index and
     * stops any video before loading the next item.
     */
    @Override
    public void onNext() {
        storyStatusView.pause();
        ++counter;
        mVideoView.stopPlayback();
        storyGlideView();
    }

    @Override
    public void onPrev() {
        // Ignored on the first story, so `counter` never drops below 0 here.
        if ((counter - 1) < 0)
            return;
        storyStatusView.pause();
        --counter;
        storyGlideView();

    }

    /**
     * The bar is paused whenever the video pauses, so the segment does not run past the frame on
     * screen.
     */
    @Override
    public void onVideoPause(MediaPlayer mp) {
        center.setVisibility(View.VISIBLE);
        storyStatusView.pause();
    }

    /**
     * The bar resumes only when playback actually starts, and the spinner shown by LoadStory is
     * hidden.
     */
    @Override
    public void onVideoStart(MediaPlayer mp) {
        try {
            storyStatusView.resume();

            imageProgressBar.setVisibility(View.GONE);
            center.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the segment and hides the touch area while the video buffers; onVideoBufferingEnd
     * undoes both.
     */
    @Override
    public void onVideoBufferingStart(MediaPlayer mp) {
        try {

            storyStatusView.pause();
            center.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoBufferingEnd(MediaPlayer mp) {
        try {
            imageProgressBar.setVisibility(View.GONE);
            center.setVisibility(View.VISIBLE);
            storyStatusView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback implemented by HomeHeaderAdapter and StoryFragment, the two objects assigned to
     * listner and newlistner. onComplete uses it to open the next friend's stories, and onComplete
     * and onFetchProgress use it to report that the viewer's own stories are done.
     */
    public interface nextStoryListener {
        public void nextFriendStory(ArrayList<String> seenList, String fruserID);

        public void onMyStoryComplete(String flag);

    }

    @Override
    public void onComplete() {

        try {
            if (story_Notify != null && story_Notify.equalsIgnoreCase("story_Notify")) {


                // For the viewer's own stories it notifies the fragment, then falls into the final
                // else below, which clears all four static lists and finishes.
                if (FRUSERID.equalsIgnoreCase(str_myUser_Id)) {
                    newlistner.onMyStoryComplete(flag);
                }
                if (!FRUSERID.equalsIgnoreCase(str_myUser_Id)) {

                    // When neither adapter's static isUnseenStory flag is set, seenList is the
                    // queue; otherwise unSeenList is.
                    if (!HomeHeaderAdapter.isUnseenStory && !StoryViewAdapter.isUnseenStory2) {

                        if (seenList.size() != 0) {
                            // If this friend is the last id in the queue, the static lists are
                            // cleared and the screen closes. Otherwise the matching listener is
                            // given the queue and this friend's id so it can open the next friend.
                            if (FRUSERID.equalsIgnoreCase(seenList.get(seenList.size() - 1))) {
                                StoryFragment.pagerChange = true;
                                if (flag.equalsIgnoreCase("StatusStoriesActivity")) {
                                    StoryViewAdapter.seenArrayList.clear();
                                    StoryViewAdapter.unseenArrayList.clear();
                                } else {
                                    HomeHeaderAdapter.seenArrayList.clear();
                                    HomeHeaderAdapter.unseenArrayList.clear();
                                }

                                storyStatusView.destroy();
                                finish();
                            } else {
                                if (flag.equalsIgnoreCase("StatusStoriesActivity"))
                                    newlistner.nextFriendStory(seenList, FRUSERID);
                                else
                                    listner.nextFriendStory(seenList, FRUSERID);
                                storyStatusView.destroy();
                                finish();

                            }
                        } else {

                            // With an empty queue, only the lists of the screen named by `flag`
                            // are cleared.
                            if (flag.equalsIgnoreCase("StatusStoriesActivity")) {
                                StoryViewAdapter.seenArrayList.clear();
                                StoryViewAdapter.unseenArrayList.clear();
                            } else {

                                HomeHeaderAdapter.seenArrayList.clear();
                                HomeHeaderAdapter.unseenArrayList.clear();

                            }
                            if (flag != null && flag.equalsIgnoreCase("HomeAdapter")) {

                                // When launched from the home feed, the post at AdapterPosition
                                // gets seen status "0" and the feed adapter is refreshed.
                                HomeAdapter.postsList.get(Integer.parseInt(AdapterPosition)).setSeenStatus("0");

                                HomeFragment.mAdapter.notifyDataSetChanged();

                            }

                            storyStatusView.destroy();
                            finish();
                        }
                    } else {


                        if (unSeenList.size() != 0) {
                            if (FRUSERID.equalsIgnoreCase(unSeenList.get(unSeenList.size() - 1))) {
                                if (flag.equalsIgnoreCase("StatusStoriesActivity")) {
                                    StoryViewAdapter.seenArrayList.clear();
                                    StoryViewAdapter.unseenArrayList.clear();
                                } else {
                                    HomeHeaderAdapter.seenArrayList.clear();
                                    HomeHeaderAdapter.unseenArrayList.clear();
                                }

                                storyStatusView.destroy();
                                finish();
                            } else {
                                if (flag.equalsIgnoreCase("StatusStoriesActivity"))
                                    newlistner.nextFriendStory(unSeenList, FRUSERID);
                                else
                                    listner.nextFriendStory(unSeenList, FRUSERID);
                                storyStatusView.destroy();
                                finish();

                            }
                        } else {
                            if (flag.equalsIgnoreCase("StatusStoriesActivity")) {
                                StoryViewAdapter.seenArrayList.clear();
                                StoryViewAdapter.unseenArrayList.clear();
                            } else {
                                HomeHeaderAdapter.seenArrayList.clear();
                                HomeHeaderAdapter.unseenArrayList.clear();
                            }
                            storyStatusView.destroy();
                            finish();
                        }
                    }
                } else {

                    HomeHeaderAdapter.seenArrayList.clear();
                    HomeHeaderAdapter.unseenArrayList.clear();
                    StoryViewAdapter.seenArrayList.clear();
                    StoryViewAdapter.unseenArrayList.clear();

                    storyStatusView.destroy();
                    finish();
                }
            } else {
                // Outside the notification mode, finishing removes the whole task, not just this
                // activity.
                storyStatusView.destroy();
                finishAndRemoveTask();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // In the notification mode the status view is destroyed before the default back handling.
        // Otherwise the task is removed. Any exception is swallowed.
        try {
            if (story_Notify != null && story_Notify.equalsIgnoreCase("story_Notify")) {
                storyStatusView.destroy();

                super.onBackPressed();
            } else {

                finishAndRemoveTask();
            }

        } catch (Exception e) {

        }
    }

    public interface MessageSendInterface {
        @Multipart
        @POST("/message_insert.php")
        Call<ResponseBody> postImage(@Part("token") RequestBody token, @Part("user_id") RequestBody user_id, @Part("username") RequestBody userName,
                                     @Part("from_user_id") RequestBody fromUserId, @Part("to_user_id") RequestBody toUserId,
                                     @Part("text_message") RequestBody text_message, @Part("send_status") RequestBody sedStatus, @Part("read_status") RequestBody readStatus,
                                     @Part("from_delete") RequestBody fromDel, @Part("to_delete") RequestBody toDel,
                                     @Part("reply_message_id") RequestBody reply_MId, @Part("reply_message_from") RequestBody replyMessageFrom, @Part MultipartBody.Part file,
                                     @Part MultipartBody.Part file1, @Part MultipartBody.Part video, @Part MultipartBody.Part video_thumb);
    }

    /**
     * Loads a URL with Picasso and, once the bitmap arrives, opens a share chooser for a PNG copy.
     * Load failures do nothing.
     */
    public void shareItem(String url) {

        Picasso.with(getApplicationContext()).load(url).into(new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                    startActivity(Intent.createChooser(i, "Share Image"));
                } catch (Exception e) {

                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

    }

    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Saves a JPEG at quality 90 to saved_images in the public pictures folder under a random name
     * from Image-0.jpg to Image-9999.jpg. A clash deletes the older file first. The media scan
     * runs even if writing failed.
     */
    private void SaveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();
        String fname = "Image-" + new Random().nextInt(10000) + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }


    /**
     * Static progress wrapper around a Glide target. It gets its spinner and text view through the
     * constructor and reaches the progress bar and the offline flag through the activity's static
     * fields.
     */
    @SuppressLint("SetTextI18n")
    private static class MyProgressTarget<Z> extends ProgressTarget<String, Z> {
        private final ProgressBar progress;
        private final TextView text;

        public MyProgressTarget(Target<Z> target, ProgressBar progress, TextView text) {
            super(target);
            this.progress = progress;
            this.text = text;
        }

        @Override
        protected void onConnecting() {
            // Posts the pause to the looper of the thread that runs this callback instead of
            // pausing inline.
            final Handler mHandler = new Handler();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    storyStatusView.pause();
                }
            });

            progress.setIndeterminate(true);
            progress.setVisibility(View.VISIBLE);
            if (isTextEnabled) {
                text.setVisibility(View.VISIBLE);
                text.setText("connecting");
            } else {
                text.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void onDownloading(long bytesRead, long expectedLength) {
            progress.setIndeterminate(false);
            // Converts bytes into a whole percentage with long arithmetic. For example, 250000 of
            // 1000000 bytes gives 25, and the text would read "downloading 0.25/1.00 MB 25.0%".
            progress.setProgress((int) (100 * bytesRead / expectedLength));
            if (isTextEnabled) {
                text.setVisibility(View.VISIBLE);
                text.setText(
                        String.format(Locale.ROOT, "downloading %.2f/%.2f MB %.1f%%",
                                bytesRead / 1000000d,
                                expectedLength / 1000000d,
                                bytesRead * 100f / expectedLength));
            } else {
                text.setVisibility(View.INVISIBLE);
            }
            // Pauses on every progress tick, so the segment cannot run while the image is still
            // arriving.
            storyStatusView.pause();
        }

        @Override
        protected void onDownloaded() {
            progress.setIndeterminate(true);
            if (isTextEnabled) {
                text.setVisibility(View.VISIBLE);
                text.setText("decoding and transforming");
            } else {
                text.setVisibility(View.INVISIBLE);
            }

            storyStatusView.pause();
        }

        @Override
        protected void onDelivered() {
            progress.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);

            // Resumes through a posted Runnable, after the current message such as the bitmap
            // being set.
            final Handler mHandler = new Handler();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    storyStatusView.resume();
                }
            });
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable placeholder) {
            super.onLoadFailed(placeholder);
            // Marks the load as failed, so lifting a finger from the center area skips this story
            // instead of resuming it.
            isOffline = true;

            storyStatusView.pause();
        }
        @Override
        public float getGranualityPercentage() {
            return 0.1f;
        }
    }


    /**
     * Shared with DownloadsVideo's scan callback. The share button sets it true and the download
     * button sets it false before each download starts, and the callback reads it only when the
     * scan completes.
     */
    boolean videoShare = false;

    // AsyncTask for video share and download
    class DownloadsVideo extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... videoUrls) {
            URL Url = null;
            try {
                // MyConfiguration.getMediaUrl is given the full media URL built by the button
                // handler.
                Url = new URL(MyConfiguration.getMediaUrl(videoUrls[0]));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }


            try {

                // The folder is created on first use; the file name uses the current millis so
                // repeated saves do not collide.
                File mainDir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.SELFIELIFE + "/" + "Story");
                File file1 = new File(mainDir, "Story_" + System.currentTimeMillis() + "_story.mp4");
                File IMGROOTDIR = new File(mainDir.toString());
                if (!IMGROOTDIR.exists()) {
                    IMGROOTDIR.mkdirs();
                }

                HttpURLConnection conection = (HttpURLConnection) new URL(Url.toString()).openConnection();
                conection.setRequestMethod("GET");
                conection.setDoOutput(false);
                conection.connect();
                FileOutputStream fos1 = null;

                try {
                    fos1 = new FileOutputStream(file1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                final File imageFile = file1;
                InputStream is1 = conection.getInputStream();
                byte[] buffer1 = new byte[1024];
                int len11 = 0;
                // Copies the stream in 1 KB chunks until read returns −1 (or 0) at the end of the
                // stream.
                while ((len11 = is1.read(buffer1)) > 0) {
                    fos1.write(buffer1, 0, len11);
                }
                fos1.close();
                // Registers the file as video/mp4 so it appears in the gallery. The share intent
                // is started only after the scan has finished.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, new String[]{"video/mp4"},
                        new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);

                                Log.d(TAG, "ImageFile  =" + imageFile.getAbsolutePath());
                                if (videoShare) {

                                    File videoFile = new File(imageFile.getPath());


                                    final Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Uses a FileProvider content URI with a read grant so the
                                    // chosen app can open the saved video.
                                    Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), getString(R.string.file_provider_authority), videoFile);
                                    intent.setDataAndType(videoUri, "video/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                    startActivity(Intent.createChooser(intent, "Share To"));

                                }
                            }
                        });

            } catch (IOException e) {
                Log.d(TAG, "Erroe message  =" + e.toString());
            }


            return null;
        }
    }


    //Download Bitmap
    class DownloadsImage extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... url) {
            URL Url = null;
            try {
                Url = new URL(MyConfiguration.getMediaUrl(url[0]));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Bitmap image = null;
            try {
                // Decodes the whole stream into a bitmap; on an IOException the bitmap stays null
                // and the later compress throws into the silent catch.
                image = BitmapFactory.decodeStream(Url.openConnection().getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }

            File mainDir_1 = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.SELFIELIFE + "/" + "Story");
            final File imageFile = new File(mainDir_1, "Story_" + System.currentTimeMillis() + "_story.png");
            File IMGROOTDIR_1 = new File(mainDir_1.toString());
            if (!IMGROOTDIR_1.exists()) {
                IMGROOTDIR_1.mkdirs();
            }
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}
                        , null, new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, Uri uri) {
                                Log.d(TAG, "ImageFile  =" + path);
                                storyStatusView.resume();

                            }
                        });
            } catch (Exception e) {

            }

            return null;

        }


    }
}
