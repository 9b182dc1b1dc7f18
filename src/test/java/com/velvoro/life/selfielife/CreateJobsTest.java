/*
 * Drives the app's create flows end to end under Robolectric. Each test logs in, opens the create
 * screen from the main screen, and clicks real views through the camera, gallery, editor, video
 * and post screens. It then checks the published post twice: in the feed list, and through the
 * server's JSON and the media bytes the server stored. The device's inputs are supplied here: Lens
 * answers Camera.takePicture with Lens.scene, Gallery serves the "media" content authority from
 * files written to external storage, and video() registers metadata and frames with
 * ShadowMediaMetadataRetriever. device() runs before every test, so Gallery.rows starts empty each
 * time. Lens.scene is never cleared, so each test that shoots sets it before clicking capture.
 */
package com.velvoro.life.selfielife;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.MultipleImage.view.MainViewPagerActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryMainFragment;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageItem;
import com.velvoro.life.selfielife.AddContent.Gallery.view.PhotosGalleryFragment;
import com.velvoro.life.selfielife.AddContent.Gallery.view.VideosGalleryFragment;
import com.velvoro.life.selfielife.AddContent.VideoRecord.view.FragmentVideo;
import com.velvoro.life.selfielife.AddContent.VideoRecord.view.VideoPreviewActivity;
import com.velvoro.life.selfielife.AddContent.view.CameraMainActivity;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.HomeFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;
import com.velvoro.life.selfielife.story.view.StoryFragment;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.EditImageFragment;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.FiltersListFragment;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.FrameListFragment;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.MainFilterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.drawn;
import static com.velvoro.life.selfielife.AppDriver.idle;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.next;
import static com.velvoro.life.selfielife.AppDriver.texts;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The create jobs: from the main screen's "+" through the camera, the gallery, the editor, the video
// screens and the post screen against the stand-in server. The device's part is handed in: the picture the camera
// sees (Lens), the gallery's files (Gallery, the phone's media store) and what the media framework reads of a video.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateJobsTest.Lens.class)
public class CreateJobsTest {

    // The phone's camera: it sees the scene the test sets (Robolectric's hands over an empty picture).
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * The JPEG bytes handed to every jpeg callback. It is static because the shadow instance
         * is made by Robolectric, not by the test, and it keeps its value from one test to the
         * next.
         */
        static byte[] scene;
        /**
         * Robolectric injects the Camera being shadowed, so the callback receives the same
         * instance the app opened.
         */
        @RealObject
        private Camera real;

        /**
         * Only the jpeg callback is invoked, synchronously on the caller's thread; shutter and raw
         * are ignored. The picture therefore reaches the app before performClick on the capture
         * button returns.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(scene, real);
        }
    }

    /**
     * Runs before each test. Clearing rows before registering the provider means the gallery only
     * lists what the current test adds, even though files from earlier tests stay on disk.
     */
    @Before
    public void device() throws Exception {
        AppDriver.startServer();
        Gallery.rows.clear();
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        // Granting up front means runtime permission checks pass and no request dialog interrupts
        // the flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registers camera ids 0 and 1 with facing values 0 and 1, the back and front constants of
        // Camera.CameraInfo. This lets the app open either side; the recording test adds its
        // profile for id 1.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /**
     * Paints a solid bitmap and compresses it at quality 90. Tests compare these exact bytes with
     * what the server stores, or compare the decoded width, e.g. 64 for jpeg(RED, 64, 48).
     */
    static byte[] jpeg(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    // The main screen's "+" opens the create screen on the tab at that position.
    private static CameraMainActivity create(Activity main, int tab) throws Exception {
        // The "+" view may appear only after the main screen's fragments attach, so the code waits
        // for it rather than clicking a null.
        waitUntil(() -> main.findViewById(R.id.nav_frag_addMain) != null);
        main.findViewById(R.id.nav_frag_addMain).performClick();
        // The cast expects the click to have opened CameraMainActivity; any other screen fails
        // here with a ClassCastException.
        CameraMainActivity create = (CameraMainActivity) next(main);
        ((ViewPager) create.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Idle runs the pager's pending transaction, and layout measures the new page, so
        // tab(create, n).getView() is non-null afterwards.
        idle();
        layout(create);
        return create;
    }

    // Lays the screen out as a phone's would (pagers add their pages, lists their rows).
    static void layout(Activity activity) {
        // Works on the decor view, so every fragment page and list in the window is covered.
        android.view.View root = activity.getWindow().getDecorView();
        // requestLayout marks the tree dirty, so measure is not skipped when the specs equal the
        // previous pass.
        root.requestLayout();
        // 480x800 with EXACTLY gives every screen the same fixed size, so positions such as
        // slide's touch points are repeatable.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Adapters and pagers post work during layout; idling runs it before the caller looks for
        // rows.
        idle();
    }

    // The page (or a page within it) of that kind.
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(List<Fragment> pages, Class<T> type) {
        // Depth-first in list order, checking each fragment before its children, and returning the
        // first match. Null means no match anywhere.
        for (Fragment page : pages) {
            if (type.isInstance(page)) {
                return (T) page;
            }
            // Only added fragments are descended, because asking a fragment that is not attached
            // for its child manager throws IllegalStateException.
            T inner = page.isAdded() ? page(page.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static Fragment tab(AppCompatActivity activity, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
        // item id defaults to the position. The result is null until the pager has created that
        // page.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    static <T extends Fragment> T page(AppCompatActivity activity, Class<T> type) {
        return page(activity.getSupportFragmentManager().getFragments(), type);
    }

    // The phone's media store: the pictures and videos the test put there (files on disk), newest first.
    public static class Gallery extends ContentProvider {
        /**
         * Each row holds values in the same order as the columns array in query: id, title, path,
         * display name, size, date added, media type, MIME type, bucket name, bucket id.
         */
        static final List<Object[]> rows = new ArrayList<>();

        // Writes the file and adds its row; answers its path.
        static String add(String name, byte[] bytes) throws Exception {
            // Files go under <external storage>/DCIM/Camera; mkdirs does nothing if the folder
            // already exists.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            // Only the .mp4 suffix decides video versus image. "broken.jpg" is listed as an image
            // even though its bytes are text.
            boolean video = name.endsWith(".mp4");
            // Inserting at index 0 keeps the newest first, and the id is the count plus one. For
            // example, adding green.jpg then blue.jpg gives rows [blue id 2, green id 1], so grid
            // position 0 is blue.
            rows.add(0, new Object[]{rows.size() + 1, name, file.getPath(), name, bytes.length, System.currentTimeMillis(),
                    video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                    video ? "video/mp4" : "image/jpeg", "Camera", "1"});
            return file.getPath();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // This order must match the Object[] built in add. The loop below maps by column name
            // into that order.
            String[] columns = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID};
            List<String> names = Arrays.asList(columns);
            // A URI whose path has "/images/" keeps media type 1 (MEDIA_TYPE_IMAGE), and one with
            // "/video/" keeps type 3 (MEDIA_TYPE_VIDEO). Any other path, such as the files
            // collection, keeps both.
            String type = uri.getPath().contains("/images/") ? "=1" : uri.getPath().contains("/video/") ? "=3" : "";
            MatrixCursor cursor = new MatrixCursor(projection == null ? columns : projection);
            for (Object[] row : rows) {
                // The selection is matched by substring only: a null selection keeps every row,
                // and a selection containing "=1" keeps images. args and order are ignored, so
                // results always come newest first.
                String kind = "=" + row[6];
                if ((selection == null || selection.contains(kind)) && (type.isEmpty() || type.equals(kind))) {
                    // Fills the requested projection by looking each column name up in the fixed
                    // list; a requested column not in that list gets null.
                    Object[] values = new Object[cursor.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        int at = names.indexOf(cursor.getColumnName(i));
                        values[i] = at < 0 ? null : row[at];
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert only echoes the URI, and delete and update change no rows.
            // The gallery therefore only ever shows what add() put there.
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // What the server keeps under /media/<username>/<file>
    static byte[] stored(String username, String file) throws Exception {
        // Fetches with OkHttp from the address in the "selfielife.server" system property and
        // returns the raw body bytes, which tests compare byte for byte with what was uploaded.
        return new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("selfielife.server") + "/media/" + username + "/" + file)
                .build()).execute().body().bytes();
    }

    // The logged-in user's newest post as the server gives it.
    static JSONObject myPost() throws Exception {
        // Takes element 0 of page 1, relying on the server listing the user's newest post first.
        JSONObject feed = as(AppDriver.me(), "/get_all_post.php", "page", "1");
        return feed.getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0);
    }

    // The row of a list that shows this text, once it is there.
    static android.view.View row(Activity activity, RecyclerView list, String text) throws Exception {
        // Lays out on every poll, because a list only binds new rows during layout; the wait ends
        // once any bound child shows the text.
        waitUntil(() -> {
            layout(activity);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return true;
                }
            }
            return false;
        });
        // The wait above guarantees a matching child exists, so this loop returns that same child.
        for (int i = 0; ; i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
    }

    // The camera tab takes the scene's picture and the editor hands it on unchanged: answers the post screen.
    private static MainPostActivity shoot(Activity main) throws Exception {
        // Capture calls Lens.takePicture, so the editor receives Lens.scene. btn_next then passes
        // the picture on without any edit.
        CameraMainActivity create = create(main, 0);
        tab(create, 0).getView().findViewById(R.id.ib_camera_capture).performClick();
        MainFilterActivity editor = (MainFilterActivity) next(create);
        editor.findViewById(R.id.btn_next).performClick();
        return ready((MainPostActivity) next(editor));
    }

    // The post screen once its picture's thumbnail is made (in the background, as a user looks at the screen).
    static MainPostActivity ready(MainPostActivity post) throws Exception {
        // Reads the post screen's private imageThumbPath field by reflection. Callers press post
        // only after it is set.
        waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(post, "imageThumbPath") != null);
        return post;
    }

    // Publishes from a post screen and waits for the main screen it goes back to; answers the feed list there.
    private static RecyclerView publish(Activity post, String caption) throws Exception {
        // The success toast marks the end of the upload, and only then is the screen the post
        // returned to looked for.
        waitUntil(() -> post.getString(R.string.post_uploaded_successfully).equals(ShadowToast.getTextOfLatestToast()));
        Activity main = next(post);
        assertTrue(main instanceof BottomNavigationActivity);
        waitUntil(() -> main.findViewById(R.id.rv_home_list) != null
                && ((RecyclerView) main.findViewById(R.id.rv_home_list)).getAdapter().getItemCount() > 0);
        RecyclerView list = main.findViewById(R.id.rv_home_list);
        // The caption must show on the first feed card, tying the server's new post to what the
        // main screen displays.
        assertEquals(caption, FeedJobsTest.text(FeedJobsTest.card(list), R.id.tv_AllPost_posttext));
        return list;
    }

    @Test
    public void takingAPhotoPostsItToTheFeed() throws Exception {
        String name = FeedJobsTest.name("shooter");
        Activity main = loggedIn(name);
        // A 64x48 scene, so the width check at the end proves the server kept the full-size
        // picture.
        Lens.scene = jpeg(Color.RED, 64, 48);
        MainPostActivity post = shoot(main);
        ((EditText) post.findViewById(R.id.et_single_image_post_text)).setText("my first shot");
        post.findViewById(R.id.tv_instafilter_post).performClick();
        publish(post, "my first shot");
        JSONObject mine = myPost();
        // Exactly one medium, of type jpg.
        assertEquals("[\"jpg\"]", mine.getJSONArray("post_media_type").toString());
        Bitmap picture = BitmapFactory.decodeByteArray(stored(name, mine.getJSONArray("post_media").getString(0)), 0, 100000);
        assertEquals(64, picture.getWidth());
    }

    // A post that cannot reach the server says so, and the post button sends it once the server is there.
    @Test
    public void aPostThatFailsSaysSoAndCanBeSentAgain() throws Exception {
        Activity main = loggedIn(FeedJobsTest.name("shooter"));
        Lens.scene = jpeg(Color.RED, 64, 48);
        MainPostActivity post = shoot(main);
        ((EditText) post.findViewById(R.id.et_single_image_post_text)).setText("second try");
        // Keeps the current server address so the finally block can restore it.
        String server = System.getProperty(MyConfiguration.SERVER_SETTING);
        // Port 0 lets the system pick a free port. Closing the socket at once leaves nothing
        // listening there, so the upload's connection is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty(MyConfiguration.SERVER_SETTING, "http://localhost:" + closed.getLocalPort());
        try {
            post.findViewById(R.id.tv_instafilter_post).performClick();
            waitUntil(() -> post.getString(R.string.oops_something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so the retry below and any later test reach the real server
            // even if the wait above fails.
            System.setProperty(MyConfiguration.SERVER_SETTING, server);
        }
        // After the failure the progress dialog must be gone, so the same post button is usable
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        post.findViewById(R.id.tv_instafilter_post).performClick();
        publish(post, "second try");
    }

    @Test
    public void picturesPickedInTheGalleryArePostedTogether() throws Exception {
        byte[] green = jpeg(Color.GREEN, 40, 30), blue = jpeg(Color.BLUE, 30, 40);
        Gallery.add("green.jpg", green);
        Gallery.add("blue.jpg", blue);
        String name = FeedJobsTest.name("gallery");
        Activity main = loggedIn(name);
        CameraMainActivity create = create(main, 2);
        // The photo grid is nested inside the gallery page, which is why page() searches child
        // fragments.
        Fragment photos = page(create, PhotosGalleryFragment.class);
        RecyclerView grid = photos.getView().findViewById(R.id.recyclerView);
        // Two rows are expected, one per added picture.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        layout(create);
        pick(create, grid, 0);
        pick(create, grid, 1);
        page(create, GalleryMainFragment.class).getView().findViewById(R.id.fab_next).performClick();
        Activity post = next(create);
        assertTrue(post instanceof MainViewPagerActivity);
        ((EditText) post.findViewById(R.id.et_multiple_image_caption)).setText("two colours");
        post.findViewById(R.id.iv_multiple_image_post).performClick();
        publish(post, "two colours");
        JSONArray media = myPost().getJSONArray("post_media");
        assertEquals(2, media.length());
        byte[] first = stored(name, media.getString(0)), second = stored(name, media.getString(1));
        // Both orders are accepted; only the set of stored bytes has to match the two pictures.
        assertTrue(Arrays.equals(first, green) && Arrays.equals(second, blue) || Arrays.equals(first, blue) && Arrays.equals(second, green));
    }

    @Test
    public void aFileThatIsNoPictureDoesNotHoldUpThePost() throws Exception {
        byte[] green = jpeg(Color.GREEN, 40, 30);
        Gallery.add("green.jpg", green);
        // This is text bytes under a .jpg name, so Gallery lists it as an image the user can pick.
        Gallery.add("broken.jpg", "not a picture".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // the phone cannot decode it (Robolectric's decoder would make up a picture)
        String name = FeedJobsTest.name("gallery");
        Activity main = loggedIn(name);
        CameraMainActivity create = create(main, 2);
        RecyclerView grid = page(create, PhotosGalleryFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        layout(create);
        pick(create, grid, 0);
        pick(create, grid, 1);
        page(create, GalleryMainFragment.class).getView().findViewById(R.id.fab_next).performClick();
        Activity post = next(create);
        ((EditText) post.findViewById(R.id.et_multiple_image_caption)).setText("one good");
        post.findViewById(R.id.iv_multiple_image_post).performClick();
        // The progress dialog must be showing right after the click, before the undecodable file
        // is dealt with.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        publish(post, "one good");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JSONArray media = myPost().getJSONArray("post_media");
        // Only the green picture reaches the server; the broken file is dropped, not the whole
        // post.
        assertEquals(1, media.length());
        assertTrue(Arrays.equals(green, stored(name, media.getString(0))));
    }

    @Test
    public void captionWithTagPlaceAndCommentsOffIsPublished() throws Exception {
        JSONObject friend = AppDriver.user(FeedJobsTest.name("tagme")), me = AppDriver.user(FeedJobsTest.name("poster"));
        FeedJobsTest.follow(friend, me);
        Activity main = loggedIn(me);
        Lens.scene = jpeg(Color.YELLOW, 32, 32);
        MainPostActivity post = shoot(main);
        EditText caption = post.findViewById(R.id.et_single_image_post_text);
        // Typing "@" plus the first six characters of the friend's username brings up the friend
        // in the suggestion list.
        caption.setText("sunny day with @" + friend.getString("username").substring(0, 6));
        row(post, post.findViewById(R.id.SearchFriendList), friend.getString("username")).performClick();
        // Choosing the suggestion replaces the partial mention with the full one. The expected
        // text has two spaces before "@" and one after the name.
        assertEquals("sunny day with  @" + friend.getString("username") + " ", caption.getText().toString());

        post.findViewById(R.id.Layout_Header_Location).performClick();
        Activity places = next(post);
        ((EditText) places.findViewById(R.id.SearchEdit)).setText("lond");
        row(places, places.findViewById(R.id.SearchFriendList), "London, United Kingdom").performClick();
        // Robolectric does not return results between activities on its own. The place screen's
        // code and intent are handed to the post screen's request here.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent,
                shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("London, United Kingdom", ((TextView) post.findViewById(R.id.location_display)).getText().toString());
        // Turns comments off; the card's hidden comment section and comment_flag "1" below check
        // it.
        post.findViewById(R.id.is_comment_off_switch).performClick();

        post.findViewById(R.id.tv_instafilter_post).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView feed = publish(post, "sunny day with  @" + friend.getString("username") + " ");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        android.view.View card = FeedJobsTest.card(feed);
        assertEquals("London, United Kingdom", FeedJobsTest.text(card, R.id.tv_AllPost_address));
        assertFalse(card.findViewById(R.id.comment_section).isShown());
        // Read as the friend, so the location and comment setting are checked from another user's
        // view of the post.
        JSONObject seen = as(friend, "/get_all_post.php", "page", "1").getJSONObject("user_suggested_data").getJSONArray("endless_info").getJSONObject(0);
        assertEquals("London, United Kingdom", seen.getString("location"));
        assertEquals("1", seen.getString("comment_flag"));
        // The friend has exactly one notification after the post.
        assertEquals("1", as(friend, "/notification_count.php").getJSONObject("user_suggested_data").getString("total_notification"));
    }

    // A finger slides the bar from its start to that share of its length.
    static void slide(SeekBar bar, float share) {
        // The touch runs along the track between the paddings at half height. For example, width
        // 480 with 16 px paddings and share 0.8 gives from = 16 and to = 16 + 0.8 × 448 = 374.4.
        float y = bar.getHeight() / 2f, from = bar.getPaddingLeft(), to = from + share * (bar.getWidth() - from - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE 50 ms later, then UP at 100 ms, so the bar sees a drag and not just a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    @Test
    public void filterAdjustFrameStickerAndCropMakeThePublishedPicture() throws Exception {
        String name = FeedJobsTest.name("retouch");
        Activity main = loggedIn(name);
        // A gray 64x48 scene, which the crop check later relies on.
        Lens.scene = jpeg(Color.GRAY, 64, 48);
        CameraMainActivity create = create(main, 0);
        tab(create, 0).getView().findViewById(R.id.ib_camera_capture).performClick();
        MainFilterActivity editor = (MainFilterActivity) next(create);
        layout(editor);
        editor.findViewById(R.id.btn_filters).performClick();
        ViewGroup filters = page(editor, FiltersListFragment.class).getView().findViewById(R.id.ll_filter_thumbnails);
        // Clicks every thumbnail whose texts include "Drama", not only the first.
        for (int i = 0; i < filters.getChildCount(); i++) {
            if (texts(filters.getChildAt(i)).contains("Drama")) {
                filters.getChildAt(i).performClick();
            }
        }
        editor.findViewById(R.id.ibtn_edit).performClick();
        layout(editor);
        View adjust = page(editor, EditImageFragment.class).getView();
        slide(adjust.findViewById(R.id.sb_edit_brightness), 0.8f);
        slide(adjust.findViewById(R.id.sb_edit_contrast), 0.7f);
        slide(adjust.findViewById(R.id.sb_edit_saturation), 0.2f);
        editor.findViewById(R.id.btn_next).performClick();

        editor.findViewById(R.id.btn_filters).performClick();
        ((ViewPager) editor.findViewById(R.id.viewpager)).setCurrentItem(1);
        layout(editor);
        ViewGroup frames = page(editor, FrameListFragment.class).getView().findViewById(R.id.ll_frames);
        // The frame thumbnails load asynchronously; three are expected before the first one is
        // chosen.
        waitUntil(() -> frames.getChildCount() == 3);
        frames.getChildAt(0).performClick();
        ImageView frame = editor.findViewById(R.id.image_preview_frame);
        // The frame preview gets its drawable only after loading, so the code waits for it before
        // moving on.
        waitUntil(() -> frame.getDrawable() != null);

        editor.findViewById(R.id.ibtn_emoji).performClick();
        GridView stickers = editor.findViewById(R.id.sticker_grid_post);
        waitUntil(() -> stickers.getAdapter() != null && stickers.getAdapter().getCount() == 4);
        // The sticker grid is measured and laid out on its own so its children exist and can be
        // clicked.
        stickers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 480, 800);
        // Waits until the second sticker's image is drawn, since clicking an undrawn item would
        // not match what a user sees.
        waitUntil(() -> drawn(stickers.getChildAt(1).findViewById(R.id.sticker_grid_item)));
        stickers.performItemClick(stickers.getChildAt(1), 1, 1);
        // Picking a sticker closes the grid.
        assertFalse(stickers.isShown());

        editor.findViewById(R.id.ibtn_crop).performClick();
        Activity crop = next(editor);
        crop.findViewById(R.id.tv_crop_done).performClick();
        // The crop result is 48 wide, the height of the 64x48 scene.
        assertEquals(48, BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getData().getPath()).getWidth());
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());
        editor.findViewById(R.id.btn_next).performClick();
        MainPostActivity post = ready((MainPostActivity) next(editor));
        // The post screen's "MESSAGE" extra holds the path of the edited file, read before posting
        // so its exact bytes can be compared.
        byte[] edited = Files.readAllBytes(new File(post.getIntent().getStringExtra("MESSAGE")).toPath());
        ((EditText) post.findViewById(R.id.et_single_image_post_text)).setText("retouched");
        post.findViewById(R.id.tv_instafilter_post).performClick();
        publish(post, "retouched");
        byte[] published = stored(name, myPost().getJSONArray("post_media").getString(0));
        // The server must hold the edited file and not the camera's original scene.
        assertTrue(Arrays.equals(edited, published));
        assertFalse(Arrays.equals(Lens.scene, published));
    }

    // The phone's media framework knows the video at that path: twelve seconds, 320x240, and its first frame.
    static String video(String path) {
        // 12000 ms is the twelve seconds in the comment above, with rotation 0 and a 320x240 size.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // Frames at -1, 0 and 6,000,000 µs. -1 is the time MediaMetadataRetriever.getFrameAtTime()
        // uses when called without a time, and 6,000,000 µs is the clip's midpoint of six seconds.
        for (long us : new long[]{-1, 0, 6000000}) {
            ShadowMediaMetadataRetriever.addFrame(path, us, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        }
        // Returns the path so it can wrap Gallery.add or a result extra in one call.
        return path;
    }

    // Answers a screen's result to the one that asked for it.
    static void answer(Activity to, Activity from) {
        // Pairs the result with the intent that `to` started for a result, then idles so the work
        // onActivityResult posts has run.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
        idle();
    }

    @Test
    public void videoFromTheGalleryWithSpeedEffectAndTrimIsPosted() throws Exception {
        // These bytes are not a real video; the app learns the clip's length and frames only from
        // video() below.
        byte[] clip = "a twelve second clip from the phone".getBytes();
        video(Gallery.add("clip.mp4", clip));
        String name = FeedJobsTest.name("filmer");
        Activity main = loggedIn(name);
        CameraMainActivity create = create(main, 2);
        ((ViewPager) page(create, GalleryMainFragment.class).getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        layout(create);
        RecyclerView grid = page(create, VideosGalleryFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        layout(create);
        pick(create, grid, 0);
        Activity preview = next(create);
        assertTrue(preview instanceof VideoPreviewActivity);

        preview.findViewById(R.id.ibtn_speed).performClick();
        ViewGroup speeds = preview.findViewById(R.id.toggle_button_layout);
        // Child 2 of the speed toggles; postVideo later expects "fast".
        speeds.getChildAt(2).performClick();
        preview.findViewById(R.id.btSave).performClick();

        preview.findViewById(R.id.ibtn_edit).performClick();
        Activity effects = next(preview);
        ViewGroup list = effects.findViewById(R.id.ll_effect_container);
        list.getChildAt(2).performClick();
        effects.findViewById(R.id.btSave).performClick();
        waitUntil(effects::isFinishing);
        // The effect screen saves to a new file, and that path gets metadata before the preview
        // receives it, since the preview reads the clip's details.
        video(shadowOf(effects).getResultIntent().getStringExtra("MESSAGE"));
        answer(preview, effects);

        preview.findViewById(R.id.ibtn_trimmer).performClick();
        trim(preview);

        preview.findViewById(R.id.btSave).performClick();
        postVideo((MainPostActivity) next(preview), "fast clip", name, clip, "fast");
    }

    // The trimmer opened from that screen saves (keeping the whole clip, as no codec cuts it here) and answers it.
    static void trim(Activity from) throws Exception {
        Activity trim = next(from);
        trim.findViewById(R.id.tv_trim_save).performClick();
        // The trimmed file's path comes back under "key" and gets the same metadata as the
        // original.
        video(shadowOf(trim).getResultIntent().getStringExtra("key"));
        answer(from, trim);
    }

    // Posts the video with that caption: it reaches the feed, and the server keeps the clip's bytes at that speed.
    static void postVideo(MainPostActivity post, String caption, String name, byte[] clip, String speed) throws Exception {
        // Advances the main looper's clock two seconds so delayed player work runs before posting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the player starts
        ((EditText) post.findViewById(R.id.et_single_image_post_text)).setText(caption);
        post.findViewById(R.id.tv_instafilter_post).performClick();
        publish(post, caption);
        JSONObject mine = myPost();
        assertEquals("[\"mp4\"]", mine.getJSONArray("post_media_type").toString());
        // The speed chosen on the preview reaches the server as video_speed.
        assertEquals("[\"" + speed + "\"]", mine.getJSONArray("video_speed").toString());
        // The server keeps the clip's exact bytes.
        assertTrue(Arrays.equals(clip, stored(name, mine.getJSONArray("post_media").getString(0))));
    }

    // A finger presses the button and lifts it.
    static void press(View button) {
        // Sends real touch events at (1,1), 100 ms apart, rather than performClick, for views that
        // act on touch.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void aVideoRecordedOnTheVideoTabIsPosted() throws Exception {
        // the front camera's recording profile (MediaRecorder takes its format and sizes from it)
        ShadowCamcorderProfile.addProfile(1, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(0, 1, 2, 2, 4000000, 30, 320, 240, 3, 96000, 44100, 1));
        String name = FeedJobsTest.name("recorder");
        Activity main = loggedIn(name);
        CameraMainActivity create = create(main, 1);
        FragmentVideo recorder = page(create, FragmentVideo.class);
        View record = recorder.getView().findViewById(R.id.start_video_button);
        press(record);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // the timer counts down from 31 s
        // After five seconds the timer text reads exactly "0 :25 ", spaces included.
        assertEquals("0 :25 ", ((TextView) recorder.getView().findViewById(R.id.timer_textview)).getText().toString());
        // the camera films the clip into the file the recorder was given
        byte[] clip = "five seconds filmed on the phone".getBytes();
        // Reads the recorder fragment's private mediaRecorder field; its shadow keeps the output
        // path the app set, and the clip's bytes are written there.
        String filmed = shadowOf((MediaRecorder) org.robolectric.util.ReflectionHelpers.getField(recorder, "mediaRecorder")).getOutputPath();
        Files.write(new File(filmed).toPath(), clip);
        video(filmed);
        // The second press stops recording, and the trimmer then opens from the create screen.
        press(record);
        trim(create);
        postVideo((MainPostActivity) next(create), "filmed now", name, clip, "normal");
    }

    // Taps the gallery item at that place (scrolled to it).
    static void pick(Activity activity, RecyclerView grid, int position) {
        // Scrolling and then laying out binds a holder for that position; without it
        // findViewHolderForAdapterPosition would return null.
        grid.scrollToPosition(position);
        layout(activity);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checked_text_item).performClick();
        idle();
    }

    @Test
    public void galleryTakesAtMostFivePicturesOfAtMost12MbEach() throws Exception {
        // The 13 MiB file is added first, so it ends up last at grid position 6. p6 to p1 take
        // positions 0 to 5.
        Gallery.add("huge.jpg", new byte[13 * 1024 * 1024]);
        for (int i = 1; i <= 6; i++) {
            Gallery.add("p" + i + ".jpg", jpeg(Color.rgb(40 * i, 0, 0), 20, 20));
        }
        Activity main = loggedIn(FeedJobsTest.name("picker"));
        CameraMainActivity create = create(main, 2);
        RecyclerView grid = page(create, PhotosGalleryFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        layout(create);
        View next = page(create, GalleryMainFragment.class).getView().findViewById(R.id.fab_next);
        // Five picks fill the selection, and the next button shows.
        for (int i = 0; i < 5; i++) {
            pick(create, grid, i);
        }
        assertTrue(next.isShown());
        // A sixth pick is refused with the max_selection toast.
        pick(create, grid, 5);
        idle();
        assertEquals(create.getString(R.string.max_selection), ShadowToast.getTextOfLatestToast());
        // Tapping position 4 again leaves four picked. Picking the 13 MiB file then fails with
        // photo_file_size_error, so four pictures are posted.
        pick(create, grid, 4);
        pick(create, grid, 6);
        idle();
        assertEquals(create.getString(R.string.photo_file_size_error), ShadowToast.getTextOfLatestToast());

        next.performClick();
        MainViewPagerActivity post = (MainViewPagerActivity) next(create);
        post.findViewById(R.id.iv_multiple_image_post).performClick();
        // An empty caption.
        publish(post, "");
        assertEquals(4, myPost().getJSONArray("post_media").length());
    }

    @Test
    public void editorHandsThePictureOnByItsFlagToAStoryOrAsTheProfilePicture() throws Exception {
        AppCompatActivity main = (AppCompatActivity) loggedIn(FeedJobsTest.name("router"));
        Lens.scene = jpeg(Color.CYAN, 40, 40);
        // The story page is created only after the main screen settles.
        waitUntil(() -> page(main, StoryFragment.class) != null);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        // The story's add button opens the camera inside the main screen, so the editor is started
        // by main.
        page(main, StoryFragment.class).getView().findViewById(R.id.RL_add_story).performClick();
        idle();
        page(main, FragmentCamera.class).getView().findViewById(R.id.ib_camera_capture).performClick();
        MainFilterActivity editor = (MainFilterActivity) next(main);
        editor.findViewById(R.id.btn_next).performClick();
        // With the story flag, next starts StoryImagePreviewActivity instead of the post screen,
        // with the picture in the "selectedImage" list.
        Intent story = shadowOf(editor).getNextStartedActivity();
        assertEquals(StoryImagePreviewActivity.class.getName(), story.getComponent().getClassName());
        List<StoryImageItem> items = story.getExtras().getParcelableArrayList("selectedImage");
        assertTrue(new File(items.get(0).getDATA()).exists());

        // Back leaves the story camera before switching to the home page and the profile.
        main.onBackPressed();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        page(main, HomeFragment.class).getView().findViewById(R.id.nav_frag_profileMain).performClick();
        idle();
        page(main, ProfileFragment.class).getView().findViewById(R.id.profile_picture).performClick();
        // Item 1 of the profile picture dialog opens the camera again, this time for the profile
        // picture.
        shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        idle();
        page(main, FragmentCamera.class).getView().findViewById(R.id.ib_camera_capture).performClick();
        editor = (MainFilterActivity) next(main);
        editor.findViewById(R.id.btn_next).performClick();
        // As the profile picture, the editor finishes with RESULT_OK and the saved file's path in
        // "MESSAGE", instead of starting another screen.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(new File(shadowOf(editor).getResultIntent().getStringExtra("MESSAGE")).exists());
    }
}
