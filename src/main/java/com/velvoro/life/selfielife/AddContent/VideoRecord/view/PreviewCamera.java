/*
 * Plays a recorded video and offers two exits. The path comes from the VIDEO_PATH extra of the
 * launching intent. Back opens the main navigation screen and closes this preview. Post opens the
 * posting screen with the same path and leaves this preview on the back stack. All setup runs
 * inside one try block.
 */
package com.velvoro.life.selfielife.AddContent.VideoRecord.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;

public class PreviewCamera extends AppCompatActivity {

    public static String TAG = PreviewCamera.class.getSimpleName();
    ImageButton ibVideopostBack;
    TextView tvVideopostPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_preview_camera);
            getSupportActionBar().hide();
            Log.e(TAG, getString(R.string.onCreateIn));
            VideoView videoView = findViewById(R.id.VideoView);
            ibVideopostBack = (ImageButton)findViewById(R.id.ib_videopost_back);
            // Declared final so the anonymous post click handler below can capture it.
            final String VideoPath = getIntent().getStringExtra("VIDEO_PATH");
            ibVideopostBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PreviewCamera.this, BottomNavigationActivity.class);
                    startActivity(intent);
                    // Finishing removes this preview from the back stack, so going back from the
                    // navigation screen does not return here.
                    finish();
                }
            });
            videoView.setVideoPath(VideoPath);
            // The controller, anchored to the video view, provides play, pause and seek controls.
            // Playback is requested right away, without waiting for user input.
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.start();
            tvVideopostPost = (TextView)findViewById(R.id.tv_videopost_post);
            tvVideopostPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the path under MESSAGE along with two fixed string extras. Unlike
                    // back, this does not call finish, so pressing back on the posting screen
                    // returns to this preview.
                    Intent intent = new Intent(getApplicationContext(), MainPostActivity.class);
                    intent.putExtra("MESSAGE",VideoPath);
                    intent.putExtra("PostFragment", "GallaryFragment");
                    intent.putExtra("outsideGallery","0");
                    startActivity(intent);
                }
            });
        }catch (Exception e){

        }
    }
}
