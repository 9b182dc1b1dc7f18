/*
 * Records a portrait video of up to about 31 seconds through the legacy android.hardware.Camera
 * API and MediaRecorder, shows a live preview inside a CameraView container, and hands the
 * finished file to TrimmerActivity, whose returned path is then passed on to MainPostActivity. The
 * camera is opened only by checkPermissions, once all five permissions in appPermissions are
 * granted, and that must happen before a recording can be prepared. The fields myCamera,
 * mediaRecorder, recording and saveUrl are shared by every step of that flow. Two CountDownTimers
 * run during a recording: one drives the on-screen time and stops the recording when it finishes,
 * and the other fills a progress bar. While the fragment is resumed and GPS is on, fused location
 * updates store the latest latitude and longitude in preferences, and a background thread
 * reverse-geocodes them into a single address string.
 */
package com.velvoro.life.selfielife.AddContent.VideoRecord.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.cameraview.CameraView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velvoro.life.selfielife.AddContent.Camera.view.FragmentCamera;
import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.TrimVideo.view.TrimmerActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.view.GalleryFragment;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.ToolbarLinearLayout;
import com.velvoro.life.selfielife.Utils.CustomUI.videoTrimmer.utils.FileUtils;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import vc908.stickerfactory.StickersManager;

public class FragmentVideo extends Fragment implements View.OnClickListener {


    public static String TAG = FragmentVideo.class.getSimpleName();
    /**
     * Set true in startVideoRecording after mediaRecorder.start() and false in stopVideoRecording;
     * switchCamera refuses to run while it is true, and onPause stops any recording that is still
     * flagged.
     */
    boolean recording = false;
    /**
     * Mode string read from the fragment arguments; the value "StoryVideoCamera" hides the top
     * toolbar, shows the back bar and opens the camera at once, and the value is forwarded
     * unchanged to TrimmerActivity.
     */
    String CameraFragment;
    /**
     * Passed as the camera id to CamcorderProfile.get in prepareMediaRecorder, so the quality
     * profile is always looked up for camera id 1, whichever camera is actually recording.
     */
    public static final int CAMERA_FRONT = 1;
    public static final int REQUEST_VIDEO_TRIMMER = 104;
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1246;

    /**
     * Toggled only by the flash button; the torch itself is switched on later, in
     * prepareMediaRecorder, when a recording starts with this flag set.
     */
    private boolean isCameraFlashOn;
    private Button cameraSwitchButton,
            playPauseButton;
    private CameraView myCameraPreview = null;
    /**
     * Written only by the find*FacingCamera methods when they find a match; chooseCamera reads it
     * to open the camera facing the other way.
     */
    private boolean cameraFront = false;
    /**
     * Rotation in degrees written into the recorded file: 270 after a front camera is found, 90
     * after a back camera is found.
     */
    private int setOrientationHint;
    /**
     * True while the preview on screen is myCameraSurfaceView, from intializeCameraPreview, and
     * false after switchCamera, whose preview is mPreview; prepareMediaRecorder uses it to choose
     * which preview surface the recorder gets.
     */
    boolean StartcameraOpen = false;
    private MediaRecorder mediaRecorder;
    /**
     * Only read in the isTime branch of the countdown, where elapsed time is computed as this
     * value minus the remaining milliseconds.
     */
    private long startVideoRecordingTime = 6000000;
    private long timeElapsed;
    private CountDownTimer countDownTimer;
    private TextView videoRecordingTimerTextView;
    /**
     * Chooses between the two tick branches in setupCountDown; both branches display the remaining
     * time and differ only in how timeElapsed and videoDuration are computed.
     */
    private boolean isTime;
    private String videoDuration;
    /**
     * Flipped on each finger lift over the record button; it is never passed to the MediaRecorder.
     */
    private boolean isVideoRecordingPause;
    private Button startVideoButton, flashButton;

    private Camera myCamera;
    /**
     * Overwritten by findFrontFacingCamera or findBackFacingCamera, which set it to -1 before
     * searching, so it stays -1 when no camera with the wanted facing exists.
     */
    private int cameraId = 1;
    /**
     * Preview built by intializeCameraPreview; mPreview below is the one built by switchCamera,
     * and only one of the two is a child of myCameraPreview at a time.
     */
    private CameraPreview myCameraSurfaceView;
    CameraPreview mPreview;

    /**
     * Computed once per onCreateView, so every recording made before the view is created again is
     * written to this same path.
     */
    private String saveUrl;

    // Location
    private String mLastUpdateTime;
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    /**
     * Latest fix from the location callback; null until the first update arrives, which makes
     * updateLocation do nothing.
     */
    private Location mCurrentLocation;
    private Geocoder geocoder;
    private List<Address> addresses;
    ToolbarLinearLayout topToolbar;
    RelativeLayout backPreview;
    ImageView iv_camera_back;
    /**
     * Every entry must be granted before checkPermissions opens the camera; any that are missing
     * are requested together under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
     */
    String[] appPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Defaults kept until a location fix arrives; after that, updateLocation replaces them with
     * the fix's coordinates.
     */
    private String _latitude = "0.0", _longitude = "0.0";
    private String address = "unknown";
    private String city = "unknown";
    private String state = "unknown";
    private String country = "unknown";
    private String postalCode = "unknown";
    /**
     * Read from the GPS provider state on each onResume; location tracking starts only when it is
     * true.
     */
    boolean isLocationEnable = false;
    /**
     * True from onCreateView until the first onPause, so the first onResume after the view is
     * created skips the delayed camera switch that later resumes perform.
     */
    boolean firstcrated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getString(R.string.onCreateIn));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is returned even if a step below throws, because the catch only logs, so a
        // failed setup leaves a partly wired screen.
        View mView = inflater.inflate(R.layout.activity_camera, container, false);
        try {
            firstcrated = true;

            // Output folder under the external storage root, created with all missing parents on
            // first use.
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/SelfieLife/video");
            if (!f.exists()) {
                f.mkdirs();
            }
            // Names the file after the current time in milliseconds, giving a path such as
            // .../SelfieLife/video/VID_<millis>.mp4.
            saveUrl = f.getAbsolutePath() + "/VID_" + System.currentTimeMillis() + ".mp4";

            Util.ScanSD(StickersManager.getApplicationContext(), saveUrl);

            topToolbar = mView.findViewById(R.id.topToolbar);
            backPreview = mView.findViewById(R.id.backpreview);
            iv_camera_back = mView.findViewById(R.id.iv_camera_back);

            // Must run before checkPermissions below, because intializeCameraPreview hides
            // flashButton and fails if it is not yet bound.
            initid(mView);
            if (getArguments() != null) {
                CameraFragment = getArguments().getString("CameraFragment");
            }
            // Looked up before the story-mode branch, because checkPermissions there may
            // immediately add a preview view to this container.
            myCameraPreview = mView.findViewById(R.id.videoview);

            // Only story mode opens the camera here; in the other mode the camera is opened by
            // setUserVisibleHint or onStart.
            if (CameraFragment != null && CameraFragment.equalsIgnoreCase("StoryVideoCamera")) {
                topToolbar.setVisibility(View.GONE);
                backPreview.setVisibility(View.VISIBLE);
                checkPermissions();

                iv_camera_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            } else {

                topToolbar.setVisibility(View.VISIBLE);
                backPreview.setVisibility(View.GONE);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return mView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setVisibleUser=");
        if (isVisibleToUser) {
            try {
                checkPermissions();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void intializeCameraPreview() {
        // Opens the front camera through getCameraInstance, wraps it in a new CameraPreview and
        // makes that the only child of the CameraView container. If no camera can be opened, it
        // shows a toast and asks the activity to finish.
        try {
            myCamera = getCameraInstance();
            if (myCamera == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.failed_camera), Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
            // Makes prepareMediaRecorder record against myCameraSurfaceView rather than mPreview.
            StartcameraOpen = true;
            myCameraSurfaceView = new CameraPreview(getContext(), myCamera);

            // Removes any earlier preview so that only one surface draws the camera.
            if (myCameraPreview.getChildCount() > 0)
                myCameraPreview.removeAllViews();

            myCameraPreview.addView(myCameraSurfaceView);

            // The camera just opened is the front one, so the flash control is hidden.
            flashButton.setVisibility(View.GONE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initid(View mView) {
        // Binds the controls and registers this fragment as their click handler; the record button
        // also gets a touch handler, which does the actual start and stop.
        try {
            startVideoButton = mView.findViewById(R.id.start_video_button);
            startVideoButton.setOnClickListener(FragmentVideo.this);

            cameraSwitchButton = mView.findViewById(R.id.camera_switchbutton);
            cameraSwitchButton.setOnClickListener(FragmentVideo.this);

            playPauseButton = mView.findViewById(R.id.pause_play_button);
            playPauseButton.setOnClickListener(FragmentVideo.this);

            flashButton = mView.findViewById(R.id.flash_button);
            flashButton.setOnClickListener(FragmentVideo.this);

            videoRecordingTimerTextView = mView.findViewById(R.id.timer_textview);
            mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);

            // Pressing the record button calls startVideoRecording, which starts a recording or
            // stops the running one, and lifting the finger calls playPauseVideoRecording. For
            // example, the first press starts recording and its lift sets the pause flag to true;
            // the second press stops recording and its lift sets the flag back to false and
            // cancels the timers again.
            startVideoButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startVideoRecording();
                            // Returning true on ACTION_DOWN claims the gesture, so the matching
                            // ACTION_UP is delivered to this listener as well.
                            return true;

                        case MotionEvent.ACTION_UP:
                            playPauseVideoRecording();
                            break;
                    }
                    return false;
                }
            });


        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (Util.goToSetting) {
            checkPermissions();
        }

        if (!FragmentCamera.isBackground) {
            checkPermissions();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.camera_switchbutton) {
                switchCamera();
            }

            if (view.getId() == R.id.flash_button) {
                // isFlashAvailable checks the device as a whole, so the toggle still works while
                // the front camera, which may have no flash, is active.
                if (isFlashAvailable(getContext())) {
                    if (isCameraFlashOn) {
                        isCameraFlashOn = false;
                        flashButton.setBackgroundResource(R.drawable.ic_flash_off);
                    } else {
                        isCameraFlashOn = true;
                        flashButton.setBackgroundResource(R.drawable.ic_flash_on);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void chooseCamera() {
        // Opens the camera facing opposite to cameraFront; because the find*FacingCamera methods
        // update cameraFront, consecutive calls alternate, e.g. cameraFront true opens the back
        // camera and sets cameraFront to false. The camera must already be released, since
        // Camera.open fails on a camera that is still held.
        try {
            if (cameraFront) {
                cameraId = findBackFacingCamera();
                if (cameraId >= 0) {
                    flashButton.setVisibility(View.VISIBLE);
                    myCamera = Camera.open(cameraId);
                    // Rotates the preview by 90 degrees for portrait display.
                    myCamera.setDisplayOrientation(90);
                    // Only myCameraSurfaceView is refreshed here; switchCamera builds a fresh
                    // mPreview for the newly opened camera.
                    if (myCameraSurfaceView != null)
                        myCameraSurfaceView.refreshCamera(myCamera);
                }
            } else {
                // Unlike the back branch, the camera is opened without checking for -1; a failed
                // open is caught and only logged.
                cameraId = findFrontFacingCamera();
                flashButton.setVisibility(View.GONE);
                try{
                    myCamera = Camera.open(cameraId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myCamera.setDisplayOrientation(90);
                if (myCameraSurfaceView != null)
                    myCameraSurfaceView.refreshCamera(myCamera);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first camera reporting CAMERA_FACING_FRONT, or -1 if none does.
     * Only on a match does it also set setOrientationHint to 270 and cameraFront to true, and it
     * writes the cameraId field as well as returning it.
     */
    private int findFrontFacingCamera() {
        cameraId = -1;
        try {
            // Search for the front facing camera
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    setOrientationHint = 270;
                    cameraFront = true;
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return cameraId;
    }

    /**
     * Mirror of findFrontFacingCamera for CAMERA_FACING_BACK: returns the first matching index or
     * -1, and on a match sets setOrientationHint to 90 and cameraFront to false.
     */
    private int findBackFacingCamera() {
        cameraId = -1;
        try {
            // Search for the back facing camera
            // get the number of cameras
            int numberOfCameras = Camera.getNumberOfCameras();
            // for every camera check and if it matches the front/back facing that we want it
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    setOrientationHint = 90;
                    cameraFront = false;
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return cameraId;
    }

    /**
     * Frees the current camera and recorder so that the device camera can be opened again, then
     * opens the front camera. It returns null when the open fails, for example when no front
     * camera exists and the index is -1.
     */
    private Camera getCameraInstance() {
        releaseCamera();
        releaseMediaRecorder();
        Camera mCamera = null;
        try {
            mCamera = Camera.open(findFrontFacingCamera());
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCamera;
    }

    @SuppressLint("InlinedApi")
    private boolean prepareMediaRecorder(int cameraId) {

        mediaRecorder = new MediaRecorder();

        try {
            // The torch is set while this fragment still holds the camera lock, just before the
            // lock is handed over.
            if (isCameraFlashOn) {
                setFlashOnOff(true);
            }
            // Unlocking hands the camera to the recorder; releaseMediaRecorder takes it back later
            // with lock().
            myCamera.unlock();
        } catch (Exception e){
            e.printStackTrace();
        }

        mediaRecorder.setCamera(myCamera);

        // Audio and video sources must be set before setProfile, because the profile also sets the
        // output format and encoders.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mediaRecorder.setProfile(CamcorderProfile.get(CAMERA_FRONT, CamcorderProfile.QUALITY_HIGH));
        // Overrides the profile's values with 4,000,000 bits per second (4 Mbit/s) and 30 frames
        // per second.
        mediaRecorder.setVideoEncodingBitRate(4000000);
        mediaRecorder.setVideoFrameRate(30);

        mediaRecorder.setOutputFile(saveUrl);

        // Uses whichever preview is on screen: myCameraSurfaceView after intializeCameraPreview,
        // or mPreview after a camera switch.
        if (StartcameraOpen) {
            mediaRecorder.setPreviewDisplay(myCameraSurfaceView.getHolder().getSurface());
        } else {
            mediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
        }
        // Stores the rotation chosen by the last facing search (90 or 270) in the file so that
        // players display it upright.
        mediaRecorder.setOrientationHint(setOrientationHint);
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    /**
     * Show seek bar progress with Video Recording time
     */
    int progressCount = 0;
    /**
     * Bar filled by the 30-second timer below; its progress value is reset to 0 by
     * stopRecordingTimer.
     */
    ProgressBar mProgressBar;
    CountDownTimer mCountDownTimer;
    /**
     * Starts both timers together. The 31-second countdown from setupCountDown shows the time and
     * stops the recording when it finishes. The 30-second timer with one-second ticks adds 1 to
     * progressCount on each tick and sets the bar to progressCount*100/30 with integer division:
     * 15 ticks give 50, 29 ticks give 96, and onFinish sets it to 100.
     */
    public void startVideoRecordingTimer() {
        try {
            setupCountDown();
            // countDownTimer is replaced by a new instance in setupCountDown on every start, so an
            // earlier timer cannot be restarted by mistake.
            countDownTimer.start();


            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progressCount);
            mCountDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    progressCount++;
                    mProgressBar.setProgress(progressCount * 100 / (30));
                }

                @Override
                public void onFinish() {
                    progressCount++;
                    mProgressBar.setProgress(100);
                }
            };
            mCountDownTimer.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @SuppressLint("LongLogTag")
    private void switchCamera() {
        try {
            StartcameraOpen = false;
            if (!recording) {
                if (Camera.getNumberOfCameras() > 1) {
                    //we need to test if the device has more than one camera so that we don't crash it
                    //if yes, then proceed

                    //then release the camera so we can use it in the next step
                    releaseCamera();
                    //switch the facing of the camera
                    chooseCamera();
                    //display the newly opened camera on screen
                    try {
                        // A new preview replaces every child of the container and is bound to the
                        // camera that chooseCamera just opened.
                        mPreview = new CameraPreview(getContext(), myCamera);
                        myCameraPreview.removeAllViews();
                        myCameraPreview.addView(mPreview);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acts as a toggle: while recording it stops the recording and the timers, and otherwise it
     * prepares the recorder, starts the timers, hides the switch and flash controls and starts
     * recording.
     */
    private void startVideoRecording() {
        try {
            if (recording) {
                stopVideoRecording();
                stopRecordingTimer();
            } else {

                // On failure the recorder has already been released and the activity is asked to
                // finish.
                if (!prepareMediaRecorder(cameraId)) {
                    Toast.makeText(getContext(), "Fail in prepareMediaRecorder()!\n - Ended -", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
                // The timers start before mediaRecorder.start(), so the displayed time begins
                // slightly ahead of the actual recording.
                startVideoRecordingTimer();

                cameraSwitchButton.setVisibility(View.INVISIBLE);
                flashButton.setVisibility(View.INVISIBLE);


                try {
                    mediaRecorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                recording = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only flips isVideoRecordingPause and the timers; the recorder keeps running. Going from
     * paused back to unpaused cancels both timers and resets the progress bar.
     */
    private void playPauseVideoRecording() {
        try {
            if (isVideoRecordingPause) {
                isVideoRecordingPause = false;
                stopRecordingTimer();

            } else {
                isVideoRecordingPause = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets the progress count, cancels both timers and hides the bar. If mCountDownTimer was
     * never created, the exception from cancelling it skips the remaining lines and is only
     * logged.
     */
    private void stopRecordingTimer() {
        try {
            progressCount = 0;
            mCountDownTimer.cancel();
            countDownTimer.cancel();
            mProgressBar.setVisibility(View.GONE);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * FLASH_MODE_TORCH keeps the light on continuously, which video needs; FLASH_MODE_OFF turns it
     * off. Both go through the camera's parameters, so myCamera must be open and held by this
     * fragment.
     */
    private void setFlashOnOff(boolean isFlashOn) {
        try {
            if (isFlashOn) {
                Camera.Parameters p = myCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                myCamera.setParameters(p);
            } else {
                Camera.Parameters p = myCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                myCamera.setParameters(p);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called by the second press of the record button, by the countdown's onFinish and by onPause.
     * It stops the recorder and frees the recorder and then the camera, in that order, because
     * releaseMediaRecorder calls lock() on the camera. It then opens the trimmer for the new file,
     * or reopens the preview if stop() failed.
     */
    public void stopVideoRecording() {
        try {
            cameraSwitchButton.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.VISIBLE);
            boolean stopped = true;
            try {
                // MediaRecorder.stop() throws a RuntimeException when no valid data was recorded,
                // for example after a very short press, and the file is then unusable.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                stopped = false;
                e.printStackTrace();
            }
            releaseMediaRecorder();
            // Must come before releaseCamera, because it changes parameters on myCamera.
            if (isFlashAvailable(getContext())) setFlashOnOff(false);
            releaseCamera();
            recording = false;
            stopRecordingTimer();

            if (stopped) {
                File file = new File(saveUrl);
                Util.ScanSD(StickersManager.getApplicationContext(), file.getAbsolutePath());
                startTrimActivity(Uri.fromFile(file));
            } else {
                // With no usable file, the front camera preview is reopened instead of opening the
                // trimmer.
                intializeCameraPreview();
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Resolves the file path from the Uri, accepts only 3gp or mp4 extensions (saveUrl always ends
     * in .mp4) and starts TrimmerActivity for a result with the path and the mode string. Any
     * other extension shows a toast and finishes the activity.
     */
    private void startTrimActivity(@NonNull Uri uri) {
        try {
            String extension = FilenameUtils.getExtension(FileUtils.getPath(getContext(), uri));
            if (extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mp4")) {
                try {
                    Intent intent = new Intent(getActivity(), TrimmerActivity.class);
                    intent.putExtra(GalleryFragment.EXTRA_VIDEO_PATH, FileUtils.getPath(getContext(), uri));
                    intent.putExtra("CameraFragment", CameraFragment);
                    startActivityForResult(intent, REQUEST_VIDEO_TRIMMER);
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.unsupport_file), Toast.LENGTH_SHORT).show();
                if (getActivity() != null)
                    getActivity().finish();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_TRIMMER) {
            try {
                String path = data.getStringExtra("key");
                if (path != null) {
                    Intent mainActivityIntent = new Intent(StickersManager.getApplicationContext(), MainPostActivity.class);
                    mainActivityIntent.putExtra("MESSAGE", path);
                    mainActivityIntent.putExtra("PostFragment", "GallaryFragment");
                    mainActivityIntent.putExtra("outsideGallery", "0");
                    mainActivityIntent.putExtra("VideoSpeed", "normal");
                    startActivity(mainActivityIntent);

                } else {
                    Log.d(TAG, "Data Log  =");
                    try {
                        videoRecordingTimerTextView.setVisibility(View.GONE);
                        // The delay gives the returning screen time to settle; performClick goes
                        // through onClick to switchCamera, which opens the camera facing opposite
                        // to the last one found.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                cameraSwitchButton.performClick();
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e){
                try {
                    e.printStackTrace();
                } catch (Exception E){
                    E.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        try {
            BottomNavigationActivity.isDeny = false;
            super.onPause();
            firstcrated = false;
            if (recording) {
                // stopVideoRecording already releases the camera, so the block below only matters
                // when no recording was running.
                stopVideoRecording();
            }
            if (myCamera != null) {
                myCamera.stopPreview();
                myCamera.release();
                myCamera = null;
            }

            if (mFusedLocationClient != null && mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {

        try {
            super.onResume();

            if (!firstcrated) {
                videoRecordingTimerTextView.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            cameraSwitchButton.performClick();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }

            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            isLocationEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (isLocationEnable) {
                initLocation();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when no recorder exists. Otherwise it resets and releases the recorder, drops
     * the reference, and takes the camera lock back from the recorder so that this fragment can
     * use the camera again.
     */
    private void releaseMediaRecorder() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                myCamera.lock();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases the device camera so that another Camera.open can succeed, and clears the field so
     * that later null checks skip it.
     */
    private void releaseCamera() {
        try {
            if (myCamera != null) {
                myCamera.release();
                myCamera = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a 31-second timer with one-second ticks, one second longer than the progress-bar
     * timer. Its onFinish ends the recording, which leads to the trimmer. With isTime false, a
     * tick with 25,400 ms left gives 0 minutes and 25 seconds, shown as "0 :25 ".
     */
    private void setupCountDown() {
        try {
            countDownTimer = new CountDownTimer(31000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if (!isTime) {
                        timeElapsed = (millisUntilFinished);


                        videoDuration = String.format("%d :%d ",
                                TimeUnit.MILLISECONDS.toMinutes(timeElapsed),
                                TimeUnit.MILLISECONDS.toSeconds(timeElapsed) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeElapsed)));


                        showRecordingTime(timeElapsed);
                    }
                    else {
                        // With isTime set, elapsed is 6,000,000 minus the remaining time, e.g.
                        // 6,000,000 - 25,000 = 5,975,000 ms, or 99 minutes and 35 seconds in
                        // videoDuration, while the text view still shows the remaining time.
                        timeElapsed = ((startVideoRecordingTime) - (millisUntilFinished));


                        videoDuration = String.format("%d :%d ",
                                TimeUnit.MILLISECONDS.toMinutes(timeElapsed),
                                TimeUnit.MILLISECONDS.toSeconds(timeElapsed) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeElapsed)));
                        showRecordingTime(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {

                    stopVideoRecording();
                }
            };
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows whole minutes and the leftover seconds without zero padding, so 65,000 ms becomes "1
     * :5 ".
     */
    @SuppressLint("InlinedApi")
    public void showRecordingTime(long timeElapsed) {
        try {
            videoRecordingTimerTextView.setVisibility(View.VISIBLE);

            videoRecordingTimerTextView.setText("" + String.format("%d :%d ",
                    TimeUnit.MILLISECONDS.toMinutes(timeElapsed),
                    TimeUnit.MILLISECONDS.toSeconds(timeElapsed) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeElapsed))));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the device declares a camera flash at all, not whether the currently open
     * camera has one.
     */
    public static boolean isFlashAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        try {
            Log.d(TAG, "permissionVideoMicrophone");
            switch (requestCode) {


                case 42:
                    Log.d(TAG, "Permision123=");
                    Map<String, Integer> perms = new HashMap<>();
                    // Initial
                    perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

                    if (grantResults.length > 0) {
                        for (int i = 0; i < permissions.length; i++)
                            perms.put(permissions[i], grantResults[i]);
                        if (perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "granted=");
                        } else {
                            BottomNavigationActivity.isDeny = false;
                            // A false rationale after a denial means the user chose not to be
                            // asked again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                                Log.d(TAG, "denied=");
                            } else {
                                Log.d(TAG, "dontask2locationFragment=");
                                BottomNavigationActivity.isDeny = true;
                                Util.showDialogPermission(getContext());
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                    Map<String, Integer> permsEnd = new HashMap<>();
                    // Initial
                    permsEnd.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                    permsEnd.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    permsEnd.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    permsEnd.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                    permsEnd.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                    // Fill with results
                    if (grantResults.length > 0) {
                        for (int i = 0; i < permissions.length; i++)
                            permsEnd.put(permissions[i], grantResults[i]);
                        // Check for permissions
                        if (permsEnd.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || permsEnd.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || permsEnd.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || permsEnd.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                || permsEnd.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                            BottomNavigationActivity.isDeny = false;
                            // Location is left out of this rationale check, so a permanent
                            // location denial alone does not show the dialog.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) &&
                                    !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                                    !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                    !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                                Log.d(TAG, "dontask1=");
                                BottomNavigationActivity.isDeny = true;
                                Util.showDialogPermission(getContext());
                            } else {
                                Log.d(TAG, "denied1=");
                            }

                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every permission in appPermissions that is not yet granted. When any are missing,
     * it requests them only if isDeny is false and the API level is 23 or higher, then returns
     * without touching the camera. When none are missing, it frees the current camera and opens
     * the front camera preview. Because isDeny is set after a permanent denial, repeated calls do
     * not keep asking.
     */
    public void checkPermissions() {
        try {

            if (getContext() != null) {
                List<String> listPermissionsNeeded = new ArrayList<>();
                for (String p : appPermissions) {
                    if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED)
                        listPermissionsNeeded.add(p);
                }
                if (!listPermissionsNeeded.isEmpty()) {
                    if (!BottomNavigationActivity.isDeny) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getActivity().requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }
                    }
                    return;
                }
                releaseCamera();
                intializeCameraPreview(); // initialize video camera

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the geocoder and location clients, a callback that stores each fix and updates the
     * location fields, and a high-accuracy request for updates every 10 seconds, or every 5
     * seconds at the fastest. It then checks the device settings against that request in
     * startLocation.
     */
    private void initLocation() {
        try {
            geocoder = new Geocoder(getContext(), Locale.getDefault());
            if (getContext() != null) {
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
                mSettingsClient = LocationServices.getSettingsClient(getContext());
            }
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    mCurrentLocation = locationResult.getLastLocation();
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocation();
                }
            };
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsRequest = builder.build();

            startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while attached to an activity, and ties the listeners to that activity. On success
     * it subscribes to updates, if fine location is granted, and pushes any earlier fix at once.
     * On failure it shows an error only for SETTINGS_CHANGE_UNAVAILABLE. Both paths end in
     * updateLocation, which does nothing until a fix exists.
     */
    private void startLocation() {
        try {
            if (getActivity() != null) {

                mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                        .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                                if (getContext() == null || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }

                                // Triggering here without condition
                                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                                updateLocation();

                            }
                        })
                        .addOnFailureListener(getActivity(), new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // The cast assumes the settings task fails with an ApiException;
                                // any other type throws here and is caught by nothing inside this
                                // listener.
                                int statusCode = ((ApiException) e).getStatusCode();
                                switch (statusCode) {
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        break;

                                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                        Toasty.error(getActivity(), getString(R.string.camera_error_message), Toast.LENGTH_LONG, true).show();
                                }
                                updateLocation();
                            }
                        });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a fix. Otherwise it stores latitude and longitude as strings in
     * preferences, then reverse-geocodes on a new thread because Geocoder.getFromLocation blocks
     * on a network lookup. The fix and the application context are captured first so that the
     * thread does not depend on the fragment staying attached.
     */
    private void updateLocation() {
        try {
            if (mCurrentLocation != null) {

                _latitude = String.valueOf(mCurrentLocation.getLatitude());
                _longitude = String.valueOf(mCurrentLocation.getLongitude());

                MyConfiguration.setPreferences(getContext(), "profile_longitude", _longitude);
                MyConfiguration.setPreferences(getContext(), "profile_lattitude", _latitude);

                final Location location = mCurrentLocation;
                final Context context = getContext().getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                try {
                    // Asks for at most one address. An empty result makes get(0) throw, which is
                    // caught, so "profile_location" keeps its previous value.
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
                    address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
                    city = addresses.get(0).getLocality();
                    state = addresses.get(0).getAdminArea();
                    country = addresses.get(0).getCountryName();
                    postalCode = addresses.get(0).getPostalCode();
                    // Joins the parts with spaces; any null part becomes the text "null", e.g. a
                    // null postal code ends the string with " null".
                    MyConfiguration.setPreferences(context, "profile_location", address + " " + city + " " + state + " " + country + " " + postalCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    }
                }).start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
