/*
 * Drives the profile screens as a user would: their own profile, other users' profiles, the
 * options menu, blocking, the follower and friend lists, profile editing, the profile picture,
 * saved and liked posts, suggestions and chat. Each test seeds users and relations through server
 * calls, logs in, then taps through fragments. It asserts on both the screen and the server's
 * replies. The private helpers do the common work. screen waits for a fragment of a given type to
 * be live; laidOut, items, names and text read RecyclerViews and TextViews safely while those
 * screens load; yes and pick answer whatever AlertDialog a tap opened. The server is started
 * before every test by server().
 */
package com.velvoro.life.selfielife;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.BlockUser.view.BlockListFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendListFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;
import com.velvoro.life.selfielife.Search.PlaceView.view.PlaceListFragment;
import com.velvoro.life.selfielife.profile.option.editProfile.view.GenderAndMaratalFragment;
import com.velvoro.life.selfielife.profile.option.editProfile.view.ProfileEditProfileFragment;
import com.velvoro.life.selfielife.profile.discoverPeople.view.ProfileSuggestedFriend;
import com.velvoro.life.selfielife.profile.option.view.ProfileOptionFragment;
import com.velvoro.life.selfielife.profile.view.PostListFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.picturePost;
import static com.velvoro.life.selfielife.AppDriver.texts;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static com.velvoro.life.selfielife.FeedJobsTest.follow;
import static com.velvoro.life.selfielife.FeedJobsTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The profile jobs, each from the app's start with a logged-in user against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs before every test, so the server is up before any user is created.
     */
    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    // The fragment of that type on screen once it has its view.
    private static <T extends Fragment> T screen(Activity activity, Class<T> type) throws Exception {
        // A one-element array lets the lambda hand back the fragment, since a lambda cannot assign
        // a local variable.
        Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            // Only a fragment that has a view and is resumed counts, so one of the same type that
            // is still on the back stack or not yet shown is passed over; once a match is found on
            // one poll, it is kept.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null && fragment.isResumed()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    // Bottom bar "profile" of the feed page.
    private static ProfileFragment myProfile(Activity main) throws Exception {
        // Climbs from the feed's list to the first ancestor that holds the profile button, so the
        // tap lands on the bottom bar of the page that holds the feed.
        waitUntil(() -> main.findViewById(R.id.rv_home_list) != null);
        View page = main.findViewById(R.id.rv_home_list);
        while (page.findViewById(R.id.nav_frag_profileMain) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.nav_frag_profileMain).performClick();
        idle();
        return screen(main, ProfileFragment.class);
    }

    // The profile of another user as a tap on their name would open it.
    private static FriendProfileFragment profileOf(Activity main, JSONObject user) throws Exception {
        waitUntil(() -> main.findViewById(R.id.rv_home_list) != null);
        // Opens the profile as a name tap does; the full name passed is "Name " plus the username,
        // and the picture is empty.
        com.velvoro.life.selfielife.Utils.Util.friendProfileJump(main, user.getString("user_id"), user.getString("username"),
                "Name " + user.getString("username"), "");
        idle();
        return screen(main, FriendProfileFragment.class);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static boolean shown(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        // isShown also needs every ancestor to be visible, so a row inside a hidden layout counts
        // as not shown; a missing view counts as not shown, too.
        return view != null && view.isShown();
    }

    private static RecyclerView laidOut(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        // The exact 320 by 480 measure gives the list a fixed area, so it creates child views for
        // the rows that fit and getChildAt and findViewByPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list;
    }

    private static int items(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        // Returns 0 while the list or its adapter is not there yet, so waitUntil can poll a screen
        // that is still being built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Screens use either the framework AlertDialog or the support one, so the positive button is
     * taken from whichever class the latest dialog is.
     */
    private static void yes() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    // A list dialog's item picked, as a finger would
    private static void pick(String item) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Each item is compared by its String.valueOf form, every matching index is clicked, and a
        // null view is passed because only the position is needed.
        android.widget.ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    // Types into a search box that starts watching once it has focus.
    private static void search(Fragment fragment, int id, String text) {
        android.widget.EditText edit = fragment.getView().findViewById(id);
        // The listener is called directly because setText gives no focus, and the box starts
        // watching its text only once it has focus.
        edit.getOnFocusChangeListener().onFocusChange(edit, true);
        edit.setText(text);
        idle();
    }

    private static java.util.List<String> names(Fragment fragment, int id) {
        // The list is laid out first, because texts reads the rows' child views.
        return texts(laidOut(fragment, id));
    }

    private static Callable<Boolean> label(Fragment fragment, int id, String text) {
        // The comparison ignores case, so a label shown in capitals still matches.
        return () -> text.equalsIgnoreCase(text(fragment, id));
    }

    @Test
    public void myProfileShowsCountsThumbnailsAndMyPostsGrid() throws Exception {
        JSONObject me = user(name("me")), fan = user(name("fan")), idol = user(name("idol"));
        picturePost(me, "one");
        picturePost(me, "two");
        // A video post is an insert with media type video, followed by a media upload of four
        // bytes marked mp4 for that post.
        String video = as(me, "/user_post_insert.php", "post_text", "clip", "post_media_type", "video").getJSONObject("user_suggested_data").getString("post_id");
        AppDriver.upload("/user_post_media_insert.php", "post_media", new byte[]{0, 0, 0, 24}, "token", me.getString("token"),
                "user_id", me.getString("user_id"), "post_id", video, "post_media_type", "mp4", "video_speed", "normal");
        follow(fan, me);
        follow(me, idol);
        Activity main = loggedIn(me);
        ProfileFragment profile = myProfile(main);
        // Each count label starts with the number and a newline, so "1\n" is one follower (fan)
        // and one followed (idol).
        waitUntil(() -> text(profile, R.id.follower).startsWith("1\n") && text(profile, R.id.following).startsWith("1\n"));
        assertEquals(me.getString("username"), text(profile, R.id.profile_user));
        assertTrue(shown(profile, R.id.profile_name) && text(profile, R.id.profile_name).equals("Name " + me.getString("username")));
        assertTrue(shown(profile, R.id.profile_edit_button));
        // The photo strip shows the two picture posts; the videos tab below shows only the clip,
        // with its video tag visible.
        waitUntil(() -> items(profile, R.id.recyclerView_Photo_lite) == 2);
        profile.getView().findViewById(R.id.videos_photoList).performClick();
        idle();
        assertEquals(1, items(profile, R.id.recyclerView_Photo_lite));
        assertTrue(laidOut(profile, R.id.recyclerView_Photo_lite).getChildAt(0).findViewById(R.id.video_tag).isShown());
        profile.getView().findViewById(R.id.images_photoList).performClick();
        idle();

        RecyclerView thumbnails = laidOut(profile, R.id.recyclerView_Photo_lite);
        // Scrolling to position 1 makes the second thumbnail exist, and its view-all button opens
        // the grid of both pictures.
        thumbnails.scrollToPosition(1);
        waitUntil(() -> laidOut(profile, R.id.recyclerView_Photo_lite).getLayoutManager().findViewByPosition(1) != null);
        thumbnails.getLayoutManager().findViewByPosition(1).findViewById(R.id.post_viewAll).performClick();
        idle();
        PostListFragment grid = screen(main, PostListFragment.class);
        waitUntil(() -> items(grid, R.id.recyclerView_Photo) == 2);
    }

    @Test
    public void aNameTappedInTheFeedOpensTheirProfileToUnfollowAndFollowAgain() throws Exception {
        JSONObject me = user(name("me")), star = user(name("star"));
        picturePost(star, "public");
        follow(me, star);
        // FeedJobsTest.feed logs me in and returns the feed list, whose context is the main
        // activity.
        RecyclerView feed = FeedJobsTest.feed(me, 1);
        Activity main = (Activity) feed.getContext();
        FeedJobsTest.card(feed).findViewById(R.id.tv_AllPost_name).performClick();
        idle();
        FriendProfileFragment profile = screen(main, FriendProfileFragment.class);
        waitUntil(() -> items(profile, R.id.recyclerView_Photo_lite) == 1);
        waitUntil(label(profile, R.id.tv_follower_status_text, main.getString(R.string.Following)));
        assertTrue(text(profile, R.id.follower).startsWith("1\n"));
        assertTrue(shown(profile, R.id.recyclerView_Photo_lite));
        assertFalse(shown(profile, R.id.profile_edit_button));

        // Tapping Following asks for confirmation before unfollowing; the star then sees To
        // Follower Status 0.
        profile.getView().findViewById(R.id.tv_follower_status_text).performClick();
        yes();
        waitUntil(label(profile, R.id.tv_follower_status_text, main.getString(R.string.Follow)));
        assertEquals("0", as(star, "/get_friend_profile.php", "friend_user_id", me.getString("user_id")).getJSONObject("user_suggested_data").getString("To Follower Status"));

        // Following again needs no dialog, and the status returns to 1.
        profile.getView().findViewById(R.id.tv_follower_status_text).performClick();
        waitUntil(label(profile, R.id.tv_follower_status_text, main.getString(R.string.Following)));
        assertEquals("1", as(star, "/get_friend_profile.php", "friend_user_id", me.getString("user_id")).getJSONObject("user_suggested_data").getString("To Follower Status"));
    }

    @Test
    public void aPrivateProfileHidesItsPostsUntilTheRequestIsAcceptedAndARequestCanBeWithdrawn() throws Exception {
        JSONObject me = user(name("me")), shy = user(name("shy"));
        picturePost(shy, "hidden");
        // The account is made private after its post exists, so the post is there but hidden from
        // me.
        as(shy, "/account_type.php", "account_type", "1");
        Activity main = loggedIn(me);
        FriendProfileFragment profile = profileOf(main, shy);
        waitUntil(() -> shown(profile, R.id.ll_private_account_error));
        assertEquals(0, items(profile, R.id.recyclerView_Photo_lite));
        // their follower count is shut too: a finger's tap on it opens no list
        View followers = profile.getView().findViewById(R.id.follower);
        // Raw down and up events let the view's own touch handling decide, and the profile still
        // being resumed shows that no follower list opened.
        followers.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        followers.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertTrue(profile.isResumed());

        // The first tap sends a request (Requested); the second asks whether to withdraw it, and
        // yes withdraws it.
        profile.getView().findViewById(R.id.tv_follower_status_text).performClick();
        waitUntil(label(profile, R.id.tv_follower_status_text, "Requested"));
        profile.getView().findViewById(R.id.tv_follower_status_text).performClick();
        yes();
        waitUntil(label(profile, R.id.tv_follower_status_text, main.getString(R.string.Follow)));
        // Accepting now fails with "No request to accept", which shows that the withdrawal reached
        // the server.
        assertEquals("No request to accept", as(shy, "/follower_request.php", "user_to_id", me.getString("user_id"),
                "following_status", "following_request", "request", "request_accept").getString("reason"));
        profile.getView().findViewById(R.id.tv_follower_status_text).performClick();
        waitUntil(label(profile, R.id.tv_follower_status_text, "Requested"));
        // A new request, accepted by shy through the server and not through the screen.
        as(shy, "/follower_request.php", "user_to_id", me.getString("user_id"), "following_status", "following_request", "request", "request_accept");

        // The profile is opened again, so it is loaded after the accept: the post shows, the label
        // reads Following and the private notice is gone.
        main.onBackPressed();
        idle();
        FriendProfileFragment again = profileOf(main, shy);
        waitUntil(() -> items(again, R.id.recyclerView_Photo_lite) == 1);
        waitUntil(label(again, R.id.tv_follower_status_text, main.getString(R.string.Following)));
        assertFalse(shown(again, R.id.ll_private_account_error));
    }

    @Test
    public void optionsSwitchTheAccountToPrivateAndLogOut() throws Exception {
        JSONObject other = user(name("other"));
        Activity main = loggedIn(name("me"));
        // loggedIn created the user from its name only, so its record is read back to get the
        // user_id and token.
        JSONObject me = AppDriver.me();
        myProfile(main).getView().findViewById(R.id.ibtn_ProfileFragment_ProfileOption).performClick();
        idle();
        ProfileOptionFragment options = screen(main, ProfileOptionFragment.class);
        options.getView().findViewById(R.id.switch_option_private_account).performClick();
        // The switch is disabled while its request runs and is enabled again once the server
        // answers.
        waitUntil(() -> options.getView().findViewById(R.id.switch_option_private_account).isEnabled());
        // The other user's follow now comes back as "Requested", which shows the account turned
        // private.
        assertEquals("Requested", as(other, "/follower_request.php", "user_to_id", me.getString("user_id"),
                "following_status", "following_request", "request", "follow_request").getString("reason"));

        options.getView().findViewById(R.id.tv_option_logout).performClick();
        // Logout clears profile_user_id in preferences; the old token is then refused with
        // "Unauthorised access", and the next activity is the login screen.
        waitUntil(() -> MyConfiguration.getPreferences(main, "profile_user_id").isEmpty());
        assertEquals("Unauthorised access", as(me, "/friend_count.php").getString("reason"));
        Activity login = AppDriver.next(main);
        assertEquals("LoginMainActivity", login.getClass().getSimpleName());
    }

    @Test
    public void blockFromAPostsMenuHidesTheirPostsAndProfile() throws Exception {
        JSONObject me = user(name("me")), rude = user(name("rude"));
        picturePost(rude, "rude post");
        follow(me, rude);
        RecyclerView feed = FeedJobsTest.feed(me, 1);
        // Read again after the feed's login, so the server calls below use the logged-in user's
        // record.
        me = AppDriver.me();
        View card = FeedJobsTest.card(feed);
        // The post's option menu lists actions; picking BLOCK and confirming blocks the post's
        // author.
        card.findViewById(R.id.ib_PhotoALL_option).performClick();
        idle();
        pick(com.velvoro.life.selfielife.configuration.Constants.BLOCK);
        yes();
        waitUntil(() -> feed.getContext().getString(R.string.user_block_success).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // After the block, all three reads answer "No Data Found": my feed, their view of my
        // profile and my view of their posts.
        assertEquals("No Data Found", as(me, "/get_all_post.php", "page", "1").getString("reason"));
        assertEquals("No Data Found", as(rude, "/get_friend_profile.php", "friend_user_id", me.getString("user_id")).getString("reason"));
        assertEquals("No Data Found", as(me, "/get_friend_post.php", "f_user_id", rude.getString("user_id")).getString("reason"));
    }

    @Test
    public void blockFromAProfileThenUnblockFromTheSearchedBlockList() throws Exception {
        JSONObject me = user(name("me")), pest = user(name("pest")), bore = user(name("bore"));
        // bore is blocked beforehand through the server, so the block list will hold two users
        // once pest is blocked from the screen.
        as(me, "/insert_block_user.php", "block_user_id", bore.getString("user_id"), "block_status", "1");
        Activity main = loggedIn(me);
        FriendProfileFragment profile = profileOf(main, pest);
        waitUntil(label(profile, R.id.tv_follower_status_text, main.getString(R.string.Follow)));
        profile.getView().findViewById(R.id.ibtn_ProfileFragment_ProfileOption).performClick();
        idle();
        pick(com.velvoro.life.selfielife.configuration.Constants.BLOCK);
        yes();
        // The profile's view going null means its fragment left the screen after the block.
        waitUntil(() -> profile.getView() == null);
        assertEquals("No Data Found", as(pest, "/get_friend_profile.php", "friend_user_id", me.getString("user_id")).getString("reason"));

        main.onBackPressed();
        idle();
        myProfile(main).getView().findViewById(R.id.ibtn_ProfileFragment_ProfileOption).performClick();
        idle();
        screen(main, ProfileOptionFragment.class).getView().findViewById(R.id.tv_option_blocked_users).performClick();
        idle();
        BlockListFragment blocked = screen(main, BlockListFragment.class);
        // Both blocked users are listed before any search.
        waitUntil(() -> items(blocked, R.id.All_Friend_Recycler_View) == 2);
        // typed key by key, as a keyboard does: each edit adds one character
        android.widget.EditText box = blocked.getView().findViewById(R.id.FriendSearchEdit);
        // Focus starts the box's text watching, as in search, before any key is typed.
        box.getOnFocusChangeListener().onFocusChange(box, true);
        for (char key : pest.getString("username").toCharArray()) {
            box.getText().append(key);
            idle();
        }
        // Typing the full username narrows the search list to pest alone.
        waitUntil(() -> items(blocked, R.id.FriendSearchFriendList) == 1);
        View row = laidOut(blocked, R.id.FriendSearchFriendList).getChildAt(0);
        assertTrue(texts(row).contains(pest.getString("username")));
        // This row button unblocks: pest's view of my profile turns from "No Data Found" to
        // "Profile", and the row then shows its cancel button.
        row.findViewById(R.id.tv_ProfileFriend_follow).performClick();
        waitUntil(() -> "Profile".equals(as(pest, "/get_friend_profile.php", "friend_user_id", me.getString("user_id")).getString("reason")));
        assertTrue(row.findViewById(R.id.tv_ProfileFriend_cancel).isShown());
    }

    @Test
    public void followersFollowingAndFriendsListsWithSearch() throws Exception {
        JSONObject me = user(name("me")), mutual = user(name("mutual")), fan = user(name("fan")), idol = user(name("idol"));
        follow(me, mutual);
        follow(mutual, me);
        follow(fan, me);
        follow(me, idol);
        Activity main = loggedIn(me);
        ProfileFragment profile = myProfile(main);
        waitUntil(() -> text(profile, R.id.follower).startsWith("2\n"));
        profile.getView().findViewById(R.id.follower).performClick();
        idle();
        FriendListFragment followers = screen(main, FriendListFragment.class);
        waitUntil(() -> items(followers, R.id.All_Friend_Recycler_View) == 2);
        assertTrue(names(followers, R.id.All_Friend_Recycler_View).containsAll(java.util.Arrays.asList(fan.getString("username"), mutual.getString("username"))));
        // The search list is separate from the full list, and one name narrows it to fan's row.
        search(followers, R.id.FriendSearchEdit, fan.getString("username"));
        waitUntil(() -> items(followers, R.id.FriendSearchFriendList) == 1);
        assertTrue(names(followers, R.id.FriendSearchFriendList).contains(fan.getString("username")));

        // Two back presses are expected to return to my profile, which screen waits for.
        main.onBackPressed();
        idle();
        main.onBackPressed();
        idle();
        ProfileFragment again = screen(main, ProfileFragment.class);
        again.getView().findViewById(R.id.following).performClick();
        idle();
        FriendListFragment following = screen(main, FriendListFragment.class);
        waitUntil(() -> items(following, R.id.All_Friend_Recycler_View) == 2);
        assertTrue(names(following, R.id.All_Friend_Recycler_View).contains(idol.getString("username")));

        main.onBackPressed();
        idle();
        screen(main, ProfileFragment.class).getView().findViewById(R.id.friend_photoList).performClick();
        idle();
        FriendListFragment friends = screen(main, FriendListFragment.class);
        waitUntil(() -> items(friends, R.id.All_Friend_Recycler_View) == 1);
        assertTrue(names(friends, R.id.All_Friend_Recycler_View).contains(mutual.getString("username")));
    }

    @Test
    public void editProfileNameUsernameBioOccupationCityBirthdayGenderAndMaritalStatus() throws Exception {
        JSONObject taken = user(name("taken"));
        Activity main = loggedIn(name("me"));
        String newName = name("renamed");
        myProfile(main).getView().findViewById(R.id.profile_edit_button).performClick();
        idle();
        ProfileEditProfileFragment edit = screen(main, ProfileEditProfileFragment.class);
        edit.getView().findViewById(R.id.layout_city).performClick();
        idle();
        PlaceListFragment places = screen(main, PlaceListFragment.class);
        ((TextView) places.getView().findViewById(R.id.SearchEdit)).setText("lon");
        // the list is static: wait for this search's one city, not what an earlier search left
        waitUntil(() -> items(places, R.id.SearchFriendList) == 1 && AppDriver.texts(laidOut(places, R.id.SearchFriendList)).contains("London"));
        // Tapping the only result puts London in the form's city field.
        laidOut(places, R.id.SearchFriendList).getChildAt(0).performClick();
        idle();
        ProfileEditProfileFragment form = screen(main, ProfileEditProfileFragment.class);
        waitUntil(() -> "London".equals(text(form, R.id.et_profile_city)));

        ((TextView) form.getView().findViewById(R.id.et_profile_username)).setText(taken.getString("username"));
        waitUntil(() -> !shown(form, R.id.tv_ProfileOption_save));
        ((TextView) form.getView().findViewById(R.id.et_profile_username)).setText(newName);
        waitUntil(() -> shown(form, R.id.tv_ProfileOption_save));
        ((TextView) form.getView().findViewById(R.id.et_profile_name)).setText("New Name");
        ((TextView) form.getView().findViewById(R.id.et_profile_bio)).setText("my bio");
        ((TextView) form.getView().findViewById(R.id.et_profile_occupation)).setText("pilot");
        // The option ids picked here are stored as female and married, which the joined check
        // below expects.
        choose(main, form, R.id.profile_Gender, R.id.rb_Allows_message_replies_everyone);
        choose(main, form, R.id.profile_marital, R.id.rb_married);
        form.getView().findViewById(R.id.et_profile_dob).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String birthday = text(form, R.id.et_profile_dob);
        assertFalse(birthday.isEmpty());
        form.getView().findViewById(R.id.tv_ProfileOption_save).performClick();
        idle();

        // The save is finished once the new full name reaches preferences.
        waitUntil(() -> "New Name".equals(MyConfiguration.getPreferences(main, "profile_full_name")));
        JSONObject profile = as(AppDriver.me(), "/user_profile.php").getJSONObject("user_suggested_data");
        // The six fields are joined with "|" so that one assertion shows any mismatch among them.
        assertEquals("my bio|pilot|London|" + birthday + "|female|married", profile.getString("bio") + "|" + profile.getString("occupation") + "|"
                + profile.getString("city") + "|" + profile.getString("date_of_birth") + "|" + profile.getString("gender") + "|" + profile.getString("marital_status"));
        // The new username is read through the friend profile of my own user_id.
        assertEquals(newName, as(AppDriver.me(), "/get_friend_profile.php", "friend_user_id", AppDriver.me().getString("user_id"))
                .getJSONObject("user_suggested_data").getJSONObject("user_data").getString("username"));
    }

    // Opens the gender or marital status chooser from the edit form and picks that option.
    private static void choose(Activity main, Fragment form, int row, int option) throws Exception {
        // The chooser needs both the option tap and its right-arrow button before the choice
        // reaches the form.
        form.getView().findViewById(row).performClick();
        idle();
        GenderAndMaratalFragment chooser = screen(main, GenderAndMaratalFragment.class);
        chooser.getView().findViewById(option).performClick();
        chooser.getView().findViewById(R.id.ibtn_ProfileEdit_right).performClick();
        idle();
    }

    private static java.io.File jpeg(String name) throws Exception {
        // Writes an 8 by 8 bitmap as JPEG at quality 90 into the app's files directory and returns
        // that file.
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(file));
        return file;
    }

    @Test
    public void removeThenChangeMyProfilePicture() throws Exception {
        JSONObject me = user(name("me"));
        AppDriver.upload("/user_profile_picture.php", "file", java.nio.file.Files.readAllBytes(jpeg("old.jpg").toPath()),
                "token", me.getString("token"), "user_id", me.getString("user_id"), "username", me.getString("username"));
        Activity main = loggedIn(me);
        ProfileFragment profile = myProfile(main);
        // The uploaded picture's name reaches preferences once the profile has loaded.
        waitUntil(() -> MyConfiguration.getPreferences(main, "profile_image_name").contains("profile_picture"));
        profile.getView().findViewById(R.id.profile_picture).performClick();
        idle();
        // Picking REMOVE and confirming clears the server's profile_picture to an empty string.
        pick(com.velvoro.life.selfielife.configuration.Constants.REMOVE);
        yes();
        waitUntil(() -> "".equals(as(AppDriver.me(), "/user_profile.php").getJSONObject("user_suggested_data").getString("profile_picture")));

        // the gallery's pick hands its file to the round cropper, then the filter screen, as GalleryFragment does
        android.content.Intent pickedPicture = new android.content.Intent(main, com.velvoro.life.selfielife.vender.RoundCropper.BasicActivity.class)
                .putExtra("ImagePath", jpeg("new.jpg").getAbsolutePath())
                .putExtra(com.velvoro.life.selfielife.configuration.Constants.FLAGCONTENT, com.velvoro.life.selfielife.configuration.Constants.CAMERA_PROFILE_USER);
        Activity cropper = AppDriver.launch(com.velvoro.life.selfielife.vender.RoundCropper.BasicActivity.class, pickedPicture);
        AppDriver.click(cropper, R.id.tv_crop_done);
        Activity filter = AppDriver.next(cropper);
        AppDriver.click(filter, R.id.btn_next);
        // The filter screen's result is handed back to the cropper by hand, because Robolectric
        // does not deliver results between activities it has launched.
        shadowOf(cropper).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(() -> main.getString(R.string.profile_changed).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        String picture = as(AppDriver.me(), "/user_profile.php").getJSONObject("user_suggested_data").getString("profile_picture");
        // Server and preferences must name the same new picture.
        assertTrue(picture.contains("profile_picture"));
        assertEquals(picture, MyConfiguration.getPreferences(main, "profile_image_name"));
    }

    @Test
    public void savedAndLikedPostsFromTheOptionsMenu() throws Exception {
        JSONObject me = user(name("me")), friend = user(name("friend"));
        String saved = picturePost(friend, "saved"), liked = picturePost(friend, "liked");
        picturePost(friend, "neither");
        // One post saved, one liked and one neither, so each grid below must hold exactly one.
        as(me, "/user_save_post.php", "post_id", saved, "post_user_id", friend.getString("user_id"));
        as(me, "/user_like_post.php", "post_id", liked, "post_user_id", friend.getString("user_id"));
        Activity main = loggedIn(me);
        myProfile(main).getView().findViewById(R.id.ibtn_ProfileFragment_ProfileOption).performClick();
        idle();
        screen(main, ProfileOptionFragment.class).getView().findViewById(R.id.tv_option_saved_posts).performClick();
        idle();
        PostListFragment savedGrid = screen(main, PostListFragment.class);
        waitUntil(() -> items(savedGrid, R.id.recyclerView_Photo) == 1);
        assertEquals(main.getString(R.string.save_collection), text(savedGrid, R.id.headerTextView));

        // Back returns to the options screen, where the liked posts entry is tapped.
        main.onBackPressed();
        idle();
        screen(main, ProfileOptionFragment.class).getView().findViewById(R.id.tv_option_liked_posts).performClick();
        idle();
        PostListFragment likedGrid = screen(main, PostListFragment.class);
        waitUntil(() -> items(likedGrid, R.id.recyclerView_Photo) == 1);
        assertEquals(main.getString(R.string.liked_collection), text(likedGrid, R.id.headerTextView));
    }

    @Test
    public void discoverPeopleAndFollowFromTheSuggestions() throws Exception {
        Activity main = loggedIn(name("me"));
        JSONObject newcomer = user(name("newcomer"));
        myProfile(main).getView().findViewById(R.id.ibtn_ProfileFragment_SuggestedFriend).performClick();
        idle();
        ProfileSuggestedFriend discover = screen(main, ProfileSuggestedFriend.class);
        // The first suggestion is expected to be newcomer, which was made after my login, with a
        // Follow button.
        waitUntil(() -> items(discover, R.id.suggestedFriendList) > 0);
        View row = laidOut(discover, R.id.suggestedFriendList).getChildAt(0);
        assertEquals(newcomer.getString("username"), ((TextView) row.findViewById(R.id.tv_suggestedFriend_UserName)).getText().toString());
        assertEquals(main.getString(R.string.Follow), ((TextView) row.findViewById(R.id.tv_suggestedFriend_follow)).getText().toString());
        row.findViewById(R.id.tv_suggestedFriend_follow).performClick();
        waitUntil(() -> main.getString(R.string.Following).equals(((TextView) row.findViewById(R.id.tv_suggestedFriend_follow)).getText().toString()));
        // newcomer then sees To Follower Status 1 for me.
        assertEquals("1", as(newcomer, "/get_friend_profile.php", "friend_user_id", AppDriver.me().getString("user_id"))
                .getJSONObject("user_suggested_data").getString("To Follower Status"));
    }

    // Their request to my private account shows Confirm and a cancel: cancel declines it, Confirm accepts the next one.
    @Test
    public void acceptOrDeclineAFollowRequestOnTheRequestersProfile() throws Exception {
        JSONObject me = user(name("me")), asker = user(name("asker"));
        // A private account turns the asker's follow into a request, so their profile offers
        // Confirm and a cancel button.
        as(me, "/account_type.php", "account_type", "1");
        picturePost(me, "for followers");
        follow(asker, me);
        Activity main = loggedIn(me);
        FriendProfileFragment profile = profileOf(main, asker);
        waitUntil(label(profile, R.id.tv_follower_status_text, com.velvoro.life.selfielife.configuration.Constants.CONFIRM));
        assertTrue(shown(profile, R.id.ibtn_friend_profile_cancel));
        profile.getView().findViewById(R.id.ibtn_friend_profile_cancel).performClick();
        waitUntil(label(profile, R.id.tv_follower_status_text, main.getString(R.string.Follow)));
        assertFalse(shown(profile, R.id.ibtn_friend_profile_cancel));
        // Cancel declines: the label becomes Follow, the cancel button is hidden and the asker's
        // status is 0.
        assertEquals("0", as(asker, "/get_friend_profile.php", "friend_user_id", me.getString("user_id")).getJSONObject("user_suggested_data").getString("From Follower Status"));

        follow(asker, me);
        main.onBackPressed();
        idle();
        FriendProfileFragment again = profileOf(main, asker);
        waitUntil(label(again, R.id.tv_follower_status_text, com.velvoro.life.selfielife.configuration.Constants.CONFIRM));
        again.getView().findViewById(R.id.tv_follower_status_text).performClick();
        waitUntil(label(again, R.id.tv_follower_status_text, main.getString(R.string.Follow)));
        JSONObject seen = as(asker, "/get_friend_profile.php", "friend_user_id", me.getString("user_id")).getJSONObject("user_suggested_data");
        // The asker now sees an accepted status and one follower, and can read my one post.
        assertEquals("1|1", seen.getString("From Follower Status") + "|" + seen.getString("follower_count"));
        assertEquals(1, as(asker, "/get_friend_post.php", "f_user_id", me.getString("user_id")).getJSONObject("user_suggested_data").getJSONArray("endless_info").length());
    }

    // A searched profile of a mutual friend offers "Message", which opens the chat with them.
    @Test
    public void aSearchedFriendsProfileOpensTheChat() throws Exception {
        JSONObject me = user(name("me")), pal = user(name("pal"));
        follow(me, pal);
        follow(pal, me);
        loggedIn(me);
        // The intent carries what a search result passes: the user id, username, full name and an
        // empty picture.
        android.content.Intent searched = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.velvoro.life.selfielife.Search.view.AccountFriendProfilleActivity.class)
                .putExtra("profile_user_id", pal.getString("user_id")).putExtra("UserName", pal.getString("username"))
                .putExtra("FullName", "Pal").putExtra("ProfilePicture", "");
        Activity account = AppDriver.launch(com.velvoro.life.selfielife.Search.view.AccountFriendProfilleActivity.class, searched);
        Fragment profile = screen(account, com.velvoro.life.selfielife.Search.view.AccountProfileFragment.class);
        // A mutual friend's profile labels this button Message; tapping it must bring up the chat
        // fragment, which screen waits for.
        waitUntil(label(profile, R.id.tv_follower_status_text, account.getString(R.string.Message)));
        profile.getView().findViewById(R.id.tv_follower_status_text).performClick();
        idle();
        screen(account, com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment.class);
    }
}
