package com.velvoro.life.selfielife;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.AddPostLocation.PostLocationActivity;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.me;
import static com.velvoro.life.selfielife.AppDriver.next;
import static com.velvoro.life.selfielife.AppDriver.picturePost;
import static com.velvoro.life.selfielife.AppDriver.texts;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The post menu jobs, from a feed card's option button against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class PostMenuJobsTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    // The main screen's feed once its cards are there: it is read when the screen first runs, so what is set up
    // through the server before that shows.
    private static RecyclerView feed(Activity main) throws Exception {
        // The list is looked up again on every check, since it may not exist yet when the wait
        // starts.
        waitUntil(() -> main.findViewById(R.id.rv_home_list) != null && list(main).getAdapter() != null
                && list(main).getAdapter().getItemCount() > 0);
        return list(main);
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.rv_home_list);
    }

    // The card (or list row) on screen that shows this text, the list scrolled to it; or null.
    private static View card(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls to each position in turn because only rows that are laid out can be
            // searched.
            list.scrollToPosition(i);
            idle();
            for (int j = 0; j < list.getChildCount(); j++) {
                // Rows of zero height, or a list not yet laid out, are skipped. The match is by
                // containment, so a caption with a trailing space is still found.
                if (list.getHeight() > 0 && list.getChildAt(j).getHeight() > 0 && texts(list.getChildAt(j)).contains(text)) {
                    return list.getChildAt(j);
                }
            }
        }
        // Null lets callers assert that a card is gone.
        return null;
    }

    // Opens the card's menu, picks the item, and answers the items the menu offered.
    private static List<String> menu(View card, String item) {
        card.findViewById(R.id.ib_PhotoALL_option).performClick();
        idle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            items.add(String.valueOf(menu.getAdapter().getItem(i)));
        }
        // The item must be in the menu; its index is used as both position and id.
        menu.performItemClick(null, items.indexOf(item), items.indexOf(item));
        idle();
        return items;
    }

    private static void follow(JSONObject user) throws Exception {
        as(me(), "/follower_request.php", "user_to_id", user.getString("user_id"), "following_status", "following_request", "request", "follow_request");
    }

    @Test
    public void deletingMyPostRemovesItsCardAndEverythingOnIt() throws Exception {
        String n = LoginJobsTest.newNumber();
        Activity main = loggedIn("owner" + n);
        JSONObject fan = user("fan" + n);
        picturePost(me(), "kept " + n);
        String postId = picturePost(me(), "deleted " + n);
        as(fan, "/user_like_post.php", "post_id", postId);
        as(fan, "/user_save_post.php", "post_id", postId);
        as(fan, "/user_post_comment.php", "post_id", postId, "comment", "nice");
        // The notification names this post in its content, so deleting the post is expected to
        // remove it as well.
        as(fan, "/insert_push_notification-like-comment.php", "post_user_id", me().getString("user_id"), "purpose", "post_like",
                "content", "{\"post_id\":\"" + postId + "\"}");
        // One unread notification exists before the delete; afterwards the count must be 0.
        assertEquals("1", as(me(), "/notification_count.php").getJSONObject("user_suggested_data").getString("total_notification"));

        RecyclerView list = feed(main);
        menu(card(list, "deleted " + n), Constants.DIALOG_DELETE_POST);
        // The card is gone locally, and the checks below confirm that the comments, likes, saves
        // and notification are gone on the server.
        waitUntil(() -> card(list, "deleted " + n) == null);
        assertNotNull(card(list, "kept " + n));

        assertEquals(Constants.NO_DATA_FOUND, as(me(), "/get_single_post.php", "post_id", postId).getString("reason"));
        assertEquals(Constants.NO_DATA_FOUND, as(fan, "/get_post_comment.php", "post_id", postId).getString("reason"));
        assertEquals(Constants.NO_DATA_FOUND, as(fan, "/get_liked_list.php", "post_id", postId).getString("reason"));
        for (String saved : new String[]{"/get_save_post.php", "/get_liked_post.php"}) { // the fan's saved and liked lists
            assertFalse(as(fan, saved, "page", "1").toString().contains("\"post_id\":\"" + postId + "\""));
        }
        assertEquals("0", as(me(), "/notification_count.php").getJSONObject("user_suggested_data").getString("total_notification"));
    }

    // Only the owner may edit or delete a post; one already gone is no reason to log anyone out.
    @Test
    public void anotherUsersPostCannotBeEditedOrDeleted() throws Exception {
        String n = LoginJobsTest.newNumber();
        JSONObject owner = user("author" + n), other = user("other" + n);
        String postId = picturePost(owner, "mine " + n);
        // The edit is refused. Every field below still holds what the upload left: the caption, an
        // empty location and comment_flag "0".
        assertEquals(Constants.UNAUTHORISED_ACCESS, as(other, "/user_edit_post.php", "post_id", postId, "post_text", "changed",
                "location", "Nowhere", "comment_flag", "1").getString("reason"));
        assertEquals(Constants.UNAUTHORISED_ACCESS, as(other, "/remove_user_post.php", "post_id", postId).getString("reason"));
        JSONObject post = as(owner, "/get_single_post.php", "post_id", postId).getJSONObject("user_suggested_data");
        assertEquals(Arrays.asList("mine " + n, "", "0"), Arrays.asList(post.getString("post_text"), post.getString("location"), post.getString("comment_flag")));

        // Once the post is gone, a second remove or an edit answers NO_DATA_FOUND rather than
        // UNAUTHORISED_ACCESS.
        assertEquals("true", as(owner, "/remove_user_post.php", "post_id", postId).getString("result"));
        assertEquals(Constants.NO_DATA_FOUND, as(owner, "/remove_user_post.php", "post_id", postId).getString("reason"));
        assertEquals(Constants.NO_DATA_FOUND, as(owner, "/user_edit_post.php", "post_id", postId, "post_text", "again").getString("reason"));
    }

    @Test
    public void editingMyPostChangesCaptionTagLocationAndComments() throws Exception {
        String n = LoginJobsTest.newNumber();
        JSONObject friend = user("tagged" + n);
        String cafePost = picturePost(friend, "at the cafe");
        // Gives a post a location, so the place search below has "Riverside Cafe" + n to find.
        as(friend, "/user_edit_post.php", "post_id", cafePost, "post_text", "at the cafe", "location", "Riverside Cafe " + n, "comment_flag", "0");
        Activity main = loggedIn("editor" + n);
        String postId = picturePost(me(), "first caption " + n);

        menu(card(feed(main), "first caption " + n), Constants.EDIT);
        waitUntil(() -> main.findViewById(R.id.et_editpost_posttext) != null
                && texts(main.findViewById(R.id.LL_main)).contains("first caption " + n + " "));
        EditText caption = main.findViewById(R.id.et_editpost_posttext);
        // Only the first 8 characters of n are typed, so the suggestions must match a prefix. This
        // requires n to be at least 8 characters long.
        caption.setText("new caption @tagged" + n.substring(0, 8));
        RecyclerView people = main.findViewById(R.id.SearchFriendList);
        waitUntil(() -> card(people, "tagged" + n) != null);
        card(people, "tagged" + n).performClick();
        // Picking a suggestion replaces the partial @name with the full one and a trailing space.
        // That leaves two spaces after "caption".
        assertEquals("new caption  @tagged" + n + " ", caption.getText().toString());

        main.findViewById(R.id.tv_editpost_address).performClick();
        Activity places = next(main);
        assertTrue(places instanceof PostLocationActivity);
        ((EditText) places.findViewById(R.id.SearchEdit)).setText("riverside");
        RecyclerView found = places.findViewById(R.id.SearchFriendList);
        waitUntil(() -> card(found, "Riverside Cafe " + n) != null);
        card(found, "Riverside Cafe " + n).performClick();
        assertTrue(places.isFinishing());
        // The result is not delivered automatically, so the places screen's result code and intent
        // are handed back to the edit screen by hand.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Riverside Cafe " + n, ((TextView) main.findViewById(R.id.tv_editpost_address)).getText().toString());
        // Turns comments off for the post. The refused comment at the end shows the setting was
        // saved.
        main.findViewById(R.id.is_comment_off_switch).performClick();

        main.findViewById(R.id.tv_PostEdit_done).performClick();
        waitUntil(() -> main.getString(R.string.Update_post).equals(ShadowToast.getTextOfLatestToast()));
        Activity back = next(main);
        assertTrue(back instanceof BottomNavigationActivity);
        View card = card(feed(back), "new caption  @tagged" + n);
        assertEquals("Riverside Cafe " + n, ((TextView) card.findViewById(R.id.tv_AllPost_address)).getText().toString());
        assertFalse(card.findViewById(R.id.comment_section).isShown());
        assertEquals("Comments are off for this post", as(friend, "/user_post_comment.php", "post_id", postId, "comment", "hi").getString("reason"));
    }

    @Test
    public void reportingAPostThanksAndTakesItsCardAway() throws Exception {
        String n = LoginJobsTest.newNumber();
        JSONObject friend = user("reported" + n);
        Activity main = loggedIn("reporter" + n);
        follow(friend);
        picturePost(friend, "report me " + n);

        RecyclerView list = feed(main);
        // Taken before the report, because the reported card is expected to leave the adapter
        // without a reload.
        int cards = list.getAdapter().getItemCount();
        menu(card(list, "report me " + n), Constants.REPORT);
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.et_report_text)).setText("spam");
        report.findViewById(R.id.btn_report_submit).performClick();
        waitUntil(() -> main.getString(R.string.submit_report).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(cards - 1, list.getAdapter().getItemCount());
        assertNull(card(list, "report me " + n));
    }

    @Test
    public void unfollowingFromAPostsMenuEndsTheFollow() throws Exception {
        String n = LoginJobsTest.newNumber();
        JSONObject friend = user("followed" + n);
        Activity main = loggedIn("unfollower" + n);
        follow(friend);
        picturePost(me(), "my own " + n);
        picturePost(friend, "by a friend " + n);

        List<String> items = menu(card(feed(main), "by a friend " + n), Constants.UNFOLLOW);
        // A followed friend's post offers exactly these five items in this order, with no edit or
        // delete.
        assertEquals(Arrays.asList(Constants.UNFOLLOW, Constants.REPORT, Constants.SHARE, Constants.BLOCK, Constants.CANCEL), items);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation text is the unfollow_confirm string, then the username, then " ?".
        assertEquals(main.getString(R.string.unfollow_confirm) + "followed" + n + " ?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> main.getString(R.string.unfollow_toast).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("0", as(me(), "/get_friend_profile.php", "friend_user_id", friend.getString("user_id"))
                .getJSONObject("user_suggested_data").getString("From Follower Status"));
        // A fresh launch is needed because the feed is only read at start. It must keep my own
        // post and drop the friend's.
        RecyclerView refreshed = feed(AppDriver.launcher());
        assertNotNull(card(refreshed, "my own " + n));
        assertNull(card(refreshed, "by a friend " + n));
    }
}
