/*
 * Robolectric tests that drive the app's comment features the way a user would. Each test creates
 * a fresh logged-in user and a friend with a picture post through AppDriver server calls, then
 * waits for the home feed to show that post. It then clicks through the card, the comment dialog,
 * the reply dialog and the likers screen, and checks both the on-screen text and what the server
 * returns to direct JSON requests. The fields main, friend and postId are set by feed and read by
 * every instance helper, so feed must run first in each test.
 */
package com.velvoro.life.selfielife;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velvoro.life.selfielife.configuration.MyConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.me;
import static com.velvoro.life.selfielife.AppDriver.picturePost;
import static com.velvoro.life.selfielife.AppDriver.texts;
import static com.velvoro.life.selfielife.AppDriver.upload;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The comment jobs of the feed (comment, reply/like/delete, likers of comments and replies),
// from the app's start against the stand-in server, as a user would do them.
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    /**
     * The activity returned by loggedIn; it holds the home feed and hosts the comment and reply
     * dialogs.
     */
    private Activity main;
    /**
     * The friend's user record; it owns the post and is the caller for most server reads.
     */
    private JSONObject friend;
    private String postId;

    /**
     * JUnit builds a new instance for each test method, so the fields start empty and the server
     * is started again before every test.
     */
    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    // I log in and follow a friend who has a picture post (with the friend's comment, if given) and whose post the
    // feed then shows; answers the friend's comment id.
    private String feed(String friendComment, String commentFlag) throws Exception {
        // The nanoTime remainder gives a suffix of up to six digits, so usernames differ between
        // tests; a reading ending in 4321987654 gives "me987654".
        main = loggedIn("me" + System.nanoTime() % 1000000);
        friend = user("fr" + System.nanoTime() % 1000000);
        postId = picturePost(friend, "hello");
        // The friend comments before the post is edited, so the comment already exists when a flag
        // of "1" turns comments off, as the comments-off test relies on.
        String commentId = friendComment == null ? null : comment(friend, friendComment);
        as(friend, "/user_edit_post.php", "post_id", postId, "post_text", "hello", "location", "", "comment_flag", commentFlag);
        // Only after my follow request does the post reach my feed, so both waits below depend on
        // it.
        as(me(), "/follower_request.php", "user_to_id", friend.getString("user_id"), "following_status", "following_request", "request", "follow_request");
        waitUntil(() -> main.findViewById(R.id.rv_home_list) != null);
        RecyclerView list = main.findViewById(R.id.rv_home_list);
        // Waits for at least one row, since card() reads adapter position 0 and would fail on an
        // empty list.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return commentId;
    }

    private String comment(JSONObject user, String text) throws Exception {
        // Answers the new comment's id from user_suggested_data.comment_id, which later reply and
        // like calls need.
        return as(user, "/user_post_comment.php", "post_id", postId, "comment", text).getJSONObject("user_suggested_data").getString("comment_id");
    }

    private View card() {
        return row(main.findViewById(R.id.rv_home_list), 0);
    }

    // The list's row at that adapter position, laid out as on a phone's screen.
    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 480 by 3000 on each call so that rows added since
        // the last call get bound view holders. Without a layout pass,
        // findViewHolderForAdapterPosition answers null and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View view, int id) {
        return view.findViewById(id);
    }

    private static int count(View view, int id) {
        RecyclerView list = view.findViewById(id);
        // A list whose adapter is not yet set counts as 0, so waitUntil can poll before the screen
        // is ready and commentScreen(0) returns at once.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private DialogFragment dialog(String tag) {
        // Idling first lets pending fragment transactions commit. The lookup answers null once the
        // dialog is gone, which the reply test uses to see that its dialog has been dismissed.
        idle();
        return (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    // The comment icon on the card opens the comment screen; answers its view once the list has that many comments.
    private View commentScreen(int comments) throws Exception {
        card().findViewById(R.id.ib_AllPost_Comment_button).performClick();
        // The comment screen is the DialogFragment the card's button adds under the tag "fragment
        // profile".
        View screen = dialog("fragment profile").getView();
        waitUntil(() -> count(screen, R.id.RV_CommentFragment_list) == comments);
        return screen;
    }

    // Opens a sticker/GIF grid with that button and taps its picture at that place.
    private static void pickSticker(View screen, View button, int place) throws Exception {
        button.performClick();
        GridView grid = screen.findViewById(R.id.sticker_grid);
        // Each picker the tests use is expected to load exactly four pictures before the grid is
        // laid out and clicked.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // The place is passed as the child, the position and the id together, so place 2 taps the
        // third picture.
        grid.performItemClick(grid.getChildAt(place), place, place);
    }

    // Long-presses the view and picks that item of the menu it shows; answers the menu's items.
    private static java.util.List<String> menu(View view, int item) {
        view.performLongClick();
        idle();
        // The long press shows its menu as an AppCompat AlertDialog, taken as the last dialog
        // Robolectric saw.
        android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<String> items = new java.util.ArrayList<>();
        // The labels are collected before the tap, so callers can check which actions the menu
        // offered.
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            items.add(String.valueOf(menu.getListView().getItemAtPosition(i)));
        }
        // The shadow's item click fires the dialog's own item listener, as a tap on that row
        // would.
        shadowOf(menu.getListView()).performItemClick(item);
        idle();
        return items;
    }

    private JSONArray serverComments() throws Exception {
        JSONObject reply = as(friend, "/get_post_comment.php", "post_id", postId, "page", "1");
        // A reply without user_suggested_data counts as no comments, so an empty post gives length
        // 0 instead of throwing.
        return reply.has("user_suggested_data") ? reply.getJSONObject("user_suggested_data").getJSONArray("endless_info") : new JSONArray();
    }

    private JSONArray serverReplies(String commentId) throws Exception {
        JSONObject reply = as(friend, "/get_post_comment_reply.php", "post_id", postId, "comment_id", commentId);
        return reply.has("user_suggested_data") ? reply.getJSONObject("user_suggested_data").getJSONArray("endless_info") : new JSONArray();
    }

    private String serverCount() throws Exception {
        // The server's total for the post counts replies as well as comments, as the reply and
        // delete tests show.
        return as(me(), "/get_single_post.php", "post_id", postId).getJSONObject("user_suggested_data").getString("total_comment");
    }

    // The likers screen the activity shows (LikeFragment), once it lists that many people.
    private java.util.List<String> likers(int people) throws Exception {
        idle();
        // The likers list is looked up in the whole activity window rather than the comment
        // screen, and the wait holds until it lists exactly that many people.
        waitUntil(() -> main.findViewById(R.id.rv_like) != null && count(main.getWindow().getDecorView(), R.id.rv_like) == people);
        RecyclerView likers = main.findViewById(R.id.rv_like);
        // row is called only for its layout pass, so the likers' rows are bound before texts reads
        // them.
        row(likers, 0);
        return texts(likers);
    }

    @Test
    public void commentFromTheCardAndFromTheCommentScreen() throws Exception {
        feed(null, "0");
        ((TextView) card().findViewById(R.id.et_Allphoto_comment_text)).setText("nice one");
        // Idling after setText lets queued UI work finish before the send button reads the box.
        idle();
        card().findViewById(R.id.ib_Allpost_send_comment).performClick();
        // The card's comment counter updates to "1" only after the server has accepted the
        // comment.
        waitUntil(() -> text(card(), R.id.tv_AllPost_comment).equals("1"));
        assertEquals("nice one", serverComments().getJSONObject(0).getString("comment"));

        View screen = commentScreen(1);
        assertEquals("nice one", text(row(list(screen, R.id.RV_CommentFragment_list), 0), R.id.tv_comment_text));
        ((TextView) screen.findViewById(R.id.et_comment_text)).setText("second");
        idle();
        screen.findViewById(R.id.ib_comment_send).performClick();
        waitUntil(() -> count(screen, R.id.RV_CommentFragment_list) == 2);
        // The newest comment is shown first, so "second" sits at row 0.
        assertEquals("second", text(row(list(screen, R.id.RV_CommentFragment_list), 0), R.id.tv_comment_text));
        // The total label begins with the count and a space, so "2 " matches two comments without
        // fixing the rest of the label.
        assertTrue(text(screen, R.id.total_comment).startsWith("2 "));
        assertEquals("2", serverCount());
        // the post's owner is told of each comment
        waitUntil(() -> as(friend, "/notification_count.php").getJSONObject("user_suggested_data").getString("total_notification").equals("2"));
    }

    @Test
    public void stickerGifAndOwnStickerCommentsFromTheirGrids() throws Exception {
        feed(null, "0");
        View screen = commentScreen(0);
        // The sticker buttons are used only once the comment panel is shown.
        waitUntil(() -> screen.findViewById(R.id.ll_CommentFragment_fragment).isShown());
        pickSticker(screen, screen.findViewById(R.id.add_button), 0);
        waitUntil(() -> count(screen, R.id.RV_CommentFragment_list) == 1);
        pickSticker(screen, screen.findViewById(R.id.btn_gif_comment), 1);
        waitUntil(() -> count(screen, R.id.RV_CommentFragment_list) == 2);
        pickSticker(screen, screen.findViewById(R.id.custom_sticker), 2);
        waitUntil(() -> count(screen, R.id.RV_CommentFragment_list) == 3);

        JSONArray comments = serverComments();
        // The first two pickers yield GIF media and the third yields PNG. Index i checks that the
        // server keeps the order of picking and that each row shows a sticker image.
        String[] endings = {".gif", ".gif", ".png"};
        for (int i = 0; i < 3; i++) {
            assertEquals("1", comments.getJSONObject(i).getString("is_image"));
            assertTrue(comments.getJSONObject(i).getString("comment_media").endsWith(endings[i]));
            View row = row(list(screen, R.id.RV_CommentFragment_list), i);
            assertTrue(row.findViewById(R.id.iv_comment_sticker).isShown());
        }
        // the picture is served where the rows load it from
        String media = comments.getJSONObject(2).getString("comment_media");
        // The media path is relative to the server base URL, which comes from the system property
        // named by MyConfiguration.SERVER_SETTING.
        okhttp3.Response picture = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(System.getProperty(MyConfiguration.SERVER_SETTING) + "/" + media).build()).execute();
        // The picture is stored under the commenter's username folder and is fetched with a
        // non-empty body.
        assertTrue(media.startsWith("media/" + me().getString("username") + "/") && picture.body().bytes().length > 0);
    }

    @Test
    public void commentsOffHideTheCommentBoxAndTheServerRefusesComments() throws Exception {
        String commentId = feed("before", "1");
        // With comments turned off, the card hides both its comment box and its comment button.
        assertFalse(card().findViewById(R.id.comment_section).isShown());
        assertFalse(card().findViewById(R.id.ib_AllPost_Comment_button).isShown());
        assertEquals("false", as(me(), "/user_post_comment.php", "post_id", postId, "comment", "hi").getString("result"));
        assertEquals("false", as(me(), "/user_post_comment_reply.php", "post_id", postId, "comment_id", commentId, "comment", "hi").getString("result"));
        assertEquals(1, serverComments().length());
    }

    @Test
    public void likeAndUnlikeACommentAndSeeWhoLikedIt() throws Exception {
        String commentId = feed("like me", "0");
        View screen = commentScreen(1);
        row(list(screen, R.id.RV_CommentFragment_list), 0).findViewById(R.id.iv_comment_like).performClick();
        // The label reads "1 likes" with no singular form, so the match is exact.
        waitUntil(() -> text(row(list(screen, R.id.RV_CommentFragment_list), 0), R.id.tv_comment_num_like).equals("1 likes"));
        assertEquals("1", serverComments().getJSONObject(0).getString("total_comment_like"));

        // Tapping the like count opens the likers screen for that comment.
        row(list(screen, R.id.RV_CommentFragment_list), 0).findViewById(R.id.tv_comment_num_like).performClick();
        assertTrue(likers(1).contains(me().getString("username")));

        row(list(screen, R.id.RV_CommentFragment_list), 0).findViewById(R.id.iv_comment_like).performClick();
        waitUntil(() -> text(row(list(screen, R.id.RV_CommentFragment_list), 0), R.id.tv_comment_num_like).equals("0 likes"));
        // After the unlike, the likers query has no rows and answers the reason "No Data Found".
        assertEquals("No Data Found", as(friend, "/get_liked_comment.php", "post_id", postId, "comment_id", commentId).getString("reason"));
    }

    @Test
    public void replyToACommentWithTextAndAGifThenLikeTheReplyAndSeeWhoLikedIt() throws Exception {
        String commentId = feed("reply me", "0");
        View screen = commentScreen(1);
        row(list(screen, R.id.RV_CommentFragment_list), 0).findViewById(R.id.tv_comment_reply).performClick();
        // The reply button opens a second dialog under the tag "Dialog Fragment", showing the
        // comment being answered.
        View replyDialog = dialog("Dialog Fragment").getView();
        assertEquals("reply me", text(replyDialog, R.id.tv_comment_reply_person_message));
        ((TextView) replyDialog.findViewById(R.id.et_comment_reply_text)).setText("thanks");
        idle();
        replyDialog.findViewById(R.id.tv_comment_reply_send).performClick();
        // Both conditions are awaited: the reply is stored and the dialog has closed.
        waitUntil(() -> serverReplies(commentId).length() == 1 && dialog("Dialog Fragment") == null);
        // the comment counts of the screen, the card and the server agree: replies count as comments
        assertEquals("View replies (1)", text(row(list(screen, R.id.RV_CommentFragment_list), 0), R.id.tv_comment_view_replies));
        // One comment plus one reply gives a total of 2 on the screen, the card and the server.
        assertTrue(text(screen, R.id.total_comment).startsWith("2 "));
        waitUntil(() -> text(card(), R.id.tv_AllPost_comment).equals("2"));
        assertEquals("2", serverCount());

        // the reply's change animation ends first, as the row a user taps has settled: the old row goes back to the pool
        waitUntil(() -> !list(screen, R.id.RV_CommentFragment_list).isAnimating());
        pickSticker(screen, row(list(screen, R.id.RV_CommentFragment_list), 0).findViewById(R.id.iv_comment_gif_reply), 0);
        // The row now holds two replies, the text reply and the GIF reply.
        waitUntil(() -> count(row(list(screen, R.id.RV_CommentFragment_list), 0), R.id.rv_comment_replies) == 2);
        RecyclerView replies = list(row(list(screen, R.id.RV_CommentFragment_list), 0), R.id.rv_comment_replies);
        // Replies are listed oldest first, unlike top-level comments, so the text reply is at 0
        // and the GIF is at 1.
        assertEquals("thanks", text(row(replies, 0), R.id.commentNested_Text));
        assertTrue(row(replies, 1).findViewById(R.id.comment_sticker).isShown());

        row(replies, 0).findViewById(R.id.iv_nested_comment_like).performClick();
        waitUntil(() -> text(row(replies, 0), R.id.tv_nested_comment_num_like).equals("1 likes"));
        // The like is checked on the server as total_comment_reply_like of the first reply.
        assertEquals("1", serverReplies(commentId).getJSONObject(0).getString("total_comment_reply_like"));
        row(replies, 0).findViewById(R.id.tv_nested_comment_num_like).performClick();
        assertTrue(likers(1).contains(me().getString("username")));
        // A second tap on the same heart unlikes, bringing both the label and the server count
        // back to zero.
        row(replies, 0).findViewById(R.id.iv_nested_comment_like).performClick();
        waitUntil(() -> text(row(replies, 0), R.id.tv_nested_comment_num_like).equals("0 likes"));
        assertEquals("0", serverReplies(commentId).getJSONObject(0).getString("total_comment_reply_like"));
    }

    // My reply and my comment go from their menus; the comment takes its replies along. Someone else's sticker
    // reply offers no Delete, and it stays.
    @Test
    public void deleteMyReplyAndMyCommentWithItsReplies() throws Exception {
        feed(null, "0");
        String mine = comment(me(), "mine");
        as(me(), "/user_post_comment_reply.php", "post_id", postId, "comment_id", mine, "comment", "my reply");
        // The friend's sticker reply is uploaded as media with the friend's token and user id and
        // empty text.
        upload("/user_post_comment_reply.php", "comment_reply_media", new byte[]{1, 2, 3}, "token", friend.getString("token"),
                "user_id", friend.getString("user_id"), "post_id", postId, "comment_id", mine, "comment", "");
        View screen = commentScreen(1);
        // The replies start collapsed; View replies loads them into the nested list.
        row(list(screen, R.id.RV_CommentFragment_list), 0).findViewById(R.id.tv_comment_view_replies).performClick();
        waitUntil(() -> count(row(list(screen, R.id.RV_CommentFragment_list), 0), R.id.rv_comment_replies) == 2);
        RecyclerView replies = list(row(list(screen, R.id.RV_CommentFragment_list), 0), R.id.rv_comment_replies);

        // The friend's reply offers only Copy and Cancel, and choosing Copy leaves both replies on
        // the server.
        assertEquals(java.util.Arrays.asList("Copy", "Cancel"), menu(row(replies, 1).findViewById(R.id.Comment_layout), 0));
        assertEquals(2, serverReplies(mine).length());
        // The session token is still stored after these menu actions.
        assertFalse(MyConfiguration.getPreferences(main, "profile_token").isEmpty());

        // Item 1 of my own reply's menu deletes it, leaving only the friend's reply.
        menu(row(replies, 0).findViewById(R.id.Comment_layout), 1);
        waitUntil(() -> serverReplies(mine).length() == 1 && replies.getAdapter().getItemCount() == 1);

        // The comment row's menu view is comment_layout with a lower-case c, unlike the reply
        // rows' Comment_layout.
        menu(row(list(screen, R.id.RV_CommentFragment_list), 0).findViewById(R.id.comment_layout), 1);
        waitUntil(() -> count(screen, R.id.RV_CommentFragment_list) == 0);
        assertEquals(0, serverComments().length());
        // Deleting the comment also removes its remaining reply, so the server's total drops from
        // 3 to 0.
        assertEquals("0", serverCount());
        assertFalse(MyConfiguration.getPreferences(main, "profile_token").isEmpty());
    }
}
