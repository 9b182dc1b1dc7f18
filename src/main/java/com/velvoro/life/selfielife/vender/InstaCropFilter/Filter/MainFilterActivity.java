/*
 * Edits one photo before it is posted or handed back: it decodes and orients the image given as
 * the launching intent's data, shows it in a zoomable preview, and lets the user apply a preset
 * filter, brightness, contrast and saturation, a crop, a frame overlay and stickers. Three bitmaps
 * carry the state: originalImage is the oriented source, filteredImage is the copy that filter
 * selection starts from, and finalImage is what slider edits commit to and what crop and Next
 * save. Fragments report back through listener callbacks, while the button handlers switch which
 * panels and buttons are visible. Next saves through BitmapUtils.insertImage and, depending on
 * camerafragment, opens the post screen, opens the story preview, or returns the saved path with
 * setResult.
 */
package com.velvoro.life.selfielife.vender.InstaCropFilter.Filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageItem;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.Frames.controller.FramesController;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.story.Stickers.model.StickerModel;
import com.velvoro.life.selfielife.story.Stickers.view.StickerAdapter;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FilenameUtils;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.Utils.BitmapUtils;
import com.velvoro.life.selfielife.vender.RoundCropper.BasicActivity;
import com.velvoro.life.selfielife.vender.StorySticker.BitmapStickerIcon;
import com.velvoro.life.selfielife.vender.StorySticker.DeleteIconEvent;
import com.velvoro.life.selfielife.vender.StorySticker.DrawableSticker;
import com.velvoro.life.selfielife.vender.StorySticker.Sticker;
import com.velvoro.life.selfielife.vender.StorySticker.StickerView;
import com.velvoro.life.selfielife.vender.StorySticker.ZoomIconEvent;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFilterActivity extends AppCompatActivity implements FiltersListFragment.FiltersListFragmentListener, EditImageFragment.EditImageFragmentListener, FrameListFragment.FrameListFragmentListener {

    private static final String TAG = MainFilterActivity.class.getSimpleName();
    /**
     * Screen size read in onCreate; the static imageProcess sizes every decode from it, so it must
     * be set before any image is loaded.
     */
    static DisplayMetrics displayMetrics;
    /**
     * Static launch state: imagePath is the decode path taken from the intent data, flag comes
     * from the Constants.FLAG extra and captureView from the CaptureCamera extra. Being static,
     * they outlive this instance until the next onCreate overwrites them.
     */
    public static String imagePath, flag, captureView;
    /**
     * Source screen from the CameraFragment extra; it selects the orientation branch in loadImage,
     * the destination in OnNext and the home redirect in onBackPressed, and is sent with each
     * analytics event.
     */
    public static String camerafragment;
    /**
     * Intent extras that default to 0; loadImage treats a non-zero rotationValue as the mirrored
     * case and uses bitmap_getHeight to choose its orientation branch.
     */
    public static int rotationValue;
    public static int bitmap_width;
    public static int bitmap_getHeight;
    /**
     * Also the crop request code: OnCrop passes the literal 101, which equals this constant, so
     * the cropped image comes back through onActivityResult.
     */
    public static final int SELECT_GALLERY_IMAGE = 101;

    // view pager for filter and edit
    ViewPager viewPager,editViewPager;
    TabLayout tabLayout;

    // FILTER LIST
    FiltersListFragment filtersListFragment;

    // BITMAP FOR FILTERS
    Bitmap originalImage, filteredImage, finalImage;

    // EDIT LIST
    EditImageFragment editImageFragment;

    // IMAGE PREVIEW
    TouchImageView imagePreview;
    /**
     * ImageView that onFrameSelected loads the chosen frame into.
     */
    ImageView imagePreviewFrame;
    /**
     * OnNext captures this container's drawing cache when a frame or sticker was added, so the
     * saved image holds those layers together with the edited photo.
     */
    FrameLayout previewFrame;
    FrameListFragment frameListFragment;
    // CURRENT VALUES FOR BRIGHTNESS CONTRAST AND SATURATION
    int brightnessFinal = 0;
    /**
     * Committed slider values; onEditCompleted applies all three in one pass, and resetControls
     * sets them back to 0, 1.0 and 1.0.
     */
    float saturationFinal = 1.0f;
    float contrastFinal = 1.0f;

    Intent mIntent;
    /**
     * Value of the PASSArray extra, default 0, echoed back to the caller as PASSMESSAGE when
     * OnNext returns a result.
     */
    int getDataIntent;
    ImageView backImageButton;
    FramesController framesController;
    //All control of bottom navigation;
    ImageButton cropButton, editButton, stickerButton, customSticker;
    TextView btnFilterFrame, btnNext;
    /**
     * Static markers set when a frame is chosen or the sticker canvas is rendered; OnNext checks
     * them to decide whether to save the captured preview container instead of finalImage. Being
     * static, they keep their value across instances until OnNext's result branch or OnBack's exit
     * branch clears them.
     */
    public static boolean frameSelected, stickerSelected;
    /**
     * Debounce delay for the sticker search: a query runs only once typing has paused this long.
     */
    private static final int SEARCH_TIME_TRIGGER = 600; // miliseconds
    /**
     * True while the edit sliders are shown; OnNext and OnBack then only leave edit mode instead
     * of saving or exiting.
     */
    boolean edit=false;
    /**
     * Set at the start of every OnBack call and not cleared in this class; once set, onBackPressed
     * skips deleting the source file and the temp images.
     */
    boolean backBtn;
    /**
     * Sticker picker panel and sticker canvas, kept static; OnBack reads the panel's visibility to
     * tell whether the picker is open.
     */
    public static LinearLayout selectStickerPost;
    public static StickerView stickerViewPost;
    EditText stickerEditText;
    /**
     * Backing list shared by the one sticker adapter; Util.Sticker and Util.CustomSticker both
     * receive it together with the adapter and grid.
     */
    private List<StickerModel> listModel = new ArrayList<>();
    private static StickerAdapter stickerAdapter;
    private static GridView stickersGridPost;
    /**
     * Mirrors the search field's focus, so a sticker pick and OnBack hide the soft keyboard only
     * when the field had focus.
     */
    boolean isKeyOpen=false;
    LinearLayout llError;
    /**
     * Single-item list reused by OnNext's story branch; it is cleared before each use and sent as
     * the selectedImage parcelable list.
     */
    private ArrayList<StoryImageItem> selectedImage1=new ArrayList<>();

    /**
     * Reads launch extras, binds views, wires the sticker search and grid, builds the filter and
     * frame pager and loads the image. All of it sits in one try, so an exception is only printed
     * and every step after the failing one is skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_filter);

        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            mIntent = getIntent();
            if (mIntent != null) {
                // Each extra has a default: ints fall back to 0 and missing strings stay null, and
                // the later checks treat null as the general flow.
                getDataIntent = mIntent.getIntExtra("PASSArray", 0);
                camerafragment = mIntent.getStringExtra("CameraFragment");
                flag = mIntent.getStringExtra(Constants.FLAG);
                rotationValue = getIntent().getIntExtra("rotation", 0);
                bitmap_width = getIntent().getIntExtra("bitmap_width", 0);
                bitmap_getHeight = getIntent().getIntExtra("bitmap_getHeight", 0);
                captureView=mIntent.getStringExtra("CaptureCamera");
                Log.d(TAG, "getDataIntent=" + getDataIntent);
            }
            getSupportActionBar().hide();

            imagePreview = findViewById(R.id.image_preview); //Basic image with all modification(Without Frame And Sticker).
            imagePreviewFrame = findViewById(R.id.image_preview_frame);//Frame Image.
            previewFrame = findViewById(R.id.imageview_frame); //Main Frame with All modications(With Frame And Stickers).

            cropButton = findViewById(R.id.ibtn_crop);
            editButton = findViewById(R.id.ibtn_edit);
            customSticker=findViewById(R.id.ibtn_emoji_2);
            stickerButton = findViewById(R.id.ibtn_emoji);
            btnFilterFrame = findViewById(R.id.btn_filters);
            Log.d(TAG,"FLAG Value : "+flag);
            // Story multi-select and both profile flows get no sticker buttons, matched ignoring
            // case. The other two branches both show the buttons, so a null flag or any other
            // value keeps them visible.
            if (flag != null && (flag.equalsIgnoreCase("StoryCameraMultiple") || flag.equalsIgnoreCase("ProfilePicture")
                    || flag.equalsIgnoreCase("User_Picture"))) {
                stickerButton.setVisibility(View.GONE);
                customSticker.setVisibility(View.GONE);
            }
            else if (captureView!=null && captureView.equalsIgnoreCase("CaptureCamera")){
                stickerButton.setVisibility(View.VISIBLE);
                customSticker.setVisibility(View.VISIBLE);
            }
            else{
                stickerButton.setVisibility(View.VISIBLE);
                customSticker.setVisibility(View.VISIBLE);
            }
            btnNext = findViewById(R.id.btn_next);
            viewPager = findViewById(R.id.viewpager);
            editViewPager =findViewById(R.id.viewpager_2);

            selectStickerPost = findViewById(R.id.select_sticker_post);
            stickersGridPost = findViewById(R.id.sticker_grid_post);
            stickerEditText = findViewById(R.id.sticker_search_edit);
            llError = findViewById(R.id.LL_giphy_file_error);
            stickerViewPost = findViewById(R.id.sticker_view_post);

            // One adapter is created here and reused by both the regular and the custom sticker
            // buttons.
            stickerAdapter = new StickerAdapter(listModel, MainFilterActivity.this, "Sticker");

            //track whether the keyboard is open
            stickerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        isKeyOpen=true;
                    } else {
                        isKeyOpen=false;
                    }
                }
            });
            //Sticker Search Query
            stickerEditText.addTextChangedListener(new TextWatcher() {
                // Timer owned by this watcher; each change cancels it and makes a new one, because
                // a cancelled java.util.Timer cannot schedule further tasks.
                private Timer timer = new Timer();

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    try {
                        timer.cancel();
                        timer = new Timer();
                        // Debounce: only the task from the last change of a burst survives. Typing
                        // c, a, t with gaps under 600 ms cancels the first two tasks, and one
                        // search for cat runs 600 ms after the t.
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        try {
                                            // TimerTask runs on the timer's background thread, so
                                            // the search and the adapter and grid updates are
                                            // posted back to the UI thread.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // Text shorter than two characters is sent as an
                                                    // empty query: a single a searches with an empty
                                                    // string, while ab searches for ab.
                                                    if (s.length() >= 2) {
                                                        Log.d(TAG, "Text is changing : " + String.valueOf(s));
                                                        Util.Sticker(listModel, stickerAdapter, stickersGridPost, "Sticker", s.toString(), llError);
                                                    } else {
                                                        Util.Sticker(listModel, stickerAdapter, stickersGridPost, "Sticker", "", llError);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                SEARCH_TIME_TRIGGER
                        );
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            //display metrics used to resize
            displayMetrics = getResources().getDisplayMetrics();
            //filter list fragment
            setupViewPager(viewPager);

            //tabs for the filter pager
            tabLayout = findViewById(R.id.tabs);
            // The tabs attach after setupViewPager has set the adapter, so they take their titles
            // from getPageTitle. displayMetrics, set just above, must exist before loadImage runs
            // because imageProcess reads it.
            tabLayout.setupWithViewPager(viewPager);

            imagePath = String.valueOf(getIntent().getData()).replace("file://", "");

            //set image to preview
            loadImage();

            //show next button
            btnNext.setVisibility(View.VISIBLE);

            //no crop for profile pictures
            if (flag != null && (flag.equals("ProfilePicture")||flag.equalsIgnoreCase("User_Picture"))) {
                cropButton.setVisibility(View.GONE);
            }

            backImageButton = findViewById(R.id.ibtn_Filter_back);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // One analytics event per page change: the user name from preferences, a
                    // PARAMS_FILTER_FLAG constant picked by page index (0 gives FILTERS_BUTTON, 1
                    // EDIT_BUTTON, 2 FRAMES_BUTTON), and camerafragment as the constant flag; any
                    // other index leaves PARAMS_FILTER_FLAG unset.
                    HashMap<String, String> eventCapture = new HashMap<String, String>();
                    eventCapture.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name"));
                    if (i==0) {
                        eventCapture.put(AgileConstants.PARAMS_FILTER_FLAG, AgileConstants.FILTERS_BUTTON);
                    }
                    if (i==1) {
                        eventCapture.put(AgileConstants.PARAMS_FILTER_FLAG, AgileConstants.EDIT_BUTTON);

                    }
                    if (i==2) {
                        eventCapture.put(AgileConstants.PARAMS_FILTER_FLAG, AgileConstants.FRAMES_BUTTON);

                    }
                    eventCapture.put(AgileConstants.PARAMS_CONSTANT_FLAG, camerafragment);
                    Util.AgileLog(eventCapture, AgileConstants.EVENT_FILTER_OPTION);

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            stickersGridPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Hides the keyboard only if the search field had focus.
                    if (isKeyOpen){
                        closeKeyboard();
                    }
                    // The sticker image is the drawable currently shown in the clicked cell's
                    // ImageView, so it is whatever the adapter had loaded there at click time.
                    ImageView imageView=view.findViewById(R.id.sticker_grid_item);
                    Drawable drawable = imageView.getDrawable();
                    final File file = new File(imagePath);
                    // The canvas's icons, background and operation listener are set again on every
                    // pick before the sticker is added, so later drags, zooms and deletes
                    // re-render the canvas.
                    setStickerPost(getApplicationContext(), stickerViewPost, file);
                    stickerViewPost.addSticker(new DrawableSticker(drawable));
                    // After the sticker is added, the picker, grid and bottom buttons go to
                    // Util.stickerOptionsPost, and CreateBitmapWithStickers sets stickerSelected
                    // so Next saves the captured container.
                    Util.stickerOptionsPost(selectStickerPost, stickersGridPost, stickerAdapter, btnNext, cropButton, stickerButton, editButton);
                    CreateBitmapWithStickers(file, stickerViewPost);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Page order is filters at 0, then frames at 1; for User_Picture, compared ignoring case, the
     * frames fragment is neither created nor added, leaving one tab. Fragments are added before
     * setAdapter, so the adapter reports its full count from the start.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

            filtersListFragment = new FiltersListFragment();
            filtersListFragment.setListener(this);

            if (flag==null || !flag.equalsIgnoreCase("User_Picture")) {
                frameListFragment = new FrameListFragment();
                frameListFragment.setListener(this);
            }

            adapter.addFragment(filtersListFragment, getString(R.string.tab_filters));
            if (flag==null || !flag.equalsIgnoreCase("User_Picture")) {
                adapter.addFragment(frameListFragment, getString(R.string.tab_frames));
            }
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the slider values first so adjustments made under an earlier filter are dropped, then
     * filters a fresh mutable ARGB_8888 copy of originalImage, so picking filter after filter
     * never feeds one filter's output into the next.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        try {
            // reset image controls
            resetControls();

            // applying the selected filter
            filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
            // preview filtered image
            imagePreview.setImageBitmap(filter.processFilter(filteredImage));
            // finalImage is copied from filteredImage after processFilter has run on it, and
            // becomes the base for the sliders, crop and Next.
            finalImage = filteredImage.copy(Bitmap.Config.ARGB_8888, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the value and previews brightness alone on a copy of finalImage; finalImage does not
     * change until onEditCompleted. Dragging to 20 shows finalImage brightened by 20 without the
     * stored contrast and saturation.
     */
    @Override
    public void onBrightnessChanged(int brightness) {

        try {
            brightnessFinal = brightness;
            Filter myFilter = new Filter();
            myFilter.addSubFilter(new BrightnessSubFilter(brightness));
            imagePreview.setImageBitmap(myFilter.processFilter(finalImage.copy(Bitmap.Config.ARGB_8888, true)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same preview pattern as brightness: one sub-filter on a copy of finalImage, with the stored
     * value kept for onEditCompleted.
     */
    @Override
    public void onSaturationChanged(float saturation) {
        try {

            saturationFinal = saturation;
            Filter myFilter = new Filter();
            myFilter.addSubFilter(new SaturationSubfilter(saturation));
            imagePreview.setImageBitmap(myFilter.processFilter(finalImage.copy(Bitmap.Config.ARGB_8888, true)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same preview pattern for contrast; only the stored value carries over to the commit.
     */
    @Override
    public void onContrastChanged(float contrast) {
        try {

            contrastFinal = contrast;
            Filter myFilter = new Filter();
            myFilter.addSubFilter(new ContrastSubFilter(contrast));
            imagePreview.setImageBitmap(myFilter.processFilter(finalImage.copy(Bitmap.Config.ARGB_8888, true)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEditStarted() {

    }

    /**
     * Commits all three stored values in one pass over a copy of filteredImage, not finalImage, so
     * each commit starts from the same base and drags do not compound: committing brightness 20
     * twice yields brightness 20, not 40.
     */
    @Override
    public void onEditCompleted() {
        try {
            // once the editing is done i.e seekbar is drag is completed,
            // apply the values on to filtered image
            final Bitmap bitmap = filteredImage.copy(Bitmap.Config.ARGB_8888, true);

            Filter myFilter = new Filter();
            // add the values to filter
            myFilter.addSubFilter(new BrightnessSubFilter(brightnessFinal));
            myFilter.addSubFilter(new ContrastSubFilter(contrastFinal));
            myFilter.addSubFilter(new SaturationSubfilter(saturationFinal));
            finalImage = myFilter.processFilter(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the edit fragment's controls when OnEdit has created one, and sets the stored values
     * back to their defaults.
     */
    private void resetControls() {
        try {
            if (editImageFragment != null) {
                editImageFragment.resetControls();
            }
            brightnessFinal = 0;
            saturationFinal = 1.0f;
            contrastFinal = 1.0f;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFragment
     * appends to both so they stay the same length, and getCount follows the fragment list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Picks a decode sample size by rounding the raw-to-requested ratio on each side and keeping
     * the larger; an image within both bounds keeps 1. For 4000 wide by 3000 high against 1080 by
     * 1440, the width ratio 3.70 rounds to 4 and the height ratio 2.08 rounds to 2, so 4 is used.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the larger ratio as inSampleSize value
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Decodes the file twice: the first call fills options.outWidth and outHeight for
     * calculateInSampleSize, and the second decodes with that inSampleSize set.
     */
    public static Bitmap imageProcess(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(path, options);

        // The target is the full screen width by three quarters of the screen height; a 1080 by
        // 1920 screen gives 1080 by 1440.
        int height = (int) (0.75 * displayMetrics.heightPixels);
        int width = displayMetrics.widthPixels;

        options.inSampleSize = calculateInSampleSize(options, width, height);

        // Decode bitmap with inSampleSize set
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the image, orients it by case, shows it, and seeds filteredImage and finalImage as
     * separate mutable copies so later edits never change originalImage. Cases run in order:
     * height 810 or 540, then a StoryCamera source, then the default.
     */
    private void loadImage() {
        try {
                originalImage = imageProcess(imagePath);

            int rotationCase = rotationValue;

            int RotationHeight = bitmap_getHeight;
            Log.d(TAG,"RotationHeight  ="+RotationHeight);

            // Checked before camerafragment, so a height of 810 or 540 takes this branch even for
            // a StoryCamera source.
            if (RotationHeight == 810 || RotationHeight == 540) {
                if (rotationCase != 0) {
                    Bitmap bmp = originalImage;
                    int width = bmp.getWidth();
                    int height = bmp.getHeight();

                    Matrix mt = new Matrix();

                    // preScale is applied before the rotation, so the bitmap is flipped vertically
                    // and then turned 270 degrees.
                    mt.postRotate(270);

                    mt.preScale(1, -1);
                    // The transformed bitmap spans the whole source, and filter true smooths the
                    // resampled pixels.
                    Bitmap frontBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, mt, true);

                    originalImage = frontBitmap;

                } else {
                    Bitmap bmp = originalImage;
                    int width = bmp.getWidth();
                    int height = bmp.getHeight();

                    Matrix mt = new Matrix();

                    // A 90 degree turn; the unit preScale leaves the scale unchanged.
                    mt.postRotate(90);

                    mt.preScale(1, 1);
                    Bitmap frontBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, mt, true);
                    originalImage = frontBitmap;

                }
            }
            else if (camerafragment !=null && camerafragment.equalsIgnoreCase("StoryCamera")) {

                if (rotationCase != 0) {
                    Bitmap bmp = originalImage;
                    int width = bmp.getWidth();
                    int height = bmp.getHeight();

                    Matrix mt = new Matrix();

                    // Mirrored horizontally, then turned 90 degrees, because preScale applies
                    // before postRotate.
                    mt.postRotate(90);

                    mt.preScale(-1, 1);
                    Log.d(TAG,"Camera Size  =2");

                    Bitmap frontBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, mt, true);

                    originalImage = frontBitmap;


                } else {
                    Bitmap bmp = originalImage;
                    int width = bmp.getWidth();
                    int height = bmp.getHeight();

                    Matrix mt = new Matrix();

                    // With rotation 0, turned 90 degrees without mirroring.
                    mt.postRotate(90);
                    Log.d(TAG,"Camera Size  =2");
                    Bitmap frontBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, mt, true);
                    originalImage = frontBitmap;
                }
            }
            else {

                // Default case: only a non-zero rotation changes the image, mirroring it
                // horizontally; otherwise the decode is used as it is.
                if (rotationCase != 0) {
                    Bitmap bmp = originalImage;
                    int width = bmp.getWidth();
                    int height = bmp.getHeight();

                    Matrix mt = new Matrix();

                    mt.preScale(-1, 1);
                    Bitmap frontBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, mt, true);

                    originalImage = frontBitmap;
                }
            }
            // show the image in the preview
            imagePreview.setImageBitmap(originalImage);
            // load the filtered image
            filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
            finalImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For flag StoryCamera, shows every control again; OnNext hides them all before capturing
     * previewFrame, so coming back to this screen restores them. The check is on flag, not
     * camerafragment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(flag!=null) {
            if (flag.equalsIgnoreCase("StoryCamera")) {
                btnFilterFrame.setVisibility(View.VISIBLE);
                backImageButton.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                stickerButton.setVisibility(View.VISIBLE);
                customSticker.setVisibility(View.VISIBLE);
            }
        }
    }

    //Result of the crop screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles the crop result: the returned URI is read in full through MediaStore, without
        // the screen-based sampling, and replaces all three bitmaps before the filter thumbnails
        // are rebuilt from it. Other request codes and cancelled results leave the current image
        // as it was.
        if (requestCode == SELECT_GALLERY_IMAGE && resultCode == RESULT_OK) {

            try {
                Uri selectedImageUri = data.getData();

                try {
                    // An IOException while reading the URI is printed and the previous image
                    // stays; a null data intent ends in the outer catch.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    originalImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
                    finalImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);

                    imagePreview.setImageBitmap(originalImage);

                    //refresh the filter thumbnails
                    filtersListFragment.prepareThumbnail(originalImage);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Crop Click
    public void OnCrop(View view) {
        // Saves finalImage under a timestamped _profile.jpg name and sends the returned path to
        // the crop screen as ImagePath with flag CameraPost. Only finalImage is saved, so frames
        // and stickers are not part of what gets cropped.
        editViewPager.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        btnFilterFrame.setVisibility(View.VISIBLE);
        String path = BitmapUtils.insertImage(getContentResolver(), finalImage, System.currentTimeMillis() + "_profile.jpg", null, "");
        Intent intent = new Intent(getApplicationContext(), BasicActivity.class);
        intent.putExtra("ImagePath", path);
        intent.putExtra("Flag", "CameraPost");
        startActivityForResult(intent, 101);
    }

    //Sticker Click
    public void OnAddSticker(View view) {
        // Loads the Sticker type with an empty query into the shared list and adapter, then hands
        // the picker and bottom buttons to Util.stickerOptionsPost.
        editViewPager.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        btnFilterFrame.setVisibility(View.GONE);
        Util.Sticker(listModel, stickerAdapter, stickersGridPost, "Sticker", "", llError);
        Util.stickerOptionsPost(selectStickerPost, stickersGridPost, stickerAdapter, btnNext, cropButton, stickerButton, editButton);
    }

    //Custom Sticker Click
    public void OnCustomAddSticker(View view) {
        // Same steps as OnAddSticker, but fills the shared list through Util.CustomSticker with
        // type CustomGif.
        editViewPager.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        btnFilterFrame.setVisibility(View.GONE);
        Util.CustomSticker(listModel, stickerAdapter, stickersGridPost, "CustomGif", "", llError);
        Util.stickerOptionsPost(selectStickerPost, stickersGridPost, stickerAdapter, btnNext, cropButton, stickerButton, editButton);
    }

    //Create bitmap with Stickers
    public void CreateBitmapWithStickers(File file, StickerView stickerView) {
        // Called after a sticker is added and after each delete, drag end and zoom end; it hides
        // the pagers, asks the canvas to createBitmap and sets stickerSelected. If createBitmap
        // throws, stickerSelected is not set by that call.
        try {
            editViewPager.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            btnFilterFrame.setVisibility(View.VISIBLE);
            stickerView.createBitmap();
            stickerSelected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Next Click
    public void OnNext(View view) {
        // In edit mode Next only closes the sliders and restores the bottom buttons for the
        // current flag. Otherwise it logs EVENT_FILTER_APPLY, saves finalImage, and routes by
        // camerafragment: CameraFragment opens the post screen, StoryCamera opens the story
        // preview, and anything else returns the path to the caller and finishes.
        try {
            if(edit){
                    // Multi-image story: edit and crop come back, while the sticker buttons stay
                    // hidden as onCreate set them.
                    if (flag!=null && flag.equalsIgnoreCase("StoryCameraMultiple")){
                        editViewPager.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        editButton.setVisibility(View.VISIBLE);
                        cropButton.setVisibility(View.VISIBLE);
                        stickerButton.setVisibility(View.GONE);
                        customSticker.setVisibility(View.GONE);
                        btnFilterFrame.setVisibility(View.VISIBLE);
                        edit=false;
                    }
                    else if(flag !=null && (flag.equalsIgnoreCase("User_Picture")|| flag.equalsIgnoreCase("ProfilePicture"))){
                        editViewPager.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        editButton.setVisibility(View.VISIBLE);
                        cropButton.setVisibility(View.GONE);
                        stickerButton.setVisibility(View.GONE);
                        customSticker.setVisibility(View.GONE);
                        btnFilterFrame.setVisibility(View.VISIBLE);
                        edit=false;
                    }
                    else {
                        editViewPager.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        editButton.setVisibility(View.VISIBLE);
                        cropButton.setVisibility(View.VISIBLE);
                        stickerButton.setVisibility(View.VISIBLE);
                        customSticker.setVisibility(View.VISIBLE);
                        btnFilterFrame.setVisibility(View.VISIBLE);
                        edit=false;
                    }
                }
            else{
            HashMap<String, String> eventCapture = new HashMap<String, String>();
            eventCapture.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name"));
            eventCapture.put(AgileConstants.PARAMS_CONSTANT_FLAG, camerafragment);
            Util.AgileLog(eventCapture, AgileConstants.EVENT_FILTER_APPLY);
            // Saved with a millisecond timestamp title and MainPost; the returned path, held in
            // filter, is what each branch sends on unless a frame or sticker was added.
            String filter = BitmapUtils.insertImage(getContentResolver(), finalImage, System.currentTimeMillis() + "", null, "MainPost");
            // CameraFragment posts finalImage alone, even when frameSelected or stickerSelected is
            // set, then deletes the source file named by the intent data.
            if (camerafragment != null && camerafragment.equalsIgnoreCase("CameraFragment")) {

                Log.d(TAG,"Here 0 : ");
                Intent picpost = new Intent(getApplicationContext(), MainPostActivity.class);
                picpost.putExtra("MESSAGE", filter);
                picpost.putExtra("PostFragment", "CameraFragment");
                picpost.putExtra("outsideGallery","0");
                startActivity(picpost);

                String filename = String.valueOf(getIntent().getData()).replace("file://", "");

                File file = new File(filename);
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, "file Deleted :" + filename);
                    } else {
                        Log.d(TAG, "file not Deleted :" + filename);

                    }
                }
            } else if (camerafragment != null && camerafragment.equalsIgnoreCase("StoryCamera")) {

                String path="";
                // With a frame or sticker, the preview container is captured instead, so the saved
                // file includes the overlay, and the intermediate finalImage file is deleted
                // afterwards. All controls are hidden first; onResume shows them again for flag
                // StoryCamera.
                if(frameSelected || stickerSelected){
                    editViewPager.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    btnFilterFrame.setVisibility(View.GONE);
                    backImageButton.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    cropButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    stickerButton.setVisibility(View.GONE);
                    customSticker.setVisibility(View.GONE);
                    // The cache must be enabled before getDrawingCache, which otherwise builds
                    // none and can return null.
                    previewFrame.setDrawingCacheEnabled(true);
                    Bitmap b = Bitmap.createBitmap(previewFrame.getDrawingCache());
                    path = BitmapUtils.insertImage(getContentResolver(), b, System.currentTimeMillis() + "_profile.jpg", null, "MainPost");
                    File file = new File(filter);
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d(TAG, "file Deleted Post Cam:" + filter);
                        } else {
                            Log.d(TAG, "file not Deleted Post Cam:" + filter);

                        }
                    }
                }
                else {
                    path=filter;
                }
                selectedImage1.clear();
                // The story screen receives one StoryImageItem whose image field is the chosen
                // path and whose last field is the folder of the saved finalImage file from
                // FilenameUtils.getFullPath; the other fields are fixed strings.
                selectedImage1.add(new StoryImageItem("dummy_id", "dummy_title",  String.valueOf(Uri.parse(path)), "dummy_title", "dummy_title", "dummy_title", "dummy_title","dummy_title", FilenameUtils.getFullPath(String.valueOf(filter))));

                final Intent story = new Intent(getApplicationContext(), StoryImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("filterFlag", "cameraAndVideo");
                bundle.putString("CaptureCamera","CaptureCamera");
                bundle.putParcelableArrayList("selectedImage", selectedImage1);
                bundle.putString("outsideGallery","0");
                story.putExtras(bundle);
                startActivity(story);

                String filename = String.valueOf(getIntent().getData()).replace("file://", "");

                File file = new File(filename);
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, "file Deleted  Story Cam:" + filename);
                    } else {
                        Log.d(TAG, "file not Deleted Story Cam:" + filename);

                    }
                }

            } else {
                // Result branch: with a frame or sticker, the captured container is returned and
                // the finalImage file deleted, and both static markers are cleared before
                // finishing so the next launch starts without them. Without either, the finalImage
                // path is returned.
                if(frameSelected || stickerSelected){
                    editViewPager.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    btnFilterFrame.setVisibility(View.GONE);
                    backImageButton.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    cropButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    stickerButton.setVisibility(View.GONE);
                    customSticker.setVisibility(View.GONE);
                    previewFrame.setDrawingCacheEnabled(true);
                    Bitmap b = Bitmap.createBitmap( previewFrame.getDrawingCache());
                    String path = BitmapUtils.insertImage(getContentResolver(), b, System.currentTimeMillis() + "_profile.jpg", null, "MainPost");
                    // The launching intent itself is reused as the result, so its original extras
                    // and data go back along with MESSAGE and PASSMESSAGE.
                    Intent intent = getIntent();
                    intent.putExtra("MESSAGE", path);
                    intent.putExtra("PASSMESSAGE", getDataIntent);
                    setResult(RESULT_OK, intent);
                    File file = new File(filter);
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d(TAG, "file Deleted :" + filter);
                        } else {
                            Log.d(TAG, "file not Deleted :" + filter);
                        }
                    }
                    frameSelected=false;
                    stickerSelected=false;
                    finish();
                }
                else {
                    Intent intent = getIntent();
                    intent.putExtra("MESSAGE", filter);
                    intent.putExtra("PASSMESSAGE", getDataIntent);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

                // Runs after every non-edit branch, including after finish has been requested; the
                // exists check skips a file that a branch above has already removed.
                String filename = String.valueOf(getIntent().getData()).replace("file://", "");

                File file = new File(filename);
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, "file Deleted :" + filename);
                    } else {
                        Log.d(TAG, "file not Deleted :" + filename);

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Back Click
    public void OnBack(View view) {
        // Back button with three levels: leave edit mode, close the sticker picker, or clean up
        // and exit. backBtn is set first on every path, so a later system back skips
        // onBackPressed's file cleanup.
        backBtn=true;
        if(edit){
            // Shows the committed finalImage again, dropping any single-slider preview that
            // onEditCompleted had not committed.
            imagePreview.setImageBitmap(finalImage);
            editViewPager.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            cropButton.setVisibility(View.VISIBLE);
            stickerButton.setVisibility(View.VISIBLE);
            customSticker.setVisibility(View.VISIBLE);
            btnFilterFrame.setVisibility(View.VISIBLE);
            edit=false;
        }
        else if(selectStickerPost.getVisibility()== View.VISIBLE){
            if(isKeyOpen){
                closeKeyboard();
            }
            btnFilterFrame.setVisibility(View.VISIBLE);
            Util.stickerOptionsPost(selectStickerPost, stickersGridPost, stickerAdapter, btnNext, cropButton, stickerButton, editButton);
        }
        else{
            // Exit: clears the static markers, deletes the source file and every file directly
            // inside SelfieLife/.temp_images on external storage, then runs the base class's back
            // handling rather than this class's onBackPressed override.
            stickerSelected = false;
            frameSelected = false;
            String filename = String.valueOf(getIntent().getData()).replace("file://", "");
            File file = new File(filename);
            if (file.exists()) {
                if (file.delete()) {
                    Log.d(TAG, "file Deleted :" + filename);
                } else {
                    Log.d(TAG, "file not Deleted :" + filename);

                }
            }
            File fileOther = new File(Environment.getExternalStorageDirectory() + "/SelfieLife/.temp_images");
            if (fileOther.isDirectory())
            {
                String[] children = fileOther.list();
                for (int i = 0; i < children.length; i++)
                {
                    // Only direct children are deleted; a non-empty subfolder stays, because
                    // File.delete fails on it.
                    new File(fileOther, children[i]).delete();
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Marks a frame as chosen so Next saves the captured container, loads the frame path into the
     * overlay ImageView through Glide, which finishes asynchronously, and asks the sticker canvas
     * to createBitmap, printing any exception from it.
     */
    @Override
    public void onFrameSelected(String imagePath) {
        frameSelected=true;
        Glide.with(this).load(imagePath).into(imagePreviewFrame);
        try {
            stickerViewPost.createBitmap();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //Edit Click
    public void OnEdit(View view) {
        // Builds a new adapter and EditImageFragment on every tap, so editImageFragment refers to
        // the latest one when resetControls runs; the filter pager is hidden, the edit pager
        // shown, and edit mode entered.
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        btnFilterFrame.setVisibility(View.GONE);
        edit=true;
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

            editImageFragment = new EditImageFragment();
            editImageFragment.setListener(this);
            adapter.addFragment(editImageFragment, getString(R.string.tab_edit));
            editViewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editViewPager.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        cropButton.setVisibility(View.GONE);
        stickerButton.setVisibility(View.GONE);
        customSticker.setVisibility(View.GONE);
    }

    /**
     * Shows the filter and frame pager with its tabs and hides the button that opened it; other
     * handlers show that button again when they close their panels.
     */
    public void OnFilterFrame(View view) {
        try {
            btnFilterFrame.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * System back. The condition groups as CameraFragment or StoryCamera because && binds tighter
     * than ||. For those sources it cleans up unless OnBack has run, restarts
     * BottomNavigationActivity in a cleared new task and calls finish, and execution still
     * continues into the general block below.
     */
    @Override
    public void onBackPressed() {
        try {
            if (MainFilterActivity.camerafragment != null && MainFilterActivity.camerafragment.equalsIgnoreCase("CameraFragment") || MainFilterActivity.camerafragment != null && MainFilterActivity.camerafragment.equalsIgnoreCase("StoryCamera")) {
                if (!backBtn){
                String filename = String.valueOf(getIntent().getData()).replace("file://", "");
                File file = new File(filename);
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, "file Deleted :" + filename);
                    } else {
                        Log.d(TAG, "file not Deleted :" + filename);

                    }
                }
                File fileOther = new File(Environment.getExternalStorageDirectory() + "/SelfieLife/.temp_images");
                if (fileOther.isDirectory())
                {
                    String[] children = fileOther.list();
                    for (int i = 0; i < children.length; i++)
                    {
                        new File(fileOther, children[i]).delete();
                    }
                }
            }
            final Intent mainPageActivity = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                mainPageActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mainPageActivity);
                finish();
            }

            // General path for every source: the same cleanup gated on backBtn, where exists
            // checks skip files already deleted above, followed by the default back behaviour.
            if (!backBtn){
                String filename = String.valueOf(getIntent().getData()).replace("file://", "");
                File file = new File(filename);
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, "file Deleted :" + filename);
                    } else {
                        Log.d(TAG, "file not Deleted :" + filename);

                    }
                }
                File fileOther = new File(Environment.getExternalStorageDirectory() + "/SelfieLife/.temp_images");
                if (fileOther.isDirectory()) {
                    String[] children = fileOther.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(fileOther, children[i]).delete();
                    }
                }
            }
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets up the sticker canvas: a delete icon and a zoom icon with their events, a white
     * background, unlocked and constrained editing, and a listener. It runs on every sticker pick,
     * so these settings are applied again each time.
     */
    public void setStickerPost(Context context,  final StickerView stickerView, final File file) {
        try {
            BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp), 0);
            deleteIcon.setIconEvent(new DeleteIconEvent());
            BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp), 3);
            zoomIcon.setIconEvent(new ZoomIconEvent());

            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));
            stickerView.setBackgroundColor(Color.WHITE);
            stickerView.setLocked(false);
            stickerView.setConstrained(true);

            stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerDeleted(@NonNull Sticker sticker) {
                    // Re-rendering after delete, drag end and zoom end keeps stickerSelected set
                    // and the canvas bitmap current; add, click, flip and double tap do nothing
                    // here.
                    CreateBitmapWithStickers(file,stickerViewPost);
                }

                @Override
                public void onStickerAdded(@NonNull Sticker sticker) {
                }

                @Override
                public void onStickerClicked(@NonNull Sticker sticker) {
                }

                @Override
                public void onStickerDragFinished(@NonNull Sticker sticker) {
                    CreateBitmapWithStickers(file,stickerViewPost);
                }

                @Override
                public void onStickerZoomFinished(@NonNull Sticker sticker) {
                    CreateBitmapWithStickers(file,stickerViewPost);
                }

                @Override
                public void onStickerFlipped(@NonNull Sticker sticker) {
                }

                @Override
                public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view it does
     * nothing.
     */
    public void closeKeyboard() {
        // this will give us the view which is currently focus in this layout
        View view = this.getCurrentFocus();

        // if nothing is currently focus then this will protect the app from crash
        if (view != null) {

            // now assign the system service to InputMethodManager
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
