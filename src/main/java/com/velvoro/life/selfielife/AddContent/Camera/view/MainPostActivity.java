/*
 * Drives the screen where a captured photo or video is reviewed, captioned and posted. onCreate
 * reads the media path and capture extras, then takes one of two paths: for a photo it decodes,
 * orients and shows the bitmap and writes a small thumbnail in the background; for a video it
 * schedules a player preview, prepares a placeholder file and saves a frame thumbnail. Typing '@'
 * in the caption runs a friend search whose results fill a shared static list behind a horizontal
 * RecyclerView, and tapping a suggestion rewrites the caption. The post button sends caption,
 * location and comment setting through CameraController, compressing videos first; onFetchProgress
 * then starts the media upload, and onFetchMultiProgress or onFetchComplete end the flow. The
 * fields pathrplace, SourceVideoThumb, imageThumbPath and tempFile are shared by these steps, so
 * their values at post time decide what gets uploaded.
 */
package com.velvoro.life.selfielife.AddContent.Camera.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.agile.AgileLog;
import com.ads.agile.AgileTransaction;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.velvoro.life.selfielife.AddContent.AddPostLocation.PostLocationActivity;
import com.velvoro.life.selfielife.AddContent.Camera.controller.CameraController;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Search.AccountView.controller.AccountFriendController;
import com.velvoro.life.selfielife.Search.AccountView.model.AccountFriendDataHolder;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.Utils.CustomUI.ToolbarLinearLayout;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.MainFilterActivity;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.Utils.BitmapUtils;
import com.velvoro.life.selfielife.vender.SqaureCamera.MainFile.ThumbnailCallback;
import com.vincent.videocompressor.VideoCompress;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ThumbnailCallback so a filter preview can be applied to the placeholder image, and
 * TagFriendAdapter.HomeAdapterListener so a tapped friend suggestion comes back through
 * onTagFriendName.
 */
public class MainPostActivity extends AppCompatActivity implements ThumbnailCallback, TagFriendAdapter.HomeAdapterListener {

    /**
     * Bundle Variables Declaration
     */
    private static final String TAG = "MainPostActivity";
    /**
     * Request code for the filter editor started from editPhoto; its result is handled in
     * onActivityResult.
     */
    public static final int FilteredImage = 6;
    /**
     * Request code for the location picker; its result fills locationDisplay in onActivityResult.
     */
    public static final int LOCATION_REQUEST = 2;
    /**
     * Size extras from the capture screen. onCreate compares bitmap_getHeight against 810 and 540
     * to choose which rotation to apply. Being static, they are overwritten by each new instance.
     */
    public static int bitmap_width, bitmap_getHeight;
    /**
     * Rotation extra; any nonzero value selects the mirrored variants of the orientation matrices
     * in onCreate.
     */
    public static int rotationValue;
    /**
     * Page number passed to the tag search. It is static, so it keeps its value across instances
     * of this screen, and getDataSearch increments it after each request.
     */
    public static int requestCount = 1;
    /**
     * Both are rebuilt in every onCreate; the transaction is created first because AgileLog takes
     * it as an argument.
     */
    public static AgileLog agileLog;
    public static AgileTransaction agileTransaction;

    /**
     * Class  varibale declaration
     */
    private Activity activity;
    /**
     * Shown only for photo posts; video posts hide it and show vvGalleryVideopost instead.
     */
    private FrameLayout ImageViewFrame;
    private ImageView ivSingleImagePostPreview, editPhoto, placeHolderImageView, search_video_tag;
    int drawable;
    ProgressDialog progressDialog;
    /**
     * pathrplace is the media file that will be uploaded, destPath the target of video
     * compression, post_id1 the id received in onFetchProgress, and SourceVideoThumb the thumbnail
     * sent with the post.
     */
    String pathrplace, destPath, post_id1, SourceVideoThumb;
    ImageButton ibInstafilterBack, ivClose;
    ToolbarLinearLayout instafilter_toolbar;
    TextView tvInstafilterPost;
    LinearLayout layoutHeaderLocation;
    TextView locationDisplay;
    /**
     * Source-screen extra. "CameraFragment" or "phtoto_camera_new" (case-insensitive) selects the
     * photo flow; any other value, including null, selects the video flow.
     */
    String CameraFragment;
    String path;
    /**
     * Set only in the photo branch of ImageSaveMethod and passed to MultiUploadStoryProcess in
     * onFetchProgress.
     */
    String tempFile = null;
    /**
     * Current photo after orientation or filtering; editPhoto saves this bitmap for the filter
     * editor.
     */
    Bitmap myBitmap;
    Switch isCommentOffSwitch;

    /**
     * Output size and bitrate computed from the video's metadata in VideoPreview.
     */
    int width1, height1, finalbitrate1;
    /**
     * Created two seconds after VideoPreview runs; stays null in photo mode and is released and
     * nulled in onDestroy.
     */
    SimpleExoPlayer player;
    PlayerView vvGalleryVideopost;
    RelativeLayout LLBody;
    TextView LLHeader;
    /**
     * Tracks caption focus, so ImageSaveMethod closes the keyboard only when the caption has
     * focus.
     */
    boolean isKeyOpen = false;
    /**
     * Expand animator built once on the first pre-draw and restarted on every expand; collapse
     * builds its own animator.
     */
    ValueAnimator mAnimator;
    TagFriendAdapter accountSearchFriendAdapter;
    public static RecyclerView SearchFriendList;
    /**
     * Static list shared with the suggestion adapter. A new search clears it and
     * onFetchSearchProgress appends to it, so both sides see the same items.
     */
    public static List<AccountFriendDataHolder> myListSuggestedSearch = new ArrayList<>();
    AccountFriendController accountFriendController;
    /**
     * Text after the last '@' in the caption, used as the tag search query.
     */
    String textNew;
    private EditText etSingleImagePostText;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Written by ThumbnailGenerateAsynTask and read by ImageSaveMethod as the image thumbnail, so
     * it holds a value only after the task has finished.
     */
    String imageThumbPath;
    String str_post;

    /**
     * "0" sends the user to BottomNavigationActivity after upload; any other value finishes and
     * removes the task.
     */
    public String flagPhoneGallery;
    /**
     * Set by the toolbar back button, so onBackPressed does not repeat the delete that button has
     * just done.
     */
    boolean btnBack = false;

    /**
     * Placeholder file path set by CheckForTempFile; ImageSaveMethod uses it when pathrplace is
     * null.
     */
    String tempFilevideo;
    CameraController cameraController;
    /**
     * "slow" or "fast" changes playback speed in initializePlayer; photos clear it to an empty
     * string.
     */
    String videoSpeed = "";
    /**
     * Static so the static imageProcess can read the screen size; onCreate sets it before any
     * photo is decoded.
     */
    static DisplayMetrics displayMetrics;
    /**
     * Path returned by the filter editor; leaving the screen with back deletes this file.
     */
    String filteredImagePath = "";
    /**
     * Reused for every analytics event, so keys put for one event remain in the map for the events
     * that follow.
     */
    HashMap<String, String> prodHashMap = new HashMap<>();
    /**
     * Checked by the delayed runnable in VideoPreview so it does not build a player after the
     * screen is gone.
     */
    private boolean screenDestroyed = false;

    @Override
    protected void onDestroy() {
        // Set before releasing, so a delayed player start that fires after this point finds the
        // flag and does nothing.
        screenDestroyed = true;
        if (player != null) {
            player.release();
            // Nulled so later code can tell the player has been released.
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instafilter_main);
        // Hands the application context to NetworkClient before the controller and network calls
        // below are created.
        NetworkClient.getContext1(getApplicationContext());
        try {
            cameraController = new CameraController(this, getApplicationContext());
            Log.d(TAG, getString(R.string.onCreateIn));
            // Created here but shown only when the post starts in ImageSaveMethod.
            progressDialog = DialogsUtils.showProgressDialog(this, getString(R.string.loading));
            agileTransaction = new AgileTransaction(getApplicationContext(), this, "event_transaction");
            agileLog = new AgileLog(getApplicationContext(), this, agileTransaction);
            // Runs before the media branches so the back and post buttons are wired even if a
            // later step throws.
            ToolbarInit();
            activity = this;
            drawable = R.drawable.ic_avatar;
            pathrplace = getIntent().getStringExtra("MESSAGE");
            pathrplace = pathrplace.replace("file://", "");
            CameraFragment = getIntent().getStringExtra("PostFragment");
            flagPhoneGallery = getIntent().getStringExtra("outsideGallery");
            videoSpeed = getIntent().getStringExtra("VideoSpeed");
            Log.d(TAG, "Video Speed Is : " + videoSpeed);
            // Defaults to 0 when the extra is absent, which selects the unmirrored branches below.
            rotationValue = getIntent().getIntExtra("rotation", 0);
            bitmap_width = getIntent().getIntExtra("bitmap_width", 0);
            bitmap_getHeight = getIntent().getIntExtra("bitmap_getHeight", 0);
            // Must be set before imageProcess runs, because that static method reads it.
            displayMetrics = getResources().getDisplayMetrics();
            // Finds the views the branches below use, so it must come first.
            initUIWidgets();
            if (CameraFragment != null && (CameraFragment.equalsIgnoreCase("CameraFragment") || CameraFragment.equalsIgnoreCase("phtoto_camera_new"))) {
                // The video tag icon is hidden for photos and shown in the video branch.
                search_video_tag.setVisibility(View.GONE);
                int orientationInNeed = rotationValue;
                int height = bitmap_getHeight;
                path = pathrplace.replace("file://", "");
                // Starts the thumbnail from the unrotated file in the background; the photo is
                // decoded at full size on the main thread right after.
                ThumbnailGenerate(path);
                ImageViewFrame.setVisibility(View.VISIBLE);
                vvGalleryVideopost.setVisibility(View.GONE);
                BitmapFactory.Options options = new BitmapFactory.Options();
                myBitmap = BitmapFactory.decodeFile(path, options);
                // Heights other than 810 and 540 choose the transform by source screen; those two
                // heights use the fixed rotation in the else branch.
                if (height != 810 && height != 540) {
                    if (CameraFragment != null && CameraFragment.equalsIgnoreCase("StoryCamera")) {
                        Log.d(TAG, "Log Message Print  =13" + orientationInNeed);
                        if (orientationInNeed != 0) {
                            Bitmap bmp = this.myBitmap;
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            // preScale is applied before postRotate in the combined matrix, so the
                            // image is first mirrored left to right and then turned 90 degrees.
                            matrix.preScale(-1, 1);
                            myBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        } else {
                            Bitmap bmp = this.myBitmap;
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            myBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        }
                    } else if (CameraFragment.equalsIgnoreCase("phtoto_camera_new")) {
                        if (orientationInNeed != 0) {
                            // Re-decodes through imageProcess, which samples the image down to fit
                            // the screen width and three quarters of the screen height before
                            // rotating.
                            Bitmap bmp = imageProcess(pathrplace);
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            matrix.preScale(-1, 1);
                            myBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        } else {
                            Bitmap bmp = this.myBitmap;
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            myBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        }
                        // Save the rotated image and use its path from now on
                        pathrplace = BitmapUtils.insertImage(getContentResolver(), myBitmap, System.currentTimeMillis() + "", null, "MainPost");
                        // AsyncTask.execute runs tasks one at a time in order, so this task
                        // finishes after the one started above and leaves the rotated image's
                        // thumbnail in imageThumbPath.
                        ThumbnailGenerate(pathrplace);
                    } else {
                        // This branch covers the "CameraFragment" source, where a nonzero rotation
                        // only mirrors the image and no rotation is applied.
                        Log.d(TAG, "Log Message Print  =12  " + orientationInNeed);
                        if (orientationInNeed != 0) {
                            Bitmap bmp = this.myBitmap;
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1, 1);
                            myBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        }
                    }
                    // Both the preview and the placeholder show the same oriented bitmap.
                    placeHolderImageView.setImageBitmap(myBitmap);
                    ivSingleImagePostPreview.setImageBitmap(myBitmap);
                } else {
                    // For heights 810 and 540, a nonzero rotation turns the image 270 degrees
                    // after flipping it top to bottom; otherwise it is turned 90 degrees with an
                    // identity scale.
                    if (orientationInNeed != 0) {
                        Bitmap bmp = this.myBitmap;
                        Matrix matrix = new Matrix();
                        matrix.postRotate(270);
                        matrix.preScale(1, -1);
                        myBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    } else {
                        Bitmap bmp = this.myBitmap;
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);
                        matrix.preScale(1, 1);
                        myBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    }
                    placeHolderImageView.setImageBitmap(myBitmap);
                    ivSingleImagePostPreview.setImageBitmap(myBitmap);
                }
                // Cleared so photo uploads pass an empty speed to MultiUploadStoryProcess.
                videoSpeed = "";
            } else {
                // Video branch: the output folder for the compressed file is created with all
                // missing parents.
                File Filedir = new File(Environment.getExternalStorageDirectory().getPath() + "/SelfieLife/video");
                if (!Filedir.exists()) {
                    Filedir.mkdirs();
                }
                search_video_tag.setVisibility(View.VISIBLE);
                // A timestamp in the name gives each post its own file, such as Post1_<millis>.mp4
                // inside that folder.
                destPath = Filedir.getAbsolutePath() + "/Post1_" + System.currentTimeMillis() + ".mp4";
                vvGalleryVideopost.setVisibility(View.VISIBLE);
                ImageViewFrame.setVisibility(View.GONE);
                // VideoPreview reads the metadata and schedules playback, CheckForTempFile
                // prepares the fallback file, and ThumbnailGenerator saves a frame as the post
                // thumbnail.
                VideoPreview();
                CheckForTempFile();
                ThumbnailGenerator(pathrplace);
            }
            // Found after the media branches; LinearLayoutExpand needs LLBody and LLHeader to be
            // set before it runs.
            isCommentOffSwitch = findViewById(R.id.is_comment_off_switch);
            LLBody = findViewById(R.id.Layout_Body_Gallery);
            LLHeader = findViewById(R.id.Layout_Header_Gallery);
            LinearLayoutExpand();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file twice: the first decode fills options.outWidth and outHeight, which
     * calculateInSampleSize reads, and the second decode applies the resulting sample size.
     * displayMetrics must already be set, which onCreate does.
     */
    public static Bitmap imageProcess(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmapTemp = BitmapFactory.decodeFile(path, options);

        // The target is the full screen width and 75% of the screen height; a 1080x1920 screen
        // gives 1080x1440.
        options.inSampleSize = calculateInSampleSize(
                options, displayMetrics.widthPixels, (int) (displayMetrics.heightPixels * 0.75));
        bitmapTemp = BitmapFactory.decodeFile(path, options);

        return bitmapTemp;
    }

    /**
     * Returns the larger of the rounded height and width ratios when either side exceeds its
     * target, else 1. For a 3000x4000 image against 1080x1440: height 4000/1440 rounds to 3, width
     * 3000/1080 rounds to 3, so 3 is returned.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both limits keeps a sample size of 1, so it is decoded at full
        // size.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to required height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the larger ratio as inSampleSize value, so that both
            // dimensions of the final image fit within the requested size.
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Reuses the placeholder file if it is already there, otherwise writes it; either way
     * tempFilevideo ends up pointing at it.
     */
    private void CheckForTempFile() {
        try {
            File fileObject = new File(Constants.tempImagePath + Constants.tempImageFilename);
            Boolean isExists = fileObject.exists();
            if (!isExists) {
                CreateTempFile(Constants.tempImagePath, Constants.tempImageFilename);
            } else {
                tempFilevideo = Constants.tempImagePath + Constants.tempImageFilename;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bundled temptext drawable as a PNG into Dir_Path + FileName, so Dir_Path must end
     * with a separator. mkdir creates only the last folder level, so its parent must already
     * exist.
     */
    public void CreateTempFile(String Dir_Path, String FileName) {
        try {
            ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.temptext)).getBitmap();
            bm.compress(Bitmap.CompressFormat.PNG, 60, pngStream);
            /***************** Step : 1- Create the directory if it does not exist ******/
            File mFolder_Obj = new File(Dir_Path);
            if (!mFolder_Obj.exists()) {
                mFolder_Obj.mkdir();
            }
            /***************** Step : 2- Create the file and write the image into it ******/
            File mFile_Obj = new File(Dir_Path + FileName);
            // An existing file is kept by createNewFile, but the output stream below overwrites
            // its contents anyway.
            mFile_Obj.createNewFile();
            FileOutputStream mFileOutputStream_Obj = new FileOutputStream(mFile_Obj);
            mFileOutputStream_Obj.write(pngStream.toByteArray());
            mFileOutputStream_Obj.close();
            // Assigned only after the write succeeds; on any exception tempFilevideo keeps its
            // earlier value.
            tempFilevideo = String.valueOf(mFile_Obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a MINI_KIND frame from the video, shows it in the preview, then reads the bitmap back
     * from the ImageView and saves it as a JPEG in a hidden thumbnail folder.
     */
    private void ThumbnailGenerator(String pathrplace) {
        try {
            Bitmap bitmap_thumbnail = ThumbnailUtils.createVideoThumbnail(pathrplace, MediaStore.Video.Thumbnails.MINI_KIND);
            ivSingleImagePostPreview.setImageBitmap(bitmap_thumbnail);
            // The cast works because setImageBitmap wraps the bitmap in a BitmapDrawable.
            BitmapDrawable drawable = (BitmapDrawable) ivSingleImagePostPreview.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            File sdcard = Environment.getExternalStorageDirectory();
            File folder = new File(sdcard.getAbsolutePath() + "/SelfieLife/.thumb");
            folder.mkdirs();
            // The millisecond timestamp makes each thumbnail name unique, as in
            // thumb_<millis>.jpeg.
            String imageFileName = String.format("thumb_%d.jpeg", System.currentTimeMillis());
            File file = new File(folder, imageFileName);
            // Recorded before writing, so it names the file that onFetchProgress uploads with the
            // post.
            SourceVideoThumb = String.valueOf(file);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the collapsible section: it is measured and hidden on the first draw, and header
     * taps then expand or collapse it.
     */
    private void LinearLayoutExpand() {
        try {
            LLBody.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself so the measuring runs only on the first draw pass.
                    LLBody.getViewTreeObserver().removeOnPreDrawListener(this);
                    LLBody.setVisibility(View.GONE);

                    // Both specs are UNSPECIFIED, so the measured height is the content's natural
                    // height and not the height the parent allows.
                    final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    LLBody.measure(widthSpec, heightSpec);
                    // That natural height is stored as the end value of the expand animation.
                    mAnimator = slideAnimator(0, LLBody.getMeasuredHeight());
                    return true;
                }
            });
            LLHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visibility decides the direction: collapse leaves the body GONE when it
                    // ends, so the next tap expands it.
                    if (LLBody.getVisibility() == View.GONE) {
                        expand();
                    } else {
                        collapse();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the body visible first so height changes show, then replays the stored animator from 0
     * to the measured height.
     */
    private void expand() {
        try {
            LLBody.setVisibility(View.VISIBLE);
            mAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates from the current on-screen height down to 0, then hides the body when the animation
     * ends so its visibility matches.
     */
    private void collapse() {
        try {
            int finalHeight = LLBody.getHeight();
            ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    LLBody.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an unstarted animator that sets LLBody's layout height to each animated value; for 0
     * to 300 the height steps up to 300 pixels over the default duration.
     */
    private ValueAnimator slideAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = LLBody.getLayoutParams();
                layoutParams.height = value;
                LLBody.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * <p>
     * Toolbar Initialization
     */
    private void ToolbarInit() {
        try {
            // The built-in action bar is hidden because the layout provides its own back and post
            // buttons.
            getSupportActionBar().hide();

            ibInstafilterBack = (ImageButton) findViewById(R.id.ib_instafilter_back);
            tvInstafilterPost = (TextView) findViewById(R.id.tv_instafilter_post);
            ibInstafilterBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the delete as done so onBackPressed skips it.
                    btnBack = true;
                    // Only the filter editor's output file is deleted; the captured original is
                    // left in place.
                    String pathrplace = filteredImagePath;
                    File fdelete = new File(pathrplace);
                    if (fdelete.exists()) {
                        if (fdelete.delete()) {
                            Log.d(TAG, "file Deleted :" + pathrplace);
                        } else {
                            Log.d(TAG, "file not Deleted :" + pathrplace);
                        }
                    }
                    onBackPressed();
                }
            });
            tvInstafilterPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post action runs in ImageSaveMethod.
                    ImageSaveMethod();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Leaving with the system back button also removes the filter output, unless the
            // toolbar button has already done it.
            if (!btnBack) {
                String pathrplace = filteredImagePath;
                File fdelete = new File(pathrplace);
                if (fdelete.exists()) {
                    if (fdelete.delete()) {
                        Log.d(TAG, "file Deleted :" + pathrplace);
                    } else {
                        Log.d(TAG, "file not Deleted :" + pathrplace);
                    }
                }
            }
            // The screen finishes first and the preview is stopped after; onDestroy releases the
            // player later.
            super.onBackPressed();
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***** Ui Widgets and layout initialization  *****/
    private void initUIWidgets() {
        try {
            ivSingleImagePostPreview = (ImageView) findViewById(R.id.iv_single_image_post_preview);
            search_video_tag = findViewById(R.id.search_video_tag);
            placeHolderImageView = (ImageView) findViewById(R.id.place_holder_imageview);
            editPhoto = (ImageView) findViewById(R.id.edit_photo);
            //videopost
            ImageViewFrame = (FrameLayout) findViewById(R.id.imageview_frame);
            // Caption field; its watcher drives the friend tag search.
            etSingleImagePostText = (EditText) findViewById(R.id.et_single_image_post_text);
            vvGalleryVideopost = findViewById(R.id.vv_gallery_videopost);


            accountFriendController = new AccountFriendController(this, getApplicationContext());
            SearchFriendList = findViewById(R.id.SearchFriendList);
            // Suggestions scroll horizontally in a single row.
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            SearchFriendList.setLayoutManager(layoutManager);

            etSingleImagePostText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // At or past the caption limit an error toast is shown and the tag search is
                    // skipped; the text itself is not cut here.
                    if (sequence.length() >= Constants.POSTCAPTION_LIMIT) {
                        if (getApplicationContext() != null) {
                            Toasty.error(getApplicationContext(), getResources().getText(R.string.message_for_caption_limit), Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        String simpleString = sequence.toString().replaceAll("\\s+", "");
                        String lastString = sequence.toString();
                        String pattern = "\\b(?:" + "@" + ")\\b";
                        Pattern p = Pattern.compile(pattern);
                        boolean test = p.matcher(simpleString).find();
                        if (lastString.contains("@")) {
                            // Takes everything after the last '@': for "hi @jo" the query is "jo",
                            // while for "hi @jo x" it is "jo x", which contains a space and hides
                            // the list.
                            textNew = lastString.substring(lastString.lastIndexOf("@") + 1);
                            if (textNew.contains(" ")) {
                                Log.d(TAG, "String After Space : " + textNew);
                                SearchFriendList.setVisibility(View.GONE);
                            } else {
                                Log.d(TAG, "Final String : " + textNew);
                                SearchFriendList.setVisibility(View.VISIBLE);
                                // A search starts only from two characters; the list is cleared
                                // first so new results replace the old ones.
                                if (textNew.length() >= 2) {
                                    myListSuggestedSearch.clear();
                                    // Sends the stored user id and token, the query, the current
                                    // page number and the full caption.
                                    accountFriendController.TagAccount(MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"), MyConfiguration.getPreferences(getApplicationContext(), "profile_token"), textNew, requestCount, "", etSingleImagePostText.getText().toString());
                                }
                            }
                        } else {
                            SearchFriendList.setVisibility(View.GONE);
                            Log.d(TAG, "Simple String : " + simpleString);
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The adapter shares the static list, so appending to myListSuggestedSearch changes
            // what it shows after a refresh.
            accountSearchFriendAdapter = new TagFriendAdapter(getApplicationContext(), myListSuggestedSearch, MainPostActivity.this);
            SearchFriendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Checks on every scroll whether the last suggestion is fully in view.
                    if (isLastItemDisplaying(recyclerView)) {
                        int currentRequestCount = requestCount;
                    }
                }
            });
            SearchFriendList.setAdapter(accountSearchFriendAdapter);

            etSingleImagePostText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Focus on the caption is taken to mean the keyboard is open.
                    if (b) {
                        isKeyOpen = true;
                    } else {
                        isKeyOpen = false;
                    }
                }
            });

            ivClose = findViewById(R.id.iv_close);
            locationDisplay = (TextView) findViewById(R.id.location_display);
            layoutHeaderLocation = (LinearLayout) findViewById(R.id.Layout_Header_Location);
            layoutHeaderLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the location event with the stored user name before opening the picker.
                    prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name"));
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_ADD_LOCATION);
                    Intent intent = new Intent(getApplicationContext(), PostLocationActivity.class);
                    // The chosen place comes back in onActivityResult under LOCATION_REQUEST.
                    startActivityForResult(intent, LOCATION_REQUEST);
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the label means the next post sends an empty location string.
                    locationDisplay.setText("");
                    locationDisplay.setVisibility(View.GONE);
                    ivClose.setVisibility(View.GONE);
                }
            });
            editPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name"));
                    Util.AgileLog(prodHashMap, AgileConstants.EVENT_FILTER_EDIT);
                    Intent intent = new Intent(getApplicationContext(), MainFilterActivity.class);
                    // Saves the current bitmap through BitmapUtils.insertImage and passes the
                    // returned string, parsed as a Uri, to the filter editor as its data.
                    intent.setData(Uri.parse(BitmapUtils.insertImage(getContentResolver(), myBitmap, System.currentTimeMillis() + "_profile.jpg", null, "MainPost")));
                    startActivityForResult(intent, FilteredImage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTagFriendName(String s) {
        // Replaces everything from the last '@' with " @name ": "hi @jo" with "john" becomes "hi
        // @john " (two spaces, because the text before '@' keeps its own space). The cursor then
        // moves to the end.
        String fin = etSingleImagePostText.getText().toString().substring(0, etSingleImagePostText.getText().toString().lastIndexOf("@")) + " @" + s + " ";
        etSingleImagePostText.setText(fin);
        etSingleImagePostText.setSelection(etSingleImagePostText.getText().length());
        SearchFriendList.setVisibility(View.GONE);
    }

    /**
     * Requests the given page for the current query, then increments the shared static page
     * counter so the next call asks for the page after it.
     */
    private void getDataSearch(int requestCount) {
        accountFriendController.TagAccount(MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"), MyConfiguration.getPreferences(getApplicationContext(), "profile_token"), textNew, requestCount, "", etSingleImagePostText.getText().toString());
        MainPostActivity.requestCount++;
    }

    /**
     * True only when the list has items and the last fully visible position is the final index;
     * with 5 items that index is 4. The cast needs a LinearLayoutManager, which initUIWidgets
     * sets.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        Log.e(TAG, "before Scroll");
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    public void onFetchSearchComplete() {
        // Refreshes the suggestion row once a search has finished.
        accountSearchFriendAdapter.notifyDataSetChanged();
    }

    public void onFetchSearchProgress(List<AccountFriendDataHolder> users) {
        // Appends a batch of results to the shared list and refreshes the row at once.
        myListSuggestedSearch.addAll(users);
        accountSearchFriendAdapter.notifyDataSetChanged();

    }

    /**********************Video Preview***********************/
    private void VideoPreview() {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Log.d(TAG, "Parth place : " + pathrplace);
            // Reads the source video's metadata to size the compressed output.
            retriever.setDataSource(pathrplace);
            int orig_width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));//video width
            int orig_height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));//video height
            // For a 1920x1080 video: 1080 * 1920 * 5 * 0.070 = 725760.
            finalbitrate1 = (int) ((orig_height) * (orig_width) * 5 * (1) * (0.070));
            double aspectRatio1 = (float) orig_height / orig_width;
            // Wide videos are clamped to 0.80: for 1920x1080 the ratio 1080/1920 = 0.5625 becomes
            // 0.80, giving 1080x1350; a portrait 1080x1920 keeps 1.78 and gives 1080x607.
            if (aspectRatio1 <= 0.80) {
                aspectRatio1 = 0.80;
            }
            // Sources at least 1080 wide target a width of 1080; narrower ones target 600.
            if (orig_width >= 1080) {
                width1 = 1080;
                height1 = (int) (width1 / aspectRatio1);
            } else {
                width1 = 600;
                height1 = (int) (width1 / aspectRatio1);
            }
            Handler handler = new Handler();
            // Playback starts after a 2000 ms delay, and only if the screen has not been destroyed
            // in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!screenDestroyed) {
                        initializePlayer(pathrplace, videoSpeed);
                    }
                }
            }, 2000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePlayer(String parthplace, String videospeed) {
        // "slow" gives speed and pitch 0.5, "fast" gives 1.5, and any other value, including null,
        // gives normal playback; pitch moves together with speed.
        float speedtmp = 1f, pitch = 1f;
        if (videospeed != null && videospeed.equalsIgnoreCase("slow")) {
            speedtmp = 0.5f;
            pitch = 0.5f;
        } else if (videospeed != null && videospeed.equalsIgnoreCase("fast")) {
            pitch = 1.5f;
            speedtmp = 1.5f;
        } else {
            pitch = 1f;
            speedtmp = 1f;
        }
        // A new player with default renderers, track selection and buffering is built on every
        // call.
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        // The path is parsed without a scheme, which the default data source treats as a local
        // file.
        Uri uri = Uri.parse(parthplace);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(
                uri,
                new DefaultDataSourceFactory(this, "MyExoplayer"),
                new DefaultExtractorsFactory(),
                null, null
        );
        // Speed changes apply only from API 23 (Marshmallow) on; older devices play at normal
        // speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParameters playbackParameters = new PlaybackParameters(speedtmp, pitch);
            player.setPlaybackParameters(playbackParameters);
        }

        player.prepare(mediaSource);
        vvGalleryVideopost.setPlayer(player);
        // Zoom fills the view and crops the frame edges instead of letterboxing.
        vvGalleryVideopost.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        player.setPlayWhenReady(true);
    }

    private void ImageSaveMethod() {
        try {
            if (isKeyOpen) {
                closeKeyboard();
            }
            // The caption is read once here; an empty caption is replaced by "notext" below.
            str_post = etSingleImagePostText.getText().toString();
            String comment_flag;
            // "1" turns comments off for the post when the switch is on, "0" leaves them on.
            if (isCommentOffSwitch.isChecked()) {
                comment_flag = "1";
            } else {
                comment_flag = "0";
            }
            if (str_post == null || str_post.isEmpty()) {
                str_post = "notext";
            }
            if (CameraFragment.equalsIgnoreCase("CameraFragment") || CameraFragment.equalsIgnoreCase("phtoto_camera_new")) {
                // Set only for photo posts; onFetchProgress passes it to the upload.
                tempFile = getFilesDir().toString() + Constants.tempImageFilename;
                // The photo thumbnail takes the place of the video thumbnail, so onFetchProgress
                // can send SourceVideoThumb for both kinds of post.
                SourceVideoThumb = imageThumbPath;
                progressDialog.show();
                // The post button stays hidden until onFail or onFetchComplete shows it again,
                // which blocks a second submission.
                tvInstafilterPost.setVisibility(View.GONE);
                cameraController.SendPostData(str_post, locationDisplay.getText().toString(), comment_flag, imageThumbPath, "image");
            } else {
                // The preview is stopped before compression starts.
                player.stop();
                tvInstafilterPost.setVisibility(View.GONE);
                // Switches the dialog to a 0 to 100 bar that onProgress fills.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                // Falls back to the placeholder file made by CheckForTempFile.
                if (pathrplace == null) {
                    pathrplace = tempFilevideo;
                }
                // Compresses asynchronously into destPath; the post is sent from onSuccess only
                // after compression completes.
                VideoCompress.compressVideoLow(pathrplace, destPath, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                        Util.writeFile(getApplicationContext(), "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                    }

                    @Override
                    public void onSuccess() {
                        Util.writeFile(getApplicationContext(), "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                        String oldPath = pathrplace;
                        File file;
                        file = new File(oldPath);
                        // Integer division gives whole megabytes: 12,582,912 bytes is 12 MB and
                        // uses the compressed file, while an 8.9 MB file rounds down to 8 and
                        // keeps the original.
                        long ln = file.length();
                        ln = (ln / 1024) / 1024;
                        if (ln > 8) {
                            Log.d(TAG, "VideoPath  =" + str_post + "\n" + pathrplace + "\n" + destPath);
                            // Only here does pathrplace switch to the compressed file, which
                            // onFetchProgress then uploads.
                            pathrplace = destPath;
                            cameraController.SendPostData(str_post, locationDisplay.getText().toString(), comment_flag, SourceVideoThumb, "video");
                        } else {
                            Log.d(TAG, "VideoPath  =1 " + str_post);
                            cameraController.SendPostData(str_post, locationDisplay.getText().toString(), comment_flag, SourceVideoThumb, "video");
                        }
                    }

                    @Override
                    public void onFail() {
                        // The failure time is appended to the message, logged to file and shown in
                        // the toast.
                        String failMessage = getString(R.string.failed_compress) + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date());
                        Util.writeFile(getApplicationContext(), failMessage);
                        progressDialog.dismiss();
                        tvInstafilterPost.setVisibility(View.VISIBLE);
                        Toasty.error(getApplicationContext(), failMessage, Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onProgress(float percent) {
                        // The percentage is truncated to an int: 42.7 shows as 42.
                        progressDialog.setProgress((int) percent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the current locale for the HH:mm:ss timestamps written during compression.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = null;
        // On API 24 (Nougat) and later the first entry of the locale list is used; earlier
        // versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    @Override
    public void onThumbnailClick(Filter filter) {
        try {
            // Decodes the original capture again and scales it to 640x640 without filtering, so
            // the aspect ratio is not kept. Only the placeholder view changes; myBitmap is left as
            // it was.
            placeHolderImageView.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(
                    BitmapFactory.decodeFile(path), 640, 640, false)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFetchProgress(String response) {
        Log.d(TAG, "Patherplace  =" + pathrplace + "\n" + destPath);
        // Clears the stored location preferences once the post has an id.
        MyConfiguration.setPreferences(MainPostActivity.this, "profile_longitude", "");
        MyConfiguration.setPreferences(MainPostActivity.this, "profile_lattitude", "");
        MyConfiguration.setPreferences(MainPostActivity.this, "profile_location", "");
        post_id1 = response;
        // Starts the media upload with the settled pathrplace (original or compressed), tempFile,
        // thumbnail, post id and speed.
        cameraController.MultiUploadStoryProcess(pathrplace, tempFile, SourceVideoThumb, post_id1, videoSpeed);
        prodHashMap.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name"));
        // The post id and media path are added to the shared analytics map before the post event
        // is logged.
        prodHashMap.put("POST_ID", post_id1);
        prodHashMap.put("POST_Image", pathrplace);
        Util.AgileLog(prodHashMap, "event_post");
    }

    public void onFetchMultiProgress() {
        // Notification payload with the new post id and an empty comment id.
        JSONObject postNotificationData = new JSONObject();
        try {
            postNotificationData.put("post_id", post_id1);
            postNotificationData.put("comment_id", "");
            cameraController.postSendNotificationData("post", postNotificationData.toString());
            // Gallery-origin flag: "0" clears the task and opens BottomNavigationActivity; any
            // other value closes the task.
            if (flagPhoneGallery.equalsIgnoreCase("0")) {
                Intent bottomnavigation = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                bottomnavigation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(bottomnavigation);
            } else {
                finishAndRemoveTask();
            }
            Toasty.success(getApplicationContext(), getResources().getString(R.string.post_uploaded_successfully), Toast.LENGTH_SHORT, true).show();
            progressDialog.dismiss();
            // Deletes the top-level files in the hidden temp images folder once the upload has
            // finished.
            File videoDirectory = new File(Environment.getExternalStorageDirectory() + "/SelfieLife/.temp_images");
            if (videoDirectory.isDirectory()) {
                String[] files = videoDirectory.list();
                for (int i = 0; i < files.length; i++) {
                    File newFile = new File(videoDirectory, files[i]);
                    boolean isDeleted = newFile.delete();
                }
            }
            File videoDir = new File(Environment.getExternalStorageDirectory() + "/SelfieLife/video");
            if (videoDir.isDirectory()) {
                String[] files = videoDir.list();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].contains("MP4_")) {
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * post or upload failed: dismiss the dialog, show an error and offer the post button again
     */
    public void onFetchComplete() {
        progressDialog.dismiss();
        tvInstafilterPost.setVisibility(View.VISIBLE);
        Toasty.error(getApplicationContext(), getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the keyboard using the focused view's window token; with no focused view nothing
     * happens.
     */
    public void closeKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes a reduced copy of a photo as the post thumbnail off the main thread and records its
     * path in imageThumbPath.
     */
    private class ThumbnailGenerateAsynTask extends AsyncTask<String, Void, String> {
        String pathrplace;

        @Override
        protected String doInBackground(String... strings) {
            pathrplace = strings[0];

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 keeps one pixel in eight per side, so 4000x3000 decodes to
                // 500x375.
                options.inSampleSize = 8;
                Bitmap bitmap = BitmapFactory.decodeFile(pathrplace, options);
                File sdcard = Environment.getExternalStorageDirectory();
                File folder = new File(sdcard.getAbsolutePath() + "/SelfieLife/.thumb");
                folder.mkdirs();
                String imageFileName = String.format("thumb_%d.jpeg", System.currentTimeMillis());
                File file = new File(folder, imageFileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Assigned from the background thread once the file is written; on failure the
                // earlier value is returned unchanged.
                imageThumbPath = String.valueOf(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageThumbPath;

        }


        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Sets the same path again on the main thread after the task completes.
            imageThumbPath = aVoid;
        }
    }


    private void ThumbnailGenerate(String pathrplace) {
        try {
            // Tasks started with execute run one after another, so the last one started sets
            // imageThumbPath last.
            new ThumbnailGenerateAsynTask().execute(pathrplace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched on request code only; resultCode is not checked.
        switch (requestCode) {
            case LOCATION_REQUEST:
                try {
                    // A cancelled picker returns no data, so the location stays unchanged.
                    if (data != null) {
                        String location = data.getStringExtra("MESSAGE");
                        ivClose.setVisibility(View.VISIBLE);
                        locationDisplay.setVisibility(View.VISIBLE);
                        locationDisplay.setText(location);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FilteredImage:
                if (data != null) {
                    try {
                        // The filter output becomes both the file to upload and the file that back
                        // navigation deletes.
                        pathrplace = data.getStringExtra("MESSAGE");
                        filteredImagePath = data.getStringExtra("MESSAGE");
                        File file = new File(String.valueOf(pathrplace));
                        myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // The thumbnail is regenerated so imageThumbPath follows the filtered
                        // image.
                        ThumbnailGenerate(pathrplace);
                        ivSingleImagePostPreview.setImageBitmap(myBitmap);
                        placeHolderImageView.setImageBitmap(myBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }
}
