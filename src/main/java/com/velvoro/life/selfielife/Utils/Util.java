/*
 * Static helpers shared by the app's feed, profile, comment and story screens. For follow buttons,
 * SetFriendStatus turns the two follower statuses into button text. CheckStatusFriend reads that
 * text back on a click to choose accept, unfollow or follow, and CheckReasonSetStatus turns the
 * server's reason into new text and a push to the other user. Like buttons keep their state in the
 * ImageButton's tag. Sticker and GIF lists come from Giphy over OkHttp or from the app server
 * through NetworkClient, and both paths end in showStickers. The story StickerView reports changes
 * to the listener that the constructor stores in a static field, so a Util must be constructed
 * before setStickerView is called.
 */
package com.velvoro.life.selfielife.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.agile.AgileLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velvoro.life.selfielife.BuildConfig;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.APIInterface;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.configuration.NetworkCall.ResponseListener;
import com.velvoro.life.selfielife.feed.comment.controller.CommentController;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.profile.Friends.controller.FriendsController;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;
import com.velvoro.life.selfielife.story.Stickers.model.StickerModel;
import com.velvoro.life.selfielife.story.Stickers.view.StickerAdapter;
import com.velvoro.life.selfielife.vender.StorySticker.BitmapStickerIcon;
import com.velvoro.life.selfielife.vender.StorySticker.DeleteIconEvent;
import com.velvoro.life.selfielife.vender.StorySticker.Sticker;
import com.velvoro.life.selfielife.vender.StorySticker.StickerView;
import com.velvoro.life.selfielife.vender.StorySticker.ZoomIconEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member except the constructor is static, so fields such as goToSetting and the sticker
 * listener are shared by every screen in the process.
 */
public class Util {

    // Editor of the app preferences file "DevicePref", set by MyApplication.onCreate
    public static SharedPreferences.Editor DeviceEditor;
    // true once the user was sent to the app's system settings to grant a permission
    public static boolean goToSetting;
    /**
     * One shared filter that caps a field at Constants.USER_NAME_LIMIT characters;
     * EditTextChangeListener warns once a field reaches that length.
     */
    public static InputFilter lengthFilter = new InputFilter.LengthFilter(Constants.USER_NAME_LIMIT);
    /**
     * Starts at Constants.FULL_NAME_LIMIT; it is not final, so a change made by one caller is seen
     * by every screen that reads it.
     */
    public static int characterLength = Constants.FULL_NAME_LIMIT;

    // follow state of one side of a relationship, as the server sends from_/to_follower_status
    private static final String STATUS_FOLLOWING = "1";
    /**
     * Any other value, including an empty string, counts as neither following nor requested and
     * ends in the Follow text in SetFriendStatus.
     */
    private static final String STATUS_REQUESTED = "2";
    // server reason of a first follow of a public account ("Started following again" is in Constants)
    private static final String STARTED_FOLLOWING = "Started following";

    /**
     * Passed through MyConfiguration.getServerUrl before Sticker builds each Giphy request URL
     * from it.
     */
    private static final String GIPHY_URL = "https://api.giphy.com";
    /**
     * Sent as the api_key query parameter on every Giphy trending and search request.
     */
    private static final String GIPHY_API_KEY = "GIPHY_API_KEY";
    /**
     * A single client for all sticker requests, so they share one OkHttp connection pool and
     * dispatcher.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Written by the constructor and read by setStickerView at the moment it runs; the most
     * recently constructed Util decides which listener new StickerViews get.
     */
    private static dragFinishSticker stickerListener;

    // The screen told by setStickerView's StickerView when a sticker was added, moved, zoomed or deleted
    public Util(dragFinishSticker listener) {
        // Replaces the static listener for StickerViews set up after this call; views already set
        // up keep the listener captured when setStickerView ran for them.
        stickerListener = listener;
    }

    /**
     * onDragFinish receives the story file and its view after a sticker is deleted, dragged or
     * zoomed; onstickerFinish is called after a sticker is added.
     */
    public interface dragFinishSticker {
        void onDragFinish(File f, StickerView stickerView);

        void onstickerFinish();
    }

    /**
     * Sets "event" first, then each map entry in the map's iteration order, so a map key named
     * "event" is set after the event name.
     */
    public static void AgileLog(Map<String, String> map, String event) {
        AgileLog.set("event", event);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            AgileLog.set(entry.getKey(), entry.getValue());
        }
    }

    // ---------------------------------------------------------------- follow / friends

    // Button text for the relation with another user: Confirm (+ cancel shown) for their pending
    // request to me, else Message (profiles) / Following when I follow them, Requested, Follow.
    public static void SetFriendStatus(String fromUserId, String fromFollowerStatus, String toFollowerStatus,
                                       TextView statusTextView, TextView cancelTextView, String updateRecord,
                                       Context context, String flag) {
        boolean mine = MyConfiguration.getPreferences(context, "profile_user_id").equalsIgnoreCase(fromUserId);
        String myStatus = mine ? fromFollowerStatus : toFollowerStatus;
        String theirStatus = mine ? toFollowerStatus : fromFollowerStatus;
        // Checked before my own status: their pending request to me takes priority, and this is
        // the only case that shows the cancel view.
        if (STATUS_REQUESTED.equals(theirStatus)) {
            statusTextView.setText(Constants.CONFIRM);
            cancelTextView.setVisibility(View.VISIBLE);
            return;
        }
        // Every branch below hides the cancel view, so a view left over from an earlier Confirm
        // state does not remain visible.
        cancelTextView.setVisibility(View.GONE);
        if (STATUS_FOLLOWING.equals(myStatus)) {
            // Message appears only on the two friend-profile flags and only when both sides
            // follow. Example: flag for a feed list with both statuses "1" gives Following.
            boolean profile = Constants.FRIEND_PROFILE_FRAGMENT.equals(flag) || Constants.ACCOUNT_FRIEND_PROFILE.equals(flag);
            if (profile && STATUS_FOLLOWING.equals(theirStatus)) {
                statusTextView.setText(R.string.Message);
            } else {
                statusTextView.setText(R.string.Following);
            }
        } else if (STATUS_REQUESTED.equals(myStatus)) {
            statusTextView.setText(Constants.REQUESTED);
        } else {
            statusTextView.setText(R.string.Follow);
        }
    }

    // Click on a follow button: accept their request, stop following / withdraw (after a confirm
    // dialog), or follow. The answer comes back to the caller through the controller's flag.
    public static void CheckStatusFriend(final TextView statusTextView, final ProgressBar progressBar,
                                         final FriendsController friendsController, final Context context,
                                         final String friendUserId, final String flag, String friendName) {
        // The visible text is the only state consulted. It is compared, ignoring case, with the
        // same strings that SetFriendStatus and CheckReasonSetStatus set, so renaming a label in
        // one place requires the same change in the others.
        String text = statusTextView.getText().toString();
        // Confirm accepts their pending request, sending FOLLOWING_REQUEST with REQUEST_ACCEPT
        // rather than "follow_request".
        if (text.equalsIgnoreCase(Constants.CONFIRM)) {
            sendFollowRequest(statusTextView, progressBar, friendsController, context, friendUserId, flag,
                    Constants.FOLLOWING_REQUEST, Constants.REQUEST_ACCEPT);
        } else if (text.equalsIgnoreCase(context.getString(R.string.Following))
                || text.equalsIgnoreCase(context.getString(R.string.Message))
                || text.equalsIgnoreCase(Constants.REQUESTED)) {
            // Following, Message and Requested all ask for confirmation first; withdrawing a
            // pending request uses the same UNFOLLOWING_REQUEST as unfollowing. Choosing No sends
            // nothing.
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.confirm_unfollow))
                    .setMessage(context.getString(R.string.unfollow_confirm) + friendName + " ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sendFollowRequest(statusTextView, progressBar, friendsController, context, friendUserId, flag,
                                    Constants.UNFOLLOWING_REQUEST, "follow_request");
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            // Any other text, including Follow, sends a plain follow request without a dialog.
            sendFollowRequest(statusTextView, progressBar, friendsController, context, friendUserId, flag,
                    Constants.FOLLOWING_REQUEST, "follow_request");
        }
    }

    private static void sendFollowRequest(TextView statusTextView, ProgressBar progressBar, FriendsController friendsController,
                                          Context context, String friendUserId, String flag, String status, String request) {
        // The button stays unclickable and the spinner stays visible until CheckReasonSetStatus
        // reverses both, so a second tap cannot send a duplicate request while one is pending.
        statusTextView.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        // The token and my user id come from preferences; flag is passed through so the answer
        // reaches the screen that asked.
        friendsController.followUnFollowRequest(MyConfiguration.getPreferences(context, "profile_token"),
                MyConfiguration.getPreferences(context, "profile_user_id"), friendUserId, status, flag, request);
    }

    // Button text after the server answered a follow request, and the push to the other user
    public static void CheckReasonSetStatus(String reason, TextView statusTextView, ProgressBar progressBar,
                                            TextView cancelTextView, Context context, FriendsController friendsController,
                                            String otherUserId) {
        // These three resets happen for every reason, including unknown ones, so the button never
        // stays locked once an answer arrives.
        progressBar.setVisibility(View.GONE);
        statusTextView.setClickable(true);
        cancelTextView.setVisibility(View.GONE);
        // Stays null for reasons not matched below, and a null purpose means no push is sent.
        String purpose = null;
        if (reason.equalsIgnoreCase(Constants.STARTED_FOLLOWING_AGAIN)) {
            statusTextView.setText(R.string.Following);
            purpose = context.getString(R.string.startedFollowingAgain);
        } else if (reason.equalsIgnoreCase(STARTED_FOLLOWING)) {
            statusTextView.setText(R.string.Following);
            purpose = context.getString(R.string.startedFollowing);
        } else if (reason.equalsIgnoreCase(Constants.REQUESTED)) {
            // A request to a private account shows Requested, yet the push still uses the
            // startedFollowing message.
            statusTextView.setText(Constants.REQUESTED);
            purpose = context.getString(R.string.startedFollowing);
        } else if (reason.equalsIgnoreCase(Constants.REQUEST_ACCEPT_SUCCESSFULLY)) {
            statusTextView.setText(R.string.Follow);
            purpose = context.getString(R.string.accepted_follow_request);
        } else {
            // Covers unfollow answers and any unrecognised reason: the text returns to Follow and
            // no push is sent.
            statusTextView.setText(R.string.Follow);
        }
        if (purpose == null) {
            return;
        }
        // A failure while building or sending the push is only printed; the button text set above
        // stays in place.
        try {
            // the push opens my profile on the other phone (BottomNavigationActivity, AccountFriendProfilleActivity)
            JSONObject content = new JSONObject();
            content.put("user_id", MyConfiguration.getPreferences(context, "profile_user_id"));
            content.put("username", MyConfiguration.getPreferences(context, "profile_user_name"));
            content.put("full_name", MyConfiguration.getPreferences(context, "profile_full_name"));
            content.put("ProfilePicture", MyConfiguration.getPreferences(context, "profile_image_name"));
            content.put(Constants.Json_NOTIFICATIONPROFILE, Constants.Json_KEYNOTIFICATIONPROFILE);
            // Sends my token, the JSON payload, my user id, my username, the chosen message and
            // the other user's id.
            friendsController.postFollowNotificationData(MyConfiguration.getPreferences(context, "profile_token"),
                    content.toString(), MyConfiguration.getPreferences(context, "profile_user_id"),
                    MyConfiguration.getPreferences(context, "profile_user_name"), purpose, otherUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content of R.id.frame_layout with my profile and adds the change to the back
     * stack, so Back returns to the previous screen.
     */
    public static void myProfileJump(Context context) {
        replaceFragment(context, new ProfileFragment());
    }

    public static void friendProfileJump(Context context, String userId, String userName, String fullName, String profilePicture) {
        FriendProfileFragment fragment = new FriendProfileFragment();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("profile_user_id", userId);
        bundle.putString("UserName", userName);
        bundle.putString("FullName", fullName);
        // Stored as a full URL. Example: username "alice" and picture "p.jpg" give
        // PROFILE_IMAGE_URL + "alice/p.jpg".
        bundle.putString("ProfilePicture", BuildConfig.PROFILE_IMAGE_URL + userName + "/" + profilePicture);
        fragment.setArguments(bundle);
        replaceFragment(context, fragment);
    }

    private static void replaceFragment(Context context, android.support.v4.app.Fragment fragment) {
        // The context must be a FragmentActivity whose layout contains R.id.frame_layout; any
        // other context fails the cast.
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // A newly created fragment has no tag yet, so getTag() is null here and both the tag and
        // the back-stack entry name are null.
        transaction.replace(R.id.frame_layout, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();
    }

    // ---------------------------------------------------------------- likes

    private static boolean isLiked(ImageButton likeImageButton) {
        // The liked state is the heart drawable id stored in the button's tag. Integer.valueOf
        // boxes it so equals compares values, and a missing tag counts as not liked.
        return Integer.valueOf(R.drawable.ic_heart_new).equals(likeImageButton.getTag());
    }

    // Heart button: unlike a liked post, like the others; the controller's answer sets heart and count
    public static void LikeUnlikeFromButton(ImageButton likeImageButton, FeedController feedController, String postId,
                                            String postUserId, Context context, String flag) {
        // Disabled here and not re-enabled by this method, so repeated taps cannot queue several
        // like or unlike calls while one is pending.
        likeImageButton.setClickable(false);
        String token = MyConfiguration.getPreferences(context, "profile_token");
        String userId = MyConfiguration.getPreferences(context, "profile_user_id");
        // the controllers' parameter names are shuffled: this order sends token, user_id, post_id, post_user_id
        if (isLiked(likeImageButton)) {
            feedController.clickUnlIkeButton(postId, postUserId, token, userId, flag);
        } else {
            feedController.clickLikeButton(postId, postUserId, token, userId, flag);
        }
    }

    // Double tap on the media: the big heart pops up and fades, and a post not liked yet is liked
    public static void DoubleTabLikePost(ImageButton likeImageButton, final ImageView heartAnimImageView, FeedController feedController,
                                         String postId, String postUserId, Context context, String flag) {
        // Alpha and scale are reset on every call because the previous animation ends at alpha 0
        // and full size; without the reset a second double tap would show nothing.
        heartAnimImageView.setVisibility(View.VISIBLE);
        heartAnimImageView.setAlpha(1f);
        heartAnimImageView.setScaleX(0.3f);
        heartAnimImageView.setScaleY(0.3f);
        // Two 300 ms phases: grow from 0.3 to full size, then fade out, then hide the view so it
        // no longer covers the media.
        heartAnimImageView.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                heartAnimImageView.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        heartAnimImageView.setVisibility(View.GONE);
                    }
                });
            }
        });
        // A double tap only ever likes; on an already liked post it plays the animation and sends
        // nothing.
        if (!isLiked(likeImageButton)) {
            LikeUnlikeFromButton(likeImageButton, feedController, postId, postUserId, context, flag);
        }
    }

    // "yyyy-MM-dd HH:mm:ss" -> time since then: "45s", "12m", "3h", "2d", "5w"
    public static String calculateTime(String dateTime) {
        try {
            // Locale.ENGLISH makes parsing independent of the device language; the time zone is
            // the device default.
            Date date = new SimpleDateFormat(Constants.DATE_PATTERN, Locale.ENGLISH).parse(dateTime);
            // A timestamp in the future clamps to "0s". Example: 90061 seconds ago gives 1501
            // minutes, then 25 hours, then 1 day, so "1d".
            long seconds = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 1000);
            if (seconds < 60) {
                return seconds + "s";
            }
            long minutes = seconds / 60;
            if (minutes < 60) {
                return minutes + "m";
            }
            long hours = minutes / 60;
            if (hours < 24) {
                return hours + "h";
            }
            long days = hours / 24;
            if (days < 7) {
                return days + "d";
            }
            // Weeks use integer division with no larger unit, so 20 days give "2w" and 400 days
            // give "57w".
            return (days / 7) + "w";
        } catch (ParseException e) {
            // A string that does not match the pattern is shown as it was received.
            return dateTime;
        }
    }

    // ---------------------------------------------------------------- dialogs and permissions

    public static void showDialog(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                                  String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable,
                                  Context context) {
        // A button whose listener is null still closes the dialog when pressed, which is standard
        // AlertDialog behaviour.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable)
                .show();
    }

    // A permission was denied with "don't ask again": offer the app's system settings
    public static void showDialogPermission(final Context context) {
        showDialog("", context.getString(R.string.dialog_Camera_setting), context.getString(R.string.dialog_goto_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Set before leaving the app so the calling screen can check the
                        // permissions again when it resumes; this class never resets it.
                        goToSetting = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // NEW_TASK lets startActivity work even when the context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true, context);
    }

    // true when all are granted; otherwise asks the activity for the missing ones with the request code
    private static boolean checkAndRequest(Context context, int requestCode, String... permissions) {
        // Only the missing permissions are requested, so when some are already granted the system
        // prompt asks only for the rest.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The context must be an Activity. The answer arrives in that activity's
        // onRequestPermissionsResult with requestCode, so a false return means the caller should
        // wait for that callback.
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }

    // camera and storage: request code 2 (BottomNavigationActivity, LoginMainActivity)
    public static boolean checkAndRequestPermissions(Context context) {
        // Example: with the camera granted and storage not, only the two storage permissions are
        // requested under code 2, and the method returns false.
        return checkAndRequest(context, 2, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // storage: request code 22
    public static boolean checkAndRequestStoragePermission(Context context) {
        return checkAndRequest(context, 22, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // microphone: request code 42
    public static boolean checkAndRequestRecordPermission(Context context) {
        return checkAndRequest(context, 42, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isInternetAvailable(Context context) {
        // With no active network (for example in airplane mode) getActiveNetworkInfo returns null
        // and the result is false. Being connected does not prove that a server is reachable.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // NetworkClient calls this with the application context, where no dialog can be shown
    public static void DialogNoInternet(Context context) {
        // A dialog needs an Activity window, so any other context, such as the application
        // context, gets a toast instead.
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.network_error)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            Toasty.error(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A count of zero or below hides both the number and its background; the context argument is
     * not read.
     */
    public static void updateNotificationCount(Context context, int count, TextView countTextView, ImageView countBackImageView) {
        if (count > 0) {
            countTextView.setText(String.valueOf(count));
            countTextView.setVisibility(View.VISIBLE);
            countBackImageView.setVisibility(View.VISIBLE);
        } else {
            countTextView.setVisibility(View.GONE);
            countBackImageView.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- files

    // appends a line to the app's compression log
    public static void writeFile(Context context, String text) {
        try {
            // The true argument opens the file for appending in the app's internal files
            // directory. No newline is added, so callers must include their own.
            FileWriter writer = new FileWriter(new File(context.getFilesDir(), "log.txt"), true);
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // lets the gallery see a new file
    public static void ScanSD(Context context, String path) {
        // Null MIME types let the scanner infer the type from the file extension; no completion
        // callback is registered.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        // Asks the content resolver for the DATA column; when no cursor comes back, the Uri's own
        // path is returned.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        // An empty cursor also falls back to the Uri's path; the cursor is closed before returning
        // in both cases.
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : uri.getPath();
        cursor.close();
        return path;
    }

    // ---------------------------------------------------------------- username / name fields

    // username characters: ASCII letters (upper case is lowered by EditTextChangeListener), digits, '.' and '_'
    public static InputFilter InputFilter11(final Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // One bad character rejects the whole insertion. Example: pasting "ab-c" inserts
                // nothing, while returning null keeps typed text unchanged.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Only ASCII letters pass, so accented letters such as é are rejected along
                    // with spaces and symbols.
                    boolean allowed = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '_';
                    if (!allowed) {
                        Toasty.error(context, context.getText(R.string.message_for_inter_name), Toast.LENGTH_SHORT, true).show();
                        return "";
                    }
                }
                return null;
            }
        };
    }

    // username: lower case only, and a warning at the length limit
    public static void EditTextChangeListener(final EditText editText, final Context context) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change while the text is at or above the limit, so each edit at
                // full length shows the warning again.
                if (s.length() >= Constants.USER_NAME_LIMIT) {
                    Toasty.error(context, context.getText(R.string.message_for_char_limit), Toast.LENGTH_SHORT, true).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // Calling setText runs afterTextChanged again; the text is already lower case by
                // then, so this check stops the recursion. The cursor is moved to the end because
                // setText resets it.
                if (!input.equals(input.toLowerCase())) {
                    editText.setText(input.toLowerCase());
                    editText.setSelection(editText.getText().length());
                    Toasty.error(context, context.getText(R.string.message_for_inter_name), Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    // ---------------------------------------------------------------- stickers and GIFs

    // Fills the grid: type "GIF" / "Sticker" from Giphy (trending, or search when query is given),
    // "CustomGif" from the app server. Results are appended, so a screen can show both kinds.
    public static void Sticker(final List<StickerModel> listModel, final StickerAdapter stickerAdapter, final GridView gridView,
                               String type, String query, final LinearLayout llError) {
        // Only "CustomGif" goes to the app server; every other type string is served by Giphy.
        if (type.equalsIgnoreCase("CustomGif")) {
            CustomSticker(listModel, stickerAdapter, gridView, type, query, llError);
            return;
        }
        // The list is emptied and the grid refreshed at once, so earlier results disappear while
        // the request runs.
        listModel.clear();
        stickerAdapter.notifyDataSetChanged();
        // The Json_STICKER_GIF type uses the gifs endpoint and anything else uses stickers.
        // Example: "GIF" with query "cat" gives v1/gifs/search?api_key=…&q=cat, and "Sticker" with
        // an empty query gives v1/stickers/trending.
        String kind = type.equalsIgnoreCase(Constants.Json_STICKER_GIF) ? "gifs" : "stickers";
        HttpUrl.Builder url = HttpUrl.parse(MyConfiguration.getServerUrl(GIPHY_URL)).newBuilder()
                .addPathSegments("v1/" + kind + (query.isEmpty() ? "/trending" : "/search"))
                .addQueryParameter("api_key", GIPHY_API_KEY);
        if (!query.isEmpty()) {
            url.addQueryParameter("q", query);
        }
        // OkHttp runs callbacks on background threads, so the list, adapter and views are changed
        // only inside runnables posted to this main-thread handler.
        final Handler main = new Handler(Looper.getMainLooper());
        httpClient.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure shows an empty result, which makes llError visible.
                        showStickers(listModel, new ArrayList<StickerModel>(), stickerAdapter, gridView, llError);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final List<StickerModel> found = new ArrayList<>();
                try {
                    // The body can be read only once. If parsing fails partway, the items already
                    // added stay in found and are shown.
                    JSONArray data = new JSONObject(response.body().string()).getJSONArray(Constants.Json_STICKER_DATA);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // The grid shows the original_still image, a still frame, and keeps the
                        // item id with it.
                        String still = item.getJSONObject(Constants.Json_STICKER_IMAGE)
                                .getJSONObject(Constants.Json_STICKER_ORIGINAL_STILL).getString(Constants.Json_STICKER_URL);
                        found.add(new StickerModel(item.getString(Constants.Json_STICKER_ID), still));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        showStickers(listModel, found, stickerAdapter, gridView, llError);
                    }
                });
            }
        });
    }

    // The app's own stickers: get_selfie_sticker.php, user_suggested_data.endless_info = [{id, url}]
    public static void CustomSticker(final List<StickerModel> listModel, final StickerAdapter stickerAdapter, final GridView gridView,
                                     String type, String query, final LinearLayout llError) {
        listModel.clear();
        stickerAdapter.notifyDataSetChanged();
        // The grid's context supplies the preferences that hold the token and user id.
        Context context = gridView.getContext();
        APIInterface apiInterface = MyConfiguration.getRetrofit(BuildConfig.BASE_URL).create(APIInterface.class);
        retrofit2.Call<okhttp3.ResponseBody> call = apiInterface.getCustomSticker(MyConfiguration.getPreferences(context, "profile_token"),
                MyConfiguration.getPreferences(context, "profile_user_id"));
        // A false status, a null object or a missing endless_info array all give an empty list,
        // and therefore the error view.
        new NetworkClient().Connect_and_Get(new ResponseListener() {
            @Override
            public void onResponse(String s, Boolean status, String reason, JSONObject jsonObject) {
                List<StickerModel> found = new ArrayList<>();
                try {
                    if (status && jsonObject != null) {
                        JSONArray stickers = jsonObject.getJSONArray("endless_info");
                        for (int i = 0; i < stickers.length(); i++) {
                            JSONObject item = stickers.getJSONObject(i);
                            found.add(new StickerModel(item.getString(Constants.Json_STICKER_ID), item.getString(Constants.Json_STICKER_URL)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showStickers(listModel, found, stickerAdapter, gridView, llError);
            }
        }, call, Constants.CUSTOM_STICKER);
    }

    private static void showStickers(List<StickerModel> listModel, List<StickerModel> found, StickerAdapter stickerAdapter,
                                     GridView gridView, LinearLayout llError) {
        listModel.addAll(found);
        // The adapter is set only when it differs, because setAdapter would reset the grid's
        // scroll position on every refresh.
        if (gridView.getAdapter() != stickerAdapter) {
            gridView.setAdapter(stickerAdapter);
        }
        stickerAdapter.notifyDataSetChanged();
        // llError may be null; in that case the empty state is not shown.
        if (llError != null) {
            llError.setVisibility(listModel.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    // A tap on a sticker: "story" puts it on the current story image; the comment screens close the
    // panel and send it as an image comment ("commentFragment", "feed") or reply ("commentAdapter", "commentReply").
    public static void stickerOnClick(final String postId, final String postUserId, GridView gridView, final LinearLayout selectSticker,
                                      final String flag, final CommentController commentController, final Context context,
                                      final String commentId, final String type, final EditText searchEditText, final View rootView) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                // searchEditText may be null on screens without a search field.
                if (searchEditText != null) {
                    searchEditText.clearFocus();
                }
                if (flag.equals("story")) {
                    Drawable drawable = ((ImageView) view.findViewById(R.id.sticker_grid_item)).getDrawable();
                    // positionClick picks which of the five StickerViews receives the sticker; the
                    // other four are passed in their remaining order. Example: positionClick 2
                    // gives current stickerView2 and others stickerView, stickerView1,
                    // stickerView3, stickerView4.
                    StickerView[] views = {StoryImagePreviewActivity.stickerView, StoryImagePreviewActivity.stickerView1,
                            StoryImagePreviewActivity.stickerView2, StoryImagePreviewActivity.stickerView3, StoryImagePreviewActivity.stickerView4};
                    List<StickerView> others = new ArrayList<>(Arrays.asList(views));
                    StickerView current = others.remove(StoryImagePreviewActivity.positionClick);
                    StoryImagePreviewActivity.applyStickers(drawable, current, others.get(0), others.get(1), others.get(2), others.get(3));
                    return;
                }
                selectSticker.setVisibility(View.GONE);
                // The URL comes from StickerAdapter's static lookups by grid position, so it
                // depends on the list that adapter currently holds.
                String url = type.equalsIgnoreCase("CustomGif") ? StickerAdapter.getCustUrl(position) : StickerAdapter.getUrl(position);
                // Glide downloads the image to a file. It is copied to a new cache file named with
                // the time and the URL's last segment, for example "sticker_<millis>_giphy.gif",
                // so each sent sticker has its own path.
                Glide.with(context).asFile().load(url).into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                        File sticker = new File(context.getCacheDir(), "sticker_" + System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment());
                        try {
                            copyFile(resource, sticker);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the copy fails, nothing is sent; the panel has already been
                            // hidden.
                            return;
                        }
                        String token = MyConfiguration.getPreferences(context, "profile_token");
                        String userId = MyConfiguration.getPreferences(context, "profile_user_id");
                        String userName = MyConfiguration.getPreferences(context, "profile_user_name");
                        // argument orders as CommentFragment / CommentReply send a text comment
                        if (flag.equals("commentAdapter") || flag.equals("commentReply")) {
                            // The comment text is empty, and the copied file's path carries the
                            // sticker.
                            commentController.postCommentReply(token, commentId, userId, userName, postId, postUserId, "",
                                    flag, sticker.getAbsolutePath(), "1");
                        } else {
                            commentController.postCommentService(postId, postUserId, "", token, userId, userName,
                                    flag, sticker.getAbsolutePath(), "1");
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies in 8 KB chunks until read returns -1; both streams are closed after the loop.
     */
    private static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }

    // Opens or closes the story sticker panel; the send button shows while it is closed
    public static void stickerOptions(LinearLayout selectSticker, GridView gridView, StickerAdapter stickerAdapter, View sendStory) {
        // Toggles the panel: closing it brings back the send button, and opening it sets the
        // adapter again and hides the send button.
        if (selectSticker.getVisibility() == View.VISIBLE) {
            selectSticker.setVisibility(View.GONE);
            sendStory.setVisibility(View.VISIBLE);
        } else {
            gridView.setAdapter(stickerAdapter);
            selectSticker.setVisibility(View.VISIBLE);
            sendStory.setVisibility(View.GONE);
        }
    }

    // Opens or closes the post editor's sticker panel; next/crop/sticker/edit show while it is closed
    public static void stickerOptionsPost(LinearLayout selectStickerPost, GridView gridView, StickerAdapter stickerAdapter,
                                          View btnNext, View cropButton, View stickerButton, View editButton) {
        // The panel counts as closed when it is GONE or INVISIBLE, and opening it sets the grid's
        // adapter again.
        boolean open = selectStickerPost.getVisibility() != View.VISIBLE;
        if (open) {
            gridView.setAdapter(stickerAdapter);
        }
        int buttons = open ? View.GONE : View.VISIBLE;
        selectStickerPost.setVisibility(open ? View.VISIBLE : View.GONE);
        btnNext.setVisibility(buttons);
        cropButton.setVisibility(buttons);
        stickerButton.setVisibility(buttons);
        editButton.setVisibility(buttons);
    }

    // Delete and zoom icons on the story's StickerView; every change is reported to its activity
    public static void setStickerView(Context context, final StickerView stickerView, final File file) {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // Captures the listener current at setup time. A Util must have been constructed before
        // this call, and later constructions do not redirect events from this view.
        final dragFinishSticker listener = stickerListener;
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                // Adding a sticker reports only that it happened, without the file or the view.
                listener.onstickerFinish();
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Deletion, the end of a drag and the end of a zoom all make the same onDragFinish
                // call with this view's file and view.
                listener.onDragFinish(file, stickerView);
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                listener.onDragFinish(file, stickerView);
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                listener.onDragFinish(file, stickerView);
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }
        });
    }
}
