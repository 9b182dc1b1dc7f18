/*
 * Lets the user compose a text story over a coloured background, captures the `main` layout as a
 * JPEG, makes a small thumbnail and hands both files to TextStoryController for upload. Tapping
 * the colour and pencil buttons steps through fixed lists of background colours and typefaces, and
 * an emoji keyboard writes into the same edit text. Sending hides the button and keyboard, shows a
 * progress dialog and waits 3000 ms; it then writes the JPEG, and an AsyncTask writes the
 * thumbnail and starts the upload. onFetchProgress takes the server's JSON, sends a notification
 * payload, stores the story locally, swaps in MainFragment and may delete the JPEG. imageFile and
 * fprogress are shared across these steps, so the send sequence must run before either callback.
 */
package com.velvoro.life.selfielife.story.TextStory.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.Story.StoryDatabaseHelper;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.feed.view.MainFragment;
import com.velvoro.life.selfielife.story.TextStory.controller.TextStoryController;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryTextFragment extends Fragment implements View.OnClickListener
{
    /**
     * Put as the only element of the seen_status array in the notification payload; it has the
     * same text that insertStory stores.
     */
    public static final String SEEN_STATUS = "unseen";
    private static final String TAG = StoryTextFragment.class.getSimpleName();
    private EmojiconEditText et_message;
    /**
     * Index of the next background colour, 0 to 9; changeColor advances it and wraps it to 0 after
     * the tenth colour.
     */
    private int colorCounter = 0;
    /**
     * Index of the next typeface, 0 to 10; changeFont advances it and wraps it to 0 after the
     * plain default face.
     */
    private int textCounter = 0;
    private LinearLayout main;
    private RelativeLayout mainLayout;
    private ImageView iv_color, iv_pencil, iv_emoji;
    private EmojIconActions emojIcon;
    private InputMethodManager imm;
    private View viewLayout;
    /**
     * imageThumbPath is written by the thumbnail task on its worker thread and read back in
     * onPostExecute; the three profile values are read once in onCreateView.
     */
    private String strUserId, strUserName, imageThumbPath, profilePicture;
    private StoryDatabaseHelper db;
    private FloatingActionButton fabSend;
    private ProgressDialog fprogress;
    /**
     * Set by takeScreenshot and read later by the thumbnail task and onFetchProgress; it stays
     * null until the first send.
     */
    private File imageFile;
    String saveStatus;

    TextStoryController textStoryController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated outside the try so the view is still returned if later setup throws, though any
        // fields not yet assigned stay null.
        final View view = inflater.inflate(R.layout.fragment_story_text, container, false);
        try {
            textStoryController = new TextStoryController(this, getContext());
            Log.d(TAG, getString(R.string.onCreateIn));
            db = new StoryDatabaseHelper(getContext());
            // Profile id, name and picture come from stored preferences and are reused unchanged
            // in the notification payload built by onFetchProgress.
            strUserId = MyConfiguration.getPreferences(getContext(), "profile_user_id");
            strUserName = MyConfiguration.getPreferences(getContext(), "profile_user_name");
            profilePicture = MyConfiguration.getPreferences(getContext(), "profile_image_name");

            main = (LinearLayout) view.findViewById(R.id.main);
            iv_color = (ImageView) view.findViewById(R.id.iv_color);
            iv_pencil = (ImageView) view.findViewById(R.id.iv_pencil);
            iv_emoji = (ImageView) view.findViewById(R.id.iv_emoji);
            fabSend = (FloatingActionButton) view.findViewById(R.id.fabSend);
            iv_color.setOnClickListener(this);
            iv_pencil.setOnClickListener(this);
            iv_emoji.setOnClickListener(this);
            fabSend.setOnClickListener(this);

            mainLayout = (RelativeLayout) (view.findViewById(R.id.mainLayout));
            // Give the topmost layout
            et_message = (EmojiconEditText) view.findViewById(R.id.et_message);
            et_message.setEnabled(true);
            et_message.setFocusableInTouchMode(true);
            et_message.setFocusable(true);
            et_message.setEnableSizeCache(false);
            et_message.setMovementMethod(null);
            et_message.setMinTextSize(35);
            et_message.setUseSystemDefault(true);
            // The emoji actions get mainLayout as the root view, et_message as the input and
            // iv_emoji as the toggle button.
            emojIcon = new EmojIconActions(getContext(), mainLayout, et_message, iv_emoji);
            emojIcon.ShowEmojIcon();
            // Both keyboard callbacks are empty, so opening or closing the keyboard changes
            // nothing here.
            emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
                @Override
                public void onKeyboardOpen() {
                }

                @Override
                public void onKeyboardClose() {
                }
            });


            et_message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @SuppressLint("RestrictedApi")
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The send button shows only while the text is non-empty, so clearing the text
                    // also hides the way to send.
                    if (s.length() != 0) {
                        fabSend.setVisibility(View.VISIBLE);
                    } else {
                        fabSend.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Block new lines once the text reaches 25 lines
            et_message.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // An Enter key-down is consumed (returning true) once the laid-out text has 25
                    // or more lines, so no further line break is inserted. Every other key, and
                    // Enter below that count, returns false and reaches the edit text as usual.
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (et_message.getLayout().getLineCount() >= 25) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.fabSend:
                    // Hides the send button, closes the keyboard and shows the progress dialog
                    // before capture. The Handler is created on the UI thread here, so
                    // takeScreenshot runs there 3000 ms later.
                    fabSend.setVisibility(View.GONE);
                    closeKeyboard();
                    fprogress = DialogsUtils.showProgressDialog(getContext(), getString(R.string.please_wait));
                    fprogress.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            takeScreenshot();
                        }
                    }, 3000);
                    break;
                case R.id.iv_color:
                    changeColor();
                    break;
                case R.id.iv_pencil:
                    changeFont();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for whatever view in the activity holds focus; with no focused view
     * it does nothing.
     */
    public void closeKeyboard() {
        try {
            // this will give us the view
            // which is currently focus
            // in this layout
            viewLayout = getActivity().getCurrentFocus();
            // if nothing is currently
            // focus then this will protect
            // the app from crash
            if (viewLayout != null) {
                // now assign the system
                // service to InputMethodManager
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 asks for the keyboard to be hidden without extra conditions, using the
                // focused view's window token.
                imm.hideSoftInputFromWindow(viewLayout.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call paints both mainLayout and main the same colour, so the captured `main` area
     * matches the screen. Trace: counter 0 gives red and becomes 1; counter 9 gives orange and
     * resets to 0, so ten taps come back to the start.
     */
    private void changeColor() {
        try {
            if (colorCounter == 0) {
                colorCounter++;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_red));
                main.setBackgroundColor(getResources().getColor(R.color.background_red));
            } else if (colorCounter == 1) {
                colorCounter++;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_pink));
                main.setBackgroundColor(getResources().getColor(R.color.background_pink));
            } else if (colorCounter == 2) {
                colorCounter++;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_purple));
                main.setBackgroundColor(getResources().getColor(R.color.background_purple));
            } else if (colorCounter == 3) {
                colorCounter++;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_deepPurple));
                main.setBackgroundColor(getResources().getColor(R.color.background_deepPurple));
            } else if (colorCounter == 4) {
                colorCounter++;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_indigo));
                main.setBackgroundColor(getResources().getColor(R.color.background_indigo));
            } else if (colorCounter == 5) {
                colorCounter++;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_blue));
                main.setBackgroundColor(getResources().getColor(R.color.background_blue));
            } else if (colorCounter == 6) {
                colorCounter++;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_cyan));
                main.setBackgroundColor(getResources().getColor(R.color.background_cyan));
            } else if (colorCounter == 7) {
                colorCounter++;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_teal));
                main.setBackgroundColor(getResources().getColor(R.color.background_teal));
            } else if (colorCounter == 8) {
                colorCounter++;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_green));
                main.setBackgroundColor(getResources().getColor(R.color.background_green));
            } else if (colorCounter == 9) {
                colorCounter = 0;
                mainLayout.setBackgroundColor(getResources().getColor(R.color.background_orange));
                main.setBackgroundColor(getResources().getColor(R.color.background_orange));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Captures `main` into a bitmap, writes it as a JPEG under the temp image path and passes that
     * path to the thumbnail task. Any Throwable, including a failed write, is only printed, so the
     * task is not started and the progress dialog stays up.
     */
    private void takeScreenshot()
    {
        try {
            Bitmap bitmap = takescreenshot(main);

            // The temp directory is created on first use; the mkdirs result is not checked.
            if (!new File(Constants.tempImagePath1).exists()) {
                new File(Constants.tempImagePath1).mkdirs();
            }
            // The file name is STORY_ followed by the current time in milliseconds, so two sends
            // in the same millisecond would share a name.
            String imageName = String.format("STORY_%d.jpeg", System.currentTimeMillis());
            imageFile = new File(Constants.tempImagePath1 + imageName);
            Util.ScanSD(getContext(), imageFile.getAbsolutePath());
            FileOutputStream fos2;
            fos2 = new FileOutputStream(imageFile);
            // JPEG quality comes from the shared constant rather than a fixed value; the stream is
            // flushed and closed before the thumbnail task reads the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.IMAGE_FILE_QUALITY_IN_PERCENTAGE, fos2);
            fos2.flush();
            fos2.close();
            new ThumbnailGenerateAsynTask().execute(imageFile.toString());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on the view's drawing cache, copies the cached bitmap with createBitmap and then turns
     * the cache off. The copy is needed because the cached bitmap belongs to the view and is
     * released when the cache is disabled.
     */
    public Bitmap takescreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Each call sets the next typeface in a fixed order and advances textCounter, and the first
     * matching branch wins. Trace: counter 0 sets bold and becomes 1; counter 10 sets the default
     * face and resets to 0.
     */
    private void changeFont() {
        try {
            if (textCounter == 0) {

                et_message.setTypeface(Typeface.DEFAULT_BOLD);
                textCounter++;
            } else if (textCounter == 1) {

                et_message.setTypeface(Typeface.MONOSPACE);
                textCounter++;
            } else if (textCounter == 2) {

                et_message.setTypeface(Typeface.SANS_SERIF);
                textCounter++;
            } else if (textCounter == 3) {

                textCounter++;
                et_message.setTypeface(Typeface.SERIF);
            } else if (textCounter == 4) {

                // Custom faces are loaded from the app's assets on every tap; if loading fails,
                // the exception is caught below and textCounter does not advance.
                et_message.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/over_the_seas_personal_use.ttf"));
                textCounter++;
            } else if (textCounter == 5) {

                et_message.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/the_sunset.ttf"));
                textCounter++;
            } else if (textCounter == 5) {

                et_message.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/filxgirl.ttf"));
                textCounter++;
            } else if (textCounter == 6) {

                et_message.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/godofwar.ttf"));
                textCounter++;
            } else if (textCounter == 7) {

                et_message.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/i_found_my_valentine.ttf"));
                textCounter++;
            } else if (textCounter == 8) {

                et_message.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/i_found_my_valentine_hearted.ttf"));
                textCounter++;
            } else if (textCounter == 9) {

                et_message.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/pirataone_regular.ttf"));
                textCounter++;
            } else if (textCounter == 10) {
                et_message.setTypeface(Typeface.DEFAULT);
                textCounter = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            // Clears the window's fullscreen flag whenever this fragment stops.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the JSON returned for an uploaded story. It reads the server fields, sends a
     * single-story notification payload, saves a local database row, replaces the screen with
     * MainFragment and, if saving is turned off, deletes the captured JPEG. A missing key throws
     * JSONException, which skips every step after it.
     */
    public void onFetchProgress(JSONObject strIn) {
        JSONArray jsnArrayStr_imagepath = new JSONArray();
        JSONArray jsnArrayStr_storyId = new JSONArray();
        JSONArray jsnArrayStr_story_duration = new JSONArray();
        JSONArray jsnArrayStr_story_status = new JSONArray();
        try {
            int fileId = Integer.parseInt(strIn.getString("id"));
            String file_path = strIn.getString("file_path");
            String file_thumb_path = strIn.getString("file_thumb_path");
            String duration = strIn.getString("duration");
            // added_date is read and discarded, but getString still throws if the key is absent,
            // so the key is required.
            strIn.getString("added_date");
            String uploadedTime = strIn.getString("upload_time");
            String profile_story_share = MyConfiguration.getPreferences(getContext(), "profile_story_share");
            String profile_story_download = MyConfiguration.getPreferences(getContext(), "profile_story_download");
            Toasty.success(getContext(), getResources().getString(R.string.story_uploaded_successfully), Toast.LENGTH_SHORT, true).show();
            fprogress.dismiss();
            // The local timestamp is the current time in the GMT+1:00 zone formatted as hours and
            // minutes, for example 14:05, and is sent as time_stamp.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
            SimpleDateFormat formattedDate = new SimpleDateFormat("HH:mm");

            String strin_Time = formattedDate.format(c.getTime());
            // Each array holds exactly one element, the current story, so the payload keeps an
            // array shape even for a single upload.
            jsnArrayStr_imagepath.put(file_path);
            jsnArrayStr_storyId.put(fileId);
            jsnArrayStr_story_duration.put(duration);
            jsnArrayStr_story_status.put(SEEN_STATUS);
            JSONObject arrJson = new JSONObject();
            arrJson.put("story_id", jsnArrayStr_storyId);
            arrJson.put("duration", jsnArrayStr_story_duration);
            arrJson.put("story_imagepath", jsnArrayStr_imagepath);
            arrJson.put("story_UserId", strUserId);
            arrJson.put("username", strUserName);
            arrJson.put("FRISTORY", "friend_Story");
            arrJson.put("Notification_Story", "notification_story");
            arrJson.put("seen_status", jsnArrayStr_story_status);
            arrJson.put("time_stamp", strin_Time);
            arrJson.put("profile_story_share", profile_story_share);
            arrJson.put("profile_story_download", profile_story_download);
            arrJson.put("profile_picture", profilePicture);
            SimpleDateFormat newdateinput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = new Date();

            String timezone = newdateinput.format(d1);
            // The notification payload is sent before the database insert, so a failed insert
            // still leaves the notification sent.
            onFetchMultiProgress(arrJson.toString());
            // The stored row uses the server's id, paths and upload time, but a fixed duration of
            // "5000" and status "unseen" rather than the duration read above.
            db.insertStory(fileId, file_path, file_thumb_path, "5000", "unseen", "", "0", uploadedTime);
            // Two back-stack pops leave this screen, then MainFragment replaces frame_layout with
            // StoryModule set to STORY_CAMERA and is added to the back stack.
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
            FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
            Fragment fragment = new MainFragment();
            Bundle args = new Bundle();
            args.putString("StoryModule", "STORY_CAMERA");
            fragment.setArguments(args);
            fragmentTransaction1.replace(R.id.frame_layout, fragment, MainFragment.newInstance().getTag());
            fragmentTransaction1.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction1.addToBackStack(null);
            fragmentTransaction1.commit();
            // When the save preference is "off" (case-insensitive), the full-size JPEG is deleted
            // after upload and the result is only logged; the thumbnail file is kept.
            saveStatus = MyConfiguration.getPreferences(getContext(), "profile_story_save");
            if (saveStatus.equalsIgnoreCase("off")) {
                String filePath = imageFile.getAbsolutePath();
                File file = new File(filePath);
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, "file Deleted Story Text:" + filePath);

                    } else {
                        Log.d(TAG, "file not Deleted Story Text:" + filePath);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses the progress dialog and shows a long error toast; the captured file and the
     * fragment's state are left as they are.
     */
    public void onFetchComplete() {
        fprogress.dismiss();
        Toasty.error(getContext(), getContext().getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
    }

    /**
     * Passes the JSON payload string to the controller with the type "story", then dismisses the
     * dialog and shows a success toast.
     */
    public void onFetchMultiProgress(String result) {
        textStoryController.storySendNotificationData("story", result);
        fprogress.dismiss();
        Toasty.success(getContext(), getResources().getString(R.string.story_uploaded_successfully), Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Builds the thumbnail off the UI thread, then starts the upload from onPostExecute on the UI
     * thread, so the upload always begins after the thumbnail file is written.
     */
    private class ThumbnailGenerateAsynTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String filePath = strings[0];
            try {
                // Decodes the full JPEG, then extractThumbnail scales and centre-crops it to 64 by
                // 64 pixels.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                bitmap =
                        ThumbnailUtils.extractThumbnail(bitmap, 64, 64);
                File dir = new File(Constants.storyImagePath);
                dir.mkdirs();
                // Thumbnails go to the story image directory under a dot-prefixed name with the
                // current time in milliseconds.
                String thumbFileName = String.format(".thumb_%d.jpeg", System.currentTimeMillis());
                File thumbFile = new File(dir, thumbFileName);
                FileOutputStream out;
                out = new FileOutputStream(thumbFile);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // The path is stored in the field only on success; after an exception the field's
                // earlier value, possibly null, is returned.
                imageThumbPath = String.valueOf(thumbFile);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return imageThumbPath;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            imageThumbPath = s;
            new BottomNavigationActivity().CreateStoryImageFile();
            // Uploads with the full JPEG path from imageFile and the thumbnail path just returned
            // by doInBackground.
            textStoryController.UploadStoryProcess(imageFile.toString(), imageThumbPath);
        }
    }
}
