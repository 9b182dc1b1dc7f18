/*
 * Runs the story screen: a header with the user's own story avatar and an add or view control,
 * above a vertical list of story sections built by TitleStoryAdapter. InitView binds the views,
 * creates the FeedController and StoriesController with this fragment, and asks for the user's own
 * story; results come back through the public on... methods. Tapping one's own story loads it,
 * DisplayStory caches each entry in the local StoryDatabaseHelper, reads the rows back, and starts
 * StatusStoriesActivity with parallel arrays. Static fields such as count, pagerChange,
 * mstoryAdapter, the controllers and mContext are shared by every instance; count gates reloads in
 * onResume and pagerChange blocks reloads from the scroll callback.
 */
package com.velvoro.life.selfielife.story.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.view.UniversalSearchActivity;
import com.velvoro.life.selfielife.SqliteDatabase.Story.StoryDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.Story.StoryList;
import com.velvoro.life.selfielife.Utils.CustomUI.CircleImageView;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.feed.model.HomeHeaderDataHolder;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.MainFragment;
import com.velvoro.life.selfielife.notification.view.NotificationFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.story.controller.StoriesController;
import com.velvoro.life.selfielife.story.model.StoryHeaderDataHolder;
import com.velvoro.life.selfielife.story.model.TitleStoryDataHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryFragment extends Fragment implements TitleStoryAdapter.titleDataChanged,
        MainFragment.PlaceScrollListListner, StatusStoriesActivity.nextStoryListener {

    RecyclerView headerRecyclerView, ViewStoryRecycleview;
    StoryViewAdapter mViewAdapter, mAdapter;
    TextView appNameTextView;
    ImageView nav_frag_notificationMain, nav_frag_profileMain;
    FeedController feedController;
    /**
     * Static and overwritten by every entry in DisplayStory, so after a load it holds the
     * upload_time of the last entry parsed.
     */
    public static String timeStamp;
    private static final String PATH = "font/billabong.ttf";
    /**
     * Filled only by getStoryList, as the first list followed by the second.
     */
    public List<HomeHeaderDataHolder> myList = new ArrayList<>();
    FrameLayout addStory;
    ProgressBar storyProgressbar;
    ImageView storyStatusBar,viewStory;
    private CircleImageView myProfileImageView;
    RelativeLayout RL_add_story;
    StatusStoriesActivity.nextStoryListener listener1;
    /**
     * Static context set by the two-argument constructor and again in InitView; the mute, scroll
     * and story callbacks read preferences through it rather than through getContext().
     */
    static Context mContext;
    static FeedController controller;
    StoryDatabaseHelper db;
    public static TitleStoryAdapter mstoryAdapter;
    static StoriesController storiesController;
    /**
     * Set true before leaving for the camera or a story viewer; while true,
     * onPlaceScrollListListner skips its reload.
     */
    public static boolean pagerChange = false;
    /**
     * onResume reloads the section list only while this is 1 and then increments it, so a later
     * resume reloads only after something sets it back to 1, as the add-story tap does.
     */
    public static int count = 1;

    RecyclerView.LayoutManager layoutManager, layoutManager1;

    public StoryFragment() {

    }

    /**
     * A fragment recreated by the system goes through the empty constructor, so listener1 stays
     * null and mContext keeps its last static value until InitView runs.
     */
    @SuppressLint("ValidFragment")
    public StoryFragment(Context context, StatusStoriesActivity.nextStoryListener next) {
        this.mContext = context;
        this.listener1 = next;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_story, container, false);

        InitView(v);

        return v;
    }

    public void InitView(View v) {
        // Reassigned from the attached context so that the static callbacks use the current host.
        mContext = getContext();

        headerRecyclerView = (RecyclerView) v.findViewById(R.id.header_recyclerview);
        ViewStoryRecycleview = (RecyclerView) v.findViewById(R.id.ViewStoryRecycleview);
        appNameTextView = (TextView) v.findViewById(R.id.appName);
        nav_frag_notificationMain = (ImageView) v.findViewById(R.id.nav_frag_notificationMain);
        nav_frag_profileMain = (ImageView) v.findViewById(R.id.nav_frag_profileMain);
        RL_add_story = (RelativeLayout) v.findViewById(R.id.RL_add_story);
        // The typeface is loaded from assets each time the view is created.
        Typeface custom_font_date = Typeface.createFromAsset(getResources().getAssets(), PATH);
        appNameTextView.setTypeface(custom_font_date);
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, this list does not scroll on its own and hands the motion to
        // its parent.
        headerRecyclerView.setNestedScrollingEnabled(false);

        // Both controllers are recreated with every new view, and the static fields pick up the
        // new instances.
        controller = new FeedController(this);
        storiesController = new StoriesController(this);


        mstoryAdapter = new TitleStoryAdapter(this);
        headerRecyclerView.setAdapter(mstoryAdapter);

        db = new StoryDatabaseHelper(getContext());


        storyProgressbar = (ProgressBar) v.findViewById(R.id.storyProgressbar);
        addStory = (FrameLayout) v.findViewById(R.id.addStory);
        myProfileImageView = v.findViewById(R.id.iv_story_profile);
        storyStatusBar = v.findViewById(R.id.storyStatusBar);
        viewStory = v.findViewById(R.id.viewStory);

        // Requests the user's own story using the token and user id stored in preferences; the
        // header state is set later by onAddStory or onAddStoryElse.
        controller.mystoryLoading1(MyConfiguration.getPreferences(getContext(), "profile_token"),
                MyConfiguration.getPreferences(getContext(), "profile_user_id"));
        try {
            // Only an image name containing Constants.PROFILE_PICTURE is loaded from the media URL
            // built from user name and image name; otherwise the default user icon is shown. Any
            // exception here is only printed, leaving the image view as it was.
            if (MyConfiguration.getPreferences(getContext(), "profile_image_name").contains(Constants.PROFILE_PICTURE)) {
                if (getContext() != null) {
                    Glide.with(getContext())
                            .load("https://api.photoapp.example/media/" + MyConfiguration.getPreferences(getContext(),
                                    "profile_user_name") + "/" + MyConfiguration.getPreferences(getContext(),
                                    "profile_image_name"))
                            .into(myProfileImageView);
                }
            } else {
                myProfileImageView.setImageResource(R.drawable.ic_user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //open camera to start story
        RL_add_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pagerChange stops scroll-driven reloads while the camera is open, and count = 1
                // makes the next onResume rebuild the sections.
                pagerChange = true;
                count = 1;
                FragmentCamera statusAddFragment = new FragmentCamera();
                Bundle bundle = new Bundle();
                // The same argument key and value are built in onAddStory's no-story branch, so
                // both ways into the camera open it the same way.
                bundle.putString("CameraFragment", "StoryCamera");
                statusAddFragment.setArguments(bundle);
                switchFragment(statusAddFragment);
            }
        });

        nav_frag_notificationMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//notification
                Fragment fragment = new NotificationFragment();
                switchFragment(fragment);
            }
        });
        nav_frag_profileMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//profile
                ProfileFragment profileFragment = new ProfileFragment();
                switchFragment(profileFragment);
            }
        });
    }

    /**
     * Replaces myList with l followed by l1, keeping their order, then refreshes mAdapter; any
     * exception is printed and the list keeps whatever was added before it.
     */
    public void getStoryList(List<HomeHeaderDataHolder> l, List<HomeHeaderDataHolder> l1) {
        try {
            myList.clear();
            myList.addAll(l);
            myList.addAll(l1);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one titled section per non-empty list in the fixed order recent, viewed, muted; a null
     * or empty list adds nothing, so with only seen stories one "viewed" section appears. It never
     * clears the adapter, which is why each caller that refetches clears TitleDataHolderList
     * first.
     */
    public void onFetchProgress(List<StoryHeaderDataHolder> recent, List<StoryHeaderDataHolder> seen, List<StoryHeaderDataHolder> muted) {

        if (recent != null && recent.size() > 0)
            mstoryAdapter.addOuter(new TitleStoryDataHolder(getString(R.string.recent_stories), recent));


        if (seen != null && seen.size() > 0)
            mstoryAdapter.addOuter(new TitleStoryDataHolder(getString(R.string.viewed_stories), seen));

        if (muted != null && muted.size() > 0)
            mstoryAdapter.addOuter(new TitleStoryDataHolder(getString(R.string.muted_stories), muted));

        mstoryAdapter.notifyDataSetChanged();
    }

    public void onFetchComplete() {

    }

    /**
     * Shared static lists passed to the story viewer as extras and written into the analytics
     * event in DisplayStory.
     */
    public static ArrayList<String> seenArrayList = new ArrayList<>();
    public static ArrayList<String> unseenArrayList = new ArrayList<>();


    @Override
    public void onResume() {
        super.onResume();
        Log.d(Constants.TAG, "onResume  =" + count);
        // Example: the first resume finds count 1, clears the static sections, refetches and sets
        // count to 2; returning from notifications then skips the reload until the add-story tap
        // resets count.
        if (count == 1) {
            TitleStoryAdapter.TitleDataHolderList.clear();
            storiesController.getStoryList(MyConfiguration.getPreferences(getContext(), "profile_token"), MyConfiguration.getPreferences(getContext(), "profile_user_id"));
            mstoryAdapter.notifyDataSetChanged();
            count++;
        }
    }

    /**
     * Replaces the fragment through the host activity when it is a BottomNavigationActivity or
     * UniversalSearchActivity; with no context it returns at once, and with any other host it does
     * nothing.
     */
    public void switchFragment(Fragment fragment) {
        try {
            if (getContext() == null)
                return;
            if (getContext() instanceof BottomNavigationActivity) {
                ((BottomNavigationActivity) getContext()).replaceFragment(fragment);
            } else if (getContext() instanceof UniversalSearchActivity) {
                ((UniversalSearchActivity) getContext()).replaceFragment(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ring image is chosen from the first array element only: seen_status "0" gives the grey
     * ring and any other value the unread ring. The header mode is chosen from length, not from
     * the array size.
     */
    public void onAddStory(int length, JSONArray storyArray) {
        try {
            Log.d(Constants.TAG, "Add Story");
            for (int i = 0; i < storyArray.length(); i++) {
                JSONObject object = storyArray.getJSONObject(i);
                // Later elements are read but change nothing; an empty array leaves the ring as it
                // was.
                if (i == 0) {
                    if (object.getString("seen_status").equalsIgnoreCase("0")) {
                        Log.d(Constants.TAG, "Story is seen");
                        storyStatusBar.setVisibility(View.VISIBLE);
                        storyStatusBar.setImageResource(R.drawable.ic_story_grey_01);
                    } else {
                        Log.d(Constants.TAG, "Story is unseen");
                        storyStatusBar.setVisibility(View.VISIBLE);
                        storyStatusBar.setImageResource(R.drawable.ic_story_line_unread_01);
                    }
                }
            }
            if (length > 0) {
                // INVISIBLE keeps the add button's space in the layout, whereas viewStory is set
                // to GONE in the other branch.
                addStory.setVisibility(View.INVISIBLE);
                viewStory.setVisibility(View.VISIBLE);
                myProfileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pagerChange = true;
                        // The preference key is set before loading so that DisplayStory stores its
                        // where clause under "story" plus this user id; the progress bar stays
                        // visible until onMyStory or onMyStoryElse hides it.
                        MyConfiguration.OFFLINE_STORY_CLAUSE = "story" + MyConfiguration.getPreferences(getContext(), "profile_user_id");
                        controller.mypersonalStoryLoading(MyConfiguration.getPreferences(getContext(), "profile_token"),
                                MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                        storyProgressbar.setVisibility(View.VISIBLE);
                    }
                });
                // The view icon and the avatar start the same own-story load.
                viewStory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pagerChange = true;
                        MyConfiguration.OFFLINE_STORY_CLAUSE = "story" + MyConfiguration.getPreferences(getContext(), "profile_user_id");
                        controller.mypersonalStoryLoading(MyConfiguration.getPreferences(getContext(), "profile_token"),
                                MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                        storyProgressbar.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                viewStory.setVisibility(View.GONE);
                addStory.setVisibility(View.VISIBLE);
                // With no story, tapping the avatar opens the camera, replacing any view listener
                // set by an earlier call.
                myProfileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pagerChange = true;
                        FragmentCamera statusAddFragment = new FragmentCamera();
                        Bundle bundle = new Bundle();
                        bundle.putString("CameraFragment", "StoryCamera");
                        statusAddFragment.setArguments(bundle);
                        switchFragment(statusAddFragment);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the header to the no-story state: spinner hidden, add button shown, ring removed.
     */
    public void onAddStoryElse() {
        try {
            storyProgressbar.setVisibility(View.INVISIBLE);
            addStory.setVisibility(View.VISIBLE);
            storyStatusBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the spinner if DisplayStory throws.
     */
    public void onMyStory(JSONArray storyArray) {
        try {
            DisplayStory(storyArray);
        } catch (Exception e) {
            storyProgressbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends a failed own-story load by hiding the spinner, leaving the header mode unchanged.
     */
    public void onMyStoryElse() {
        try {
            storyProgressbar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts each story in the local database, builds an id-based where clause, reads the rows
     * back and opens the viewer; an empty array does nothing, not even hiding the spinner.
     */
    public void DisplayStory(JSONArray storyArray) {
        try {
            ArrayList<String> storyDeleteid = new ArrayList<>();
            storyDeleteid.clear();
            ArrayList<String> temp = new ArrayList<>();
            int len = storyArray.length();
            if (len > 0) {
                String[] story_id_array = new String[len];
                final long[] Story_file_path_array = new long[len];
                String[] story_time_duration = new String[len];
                String[] seenStatus = new String[len];
                String[] TimeElapsed = new String[len];
                for (int i = 0; i < len; i++) {

                    try {
                        JSONObject object = storyArray.getJSONObject(i);
                        String Story_id = object.getString("story_id");
                        String Story_file_path = object.getString("story_file_path");
                        String Story_thumb_file_path = object.getString("story_thumb_file_path");
                        String duration = object.getString("duration");
                        String story_text = object.getString("story_text");
                        String story_status = object.getString("story_status");
                        timeStamp = object.getString("upload_time");
                        String seen = object.getString("seen_status");

                        // An existing story gets only its seen status and upload time updated; a
                        // new one is inserted with all fields.
                        if (db.isStoryExist(Long.parseLong(Story_id))) {
                            db.updateStory(seen, Story_id, timeStamp);
                        } else {
                            db.insertStory(Integer.parseInt(Story_id), Story_file_path, Story_thumb_file_path
                                    , duration, seen, story_text
                                    , story_status, timeStamp);
                        }
                        // An entry that fails to parse is skipped by the inner catch, and its id
                        // never reaches this list, so it is not queried below.
                        storyDeleteid.add(storyDeleteid.size(), Story_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Example: ids [12, 15, 20] become "12, 15, 20", then "id = 12, 15, 20", then "id
                // = 12 OR id =  15 OR id =  20".
                String groupId = String.valueOf(storyDeleteid).replace("[", "").replace("]", "");

                String s = "id = " + groupId;
                String result = s.replace(",", " OR id = ");

                // The clause is saved in device preferences under the key set by the tap handler,
                // and commit writes it synchronously before the query.
                Util.DeviceEditor.putString(MyConfiguration.OFFLINE_STORY_CLAUSE, result);
                Util.DeviceEditor.commit();

                final List<StoryList> stories = db.getAllStory(result);

                // Slots are filled by position from the k-th returned row: story_id_array from
                // getImage, Story_file_path_array from getDuration parsed as a long,
                // story_time_duration from getId. The arrays are sized to the full input, so when
                // entries were skipped the trailing slots keep null or 0.
                for (int k = 0; k < storyDeleteid.size(); k++) {
                    story_id_array[k] = stories.get(k).getImage();
                    Story_file_path_array[k] = Long.parseLong(stories.get(k).getDuration());

                    story_time_duration[k] = String.valueOf(stories.get(k).getId());
                    seenStatus[k] = String.valueOf(stories.get(k).getSeen_status());
                    TimeElapsed[k] = String.valueOf(stories.get(k).getTimestamp());
                }

                // The spinner is hidden just before the viewer starts; the flag "StoryFragment" is
                // the value onMyStoryComplete checks.
                storyProgressbar.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(getContext(), StatusStoriesActivity.class);
                intent.putExtra("statusStoriesResources", story_id_array);
                intent.putExtra("statusStoriesDurations", Story_file_path_array);
                intent.putExtra("friend_user_id", MyConfiguration.getPreferences(getContext(), "profile_user_id"));
                intent.putExtra("friend_story", "my_Story");
                intent.putExtra("FullName", MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                intent.putExtra("ProfilePicture", MyConfiguration.getPreferences(getContext(), "profile_image_name"));
                intent.putExtra("TimeElapsed", TimeElapsed);

                intent.putExtra("story_Notify", "story_Notify");
                intent.putExtra("Story_Id", story_time_duration);
                intent.putExtra("seenStatus", seenStatus);
                intent.putExtra("listUserIdSeen", seenArrayList);
                intent.putExtra("listUserIdUnseen", unseenArrayList);
                intent.putExtra(Constants.FLAG, "StoryFragment");

                startActivity(intent);

                // The analytics event is logged after the viewer is started, with the seen
                // statuses and the two static user-id lists as strings.
                HashMap<String, String> agileMap = new HashMap<>();
                agileMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getContext(), "profile_user_name"));
                agileMap.put(AgileConstants.PARAMS_FRIEND_STORY, "my_Story");
                agileMap.put(AgileConstants.PARAMS_STATUS_SEEN, Arrays.toString(seenStatus));
                agileMap.put(AgileConstants.PARAMS_LIST_USER_ID_SEEN, String.valueOf(seenArrayList));
                agileMap.put(AgileConstants.PARAMS_LIST_USER_ID_UNSEEN, String.valueOf(unseenArrayList));
                Util.AgileLog(agileMap, AgileConstants.EVENT_STORY_CLICK);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * After a mute change, clears the static sections and refetches them using the static
     * mContext.
     */
    @Override
    public void onTilteMute() {
        TitleStoryAdapter.TitleDataHolderList.clear();
        storiesController.getStoryList(MyConfiguration.getPreferences(mContext, "profile_token"),
                MyConfiguration.getPreferences(mContext, "profile_user_id"));
        mstoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaceScrollListListner() {
        // Reloads both the own story and the sections unless a viewer or the camera was opened
        // from this screen.
        if (!pagerChange) {
            TitleStoryAdapter.TitleDataHolderList.clear();
            controller.mystoryLoading1(MyConfiguration.getPreferences(mContext, "profile_token"),
                    MyConfiguration.getPreferences(mContext, "profile_user_id"));
            storiesController.getStoryList(MyConfiguration.getPreferences(mContext, "profile_token"), MyConfiguration.getPreferences(mContext, "profile_user_id"));
            mstoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nextFriendStory(ArrayList<String> storyIdList, String storyId) {
        pagerChange = true;
        // The current id must be in the list and not last: a missing id gives -1, so the first id
        // is loaded, and the last id makes index + 1 out of range and throws.
        int index = storyIdList.indexOf(storyId);
        String nextstoryId = storyIdList.get(index + 1);
        // Loads the next friend's story through the static controller held on
        // StoryViewAdapter.MyHolder, using the tag "story".
        StoryViewAdapter.MyHolder.controllerAdapter.friendStoryLoadingSwipe(MyConfiguration.getPreferences(mContext, "profile_token"),
                MyConfiguration.getPreferences(mContext, "profile_user_id"), nextstoryId, "story");
    }

    @Override
    public void onMyStoryComplete(String flag) {
        // Only a viewer started from here with the flag "StoryFragment" refreshes the own-story
        // header when it finishes.
        if (flag.equalsIgnoreCase("StoryFragment")) {
            controller.mystoryLoading1(MyConfiguration.getPreferences(mContext, "profile_token"),
                    MyConfiguration.getPreferences(mContext, "profile_user_id"));
        }
    }
}
