/*
 * Drives the app's chat screens under Robolectric against a local server, then checks both what
 * the screens show and what the server's PHP endpoints and socket.io events report. Each test
 * makes fresh users and seeds messages or groups over HTTP with say and group, then opens the chat
 * page as one user through chatPage and clicks views found by id. Other users act through endpoint
 * calls, or through their own socket.io clients from socketOf, whose heard lists collect the
 * events those clients receive. The row helpers measure and lay out a RecyclerView before reading
 * its children, because the list creates row views only during layout.
 */
package com.velvoro.life.selfielife;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.drawn;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.me;
import static com.velvoro.life.selfielife.AppDriver.texts;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static com.velvoro.life.selfielife.FeedJobsTest.follow;
import static com.velvoro.life.selfielife.FeedJobsTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The chat jobs from the launcher's chat page against the stand-in server; the other user drives the
// server's endpoints and a socket.io client of their own.
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Runs before every test, so each test begins after AppDriver.startServer and before any user
     * or message is made.
     */
    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    // A text message from one user to another, sent as the other phone sends it.
    private static JSONObject say(JSONObject from, JSONObject to, String text) throws Exception {
        // Posts to message_insert.php with the sender's username and ids, every status and delete
        // flag at "0", reply id "0" and an empty reply_message_from. The message therefore goes in
        // as a plain text, not a reply or a forward, which the recent-list and history checks
        // depend on.
        return as(from, "/message_insert.php", "username", from.getString("username"), "from_user_id", from.getString("user_id"),
                "to_user_id", to.getString("user_id"), "text_message", text, "send_status", "0", "read_status", "0",
                "from_delete", "0", "to_delete", "0", "reply_message_id", "0", "reply_message_from", "");
    }

    /**
     * Builds the member id list with the creator first, then each member in argument order, joined
     * by commas. With creator id 5 and members 7 and 9 the list is "5,7,9" and total_group_member
     * is members.length + 1 = 3.
     */
    private static String group(JSONObject creator, String name, JSONObject... members) throws Exception {
        StringBuilder ids = new StringBuilder(creator.getString("user_id"));
        for (JSONObject member : members) {
            ids.append(",").append(member.getString("user_id"));
        }
        // Uploads three bytes as the group picture with notifications at "0", then reads the new
        // group's id from user_suggested_data; callers use that id for socket rooms and history
        // queries.
        return AppDriver.upload("/group_message_create.php", "group_profile_picture", new byte[]{1, 2, 3}, "token", creator.getString("token"),
                "user_id", creator.getString("user_id"), "group_name", name, "group_member_user_id", ids.toString(),
                "notification_status", "0", "total_group_member", String.valueOf(members.length + 1))
                .getJSONObject("user_suggested_data").getString("group_id");
    }

    // The chat page of the main screen, opened with the chat icon
    private static Activity chatPage(JSONObject me) throws Exception {
        // Waits for the chat icon before clicking it, since the logged-in main screen may not have
        // built that button when loggedIn returns.
        Activity main = loggedIn(me);
        waitUntil(() -> main.findViewById(R.id.iBtnChat) != null);
        main.findViewById(R.id.iBtnChat).performClick();
        // Lets the work posted by the click run, so the chat page's lists exist when the caller
        // looks them up.
        idle();
        return main;
    }

    /**
     * Lays the list out at a fixed 480 by 4000 pixels, so the RecyclerView creates and binds row
     * views; it returns only the rows that fit in that height, in layout order.
     */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Matches a whole text entry of a row, since contains is called on the list of that row's
     * texts; a partial text finds nothing. Returns null when no row matches, which the waits below
     * use as "not there yet".
     */
    private static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Gathers the texts of every laid-out row into one list, so a check for a message looks across
     * the whole visible conversation at once.
     */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> all = new java.util.ArrayList<>();
        for (View row : rows(list)) {
            all.addAll(texts(row));
        }
        return all;
    }

    /**
     * Names in the recent-chat layout sit in tv_chat_name, so this is the default for the recent
     * list.
     */
    private static List<String> names(RecyclerView list) {
        return names(list, R.id.tv_chat_name);
    }

    /**
     * Reads one text view per row in layout order; every laid-out row must have a view with this
     * id, or getText is called on null.
     */
    private static List<String> names(RecyclerView list, int id) {
        List<String> names = new java.util.ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return names;
    }

    /**
     * Answers whatever fragment currently fills frame_layout, which is how the tests tell which
     * chat screen is open after a click; main must be a FragmentActivity for the cast.
     */
    private static Fragment screen(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static RecyclerView recent(Activity main) {
        return main.findViewById(R.id.RV_group_list11);
    }

    /**
     * Connects a separate socket.io client to the URL in the MyConfiguration.SERVER_SETTING system
     * property, acting as another user's phone.
     */
    private static Socket socketOf(JSONObject user, List<String> heard, String... events) throws Exception {
        Socket socket = IO.socket(System.getProperty(MyConfiguration.SERVER_SETTING));
        // Listeners go on before connect, so no event sent right after connecting is lost; each
        // hit records the event name and its first argument, and the list is a
        // CopyOnWriteArrayList because the socket thread writes while the test thread reads it.
        for (String event : events) {
            socket.on(event, args -> heard.add(event + " " + args[0]));
        }
        JSONArray online = new JSONArray().put(new JSONObject().put("user_id", user.getString("user_id")));
        // On each connect the client emits req_online_user with this user's id, which is what lets
        // the app's chat show the friend as online.
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("req_online_user", online));
        socket.connect();
        return socket;
    }

    @Test
    public void recentChatsListPeopleAndGroupsByLastMessageSearchAndSyncTheGroupStrip() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann")), bob = user(name("bob"));
        // Seeds in the order ann's message, bob's group, bob's message, so the recent list
        // expected below, newest first, is bob, then the group, then ann.
        say(ann, me, "hi from ann");
        group(bob, "Bobs group", me);
        say(bob, me, "hi from bob");
        Activity main = chatPage(me);
        // Three entries: two people and one group, counted through the adapter rather than
        // laid-out rows.
        waitUntil(() -> recent(main).getAdapter() != null && recent(main).getAdapter().getItemCount() == 3);
        assertEquals(java.util.Arrays.asList(bob.getString("username"), "Bobs group", ann.getString("username")), names(recent(main)));

        main.findViewById(R.id.ib_chat_search).performClick();
        ((TextView) main.findViewById(R.id.DiscoverSearchEdit)).setText("ann");
        idle();
        assertEquals(java.util.Collections.singletonList(ann.getString("username")), names(recent(main)));

        // The sync button fills the group strip, a separate list from the recent list, with the
        // one group me belongs to.
        main.findViewById(R.id.ib_people_chat_sync).performClick();
        RecyclerView strip = main.findViewById(R.id.RV_group_list);
        waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(strip).contains("Bobs group"));
    }

    @Test
    public void oneToOneChatShowsHistorySendsTextAndGetsTheFriendsMessagesOverTheSocket() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann"));
        // Ann's message is seeded before login, so it must come from the server's history when the
        // chat opens.
        say(ann, me, "hello there");
        Activity main = chatPage(me);
        waitUntil(() -> row(recent(main), ann.getString("username")) != null);
        // front_layout is the part of the row that opens the chat; the row itself is not clicked.
        row(recent(main), ann.getString("username")).findViewById(R.id.front_layout).performClick();
        waitUntil(() -> screen(main) instanceof ChatMessageFragment);
        View chat = screen(main).getView();
        RecyclerView messages = chat.findViewById(R.id.RV_chat_message);
        waitUntil(() -> rowTexts(messages).contains("hello there"));

        List<String> heard = new CopyOnWriteArrayList<>();
        Socket annPhone = socketOf(ann, heard, "res_sngl_chat_msg_send");
        // The online label appears only after ann's client connects and emits req_online_user, so
        // sending before this would skip the online path.
        waitUntil(() -> "online".equals(((TextView) chat.findViewById(R.id.tv_typing_online)).getText().toString()));
        ((TextView) chat.findViewById(R.id.et_chat_message)).setText("hi ann");
        chat.findViewById(R.id.ib_chat_send).performClick();
        // Two waits: the bubble in my list and the event on ann's socket, since each shows one
        // side of the same send.
        waitUntil(() -> rowTexts(messages).contains("hi ann"));
        waitUntil(() -> heard.toString().contains("hi ann"));

        // Ann sends over the socket rather than HTTP, so the row must arrive through the app's
        // socket listener, not a reload.
        annPhone.emit("req_sngl_chat_msg_send", new JSONArray().put(new JSONObject().put("from_user_id", ann.getString("user_id"))
                .put("to_user_id", me.getString("user_id")).put("text_message", "over the socket").put("reply_message_id", "0")));
        waitUntil(() -> rowTexts(messages).contains("over the socket"));
        annPhone.disconnect();
        // Ann's disconnect must clear the online label to an empty text.
        waitUntil(() -> ((TextView) chat.findViewById(R.id.tv_typing_online)).getText().length() == 0);
        // someone else coming online is not the friend coming online
        List<String> onMyPhone = new CopyOnWriteArrayList<>();
        // Listens on the app's own socket, so the test knows when the online notice for bob has
        // reached my phone.
        BottomNavigationActivity.socket.on("res_online_user", args -> onMyPhone.add(String.valueOf(args[0])));
        JSONObject bob = user(name("bob"));
        Socket bobPhone = socketOf(bob, heard);
        // The bob id is matched with its quotes, so a longer id that merely contains his digits
        // does not count.
        waitUntil(() -> onMyPhone.toString().contains("\"" + bob.getString("user_id") + "\""));
        // Lets any handling of bob's notice run before checking that the label for ann stays
        // empty.
        idle();
        assertEquals("", ((TextView) chat.findViewById(R.id.tv_typing_online)).getText().toString());
        bobPhone.disconnect();
    }

    @Test
    public void newChatStartsFromTheFriendList() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann")), stranger = user(name("stranger"));
        // After follow(me, ann), ann must appear in the new-chat friend list, while stranger,
        // never passed to follow, must not.
        follow(me, ann);
        Activity main = chatPage(me);
        // action_add opens the friend list in frame_layout; the wait below covers the fragment and
        // its view being created.
        main.findViewById(R.id.action_add).performClick();
        waitUntil(() -> screen(main) != null && screen(main).getView() != null);
        RecyclerView friends = screen(main).getView().findViewById(R.id.RV_chat_all);
        waitUntil(() -> row(friends, ann.getString("username")) != null);
        assertFalse(rowTexts(friends).contains(stranger.getString("username")));
        row(friends, ann.getString("username")).performClick();
        waitUntil(() -> screen(main) instanceof ChatMessageFragment);
        View chat = screen(main).getView();
        ((TextView) chat.findViewById(R.id.et_chat_message)).setText("first words");
        chat.findViewById(R.id.ib_chat_send).performClick();
        waitUntil(() -> rowTexts(chat.findViewById(R.id.RV_chat_message)).contains("first words"));
        // Reads the record as ann with last_id "0", so the first entry is the first message of the
        // pair, which must be the text just sent.
        JSONArray annSees = as(ann, "/check_single_chat_record.php", "from_user_id", me.getString("user_id"), "to_user_id",
                ann.getString("user_id"), "last_id", "0").getJSONObject("user_suggested_data").getJSONArray("endless_info");
        assertEquals("first words", annSees.getJSONObject(0).getString("text_message"));
    }

    @Test
    public void clearingAChatFromTheRecentListEmptiesItForMeOnly() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann"));
        say(ann, me, "to be cleared");
        Activity main = chatPage(me);
        waitUntil(() -> row(recent(main), ann.getString("username")) != null);
        View row = row(recent(main), ann.getString("username"));
        // Opens the chat once and waits for its history, so the later reopen can be compared
        // against a loaded chat.
        row.findViewById(R.id.front_layout).performClick();
        waitUntil(() -> screen(main) instanceof ChatMessageFragment
                && rowTexts(screen(main).getView().findViewById(R.id.RV_chat_message)).contains("to be cleared"));
        // Back returns to the recent list; the same row view is used after this, so it must still
        // be the one on screen.
        main.onBackPressed();
        idle();
        // A long press on the row shows its option button, which opens the dialog holding the
        // delete action.
        row.findViewById(R.id.front_layout).performLongClick();
        row.findViewById(R.id.ib_PhotoALL_option).performClick();
        idle();
        // The delete dialog is the latest dialog shown, found through Robolectric's ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_chat_delete).performClick();
        // Me's message list must empty while ann's keeps the one conversation, so the clear
        // applies to one side only.
        waitUntil(() -> as(me(), "/get_message_list.php").getJSONObject("user_suggested_data").getJSONArray("endless_info").length() == 0);
        assertEquals(1, as(ann, "/get_message_list.php").getJSONObject("user_suggested_data").getJSONArray("endless_info").length());
        row.findViewById(R.id.front_layout).performClick();
        waitUntil(() -> screen(main) instanceof ChatMessageFragment);
        // The short sleep gives the reopened chat time to load; an empty list asserted too early
        // would pass without loading anything.
        Thread.sleep(300);
        idle();
        assertEquals(0, ((RecyclerView) screen(main).getView().findViewById(R.id.RV_chat_message)).getAdapter().getItemCount());
    }

    @Test
    public void groupIsCreatedFromPickedFriendsWithAddedPeopleAndPrivateSwitch() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann")), bob = user(name("bob"));
        // follow(me, ann) and follow(bob, me) run in opposite directions, and the wait below
        // expects both ann and bob in the group picker.
        follow(me, ann);
        follow(bob, me);
        Activity main = chatPage(me);
        main.findViewById(R.id.action_group).performClick();
        waitUntil(() -> screen(main) != null && screen(main).getView() != null);
        RecyclerView people = screen(main).getView().findViewById(R.id.RV_group_people);
        waitUntil(() -> row(people, ann.getString("username")) != null && row(people, bob.getString("username")) != null);
        // Picks ann on the first screen; FAB_next then moves to the naming screen, whose view is
        // kept as name.
        row(people, ann.getString("username")).performClick();
        screen(main).getView().findViewById(R.id.FAB_next).performClick();
        idle();
        View name = screen(main).getView();
        name.findViewById(R.id.LL_add_people).performClick();
        // Robolectric records started activities without running them, so the add-people screen is
        // launched here from the captured intent.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        Activity add = AppDriver.launch(com.velvoro.life.selfielife.chat.GroupCreateList.view.NewGroupCreated.view.AddNewMemberCreated.view.AddNewFriend.class, started);
        RecyclerView others = add.findViewById(R.id.RV_add_new_friend);
        // Only bob is offered, since ann was already picked on the previous screen.
        assertEquals(java.util.Collections.singletonList(bob.getString("username")), names(others, R.id.tv_group_people_name));
        rows(others).get(0).performClick();
        add.findViewById(R.id.tv_add_new_friend_done).performClick();
        // Hands the add screen's result intent back to the main activity as RESULT_OK, as Android
        // would when that screen finishes.
        org.robolectric.Shadows.shadowOf(main).receiveResult(started, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(add).getResultIntent());
        idle();
        ((TextView) name.findViewById(R.id.et_group_name)).setText("Trio");
        ((android.widget.Switch) name.findViewById(R.id.mSwitch)).setChecked(true);
        name.findViewById(R.id.fab_group_create).performClick();
        waitUntil(() -> as(me(), "/get_all_group.php").getJSONObject("user_suggested_data").getJSONArray("endless_info").length() == 1);
        JSONObject group = as(me(), "/get_all_group.php").getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0);
        // Three members: me, ann picked first, and bob added from the second screen.
        assertEquals("3", group.getString("total_group_member"));
        assertEquals("1", group.getString("notification_status"));
        // Bob sees the group too, so the added member was saved on the server, not only in the
        // screen.
        assertEquals(1, as(bob, "/get_all_group.php").getJSONObject("user_suggested_data").getJSONArray("endless_info").length());
        waitUntil(() -> names(recent(main)).contains("Trio"));
    }

    @Test
    public void groupChatRunsBetweenTwoMembersOverTheSocketWithTypingAndHistory() throws Exception {
        // bob first: the group chat hides text rows from the user with id "1" (its from_clear is always "1")
        JSONObject bob = user(name("bob")), me = user(name("chatter"));
        String groupId = group(bob, "Talk", me);
        // Seeds a group message over HTTP before login, so it must appear from history when the
        // group chat opens.
        as(bob, "/group_chat_insert.php", "group_id", groupId, "from_user_id", bob.getString("user_id"), "text_message", "earlier word",
                "send_status", "0", "username", bob.getString("username"), "reply_message_id", "0", "reply_message_from", "");
        Activity main = chatPage(me);
        waitUntil(() -> row(recent(main), "Talk") != null);
        row(recent(main), "Talk").findViewById(R.id.front_layout).performClick();
        // Waits for the group message list specifically, since the group chat uses different view
        // ids from the one-to-one chat.
        waitUntil(() -> screen(main) != null && screen(main).getView() != null && screen(main).getView().findViewById(R.id.RV_GroupMessage_display) != null);
        View chat = screen(main).getView();
        RecyclerView messages = chat.findViewById(R.id.RV_GroupMessage_display);
        waitUntil(() -> rowTexts(messages).contains("earlier word"));

        List<String> heard = new CopyOnWriteArrayList<>();
        // Bob's phone listens for group sends and typing starts, and joins the group's room below;
        // the sleep lets the join reach the server.
        Socket bobPhone = socketOf(bob, heard, "res_grp_chat_msg_send", "res_grp_chat_type_start");
        JSONObject room = new JSONObject().put("user_id", bob.getString("user_id")).put("group_id", groupId);
        bobPhone.emit("req_grp_chat_start", new JSONArray().put(room));
        Thread.sleep(300);
        TextView text = chat.findViewById(R.id.et_GroupChatMessage_text);
        // Builds the text in steps, "h" then "ello groupp", then deletes the last character
        // through the Editable, so the field reads "hello group" and the send button must still
        // send.
        text.setText("h");
        text.append("ello groupp");
        // a backspace: the keyboard deletes through the field's Editable, and the send button stays a send button
        ((android.text.Editable) text.getText()).delete(text.length() - 1, text.length());
        chat.findViewById(R.id.ib_gallery_send).performClick();
        waitUntil(() -> rowTexts(messages).contains("hello group"));
        // My typing must have reached bob as res_grp_chat_type_start.
        waitUntil(() -> heard.toString().contains("res_grp_chat_type_start"));

        // Copies room through toString before adding the username, so the room object used earlier
        // stays unchanged.
        bobPhone.emit("req_grp_chat_type_start", new JSONArray().put(new JSONObject(room.toString()).put("username", bob.getString("username"))));
        waitUntil(() -> ((TextView) chat.findViewById(R.id.tv_groupTyping)).getText().toString().contains("typing"));
        // bob's message comes from the group's history under his name, and leaves my draft as it is
        text.setText("half a thought");
        bobPhone.emit("req_grp_chat_msg_send", new JSONArray().put(new JSONObject().put("from_user_id", bob.getString("user_id"))
                .put("group_id", groupId).put("text_message", "live from bob").put("reply_message_id", 0).put("image", "")));
        waitUntil(() -> rowTexts(messages).contains("live from bob"));
        // The row's tv_name must carry bob's username, though the socket payload holds only his
        // id.
        assertEquals(bob.getString("username"), ((TextView) row(messages, "live from bob").findViewById(R.id.tv_name)).getText().toString());
        assertEquals("half a thought", text.getText().toString());
        // the socket answers each send to its sender only
        waitUntil(() -> heard.toString().contains("live from bob"));
        // Bob heard his own send but not mine, since heard records only the listed events and my
        // text never arrived in one.
        assertTrue(!heard.toString().contains("hello group"));
        bobPhone.disconnect();
    }

    @Test
    public void groupInfoChangesPictureRenamesSwitchesNotificationsAddsMembersClearsAndLeaves() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann")), bob = user(name("bob"));
        follow(me, ann);
        // Bob creates the group with me, so ann, followed by me and not yet a member, becomes the
        // one candidate to add later.
        String groupId = group(bob, "Club", me);
        as(bob, "/group_chat_insert.php", "group_id", groupId, "from_user_id", bob.getString("user_id"), "text_message", "club news",
                "send_status", "0", "username", bob.getString("username"), "reply_message_id", "0", "reply_message_from", "");
        Activity main = chatPage(me);
        waitUntil(() -> row(recent(main), "Club") != null);
        row(recent(main), "Club").findViewById(R.id.front_layout).performClick();
        waitUntil(() -> screen(main) != null && screen(main).getView() != null && screen(main).getView().findViewById(R.id.ib_groupInfo) != null);
        screen(main).getView().findViewById(R.id.ib_groupInfo).performClick();
        waitUntil(() -> screen(main) != null && screen(main).getView() != null && screen(main).getView().findViewById(R.id.RV_group_info_members) != null);
        // Storage permissions go in before the picture click, so the click opens the gallery
        // fragment rather than a permission prompt.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen(main).getView().findViewById(R.id.iv_group_info_picture).performClick();
        idle();
        assertTrue(screen(main) instanceof com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment);
        // Writes a small file in the cache directory, which the gallery result below points to.
        java.io.File picture = new java.io.File(main.getCacheDir(), "group.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        // the filter screen answers the gallery with the picture made (request 3)
        screen(main).onActivityResult(3, Activity.RESULT_OK, new android.content.Intent().putExtra("MESSAGE", picture.getPath()));
        // The picture change is done when bob's copy of the group shows a path containing
        // "group_picture".
        waitUntil(() -> as(bob, "/get_all_group.php").getJSONObject("user_suggested_data").getJSONArray("endless_info")
                .getJSONObject(0).getString("group_profile_picture").contains("group_picture"));
        waitUntil(() -> screen(main) != null && screen(main).getView() != null && screen(main).getView().findViewById(R.id.RV_group_info_members) != null);
        View info = screen(main).getView();
        // Two members, bob and me; the label must read "2 members".
        waitUntil(() -> rows(info.findViewById(R.id.RV_group_info_members)).size() == 2);
        assertEquals("2 members", ((TextView) info.findViewById(R.id.tv_group_info_members)).getText().toString());

        info.findViewById(R.id.ib_group_info_edit).performClick();
        android.app.AlertDialog rename = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's EditText is found inside its decor view, then the positive button
        // confirms.
        AppDriver.find(rename.getWindow().getDecorView(), android.widget.EditText.class).setText("Club Two");
        rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Club Two".equals(((TextView) info.findViewById(R.id.tv_group_info_name)).getText().toString()));
        ((android.widget.Switch) info.findViewById(R.id.sw_group_info_notification)).setChecked(true);
        waitUntil(() -> "1".equals(as(bob, "/get_all_group.php").getJSONObject("user_suggested_data").getJSONArray("endless_info")
                .getJSONObject(0).getString("notification_status")));
        assertEquals("Club Two", as(bob, "/get_all_group.php").getJSONObject("user_suggested_data").getJSONArray("endless_info")
                .getJSONObject(0).getString("group_name"));

        // The first click on tv_group_info_add shows the candidates, with one row for ann; the
        // second click after picking her confirms.
        info.findViewById(R.id.tv_group_info_add).performClick();
        RecyclerView add = info.findViewById(R.id.RV_group_info_add);
        waitUntil(() -> rows(add).size() == 1);
        rows(add).get(0).performClick();
        info.findViewById(R.id.tv_group_info_add).performClick();
        waitUntil(() -> "3 members".equals(((TextView) info.findViewById(R.id.tv_group_info_members)).getText().toString()));
        // Ann now has the group, and the member label reads "3 members".
        assertEquals(1, as(ann, "/get_all_group.php").getJSONObject("user_suggested_data").getJSONArray("endless_info").length());

        info.findViewById(R.id.tv_group_info_clear).performClick();
        AppDriver.dialog("Clear all messages of this group?").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing must empty my page 1 of the group's history while bob's still holds the one
        // message.
        waitUntil(() -> as(me(), "/fetch_message_group_chat.php", "group_id", groupId, "page", "1").getJSONObject("user_suggested_data")
                .getJSONArray("endless_info").length() == 0);
        assertEquals(1, as(bob, "/fetch_message_group_chat.php", "group_id", groupId, "page", "1").getJSONObject("user_suggested_data")
                .getJSONArray("endless_info").length());

        info.findViewById(R.id.tv_group_info_leave).performClick();
        AppDriver.dialog("Leave this group?").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving removes the group from my list and lowers bob's total_group_member from 3 to 2.
        waitUntil(() -> as(me(), "/get_all_group.php").getJSONObject("user_suggested_data").getJSONArray("endless_info").length() == 0);
        assertEquals("2", as(bob, "/get_all_group.php").getJSONObject("user_suggested_data").getJSONArray("endless_info")
                .getJSONObject(0).getString("total_group_member"));
    }

    // A friend's chat opened from the new-chat list, which keeps the friends on the phone for the forward list.
    private static View chatWith(Activity main, JSONObject friend) throws Exception {
        main.findViewById(R.id.action_add).performClick();
        // Waits until the new-chat fragment shows the friend's row, since the fragment and its
        // list load after the click.
        waitUntil(() -> screen(main) != null && screen(main).getView() != null
                && row(screen(main).getView().findViewById(R.id.RV_chat_all), friend.getString("username")) != null);
        row(screen(main).getView().findViewById(R.id.RV_chat_all), friend.getString("username")).performClick();
        waitUntil(() -> screen(main) instanceof ChatMessageFragment);
        return screen(main).getView();
    }

    // Long-presses the message bubble with this text and answers the menu's view.
    private static View menu(RecyclerView messages, String text) throws Exception {
        // The long press goes on the bubble's tv_message view; the menu appears as a popup window,
        // found through the application's shadow.
        waitUntil(() -> row(messages, text) != null);
        row(messages, text).findViewById(R.id.tv_message).performLongClick();
        idle();
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void chatMessageMenuCopiesSharesAndDeletesForMeOnly() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann"));
        follow(me, ann);
        say(ann, me, "keep this");
        say(ann, me, "drop this");
        Activity main = chatPage(me);
        RecyclerView messages = chatWith(main, ann).findViewById(R.id.RV_chat_message);
        // Each action needs a fresh long press, since picking one closes the menu.
        menu(messages, "keep this").findViewById(R.id.msg_copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("keep this", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(messages, "keep this").findViewById(R.id.msg_share).performClick();
        // Share starts a wrapper intent whose EXTRA_INTENT is the ACTION_SEND carrying the message
        // text.
        android.content.Intent shared = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        android.content.Intent send = shared.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        assertEquals("keep this", send.getStringExtra(android.content.Intent.EXTRA_TEXT));
        menu(messages, "drop this").findViewById(R.id.msg_delete).performClick();
        waitUntil(() -> !rowTexts(messages).contains("drop this"));
        // Me sees one of ann's two messages after the delete while ann's record still holds both,
        // so the delete applies to my side only.
        assertEquals(1, as(me(), "/check_single_chat_record.php", "from_user_id", ann.getString("user_id"), "to_user_id", me.getString("user_id"),
                "last_id", "0").getJSONObject("user_suggested_data").getJSONArray("endless_info").length());
        assertEquals(2, as(ann, "/check_single_chat_record.php", "from_user_id", me.getString("user_id"), "to_user_id", ann.getString("user_id"),
                "last_id", "0").getJSONObject("user_suggested_data").getJSONArray("endless_info").length());
    }

    @Test
    public void messageIsForwardedToAFriendAndToAGroup() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann")), cat = user(name("cat"));
        follow(me, ann);
        follow(me, cat);
        // Cat creates a group with me, so the forward screen can offer both cat as a friend and
        // Cats as a group.
        String groupId = group(cat, "Cats", me);
        say(ann, me, "pass it on");
        Activity main = chatPage(me);
        // Syncs the group strip and waits for its one group before opening the chat, so the group
        // is loaded before forwarding begins.
        main.findViewById(R.id.ib_people_chat_sync).performClick();
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.RV_group_list)).getAdapter().getItemCount() == 1);
        RecyclerView messages = chatWith(main, ann).findViewById(R.id.RV_chat_message);
        menu(messages, "pass it on").findViewById(R.id.msg_forward).performClick();
        waitUntil(() -> screen(main) != null && screen(main).getView() != null && screen(main).getView().findViewById(R.id.RV_chatForward_list) != null);
        View forward = screen(main).getView();
        waitUntil(() -> row(forward.findViewById(R.id.RV_chatForward_list), cat.getString("username")) != null
                && row(forward.findViewById(R.id.RV_GroupChatForward_list), "Cats") != null);
        // Each row's tv_send_message sends to that target without leaving the forward screen, so
        // both clicks run in turn.
        row(forward.findViewById(R.id.RV_chatForward_list), cat.getString("username")).findViewById(R.id.tv_send_message).performClick();
        row(forward.findViewById(R.id.RV_GroupChatForward_list), "Cats").findViewById(R.id.tv_send_message).performClick();
        waitUntil(() -> as(cat, "/check_single_chat_record.php", "from_user_id", me.getString("user_id"), "to_user_id", cat.getString("user_id"),
                "last_id", "0").getJSONObject("user_suggested_data").getJSONArray("endless_info").length() == 1);
        JSONObject sent = as(cat, "/check_single_chat_record.php", "from_user_id", me.getString("user_id"), "to_user_id", cat.getString("user_id"),
                "last_id", "0").getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0);
        assertEquals("pass it on", sent.getString("text_message"));
        // The forwarded copy keeps the text and is marked "forwarded" in reply_message_from.
        assertEquals("forwarded", sent.getString("reply_message_from"));
        waitUntil(() -> as(cat, "/fetch_message_group_chat.php", "group_id", groupId, "page", "1").getJSONObject("user_suggested_data")
                .getJSONArray("endless_info").length() == 1);
        // Three back presses leave the forward screen, the chat and the new-chat list, returning
        // to the recent list.
        for (int i = 0; i < 3; i++) {
            main.onBackPressed();
            idle();
        }
        // Cat must now appear in the recent list because of the forwarded message.
        waitUntil(() -> recent(main) != null && recent(main).isShown() && rowTexts(recent(main)).contains(cat.getString("username")));
    }

    // The message texts of the list by adapter position: position 0 sits at the bottom of the reversed chat list.
    private static List<String> byPosition(RecyclerView messages) {
        // Lays the list out first so view holders exist; findViewHolderForAdapterPosition returns
        // null for any position without one, and the cast call then fails.
        rows(messages);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) messages.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_message)).getText().toString());
        }
        return texts;
    }

    @Test
    public void chatKeepsItsMessagesOnThePhoneNewestAtTheBottomAndAddsOnlyNewOnesOnReturn() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann"));
        follow(me, ann);
        say(ann, me, "one");
        say(ann, me, "two");
        Activity main = chatPage(me);
        View chat = chatWith(main, ann);
        waitUntil(() -> byPosition(chat.findViewById(R.id.RV_chat_message)).size() == 2);
        // Adapter position 0 holds the newest message, so "two" comes before "one".
        assertEquals(java.util.Arrays.asList("two", "one"), byPosition(chat.findViewById(R.id.RV_chat_message)));
        main.onBackPressed();
        // Two back presses leave the chat and the friend list, so chatWith can start again from
        // the chat page.
        main.onBackPressed();
        idle();
        say(ann, me, "three");
        View again = chatWith(main, ann);
        waitUntil(() -> byPosition(again.findViewById(R.id.RV_chat_message)).size() >= 3);
        // The sleep lets any further adds land, so the exact list proves "three" was added once
        // and the older two were not added again.
        Thread.sleep(300);
        assertEquals(java.util.Arrays.asList("three", "two", "one"), byPosition(again.findViewById(R.id.RV_chat_message)));
    }

    @Test
    public void groupMessagesWaitOnTheServerForTheMembersOnly() throws Exception {
        JSONObject me = user(name("chatter")), bob = user(name("bob")), carl = user(name("carl")), eve = user(name("eve"));
        // Carl is a member but has no socket; eve has a socket but is not a member.
        String groupId = group(bob, "Members", me, carl);
        List<String> bobHeard = new CopyOnWriteArrayList<>(), eveHeard = new CopyOnWriteArrayList<>();
        Socket bobPhone = socketOf(bob, bobHeard, "res_grp_chat_msg_send"), evePhone = socketOf(eve, eveHeard, "res_grp_chat_msg_send");
        // Both bob and eve join the group's room, so any broadcast there would reach both.
        bobPhone.emit("req_grp_chat_start", new JSONArray().put(new JSONObject().put("user_id", bob.getString("user_id")).put("group_id", groupId)));
        evePhone.emit("req_grp_chat_start", new JSONArray().put(new JSONObject().put("user_id", eve.getString("user_id")).put("group_id", groupId)));
        Activity main = chatPage(me);
        waitUntil(() -> row(recent(main), "Members") != null);
        row(recent(main), "Members").findViewById(R.id.front_layout).performClick();
        waitUntil(() -> screen(main) != null && screen(main).getView() != null && screen(main).getView().findViewById(R.id.et_GroupChatMessage_text) != null);
        View chat = screen(main).getView();
        ((TextView) chat.findViewById(R.id.et_GroupChatMessage_text)).setText("members only");
        chat.findViewById(R.id.ib_gallery_send).performClick();
        waitUntil(() -> rowTexts(chat.findViewById(R.id.RV_GroupMessage_display)).contains("members only"));
        Thread.sleep(300);
        // Neither socket heard the message, while bob and carl find it through the HTTP record and
        // eve's history fetch answers result "false".
        assertTrue(bobHeard.isEmpty() && eveHeard.isEmpty());
        assertEquals("members only", as(bob, "/check_group_message_record.php", "group_id", groupId, "last_id", "0")
                .getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0).getString("text_message"));
        assertEquals("members only", as(carl, "/check_group_message_record.php", "group_id", groupId, "last_id", "0")
                .getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0).getString("text_message"));
        assertEquals("false", as(eve, "/fetch_message_group_chat.php", "group_id", groupId, "page", "1").getString("result"));
        bobPhone.disconnect();
        evePhone.disconnect();
    }

    // Picks "Image" or "Video" in the chat's attach dialog and answers the gallery with that file.
    private static void attach(Activity main, View chat, int item, String file, byte[] bytes) throws Exception {
        // The file is written before the dialog opens, so the path handed back below points at
        // real bytes.
        java.io.File picked = new java.io.File(main.getCacheDir(), file);
        java.nio.file.Files.write(picked.toPath(), bytes);
        // The send button opens the attach dialog here, since each call to attach leaves the text
        // field empty.
        chat.findViewById(R.id.ib_chat_send).performClick();
        idle();
        org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
        // Captures the gallery intent, so the result below answers that same request.
        android.content.Intent gallery = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        // the gallery covers the main screen, which stops, and starts again as the gallery answers
        android.app.Instrumentation screens = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Runs pause, stop, restart and start, delivers the result, then resumes, in the order
        // Android uses when an activity returns a result.
        screens.callActivityOnPause(main);
        screens.callActivityOnStop(main);
        screens.callActivityOnRestart(main);
        screens.callActivityOnStart(main);
        org.robolectric.Shadows.shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new android.content.Intent().putExtra("MESSAGE", picked.getPath()));
        screens.callActivityOnResume(main);
        idle();
    }

    @Test
    public void chatSendsAPictureAndAVideoFromTheGallery() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann"));
        follow(me, ann);
        Activity main = chatPage(me);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View chat = chatWith(main, ann);
        RecyclerView messages = chat.findViewById(R.id.RV_chat_message);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // Compresses a 4 by 4 bitmap to JPEG, so the picked image is a decodable picture.
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        attach(main, chat, 0, "picked.jpg", jpeg.toByteArray());
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        attach(main, chat, 1, "picked.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        JSONArray annSees = as(ann, "/check_single_chat_record.php", "from_user_id", me.getString("user_id"), "to_user_id",
                ann.getString("user_id"), "last_id", "0").getJSONObject("user_suggested_data").getJSONArray("endless_info");
        // First entry is the picture, with a path containing "message_gallery"; the second is the
        // video, stored with text_message "notext".
        assertTrue(annSees.getJSONObject(0).getString("image").contains("message_gallery"));
        assertTrue(annSees.getJSONObject(1).getString("video").endsWith(".mp4"));
        assertEquals("notext", annSees.getJSONObject(1).getString("text_message"));
        // back from the gallery the chat still hears ann's messages and still sends mine
        List<String> heard = new CopyOnWriteArrayList<>();
        // A fresh socket for ann after both gallery trips checks that the chat still receives and
        // sends over the socket.
        Socket annPhone = socketOf(ann, heard, "res_sngl_chat_msg_send");
        annPhone.emit("req_sngl_chat_msg_send", new JSONArray().put(new JSONObject().put("from_user_id", ann.getString("user_id"))
                .put("to_user_id", me.getString("user_id")).put("text_message", "nice pictures").put("reply_message_id", "0")));
        waitUntil(() -> rowTexts(messages).contains("nice pictures"));
        ((TextView) chat.findViewById(R.id.et_chat_message)).setText("thanks ann");
        chat.findViewById(R.id.ib_chat_send).performClick();
        waitUntil(() -> rowTexts(messages).contains("thanks ann") && heard.toString().contains("thanks ann"));
        annPhone.disconnect();
    }

    @Test
    public void groupChatSendsAVideoAndDeletesAMessageForMeOnly() throws Exception {
        // bob first: the group chat hides text rows from the user with id "1" (its from_clear is always "1")
        JSONObject bob = user(name("bob")), me = user(name("chatter"));
        String groupId = group(bob, "Media", me);
        as(bob, "/group_chat_insert.php", "group_id", groupId, "from_user_id", bob.getString("user_id"), "text_message", "old news",
                "send_status", "0", "username", bob.getString("username"), "reply_message_id", "0", "reply_message_from", "");
        Activity main = chatPage(me);
        waitUntil(() -> row(recent(main), "Media") != null);
        row(recent(main), "Media").findViewById(R.id.front_layout).performClick();
        waitUntil(() -> screen(main) != null && screen(main).getView() != null && screen(main).getView().findViewById(R.id.RV_GroupMessage_display) != null);
        View chat = screen(main).getView();
        RecyclerView messages = chat.findViewById(R.id.RV_GroupMessage_display);
        waitUntil(() -> rowTexts(messages).contains("old news"));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        java.io.File picked = new java.io.File(main.getCacheDir(), "group.mp4");
        java.nio.file.Files.write(picked.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Same attach flow as in attach, on the group chat's ib_gallery_send button and without
        // the lifecycle calls; item 1 picks the video.
        chat.findViewById(R.id.ib_gallery_send).performClick();
        idle();
        org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        android.content.Intent gallery = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        org.robolectric.Shadows.shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new android.content.Intent().putExtra("MESSAGE", picked.getPath()));
        // Two rows: the seeded message and the video.
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        // Bob's page 1 starts with the video, so the newest message comes first there.
        waitUntil(() -> as(bob, "/fetch_message_group_chat.php", "group_id", groupId, "page", "1").getJSONObject("user_suggested_data")
                .getJSONArray("endless_info").getJSONObject(0).getString("video").endsWith(".mp4"));

        // Group text bubbles use tv_text_message rather than tv_message, so menu cannot be used
        // here.
        row(messages, "old news").findViewById(R.id.tv_text_message).performLongClick();
        idle();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.msg_delete).performClick();
        waitUntil(() -> !rowTexts(messages).contains("old news"));
        // After the delete me sees one message, the video, while bob still sees both.
        assertEquals(1, as(me(), "/fetch_message_group_chat.php", "group_id", groupId, "page", "1").getJSONObject("user_suggested_data")
                .getJSONArray("endless_info").length());
        assertEquals(2, as(bob, "/fetch_message_group_chat.php", "group_id", groupId, "page", "1").getJSONObject("user_suggested_data")
                .getJSONArray("endless_info").length());
    }

    @Test
    public void groupChatSendsAStickerFromTheStickerKeyboard() throws Exception {
        JSONObject bob = user(name("bob")), me = user(name("chatter"));
        String groupId = group(bob, "Fun", me);
        Activity main = chatPage(me);
        waitUntil(() -> row(recent(main), "Fun") != null);
        row(recent(main), "Fun").findViewById(R.id.front_layout).performClick();
        waitUntil(() -> screen(main) != null && screen(main).getView() != null && screen(main).getView().findViewById(R.id.stickers_btn) != null);
        View chat = screen(main).getView();
        // The sticker frame stays hidden until the stickers button opens it.
        assertFalse(chat.findViewById(R.id.frame).isShown());
        chat.findViewById(R.id.stickers_btn).performClick();
        idle();
        android.widget.GridView stickers = AppDriver.find(chat.findViewById(R.id.frame), android.widget.GridView.class);
        assertTrue(stickers.isShown());
        // Lays the GridView out so it creates item views; the first item is clicked once it is
        // drawn.
        stickers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 480, 800);
        waitUntil(() -> drawn(stickers.getChildAt(0)));
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        // The first sticker goes out as the text "[[heart]]" in the group's record.
        waitUntil(() -> as(bob, "/check_group_message_record.php", "group_id", groupId, "last_id", "0").toString().contains("[[heart]]"));
        RecyclerView messages = chat.findViewById(R.id.RV_GroupMessage_display);
        // The row must show the image frame with a drawable and hide the text layout, so the
        // sticker is shown as a picture, not its text.
        waitUntil(() -> rows(messages).size() == 1 && rows(messages).get(0).findViewById(R.id.frameLayoutImage).isShown()
                && ((android.widget.ImageView) rows(messages).get(0).findViewById(R.id.iv_GroupChatImage)).getDrawable() != null);
        assertFalse(rows(messages).get(0).findViewById(R.id.LLtext).isShown());
    }

    @Test
    public void oneToOneChatSendsAStickerFromTheStickerKeyboard() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann"));
        follow(me, ann);
        Activity main = chatPage(me);
        View chat = chatWith(main, ann);
        assertFalse(chat.findViewById(R.id.frame).isShown());
        chat.findViewById(R.id.stickers_btn).performClick();
        idle();
        android.widget.GridView stickers = AppDriver.find(chat.findViewById(R.id.frame), android.widget.GridView.class);
        stickers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 480, 800);
        waitUntil(() -> stickers.isShown() && drawn(stickers.getChildAt(0)));
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        RecyclerView messages = chat.findViewById(R.id.RV_chat_message);
        // One-to-one rows use ChatImage where group rows use iv_GroupChatImage.
        waitUntil(() -> rows(messages).size() == 1 && rows(messages).get(0).findViewById(R.id.frameLayoutImage).isShown()
                && ((android.widget.ImageView) rows(messages).get(0).findViewById(R.id.ChatImage)).getDrawable() != null);
        assertFalse(rows(messages).get(0).findViewById(R.id.LLtext).isShown());
        // Ann's record holds the sticker as the text "[[heart]]".
        assertEquals("[[heart]]", as(ann, "/check_single_chat_record.php", "from_user_id", me.getString("user_id"), "to_user_id",
                ann.getString("user_id"), "last_id", "0").getJSONObject("user_suggested_data").getJSONArray("endless_info")
                .getJSONObject(0).getString("text_message"));
    }

    @Test
    public void storyReplyBubbleOpensTheStory() throws Exception {
        JSONObject me = user(name("chatter")), ann = user(name("ann"));
        follow(me, ann);
        // Uploads a reply with reply_message_from "story" and reply_message_id "7", carrying three
        // bytes as the file.
        JSONObject reply = AppDriver.upload("/message_insert.php", "file", new byte[]{1, 2, 3}, "token", ann.getString("token"),
                "user_id", ann.getString("user_id"), "username", ann.getString("username"), "from_user_id", ann.getString("user_id"),
                "to_user_id", me.getString("user_id"), "text_message", "nice story", "send_status", "0", "read_status", "0",
                "from_delete", "0", "to_delete", "0", "reply_message_id", "7", "reply_message_from", "story");
        assertEquals("nice story", reply.getString("text_message"));
        // The response echoes the text, and its id matches the first entry of endless_info.
        assertEquals(reply.getString("id"), reply.getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0).getString("id"));
        Activity main = chatPage(me);
        RecyclerView messages = chatWith(main, ann).findViewById(R.id.RV_chat_message);
        waitUntil(() -> row(messages, "nice story") != null);
        // Clicking the reply's image area must start StatusStoriesActivity with a resource path
        // containing "message_gallery".
        row(messages, "nice story").findViewById(R.id.LinearLayoutImage).performClick();
        android.content.Intent story = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.velvoro.life.selfielife.story.view.StatusStoriesActivity.class.getName(), story.getComponent().getClassName());
        assertTrue(story.getStringArrayExtra("statusStoriesResources")[0].contains("message_gallery"));
    }
}
