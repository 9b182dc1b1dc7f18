/*
 * Posts several pictures under one caption. onCreate fills imagePaths and shows them in a
 * ViewPager. Each caption edit runs onCaptionChanged, which asks AccountFriendController for
 * friends after an "@", and onTagFriendName writes a tapped suggestion back. post() creates the
 * post through a CameraController, and its answer reaches onPostCreated, which starts one upload
 * per picture. Every finished or failed upload calls onImageUploaded, whose count decides when to
 * send the post notification and leave. postId, uploadedCount and the one progress dialog are
 * shared by these steps.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.MultipleImage.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.Camera.controller.CameraController;
import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Camera.view.TagFriendAdapter;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.AccountView.controller.AccountFriendController;
import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FileUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Post of several pictures ("array_name", or one shared "shareSingleImages") with one caption (with @friend tagging): the
// post is created once, then every picture is uploaded to it, as MainPostActivity does for one.
public class MainViewPagerActivity extends AppCompatActivity implements TagFriendAdapter.HomeAdapterListener {

    private static final String TAG = MainViewPagerActivity.class.getSimpleName();
    /**
     * Paths in pager order, which is also upload order; each path's index goes into its
     * thumbnail's name.
     */
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * The "outsideGallery" extra: "0" sends the user to BottomNavigationActivity after posting,
     * and any other value ends the task.
     */
    private String flagPhoneGallery;
    private EditText captionEditText;
    private RecyclerView tagRecyclerView;
    private final List<AccountFriendDataHolder> tagFriends = new ArrayList<>();
    private TagFriendAdapter tagFriendAdapter;
    private AccountFriendController accountFriendController;
    private ProgressDialog progressDialog;
    private CameraController cameraController;
    /**
     * The created post's id, set in onPostCreated and sent with the notification.
     */
    private String postId;
    /**
     * Finished uploads, failed ones included, counted against imagePaths.size().
     */
    private int uploadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_image_post);
        NetworkClient.getContext1(getApplicationContext());
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            getSupportActionBar().hide();
            Bundle bundle = getIntent().getExtras();
            flagPhoneGallery = bundle.getString("outsideGallery");
            if (bundle.containsKey("array_name")) {
                String array = bundle.getString("array_name"); // String.valueOf(list): "[path1, path2]"
                // Example: "[/a/1.jpg, /b/2.jpg]" loses its brackets and splits on ", " into
                // "/a/1.jpg" and "/b/2.jpg"; "[]" gives one empty path.
                imagePaths.addAll(Arrays.asList(array.substring(1, array.length() - 1).split(", ")));
            } else {
                // A single shared content Uri is turned into a file path with FileUtil.
                imagePaths.add(FileUtil.getPath(this, Uri.parse(bundle.getString("shareSingleImages"))));
            }
            ViewPager viewPager = findViewById(R.id.vp_multiple_image);
            viewPager.setAdapter(new ImagePagerAdapter());
            captionEditText = findViewById(R.id.et_multiple_image_caption);
            tagRecyclerView = findViewById(R.id.rv_multiple_image_tag);
            tagRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            // The adapter holds the same tagFriends list, so changing the list and calling
            // notifyDataSetChanged is all a refresh needs.
            tagFriendAdapter = new TagFriendAdapter(getApplicationContext(), tagFriends, this);
            tagRecyclerView.setAdapter(tagFriendAdapter);
            accountFriendController = new AccountFriendController(this, getApplicationContext());
            captionEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every edit, so each keystroke can start a new friend search.
                    onCaptionChanged(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Built once here and shown only when posting starts.
            progressDialog = DialogsUtils.showProgressDialog(this, getString(R.string.loading));

            findViewById(R.id.iv_multiple_image_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            findViewById(R.id.iv_multiple_image_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    post();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // After an "@", two letters or more of a name ask the server for friends to tag
    private void onCaptionChanged(String caption) {
        // At or past the limit only the error toast shows, and no tag search runs.
        if (caption.length() >= Constants.POSTCAPTION_LIMIT) {
            Toasty.error(getApplicationContext(), getResources().getText(R.string.message_for_caption_limit), Toast.LENGTH_SHORT, true).show();
        } else if (caption.contains("@")) {
            // Takes the text after the last "@". Example: "hi @jo" gives "jo" and searches; "hi
            // @jo x" has a space, so the name is finished and the list hides.
            String name = caption.substring(caption.lastIndexOf("@") + 1);
            if (name.contains(" ")) {
                tagRecyclerView.setVisibility(View.GONE);
            } else {
                tagRecyclerView.setVisibility(View.VISIBLE);
                // A single letter after "@" shows the list, still holding its last results,
                // without a new search.
                if (name.length() >= 2) {
                    // Old suggestions are cleared before each new search; answers are appended by
                    // onFetchSearchProgress.
                    tagFriends.clear();
                    accountFriendController.TagAccount(MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"),
                            MyConfiguration.getPreferences(getApplicationContext(), "profile_token"), name, 1, "Multipage", caption);
                }
            }
        } else {
            tagRecyclerView.setVisibility(View.GONE);
        }
    }

    public void onFetchSearchProgress(List<AccountFriendDataHolder> friends) {
        tagFriends.addAll(friends);
        tagFriendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTagFriendName(String taggedName) {
        String caption = captionEditText.getText().toString();
        // Replaces everything from the last "@" on. Example: caption "nice @jo" and a tap on
        // "john" give "nice  @john ", with the kept space plus the added one. The watcher, run
        // again by setText, then finds a space after the name and keeps the list hidden.
        captionEditText.setText(caption.substring(0, caption.lastIndexOf("@")) + " @" + taggedName + " ");
        captionEditText.setSelection(captionEditText.getText().length());
        tagRecyclerView.setVisibility(View.GONE);
    }

    private void post() {
        try {
            String caption = captionEditText.getText().toString();
            // An empty caption is sent as the word "notext".
            if (caption.isEmpty()) {
                caption = "notext";
            }
            progressDialog.show();
            // CameraController answers a MainPostActivity: this one is never shown, it only hands the answers to this screen
            cameraController = new CameraController(new MainPostActivity() {
                @Override
                public void onFetchProgress(String response) {
                    onPostCreated(response);
                }

                @Override
                public void onFetchMultiProgress() {
                    onImageUploaded();
                }
            }, getApplicationContext());
            // Only the caption goes here; pictures follow once the post exists. The new post's id
            // comes back through onFetchProgress, and this controller is kept for the uploads and
            // the notification.
            cameraController.SendPostData(caption, "", "0", "", "image");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPostCreated(String response) {
        try {
            // The stored place is cleared once the post exists, so the next post starts without
            // one.
            MyConfiguration.setPreferences(getApplicationContext(), "profile_longitude", "");
            MyConfiguration.setPreferences(getApplicationContext(), "profile_lattitude", "");
            MyConfiguration.setPreferences(getApplicationContext(), "profile_location", "");
            // The whole response text is used as the post id.
            postId = response;
            // All uploads start at once without waiting for each other, and each answer arrives
            // through onFetchMultiProgress.
            for (int i = 0; i < imagePaths.size(); i++) {
                try {
                    cameraController.MultiUploadStoryProcess(imagePaths.get(i), "image", createThumbnail(imagePaths.get(i), i), postId, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A picture whose thumbnail or upload start fails still counts, so the last
                    // step is not held back by it.
                    onImageUploaded();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onImageUploaded() {
        uploadedCount++;
        // Example: with three pictures, the first two calls return here and the third goes on,
        // whatever order the uploads end in.
        if (uploadedCount < imagePaths.size()) {
            return;
        }
        try {
            JSONObject postNotificationData = new JSONObject();
            // The notification names the post and carries an empty comment id.
            postNotificationData.put("post_id", postId);
            postNotificationData.put("comment_id", "");
            cameraController.postSendNotificationData("post", postNotificationData.toString());
            // "0" restarts the main screen as a fresh task; any other value removes this task.
            if (flagPhoneGallery.equalsIgnoreCase("0")) {
                Intent bottomNavigation = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                bottomNavigation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(bottomNavigation);
            } else {
                finishAndRemoveTask();
            }
            Toasty.success(getApplicationContext(), getResources().getString(R.string.post_uploaded_successfully), Toast.LENGTH_SHORT, true).show();
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Small JPEG beside the post media, as MainPostActivity makes one (SelfieLife/.thumb)
    private String createThumbnail(String path, int index) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is decoded at one eighth, so a 4000x3000 picture becomes a 500x375 thumbnail.
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SelfieLife/.thumb");
        folder.mkdirs();
        // Time plus index keeps names apart even when two thumbnails are written in the same
        // millisecond.
        File file = new File(folder, "thumb_" + System.currentTimeMillis() + "_" + index + ".jpeg");
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        fileOutputStream.close();
        return file.getAbsolutePath();
    }

    /**
     * Each page is a plain ImageView that Glide fills from the path. instantiateItem returns the
     * view itself, which is why isViewFromObject compares the two and destroyItem removes the
     * object as a view.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(MainViewPagerActivity.this);
            Glide.with(MainViewPagerActivity.this).load(imagePaths.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
