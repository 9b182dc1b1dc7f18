package com.velvoro.life.selfielife;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoro.life.selfielife.configuration.MyConfiguration;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// Drives the app under Robolectric from its launcher against the stand-in server (stubs/server), as a user would.
public class AppDriver {

    // Starts the stand-in server once per JVM, in its own process, and points the app's one setting at it.
    // Animation frames run only as the clock moves (idle() moves it), so endless spinners don't hold the main thread.
    public static void startServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f1e11fe000001");
        // each test is a new start of the app's process: the last one's chat connection ends with it
        if (com.velvoro.life.selfielife.feed.view.BottomNavigationActivity.socket != null) {
            com.velvoro.life.selfielife.feed.view.BottomNavigationActivity.socket.disconnect();
        }
        // Android grants the manifest's normal permissions at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE);
        // Android creates the manifest's content providers as the app's process starts; Robolectric leaves that to the test
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.velvoro.life.selfielife.FacebookInitProvider");
        if (!System.getProperty(MyConfiguration.SERVER_SETTING, "").isEmpty()) {
            return;
        }
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath,
                "standin.StandInServer").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        for (String line = out.readLine(); line != null; line = out.readLine()) {
            if (line.startsWith("SERVER ")) {
                System.setProperty(MyConfiguration.SERVER_SETTING, line.substring(7));
                return;
            }
        }
        fail("the stand-in server did not start");
    }

    // A call to the stand-in server as another device or user would make it.
    public static JSONObject post(String path, String... fieldsAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            form.add(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty(MyConfiguration.SERVER_SETTING) + path)
                .post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    // A multipart call with one file part, as another user's phone would upload.
    public static JSONObject upload(String path, String part, byte[] file, String... fieldsAndValues) throws Exception {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(part, part + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), file));
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            form.addFormDataPart(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty(MyConfiguration.SERVER_SETTING) + path)
                .post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    // A user registered on another phone: user_id, username, token, ...
    public static JSONObject user(String username) throws Exception {
        return new JSONObject(post("/user_registration.php", "token", "Notoken", "mobile_no", LoginJobsTest.newNumber(),
                "country_code", "91", "username", username, "full_name", "Name " + username, "bio", "")
                .getJSONObject("user_suggested_data").getString("endless_info"));
    }

    // A picture post of that user, made through the server's two steps as the app makes it; answers its id.
    public static String picturePost(JSONObject user, String text) throws Exception {
        String postId = post("/user_post_insert.php", "token", user.getString("token"), "user_id", user.getString("user_id"),
                "post_text", text, "location", "", "comment_flag", "0", "post_media_type", "image")
                .getJSONObject("user_suggested_data").getString("post_id");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        upload("/user_post_media_insert.php", "post_media", jpeg.toByteArray(), "token", user.getString("token"),
                "user_id", user.getString("user_id"), "username", user.getString("username"), "post_id", postId,
                "post_media_type", "jpg", "video_speed", "normal");
        return postId;
    }

    // Calls the server as the user of that JSON (user_id, token) would.
    public static JSONObject as(JSONObject user, String path, String... fieldsAndValues) throws Exception {
        String[] fields = java.util.Arrays.copyOf(fieldsAndValues, fieldsAndValues.length + 4);
        fields[fieldsAndValues.length] = "token";
        fields[fieldsAndValues.length + 1] = user.getString("token");
        fields[fieldsAndValues.length + 2] = "user_id";
        fields[fieldsAndValues.length + 3] = user.getString("user_id");
        return post(path, fields);
    }

    // Logs a new user in through the login screen as LoginJobsTest does; answers the main screen.
    public static Activity loggedIn(String username) throws Exception {
        return loggedIn(user(username));
    }

    // Logs that user in on this phone through the login screen (their other session ends); answers the main screen.
    public static Activity loggedIn(JSONObject user) throws Exception {
        post("/logout_from_other_device.php", "user_id", user.getString("user_id"));
        Activity login = LoginJobsTest.loginScreen();
        LoginJobsTest.logIn(login, user.getString("mobile_no"), null);
        waitUntil(() -> !MyConfiguration.getPreferences(login, "profile_token").isEmpty());
        return next(login);
    }

    // The logged-in user of the app, as the server knows them
    public static JSONObject me() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return new JSONObject().put("user_id", MyConfiguration.getPreferences(app, "profile_user_id"))
                .put("token", MyConfiguration.getPreferences(app, "profile_token"))
                .put("username", MyConfiguration.getPreferences(app, "profile_user_name"));
    }

    public static Activity launch(Class<? extends Activity> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static Activity launcher() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    // Opens the screen that the given one started last.
    public static Activity next(Activity from) throws Exception {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started no screen");
        }
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    // Lets the main thread run until the condition holds (network replies arrive on it), for at most 30 s.
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting on the screen");
    }

    // Whether the picture has come. A frame is drawn first, as a phone draws one:
    // Glide waits for a frame to learn the size of a view laid out while a layout was pending.
    public static boolean drawn(View picture) {
        picture.getViewTreeObserver().dispatchOnPreDraw();
        return ((ImageView) picture).getDrawable() != null;
    }

    // The dialog on screen that shows this message.
    public static android.app.AlertDialog dialog(String message) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage()))) {
                return (android.app.AlertDialog) dialog;
            }
        }
        return null;
    }

    // Pulls the list down to refresh it: the layout shows its spinner and tells its listener, as a finger's pull ends.
    public static void pull(View layout) throws Exception {
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout) layout).setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    // Taps the view once it is on the screen.
    public static void click(Activity activity, int id) throws Exception {
        waitUntil(() -> activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    // The code the phone-auth stand-in "sent by SMS" last to this number.
    public static String smsCode(String phone) {
        String code = null;
        Pattern pattern = Pattern.compile(Pattern.quote(phone) + ".*?(\\d{6})");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebasePhoneAuth")) {
            Matcher matcher = pattern.matcher(item.msg);
            if (matcher.find()) {
                code = matcher.group(1);
            }
        }
        return code;
    }

    // The first view of that type on the screen.
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The texts a user sees on the screen.
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
