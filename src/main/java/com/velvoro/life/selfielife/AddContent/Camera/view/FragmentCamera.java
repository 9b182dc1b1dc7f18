/*
 * Takes a photo with the android.hardware.Camera API and hands it to MainFilterActivity.
 * startCamera opens a camera only while the fragment is resumed and its page is visible, showing
 * it in a CameraPreview, and releaseCamera lets it go on pause or when the page is hidden. The
 * shutter, or a volume key through the static current, shows a progress dialog and takes a JPEG.
 * onPictureTaken saves it downscaled and turned with savePicture, then starts the filter screen,
 * and profile pictures come back to onActivityResult. In CameraMainActivity's Video tab a
 * FragmentVideo child is attached or detached instead of a camera.
 */
package com.velvoro.life.selfielife.AddContent.Camera.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvoro.life.selfielife.AddContent.VideoRecord.view.CameraPreview;
import com.velvoro.life.selfielife.AddContent.VideoRecord.view.FragmentVideo;
import com.velvoro.life.selfielife.AddContent.view.CameraMainActivity;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.CustomUI.DialogsUtils;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.story.TextStory.view.StoryTextFragment;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.MainFilterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the JPEG callback of Camera.takePicture, so onPictureTaken receives each shot; it
 * is also the click listener of every button in the photo layout.
 */
public class FragmentCamera extends Fragment implements View.OnClickListener, Camera.PictureCallback {

    private static final String TAG = FragmentCamera.class.getSimpleName();
    /**
     * Request code that pairs the filter screen started for a profile picture with its answer in
     * onActivityResult.
     */
    private static final int REQUEST_FILTER = 3;

    // true while a camera screen exists: the volume keys then take a picture
    public static boolean created;
    // true while a photo camera tab is started, so FragmentVideo beside it leaves the camera alone until its own tab is shown
    public static boolean isBackground;
    // shown from the shutter until the picture is saved
    public static ProgressDialog mProgressDialog;
    // the screen that holds the camera now (the volume keys shoot with it)
    private static FragmentCamera current;

    /**
     * The "CameraFragment" argument, or null without arguments. "StoryCamera", "ProfilePicture"
     * and "User_Picture" (compared ignoring case) pick the flow, and the value goes to the filter
     * screen as Constants.FLAG.
     */
    private String cameraFragment;
    // the recorder of the "+" screen's Video tab
    private FragmentVideo video;
    private FrameLayout previewLayout;
    private ImageButton flashButton;
    private Camera camera;
    private boolean cameraFront = true;
    private boolean isFlashOn;
    /**
     * Mounting angle in degrees of the opened camera as Camera.CameraInfo reports it, later used
     * to turn the saved picture.
     */
    private int cameraOrientation;
    private String[] appPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    // Volume-key shutter (BottomNavigationActivity, CameraMainActivity)
    public static void KeyDownCapture(String from) {
        Log.d(TAG, "KeyDownCapture from " + from);
        // current is null while no camera is open here, so a volume key press then does nothing.
        if (current != null) {
            current.takePicture();
        }
    }

    /**
     * Returns a bare FrameLayout hosting FragmentVideo for CameraMainActivity's Video tab, where
     * previewLayout and flashButton stay null and startCamera only drives the child; otherwise
     * returns the photo layout with its buttons bound.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // CameraMainActivity's Video tab is its FragmentCamera without "CAMERA_TAB": it records with FragmentVideo
        if (getActivity() instanceof CameraMainActivity && !getArguments().containsKey("CAMERA_TAB")
                && "phtoto_camera_new".equals(getArguments().getString("CameraFragment"))) {
            // Built in code with the preview id so the child transaction below has a container to
            // replace into.
            FrameLayout videoLayout = new FrameLayout(getContext());
            videoLayout.setId(R.id.fl_camera_preview);
            video = new FragmentVideo();
            getChildFragmentManager().beginTransaction().replace(R.id.fl_camera_preview, video).commit();
            return videoLayout;
        }
        View view = inflater.inflate(R.layout.fragment_photo_camera, container, false);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            if (getArguments() != null) {
                // Without arguments cameraFragment stays null, and onPictureTaken then treats the
                // shot as a plain post.
                cameraFragment = getArguments().getString("CameraFragment");
            }
            previewLayout = view.findViewById(R.id.fl_camera_preview);
            flashButton = view.findViewById(R.id.ib_camera_flash);
            ImageButton captureButton = view.findViewById(R.id.ib_camera_capture);
            ImageButton switchButton = view.findViewById(R.id.ib_camera_switch);
            ImageView closeImageView = view.findViewById(R.id.iv_camera_close);
            flashButton.setOnClickListener(this);
            captureButton.setOnClickListener(this);
            switchButton.setOnClickListener(this);
            closeImageView.setOnClickListener(this);
            if ("StoryCamera".equalsIgnoreCase(cameraFragment)) {
                View textStory = view.findViewById(R.id.tv_camera_text_story);
                textStory.setVisibility(View.VISIBLE);
                textStory.setOnClickListener(this);
            }
            created = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        isBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In a ViewPager only the page the user sees opens the camera; the others wait for
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            startCamera();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes that come before the fragment is resumed are ignored here, because onResume
        // reads the hint itself.
        if (isResumed()) {
            if (isVisibleToUser) {
                startCamera();
            } else {
                releaseCamera();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the camera on every pause, so another screen or app can open it.
        releaseCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        isBackground = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        created = false;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ib_camera_capture:
                    takePicture();
                    break;
                case R.id.ib_camera_switch:
                    // The flag flips first so that startCamera, run after the old camera is freed,
                    // looks for the other facing.
                    cameraFront = !cameraFront;
                    releaseCamera();
                    startCamera();
                    break;
                case R.id.ib_camera_flash:
                    isFlashOn = !isFlashOn;
                    setFlash();
                    break;
                case R.id.iv_camera_close:
                    getActivity().onBackPressed();
                    break;
                case R.id.tv_camera_text_story:
                    // Replaces the host activity's frame_layout and keeps this screen on the back
                    // stack, so back returns here.
                    getFragmentManager().beginTransaction().replace(R.id.frame_layout, new StoryTextFragment())
                            .addToBackStack(null).commit();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCamera() {
        if (video != null) { // FragmentVideo opens its camera when it is shown
            getChildFragmentManager().beginTransaction().attach(video).commitNow();
            video.setUserVisibleHint(true);
            return;
        }
        try {
            List<String> permissionsNeeded = new ArrayList<>();
            for (String permission : appPermissions) {
                if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(permission);
                }
            }
            if (!permissionsNeeded.isEmpty()) {
                // The request is made only from API level M on and while
                // BottomNavigationActivity.isDeny is false; either way the method returns with no
                // camera until startCamera runs again.
                if (!BottomNavigationActivity.isDeny && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getActivity().requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1245);
                }
                return;
            }
            // Looks for the first camera facing the wanted way; with no match cameraId stays -1
            // and cameraOrientation keeps its previous value.
            int cameraId = -1;
            int facing = cameraFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    cameraId = i;
                    cameraOrientation = info.orientation;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            // The preview is always turned 90 degrees for the portrait screen, whatever
            // cameraOrientation says.
            camera.setDisplayOrientation(90);
            previewLayout.removeAllViews();
            previewLayout.addView(new CameraPreview(getContext(), camera));
            boolean hasFlash = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // The flash button shows only for the back camera of a device with a flash. There the
            // stored isFlashOn is applied again, because the newly opened camera starts with its
            // own parameters.
            flashButton.setVisibility(!cameraFront && hasFlash ? View.VISIBLE : View.GONE);
            if (!cameraFront && hasFlash) {
                setFlash();
            }
            // Set only when every step above succeeded, so the volume keys reach only a fully
            // opened camera.
            current = this;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while opening ends here with a toast, and current is left as it was.
            Toast.makeText(getContext(), getResources().getString(R.string.failed_camera), Toast.LENGTH_LONG).show();
        }
    }

    private void releaseCamera() {
        if (video != null && isResumed()) { // its tab is hidden: FragmentVideo lets its camera go as it leaves
            getChildFragmentManager().beginTransaction().detach(video).commitNow();
        }
        try {
            // current is cleared only if it points here, so freeing a hidden tab does not disarm
            // another tab that holds the camera.
            if (current == this) {
                current = null;
            }
            if (camera != null) {
                // The preview stops before release. camera is then nulled, so a second release
                // (hidden, then paused) skips this block.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFlash() {
        try {
            // With no open camera this call throws and the catch swallows it, leaving the icon as
            // it was.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(isFlashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            flashButton.setImageResource(isFlashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the dialog is up before the camera can answer (some cameras call back at once)
    private void takePicture() {
        try {
            // A fresh dialog per shot goes into the public static field, which onPictureTaken and
            // the catch below dismiss.
            mProgressDialog = DialogsUtils.showProgressDialog(getContext(), getString(R.string.please_wait));
            mProgressDialog.show();
            // No shutter or raw callbacks are given; only the JPEG comes back, to onPictureTaken.
            // With no open camera this throws and the dialog is dismissed.
            camera.takePicture(null, null, this);
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // MainFilterActivity turns story pictures upright itself; the other flows get them upright
            boolean storyCamera = cameraFragment != null && cameraFragment.equalsIgnoreCase("StoryCamera");
            // Example: with a back camera reporting 90 degrees, a post or profile picture is saved
            // turned by 90, while a story picture is saved as the sensor gave it.
            File file = savePicture(data, storyCamera ? 0 : cameraOrientation);
            mProgressDialog.setProgress(100);
            mProgressDialog.dismiss();

            // Reads only the saved file's size, after the downscale and turn, for the extras
            // below; no pixels are decoded.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            Intent intent = new Intent(getContext(), MainFilterActivity.class);
            intent.setData(Uri.fromFile(file));
            intent.putExtra(Constants.FLAG, cameraFragment);
            intent.putExtra("CaptureCamera", "CaptureCamera");
            intent.putExtra("rotation", cameraFront ? 1 : 0); // front pictures are mirrored like the preview
            intent.putExtra("bitmap_width", options.outWidth);
            intent.putExtra("bitmap_getHeight", options.outHeight);
            // Profile pictures wait for the filter screen's answer. Every other flow starts it
            // without a result and names itself "StoryCamera" or "CameraFragment".
            if (cameraFragment != null && (cameraFragment.equalsIgnoreCase("ProfilePicture") || cameraFragment.equalsIgnoreCase("User_Picture"))) {
                startActivityForResult(intent, REQUEST_FILTER);
            } else {
                intent.putExtra("CameraFragment", storyCamera ? "StoryCamera" : "CameraFragment");
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), getResources().getString(R.string.failed_camera), Toast.LENGTH_LONG).show();
        }
    }

    // Decodes the JPEG (long side at most about Constants.PICTURE_SIZE_MAX_WIDTH), turns it by degrees and saves it under Constants.tempImagePath
    public static File savePicture(byte[] data, int degrees) throws IOException {
        // Decodes twice: the first pass reads only the size, the second decodes the pixels
        // downscaled.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Example: a 4000x3000 JPEG with a limit of 1080 gives 4000 / 1080 = 3 by integer
        // division. The decoder rounds that down to a power of two, 2, so the bitmap is 2000x1500.
        // Pictures smaller than the limit give 0, which max raises to 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / Constants.PICTURE_SIZE_MAX_WIDTH);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotation matrix swaps width and height for 90 or 270 degrees, and the filter flag
        // smooths the turn. If the decode fails, bitmap is null and this line throws.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        File dir = new File(Constants.tempImagePath);
        dir.mkdirs();
        File file = new File(dir, Constants.IMG_ + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.IMAGE_FILE_QUALITY_IN_PERCENTAGE, out);
        out.close();
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed profile-picture result carrying data goes on; a cancel leaves the
        // camera screen open.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            try {
                String message = data.getStringExtra("MESSAGE");
                // cameraFragment is set here, because only profile flows start the filter for a
                // result. "User_Picture" keeps the returned name in preferences, while the other
                // flow uploads it through ProfileFragment's static controller with the stored
                // token, id and name.
                if (cameraFragment.equalsIgnoreCase("User_Picture")) {
                    MyConfiguration.setPreferences(getContext(), "profile_image_username", message);
                } else {
                    ProfileFragment.profileController.updateProfilePictureProcess(MyConfiguration.getPreferences(getContext(), "profile_token"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_id"),
                            MyConfiguration.getPreferences(getContext(), "profile_user_name"),
                            message);
                }
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
