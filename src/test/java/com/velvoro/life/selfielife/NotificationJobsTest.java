/*
 * Drives the notification screens from the outside: each test sets up users, likes, follows or
 * follow requests through server calls, logs one user in, then works the activity list, the push
 * settings or the incoming push handling. Each test checks both what the screen shows and what the
 * server answers afterwards. The server is started by server() before every test, and every other
 * step depends on it. likeNotified, unread, shown, activityList, pushIntent and data are the
 * helpers the tests share; unread always reads the count for whoever AppDriver.me() returns, so it
 * is only meaningful after a login.
 */
package com.velvoro.life.selfielife;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.velvoro.life.selfielife.ReferralSystem.view.ReferralBookFragment;
import com.velvoro.life.selfielife.Search.view.AccountFriendProfilleActivity;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;
import com.velvoro.life.selfielife.profile.option.pushNotification.view.NotificationSettings;
import com.velvoro.life.selfielife.vender.MessagingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.click;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.launch;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.picturePost;
import static com.velvoro.life.selfielife.AppDriver.post;
import static com.velvoro.life.selfielife.AppDriver.texts;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static com.velvoro.life.selfielife.FeedJobsTest.follow;
import static com.velvoro.life.selfielife.FeedJobsTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The notification jobs, each from the app's start with a logged-in user against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * Runs before every test, so the server is up before any test creates its users and posts.
     */
    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    // What the app sends after a like of that post, as HomeAdapter does
    static void likeNotified(JSONObject fan, String postId, JSONObject owner) throws Exception {
        // A like and its notification are two separate calls: the like is recorded first, then the
        // notification naming the post is inserted, with purpose post_like and an empty
        // comment_id.
        as(fan, "/user_like_post.php", "post_id", postId, "post_user_id", owner.getString("user_id"));
        as(fan, "/insert_push_notification-like-comment.php", "content", "{\"post_id\":\"" + postId + "\",\"comment_id\":\"\"}",
                "username", fan.getString("username"), "purpose", "post_like", "post_user_id", owner.getString("user_id"));
    }

    /**
     * Takes user_suggested_data.total_notification from the reply for AppDriver.me(), so it counts
     * the logged-in user's unread items, not those of a user passed in.
     */
    static int unread() throws Exception {
        return as(AppDriver.me(), "/notification_count.php").getJSONObject("user_suggested_data").getInt("total_notification");
    }

    static Fragment shown(Activity main) {
        // idle lets pending fragment transactions run first, so the fragment returned is the one
        // now in frame_layout and not the one shown before the last click.
        idle();
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    static RecyclerView activityList(Activity main, int items) throws Exception {
        click(main, R.id.nav_frag_notificationMain);
        // Waits until the list exists and its adapter holds exactly items rows; any other count
        // keeps it waiting, so a caller must pass the count it expects.
        waitUntil(() -> main.findViewById(R.id.RV_notification_you_list) != null
                && ((RecyclerView) main.findViewById(R.id.RV_notification_you_list)).getAdapter().getItemCount() == items);
        RecyclerView list = main.findViewById(R.id.RV_notification_you_list);
        // A RecyclerView creates child views only on layout, so the list is measured and laid out
        // over a tall area to make getChildAt return rows.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    @Test
    public void activityListShowsOthersActionsMarksThemSeenOpensTheirTargetAndDeletes() throws Exception {
        JSONObject me = user(name("noticed")), fan = user(name("fan"));
        String postId = picturePost(me, "look");
        likeNotified(fan, postId, me);
        follow(fan, me);
        as(fan, "/insert_push_notification_follow.php", "content", "{}", "username", fan.getString("username"),
                "purpose", "Started following", "user_to_id", me.getString("user_id"));

        Activity main = loggedIn(me);
        // The badge reads 2, one like plus one follow, before the list is opened.
        waitUntil(() -> "2".equals(((TextView) main.findViewById(R.id.count_text)).getText().toString()));
        RecyclerView list = activityList(main, 2);
        assertTrue(texts(list).toString().contains(fan.getString("username") + " started following you."));
        assertTrue(texts(list).toString().contains(fan.getString("username") + " liked your post."));
        // Opening the list marks the notifications seen on the server, so the unread count falls
        // to 0.
        waitUntil(() -> unread() == 0);

        // Rows run newest first, so index 0 is the follow; a long press brings up a confirm
        // dialog, and confirming deletes that notification on screen and on the server's first
        // page.
        list.getChildAt(0).findViewById(R.id.relative_click).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_confirm).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, as(AppDriver.me(), "/get_user_notification.php", "page", "1")
                .getJSONObject("user_suggested_data").getJSONArray("endless_info").length());

        // The list is laid out again so the remaining row, the like, has a child view at index 0;
        // tapping it opens that post full screen.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        list.getChildAt(0).findViewById(R.id.relative_click).performClick();
        assertTrue(shown(main) instanceof SinglePostFullScreenFragment);
        waitUntil(() -> "look".equals(((TextView) main.findViewById(R.id.tv_singlepost_posttext)).getText().toString()));
    }

    // A private account's follow requests wait in the list: confirm one, delete the other
    @Test
    public void followRequestsAreAcceptedOrDeclinedFromTheList() throws Exception {
        JSONObject me = user(name("private")), asker = user(name("asker")), other = user(name("other"));
        // account_type 1 makes me private, so each follow below becomes a request that waits in
        // the list.
        as(me, "/account_type.php", "account_type", "1");
        for (JSONObject requester : new JSONObject[]{asker, other}) {
            follow(requester, me);
            as(requester, "/insert_push_notification_follow.php", "content", "{}", "username", requester.getString("username"),
                    "purpose", "Started following", "user_to_id", me.getString("user_id"));
        }
        Activity main = loggedIn(me);
        RecyclerView list = activityList(main, 2);
        // Rows run newest first, so index 1 holds the asker's request, the first one made.
        View oldest = list.getChildAt(1);
        assertEquals(com.velvoro.life.selfielife.configuration.Constants.CONFIRM, ((TextView) oldest.findViewById(R.id.btn_notification_you_confirm)).getText().toString());
        oldest.findViewById(R.id.btn_notification_you_confirm).performClick();
        // The confirm button's progress bar going away marks the server's reply.
        waitUntil(() -> oldest.findViewById(R.id.pb_notification_you_confirm).getVisibility() == View.GONE);
        // From Follower Status 1, as the asker sees me, means the request was accepted.
        assertEquals("1", as(asker, "/get_friend_profile.php", "friend_user_id", me.getString("user_id"))
                .getJSONObject("user_suggested_data").getString("From Follower Status"));

        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        // Index 0 is now the other user's request; deleting it declines it, so their status reads
        // 0.
        list.getChildAt(0).findViewById(R.id.ibtn_notification_you_delete).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("0", as(other, "/get_friend_profile.php", "friend_user_id", me.getString("user_id"))
                .getJSONObject("user_suggested_data").getString("From Follower Status"));
    }

    @Test
    public void activityListPagesAndRefreshes() throws Exception {
        JSONObject me = user(name("popular")), fan = user(name("admirer"));
        String postId = picturePost(me, "again and again");
        // Twelve like notifications, two more than the first page's ten rows.
        for (int i = 0; i < 12; i++) {
            likeNotified(fan, postId, me);
        }
        Activity main = loggedIn(me);
        waitUntil(() -> "12".equals(((TextView) main.findViewById(R.id.count_text)).getText().toString()));
        RecyclerView list = activityList(main, 10);
        // Scrolling to the last loaded row, position 9, fetches the next page, which brings the
        // count from 10 to 12.
        list.scrollToPosition(9);
        idle();
        waitUntil(() -> list.getAdapter().getItemCount() == 12);

        // A thirteenth notification followed by a pull on the list's parent reloads from page one,
        // so the count falls back to 10 instead of growing to 13.
        likeNotified(fan, postId, me);
        AppDriver.pull((View) list.getParent());
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    // Each switch is stored and read back; a kind switched off makes no notification.
    @Test
    public void pushSettingsAreStoredReadBackAndTurnAKindOff() throws Exception {
        JSONObject me = user(name("quiet")), fan = user(name("loud"));
        String postId = picturePost(me, "hush");
        Activity main = loggedIn(me);
        click(main, R.id.nav_frag_profileMain);
        click(main, R.id.ibtn_ProfileFragment_ProfileOption);
        click(main, R.id.tv_option_notification_settings);
        assertTrue(shown(main) instanceof NotificationSettings);
        // Before any change, the like switch reads everyone.
        waitUntil(() -> ((RadioButton) main.findViewById(R.id.rb_like_everyone)).isChecked());
        click(main, R.id.rb_like_off);
        waitUntil(() -> "off".equals(as(AppDriver.me(), "/get_push_noti_setting.php").getJSONObject("user_suggested_data")
                .getString("post_like_flag")));

        // Going back and opening the screen again checks that the switches are read back from the
        // server, not kept by the screen itself.
        main.onBackPressed();
        click(main, R.id.tv_option_notification_settings);
        waitUntil(() -> ((RadioButton) main.findViewById(R.id.rb_like_off)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_comments_everyone)).isChecked());

        // With likes off, only the comment notification (purpose post_comment) is counted, so one
        // unread instead of two.
        likeNotified(fan, postId, me);
        as(fan, "/insert_push_notification-like-comment.php", "content", "{\"post_id\":\"" + postId + "\",\"comment_id\":\"0\"}",
                "username", fan.getString("username"), "purpose", "post_comment", "post_user_id", me.getString("user_id"));
        assertEquals(1, unread());
    }

    // A push is shown as a notification that opens its post; a second push's notification opens its own target.
    @Test
    public void aPushIsShownAndOpensItsPost() throws Exception {
        JSONObject me = user(name("pushed")), fan = user(name("pusher"));
        String postId = picturePost(me, "ping");
        Activity main = loggedIn(me);
        // The device's push token is kept in preferences under profile_google_token and selects
        // which queued pushes the server returns.
        String device = MyConfiguration.getPreferences(main, "profile_google_token");
        // Read once and discarded before the like, so the next read returns only the push the like
        // makes.
        post("/fcm/pushes.php", "google_token", device);
        likeNotified(fan, postId, me);

        JSONArray pushes = post("/fcm/pushes.php", "google_token", device).getJSONArray("pushes");
        assertEquals(1, pushes.length());
        // the device's launcher holds the app's icon, which the notification shows
        shadowOf(main.getPackageManager()).setApplicationIcon(main.getPackageName(), main.getDrawable(R.drawable.ic_user));
        MessagingService service = Robolectric.setupService(MessagingService.class);
        // data turns the push's fields into the message's data map, which is what the service
        // reads.
        service.onMessageReceived(new RemoteMessage(data(pushes.getJSONObject(0))));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // Kept so the follow's notification can be told apart from it below.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);

        // a second push, a follow, gets a notification that opens its own target (the push shows the follower's picture)
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        AppDriver.upload("/user_profile_picture.php", "file", jpeg.toByteArray(), "token", fan.getString("token"),
                "user_id", fan.getString("user_id"), "username", fan.getString("username"));
        // content Notification_profile marks this push as one that opens a profile.
        follow(fan, me);
        as(fan, "/insert_push_notification_follow.php", "content", "{\"Notification_profile\":\"notification_profile\"}",
                "username", fan.getString("username"), "purpose", "started following you", "user_to_id", me.getString("user_id"));
        service.onMessageReceived(new RemoteMessage(data(post("/fcm/pushes.php", "google_token", device).getJSONArray("pushes").getJSONObject(0))));
        Notification followed = null;
        // With two notifications posted, this leaves followed holding the one that is not the
        // first.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            followed = notification == shown ? followed : notification;
        }
        // Launching with the notification's saved intent lets the launcher route it: a profile
        // push starts the friend profile activity with the follower's user_id.
        Activity profile = launch(BottomNavigationActivity.class, shadowOf(followed.contentIntent).getSavedIntent());
        Intent friend = shadowOf(profile).getNextStartedActivity();
        assertEquals(AccountFriendProfilleActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(fan.getString("user_id"), friend.getStringExtra("user_id"));

        // The first notification's saved intent opens the liked post full screen, with its text
        // "ping".
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        Activity target = launch(BottomNavigationActivity.class, opened);
        assertTrue(shown(target) instanceof SinglePostFullScreenFragment);
        waitUntil(() -> "ping".equals(((TextView) target.findViewById(R.id.tv_singlepost_posttext)).getText().toString()));
    }

    // The launcher routes a push's content by its type: a post, the referral book, a profile.
    @Test
    public void theLauncherRoutesAPushByItsType() throws Exception {
        JSONObject me = user(name("router")), friend = user(name("routed"));
        picturePost(me, "start");
        loggedIn(me);
        // Referral_Notification set in content routes to the referral book; Notification_profile
        // routes to the friend profile activity.
        Activity referral = launch(BottomNavigationActivity.class, pushIntent(friend, "{\"Referral_Notification\":\"1\",\"comment_id\":\"\"}"));
        assertTrue(shown(referral) instanceof ReferralBookFragment);
        Activity profile = launch(BottomNavigationActivity.class, pushIntent(friend, "{\"Notification_profile\":\"1\"}"));
        assertEquals(AccountFriendProfilleActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    static Intent pushIntent(JSONObject from, String content) throws Exception {
        // Builds the intent a push's tap carries: ACTION_MAIN with the content JSON and the
        // sender's user_id as extras.
        return new Intent(Intent.ACTION_MAIN).putExtra("content", content).putExtra("user_id", from.getString("user_id"));
    }

    static Map<String, String> data(JSONObject push) throws Exception {
        Map<String, String> data = new HashMap<>();
        // Each key of the push JSON is copied with its value read as a string, since the message's
        // data map holds only strings.
        for (java.util.Iterator<String> keys = push.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, push.getString(key));
        }
        return data;
    }
}
