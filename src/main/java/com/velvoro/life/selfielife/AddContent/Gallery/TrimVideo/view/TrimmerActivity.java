/*
 * Plays the chosen video and lets the user slide a start point in whole seconds. On save it copies
 * that window's compressed samples into a new mp4 without re-encoding. onCreate reads the duration
 * to size both the window and the seek bar. The seek bar listener moves startMs through showRange,
 * and save calls trim, which reads startMs, windowMs and rotation. The resulting path then goes
 * back to the caller or on to the next screen, and the activity finishes.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.TrimVideo.view;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageItem;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FileUtil;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

// Keeps at most 30 s of a video from a chosen start. Started for a result (EXTRA_VIDEO_PATH): answers the new file as "key";
// started with a shared video ("shareVideo", "PostFragment"): hands it on to the post or story screen.
public class TrimmerActivity extends AppCompatActivity {

    private static final String TAG = TrimmerActivity.class.getSimpleName();
    /**
     * Upper bound of windowMs; a shorter video keeps its full duration instead.
     */
    private static final long MAX_DURATION_MS = 30000;
    private String path;
    private VideoView videoView;
    private TextView rangeTextView;
    /**
     * startMs is the chosen start, always a whole number of seconds in ms; windowMs is the kept
     * length, fixed in onCreate, so the range ends at startMs + windowMs.
     */
    private long startMs, windowMs;
    /**
     * Rotation in degrees from the source metadata, written back as the output's orientation hint
     * so the trimmed file keeps the source's rotation.
     */
    private int rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            getSupportActionBar().hide();
            // A gallery caller passes a file path directly; otherwise the "shareVideo" extra holds
            // a URI string that FileUtil.getPath is used to turn into a path.
            if (getIntent().hasExtra(GalleryFragment.EXTRA_VIDEO_PATH)) {
                path = getIntent().getStringExtra(GalleryFragment.EXTRA_VIDEO_PATH);
            } else {
                path = FileUtil.getPath(this, Uri.parse(getIntent().getStringExtra("shareVideo")));
            }
            videoView = findViewById(R.id.vv_trim_video);
            rangeTextView = findViewById(R.id.tv_trim_range);
            SeekBar startSeekBar = findViewById(R.id.sb_trim_start);

            findViewById(R.id.tv_trim_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            findViewById(R.id.tv_trim_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
            startSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress counts seconds, so progress 12 sets startMs to 12000 and, with a 30
                    // s window, the label to "12 s - 42 s"; the video then jumps to the new start.
                    showRange(progress * 1000L);
                    videoView.seekTo((int) startMs);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Playback resumes only when the drag ends, from the position the last
                    // progress change sought to.
                    videoView.start();
                }
            });

            videoView.setVideoPath(path);
            videoView.start();

            // Duration and rotation come from the file's metadata; any exception in this try block
            // is only printed, so fields not yet assigned keep their defaults, such as rotation 0.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            windowMs = Math.min(duration, MAX_DURATION_MS);
            // The maximum keeps the window inside the video: a 45000 ms video gives windowMs 30000
            // and max 15, so the latest range is 15 s - 45 s; a 20000 ms video gives windowMs
            // 20000 and max 0, leaving only start 0. Integer division drops a partial second, so
            // 45900 ms also gives max 15.
            startSeekBar.setMax((int) ((duration - windowMs) / 1000));
            // Labels the initial range, 0 s to the window length, before any drag.
            showRange(0);
            rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the start that trim will read and labels the range in whole seconds, e.g. start 5000
     * with windowMs 20000 shows "5 s - 25 s".
     */
    private void showRange(long start) {
        startMs = start;
        rangeTextView.setText(startMs / 1000 + " s - " + (startMs + windowMs) / 1000 + " s");
    }

    // No trimmed file comes back: the caller shows its own screen again
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void save() {
        // Playback stops first, so the player is no longer reading the file while trim copies it.
        videoView.stopPlayback();
        String output;
        try {
            output = trim();
        } catch (Exception e) {
            // nothing could be copied (e.g. a format MediaMuxer does not write): the whole video goes on
            e.printStackTrace();
            output = path;
        }
        // The same extra that chose the input decides where the result goes: a gallery caller gets
        // the path back as the "key" extra of RESULT_OK.
        if (getIntent().hasExtra(GalleryFragment.EXTRA_VIDEO_PATH)) {
            Intent intent = new Intent();
            intent.putExtra("key", output);
            setResult(RESULT_OK, intent);
        } else if (Constants.PHONE_GALLERY_POST.equalsIgnoreCase(getIntent().getStringExtra("PostFragment"))) {
            Intent intent = new Intent(getApplicationContext(), MainPostActivity.class);
            intent.putExtra("MESSAGE", output);
            intent.putExtra("PostFragment", "GallaryFragment");
            intent.putExtra("outsideGallery", "1");
            startActivity(intent);
        } else {
            // The story preview takes a list, so the single result is wrapped in one item together
            // with its folder from FilenameUtils.getFullPath.
            ArrayList<StoryImageItem> selectedImage = new ArrayList<>();
            selectedImage.add(new StoryImageItem("dummy_id", "dummy_title", output, "dummy_title",
                    "dummy_title", "dummy_title", "dummy_title", "dummy_title", FilenameUtils.getFullPath(output)));
            Intent intent = new Intent(getApplicationContext(), StoryImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("filterFlag", "cameraAndVideo");
            bundle.putParcelableArrayList("selectedImage", selectedImage);
            bundle.putString("outsideGallery", "1");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Every branch finishes here, so going back from the next screen does not return to the
        // trimmer.
        finish();
    }

    // Copies the samples from startMs (previous key frame) to endMs into a new mp4 under SelfieLife/video
    private String trim() throws IOException {
        // The folder is created when missing; the millisecond timestamp in the name keeps each
        // save from overwriting an earlier trim.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/SelfieLife/video");
        dir.mkdirs();
        String output = dir.getAbsolutePath() + "/TRIM_" + System.currentTimeMillis() + ".mp4";

        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // tracks maps each extractor track index to the muxer index returned by addTrack; every
        // track is selected, so readSampleData interleaves samples from all of them.
        int[] tracks = new int[extractor.getTrackCount()];
        // The buffer holds at least 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any track
        // declares, so a sample of the declared maximum size fits.
        int bufferSize = 1024 * 1024;
        for (int i = 0; i < tracks.length; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            extractor.selectTrack(i);
            tracks[i] = muxer.addTrack(format);
            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
            }
        }
        // MediaMuxer accepts tracks and the orientation hint only before start(), so both are set
        // up first.
        muxer.setOrientationHint(rotation);
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // seekTo takes microseconds; SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before
        // startMs, so the output can begin slightly before the labelled start but decodes from its
        // first frame.
        extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // -1 marks that no sample has been written yet.
        long firstSampleUs = -1;
        muxer.start();
        while (true) {
            info.offset = 0;
            info.size = extractor.readSampleData(buffer, 0);
            // Stops at the end of the input, where readSampleData returns -1, or at the first
            // sample past the window end, e.g. startMs 15000 with windowMs 30000 stops after
            // 45000000 µs.
            if (info.size < 0 || extractor.getSampleTime() > (startMs + windowMs) * 1000) {
                break;
            }
            if (firstSampleUs < 0) {
                firstSampleUs = extractor.getSampleTime();
            }
            // Times are shifted so the output starts at 0: a first key frame at 14800000 µs
            // becomes 0, and a later sample at 15000000 µs becomes 200000.
            info.presentationTimeUs = extractor.getSampleTime() - firstSampleUs;
            // The extractor's sync flag is turned into the muxer's key-frame flag so the copied
            // key frames stay marked.
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            // The sample goes to the muxer track that matches its source track, through tracks.
            muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
            extractor.advance();
        }
        // stop() completes the mp4; the path is returned only after the muxer and extractor are
        // released.
        muxer.stop();
        muxer.release();
        extractor.release();
        return output;
    }
}
