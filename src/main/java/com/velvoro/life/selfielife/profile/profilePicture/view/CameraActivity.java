/*
 * Captures one still picture: onResume opens camera 0 and puts a CameraPreview of it in the
 * preview frame, onPause stops and releases it, and the capture button asks for a JPEG with this
 * activity as the callback. onPictureTaken hands the bytes and the sensor orientation to
 * FragmentCamera.savePicture and ends the activity with the saved file's Uri. A failure to open
 * the camera shows a toast and leaves the screen without a preview.
 */
package com.velvoro.life.selfielife.profile.profilePicture.view;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.VideoRecord.view.CameraPreview;
import com.velvoro.life.selfielife.R;

import java.io.File;

// Plain photo capture: answers RESULT_OK with the saved picture's file Uri as data.
public class CameraActivity extends AppCompatActivity implements Camera.PictureCallback {

    private static final String TAG = CameraActivity.class.getSimpleName();
    private Camera camera;
    /**
     * Sensor orientation in degrees from CameraInfo, read in onResume and passed to savePicture.
     */
    private int cameraOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_camera);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            getSupportActionBar().hide();
            findViewById(R.id.ib_profile_camera_capture).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // With only the third argument set, only the JPEG callback fires; if the
                        // camera failed to open, camera is null and the exception is caught and
                        // printed.
                        camera.takePicture(null, null, CameraActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            findViewById(R.id.iv_profile_camera_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Camera id 0 is the first camera the API lists; which way it faces is not checked
            // here.
            Camera.getCameraInfo(0, info);
            cameraOrientation = info.orientation;
            camera = Camera.open(0);
            // Rotates only the on-screen preview by a fixed 90 degrees; the JPEG data is not
            // rotated by this call.
            camera.setDisplayOrientation(90);
            FrameLayout previewLayout = findViewById(R.id.fl_profile_camera_preview);
            // A successful onResume adds a fresh preview, so the old one, tied to the released
            // camera, is removed first.
            previewLayout.removeAllViews();
            previewLayout.addView(new CameraPreview(this, camera));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.failed_camera), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing frees the camera for other apps while paused; setting null makes a second
        // onPause skip the release.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // If saving throws, the activity stays open with no result set.
            File file = FragmentCamera.savePicture(data, cameraOrientation);
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(file));
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
