/*
 * Plays the video whose path arrives in the launching intent through an OpenGL view, lets the user
 * pick one of a fixed set of colour filters from a horizontal strip, and exports the filtered
 * video as a new MP4. onCreate reads the path and speed extras, builds the filter list and strip,
 * and waits for the GL view to hand over its SurfaceTexture before creating the looping preview
 * player in initMediaPlayer. Tapping a thumbnail stores the chosen type in the ConfigUtils
 * singleton and swaps the preview filter. Save builds the composer filter with the same
 * no-argument MagicFilterFactory.getFilter() call, then returns the output path to the caller as
 * the "MESSAGE" extra with RESULT_OK.
 */
package com.velvoro.life.selfielife.AddContent.VideoRecord.view;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.marvhong.videoeffect.FillMode;
import com.marvhong.videoeffect.GlVideoView;
import com.marvhong.videoeffect.composer.Mp4Composer;
import com.marvhong.videoeffect.helper.MagicFilterFactory;
import com.marvhong.videoeffect.helper.MagicFilterType;
import com.marvhong.videoeffect.utils.ConfigUtils;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.Utils.FilterModel;
import com.velvoro.life.selfielife.Utils.UIUtils;
import com.velvoro.life.selfielife.configuration.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoFilterActivity extends AppCompatActivity {
    /**
     * Source video path from GalleryFragment.EXTRA_VIDEO_PATH; it is both the preview player's
     * data source and the composer's input file.
     */
    String path;
    ImageButton btSave, btCancel;
    private ValueAnimator mEffectAnimator;
    private List<FilterModel> mVideoEffects = new ArrayList<>();
    /**
     * Index i here matches index i in mVideoEffects and the i-th child of ll_effect_container; the
     * strip's click handler relies on all three staying in the same order.
     */
    private MagicFilterType[] mMagicFilterTypes;
    private boolean isSeeking;
    private MediaPlayer mMediaPlayer;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Filled in onPrepared with the decoded video size.
     */
    private int mOriginalWidth, mOriginalHeight;
    GlVideoView mSurfaceView;
    LinearLayout ll_effect_container, ll_trim_tab, ll_effect_tab;
    ProgressBar prog;
    private Mp4Composer mMp4Composer;
    ProgressDialog progressDialog;

    RelativeLayout mLinearVideo;
    HorizontalScrollView mHsvEffect;
    /**
     * Compared case-insensitively: "slow" gives 0.5x, "fast" gives 1.5x, and null or anything else
     * gives 1.0x. Only the preview uses it; the export builder below is given no speed.
     */
    String videoSpeed;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_filter);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra(GalleryFragment.EXTRA_VIDEO_PATH);
            videoSpeed = intent.getStringExtra("VideoSpeed");
        }


        // Created here but shown only when saving starts; the 0 to 100 range matches the
        // percentage that onProgress computes.
        progressDialog = DialogsUtils.showProgressDialog(this, getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        mSurfaceView = (GlVideoView) findViewById(R.id.glsurfaceview);
        ll_effect_container = (LinearLayout) findViewById(R.id.ll_effect_container);
        btSave = (ImageButton) findViewById(R.id.btSave);
        btCancel = (ImageButton) findViewById(R.id.btCancel);

        mLinearVideo = (RelativeLayout) findViewById(R.id.layout_surface_view);
        mHsvEffect = (HorizontalScrollView) findViewById(R.id.hsv_effect);

        // The player can only be built once the GL surface exists, because it renders into a
        // Surface wrapping this texture. So mMediaPlayer stays null until this callback fires.
        mSurfaceView.init(new GlVideoView.SurfaceCreatedCallback() {
            @Override
            public void created(SurfaceTexture surfaceTexture) {
                mSurfaceTexture = surfaceTexture;
                initMediaPlayer(surfaceTexture);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mMediaPlayer directly, so it assumes the surface callback has already run
                // initMediaPlayer.
                mMediaPlayer.stop();
                onBackPressed();

            }
        });


        // The order of this array sets the order of the thumbnails in the strip and the index each
        // one maps back to.
        mMagicFilterTypes = new MagicFilterType[]{
                MagicFilterType.NONE,
                MagicFilterType.INVERT,
                MagicFilterType.SEPIA,
                MagicFilterType.BLACKANDWHITE,
                MagicFilterType.TEMPERATURE,
                MagicFilterType.OVERLAY,
                MagicFilterType.BARRELBLUR,
                MagicFilterType.POSTERIZE,
                MagicFilterType.CONTRAST,
                MagicFilterType.GAMMA,
                MagicFilterType.HUE,
                MagicFilterType.CROSSPROCESS,
                MagicFilterType.GRAYSCALE,
                MagicFilterType.CGACOLORSPACE
        };
        // One FilterModel per type, named with the localized string that MagicFilterFactory gives
        // for that type.
        for (int i = 0; i < mMagicFilterTypes.length; i++) {
            FilterModel videoEffect = new FilterModel();
            videoEffect.setName(UIUtils.getString(MagicFilterFactory.filterType2Name(mMagicFilterTypes[i])));
            mVideoEffects.add(videoEffect);
        }
        // Must come after the loop above, because addEffectView walks mVideoEffects and indexes
        // mMagicFilterTypes by the same position.
        addEffectView();

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                getTrimmedVideoPath(getApplicationContext(), "small_video/trimmedVideo", "filterVideo_");
                try {
                    // Output goes into a Constants.SELFIELIFE folder at the external storage root;
                    // mkdirs is a no-op when the folder already exists.
                    File filedir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.SELFIELIFE + File.separator);
                    filedir.mkdirs();
                    Date date = new Date();
                    // Names follow filter_yyyyMMdd_HHmmss.mp4 at one-second resolution, so two
                    // saves within the same second target the same file.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String datetime = dateFormat.format(date.getTime());
                    final File f = new File(filedir, "filter_" + datetime + ".mp4");
                    progressDialog.show();

                    // Renders path into f with PRESERVE_ASPECT_FIT and audio kept. getFilter() is
                    // the same call the effect strip makes right after storing the chosen type, so
                    // the export gets whatever filter was last selected.
                    mMp4Composer = new Mp4Composer(path, f.getAbsolutePath())
                            .fillMode(FillMode.PRESERVE_ASPECT_FIT)
                            .filter(MagicFilterFactory.getFilter())
                            .mute(false)
                            .flipHorizontal(false)
                            .flipVertical(false)
                            .listener(new Mp4Composer.Listener() {
                                @Override
                                public void onProgress(double progress) {
                                    // Halts the preview while encoding; repeated calls on each
                                    // progress tick just leave it stopped.
                                    mMediaPlayer.stop();
                                    // progress is a fraction of the job. For example, 0.374
                                    // becomes (int) 37.4 = 37 on the 100-step dialog.
                                    progressDialog.setProgress((int) (progress * 100));


                                }

                                @Override
                                public void onCompleted() {

                                    progressDialog.dismiss();
                                    // Reuses the launching intent as the result carrier, so the
                                    // caller gets back its own extras plus the output path.
                                    final Intent intent = getIntent();
                                    intent.putExtra("MESSAGE", f.getAbsolutePath());
                                    setResult(RESULT_OK, intent);
                                    finish();

                                }

                                @Override
                                public void onCanceled() {
                                }


                                @Override
                                public void onFailed(Exception exception) {
                                    progressDialog.dismiss();
                                    // The toast is posted through runOnUiThread so it shows on the
                                    // main thread whichever thread reports the failure.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), R.string.dialog_error_message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }).start();
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds, but does not create, a timestamped .mp4 path in the app's external cache when
     * storage is mounted, otherwise in its internal cache, creating the folders first. For
     * example, ("small_video/trimmedVideo", "filterVideo_") gives
     * <cache>/small_video/trimmedVideo/filterVideo_yyyyMMdd_HHmmss.mp4.
     */
    public static String getTrimmedVideoPath(Context context, String dirName, String fileNamePrefix) {
        final String root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir() + File.separator + dirName;
        } else {
            root = context.getCacheDir() + File.separator + dirName;
        }
        final File file = new File(root);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String dirPath = file.getAbsolutePath();
        return dirPath + "/" + fileNamePrefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
    }

    /**
     * Any exception from setDataSource, setSurface or prepare is caught and printed, leaving the
     * activity with no preview.
     */
    private void initMediaPlayer(SurfaceTexture surfaceTexture) {

        mMediaPlayer = new MediaPlayer();

        try {
            mMediaPlayer.setDataSource(path);
            Surface s = new Surface(surfaceTexture);
            mMediaPlayer.setSurface(s);
            s.release();
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Reassigned on every prepare, so the speed always reflects the current videoSpeed
                // extra.
                float speed = 1.0f;

                @Override
                public void onPrepared(MediaPlayer mp) {
                    ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

                    if (videoSpeed != null && videoSpeed.equalsIgnoreCase("slow")) {
                        speed = 0.5f;
                    } else if (videoSpeed != null && videoSpeed.equalsIgnoreCase("fast")) {
                        speed = 1.5f;
                    } else {
                        speed = 1.0f;
                    }

                    // PlaybackParams needs API 23; on older devices the preview plays at normal
                    // speed whatever videoSpeed says.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams myPlayBackParams = new PlaybackParams();
                        myPlayBackParams.setSpeed(speed);
                        mp.setPlaybackParams(myPlayBackParams);
                    }

                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();
                    // Aspect ratio used to fit the view inside its container. For example,
                    // 1920x1080 gives 1.778; in a 1080x1600 container (0.675) the video is wider,
                    // so the view becomes 1080 wide and 1080 / 1.778 = 607 high.
                    float videoProportion = (float) videoWidth / (float) videoHeight;

                    // Fit the video into the surface container, not the whole screen
                    int screenWidth = mLinearVideo.getWidth();
                    int screenHeight = mLinearVideo.getHeight();

                    float screenProportion = (float) screenWidth / (float) screenHeight;
                    // A wider video is pinned to the container width; otherwise it is pinned to
                    // the height. For a 720x1280 video (0.5625) in the same container, the view is
                    // 0.5625 * 1600 = 900 wide and 1600 high.
                    if (videoProportion > screenProportion) {
                        lp.width = screenWidth;
                        lp.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        lp.width = (int) (videoProportion * (float) screenHeight);
                        lp.height = screenHeight;
                    }
                    mSurfaceView.setLayoutParams(lp);

                    mOriginalWidth = videoWidth;
                    mOriginalHeight = videoHeight;

                    Log.e("videoView", "videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);

                    // After any seek finishes, playback restarts unless isSeeking is true.
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {

                            if (!isSeeking)
                                mMediaPlayer.start();
                        }
                    });
                }
            });
            // prepare() blocks until the source is ready, so start() right after it runs on a
            // prepared player.
            mMediaPlayer.prepare();


            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the strip from scratch, with one inflated item per FilterModel, a thumbnail loaded
     * by Glide from the resource id for the type at the same index, and the model's name as its
     * label.
     */
    private void addEffectView() {
        ll_effect_container.removeAllViews();
        for (int i = 0; i < mVideoEffects.size(); i++) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_video_effect, ll_effect_container, false);
            final TextView tv = (TextView) view.findViewById(R.id.tv);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            final FilterModel videoEffect = mVideoEffects.get(i);
            int thumbId = MagicFilterFactory.filterType2Thumb(mMagicFilterTypes[i]);
            Glide.with(getApplicationContext()).load(thumbId).into(iv);
            tv.setText(videoEffect.getName());
            // Captures this item's index so the click handler can tell which child was tapped.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every child, using the child index i to pick the matching FilterModel;
                    // only i == finalI changes the filter.
                    for (int i = 0; i < ll_effect_container.getChildCount(); i++) {
                        final TextView tv = (TextView) ll_effect_container.getChildAt(i).findViewById(R.id.tv);
                        final FilterModel videoEffect = mVideoEffects.get(i);
                        if (i == finalI) {
                            videoEffect.isChecked();

                            // The selection lives in the shared ConfigUtils singleton, which is
                            // where the save path's getFilter() call can pick it up.
                            ConfigUtils.getInstance().setMagicFilterType(mMagicFilterTypes[finalI]);


                            // The preview switches filter at once, without restarting playback.
                            mSurfaceView.setFilter(MagicFilterFactory.getFilter());
                        } else {
                            videoEffect.isChecked();
                        }
                    }

                }
            });
            ll_effect_container.addView(view);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mMediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the GL surface never arrived and no player was created.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

}
