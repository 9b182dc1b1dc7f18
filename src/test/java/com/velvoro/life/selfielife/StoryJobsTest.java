package com.velvoro.life.selfielife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvoro.life.selfielife.SqliteDatabase.ChatRecentList.ChatRecentListDatabaseHelper;
import com.velvoro.life.selfielife.SqliteDatabase.Story.StoryDatabaseHelper;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.profile.option.storySetting.view.HideStoryActivity;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;
import com.velvoro.life.selfielife.story.view.StatusStoriesActivity;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.FiltersListFragment;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.MainFilterActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.find;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.me;
import static com.velvoro.life.selfielife.AppDriver.upload;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static com.velvoro.life.selfielife.FeedJobsTest.follow;
import static com.velvoro.life.selfielife.FeedJobsTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The story jobs, each from the app's start with a logged-in user against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    // A picture story of that user, uploaded as the app uploads one item; answers its id.
    private static String story(JSONObject user) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        return upload("/story_insert.php", "file", jpeg.toByteArray(), "token", user.getString("token"),
                "user_id", user.getString("user_id"), "user_name", user.getString("username"), "story_text", "notext",
                "duration", "3000").getJSONObject("user_suggested_data").getString("id");
    }

    // The story page (the main screen's third page), laid out; answers its content view.
    private static View storyPage(Activity main) throws Exception {
        ViewPager pager = find(main.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(2);
        idle();
        return (View) pager.findViewById(R.id.ViewStoryRecycleview).getParent();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    // The story page's sections, each with the names of its rows (the muted one shows them once opened).
    private static Map<String, List<String>> sections(View page) {
        layout(page);
        Map<String, List<String>> sections = new LinkedHashMap<>();
        RecyclerView titles = page.findViewById(R.id.header_recyclerview);
        for (int i = 0; i < titles.getChildCount(); i++) {
            List<String> names = new ArrayList<>();
            RecyclerView rows = titles.getChildAt(i).findViewById(R.id.rv_outer);
            for (int j = 0; j < rows.getChildCount(); j++) {
                names.add(((TextView) rows.getChildAt(j).findViewById(R.id.tv_story_name)).getText().toString());
            }
            sections.putIfAbsent(((TextView) titles.getChildAt(i).findViewById(R.id.tv_outer_category)).getText().toString(), names);
        }
        return sections;
    }

    // Opens the collapsed "Muted stories" section.
    private static void openMuted(View page) {
        RecyclerView titles = page.findViewById(R.id.header_recyclerview);
        for (int i = 0; i < titles.getChildCount(); i++) {
            if ("Muted stories".equals(((TextView) titles.getChildAt(i).findViewById(R.id.tv_outer_category)).getText().toString())) {
                titles.getChildAt(i).findViewById(R.id.mute_down).performClick();
                return;
            }
        }
    }

    private static View row(View page, String name) {
        layout(page);
        RecyclerView titles = page.findViewById(R.id.header_recyclerview);
        for (int i = 0; i < titles.getChildCount(); i++) {
            RecyclerView rows = titles.getChildAt(i).findViewById(R.id.rv_outer);
            for (int j = 0; j < rows.getChildCount(); j++) {
                if (name.equals(((TextView) rows.getChildAt(j).findViewById(R.id.tv_story_name)).getText().toString())) {
                    return rows.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no story row of " + name);
    }

    // Picks that item of the list dialog on screen, then confirms the dialog it opens.
    private static void chooseAndConfirm(int item) {
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, item, item);
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Waits until the screen of that class is started (network replies first) and opens it.
    private static Activity opened(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null && started[0] == null; intent = shadowOf(from).getNextStartedActivity()) {
                started[0] = intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()) ? intent : null;
            }
            return started[0] != null;
        });
        return AppDriver.launch(screen, started[0]);
    }

    private static List<String> viewers(JSONObject owner, String storyId) throws Exception {
        List<String> names = new ArrayList<>();
        JSONObject reply = as(owner, "/get_story_seen_list.php", "story_id", storyId, "page", "1");
        if (reply.getBoolean("result")) {
            for (int i = 0; i < reply.getJSONObject("user_suggested_data").getJSONArray("endless_info").length(); i++) {
                names.add(reply.getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(i).getString("username"));
            }
        }
        return names;
    }

    // The story page shows friends with new stories under "Recent", newest first; tapping one plays it and marks it
    // seen; when its last item has run its time the player moves on by itself to the next friend; a tap past the last
    // friend's last item closes it.
    @Test
    public void watchFriendsStories() throws Exception {
        JSONObject me = user(name("watcher")), ann = user(name("ann")), bob = user(name("bob"));
        follow(me, ann);
        follow(me, bob);
        String annStory = story(ann), bobStory = story(bob);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(480, 480, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo);
        upload("/user_profile_picture.php", "file", photo.toByteArray(), "token", bob.getString("token"),
                "user_id", bob.getString("user_id"), "username", bob.getString("username"));
        Activity main = loggedIn(me);
        View page = storyPage(main);
        waitUntil(() -> sections(page).containsKey("Recent stories"));
        assertEquals(Arrays.asList(bob.getString("username"), ann.getString("username")), sections(page).get("Recent stories"));
        // a friend's picture as big as a phone's photo leaves the row's room to the friend's name
        waitUntil(() -> ((android.widget.ImageView) row(page, bob.getString("username")).findViewById(R.id.iv_story_profile)).getDrawable() != null);
        assertTrue(row(page, bob.getString("username")).findViewById(R.id.tv_story_name).getWidth() > page.getWidth() / 2);

        row(page, bob.getString("username")).performClick();
        Activity player = opened(main, StatusStoriesActivity.class);
        assertEquals(bob.getString("username"), ((TextView) player.findViewById(R.id.story_UserName)).getText().toString());
        waitUntil(() -> viewers(bob, bobStory).contains(me.getString("username")));

        Activity second = opened(player, StatusStoriesActivity.class);
        assertEquals(ann.getString("username"), ((TextView) second.findViewById(R.id.story_UserName)).getText().toString());
        waitUntil(() -> viewers(ann, annStory).contains(me.getString("username")));
        second.findViewById(R.id.image).performClick();
        idle();
        assertTrue(second.isFinishing());
    }

    // From the feed: a friend's card carries the story ring while they have a story I have not seen; tapping their
    // picture plays it, and once seen the ring is gone from their card.
    @Test
    public void watchAStoryFromAFeedCard() throws Exception {
        JSONObject me = user(name("reader")), ann = user(name("ann"));
        follow(me, ann);
        AppDriver.picturePost(ann, "Morning");
        story(ann);
        View card = FeedJobsTest.card(FeedJobsTest.feed(me, 1));
        assertTrue(card.findViewById(R.id.storyProgressbarshow).isShown());
        card.findViewById(R.id.iv_AllPost_profile).performClick();
        Activity player = opened((Activity) card.getContext(), StatusStoriesActivity.class);
        assertEquals(ann.getString("username"), ((TextView) player.findViewById(R.id.story_UserName)).getText().toString());
        waitUntil(() -> "0".equals(as(me(), "/get_all_post.php", "page", "1").getJSONObject("user_suggested_data")
                .getJSONArray("endless_info").getJSONObject(0).getString("seen_status")));
    }

    // I open my story from the story page, see who viewed it, and delete it: nobody gets it any more.
    @Test
    public void seeViewersAndDeleteMyStory() throws Exception {
        JSONObject me = user(name("owner")), ann = user(name("ann"));
        follow(ann, me);
        String mine = story(me);
        as(ann, "/story_seen_insert.php", "story_id", mine);
        Activity main = loggedIn(me);
        View page = storyPage(main);
        waitUntil(() -> page.findViewById(R.id.viewStory).isShown());
        page.findViewById(R.id.iv_story_profile).performClick();
        Activity player = opened(main, StatusStoriesActivity.class);

        player.findViewById(R.id.story_view).performClick();
        idle();
        View seen = ((android.support.v4.app.DialogFragment) ((StatusStoriesActivity) player).getSupportFragmentManager()
                .findFragmentByTag("fragment profile")).getView();
        waitUntil(() -> ((RecyclerView) seen.findViewById(R.id.rv_StorySeen)).getAdapter().getItemCount() == 1);
        layout(seen);
        assertTrue(AppDriver.texts(seen).contains(ann.getString("username")));

        seen.findViewById(R.id.ibtn_StorySeen_delete).performClick();
        waitUntil(() -> !as(ann, "/check_story.php", "story_id", mine).getBoolean("result"));
        waitUntil(() -> ShadowToast.showedToast("Deleted successfully."));
        assertEquals(0, as(ann, "/fetch_story_list.php").getJSONObject("user_suggested_data").getJSONArray("stories").length());
    }

    // A long press on a friend's row mutes their stories (they move to "Muted stories"); a long press there unmutes.
    @Test
    public void muteAndUnmuteAFriend() throws Exception {
        JSONObject me = user(name("muter")), ann = user(name("ann"));
        follow(me, ann);
        story(ann);
        View page = storyPage(loggedIn(me));
        String annName = ann.getString("username");
        waitUntil(() -> sections(page).containsKey("Recent stories"));

        row(page, annName).findViewById(R.id.ll_name_last).performLongClick();
        chooseAndConfirm(0);
        waitUntil(() -> sections(page).containsKey("Muted stories") && !sections(page).containsKey("Recent stories"));
        assertEquals("Story muted.", ShadowToast.getTextOfLatestToast());
        openMuted(page);
        assertEquals(Collections.singletonList(annName), sections(page).get("Muted stories"));

        row(page, annName).findViewById(R.id.ll_name_last).performLongClick();
        chooseAndConfirm(0);
        waitUntil(() -> Collections.singletonList(annName).equals(sections(page).get("Recent stories")));
        assertEquals("Story unmuted.", ShadowToast.getTextOfLatestToast());
    }

    // From my profile's options, story settings: sharing off reaches my friends' story items; "hide story from"
    // a friend and that friend no longer gets my story.
    @Test
    public void storySettingsAndHideFromAFriend() throws Exception {
        JSONObject me = user(name("private")), ann = user(name("ann")), bob = user(name("bob"));
        follow(ann, me);
        follow(bob, me);
        String mine = story(me);
        Activity main = loggedIn(me);
        waitUntil(() -> main.findViewById(R.id.swipe_container) != null);
        View home = (View) main.findViewById(R.id.swipe_container).getParent().getParent();
        home.findViewById(R.id.nav_frag_profileMain).performClick();
        idle();
        waitUntil(() -> main.findViewById(R.id.ibtn_ProfileFragment_ProfileOption) != null);
        main.findViewById(R.id.ibtn_ProfileFragment_ProfileOption).performClick();
        idle();
        main.findViewById(R.id.tv_option_story_settings).performClick();
        idle();
        waitUntil(() -> ((android.widget.Switch) main.findViewById(R.id.switch_allow_sharing)).isChecked()
                && "0 people".equals(((TextView) main.findViewById(R.id.tv_people_hide_Story)).getText().toString()));

        main.findViewById(R.id.switch_allow_sharing).performClick();
        waitUntil(() -> "off".equals(as(ann, "/fetch_story_data.php", "to_user_id", me.getString("user_id"))
                .getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0).getString("allow_sharing")));

        main.findViewById(R.id.tv_people_hide_Story).performClick();
        Activity hide = opened(main, HideStoryActivity.class);
        RecyclerView friends = hide.findViewById(R.id.All_Hide_Story_Recycler_View);
        waitUntil(() -> friends.getAdapter().getItemCount() == 2);
        layout(friends);
        for (int i = 0; i < friends.getChildCount(); i++) {
            if (((TextView) friends.getChildAt(i).findViewById(R.id.tv_ProfileFriend_UserName)).getText().toString().equals(bob.getString("username"))) {
                friends.getChildAt(i).findViewById(R.id.ch_hide_story).performClick();
            }
        }
        hide.findViewById(R.id.tv_hide_story).performClick();
        waitUntil(hide::isFinishing);
        assertTrue(as(ann, "/check_story.php", "story_id", mine).getBoolean("result"));
        assertEquals(false, as(bob, "/check_story.php", "story_id", mine).getBoolean("result"));
        assertEquals(0, as(bob, "/fetch_story_list.php").getJSONObject("user_suggested_data").getJSONArray("stories").length());
    }

    // Opens the first friend's stories from the story page; answers the player.
    private static Activity watch(Activity main, String friend) throws Exception {
        View page = storyPage(main);
        waitUntil(() -> sections(page).containsKey("Recent stories"));
        row(page, friend).performClick();
        return opened(main, StatusStoriesActivity.class);
    }

    // A reply typed under a friend's story goes to them as a chat message and puts them in my recent chats.
    @Test
    public void replyToAFriendsStory() throws Exception {
        JSONObject me = user(name("replier")), ann = user(name("ann"));
        follow(me, ann);
        story(ann);
        Activity player = watch(loggedIn(me), ann.getString("username"));
        AppDriver.type(player, R.id.et_StoryMessage_text, "Nice view");
        assertTrue(AppDriver.shown(player, R.id.ib_gallery_send));
        AppDriver.click(player, R.id.ib_gallery_send);
        waitUntil(() -> " Send Message".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject chats = as(ann, "/get_message_list.php").getJSONObject("user_suggested_data");
        assertEquals(me.getString("username"), chats.getJSONArray("endless_info").getJSONObject(0).getString("username"));
        assertTrue(new ChatRecentListDatabaseHelper(player)
                .isRecentFriendExist(Long.parseLong(ann.getString("user_id"))));
    }

    // A friend who allows sharing but not downloads: the story shows the share button only, and sharing opens the
    // share sheet with the story's picture.
    @Test
    public void shareAFriendsStoryAsTheirSettingsAllow() throws Exception {
        JSONObject me = user(name("sharer")), ann = user(name("ann"));
        follow(me, ann);
        story(ann);
        as(ann, "/edit_story_setting.php", "setting_title", "download_story", "setting_flag", "off");
        Activity player = watch(loggedIn(me), ann.getString("username"));
        assertTrue(AppDriver.shown(player, R.id.ib_gallery_share));
        assertEquals(false, AppDriver.shown(player, R.id.ib_gallery_download));

        View screen = player.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        AppDriver.click(player, R.id.ib_gallery_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    // "Add story" on the story page opens the story camera; its "Aa" writes a text story, which is uploaded and then
    // shows as my story (and friends get it).
    @Test
    public void postATextStory() throws Exception {
        JSONObject me = user(name("writer")), ann = user(name("ann"));
        follow(ann, me);
        Activity main = loggedIn(me);
        View page = storyPage(main);
        page.findViewById(R.id.RL_add_story).performClick();
        idle();
        main.findViewById(R.id.tv_camera_text_story).performClick();
        idle();
        AppDriver.type(main, R.id.et_message, "Off to the hills");
        main.findViewById(R.id.iv_color).performClick();
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        main.findViewById(R.id.fabSend).performClick();
        waitUntil(() -> as(ann, "/fetch_story_list.php").getJSONObject("user_suggested_data").getJSONArray("stories").length() == 1);
        JSONObject story = as(me(), "/fetch_my_story_list.php").getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0);
        assertTrue(story.getString("story_file_path").endsWith(".jpeg"));
        waitUntil(() -> main.findViewById(R.id.viewStory) != null && main.findViewById(R.id.viewStory).isShown());
    }

    // A file shared to the app as a story (from the phone's share sheet): answers the story preview once it is ready.
    private static Activity shared(java.io.File file) throws Exception {
        Intent share = new Intent(RuntimeEnvironment.getApplication(), BottomNavigationActivity.class)
                .putExtra("shareSingleImagesstory", android.net.Uri.fromFile(file).toString()).putExtra("outsideGallery", "0");
        Activity preview = opened(AppDriver.launch(BottomNavigationActivity.class, share), StoryImagePreviewActivity.class);
        idle();
        waitUntil(() -> { idle(); return !ShadowDialog.getLatestDialog().isShowing(); });
        return preview;
    }

    // A video shared to the app as a story; "send" compresses and uploads it with its first frame and its
    // length, and friends get it as a video story.
    @Test
    public void postAVideoStory() throws Exception {
        JSONObject me = user(name("filmer")), ann = user(name("ann"));
        follow(ann, me);
        loggedIn(me);
        java.io.File clip = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        for (String at : new String[]{clip.getPath(), android.net.Uri.fromFile(clip).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(at, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
            ShadowMediaMetadataRetriever.addMetadata(at, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(at, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
            ShadowMediaMetadataRetriever.addFrame(at, 6000000, android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888));
        }
        Activity preview = shared(clip);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        AppDriver.click(preview, R.id.sendStory);
        waitUntil(() -> as(ann, "/fetch_story_list.php").getJSONObject("user_suggested_data").getJSONArray("stories").length() == 1);
        JSONObject story = as(ann, "/fetch_story_data.php", "to_user_id", me.getString("user_id"))
                .getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0);
        assertTrue(story.getString("story_file_path").endsWith(".mp4"));
        assertEquals("12000", story.getString("duration"));
        assertTrue(story.getString("story_thumb_file_path").endsWith(".jpg"));
    }

    // A picture shared to the app as a story opens the story preview; "send" uploads it and it shows as my story.
    @Test
    public void postAPictureStory() throws Exception {
        JSONObject me = user(name("poster")), ann = user(name("ann"));
        follow(ann, me);
        loggedIn(me);
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "beach.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity preview = shared(picture);
        AppDriver.click(preview, R.id.sendStory);
        waitUntil(() -> as(ann, "/fetch_story_list.php").getJSONObject("user_suggested_data").getJSONArray("stories").length() == 1);
        waitUntil(() -> "Story uploaded successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject mine = as(me(), "/fetch_my_story_list.php").getJSONObject("user_suggested_data");
        assertEquals("1", mine.getString("count"));
        assertTrue(new StoryDatabaseHelper(preview)
                .isStoryExist(mine.getJSONArray("endless_info").getJSONObject(0).getLong("story_id")));
        assertEquals(BottomNavigationActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    // Leaving a shared picture's story preview with the phone's back key keeps the picture on the phone.
    @Test
    public void theBackKeyLeavesASharedPictureOnThePhone() throws Exception {
        loggedIn(user(name("poster")));
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "lake.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity preview = shared(picture);
        preview.onBackPressed();
        idle();
        assertTrue(preview.isFinishing());
        assertTrue(picture.exists());
    }

    // Rules of the story page: friends with a story I have not seen are "Recent", newest first; those I have seen all of
    // are "Viewed"; muted ones only "Muted"; one who hides stories from me, nowhere. The local story cache keeps each
    // story's seen state as the server last told it.
    @Test
    public void storyPageSplitsFiltersAndCaches() throws Exception {
        JSONObject me = user(name("viewer")), ann = user(name("ann")), bob = user(name("bob")), cid = user(name("cid")),
                dan = user(name("dan")), eve = user(name("eve"));
        for (JSONObject friend : new JSONObject[]{ann, bob, cid, dan, eve}) {
            follow(me, friend);
        }
        String bobStory = story(bob);
        story(ann);
        story(cid);
        story(dan);
        story(eve);
        as(me, "/story_seen_insert.php", "story_id", bobStory);
        as(me, "/insert_mute_story_user.php", "mute_user_id", dan.getString("user_id"), "mute_status", "1");
        as(eve, "/insert_hide_people.php", "hide_people", me.getString("user_id"), "hide_status", "1");
        Activity main = loggedIn(me);
        View page = storyPage(main);
        waitUntil(() -> sections(page).containsKey("Muted stories"));
        openMuted(page);
        Map<String, List<String>> sections = sections(page);
        assertEquals(Arrays.asList(cid.getString("username"), ann.getString("username")), sections.get("Recent stories"));
        assertEquals(Collections.singletonList(bob.getString("username")), sections.get("Viewed stories"));
        assertEquals(Collections.singletonList(dan.getString("username")), sections.get("Muted stories"));

        row(page, bob.getString("username")).performClick();
        opened(main, StatusStoriesActivity.class);
        StoryDatabaseHelper cache = new StoryDatabaseHelper(main);
        assertEquals("seen", cache.getAllStory("id = " + bobStory).get(0).getSeen_status());
    }

    // Rules of a friend's story settings: replies off refuses my reply; download on (sharing off) shows only download,
    // which saves the story on the phone.
    @Test
    public void friendsSettingsGateReplyShareAndDownload() throws Exception {
        JSONObject me = user(name("fan")), ann = user(name("ann"));
        follow(me, ann);
        story(ann);
        as(ann, "/edit_story_setting.php", "setting_title", "allow_mess_reply", "setting_flag", "off");
        as(ann, "/edit_story_setting.php", "setting_title", "allow_sharing", "setting_flag", "off");
        Activity player = watch(loggedIn(me), ann.getString("username"));
        assertEquals(false, AppDriver.shown(player, R.id.ib_gallery_share));
        assertTrue(AppDriver.shown(player, R.id.ib_gallery_download));

        AppDriver.type(player, R.id.et_StoryMessage_text, "Hello");
        AppDriver.click(player, R.id.ib_gallery_send);
        waitUntil(() -> "Oops! Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject chats = as(ann, "/get_message_list.php");
        assertTrue(!chats.has("user_suggested_data") || chats.getJSONObject("user_suggested_data").getJSONArray("endless_info").length() == 0);

        // Download saves the story's picture on the phone
        AppDriver.click(player, R.id.ib_gallery_download);
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), Constants.SELFIELIFE + "/Story");
        waitUntil(() -> saved.listFiles() != null && saved.listFiles().length == 1 && saved.listFiles()[0].length() > 0);
    }

    // Rule of the story push: tapping it plays the story while it lasts; once its owner deleted it, the player says
    // the story is no longer there.
    @Test
    public void storyPushChecksTheStoryIsStillThere() throws Exception {
        JSONObject me = user(name("follower")), ann = user(name("ann"));
        follow(me, ann);
        String gone = story(ann), live = story(ann);
        as(ann, "/story_highlight_and_delete.php", "story_id", gone, "story_status", "2");
        loggedIn(me);
        for (String id : new String[]{gone, live}) {
            String content = new JSONObject().put("Notification_Story", "notification_story").put("story_id", new org.json.JSONArray().put(Integer.parseInt(id)))
                    .put("username", ann.getString("username")).put("profile_picture", "").put("time_stamp", "10:00")
                    .put("profile_story_share", "on").put("profile_story_download", "on").toString();
            Activity main = AppDriver.launch(BottomNavigationActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BottomNavigationActivity.class).putExtra("content", content));
            Activity player = opened(main, StatusStoriesActivity.class);
            waitUntil(() -> AppDriver.shown(player, R.id.empty_story_text) || player.findViewById(R.id.storiesStatus).isShown()
                    && ((ViewGroup) player.findViewById(R.id.storiesStatus)).getChildCount() > 0);
            assertEquals(id.equals(gone), AppDriver.shown(player, R.id.empty_story_text));
        }
    }

    // From the home header: with an empty feed the welcome page shows my story ring; my picture there plays my story.
    @Test
    public void watchMyStoryFromTheHomeHeader() throws Exception {
        JSONObject me = user(name("newbie"));
        String mine = story(me);
        Activity main = loggedIn(me);
        waitUntil(() -> main.findViewById(R.id.welcome_layout) != null && main.findViewById(R.id.welcome_layout).isShown());
        RecyclerView header = main.findViewById(R.id.welcome_layout).findViewById(R.id.header_recyclerview);
        waitUntil(() -> {
            layout(header);
            return header.getChildCount() > 0 && !header.getChildAt(0).findViewById(R.id.addStory).isShown();
        });
        View picture = header.getChildAt(0).findViewById(R.id.iv_story_profile);
        assertTrue(picture.isShown());
        picture.performClick();
        Activity player = opened(main, StatusStoriesActivity.class);
        assertTrue(AppDriver.shown(player, R.id.story_view));
        waitUntil(() -> new StoryDatabaseHelper(player).isStoryExist(Long.parseLong(mine)));
    }
}
