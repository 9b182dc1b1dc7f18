/*
 * Shows a recorded or picked video in an ExoPlayer view and lets the user overlay stickers, change
 * playback speed, and open filter or trim screens before passing the video on to a post or story
 * screen. The video location arrives in the launch intent, is replaced by whatever the filter or
 * trimmer screens return, and is finally forwarded by the Save button. The fields path,
 * videoSpeed, speedMode and player are shared by all listeners and callbacks. onCreate creates an
 * empty player and onResume gives it media. Every speed change, cancel in speed mode, or returned
 * result releases the current player and builds a new one at the rate for videoSpeed.
 */
package com.velvoro.life.selfielife.AddContent.VideoRecord.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.marvhong.videoeffect.composer.Mp4Composer;
import com.savvyapps.togglebuttonlayout.Toggle;
import com.savvyapps.togglebuttonlayout.ToggleButtonLayout;
import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.TrimVideo.view.TrimmerActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageItem;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.story.Stickers.model.StickerModel;
import com.velvoro.life.selfielife.story.Stickers.view.StickerAdapter;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FilenameUtils;
import com.velvoro.life.selfielife.vender.StorySticker.DrawableSticker;
import com.velvoro.life.selfielife.vender.StorySticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPreviewActivity extends AppCompatActivity {
    /**
     * Directory under the external storage root; it ends in a file separator, so a file name can
     * be appended straight onto it.
     */
    String DestinationPath = Environment.getExternalStorageDirectory().getPath() + "/SelfieLife/video" + File.separator;
    public static String TAG = "VideoPreviewActivity";
    /**
     * Request code for the filter screen, matched in onActivityResult to tell its result apart
     * from the trimmer's.
     */
    public static final int REQUEST_VIDEO_FILTER = 105;
    /**
     * Current video location, starting empty. Filter and trimmer results replace it, and onResume
     * and every player rebuild read it. Save forwards it to the next screen.
     */
    String path = "";
    /**
     * Name of the launching screen, compared case-insensitively with "PhotoCamera", "GalaryCamera"
     * and "StoryVideoCamera". It decides whether the speed button shows, what the trimmer receives
     * and where Save goes.
     */
    String CameraFragment;
    private Mp4Composer mMp4Composer;
    ImageButton btSave, btCancel, ibtn_edit, ibtn_trimmer,stickerButton,speedButton;
    private VideoView mVideoView;
    private ImageView mPlayView;
    private RelativeLayout mLinearVideo, layout123;

    private ProgressDialog mProgressDialog;
    /**
     * The one player attached to the PlayerView. It is replaced by a new instance on every speed
     * change or returned result, so listeners must always read the field rather than keep their
     * own reference.
     */
    SimpleExoPlayer player;
    /**
     * True while the speed toggles are on screen. In that state Cancel and Save leave speed mode
     * instead of doing their normal actions.
     */
    boolean speedMode = false;
    /**
     * One of "normal", "slow" or "fast", mapped to playback rates 1, 0.5 and 1.5. It is passed on
     * to the filter, trimmer (photo camera only) and post screens.
     */
    String videoSpeed = "normal";
    /**
     * Holds the activity, so anonymous listeners can pass it where `this` would mean the listener
     * itself.
     */
    Context context = this;
    ToggleButtonLayout toggleButtonLayout;

    PlayerView vvGalleryVideopost;
    /**
     * Items handed to the story preview. The story-camera branch clears it before adding, while
     * the other story branches only append.
     */
    private ArrayList<StoryImageItem> selectedImage1 = new ArrayList<>();


    /**
     * Set only when the activity is launched without the gallery path extra. Null means an in-app
     * launch, and "phoneGalleryPost" sends Save to the post screen.
     */
    String flagOutsideGallery;

    /**
     * Public static, so it can be reached without an instance; each onCreate reassigns it along
     * with the other static sticker views.
     */
    public static LinearLayout selectStickerPost;

    private static GridView stickersGridPost;
    private static StickerAdapter stickerAdapter;
    public static StickerView stickerView;
    /**
     * Sticker entries filled by Util.Sticker and displayed through stickerAdapter.
     */
    private List<StickerModel> listModel = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_preview);

        Intent intent = getIntent();
        // A gallery-path extra marks an in-app launch. Otherwise the video is treated as shared
        // from outside, and "PostFragment" supplies flagOutsideGallery.
        if (intent != null) {
            CameraFragment = intent.getStringExtra("CameraFragment");
            if (intent.hasExtra(GalleryFragment.EXTRA_VIDEO_PATH))
                path = intent.getStringExtra(GalleryFragment.EXTRA_VIDEO_PATH);
            else {
                // Round-trips the shared string through Uri.parse, so path holds the Uri's string
                // form.
                path = String.valueOf(Uri.parse(intent.getStringExtra("shareVideo")));
                flagOutsideGallery = intent.getStringExtra("PostFragment");
            }
        }
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//lock
        vvGalleryVideopost = (PlayerView) findViewById(R.id.vv_gallery_videopost);
        mPlayView = (ImageView) findViewById(R.id.icon_video_play);
        mLinearVideo = (RelativeLayout) findViewById(R.id.layout_surface_view);
        ibtn_trimmer = (ImageButton) findViewById(R.id.ibtn_trimmer);
        speedButton=(ImageButton)findViewById(R.id.ibtn_speed);

        // The speed button is made visible only for photo-camera launches or phone-gallery posts;
        // in every other case it keeps its layout visibility.
        if ((CameraFragment != null && CameraFragment.equalsIgnoreCase("PhotoCamera")) || (flagOutsideGallery != null && flagOutsideGallery.equalsIgnoreCase("phoneGalleryPost")))
            speedButton.setVisibility(View.VISIBLE);
        ibtn_edit = (ImageButton) findViewById(R.id.ibtn_edit);
        btSave = (ImageButton) findViewById(R.id.btSave);
        btCancel = (ImageButton) findViewById(R.id.btCancel);
        stickerButton=(ImageButton) findViewById(R.id.ibtn_emoji);


        toggleButtonLayout = (ToggleButtonLayout) findViewById(R.id.toggle_button_layout);
        // Each toggle event rebuilds the player at the matching speed. Titles are matched by
        // substring ("0.5x", "2x"), and only a selection counts. Any deselection, or any other
        // title, falls through to the normal 1x branch, so deselecting "0.5x" gives normal
        // playback.
        toggleButtonLayout.setOnToggleSelectedListener(new ToggleButtonLayout.OnToggledListener() {
            @Override
            public void onToggled(Toggle toggle, boolean b) {

                if (toggle.getTitle().toString().contains("0.5x") && b) {
                    videoSpeed = "slow";
                    // Save is hidden while the player is rebuilt and shown again once the new one
                    // is prepared and playing.
                    btSave.setVisibility(View.GONE);
                    // The old instance is released to free its resources. It cannot be reused
                    // after that, so a new player is created right after.
                    player.release();
                    player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), new DefaultTrackSelector(), new DefaultLoadControl());
                    Uri mp4VideoUri = Uri.parse(path);
                    ExtractorMediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,
                            new DefaultDataSourceFactory(context, "MyExoplayer"),
                            new DefaultExtractorsFactory(), null, null);
                    // Playback parameters are applied only on API 23 and above. On older devices
                    // playback stays at 1x, although videoSpeed still records the choice.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParameters param = new PlaybackParameters(0.5f, 0.5f);
                        player.setPlaybackParameters(param);
                    }
                    // Logs the rate actually in effect; on a device below API 23 this is 1.0 even
                    // after choosing "slow".
                    PlaybackParameters params = player.getPlaybackParameters();
                    Log.d(TAG, "My Play Speed : " + params.speed + "\t" + params.pitch);
                    player.prepare(videoSource);
                    vvGalleryVideopost.setPlayer(player);
                    player.setPlayWhenReady(true);
                    btSave.setVisibility(View.VISIBLE);
                } else if (toggle.getTitle().toString().contains("2x") && b) {
                    // The "2x" toggle sets "fast", which plays at rate 1.5, the same value
                    // onActivityResult uses for "fast".
                    videoSpeed = "fast";
                    player.release();
                    btSave.setVisibility(View.GONE);
                    player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), new DefaultTrackSelector(), new DefaultLoadControl());
                    Uri mp4VideoUri = Uri.parse(path);
                    ExtractorMediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,
                            new DefaultDataSourceFactory(context, "MyExoplayer"),
                            new DefaultExtractorsFactory(), null, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParameters param = new PlaybackParameters(1.5f, 1.5f);
                        player.setPlaybackParameters(param);
                    }
                    PlaybackParameters params = player.getPlaybackParameters();
                    Log.d(TAG, "My Play Speed : " + params.speed + "\t" + params.pitch);
                    player.prepare(videoSource);
                    vvGalleryVideopost.setPlayer(player);
                    player.setPlayWhenReady(true);
                    btSave.setVisibility(View.VISIBLE);
                } else {
                    // Reached for any deselection as well as any other toggle, so the video
                    // returns to rate 1 with pitch 1.
                    videoSpeed = "normal";
                    btSave.setVisibility(View.GONE);
                    player.release();
                    player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), new DefaultTrackSelector(), new DefaultLoadControl());
                    Uri mp4VideoUri = Uri.parse(path);
                    ExtractorMediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,
                            new DefaultDataSourceFactory(context, "MyExoplayer"),
                            new DefaultExtractorsFactory(), null, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParameters param = new PlaybackParameters(1, 1);
                        player.setPlaybackParameters(param);
                    }

                    PlaybackParameters params = player.getPlaybackParameters();
                    Log.d(TAG, "My Play Speed : " + params.speed + "\t" + params.pitch);

                    player.prepare(videoSource);
                    vvGalleryVideopost.setPlayer(player);
                    player.setPlayWhenReady(true);
                    btSave.setVisibility(View.VISIBLE);
                }

            }
        });

        //sticker
        selectStickerPost=(LinearLayout)findViewById(R.id.select_sticker_post);
        stickersGridPost=(GridView)findViewById(R.id.sticker_grid_post);
        stickerView=(StickerView)findViewById(R.id.sticker_view) ;
        // The adapter wraps listModel, and Util.Sticker fills both the list and the grid. The
        // adapter is attached to the grid again each time the sticker button is pressed.
        stickerAdapter = new StickerAdapter(listModel, VideoPreviewActivity.this, "Sticker");
        Util.Sticker(listModel, stickerAdapter, stickersGridPost, "Sticker", "",null);

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickersGridPost.setAdapter(stickerAdapter);
                selectStickerPost.setVisibility(View.VISIBLE);
            }
        });

        // Reads the drawable from the tapped item's ImageView (id sticker_grid_item), overlays it
        // on the video as a DrawableSticker and closes the picker. Save forwards only the video
        // path, not the stickers.
        stickersGridPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Drawable drawable = ((ImageView) view.findViewById(R.id.sticker_grid_item)).getDrawable();
                stickerView.addSticker(new DrawableSticker(drawable));
                selectStickerPost.setVisibility(View.GONE);
            }
        });

        Log.d(TAG, "VideoPAth  =" + path);
        // Progress dialog from DialogsUtils, set to a horizontal bar with range 0 to 100.
        mProgressDialog = DialogsUtils.showProgressDialog(VideoPreviewActivity.this, getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);


        // Created without media; onResume prepares it with path, so playback first starts there.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());


        ibtn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops playback before opening the filter screen, whose result comes back under
                // REQUEST_VIDEO_FILTER together with the current speed.
                player.stop();
                Intent intent = new Intent(getApplicationContext(), VideoFilterActivity.class);
                intent.putExtra(GalleryFragment.EXTRA_VIDEO_PATH, path);
                intent.putExtra("VideoSpeed", videoSpeed);
                startActivityForResult(intent, REQUEST_VIDEO_FILTER);

            }
        });


        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In speed mode, Cancel restores the edit, trim and speed buttons, resets the
                // speed to normal and rebuilds the player at 1x. Otherwise it stops the player and
                // goes back.
                if (speedMode) {
                    ibtn_edit.setVisibility(View.VISIBLE);
                    ibtn_trimmer.setVisibility(View.VISIBLE);
                    speedButton.setVisibility(View.VISIBLE);
                    toggleButtonLayout.setVisibility(View.GONE);
                    videoSpeed = "normal";
                    btSave.setVisibility(View.GONE);
                    player.release();
                    player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), new DefaultTrackSelector(), new DefaultLoadControl());
                    Uri mp4VideoUri = Uri.parse(path);
                    ExtractorMediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,
                            new DefaultDataSourceFactory(context, "MyExoplayer"),
                            new DefaultExtractorsFactory(), null, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParameters param = new PlaybackParameters(1f, 1f);
                        player.setPlaybackParameters(param);
                    }
                    PlaybackParameters params = player.getPlaybackParameters();
                    Log.d(TAG, "My Play Speed : " + params.speed + "\t" + params.pitch);
                    player.prepare(videoSource);
                    vvGalleryVideopost.setPlayer(player);
                    player.setPlayWhenReady(true);
                    btSave.setVisibility(View.VISIBLE);


                    // Leaving speed mode means the next Cancel press goes back instead.
                    speedMode = false;
                } else {
                    player.stop();
                    onBackPressed();
                }
            }
        });


        ibtn_trimmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                try {

                    player.stop();

                    intent = new Intent(getApplicationContext(), TrimmerActivity.class);

                    // Only photo-camera launches pass the speed to the trimmer. Gallery-camera
                    // launches pass their flag, and other launches pass only the path.
                    if (CameraFragment != null && CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                        intent.putExtra("CameraFragment", "PhotoCamera");
                        intent.putExtra("VideoSpeed", videoSpeed);
                    } else if (CameraFragment != null && CameraFragment.equalsIgnoreCase("GalaryCamera")) {
                        intent.putExtra("CameraFragment", "GalaryCamera");
                    }
                    intent.putExtra(GalleryFragment.EXTRA_VIDEO_PATH, path);
                    // The trimmer's result is handled in onActivityResult, which reads the new
                    // path from "key".
                    startActivityForResult(intent, FragmentVideo.REQUEST_VIDEO_TRIMMER);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Stops playback and enters speed mode: edit, trim and speed buttons are
                    // hidden and the toggles are shown. Playback resumes only when a toggle
                    // changes, which rebuilds the player.
                    player.stop();
                    speedMode = true;
                    ibtn_edit.setVisibility(View.GONE);
                    ibtn_trimmer.setVisibility(View.GONE);
                    speedButton.setVisibility(View.GONE);
                    toggleButtonLayout.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // A confirmed single tap calls onClickVideoPlayPause and consumes the event.
        new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                onClickVideoPlayPause();
                return true;
            }
        });


        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In speed mode, Save only confirms the choice. It restores the buttons and leaves
                // speed mode, keeping videoSpeed and the current playback rate. A second press
                // then navigates.
                if (speedMode) {

                    ibtn_edit.setVisibility(View.VISIBLE);
                    ibtn_trimmer.setVisibility(View.VISIBLE);
                    speedButton.setVisibility(View.VISIBLE);
                    toggleButtonLayout.setVisibility(View.GONE);
                    speedMode = false;

                    Log.d(TAG, "Camera Fragment : " + CameraFragment);

                } else {
                    player.stop();
                    vvGalleryVideopost.hideController();

                    // Asks the media scanner to index the file; completion is only logged, and
                    // navigation below does not wait for it.
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{path}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.d(TAG, "ImageFile  =" + path);
                                }
                            });

                    // Routing, when flagOutsideGallery is null: story camera goes to the story
                    // preview with outsideGallery "0" and this activity stays open; photo camera
                    // goes to the post screen with the speed and stays open; gallery camera goes
                    // to the story preview and finishes. Any other launcher value navigates
                    // nowhere. "phoneGalleryPost" goes to the post screen with "1" and finishes.
                    // Any other non-null flag goes to the story preview with "1" and finishes.
                    if (flagOutsideGallery == null) {
                        if (CameraFragment != null && CameraFragment.equalsIgnoreCase("StoryVideoCamera")) {

                            // Clearing first keeps the list at one item when Save is pressed again
                            // after returning to this still-open activity.
                            selectedImage1.clear();
                            // Wraps the path with placeholder fields. The last argument is the
                            // directory part from FilenameUtils.getFullPath, so "/x/y/clip.mp4"
                            // gives "/x/y/".
                            selectedImage1.add(new StoryImageItem("dummy_id", "dummy_title", String.valueOf(path), "dummy_title",
                                    "dummy_title", "dummy_title", "dummy_title", "dummy_title", FilenameUtils.getFullPath(String.valueOf(path))));

                            Intent intent = new Intent(getApplicationContext(), StoryImagePreviewActivity.class);
                            Bundle bundleEvents = new Bundle();
                            bundleEvents.putString("filterFlag", "cameraAndVideo");
                            bundleEvents.putParcelableArrayList("selectedImage", selectedImage1);
                            bundleEvents.putString("outsideGallery", "0");
                            intent.putExtras(bundleEvents);
                            startActivity(intent);

                        } else if (CameraFragment != null && CameraFragment.equalsIgnoreCase("PhotoCamera")) {


                            Intent intent = new Intent(getApplicationContext(), MainPostActivity.class);
                            intent.putExtra("MESSAGE", path);
                            intent.putExtra("PostFragment", "GallaryFragment");
                            intent.putExtra("outsideGallery", "0");
                            intent.putExtra("VideoSpeed", videoSpeed);
                            startActivity(intent);
                        } else if (CameraFragment != null && CameraFragment.equalsIgnoreCase("GalaryCamera")) {

                            // No clear here, but this branch finishes the activity, so the list is
                            // built only once per instance.
                            selectedImage1.add(new StoryImageItem("dummy_id", "dummy_title", String.valueOf(path), "dummy_title",
                                    "dummy_title", "dummy_title", "dummy_title", "dummy_title", FilenameUtils.getFullPath(String.valueOf(path))));


                            //change intent  to  preview page

                            Intent intent = new Intent(getApplicationContext(), StoryImagePreviewActivity.class);
                            Bundle bundleEvents = new Bundle();
                            bundleEvents.putParcelableArrayList("selectedImage", selectedImage1);
                            bundleEvents.putString("filterFlag", "cameraAndVideo");
                            bundleEvents.putString("outsideGallery", "0");
                            intent.putExtras(bundleEvents);
                            startActivity(intent);
                            finish();

                        }
                    } else if (flagOutsideGallery.equalsIgnoreCase("phoneGalleryPost")) {

                        // Same post-screen extras as the photo-camera branch, except
                        // outsideGallery is "1" and the activity finishes.
                        Intent intent = new Intent(getApplicationContext(), MainPostActivity.class);
                        intent.putExtra("MESSAGE", path);
                        intent.putExtra("PostFragment", "GallaryFragment");
                        intent.putExtra("VideoSpeed", videoSpeed);
                        intent.putExtra("outsideGallery", "1");
                        startActivity(intent);
                        finish();


                    } else {

                        selectedImage1.add(new StoryImageItem("dummy_id", "dummy_title", String.valueOf(path), "dummy_title",
                                "dummy_title", "dummy_title", "dummy_title", "dummy_title", FilenameUtils.getFullPath(String.valueOf(path))));


                        //change intent  to  preview page

                        Intent intent = new Intent(getApplicationContext(), StoryImagePreviewActivity.class);
                        Bundle bundleEvents = new Bundle();
                        bundleEvents.putString("filterFlag", "cameraAndVideo");
                        bundleEvents.putParcelableArrayList("selectedImage", selectedImage1);
                        bundleEvents.putString("outsideGallery", "1");
                        intent.putExtras(bundleEvents);
                        startActivity(intent);
                        finish();
                    }


                }


            }
        });
    }


    /**
     * Draws b onto a new ARGB_8888 bitmap of w by h, scaling each axis on its own, so aspect ratio
     * is not kept. For example, 200x100 scaled to 100x100 gives scaleX 0.5 and scaleY 1.0. A
     * source with zero width or height makes the scale infinite.
     */
    public static Bitmap Bitmapscale(Bitmap b, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        float scaleX = w / (float) b.getWidth();
        float scaleY = h / (float) b.getHeight();
        matrix.setScale(scaleX, scaleY);

        canvas.drawBitmap(b, matrix, new Paint());
        return bitmap;
    }

    /**
     * Returns a new bitmap with the source's size and config, with the source drawn at the origin;
     * the source itself is left unchanged.
     */
    private Bitmap addWaterMark(final Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, null);
        return result;
    }

    /**
     * Toggles the VideoView between playing and paused, showing the play icon only while paused.
     */
    private void onClickVideoPlayPause() {
        if (mVideoView.isPlaying()) {
            mPlayView.setVisibility(View.VISIBLE);
            mVideoView.pause();
        } else {

            mPlayView.setVisibility(View.GONE);
            mVideoView.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Defaults of 1.0 cover request codes that match neither case.
        float speed = 1.0f,pitch=1.0f;

        switch (requestCode) {
            case REQUEST_VIDEO_FILTER:



                try {
                    // The filter screen returns its output path under "MESSAGE". A missing extra
                    // leaves path null, which makes Uri.parse throw into the catch below.
                    path = data.getStringExtra("MESSAGE");

                    //set default speeed
                    if (videoSpeed != null && videoSpeed.equalsIgnoreCase("slow")) {
                        speed=0.5f;
                        pitch=0.5f;

                    } else if (videoSpeed != null && videoSpeed.equalsIgnoreCase("fast")) {
                      speed=1.5f;
                      pitch=1.5f;

                    }  else {
                        speed=1f;
                        pitch=1f;

                    }

                    // Release comes before reassigning so the old instance's resources are freed;
                    // the PlayerView is then pointed at the new player.
                    player.release();
                    player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                            new DefaultTrackSelector(), new DefaultLoadControl());
                    Uri mp4VideoUri = Uri.parse(path);
                    ExtractorMediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,
                            new DefaultDataSourceFactory(this, "MyExoplayer"),
                            new DefaultExtractorsFactory(), null, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParameters param = new PlaybackParameters(speed, pitch);
                        player.setPlaybackParameters(param);
                    }

                    player.prepare(videoSource);
                    vvGalleryVideopost.setPlayer(player);
                    player.setPlayWhenReady(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Unlike the filter case, the speed is worked out before reading the result. A null
            // data therefore fails on the getStringExtra call before anything is released.
            case FragmentVideo.REQUEST_VIDEO_TRIMMER:
                try {
                    //set default speeed
                    if (videoSpeed != null && videoSpeed.equalsIgnoreCase("slow")) {
                        speed=0.5f;
                        pitch=0.5f;

                    } else if (videoSpeed != null && videoSpeed.equalsIgnoreCase("fast")) {
                        speed=1.5f;
                        pitch=1.5f;

                    }  else {
                        speed=1f;
                        pitch=1f;

                    }
                    // The trimmer returns its output path under "key".
                    path = data.getStringExtra("key");
                    player.release();
                    player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                            new DefaultTrackSelector(), new DefaultLoadControl());
                    Uri mp4VideoUri = Uri.parse(path);
                    ExtractorMediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,
                            new DefaultDataSourceFactory(this, "MyExoplayer"),
                            new DefaultExtractorsFactory(), null, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParameters param = new PlaybackParameters(speed, pitch);
                        player.setPlaybackParameters(param);
                    }
                    player.prepare(videoSource);
                    vvGalleryVideopost.setPlayer(player);

                    player.setPlayWhenReady(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // super runs first and may finish the activity; the player is stopped either way and
        // released later in onDestroy.
        super.onBackPressed();
        player.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (FragmentCamera.mProgressDialog != null)
        {
            int progress = FragmentCamera.mProgressDialog.getProgress();
            if (progress == 100)
            {
                FragmentCamera.mProgressDialog.dismiss();
            }
        }
        // Uri.parse is given path, which holds the latest value from the intent or a returned
        // result.
        Uri mp4VideoUri = Uri.parse(path);
        ExtractorMediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,
                new DefaultDataSourceFactory(this, "MyExoplayer"),
                new DefaultExtractorsFactory(), null, null);

        player.prepare(videoSource);
        vvGalleryVideopost.setPlayer(player);

        player.setPlayWhenReady(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player the field currently holds, which is the latest one built.
        player.release();
    }
}
