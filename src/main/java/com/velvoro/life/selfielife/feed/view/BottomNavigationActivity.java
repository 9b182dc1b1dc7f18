/*
 * Hosts the main signed-in screen. On creation it checks for a stored user id and sends the user
 * to the login screen when none is found. Otherwise it opens a socket.io connection, loads
 * MainFragment into frame_layout and asks FeedController for the user's profile. replaceFragment
 * also routes the launch intent, turning https deep links, shared images or video, and
 * notification payloads into either another activity or a fragment in the same frame. The static
 * socket, isDeny and the AgileLog/AgileTransaction pair are reachable by other screens, and the
 * stored COUNTER preference plus the fragment in the frame decide what Back, the volume keys and
 * permission results do.
 */
package com.velvoro.life.selfielife.feed.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ads.agile.AgileLog;
import com.ads.agile.AgileTransaction;
import com.google.firebase.auth.FirebaseAuth;
import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.Gallery.MultipleImage.view.MainViewPagerActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.TrimVideo.view.TrimmerActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.ReferralSystem.view.ReferralBookFragment;
import com.velvoro.life.selfielife.Search.view.AccountFriendProfilleActivity;
import com.velvoro.life.selfielife.Utils.ImageZoomHelper;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.MCrypt;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.chat.NewMessageChat.view.SingleMessageChat.view.ChatMessageFragment;
import com.velvoro.life.selfielife.chat.view.ChatRecentFragment;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.FragmentGroupMessage;
import com.velvoro.life.selfielife.chat.view.GroupChatMessage.view.GroupInformationList.view.FragmentGroupInfo;
import com.velvoro.life.selfielife.chat.view.ImagePreviewFragment;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.feed.comment.view.CommentFragment;
import com.velvoro.life.selfielife.feed.controller.FeedController;
import com.velvoro.life.selfielife.login.view.LoginMainActivity;
import com.velvoro.life.selfielife.profile.BlockUser.view.BlockListFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendListFragment;
import com.velvoro.life.selfielife.profile.Friends.view.FriendProfileFragment;
import com.velvoro.life.selfielife.profile.discoverPeople.view.ProfileSuggestedFriend;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;
import com.velvoro.life.selfielife.story.view.StatusStoriesActivity;
import com.velvoro.life.selfielife.story.view.StoryFragment;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as listener for the image preview, home, recent chat and group info fragments, and
 * forwards their callbacks to the fragment objects held in its own fields.
 */
public class BottomNavigationActivity extends AppCompatActivity implements ImagePreviewFragment.ImagePreviewFragmentListener,
        HomeFragment.HomeFragmentListener, ChatRecentFragment.ChatRecentFragmentListener, FragmentGroupInfo.FragmentGroupInfoListener {

    private static final String TAG = BottomNavigationActivity.class.getSimpleName();
    /**
     * Built in onCreate with this activity; initView uses it to request the signed-in user's
     * profile with the stored token and user id.
     */
    private FeedController controller;
    /**
     * Static flag written by the permission callbacks: true when a required permission was refused
     * and no rationale may be shown any more, false when a rationale is still allowed. onPause
     * also resets it to false on every pause.
     */
    public static boolean  isDeny=false;
    /**
     * Static socket.io client created in onCreate for signed-in users, so other classes can reach
     * the same connection; each new onCreate replaces it with a fresh client.
     */
    public static Socket socket;
    /**
     * The client this activity instance opened, kept apart from the static field so onDestroy
     * closes exactly this connection even if another instance has since replaced the static one.
     */
    private Socket activitySocket;
    /**
     * Static analytics logger built in onCreate on top of agileTransaction; onStart,
     * onSaveInstanceState and onBackPressed report session events through it, so they rely on
     * onCreate having set it first.
     */
    public static AgileLog agileLog;
    /**
     * Created before agileLog because the logger takes it as a constructor argument.
     */
    public static  AgileTransaction agileTransaction;
    /**
     * Fragment objects created with the activity and used only as targets of listener callbacks
     * (getMessage, chatItemClick, cameraItemClick, goToHomeFragmentFromChat, logoutFromGroup);
     * they are different objects from the fragments that replaceFragment puts into the frame.
     */
    ChatMessageFragment chatMessageFragment=new ChatMessageFragment();
    MainFragment mainFragment=new MainFragment();
    FragmentGroupMessage fragmentGroupMessage=new FragmentGroupMessage();
    /**
     * Built in onCreate; dispatchTouchEvent hands it every touch before the view tree sees it.
     */
    ImageZoomHelper imageZoomHelper;
    /**
     * Set to true in onSaveInstanceState and never set back, so after the first state save each
     * later onStart reports a screen-on event instead of an app start.
     */
    boolean screen_on=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        // Passes the application context to NetworkClient early, ahead of the socket and profile
        // requests made further down.
        NetworkClient.getContext1(getApplicationContext());
        try {
            // SYSTEM_UI_FLAG_LAYOUT_STABLE exists from API 16, so older releases skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // super.onCreate and all setup below share one try block, so a failure at any step
            // prints its trace and skips every later step.
            super.onCreate(savedInstanceState);
            // Forces a font scale of 1.0 before the layout is inflated, so the views are built
            // with unscaled text sizes.
            adjustFontScale( this.getResources().getConfiguration());
            setContentView(R.layout.activity_bottom_navigation);
            // agileTransaction must exist before agileLog, which is constructed with it.
            agileTransaction = new AgileTransaction(getApplicationContext(), this, "event_transaction");
            agileLog = new AgileLog(getApplicationContext(), this,agileTransaction);
            imageZoomHelper = new ImageZoomHelper(this);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getSupportActionBar().hide();
            controller = new FeedController(this);
            // Runs on every creation and overwrites the PNG copy of the temptext drawable in the
            // files directory, because FileOutputStream opens without append.
            saveToInternalStorage();
            // Resets the camera location-prompt preference to "0" for each new activity instance.
            MyConfiguration.setPreferences(this, Constants.ASK_LOCATION_IN_CAMERA,"0");
            // An empty stored profile_user_id means nobody is signed in. NEW_TASK together with
            // CLEAR_TASK starts the login screen in a fresh task and removes this activity, and in
            // that case no socket, fragment or temp directory is set up.
            if (MyConfiguration.getPreferences(this, "profile_user_id").isEmpty()) {
                Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } else {
                // IO.socket only builds the client. Nothing is sent until connect() below, so
                // every listener is attached before the first event can arrive.
                socket = IO.socket(MyConfiguration.getServerUrl("http://203.0.113.10:8002"));
                // On connect, announces this user as online by emitting req_online_user with a
                // one-element array holding {"user_id": stored id}; failures are ignored.
                socket.on(Socket.EVENT_CONNECT,new Emitter.Listener() {
                    @Override
                    public void call( Object... args) {
                        try {
                            JSONArray array = new JSONArray();
                            JSONObject object = new JSONObject();
                            object.put("user_id", MyConfiguration.getPreferences(BottomNavigationActivity.this.getApplicationContext(), "profile_user_id"));
                            array.put(object);
                            socket.emit("req_online_user", array);

                        }catch (Exception ex){}
                    }
                }).on("res_online_user", new Emitter.Listener() {
                    @Override
                    public void call(final Object... args) {
                        try {
                            // Socket callbacks arrive off the main thread, so the TextView change
                            // is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Both the payload and its "data" member are parsed from
                                        // text, so data may arrive either as a JSON array or as a
                                        // string holding one. For example,
                                        // {"data":[{"user_id":"42"}]} with
                                        // ChatMessageFragment.friendId "42" sets the label to
                                        // "online".
                                        JSONObject jsonObject=new JSONObject(args[0].toString());
                                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                        for(int i= 0; i < jsonArray.length(); i++){
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            // Only the friend whose chat is open matters, and the
                                            // id match ignores case. A parse error or an unset
                                            // static TextView ends up in the empty catch, so
                                            // nothing changes on screen.
                                            if(object.getString("user_id").equalsIgnoreCase(ChatMessageFragment.friendId)){
                                                ChatMessageFragment.tv_typing_online.setText("online");
                                            }
                                        }

                                    }catch (Exception ex){

                                    }
                                }
                            });
                        }catch (Exception ex){

                        }
                    }
                }).on("res_offline_user", new Emitter.Listener() {
                    @Override
                    public void call(final Object... args) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Mirror of the online handler: an entry whose user_id
                                        // matches the open chat's friendId clears the status label
                                        // to an empty string.
                                        JSONObject jsonObject=new JSONObject(args[0].toString());
                                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                        for(int i= 0; i < jsonArray.length(); i++){
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            if(object.getString("user_id").equalsIgnoreCase(ChatMessageFragment.friendId)){
                                                ChatMessageFragment.tv_typing_online.setText("");
                                            }
                                        }

                                    }catch (Exception ex){

                                    }
                                }
                            });
                        }catch (Exception ex){

                        }
                    }
                }).on("disconnect", new Emitter.Listener() {
                    // The disconnect handler is empty, so the online label is left as it was when
                    // the connection drops.
                    @Override
                    public void call(Object... args) {
                    }
                });
                // Connects only after all four listeners are attached.
                socket.connect();
                activitySocket = socket;

                // Reached only by signed-in users, after the socket exists: shows MainFragment and
                // starts the profile request.
                initView();
                // Makes sure the temp image directory exists for later captures.
                CreateTempFile();

            }
        }catch (Exception ex){

            ex.printStackTrace();
        }
    }

    /**
     * Sets the configuration's font scale to exactly 1.0 whenever the system setting differs, and
     * recomputes scaledDensity from density so that sp matches dp. For example, fontScale 1.3 on a
     * density-2.0 screen gives scaledDensity 2.6 before the call and 2.0 after. onCreate and
     * onResume both call it, so a size change made while the activity was away is undone on
     * return.
     */
    public void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale > 1.0 || configuration.fontScale < 1.0) {
            Log.w(TAG, "fontScale=" + configuration.fontScale);
            Log.w(TAG, "font big or small. scaling to normal...");
            configuration.fontScale = (float) 1.0;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Refills the metrics from the default display before scaledDensity is derived from
            // them.
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            // Applies the edited configuration and metrics to the base context's resources, so
            // later inflation and text sizing use scale 1.0.
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Implemented by fragments that want to handle a Back press themselves, such as closing a
     * search field on the first press. onBackPressed calls it through the listener field.
     */
    public interface BackPressListener {
        void BackPress();
    }

    /**
     * Overwritten by each attached fragment that implements BackPressListener and null until one
     * attaches, which is why each call site checks for null.
     */
    BackPressListener listener;
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Set the listener when this is to identify that our fragment has implemented it
        if (fragment instanceof BackPressListener) {
            listener = (BackPressListener) fragment;
        }
    }


    /**
     * Routes through replaceFragment, which also handles the launch intent, and then requests the
     * profile of the stored user with the stored token. A failure here is only printed, and
     * MainFragment stays shown.
     */
    private void initView() {

        replaceFragment(new MainFragment());
        try {
            // Fetch the profile data of the logged in user
            controller.getUserData(MyConfiguration.getPreferences(this, "profile_token"), MyConfiguration
                    .getPreferences(this, "profile_user_id"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens SinglePostFullScreenFragment for the notification payload in the launch intent's
     * "content" extra, committing on the transaction passed in. The post always opens at position
     * "0", with the user id taken from the "user_id" extra. Nothing happens when the intent has no
     * extras.
     */
    public void GetNotificationFragment(FragmentTransaction fragmentTransaction)
    {
        if (getIntent().getExtras()!=null) {
            String UserId=getIntent().getExtras().getString("user_id");
            String jsonData=getIntent().getExtras().getString("content");
            try
            {
                // Removes every backslash before parsing, so an escaped payload like
                // {\"post_id\":\"7\"} becomes {"post_id":"7"}. The Java literal "\\\\" is the
                // regex for a single backslash.
                String jsonDataNew = jsonData.replaceAll("\\\\","");
                JSONObject jsonObject=new JSONObject(jsonDataNew);
                // getString throws when comment_id is absent, so a payload without that key goes
                // to the catch and no post fragment is shown.
                String comment_id=jsonObject.getString("comment_id");
                SinglePostFullScreenFragment postFragment=new SinglePostFullScreenFragment();
                Bundle bundle = new Bundle();
                // An empty comment_id opens the plain post view with FLAG "0". A non-empty one
                // adds comment_id with FLAG "1" and sets notification_insert, so that Back with
                // COUNTER 1 finishes the activity from this fragment.
                if (comment_id.isEmpty()) {
                    bundle.putString("profile_user_id", UserId);
                    bundle.putString("postId",jsonObject.getString("post_id"));
                    bundle.putString("position","0");
                    bundle.putString(Constants.FLAG, "0");
                }
                else
                {
                    notification_insert = true;
                    bundle.putString("profile_user_id", UserId);
                    bundle.putString("postId",jsonObject.getString("post_id"));
                    bundle.putString("position","0");
                    bundle.putString(Constants.FLAG, "1");
                    bundle.putString("comment_id", comment_id);
                }
                postFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.frame_layout, postFragment);
                fragmentTransaction.commit();

            }
            catch (Exception ex){
                StringWriter away = new StringWriter();
                ex.printStackTrace(new PrintWriter(away));
            }
        }
    }
    // Create the temp image directory if it does not exist
    public void CreateTempFile()
    {

        try {
            // mkdir creates only the last path element, so the parent of Constants.tempImagePath
            // must already exist for the directory to appear.
            File file4 = new File(Constants.tempImagePath);
            if (!file4.exists()) {
                file4.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Writes the temptext drawable as a PNG to the files directory path plus
     * Constants.tempImageFilename and returns the directory's absolute path. The file path is
     * joined by plain string concatenation, so tempImageFilename has to carry its own leading
     * separator.
     */
    private String saveToInternalStorage() {
        File directory = new File(getFilesDir().toString());
        File mypath = new File(getFilesDir().toString()+ Constants.tempImageFilename);

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) getResources().getDrawable(R.drawable.temptext));
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // PNG is lossless, so the quality value 60 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fOut);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return directory.getAbsolutePath();
    }

    /**
     * Same check-then-mkdir as CreateTempFile, applied to Constants.storyImagePath, with the same
     * need for an existing parent directory.
     */
    public void CreateStoryImageFile()
    {

        try {
            File file4 = new File(Constants.storyImagePath);
            if (!file4.exists()) {
                file4.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Saves eight profile fields from userData through Util.DeviceEditor and commits them
     * together. Every key is read with getString, which throws when a key is absent, so a single
     * missing field stops the method before any put and nothing is committed.
     */
    public void onFetchUserData(JSONObject userData) {
        try {
            String occupation = userData.getString("occupation");
            String bio = userData.getString("bio");
            String city = userData.getString("city");
            String city_id = userData.getString("city_id");
            String country = userData.getString("country");
            String dob = userData.getString("date_of_birth");
            // A JSON null date of birth comes back from getString as the text "null", and it is
            // stored as an empty string instead.
            if (dob == null || dob.equalsIgnoreCase("null")) {
                dob = "";
            }
            String gender = userData.getString("gender");
            String marital_status = userData.getString("marital_status");
            Util.DeviceEditor.putString("profile_bio", bio);
            Util.DeviceEditor.putString("profile_occupation", occupation);
            Util.DeviceEditor.putString("profile_city", city);
            Util.DeviceEditor.putString("profile_city_id", city_id);
            Util.DeviceEditor.putString("profile_country", country);
            Util.DeviceEditor.putString("profile_dob", dob);
            Util.DeviceEditor.putString("profile_gender", gender);
            Util.DeviceEditor.putString("profile_marital", marital_status);
            Util.DeviceEditor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Forwards the recent-chat click to chatRecentClick on the mainFragment field; the name
     * argument is not used.
     */
    @Override
    public void chatItemClick(String name) {
        try{
            mainFragment.chatRecentClick();
        }catch (Exception ex){

            ex.printStackTrace();
        }

    }

    /**
     * Forwards the camera item click to the mainFragment field's cameraClick.
     */
    @Override
    public void cameraItemClick() {
        try{
            mainFragment.cameraClick();
        }catch (Exception ex){

            ex.printStackTrace();
        }
    }

    /**
     * Forwards the request to return home from chat to the mainFragment field's homeClick.
     */
    @Override
    public void goToHomeFragmentFromChat() {
        try{
            mainFragment.homeClick();
        }catch (Exception ex){

            ex.printStackTrace();
        }
    }

    /**
     * Forwards the leave-group action to the fragmentGroupMessage field; any exception is printed
     * and not rethrown.
     */
    @Override
    public void logoutFromGroup() {
        try {
            fragmentGroupMessage.logoutFromGroupClicked();
        }
        catch (Exception ex)
        {
         ex.printStackTrace();
        }
    }
    /**
     * Signs the current user out of Firebase Authentication and only prints any failure.
     */
    public void signOutFireBase()
    {
        try{
                 FirebaseAuth.getInstance().signOut();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the content of the given container and records the change on the back stack, so
     * Back brings back the previous fragment.
     */
    public void switchContent(int frame_id, Fragment fragment) {
    try {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // getTag() is null for a fragment that has not been added yet, so such a fragment is both
        // added and stacked without a name and popBackStack(name) cannot target it.
        ft.replace(frame_id, fragment, fragment.getTag());
        ft.addToBackStack(fragment.getTag());
        ft.commit();

    }catch (Exception ex)
    {
      ex.printStackTrace();
    }
    }

    /**
     * Forwards the callback to setDeleteEvent on the chatMessageFragment field.
     */
    @Override
    public void getMessage() {
        try {

            chatMessageFragment.setDeleteEvent();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }


    /**
     * Returns Util.isInternetAvailable for this activity and returns false when the check throws,
     * so callers treat an error as no connection.
     */
    public boolean checkConnectionFragment()
    {
        try {

           return Util.isInternetAvailable(BottomNavigationActivity.this);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * isDeny is reset on every pause, so a refusal recorded by the permission callbacks lasts only
     * until the activity leaves the foreground. overridePendingTransition(0,0) turns off the exit
     * animation.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
            isDeny=false;
            overridePendingTransition(0,0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts back the 1.0 font scale on each return, because the system font size may have changed
     * while the activity was away, and turns off the enter animation.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            adjustFontScale( this.getResources().getConfiguration());
            overridePendingTransition(0,0);
            Log.e(TAG,"Fragment Name   =14 "+StoryFragment.pagerChange);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Back handling depends on the stored COUNTER preference, parsed as an int, and on the
     * fragment currently in frame_layout. When COUNTER is 1, a fragment opened from a notification
     * finishes the activity, and the list screens with a search field need two presses. The feed
     * and comment screens close an open sticker panel first, and any other fragment takes the
     * default Back. Any exception, including a COUNTER that is not a number, falls to the catch,
     * which still performs the default Back.
     */
    @Override
    public void onBackPressed () {

        try {
            Log.e(TAG,"Fragment Name   ="+Integer.parseInt(MyConfiguration.getPreferences(getApplicationContext(),"COUNTER")));
            // Only COUNTER 1 uses the per-fragment rules below; any other value goes to the else
            // branch further down.
            if (Integer.parseInt(MyConfiguration.getPreferences(getApplicationContext(),"COUNTER"))==1) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                // These four notification checks are separate ifs and not part of the else-if
                // chain below. That chain therefore still runs for the same fragment after
                // finish() has been requested.
                if(fragment instanceof SinglePostFullScreenFragment)
                {
                if(notification_insert)
                {
                    notification_insert=false;
                    finish();
                }
                }
                if(fragment instanceof ReferralBookFragment)
                {
                    if(notification_insert)
                    {
                        notification_insert=false;
                        finish();
                    }
                }
                if(fragment instanceof ChatMessageFragment)
                {
                    if(notification_insert)
                    {
                        notification_insert=false;
                        finish();
                    }
                }
                if(fragment instanceof FriendProfileFragment)
                {
                    if(notification_insert)
                    {
                        notification_insert=false;
                        finish();
                    }
                }
                // count tracks presses on this screen. While the search field is shown
                // (editTextSwitch), the first press goes to listener.BackPress and the second
                // resets count and navigates back. For example, count 0 becomes 1 and BackPress
                // runs; on the next press count 1 becomes 2, count is reset to 0, and
                // super.onBackPressed runs. With the field hidden, a single press navigates back.
                if (fragment instanceof ProfileSuggestedFriend) {
                    count++;
                    if (ProfileSuggestedFriend.editTextSwitch) {
                        //here first press set visibility gone and 2nd press start activity
                        if (count == 1) {
                            if (listener != null) {
                                listener.BackPress();
                            }
                        }
                        else {
                            count=0;
                            super.onBackPressed();
                        }
                    }
                    else {
                        count=0;
                        super.onBackPressed();
                    }
                }else if (fragment instanceof FriendListFragment) {
                    // Same two-press rule as the suggested-friends screen, keyed on
                    // FriendListFragment.editTextSwitch1.
                    count++;
                    if (FriendListFragment.editTextSwitch1) {
                        //here first press set visibility gone and 2nd press start activity
                        if (count == 1) {
                            if (listener != null) {
                                listener.BackPress();
                            }
                        }
                        else {
                            count=0;
                            super.onBackPressed();
                        }
                    }
                    else {
                        count=0;
                        super.onBackPressed();
                    }
                }
                else if (fragment instanceof BlockListFragment) {
                    // Same two-press rule again, keyed on BlockListFragment.editTextSwitchBlock.
                    count++;
                    if (BlockListFragment.editTextSwitchBlock) {
                        //here first press set visibility gone and 2nd press start activity
                        if (count == 1) {
                            if (listener != null) {
                                listener.BackPress();
                            }
                        }
                        else {
                            count=0;
                            super.onBackPressed();
                        }
                    }
                    else {
                        count=0;
                        super.onBackPressed();
                    }
                }
                else if(fragment instanceof SinglePostFullScreenFragment)
                {
                        // The listening fragment gets BackPress and the back stack is popped on
                        // the same press.
                        if(listener!=null)
                        listener.BackPress();
                        super.onBackPressed();
                }
                else if(fragment instanceof MainFragment)

                {
                    MainFragment frag = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if(frag!=null && frag.isVisible())

                    {
                            MainFragment.newInstance();

                        MainFragment.getPosition();

                    }
                        // On the feed, an open sticker picker (the static
                        // HomeFragment.selectSticker) is hidden first, and only a press while it
                        // is hidden reports sessionComplete and finishes the activity. If that
                        // static view is null, the exception goes to the catch and the default
                        // Back runs.
                        if(HomeFragment.selectSticker.getVisibility()==View.VISIBLE)
                        {
                            HomeFragment.selectSticker.setVisibility(View.GONE);
                        }
                        else
                        {
                            agileLog.sessionComplete();
                           finish();
                        }
                }
                else if(fragment instanceof CommentFragment)
                {
                    // The comment screen follows the same rule with its own static selectSticker:
                    // the first press hides the panel and a later one goes back.
                    if(CommentFragment.selectSticker.getVisibility()==View.VISIBLE)
                    {
                        CommentFragment.selectSticker.setVisibility(View.GONE);
                    }
                    else
                    {
                        super.onBackPressed();
                    }
                }
                else
                {
                    // Any other fragment takes the default Back, which pops the entry that
                    // replaceFragment or switchContent added.
                    Log.d(TAG, "Exit Position =");
                    super.onBackPressed();
                }

            }
            else
            {
                // The preference is looked up under the literal key "false". Boolean.parseBoolean
                // returns true only for the text "true" in any case, so an absent or other value
                // takes the else branch, which reports sessionComplete and goes back. When it is
                // true, a new MainFragment instance is asked to switch to pager 1 and Back does
                // nothing more.
                if(Boolean.parseBoolean(MyConfiguration.getPreferences(getApplicationContext(),"false")))
                {
                    new MainFragment().setDefaultPager(1);
                }
                else {
                    Log.e(TAG,"Fragment Name   =15 "+StoryFragment.pagerChange);
                    agileLog.sessionComplete();

                    Log.e(TAG,"Fragment Name   =123 "+Integer.parseInt(MyConfiguration.getPreferences(getApplicationContext(),"COUNTER")));
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            // Any failure above still lets the press go through as the default Back, so the user
            // is never stuck on a screen.
            super.onBackPressed();
        }



    }
    /**
     * Press counter for the two-press Back rule on the suggested-friends, friend list and block
     * list screens; it goes back to 0 whenever Back actually navigates from one of them.
     */
    int count = 0;
    /**
     * Set when a fragment is opened from a notification (comment, referral, birthday or
     * suggested-profile payload), so that Back with COUNTER 1 finishes the activity. onBackPressed
     * clears it when it does so.
     */
    boolean notification_insert=false;
    /**
     * Shows frag in frame_layout and uses the fragment's full class name as the back stack name.
     * When an entry with that name exists, it is restored and the intent handling below is
     * skipped; in that case the instance passed in is not used. On a fresh add, the launch intent
     * is checked for an https deep link, then for share extras that go to the gallery, trimmer or
     * story preview screens, and for a "content" extra treated as a notification payload.
     */
    public void replaceFragment(Fragment frag) {

        try {
            String tag = frag.getClass().getName();

            FragmentManager fm = getSupportFragmentManager();
            // popBackStackImmediate with flag 0 pops the entries above the named one and keeps
            // that one. It returns false when no entry has the name, for example on the first call
            // from initView.
            if (!fm.popBackStackImmediate(tag, 0)) {

                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frame_layout, frag);
                ft.addToBackStack(tag);
                ft.commit();
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();

                if (intent != null) {
                    if(intent.getData()!=null)
                    {
                        // https deep links carry encrypted "post" and "user" query parameters.
                        // Both are decrypted with MCrypt, turned into strings with the platform
                        // default charset, and opened in SinglePostFullScreenFragment at position
                        // "0" with FLAG "0".
                        if (intent.getData().getScheme().equals("https")) {
                            Uri data = intent.getData();
                            String userphotoLink = data.getQueryParameter("post");
                            String userId = data.getQueryParameter("user");
                            SinglePostFullScreenFragment postFragment = new SinglePostFullScreenFragment();
                            Bundle shared = new Bundle();
                            MCrypt mCrypt=new MCrypt();

                            byte[] user_id = mCrypt.decrypt(userId);
                            byte[] post_id = mCrypt.decrypt(userphotoLink);
                            String user_id_new=new String(user_id);
                            String post_id_new=new String(post_id);
                            Log.d(TAG, "Hellow Message Print  =" + data.toString() + "\t" + post_id_new + "\t" + user_id_new);
                            shared.putString("profile_user_id", user_id_new);
                            shared.putString("postId", post_id_new);
                            shared.putString("position", "0");
                            shared.putString(Constants.FLAG, "0");
                            postFragment.setArguments(shared);
                            ft.replace(R.id.frame_layout, postFragment);

                        }
                    }

                }
                // The extra checks below are independent ifs, so an intent carrying several of
                // these keys triggers each matching branch in the order written.
                if (bundle != null) {
                    // For Sending images from other modules
                    if (bundle.containsKey("shareSingleImages")) {
                        // The single shared image is passed on with its outsideGallery value.
                        // finish() then removes this activity, so closing the gallery screen does
                        // not return here.
                        String position = bundle.getString("outsideGallery");
                        Uri uriString = Uri.parse(bundle.getString("shareSingleImages"));
                        Intent GIntent = new Intent(BottomNavigationActivity.this, MainViewPagerActivity.class);
                        GIntent.putExtra("shareSingleImages", uriString.toString());
                        GIntent.putExtra("outsideGallery", position);
                        startActivity(GIntent);
                        finish();
                    }
                    // The path list is sent as its toString text, for example "[/a.jpg, /b.jpg]",
                    // under array_name, so the receiving screen must parse that text. This
                    // activity stays open in this case.
                    if (bundle.containsKey("PARAM_MULTIIMAGE")) {
                        ArrayList<String> imagePathList = bundle.getStringArrayList("PARAM_MULTIIMAGE");
                        Log.d(TAG, "Arraylist data  =" + imagePathList);
                        Intent intent3 = new Intent(BottomNavigationActivity.this, MainViewPagerActivity.class);
                        Bundle intentBundle = new Bundle();
                        intentBundle.putString("array_name", String.valueOf(imagePathList));
                        intentBundle.putString("outsideGallery", "0");
                        intent3.putExtras(intentBundle);
                        startActivity(intent3);
                    }
                    // Story images travel as a parcelable Uri list under selectedImage; as in the
                    // multi-image case, this activity is not finished.
                    if (bundle.containsKey("PARAM_MULTIIMAGE_STORY")) {
                        ArrayList<Uri> imageUri = bundle.getParcelableArrayList("PARAM_MULTIIMAGE_STORY");
                        Log.d(TAG, "Arraylist data  =" + imageUri);
                        Intent intent3 = new Intent(getApplicationContext(), StoryImagePreviewActivity.class);
                        Bundle intentBundle = new Bundle();
                        intentBundle.putParcelableArrayList("selectedImage", imageUri);
                        intentBundle.putString("outsideGallery", "0");
                        intent3.putExtras(intentBundle);
                        startActivity(intent3);
                    }
                    // The video extras are read straight from the intent instead of the bundle,
                    // but both come from the same extras. String.valueOf(Uri.parse(x)) gives back
                    // x as text.
                    if (bundle.containsKey("shareVideo")) {
                        String uriString = String.valueOf(Uri.parse(intent.getStringExtra("shareVideo")));
                        String frag_position = intent.getStringExtra("PostFragment");
                        Intent GIntent = new Intent(BottomNavigationActivity.this, TrimmerActivity.class);
                        GIntent.putExtra("shareVideo", uriString);
                        GIntent.putExtra("PostFragment", frag_position);
                        startActivity(GIntent);
                        finish();
                    }
                    // Same handling as the single shared image, but it opens the story preview
                    // screen and then finishes.
                    if (bundle.containsKey("shareSingleImagesstory")) {
                        String position = bundle.getString("outsideGallery");
                        Uri uriString = Uri.parse(bundle.getString("shareSingleImagesstory"));
                        Intent GIntent = new Intent(BottomNavigationActivity.this, StoryImagePreviewActivity.class);
                        GIntent.putExtra("shareSingleImagesstory", uriString.toString());
                        GIntent.putExtra("outsideGallery", position);
                        startActivity(GIntent);
                        finish();
                    }
                    if (bundle.containsKey("content")) {
                        //here we will get our custom notification data on click.
                        String jsonData = getIntent().getExtras().getString("content");
                        Log.d(TAG, "jsonContent  =" + jsonData);
                        try {
                            // The same backslash stripping as in GetNotificationFragment; it is
                            // used only for parsing here.
                            String jsonDataNew = jsonData.replaceAll("\\\\","");
                            Log.d(TAG, "jsonContent New =" + jsonDataNew);
                            JSONObject jsonObject = new JSONObject(jsonDataNew);
                            if (jsonObject.has("Notification_Story")) {
                                Intent GIntent = new Intent(this,StatusStoriesActivity.class);
                                // The story screen receives the raw payload, with its backslashes
                                // still in place, not the stripped copy.
                                GIntent.putExtra("content",jsonData);
                                startActivity(GIntent);
                                finish();
                            }
                            // Referral, birthday and suggested-profile payloads replace the frame
                            // through the transaction opened above and set notification_insert, so
                            // that Back with COUNTER 1 finishes the activity.
                            if (jsonObject.has("Referral_Notification")){
                                try{
                                    notification_insert=true;
                                    ReferralBookFragment referralBookFragment =new ReferralBookFragment();
                                    ft.replace(R.id.frame_layout, referralBookFragment);
                                    ft.commit();

                                }catch (Exception ex){
                                    StringWriter away = new StringWriter();
                                    ex.printStackTrace(new PrintWriter(away));
                                }
                            }
                            // Birthday payloads open a chat with the user in the payload. The
                            // photo URL is the media host followed by media/, the user name, a
                            // slash and the picture file name; for example, user name "u1" with
                            // picture "p.jpg" ends in media/u1/p.jpg.
                            if (jsonObject.has("Birthday_Notification")){
                                try{
                                    notification_insert=true;
                                    String UserId = jsonObject.getString("profile_user_id");
                                    String UserName = jsonObject.getString("UserName");
                                    String FullName = jsonObject.getString("FullName");
                                    String ProfilePicture = jsonObject.getString("ProfilePicture");
                                    Log.d(TAG,"JSON NOti Data : "+UserId+"\n"+UserName+"\n"+FullName+"\n"+"https://media-host.example/media/"+UserName+"/"+ProfilePicture+"\n"+ProfilePicture);
                                    ChatMessageFragment chatMessageFragment = new ChatMessageFragment();
                                    Bundle ChatMessageFragmentBuilder=new Bundle();
                                    ChatMessageFragmentBuilder.putString("name", FullName);
                                    ChatMessageFragmentBuilder.putString("userID", UserId);
                                    ChatMessageFragmentBuilder.putString("userName", UserName);
                                    ChatMessageFragmentBuilder.putString("CustomNotification", UserName);
                                    ChatMessageFragmentBuilder.putString("profilePhoto", "https://media-host.example/media/"+UserName+"/"+ProfilePicture);
                                    chatMessageFragment.setArguments(ChatMessageFragmentBuilder);
                                    ft.replace(R.id.frame_layout, chatMessageFragment);
                                    ft.commit();

                                }catch (Exception ex){
                                    StringWriter away = new StringWriter();
                                    ex.printStackTrace(new PrintWriter(away));
                                }
                            }
                            // Suggested-profile payloads read the id from "UserId" (the birthday
                            // payload uses "profile_user_id") and open FriendProfileFragment with
                            // the same photo URL scheme.
                            if (jsonObject.has("Suggested_Profile")){
                                try{
                                    notification_insert=true;
                                    String UserId = jsonObject.getString("UserId");
                                    String UserName = jsonObject.getString("UserName");
                                    String FullName = jsonObject.getString("FullName");
                                    String ProfilePicture = jsonObject.getString("ProfilePicture");
                                    Log.d(TAG,"JSON NOti Data : "+UserId+"\n"+UserName+"\n"+FullName+"\n"+"https://media-host.example/media/"+UserName+"/"+ProfilePicture+"\n"+ProfilePicture);
                                    FriendProfileFragment friendProfileFragment =new FriendProfileFragment();
                                    Bundle friendProfileFragmentBuilder=new Bundle();
                                    friendProfileFragmentBuilder.putString("profile_user_id", UserId);
                                    friendProfileFragmentBuilder.putString("UserName", UserName);
                                    friendProfileFragmentBuilder.putString("FullName", FullName);
                                    friendProfileFragmentBuilder.putString("BirthdayNotification", "Notification");
                                    friendProfileFragmentBuilder.putString("ProfilePicture", "https://media-host.example/media/"+UserName+"/"+ProfilePicture);
                                    friendProfileFragment.setArguments(friendProfileFragmentBuilder);
                                    ft.replace(R.id.frame_layout, friendProfileFragment);
                                    ft.commit();
                                }catch (Exception ex){
                                    StringWriter away = new StringWriter();
                                    ex.printStackTrace(new PrintWriter(away));
                                }
                            }

                            // Notification_profile opens the account profile screen with the
                            // user_id extra and finishes this activity. Every other payload,
                            // including those handled just above, also goes through
                            // GetNotificationFragment, which shows a post only when the payload
                            // has a comment_id key.
                            if (jsonObject.has("Notification_profile")) {
                                String UserId = getIntent().getExtras().getString("user_id");
                                Intent GIntent = new Intent(this, AccountFriendProfilleActivity.class);
                                GIntent.putExtra("user_id", UserId);
                                GIntent.putExtra("content",jsonData);
                                startActivity(GIntent);
                                finish();
                            }
                            else
                            {
                                GetNotificationFragment(ft);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                }

            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Each request code first fills a map with its permissions marked as granted and then
     * overwrites them with the reported results, so a permission the system did not report counts
     * as granted. When a required permission is refused, shouldShowRequestPermissionRationale
     * separates a refusal where a rationale may still be shown from one where it may not. In the
     * second case, codes 1245, 1246, 44, 22, 42 and 2 show Util.showDialogPermission, and codes
     * 1245, 1246, 32 and 42 record the outcome in isDeny. An empty result array, which the
     * platform delivers when the request was interrupted, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, String permissions[],int[]grantResult){
        try {
            switch (requestCode) {
                /*location only*/
                case 45: {
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                    if (grantResult.length > 0) {

                        // Indexes grantResult by the position in permissions, relying on the
                        // platform giving both arrays the same length and order.
                        for (int i = 0; i < permissions.length; i++) {
                            perms.put(permissions[i], grantResult[i]);
                        }

                        // Code 45 only checks the result; neither outcome changes any state or
                        // shows anything.
                        if ((perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                        } else if ((ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)))

                        {

                        }
                    }
                }
                break;
                /*camera, storage and microphone*/
                case 1245: {
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                    if (grantResult.length > 0) {
                        for (int i = 0; i < permissions.length; i++) {
                            perms.put(permissions[i], grantResult[i]);
                        }

                        // All four of camera, both storage permissions and microphone must be
                        // granted. If any one is refused while a rationale is still allowed for
                        // any of them, the outcome counts as a plain refusal and not a permanent
                        // one.
                        if ((perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {

                        } else if ((ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.CAMERA))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.RECORD_AUDIO))) {
                            isDeny=false;
                        } else {
                            isDeny=true;
                            Util.showDialogPermission(this);
                            boolean isStoryCamera=MainFragment.isStoryCamera;
                        }
                    }
                }
                break;
                case 1246: {
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                    if (grantResult.length > 0) {
                        for (int i = 0; i < permissions.length; i++) {
                            perms.put(permissions[i], grantResult[i]);
                        }

                        if ((perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {

                        } else if ((ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.CAMERA))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.RECORD_AUDIO))) {
                            isDeny=false;
                        } else {
                            isDeny=true;
                            Util.showDialogPermission(this);
                            //show dialog
                        }
                    }
                }
                break;
                /*storage; location is requested but not required*/
                case 44: {
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                    if (grantResult.length > 0) {
                        for (int i = 0; i < permissions.length; i++) {
                            perms.put(permissions[i], grantResult[i]);
                        }

                        // Only the two storage permissions decide the outcome here; the location
                        // result is stored in the map but not checked.
                        if ((perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                        } else if ((ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                )

                        {

                        } else {
                            Util.showDialogPermission(this);
                        }
                    }
                }
                break;
                /*location only*/
                case 32: {
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                    if (grantResult.length > 0) {
                        for (int i = 0; i < permissions.length; i++) {
                            perms.put(permissions[i], grantResult[i]);
                        }

                        // Code 32 records isDeny for location but shows no dialog, unlike the
                        // microphone code below.
                        if ((perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                        } else if ((ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION))) {

                            isDeny = false;
                        } else {
                            isDeny = true;

                        }

                    }

                }
                break;
                /*storage only*/
                case 22: {
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    if (grantResult.length > 0) {
                        for (int i = 0; i < permissions.length; i++) {
                            perms.put(permissions[i], grantResult[i]);
                        }

                        if ((perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                        } else if ((ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                )
                        {

                        } else {
                             Util.showDialogPermission(this);
                        }
                    }
                }
                break;

                /*MIC permission only*/
                case 42: {
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                    if (grantResult.length > 0) {
                        for (int i = 0; i < permissions.length; i++) {
                            perms.put(permissions[i], grantResult[i]);
                        }

                        if ((perms.get(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {

                        } else if ((ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.RECORD_AUDIO))) {
                            isDeny = false;
                        } else {
                            isDeny = true;
                            Util.showDialogPermission(this);
                        }
                    }
                    break;
                }
                /*camera and storage*/
                case 2: {
                    Map<String, Integer> perms = new HashMap<>();
                    // Initial
                    perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    if (grantResult.length > 0) {
                        for (int i = 0; i < permissions.length; i++)
                            perms.put(permissions[i], grantResult[i]);

                        // Camera and both storage permissions must all be granted. The dialog
                        // appears only when none of the three may still show a rationale, and
                        // isDeny is left unchanged for this code.
                        if ((perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                && (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

                                ) {

                        }

                        else if ((ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.CAMERA))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(BottomNavigationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                               ) {

                        } else {
                            Util.showDialogPermission(this);
                        }
                    }
                    break;
                }

                default:
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When ImageZoomHelper reports the event as handled, normal dispatch to the view tree is
     * skipped for that event; otherwise the event goes through the usual dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return imageZoomHelper.onDispatchTouchEvent(event)
                || super.dispatchTouchEvent(event);
    }


    /**
     * Reports a screen-on event when state has been saved earlier in this instance's life, and an
     * app start otherwise; an exception such as agileLog not yet being set is only printed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (screen_on) {
                agileLog.agileAppScreenOn();
            }
            else{
                agileLog.agileAppStart();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * Removes every listener from the socket this instance opened and disconnects it before the
     * framework teardown. The field is null when onCreate took the login path, so nothing is
     * closed then, and the static socket field is left as it is.
     */
    @Override
    protected void onDestroy() {
        if (activitySocket != null) {
            activitySocket.off();
            activitySocket.disconnect();
        }
        super.onDestroy();
    }


    /**
     * Saving state sets screen_on and reports a screen-off event, which makes the next onStart
     * report screen-on instead of an app start.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        screen_on = true;
        agileLog.agileAppScreenOff();
        super.onSaveInstanceState(outState);
    }




    /**
     * The volume keys act as a camera shutter only while FragmentCamera.created is set and either
     * COUNTER is not 0 or the frame shows FragmentCamera. In that case volume down calls
     * KeyDownCapture and both keys return true, which consumes them. Otherwise both return false
     * and are left unhandled here, so the normal volume handling applies. For example, COUNTER "0"
     * with the feed shown gives false, while COUNTER "2" captures. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        if(FragmentCamera.created)
        {
            Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if(Integer.parseInt(MyConfiguration.getPreferences(getApplicationContext(),"COUNTER"))==0&& !(fragment instanceof  FragmentCamera)) {

                return false;
            }
            else
            {
                FragmentCamera.KeyDownCapture("phtoto_camera_new");
                return true;
            }
        }
        else
        {

            return false;
        }
        }

            // Volume up is consumed under the same conditions as volume down but triggers no
            // capture, so it neither changes the volume nor takes a picture while the camera is
            // active.
            if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
            {
                if (FragmentCamera.created) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if (Integer.parseInt(MyConfiguration.getPreferences(getApplicationContext(), "COUNTER")) == 0 && !(fragment instanceof FragmentCamera)) {

                        return false;
                    } else {
                        return true;
                    }
                } else {

                    return false;
                }
            }
            return super.onKeyDown(keyCode, event);

    }



}
