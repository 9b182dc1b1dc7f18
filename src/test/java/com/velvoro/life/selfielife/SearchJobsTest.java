/*
 * Tests the explore and search screens of a logged-in user, reached from the bottom bar. Data is
 * set up through server calls: posts, likes, comments, follows, blocks, and posts made at a place.
 * The tests then drive the UI through explore, search and tab. Lists are read through rows, which
 * lays out each shown RecyclerView on a 480-by-20000 screen so that many rows bind, and collect,
 * which gathers the children of every RecyclerView. texts and row read those rows by view id. The
 * fused location provider is replaced by devicePosition, which calls the screen's own callback
 * through reflection.
 */
package com.velvoro.life.selfielife;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.velvoro.life.selfielife.Search.PlaceView.NearLocationView.view.NearbyLocationActivity;
import com.velvoro.life.selfielife.Search.PlaceView.NearbylocationPostView.view.NearbyPostLocationFragment;
import com.velvoro.life.selfielife.Search.RankedPosts.view.SearchFragment;
import com.velvoro.life.selfielife.Search.TagView.View.HashTagPhotos.view.HashtagPhotosFragment;
import com.velvoro.life.selfielife.Search.view.AccountFriendProfilleActivity;
import com.velvoro.life.selfielife.feed.view.SinglePostFullScreenFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.click;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.next;
import static com.velvoro.life.selfielife.AppDriver.picturePost;
import static com.velvoro.life.selfielife.AppDriver.type;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The search and explore jobs, from the bottom bar's search of a logged-in user, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * A fresh number set before each test and appended to every username, place and tag, so that
     * each test matches only the records it made.
     */
    private String n;

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
        n = LoginJobsTest.newNumber();
    }

    private static Fragment shown(Activity activity) {
        // Lets pending main-thread work run first, so a fragment transaction from the last tap has
        // been applied before the lookup.
        idle();
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    // The explore screen, from the home screen's bottom bar once that user logged in; answers the main screen.
    private static Activity explore(JSONObject me) throws Exception {
        Activity main = loggedIn(me);
        click(main, R.id.nav_frag_searchMain);
        // The bottom-bar tap must have swapped SearchFragment into frame_layout; any other
        // fragment fails the test here.
        assertTrue(shown(main) instanceof SearchFragment);
        return main;
    }

    // The search screen, from the explore screen's search box.
    private static Activity search(Activity main) throws Exception {
        // The search box is tapped, not typed into; the tap opens a new activity, which next
        // answers.
        shown(main).getView().findViewById(R.id.SearchEdit).performClick();
        return next(main);
    }

    // Taps the search screen's tab (0 accounts, 1 places, 2 tags, or a place's 0 people, 1 posts); answers its page.
    private static View tab(Activity screen, int i) {
        ((TabLayout) screen.findViewById(R.id.fixture_tabs)).getTabAt(i).select();
        // Runs pending work so the selected page's fragment has made its view before it is read.
        idle();
        return ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
    }

    // The list rows under the view that show, in order: the items of every shown RecyclerView, laid out on a tall screen.
    private static List<View> rows(View root) {
        // A hidden root, such as an unselected tab, gives an empty list instead of laying out
        // views that the user can't see.
        if (!root.isShown()) {
            return new ArrayList<>();
        }
        // The 20000-pixel height lets a RecyclerView bind far more rows than a phone screen would,
        // so later pages count without scrolling.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        collect(root, rows);
        return rows;
    }

    private static void collect(View view, List<View> rows) {
        // Skips invisible and gone views along with everything under them, so rows of a hidden
        // list are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A row is any direct child of a RecyclerView; the search still goes down into it, so a
        // list nested inside a row adds its rows after it.
        if (view.getParent() instanceof RecyclerView) {
            rows.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    // The texts of that view in the shown rows, in order.
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(root)) {
            View text = row.findViewById(id);
            // Rows without that view, or with it hidden, add nothing, so the list can be shorter
            // than rows.
            if (text instanceof TextView && text.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    // The shown row whose view of that id reads the text (and, with close, whose remove cross shows), or null.
    private static View row(View root, int id, String text, boolean close) {
        for (View row : rows(root)) {
            // With close set, the row matches only when its recentlistClose cross is present and
            // visible, which tells a recent search row apart from a plain suggestion row of the
            // same name.
            View label = row.findViewById(id), cross = row.findViewById(R.id.recentlistClose);
            if (label instanceof TextView && text.equals(((TextView) label).getText().toString())
                    && (!close || (cross != null && cross.getVisibility() == View.VISIBLE))) {
                return row;
            }
        }
        return null;
    }

    // Taps the row's picture: the profile picture dialog opens with that account's username; the user closes it.
    private static void picture(View row, String username) {
        row.findViewById(R.id.iv_suggestedFriend_Profile_Picture).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing and contain the username somewhere in its window, so a stale
        // dialog from an earlier tap fails.
        assertTrue("no profile picture dialog of " + username, dialog != null && dialog.isShowing() && AppDriver.texts(dialog.getWindow().getDecorView()).contains(username));
        dialog.dismiss();
        idle();
    }

    // A picture post made at that place, as the app posts with the device's position.
    private static String placePost(JSONObject user, String text, String place, double latitude, double longitude) throws Exception {
        // The post is made first through the insert call, and its post_id is then used to attach
        // the picture.
        String id = as(user, "/user_post_insert.php", "post_text", text, "location", place, "latitude", String.valueOf(latitude),
                "longitude", String.valueOf(longitude), "comment_flag", "0", "post_media_type", "image")
                .getJSONObject("user_suggested_data").getString("post_id");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A tiny 4-by-4 bitmap compressed to JPEG serves as the uploaded media bytes.
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        AppDriver.upload("/user_post_media_insert.php", "post_media", jpeg.toByteArray(), "token", user.getString("token"),
                "user_id", user.getString("user_id"), "username", user.getString("username"), "post_id", id,
                "post_media_type", "jpg", "video_speed", "normal");
        return id;
    }

    // Play services' fused location provider does not run under Robolectric: the test hands the device's position to
    // the callback the screen made for it, as the provider would.
    private static void devicePosition(Fragment screen, double latitude, double longitude) throws Exception {
        Location here = new Location("fused");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Looks up mLocationCallback on the fragment's own class, so a screen whose callback field
        // lives in a superclass or under another name throws NoSuchFieldException.
        Field callback = screen.getClass().getDeclaredField("mLocationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(screen)).onLocationResult(LocationResult.create(Collections.singletonList(here)));
    }

    // The explore grid ranks the posts by their likes and comments (not by age), loads a page at a time as it
    // scrolls, and a picture opens its post full screen.
    @Test
    public void exploreRanksPostsByLikesAndCommentsPagedAndOpensOneFullScreen() throws Exception {
        // Each ranked post gets 10 comments from fan, top and mid also get fan's like, and top
        // gets the viewer's like too, so their scores run 12, 11 and 10.
        JSONObject me = user("explorer" + n), fan = user("fan" + n);
        List<String> ranked = Arrays.asList("top" + n, "mid" + n, "low" + n);
        String topPost = null;
        // The posts are made in the order top, mid, low, so top is the oldest; newest first would
        // give the reverse of the expected order.
        for (int i = 0; i < 3; i++) {
            String post = picturePost(user(ranked.get(i)), "ranked " + i);
            for (int c = 0; c < 10; c++) {
                as(fan, "/user_post_comment.php", "post_id", post, "comment", "nice " + c);
            }
            if (i < 2) {
                as(fan, "/user_like_post.php", "post_id", post);
            }
            if (i == 0) {
                as(me, "/user_like_post.php", "post_id", post);
                topPost = post;
            }
        }
        JSONObject many = user("many" + n);
        // Nine newer posts from one account that have no likes or comments.
        for (int i = 0; i < 9; i++) {
            picturePost(many, "more " + i);
        }
        Activity main = explore(me);
        View grid = shown(main).getView().findViewById(R.id.mRecyclerView);
        // Waiting until all nine of many's posts show means later pages of the grid have loaded
        // too.
        waitUntil(() -> texts(grid, R.id.friendname).stream().filter(("many" + n)::equals).count() == 9);
        List<String> names = texts(grid, R.id.friendname);
        // Keeps only the three ranked names, in the order the grid shows them, dropping the many
        // rows around them.
        names.retainAll(ranked);
        assertEquals(ranked, names);

        row(grid, R.id.friendname, "top" + n, false).findViewById(R.id.iv_Preview).performClick();
        assertTrue(shown(main) instanceof SinglePostFullScreenFragment);
        // The full-screen fragment receives the tapped post's id as its postId argument.
        assertEquals(topPost, shown(main).getArguments().getString("postId"));
        TextView caption = main.findViewById(R.id.tv_singlepost_posttext);
        waitUntil(() -> "ranked 0".equals(caption.getText().toString()));
    }

    // The accounts tab suggests people; Follow on a suggestion follows them; typing finds an account whose picture
    // opens in a dialog and whose profile opens and becomes a recent search (listed next time), which its cross removes.
    @Test
    public void searchAccountsFollowOpenAProfileAndRemoveTheRecentSearch() throws Exception {
        JSONObject me = user("seeker" + n);
        user("findme" + n);
        JSONObject suggested = user("suggest" + n);
        Activity main = explore(me);
        Activity search = search(main);
        View accounts = tab(search, 0);
        // Suggestions load from the server, so the test waits for the suggested account's row
        // before tapping it.
        waitUntil(() -> row(accounts, R.id.tv_suggestedFriend_UserName, "suggest" + n, false) != null);
        TextView follow = row(accounts, R.id.tv_suggestedFriend_UserName, "suggest" + n, false).findViewById(R.id.tv_suggestedFriend_follow);
        follow.performClick();
        // The Follow label changes to the app's Following string once the follow has gone through.
        waitUntil(() -> search.getString(R.string.Following).equals(follow.getText().toString()));
        // The server confirms the follow from the followed account's profile, where From Follower
        // Status reads "1".
        assertEquals("1", as(AppDriver.me(), "/get_friend_profile.php", "friend_user_id", suggested.getString("user_id"))
                .getJSONObject("user_suggested_data").getString("From Follower Status"));

        type(search, R.id.SearchEdit, "findme" + n);
        View found = accounts.findViewById(R.id.SearchFriendList);
        waitUntil(() -> row(found, R.id.tv_suggestedFriend_UserName, "findme" + n, false) != null);
        picture(row(found, R.id.tv_suggestedFriend_UserName, "findme" + n, false), "findme" + n);
        // The name area, LL_name, opens the profile, while the picture opens only the dialog.
        row(found, R.id.tv_suggestedFriend_UserName, "findme" + n, false).findViewById(R.id.LL_name).performClick();
        Activity profile = next(search);
        assertTrue(profile instanceof AccountFriendProfilleActivity);
        TextView followers = profile.findViewById(R.id.tv_friend_profile_follower_count);
        // The profile is filled from the server, so the test waits for the follower count of 0
        // before it checks the username.
        waitUntil(() -> "0".equals(followers.getText().toString()));
        assertEquals("findme" + n, ((TextView) profile.findViewById(R.id.tv_friend_profile_username)).getText().toString());

        // A new search screen from the same main screen, which now lists the opened profile as a
        // recent search.
        Activity again = search(main);
        View recent = tab(again, 0);
        waitUntil(() -> row(recent, R.id.tv_suggestedFriend_UserName, "findme" + n, true) != null);
        row(recent, R.id.tv_suggestedFriend_UserName, "findme" + n, true).findViewById(R.id.recentlistClose).performClick();
        // After the cross, the account is no longer a recent row, but it still appears as a row
        // without a cross.
        waitUntil(() -> row(recent, R.id.tv_suggestedFriend_UserName, "findme" + n, true) == null
                && row(recent, R.id.tv_suggestedFriend_UserName, "findme" + n, false) != null);
        // The server's recent search list is empty too, so the removal was sent and not only
        // hidden on screen.
        assertEquals(0, as(AppDriver.me(), "/account_list.php").getJSONObject("user_suggested_data").getJSONArray("recent_search_data").length());
    }

    // A searched account's profile shows their counts, their posts, and their followers' list.
    @Test
    public void searchedAccountsProfileShowsCountsPostsAndFollowers() throws Exception {
        JSONObject me = user("visitor" + n), star = user("star" + n), fan = user("starfan" + n);
        picturePost(star, "first");
        picturePost(star, "second");
        FeedJobsTest.follow(fan, star);
        Activity main = explore(me);
        Activity search = search(main);
        View accounts = tab(search, 0);
        type(search, R.id.SearchEdit, "star" + n);
        View found = accounts.findViewById(R.id.SearchFriendList);
        waitUntil(() -> row(found, R.id.tv_suggestedFriend_UserName, "star" + n, false) != null);
        row(found, R.id.tv_suggestedFriend_UserName, "star" + n, false).findViewById(R.id.LL_name).performClick();
        Activity profile = next(search);
        TextView posts = profile.findViewById(R.id.tv_friend_profile_post_count);
        // Two posts, one follower (starfan) and no following; the wait is on the post count
        // because the counts arrive together.
        waitUntil(() -> "2".equals(posts.getText().toString()));
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_friend_profile_follower_count)).getText().toString());
        assertEquals("0", ((TextView) profile.findViewById(R.id.tv_friend_profile_following_count)).getText().toString());
        for (int header : new int[]{R.id.friend_profile_picture, R.id.tv_friend_profile_post_count, R.id.friend_profile_name, R.id.tv_follower_status_text}) {
            assertTrue(AppDriver.shown(profile, header));
        }

        RecyclerView grid = profile.findViewById(R.id.rv_friend_profile);
        // The profile grid holds one item for each of the account's two posts.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // The followers count opens a fragment in the profile activity, which shown reads.
        click(profile, R.id.account_user_follower);
        View list = shown(profile).getView();
        waitUntil(() -> texts(list, R.id.tv_ProfileFriend_UserName).contains("starfan" + n));
    }

    // A place searched by name opens with the people who posted there and their posts; a post opens full screen;
    // the place is then a recent place search.
    @Test
    public void searchAPlaceSeeItsPeopleAndPostsAndItsRecentSearch() throws Exception {
        JSONObject me = user("traveller" + n), one = user("cafeone" + n), two = user("cafetwo" + n), elsewhere = user("away" + n);
        String place = "Lakeside Cafe " + n;
        // cafeone posts first and cafetwo second at the same place; the away post is at another
        // place and must not appear.
        placePost(one, "coffee", place, 12.97, 77.59);
        String latest = placePost(two, "cake", place, 12.97, 77.59);
        placePost(elsewhere, "tea", "Hilltop " + n, 12.5, 77.1);
        Activity main = explore(me);
        Activity search = search(main);
        View places = tab(search, 1);
        // The typed text is lower case and the place is stored capitalised, so the place search
        // matches regardless of case.
        type(search, R.id.SearchEdit, "lakeside cafe " + n);
        View found = places.findViewById(R.id.SearchFriendList);
        waitUntil(() -> row(found, R.id.tv_ProfileFriend_Name, place, false) != null);
        row(found, R.id.tv_ProfileFriend_Name, place, false).performClick();
        Activity at = next(search);
        assertTrue(at instanceof NearbyLocationActivity);
        View people = tab(at, 0);
        // The people tab lists the latest poster first, cafetwo before cafeone, and no one else.
        waitUntil(() -> texts(people, R.id.tv_suggestedFriend_UserName).equals(Arrays.asList("cafetwo" + n, "cafeone" + n)));
        picture(row(people, R.id.tv_suggestedFriend_UserName, "cafeone" + n, false), "cafeone" + n);
        View posts = tab(at, 1);
        waitUntil(() -> rows(posts).size() == 2);
        // The first row is the newer post, latest, as the assertion below checks.
        rows(posts).get(0).findViewById(R.id.post_list_imageView).performClick();
        assertTrue(shown(at) instanceof SinglePostFullScreenFragment);
        assertEquals(latest, shown(at).getArguments().getString("postId"));

        View recent = tab(search(main), 1);
        // The place tab of a new search screen lists exactly this place as its recent search.
        waitUntil(() -> texts(recent, R.id.tv_ProfileFriend_Name).equals(Arrays.asList(place)));
    }

    // "Near me" lists the places around the device's position, nearest first, leaving out those far away.
    @Test
    public void nearMeListsThePlacesAroundTheDeviceNearestFirst() throws Exception {
        JSONObject me = user("local" + n), poster = user("nearby" + n);
        // Seen from the device at 12.97, 77.59, Near Park is about 1 km away, Mid Mall about 7 km,
        // Far Fort about 80 km and Away Beach about 500 km.
        placePost(poster, "far", "Far Fort " + n, 13.40, 77.00);
        placePost(poster, "near", "Near Park " + n, 12.975, 77.60);
        placePost(poster, "mid", "Mid Mall " + n, 13.00, 77.65);
        placePost(poster, "away", "Away Beach " + n, 15.50, 73.80);
        // The permission is granted before the screen opens, so the screen can request the
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = explore(me);
        Activity search = search(main);
        click(search, R.id.li_nearlocation);
        Activity near = next(search);
        // Hands the device position to the near-me screen in place of the fused provider.
        devicePosition(shown(near), 12.97, 77.59);
        View list = shown(near).getView();
        // Far Fort is the farthest place expected, so its presence is used as the sign that the
        // list has loaded.
        waitUntil(() -> texts(list, R.id.tv_ProfileFriend_Name).contains("Far Fort " + n));
        List<String> names = texts(list, R.id.tv_ProfileFriend_Name);
        names.retainAll(Arrays.asList("Near Park " + n, "Mid Mall " + n, "Far Fort " + n, "Away Beach " + n));
        // Away Beach is left out, and the other three are listed nearest first.
        assertEquals(Arrays.asList("Near Park " + n, "Mid Mall " + n, "Far Fort " + n), names);
        // A place tap swaps in the place's post fragment within the same activity, and its posts
        // tab holds Mid Mall's one post.
        row(list, R.id.tv_ProfileFriend_Name, "Mid Mall " + n, false).performClick();
        assertTrue(shown(near) instanceof NearbyPostLocationFragment);
        View posts = tab(near, 1);
        waitUntil(() -> rows(posts).size() == 1);
    }

    // Tags are read from captions (any case, cut at the first other character, a longer tag apart); a searched
    // tag opens its posts, a post opens full screen, and the tag is a recent search until its cross removes it.
    @Test
    public void searchHashtagsFromCaptionsOpenTheirPostsAndRemoveTheRecentSearch() throws Exception {
        JSONObject me = user("tagseeker" + n), friend = user("tagposter" + n);
        // Tags come from the captions: the comma cuts the first, the upper-case second gives the
        // same tag, the third caption has two longer tags, and the fourth has no # and gives none.
        String first = picturePost(friend, "Sunset #glow" + n + ", again");
        picturePost(friend, "#GLOW" + n + "!");
        picturePost(friend, "longer #xglow" + n + "ing and #glow" + n + "ing");
        picturePost(friend, "no tag glow" + n);
        Activity main = explore(me);
        Activity search = search(main);
        View tags = tab(search, 2);
        type(search, R.id.SearchEdit, "glow" + n);
        View found = tags.findViewById(R.id.SearchFriendList);
        // Searching glow plus n finds three distinct tags, including #xglow…ing, which contains
        // the text without starting with it.
        waitUntil(() -> texts(found, R.id.tv_suggestedFriend_UserName).size() == 3);
        assertEquals(Arrays.asList("#glow" + n, "#glow" + n + "ing", "#xglow" + n + "ing"), texts(found, R.id.tv_suggestedFriend_UserName));
        row(found, R.id.tv_suggestedFriend_UserName, "#glow" + n, false).findViewById(R.id.Rl_taglist).performClick();
        assertTrue(shown(search) instanceof HashtagPhotosFragment);
        View grid = shown(search).getView();
        // Two posts carry the plain tag, the first and the upper-case one.
        waitUntil(() -> rows(grid).size() == 2);
        // The second row is the older, first post, so the tag's posts list newest first.
        rows(grid).get(1).findViewById(R.id.post_list_imageView).performClick();
        assertTrue(shown(search) instanceof SinglePostFullScreenFragment);
        assertEquals(first, shown(search).getArguments().getString("postId"));

        View recent = tab(search(main), 2);
        waitUntil(() -> row(recent, R.id.tv_suggestedFriend_UserName, "#glow" + n, true) != null);
        row(recent, R.id.tv_suggestedFriend_UserName, "#glow" + n, true).findViewById(R.id.recentlistClose).performClick();
        // The check only needs the cross row to be gone; the server call below confirms that the
        // recent tag list is empty.
        waitUntil(() -> row(recent, R.id.tv_suggestedFriend_UserName, "#glow" + n, true) == null);
        assertEquals(0, as(AppDriver.me(), "/hashtag_list.php").getJSONObject("user_suggested_data").getJSONArray("recent_search_data").length());
    }

    // Someone I blocked is left out of the explore grid, the account suggestions and search, and the tag search.
    @Test
    public void blockedUserIsLeftOutOfExploreAccountsAndTags() throws Exception {
        JSONObject me = user("blocker" + n), hidden = user("hidden" + n), other = user("visible" + n);
        picturePost(hidden, "mine #secret" + n);
        picturePost(other, "ours #secret" + n + "s");
        // A block_status of "1" blocks the hidden account on the viewer's behalf before any screen
        // loads.
        as(me, "/insert_block_user.php", "block_user_id", hidden.getString("user_id"), "block_status", "1");
        Activity main = explore(me);
        View grid = shown(main).getView().findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(grid, R.id.friendname).contains("visible" + n));
        // The visible account's post has loaded, so the hidden account's absence is not just slow
        // loading.
        assertTrue(!texts(grid, R.id.friendname).contains("hidden" + n));

        Activity search = search(main);
        View accounts = tab(search, 0);
        waitUntil(() -> row(accounts, R.id.tv_suggestedFriend_UserName, "visible" + n, false) != null);
        assertNull(row(accounts, R.id.tv_suggestedFriend_UserName, "hidden" + n, false));
        type(search, R.id.SearchEdit, "hidden" + n);
        // Searching the blocked name brings up the error view, as with a search that finds no
        // account, and no row for it.
        waitUntil(() -> accounts.findViewById(R.id.LL_suggested_file_error).getVisibility() == View.VISIBLE);
        assertNull(row(accounts, R.id.tv_suggestedFriend_UserName, "hidden" + n, false));

        View tags = tab(search, 2).findViewById(R.id.SearchFriendList);
        type(search, R.id.SearchEdit, "secret" + n);
        waitUntil(() -> !texts(tags, R.id.tv_suggestedFriend_UserName).isEmpty());
        // Only the visible account's #secret…s tag is listed; #secret… appears only in the blocked
        // user's caption and is left out.
        assertEquals(Arrays.asList("#secret" + n + "s"), texts(tags, R.id.tv_suggestedFriend_UserName));
    }
}
