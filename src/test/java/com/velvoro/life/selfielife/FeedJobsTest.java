/*
 * Robolectric tests drive the home feed through the UI after AppDriver logs a user in, and check
 * what the app shows against the same data read back from server endpoints. The shared helpers
 * build unique usernames from LoginJobsTest's number sequence, make one user follow another, wait
 * for the feed list to fill, and force a fixed 320x480 layout so the RecyclerView has child views
 * to read. Each test creates its users, posts and follows before opening the feed, so the first
 * load already sees them.
 */
package com.velvoro.life.selfielife;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.picturePost;
import static com.velvoro.life.selfielife.AppDriver.pull;
import static com.velvoro.life.selfielife.AppDriver.shown;
import static com.velvoro.life.selfielife.AppDriver.texts;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The feed jobs, each from the app's start with a logged-in user against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * JUnit runs this before each test method, so every test starts after AppDriver.startServer
     * has been called.
     */
    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    static String name(String prefix) {
        // The suffix comes from the shared counter, so names never repeat within a run, e.g.
        // "reader" + "9800123457".
        return prefix + LoginJobsTest.newNumber();
    }

    /**
     * The request fields go in as alternating key and value strings; only whom's user_id is read
     * from its JSON, so it must hold that key.
     */
    static void follow(JSONObject who, JSONObject whom) throws Exception {
        as(who, "/follower_request.php", "user_to_id", whom.getString("user_id"), "following_status", "following_request",
                "request", "follow_request");
    }

    // The user logs in and their feed shows at least that many posts; answers the feed list.
    static RecyclerView feed(JSONObject me, int posts) throws Exception {
        Activity main = loggedIn(me);
        // The condition is polled until the list exists and its adapter holds at least posts
        // items; the view is looked up before the cast, so an unset id just keeps waiting. With 12
        // feed posts and posts = 10, the wait ends when the first page of 10 arrives.
        waitUntil(() -> main.findViewById(R.id.rv_home_list) != null
                && ((RecyclerView) main.findViewById(R.id.rv_home_list)).getAdapter().getItemCount() >= posts);
        return main.findViewById(R.id.rv_home_list);
    }

    static View card(RecyclerView list) {
        // Nothing lays the list out by itself here, so an exact 320x480 measure and layout creates
        // its visible children. The first child is returned, or null when there is none; after
        // scrollToPosition this gives the card at the new position, which is why the tests call it
        // again after each scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list.getChildAt(0);
    }

    static String text(View card, int id) {
        // The view with that id must be a TextView on the card, or the cast fails.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsMyAndFollowedPostsNewestFirstPagedOnScrollWithTheirPictures() throws Exception {
        JSONObject me = user(name("reader"));
        JSONObject friend = user(name("friend")), stranger = user(name("stranger"));
        // With one own post, the feed should hold 12 items in all: 11 from the friend and 1 of
        // mine. The stranger's post is not followed and must not appear.
        for (int i = 1; i <= 11; i++) {
            picturePost(friend, "friend post " + i);
        }
        picturePost(stranger, "not followed");
        follow(me, friend);
        // Posted last, so newest first puts it at position 0.
        picturePost(me, "my post");

        RecyclerView list = feed(me, 10);
        // Exactly 10 means the first page stops at 10 even though 12 exist.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = card(list);
        assertEquals("my post", text(first, R.id.tv_AllPost_posttext));
        ImageView picture = first.findViewById(R.id.iv_AllPost_image);
        // The picture arrives asynchronously, so the test waits until the drawable is a loaded
        // bitmap.
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);

        list.scrollToPosition(6);
        // idle lets queued main-thread work run after the scroll; the count should then grow to
        // 12, the first 10 plus the remaining 2.
        idle();
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        // Called only to lay out the list at the new scroll position; position 11 is the oldest
        // post, "friend post 1".
        card(list);
        assertEquals("friend post 1", text(list.getChildAt(0), R.id.tv_AllPost_posttext));

        picturePost(friend, "just now");
        list.scrollToPosition(0);
        card(list);
        // The pull is applied to the list's parent view, not to the list.
        pull((View) list.getParent());
        // A count of exactly 10 shows the refresh reloads only the first page; the null check
        // guards text() before the new top card is bound.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && card(list) != null
                && "just now".equals(text(card(list), R.id.tv_AllPost_posttext)));
    }

    // A like shows on both sides and stays after the feed is loaded again; a second double tap does not unlike.
    @Test
    public void likeStateAndCountHoldOnBothSidesAndAfterReload() throws Exception {
        JSONObject me = user(name("fan")), friend = user(name("idol"));
        picturePost(friend, "shine");
        follow(me, friend);
        View card = card(feed(me, 1));
        View media = card.findViewById(R.id.zoomable);
        // Two clicks on the media in a row count as a double tap and like the post.
        media.performClick();
        media.performClick();
        waitUntil(() -> "1".equals(text(card, R.id.tv_AllPost_like)));
        // A second double tap must leave the like in place, so after idle the count is still 1.
        media.performClick();
        media.performClick();
        idle();
        // The owner's first page starts with their only post; it must show total_like "1" but
        // like_status "0", because the owner did not like it.
        JSONObject seenByOwner = as(friend, "/get_all_post.php", "page", "1").getJSONObject("user_suggested_data")
                .getJSONArray("endless_info").getJSONObject(0);
        assertEquals("1", seenByOwner.getString("total_like"));
        assertEquals("0", seenByOwner.getString("like_status"));

        // The clicked card's parent is the feed list.
        RecyclerView list = (RecyclerView) card.getParent();
        pull((View) list.getParent());
        // Waiting for a different child View than the one clicked means the top card has been
        // bound again since the pull.
        waitUntil(() -> card(list) != null && card(list) != card);
        // The liked state is read from the like button's tag, which holds the filled heart
        // drawable id.
        assertEquals(Integer.valueOf(R.drawable.ic_heart_new), card(list).findViewById(R.id.ib_AllPost_like_button).getTag());
        assertEquals("1", text(card(list), R.id.tv_AllPost_like));
    }

    @Test
    public void emptyFeedWelcomesWithSuggestedPeopleAndTheBadgeCountsUnseenNotifications() throws Exception {
        // A user who follows nobody gets the welcome layout with suggested people in place of
        // posts.
        JSONObject me = user(name("newcomer"));
        JSONObject somebody = user(name("somebody"));
        JSONObject other = user(name("other"));
        follow(somebody, me);
        // One follow notification for me, so the badge should read "1" once shown.
        as(somebody, "/insert_push_notification_follow.php", "content", "{}", "username", somebody.getString("username"),
                "purpose", "started following you", "user_to_id", me.getString("user_id"));

        Activity home = loggedIn(me);
        waitUntil(() -> shown(home, R.id.welcome_layout) && ((RecyclerView) home.findViewById(R.id.rv_friend_list)).getAdapter().getItemCount() > 0);
        RecyclerView suggested = home.findViewById(R.id.rv_friend_list);
        // A spec of 0 is UNSPECIFIED mode with size 0, so the list sizes itself before the fixed
        // layout.
        suggested.measure(0, 0);
        suggested.layout(0, 0, 320, 200);
        assertTrue(texts(suggested).contains(somebody.getString("username")));
        waitUntil(() -> shown(home, R.id.count_text));
        assertEquals("1", ((TextView) home.findViewById(R.id.count_text)).getText().toString());

        // a quick double tap on a suggestion's close hides just that one
        assertTrue(texts(suggested).contains(other.getString("username")));
        // The close button gets two clicks with idle between them; only that suggestion should go,
        // and somebody's entry stays.
        for (int i = 0; i < suggested.getChildCount(); i++) {
            if (texts(suggested.getChildAt(i)).contains(other.getString("username"))) {
                View close = suggested.getChildAt(i).findViewById(R.id.ibtn_profile_close);
                close.performClick();
                idle();
                close.performClick();
            }
        }
        waitUntil(() -> {
            // Laid out again on each poll so the children reflect the adapter after the removal.
            suggested.layout(0, 0, 320, 200);
            return !texts(suggested).contains(other.getString("username"));
        });
        assertTrue(texts(suggested).contains(somebody.getString("username")));

        // following from the welcome strip, then a pull, shows their posts in place of the welcome
        picturePost(somebody, "hello newcomer");
        // Tapping follow on somebody's suggestion; the post made just before should then reach my
        // feed.
        for (int i = 0; i < suggested.getChildCount(); i++) {
            if (texts(suggested.getChildAt(i)).contains(somebody.getString("username"))) {
                suggested.getChildAt(i).findViewById(R.id.tv_follow).performClick();
            }
        }
        // Checked from somebody's side of my profile, so the pull below runs only after the follow
        // is recorded.
        waitUntil(() -> "1".equals(as(somebody, "/get_friend_profile.php", "friend_user_id", me.getString("user_id"))
                .getJSONObject("user_suggested_data").getString("To Follower Status")));
        RecyclerView list = home.findViewById(R.id.rv_home_list);
        pull((View) list.getParent());
        // One post in the list and the welcome layout hidden means a feed with posts replaces it.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && shown(home, R.id.rv_home_list) && !shown(home, R.id.welcome_layout));
        assertEquals("hello newcomer", text(card(list), R.id.tv_AllPost_posttext));
    }

    @Test
    public void heartAndDoubleTapLikeAPostAndTheOwnerIsNotified() throws Exception {
        JSONObject me = user(name("liker"));
        JSONObject friend = user(name("liked"));
        String postId = picturePost(friend, "like me");
        follow(me, friend);

        View card = card(feed(me, 1));
        // The heart button toggles: the first tap likes and should notify the owner, so their
        // notification total becomes "1".
        card.findViewById(R.id.ib_AllPost_like_button).performClick();
        waitUntil(() -> "1".equals(text(card, R.id.tv_AllPost_like)));
        waitUntil(() -> "1".equals(as(friend, "/notification_count.php").getJSONObject("user_suggested_data").getString("total_notification")));
        // The second tap on the heart unlikes, bringing the count back to "0".
        card.findViewById(R.id.ib_AllPost_like_button).performClick();
        waitUntil(() -> "0".equals(text(card, R.id.tv_AllPost_like)));

        View media = card.findViewById(R.id.zoomable);
        // A double tap on the media then likes again, and the owner's copy of the post shows
        // total_like "1".
        media.performClick();
        media.performClick();
        waitUntil(() -> "1".equals(text(card, R.id.tv_AllPost_like)));
        assertEquals("1", as(friend, "/get_single_post.php", "post_id", postId).getJSONObject("user_suggested_data").getString("total_like"));
    }

    @Test
    public void likesOfAPostListWhoLikedIt() throws Exception {
        JSONObject me = user(name("curious"));
        JSONObject friend = user(name("poster")), fan = user(name("fan"));
        String postId = picturePost(friend, "popular");
        as(fan, "/user_like_post.php", "post_id", postId, "post_user_id", friend.getString("user_id"));
        follow(me, friend);

        RecyclerView list = feed(me, 1);
        card(list).findViewById(R.id.ll_liketext).performClick();
        idle();
        // The likers list is looked up in the same activity as the feed.
        Activity main = (Activity) list.getContext();
        RecyclerView likers = main.findViewById(R.id.rv_like);
        waitUntil(() -> likers.getAdapter() != null && likers.getAdapter().getItemCount() == 1);
        // UNSPECIFIED measure, then a fixed layout, so the likers list has children for texts() to
        // read.
        likers.measure(0, 0);
        likers.layout(0, 0, 320, 480);
        assertTrue(texts(likers).contains(fan.getString("username")));
    }

    @Test
    public void saveAndUnsaveAPost() throws Exception {
        JSONObject me = user(name("saver"));
        JSONObject friend = user(name("saved"));
        String postId = picturePost(friend, "keep this");
        follow(me, friend);

        View card = card(feed(me, 1));
        // The first tap saves: the label shows the save string and the post reports
        // save_post_status "1".
        card.findViewById(R.id.ib_post_Save_status).performClick();
        waitUntil(() -> card.getContext().getString(R.string.save).equals(text(card, R.id.tv_post_Save_status)));
        assertEquals("1", as(AppDriver.me(), "/get_single_post.php", "post_id", postId).getJSONObject("user_suggested_data").getString("save_post_status"));
        // The second tap unsaves: the label shows the unsave string and save_post_status comes
        // back as the text "null".
        card.findViewById(R.id.ib_post_Save_status).performClick();
        waitUntil(() -> card.getContext().getString(R.string.unsave).equals(text(card, R.id.tv_post_Save_status)));
        assertEquals("null", as(AppDriver.me(), "/get_single_post.php", "post_id", postId).getJSONObject("user_suggested_data").getString("save_post_status"));
    }
}
