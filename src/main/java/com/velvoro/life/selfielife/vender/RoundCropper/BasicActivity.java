/*
 * Loads the picture at the given path scaled down, and on Done cuts the largest centred square out
 * of it and writes that square to a JPEG file. The flag read in onCreate decides, in crop, whether
 * that file goes straight back to the caller or first passes through MainFilterActivity. In the
 * second case the filter's result arrives in onActivityResult and is sent off as the new profile
 * picture. bitmap and flag are set in onCreate and read later by crop.
 */
package com.velvoro.life.selfielife.vender.RoundCropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.profile.view.ProfileFragment;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.MainFilterActivity;

import java.io.File;
import java.io.FileOutputStream;

// Square crop of "ImagePath". "Flag" CameraProfileUser: the cropped picture goes on through MainFilterActivity to the
// profile-picture update; CameraProfile and CameraPost: answers RESULT_OK with the cropped picture's Uri as data.
public class BasicActivity extends AppCompatActivity {

    private static final String TAG = BasicActivity.class.getSimpleName();
    private static final int REQUEST_FILTER = 3;
    private Bitmap bitmap;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_cropper);
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            getSupportActionBar().hide();
            String imagePath = getIntent().getStringExtra("ImagePath");
            flag = getIntent().getStringExtra(Constants.FLAGCONTENT);

            // Decodes twice: the first pass reads only the size, and the second decodes the pixels
            // with the sample size derived from that size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // The longer side is divided by the limit, and a picture smaller than the limit gives
            // 0, which is raised to 1. A ratio of 3 decodes at half size, because the decoder
            // rounds sample sizes down to a power of two.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / Constants.PICTURE_SIZE_MAX_WIDTH);
            options.inJustDecodeBounds = false;
            // If the file cannot be decoded this is null. crop then throws, the exception is
            // caught, and Done has no effect.
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            ((ImageView) findViewById(R.id.iv_crop_image)).setImageBitmap(bitmap);

            findViewById(R.id.iv_crop_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.tv_crop_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    crop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void crop() {
        try {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For example, a 1200 x 800 bitmap gives a side of 800, taken from x 200, y 0.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            File dir = new File(Constants.tempImagePath);
            dir.mkdirs();
            // The time in milliseconds keeps file names apart between crops, and mkdirs above
            // makes sure the folder exists before the stream opens.
            File file = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, Constants.IMAGE_FILE_QUALITY_IN_PERCENTAGE, out);
            out.close();

            Intent intent = new Intent();
            // The same intent either becomes the result or starts the filter screen, so in both
            // cases the cropped file is its data.
            intent.setData(Uri.fromFile(file));
            if (Constants.CAMERA_PROFILE_USER.equals(flag)) {
                intent.setClass(getApplicationContext(), MainFilterActivity.class);
                // The filter screen is told it is editing a profile picture, and its answer comes
                // back under REQUEST_FILTER.
                intent.putExtra(Constants.FLAG, "ProfilePicture");
                startActivityForResult(intent, REQUEST_FILTER);
            } else {
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter or a missing result leaves this screen open, so the user can crop
        // again.
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK && data != null) {
            try {
                // Uses the filtered picture from the MESSAGE extra, not the crop file, together
                // with the saved profile values. The result then sent to this activity's caller
                // carries no data.
                ProfileFragment.profileController.updateProfilePictureProcess(MyConfiguration.getPreferences(this, "profile_token"),
                        MyConfiguration.getPreferences(this, "profile_user_id"),
                        MyConfiguration.getPreferences(this, "profile_user_name"),
                        data.getStringExtra("MESSAGE"));
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
