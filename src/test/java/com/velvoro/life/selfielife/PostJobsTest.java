package com.velvoro.life.selfielife;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.view.HashtagPhotosFragment;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.launch;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.me;
import static com.velvoro.life.selfielife.AppDriver.picturePost;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The post jobs (single post full screen, share a post link, #tag / @name in a caption, message a post's author),
// from the feed of a logged-in user against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

    /**
     * Added to every name, caption and tag, so that exact matches on text and tags cannot hit
     * another test's data.
     */
    private String n;

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
        n = LoginJobsTest.newNumber();
    }

    // The app opened again (its feed is read at start) after I follow this friend: answers the main screen.
    private static Activity feedWith(JSONObject friend) throws Exception {
        // The follow must come before the launch below, because the feed is only read when the app
        // starts.
        as(me(), "/follower_request.php", "user_to_id", friend.getString("user_id"), "following_status", "following_request",
                "request", "follow_request");
        Activity main = AppDriver.launcher();
        waitUntil(() -> main.findViewById(R.id.rv_home_list) != null);
        RecyclerView list = main.findViewById(R.id.rv_home_list);
        // The feed loads after the screen appears, so the wait is for at least one card.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return main;
    }

    // The card of the post whose caption is this text.
    private static View card(Activity main, String caption) throws Exception {
        waitUntil(() -> main.findViewById(R.id.rv_home_list) != null);
        RecyclerView list = main.findViewById(R.id.rv_home_list);
        list.measure(0, 0);
        // An 8000 px height lays out every card, so the caption search sees them all without
        // scrolling.
        list.layout(0, 0, 480, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_AllPost_posttext);
            if (text.getText().toString().equals(caption)) {
                return list.getChildAt(i);
            }
        }
        // Fails here rather than returning null, so a missing card is reported by its caption.
        throw new AssertionError("no card " + caption);
    }

    // Taps the #tag or @name in the card's caption, as a finger on the link.
    private static void tapTag(View card, String tag) {
        TextView text = card.findViewById(R.id.tv_AllPost_posttext);
        // The caption must be a Spanned with its links already applied.
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // The span's text must match the tag in full. Because of this, "#sun…" and "#sun…set"
            // are different links.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(tag)) {
                // Calls the span's click directly, with no touch event involved.
                span.onClick(text);
                idle();
                return;
            }
        }
        throw new AssertionError("no link " + tag);
    }

    private static Fragment shownFragment(Activity main) {
        idle();
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    // Taps the i-th picture of the hashtag screen once its posts came (none: null); answers the screen it opened.
    private static Fragment tapGridPicture(Activity main, int i) throws Exception {
        assertTrue(shownFragment(main) instanceof HashtagPhotosFragment);
        View screen = shownFragment(main).getView();
        RecyclerView grid = screen.findViewById(R.id.mRecyclerView);
        // Ends on either the first picture or the empty view. An empty grid therefore finishes
        // without waiting out the timeout.
        waitUntil(() -> grid.getAdapter().getItemCount() > 0 || screen.findViewById(R.id.ll_search_all).isShown());
        // An index equal to the count means every picture has been visited. An empty grid returns
        // null at i = 0.
        if (i == grid.getAdapter().getItemCount()) {
            return null;
        }
        assertTrue(grid.isShown());
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 4000);
        grid.getChildAt(i).findViewById(R.id.post_list_imageView).performClick();
        return shownFragment(main);
    }

    // The posts the hashtag screen shows, as a user finds them: each picture tapped opens its post, then back.
    private static List<String> hashtagGrid(Activity main) throws Exception {
        List<String> ids = new ArrayList<>();
        // Each pass taps the next picture, records its postId, then goes back. The list keeps the
        // grid's order.
        for (Fragment post; (post = tapGridPicture(main, ids.size())) != null; main.onBackPressed()) {
            ids.add(post.getArguments().getString("postId"));
        }
        return ids;
    }

    // The link the post's menu "Share" hands to the share chooser.
    private static String sharedLink(Activity main, String caption) throws Exception {
        card(main, caption).findViewById(R.id.ib_PhotoALL_option).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are compared by their text, so the Share entry is found wherever it sits in
            // the menu.
            if (Constants.SHARE.equals(String.valueOf(items.getItemAtPosition(i)))) {
                shadowOf(items).performItemClick(i);
            }
        }
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser only wraps the SEND intent; the link is that intent's text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    // The link opens the app (its https link filter) on the single post screen of that same post.
    @Test
    public void sharedPostLinkOpensThatPost() throws Exception {
        loggedIn("sharer" + n);
        JSONObject friend = user("shared" + n);
        String postId = picturePost(friend, "Look at this " + n);
        Activity main = feedWith(friend);
        String url = sharedLink(main, "Look at this " + n);
        assertTrue(url, url.startsWith("https://api.photofeed.example/link.php?post="));

        // setPackage limits the resolution to this app. The resolution then checks that the
        // manifest's link filter leads to BottomNavigationActivity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(main.getPackageName());
        assertEquals(BottomNavigationActivity.class.getName(), main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity opened = launch(BottomNavigationActivity.class, view);
        assertTrue(shownFragment(opened) instanceof SinglePostFullScreenFragment);
        // The post id read back from the link must equal the one created, so the link encodes the
        // post itself.
        assertEquals(postId, shownFragment(opened).getArguments().getString("postId"));
        TextView caption = opened.findViewById(R.id.tv_singlepost_posttext);
        waitUntil(() -> caption.getText().toString().equals("Look at this " + n));
        assertEquals("shared" + n, ((TextView) opened.findViewById(R.id.tv_singlepost_name)).getText().toString());
    }

    // A picture of a grid (here a tag's) opens its post full screen; the heart and save buttons act on it.
    @Test
    public void postFromAGridOpensFullScreenWhereLikeAndSaveWork() throws Exception {
        loggedIn("viewer" + n);
        JSONObject friend = user("poster" + n);
        String postId = picturePost(friend, "Golden hour #gold" + n);
        Activity main = feedWith(friend);
        tapTag(card(main, "Golden hour #gold" + n), "#gold" + n);
        // Index 0 is the only picture, since only this post carries the tag.
        assertTrue(tapGridPicture(main, 0) instanceof SinglePostFullScreenFragment);
        TextView likes = main.findViewById(R.id.tv_singlepost_like);
        TextView saved = main.findViewById(R.id.tv_singlepost_status);
        // Waits for the post's data from the server before using the buttons.
        waitUntil(() -> "0".equals(likes.getText().toString()));
        assertEquals("Golden hour #gold" + n, ((TextView) main.findViewById(R.id.tv_singlepost_posttext)).getText().toString());
        assertTrue(AppDriver.shown(main, R.id.iv_singlepost_image));
        assertEquals(main.getString(R.string.unsave), saved.getText().toString());

        AppDriver.click(main, R.id.ib_singlepost_like);
        waitUntil(() -> "1".equals(likes.getText().toString()));
        AppDriver.click(main, R.id.ib_singlepost_status);
        waitUntil(() -> main.getString(R.string.save).equals(saved.getText().toString()));
        // The server's view for the viewer, so the like and save were stored, not just drawn.
        JSONObject post = as(me(), "/get_single_post.php", "post_id", postId).getJSONObject("user_suggested_data");
        assertEquals("1", post.getString("like_status"));
        assertEquals("1", post.getString("save_post_status"));
    }

    // A tag's screen holds exactly the posts whose caption carries that tag, in any case, from anyone I may see,
    // newest first; not a longer tag that starts with it.
    @Test
    public void hashtagInCaptionShowsExactlyThatTagsPosts() throws Exception {
        loggedIn("tagger" + n);
        JSONObject friend = user("tagfriend" + n), stranger = user("stranger" + n);
        String mine = picturePost(friend, "Morning #sun" + n);
        String longer = picturePost(friend, "Later #sun" + n + "set");
        // Upper case and a trailing "!" still count as the tag. The stranger is not followed, yet
        // their post is included.
        String theirs = picturePost(stranger, "Noon #SUN" + n + "!");
        picturePost(stranger, "no tag sun" + n);
        Activity main = feedWith(friend);
        tapTag(card(main, "Morning #sun" + n), "#sun" + n);
        assertEquals("#sun" + n, ((TextView) main.findViewById(R.id.TagName)).getText().toString());
        // theirs was posted after mine, so it comes first.
        assertEquals(Arrays.asList(theirs, mine), hashtagGrid(main));

        main.onBackPressed();
        // The longer tag's screen holds only its own post, so the match is exact in both
        // directions.
        tapTag(card(main, "Later #sun" + n + "set"), "#sun" + n + "set");
        assertEquals(Arrays.asList(longer), hashtagGrid(main));
    }

    // An @name opens that person's profile; an @name of nobody opens nothing.
    @Test
    public void atNameInCaptionOpensThatPersonsProfile() throws Exception {
        loggedIn("reader" + n);
        JSONObject friend = user("writer" + n);
        user("tagged" + n);
        picturePost(friend, "With @tagged" + n + " and @nobody" + n);
        Activity main = feedWith(friend);
        Fragment feed = shownFragment(main);
        tapTag(card(main, "With @tagged" + n + " and @nobody" + n), "@nobody" + n);
        // There is nothing to wait for when nothing should happen, so the test sleeps a fixed half
        // second and then checks that the feed is still shown.
        Thread.sleep(500);
        assertEquals(feed, shownFragment(main));

        tapTag(card(main, "With @tagged" + n + " and @nobody" + n), "@tagged" + n);
        waitUntil(() -> shownFragment(main) instanceof FriendProfileFragment);
        TextView name = main.findViewById(R.id.profile_name);
        // Accounts made by user() show their name as "Name " followed by the username.
        waitUntil(() -> ("Name tagged" + n).equals(name.getText().toString()));
    }

    // The send button on a post is hidden for my posts and for those of people I follow (the code never shows it);
    // its action opens the chat with the post's author.
    @Test
    public void messageButtonOnAPostOpensTheChatWithItsAuthor() throws Exception {
        loggedIn("chatter" + n);
        JSONObject friend = user("author" + n);
        picturePost(friend, "Say hi " + n);
        picturePost(me(), "My own " + n);
        Activity main = feedWith(friend);
        assertFalse(card(main, "My own " + n).findViewById(R.id.send_chat).isShown());
        View send = card(main, "Say hi " + n).findViewById(R.id.send_chat);
        assertFalse(send.isShown());

        // performClick fires the listener even though the button is not shown. This is how the
        // action is reached.
        send.performClick();
        assertTrue(shownFragment(main) instanceof ChatMessageFragment);
        assertEquals(friend.getString("user_id"), shownFragment(main).getArguments().getString("profile_user_id"));
        assertEquals("Name author" + n, ((TextView) main.findViewById(R.id.tv_chat_name)).getText().toString());
    }

    // A link to a post since deleted shows the empty post screen; a link whose ids do not decrypt opens the feed.
    @Test
    public void deletedOrBrokenPostLinkShowsNoPost() throws Exception {
        loggedIn("linker" + n);
        JSONObject friend = user("deleter" + n);
        String postId = picturePost(friend, "Soon gone " + n);
        Activity main = feedWith(friend);
        String url = sharedLink(main, "Soon gone " + n);
        // The post is removed after its link was made, so the link points to a post that no longer
        // exists.
        as(friend, "/remove_user_post.php", "post_id", postId);

        Activity opened = launch(BottomNavigationActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        assertTrue(shownFragment(opened) instanceof SinglePostFullScreenFragment);
        waitUntil(() -> AppDriver.shown(opened, R.id.empty_layout));
        assertFalse(AppDriver.shown(opened, R.id.LL_data_content));

        // No setPackage is used here; the activity is launched directly rather than resolved.
        Activity broken = launch(BottomNavigationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.photofeed.example/link.php?post=00ff&&user=zz")));
        assertFalse(shownFragment(broken) instanceof SinglePostFullScreenFragment);
        waitUntil(() -> broken.findViewById(R.id.rv_home_list) != null);
    }
}
