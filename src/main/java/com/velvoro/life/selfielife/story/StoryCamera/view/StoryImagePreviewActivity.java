/*
 * Previews story items passed in the launch bundle or shared from another app, lets the user add
 * stickers or a filter to the image in one of five slots, and uploads every item. Setup runs in a
 * fixed order: onCreate reads the extras, then InitView builds the views, then InitUploadSetup
 * creates the lists and dialog, then CreateThumbNail fills a thumbnail list and a duration list in
 * step with selectedImage. The static selectedImage, positionClick, sticker views and sticker grid
 * are shared with the static applyStickers and CreateBitmapWithStickers, which replace the tapped
 * item with a JPEG rendered from its sticker view. Send applies the per-slot sticker flags and
 * hands the lists to StoryCameraController. onFetchProgress then records each uploaded item and
 * asks for the next index; after the last one it sends a notification, logs the event, leaves the
 * screen and removes files.
 */
package com.velvoro.life.selfielife.story.StoryCamera.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.agile.AgileLog;
import com.ads.agile.AgileTransaction;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.velvoro.life.selfielife.AddContent.Camera.view.MainPostActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageItem;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.SqliteDatabase.Story.StoryDatabaseHelper;
import com.velvoro.life.selfielife.Utils.RecyclerviewAPI.ItemOffsetDecoration;
import com.velvoro.life.selfielife.Utils.Toasty;
import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.AgileConstants;
import com.velvoro.life.selfielife.configuration.Constants;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.story.Stickers.model.StickerModel;
import com.velvoro.life.selfielife.story.Stickers.view.StickerAdapter;
import com.velvoro.life.selfielife.story.StoryCamera.controller.StoryCameraController;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FileUtil;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FilenameUtils;
import com.velvoro.life.selfielife.vender.InstaCropFilter.Filter.MainFilterActivity;
import com.velvoro.life.selfielife.vender.InstaCropFilter.SqaureCamera.ImageUtility;
import com.velvoro.life.selfielife.vender.Story.universalVideo.UniversalVideoView;
import com.velvoro.life.selfielife.vender.StorySticker.DrawableSticker;
import com.velvoro.life.selfielife.vender.StorySticker.StickerView;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryImagePreviewActivity extends AppCompatActivity implements StoryPreviewImageAdapter.StoryPreviewCallback, View.OnClickListener, UniversalVideoView.VideoViewCallback, Util.dragFinishSticker {
    private static final String TAG = StoryImagePreviewActivity.class.getSimpleName();
    /**
     * Five preview slots. Slot n is the target when positionClick is n, and each slot pairs with
     * the StickerView of the same suffix: imagePreview with stickerView, imagePreview1 with
     * stickerView1, and so on up to 4.
     */
    private ImageView imagePreview, imagePreview1, imagePreview2, imagePreview3, imagePreview4;
    private ImageView addSticker, addFilter, addCustSticker;
    private FrameLayout video_layout;
    private ImageView deleteImageView, ivBack;
    /**
     * Static so the static applyStickers can pass it to Util.stickerOptions. While it is visible,
     * onBackPressed only closes this panel instead of leaving the screen.
     */
    public static LinearLayout selectSticker;
    /**
     * Static for the same reason as selectSticker: applyStickers runs without an instance and
     * needs the adapter and grid to reset the sticker options.
     */
    private static StickerAdapter stickerAdapter;
    private static GridView stickersGrid;
    private static boolean loadSticker = true;
    private String mediaThumbPath;
    /**
     * Kept in step with selectedImage. CreateThumbNail appends one duration for every item, and
     * one thumbnail path for each item whose thumbnail is written. The delete button removes the
     * same index from both lists when that index is in range.
     */
    private ArrayList<String> thumbnailArrayList, durationArrayList;
    EditText stickerEditText;
    LinearLayout llError;
    public static  StoryPreviewImageAdapter mAdapter;
    public static RecyclerView mRecyclerview;
    /**
     * Static list of the items being previewed, also read and rewritten by applyStickers,
     * CreateBitmapWithStickers and stickerViewCreateBitmap. Because it is static, it keeps its
     * contents after this activity is gone until onCreate replaces or clears it.
     */
    public static ArrayList<StoryImageItem> selectedImage = new ArrayList<>();
    /**
     * Paths of filtered images returned by the filter screen. The back button and onBackPressed
     * delete these files when the user leaves without sending.
     */
    public static ArrayList<String> delArray = new ArrayList<>();
    /**
     * Folder for the 64x64 image thumbnails, the video thumbnails and the sticker composites. Each
     * file is named thumb_ followed by the current millisecond count.
     */
    public static String thumbImagePath = Environment.getExternalStorageDirectory() + File.separator + "SelfieLife" + File.separator + ".thumb" + File.separator;

    /**
     * Application context set in onCreate. The static applyStickers and onstickerFinish use it
     * because they have no activity instance of their own.
     */
    static Context context;
    PlayerView vvGalleryVideopost;
    SimpleExoPlayer player;
    public String flagPhoneGallery;
    private ArrayList<String> resizedArrayList = new ArrayList<>();
    private List<StickerModel> listModel = new ArrayList<>();
    boolean isKeyOpen = false;
    /**
     * The four arrays grow by one entry on each onFetchProgress call. story_content holds them
     * together with profile values, so after the last upload it describes every uploaded item, in
     * upload order.
     */
    JSONArray StoryUserId = new JSONArray();
    JSONArray StoryUserDuration = new JSONArray();
    JSONArray StoryUserImagepath = new JSONArray();
    JSONArray StoryUserSeenStatus = new JSONArray();
    JSONObject story_content = new JSONObject();
    /**
     * Start index handed to MultiUploadStoryProcess when sending. It stays 0, so uploading always
     * begins with the first item.
     */
    int index = 0;
    /**
     * Index of the item last tapped in the thumbnail strip. It selects the preview and
     * sticker-view pair, the image_sticker preference key and the isAddSticker flag. It is static
     * so the static sticker methods can find the item to replace.
     */
    public static int positionClick = 0;
    private AlertDialog alertDialog;
    private TextView dialogText;
    /**
     * One retriever, pointed at each video in turn by CreateThumbNail to read its duration.
     */
    private MediaMetadataRetriever retriever;
    private StoryDatabaseHelper dbStory;
    public static StickerView stickerView, stickerView1, stickerView2, stickerView3, stickerView4;
    /**
     * One flag per slot. The flag is set when the sticker panel opens for that slot and cleared if
     * back closes the panel. On send, a set flag makes stickerViewCreateBitmap replace that item
     * with its sticker image.
     */
    public boolean isAddSticker = false, isAddSticker1 = false, isAddSticker2 = false, isAddSticker3 = false, isAddSticker4 = false;
    StoryCameraController storyCameraController;
    /**
     * Output path for the compressed video. It is fixed once in onCreate, so every send from this
     * screen writes to the same file.
     */
    String destPath;
    Intent intent;
    Bundle bundle;
    /**
     * Lower-case extension of the first item, set in InitView. It decides between image and video
     * layout, and whether send and back stop the player.
     */
    String extension;
    private AlertDialog.Builder dialogProgress;
    public static AgileTransaction agileTransaction;
    public static AgileLog agileLog;
    static Button sendStory;
String saveStatus;
    String capture;
    /**
     * Set by the back button so that onBackPressed skips its own deletion of delArray, because the
     * button has already deleted those files.
     */
    boolean btnBack = false;
    private String bitmap_camera;
    Bitmap photo;
    int bitmap_width, bitmap_getHeight,rotationValue;
    String fromVideoAndCapture;

    /**
     * Reads the launch extras and then builds the screen. Two entry shapes are accepted: a
     * selectedImage list with camera and filter flags, or a single shared URI that is turned into
     * a file path and becomes the only item. Everything runs inside one catch, so an exception
     * leaves the remaining setup undone instead of crashing the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_story_image_preview);
        NetworkClient.getContext1(getApplicationContext());
        new Util(this);
        context = getApplicationContext();

        try {
            getSupportActionBar().hide();

            intent = getIntent();
            bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("selectedImage")) {
                    // Replaces the static list with the bundle's list, dropping any items left
                    // from an earlier visit.
                    selectedImage = bundle.getParcelableArrayList("selectedImage");
                    flagPhoneGallery = bundle.getString("outsideGallery");
                    fromVideoAndCapture = bundle.getString("filterFlag");
                    rotationValue = bundle.getInt("rotation");
                    bitmap_camera = bundle.getString("bitmap_camera");
                    bitmap_width = bundle.getInt("bitmap_width");
                    bitmap_getHeight = bundle.getInt("bitmap_getHeight");
                    capture = bundle.getString("CaptureCamera");

                } else if (bundle.containsKey("shareSingleImagesstory")) {
                    flagPhoneGallery = bundle.getString("outsideGallery");
                    String singleImage = bundle.getString("shareSingleImagesstory");
                    // Resolves the shared content URI to a file path, because the rest of the
                    // screen works only with paths.
                    String outgallery = FileUtil.getPath(this, Uri.parse(singleImage));
                    Log.d(TAG, "singleImage=" + outgallery);
                    // Cleared first so that items left in the static list from an earlier visit
                    // are not shown beside the shared file.
                    selectedImage.clear();
                    StoryImageItem item = new StoryImageItem();
                    item.setDATA(outgallery);
                    selectedImage.add(item);
                }
            }
            agileTransaction = new AgileTransaction(getApplicationContext(), this, "event_transaction");
            agileLog = new AgileLog(getApplicationContext(), this, agileTransaction);
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/SelfieLife/video");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The millisecond timestamp gives each activity start its own output name, in the form
            // VID_ followed by the current millis and .mp4.
            destPath = folder.getAbsolutePath() + "/VID_" + System.currentTimeMillis() + ".mp4";
            Util.ScanSD(getApplicationContext(), destPath);
            // Must run after the bundle is read, because InitView reads fromVideoAndCapture and
            // selectedImage.
            InitView();
            // Camera captures hide both sticker buttons, so no slot gets its isAddSticker flag set
            // from this screen.
            if (capture != null && capture.equalsIgnoreCase("CaptureCamera")) {
                addSticker.setVisibility(View.GONE);
                addCustSticker.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and wires their listeners, loads the sticker lists, shows the first item,
     * then builds the thumbnail strip and starts thumbnail generation. The first item's extension
     * picks the mode: jpg, jpeg and png show an image, and any other extension is handled as
     * video.
     */
    public void InitView() {
        try {
            Log.d(TAG, getString(R.string.onCreateIn));
            storyCameraController = new StoryCameraController(StoryImagePreviewActivity.this, this);
            sendStory = findViewById(R.id.sendStory);
            imagePreview = findViewById(R.id.imagePreview);
            imagePreview1 = findViewById(R.id.imagePreview1);
            imagePreview2 = findViewById(R.id.imagePreview2);
            imagePreview3 = findViewById(R.id.imagePreview3);
            imagePreview4 = findViewById(R.id.imagePreview4);
            vvGalleryVideopost = findViewById(R.id.vv_gallery_videopost);
            video_layout = findViewById(R.id.video_layout);
            ivBack = findViewById(R.id.iv_back);
            addSticker = findViewById(R.id.add_button);
            addCustSticker = findViewById(R.id.add_custom_button);
            addFilter = findViewById(R.id.add_filter);
            selectSticker = findViewById(R.id.select_sticker);
            stickersGrid = findViewById(R.id.sticker_grid);
            stickerEditText = findViewById(R.id.sticker_search_edit);
            llError = findViewById(R.id.LL_giphy_file_error);
            stickerView = findViewById(R.id.sticker_view);
            stickerView1 = findViewById(R.id.sticker_view1);
            stickerView2 = findViewById(R.id.sticker_view2);
            stickerView3 = findViewById(R.id.sticker_view3);
            stickerView4 = findViewById(R.id.sticker_view4);
            deleteImageView = findViewById(R.id.iv_delete);
            // The cameraAndVideo flag hides both the filter button and the delete button.
            if (fromVideoAndCapture != null && fromVideoAndCapture.equalsIgnoreCase("cameraAndVideo")) {
                addFilter.setVisibility(View.GONE);
                deleteImageView.setVisibility(View.GONE);

            }
            // Removes the tapped item from selectedImage, and from the thumbnail and duration
            // lists when the index exists there. It then shows a neighbouring item in a slot
            // chosen from whichever sticker view is visible. When the list is empty before or
            // after the removal, the screen closes.
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedImage.isEmpty()) {
                        StoryImagePreviewActivity.this.finish();
                    } else {
                        try {
                            selectedImage.remove(positionClick);
                            if (positionClick < thumbnailArrayList.size()) {
                                thumbnailArrayList.remove(positionClick);
                            }
                            if (positionClick < durationArrayList.size()) {
                                durationArrayList.remove(positionClick);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (selectedImage.isEmpty()) {
                                StoryImagePreviewActivity.this.finish();
                            } else {
                                // Example: with stickerView2 visible and positionClick 2, the
                                // index becomes 1 and slot 1 shows the item now at index 1. With
                                // stickerView2 visible and any other index, slot 3 shows the item
                                // that moved into positionClick.
                                if (stickerView.getVisibility() == View.VISIBLE) {
                                    onDeleteImages(positionClick, stickerView1, stickerView, stickerView2, stickerView3, stickerView4, imagePreview1);
                                } else if (stickerView1.getVisibility() == View.VISIBLE) {
                                    if (positionClick == 1) {
                                        positionClick = positionClick - 1;
                                        onDeleteImages(positionClick, stickerView, stickerView1, stickerView2, stickerView3, stickerView4, imagePreview);
                                    } else {
                                        onDeleteImages(positionClick, stickerView2, stickerView1, stickerView, stickerView3, stickerView4, imagePreview2);
                                    }
                                } else if (stickerView2.getVisibility() == View.VISIBLE) {
                                    if (positionClick == 2) {
                                        positionClick = positionClick - 1;
                                        onDeleteImages(positionClick, stickerView1, stickerView, stickerView2, stickerView3, stickerView4, imagePreview1);
                                    } else {
                                        onDeleteImages(positionClick, stickerView3, stickerView1, stickerView2, stickerView, stickerView4, imagePreview3);
                                    }
                                } else if (stickerView3.getVisibility() == View.VISIBLE) {
                                    if (positionClick == 3) {
                                        positionClick = positionClick - 1;
                                        onDeleteImages(positionClick, stickerView2, stickerView1, stickerView, stickerView3, stickerView4, imagePreview2);
                                    } else {
                                        onDeleteImages(positionClick, stickerView4, stickerView1, stickerView2, stickerView3, stickerView, imagePreview4);
                                    }
                                } else if (stickerView4.getVisibility() == View.VISIBLE) {
                                    // With slot 4 visible, both branches step positionClick back
                                    // by one. Index 4 becomes 3 and that item is shown in slot 3;
                                    // any other index shows the item just before it in slot 2.
                                    if (positionClick == 4) {
                                        positionClick = positionClick - 1;
                                        onDeleteImages(positionClick, stickerView3, stickerView1, stickerView2, stickerView, stickerView4, imagePreview3);
                                    } else {
                                        positionClick = positionClick - 1;
                                        onDeleteImages(positionClick, stickerView2, stickerView1, stickerView, stickerView3, stickerView4, imagePreview2);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            stickerAdapter = new StickerAdapter(listModel, this, "Sticker");
            // isKeyOpen follows the focus of the sticker search box.
            stickerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        isKeyOpen = true;
                    } else {

                        isKeyOpen = false;
                    }
                }

            });
            stickerEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Queries of one or two characters are sent as an empty string, so the
                        // results follow the typed text only from the third character. For
                        // example, "ca" sends "" while "cat" sends "cat".
                        if (charSequence.length() > 2) {
                            Util.Sticker(listModel, stickerAdapter, stickersGrid, "Sticker", charSequence.toString(), llError);
                        } else {
                            Util.Sticker(listModel, stickerAdapter, stickersGrid, "Sticker", "", llError);
                        }
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // Fills the sticker and custom-sticker lists with empty queries, then wires the grid's
            // click handling with the root view of the window.
            Util.Sticker(listModel, stickerAdapter, stickersGrid, "Sticker", "", llError);
            Util.CustomSticker(listModel, stickerAdapter, stickersGrid, "CustomGif", "", llError);
            Util.stickerOnClick("", "", stickersGrid, selectSticker, "story", null, getApplicationContext(), "", "Sticker", stickerEditText, getWindow().getDecorView().getRootView());
            sendStory.setEnabled(true);
            addSticker.setOnClickListener(this);
            addCustSticker.setOnClickListener(this);
            addFilter.setOnClickListener(this);
            sendStory.setOnClickListener(this);
            ivBack.setOnClickListener(this);
            // The first item alone decides the mode. If the list is empty, get(0) throws and the
            // outer catch skips the rest of setup, including the adapter and the thumbnails.
            String path = selectedImage.get(0).getDATA();
            // Takes the text after the last dot and lower-cases it, so /a/IMG_1.JPG gives jpg. A
            // path with no dot yields the whole path, which falls into the video branch.
            extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
            if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")) {
                video_layout.setVisibility(View.GONE);
                try {
                    File imgFile = new File(String.valueOf(selectedImage.get(0).getDATA()));
                    photo = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    // Stores the slot-0 file under image_sticker. The filter button reads this key
                    // back to find the file to filter.
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker", imgFile.getAbsolutePath());
                    // modifyOrientation applies the EXIF orientation, so the preview appears
                    // upright even when the pixels are stored rotated.
                    imagePreview.setImageBitmap(modifyOrientation(photo, imgFile.getAbsolutePath()));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                imagePreview.setVisibility(View.GONE);
                video_layout.setVisibility(View.VISIBLE);
                addSticker.setVisibility(View.GONE);
                addCustSticker.setVisibility(View.GONE);
                final File imgFile = new File(String.valueOf(selectedImage.get(0).getDATA()));
                // Player setup is delayed by 2000 ms. The Handler is created on the main thread,
                // so initializePlayer runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initializePlayer(imgFile.getAbsolutePath());
                    }
                }, 2000);
            }
            // Horizontal thumbnail strip built over the same selectedImage list. Taps on it arrive
            // in onImageClicked.
            mRecyclerview = findViewById(R.id.mRecyclerview);
            RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(StoryImagePreviewActivity.this, R.dimen.spacing);
            mRecyclerview.addItemDecoration(itemDecoration);
            mRecyclerview.hasFixedSize();
            mRecyclerview.setLayoutManager(new LinearLayoutManager(StoryImagePreviewActivity.this, LinearLayoutManager.HORIZONTAL, false));
            mAdapter = new StoryPreviewImageAdapter(this, selectedImage, this);
            mRecyclerview.setAdapter(mAdapter);
            // InitUploadSetup must come first, because CreateThumbNail uses the lists, the
            // retriever and the dialog it creates.
            InitUploadSetup();
            CreateThumbNail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ExoPlayer for the local file, zooms the video to fill the view and starts playback
     * as soon as it is ready. The player is kept in a field so that send and back can stop it.
     */
    private void initializePlayer(String path) {
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        Uri uri = Uri.parse(path);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri,
                new DefaultDataSourceFactory(this, "MyExoplayer"),
                new DefaultExtractorsFactory(), null, null);
        player.prepare(mediaSource);
        vvGalleryVideopost.setPlayer(player);
        vvGalleryVideopost.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        player.setPlayWhenReady(true);
    }

    /**
     * delete images according to click and set to sticker view and image preview
     *
     * @param currentPosition
     * @param stickerView11
     * @param stickerView21
     * @param stickerView31
     * @param stickerView41
     * @param stickerView51
     * @param imagePreview6
     */
    public void onDeleteImages(int currentPosition, StickerView stickerView11, StickerView stickerView21, StickerView stickerView31, StickerView stickerView41, StickerView stickerView51, ImageView imagePreview6) {
        // Only the first sticker view stays visible. The delete handler later reads this
        // visibility to work out which slot is current.
        stickerView11.setVisibility(View.VISIBLE);
        stickerView21.setVisibility(View.GONE);
        stickerView31.setVisibility(View.GONE);
        stickerView41.setVisibility(View.GONE);
        stickerView51.setVisibility(View.GONE);
        File imgFile = new File(String.valueOf(selectedImage.get(currentPosition).getDATA()));
        photo = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        try {
            imagePreview6.setImageBitmap(modifyOrientation(photo, imgFile.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * add stickers on sticker view
     *
     * @param drawable
     * @param stickerView11
     * @param stickerView21
     * @param stickerView31
     * @param stickerView41
     * @param stickerView51
     */
    public static void applyStickers(Drawable drawable, StickerView stickerView11, StickerView stickerView21, StickerView stickerView31, StickerView stickerView41, StickerView stickerView51) {
        // Does nothing when drawable is null. The base file is the item's sticker image if it has
        // one, so stickers build up over earlier composites; otherwise the original file is used.
        File f = null;
        if (drawable != null) {
            if (selectedImage.get(positionClick).getStickerImage() != null) {
                String fileName = selectedImage.get(positionClick).getStickerImage();
                f = new File(fileName);
            } else {
                String fileName = selectedImage.get(positionClick).getDATA();
                f = new File(fileName);
            }
            stickerView11.setVisibility(View.VISIBLE);
            stickerView21.setVisibility(View.GONE);
            stickerView31.setVisibility(View.GONE);
            stickerView41.setVisibility(View.GONE);
            stickerView51.setVisibility(View.GONE);
            // The base file is set on the view before the sticker is added. The panel options are
            // then reset, and the view is saved immediately as a JPEG that replaces the item at
            // positionClick.
            Util.setStickerView(context, stickerView11, f);
            stickerView11.addSticker(new DrawableSticker(drawable));
            Util.stickerOptions(selectSticker, stickersGrid, stickerAdapter, sendStory);
            CreateBitmapWithStickers(f, stickerView11);
        }
    }

    /**
     * apply the EXIF orientation of the image file to the bitmap
     *
     * @param bitmap
     * @param imageAbsolutePath
     * @return
     * @throws IOException
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String imageAbsolutePath) throws IOException {
        // A missing orientation tag counts as normal. Only the five listed orientations produce a
        // new bitmap; normal, transpose, transverse and unknown values return the input bitmap
        // unchanged. An unreadable file throws IOException to the caller.
        ExifInterface ei = new ExifInterface(imageAbsolutePath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotate(bitmap, 90f);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotate(bitmap, 270f);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flip(bitmap, true, false);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotate(bitmap, 180f);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flip(bitmap, false, true);
            default:
                return bitmap;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File imgFile = null;
        // Request code 3 belongs to the filter screen started by the add_filter click. MESSAGE
        // carries the filtered file path, and PASSMESSAGE carries the item index, defaulting to 0.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            try {
                String outgallery = data.getStringExtra("MESSAGE");
                // Recorded so that leaving without sending deletes the filtered file.
                delArray.add(data.getStringExtra("MESSAGE"));
                int PASSArray = data.getIntExtra("PASSMESSAGE", 0);
                // The item at the returned index now points at the filtered file, so it is the
                // file that gets uploaded.
                selectedImage.get(PASSArray).setDATA(outgallery);
                imgFile = new File(String.valueOf(outgallery));
                photo = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                // The slot is chosen by positionClick. Its preference key is updated so a second
                // filter starts from the filtered file, and its preview is redrawn.
                if (positionClick == 0) {
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker", imgFile.getAbsolutePath());

                    imagePreview.setImageBitmap(modifyOrientation(photo, imgFile.getAbsolutePath()));
                    // When the slot has stickers, the sticker view is saved again. The resulting
                    // JPEG replaces the item at positionClick, taking the place of the filtered
                    // path set above.
                    if (isAddSticker) {
                        CreateBitmapWithStickers(imgFile, stickerView); // create bitmap with stickers
                    }
                } else if (positionClick == 1) {
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker1", imgFile.getAbsolutePath());

                    imagePreview1.setImageBitmap(modifyOrientation(photo, imgFile.getAbsolutePath()));
                    if (isAddSticker1) {
                        CreateBitmapWithStickers(imgFile, stickerView1); // create bitmap with stickers
                    }
                } else if (positionClick == 2) {
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker2", imgFile.getAbsolutePath());

                    imagePreview2.setImageBitmap(modifyOrientation(photo, imgFile.getAbsolutePath()));
                    if (isAddSticker2) {
                        CreateBitmapWithStickers(imgFile, stickerView2); // create bitmap with stickers
                    }
                } else if (positionClick == 3) {
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker3", imgFile.getAbsolutePath());

                    imagePreview3.setImageBitmap(modifyOrientation(photo, imgFile.getAbsolutePath()));
                    if (isAddSticker3) {
                        CreateBitmapWithStickers(imgFile, stickerView3); // create bitmap with stickers
                    }
                } else if (positionClick == 4) {
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker4", imgFile.getAbsolutePath());

                    imagePreview4.setImageBitmap(modifyOrientation(photo, imgFile.getAbsolutePath()));
                    if (isAddSticker4) {
                        CreateBitmapWithStickers(imgFile, stickerView4); // create bitmap with stickers
                    }
                }
                // Refreshes the strip so it reflects the changed item.
                mAdapter.notifyDataSetChanged();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the parallel lists, the metadata retriever, the story database helper and one
     * loading dialog with a message view. The dialog is shared: thumbnail generation, sending, the
     * compression failure path and both upload callbacks show or dismiss it.
     */
    private void InitUploadSetup() {
        try {
            thumbnailArrayList = new ArrayList<>();
            resizedArrayList = new ArrayList<>();
            durationArrayList = new ArrayList<>();
            retriever = new MediaMetadataRetriever();
            dbStory = new StoryDatabaseHelper(getApplicationContext());
            dialogProgress = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.alert_loading, null);
            dialogProgress.setView(view);
            dialogText = view.findViewById(R.id.dialogText);
            alertDialog = dialogProgress.create();
            // Not cancellable, so the user cannot dismiss it while thumbnails are being made or
            // uploads are running.
            alertDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog, then after 1000 ms on the main thread makes a thumbnail and a duration for
     * every item in order and dismisses the dialog. The delay gives the dialog time to appear
     * before the loop starts.
     */
    private void CreateThumbNail() {
        try {
            dialogText.setText("please wait");
            alertDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int j = 0; j < selectedImage.size(); j++) {
                        String path = selectedImage.get(j).getDATA();
                        String ext = FilenameUtils.getExtension(path);
                        // A 3gp or mp4 extension, in any case, is treated as video and gets a
                        // frame thumbnail plus its real duration. Every other file is decoded as
                        // an image.
                        if (ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mp4")) {
                            VideoThumbnailGenerateAsynTask(path);
                            // METADATA_KEY_DURATION is a string in milliseconds, for example
                            // "15000" for a 15-second clip.
                            retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(selectedImage.get(j).getDATA())));
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // Adding at size() appends, which keeps the list in item order.
                            durationArrayList.add(durationArrayList.size(), time);
                        } else {
                            try {
                                // Scales and centre-crops the decoded image to 64x64, then saves
                                // it as a JPEG at quality 100 in the thumb folder.
                                Bitmap thumb = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), 64, 64);
                                File mediaStorageDir = new File(thumbImagePath);
                                mediaStorageDir.mkdirs();
                                String timeStamp = String.format("thumb_%d.jpeg", System.currentTimeMillis());
                                File mediaFile = new File(mediaStorageDir, timeStamp);
                                FileOutputStream outputStream = new FileOutputStream(mediaFile);
                                thumb.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                mediaThumbPath = String.valueOf(mediaFile);
                                thumbnailArrayList.add(thumbnailArrayList.size(), mediaThumbPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The duration is added even when the thumbnail step above threw, so
                            // the duration list gets exactly one entry per item. Images use a
                            // fixed 5000 ms, in the same millisecond unit as the video durations.
                            durationArrayList.add(durationArrayList.size(), "5000");
                        }
                    }
                    alertDialog.dismiss();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onImageClicked(String data, int pos) {
        try {
            positionClick = pos;
            File imageGalleryFile = new File(String.valueOf(data));
            // Decoded into the shared photo field, which onclickImage reads, so it must be set
            // before the switch runs.
            photo = BitmapFactory.decodeFile(imageGalleryFile.getAbsolutePath());
            switch (positionClick) {
                case 0:
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker", imageGalleryFile.getAbsolutePath());
                    onclickImage(stickerView, stickerView1, stickerView2, stickerView3, stickerView4, imagePreview, imageGalleryFile);
                    break;
                case 1:
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker1", imageGalleryFile.getAbsolutePath());

                    onclickImage(stickerView1, stickerView, stickerView2, stickerView3, stickerView4, imagePreview1, imageGalleryFile);
                    break;
                case 2:
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker2", imageGalleryFile.getAbsolutePath());
                    onclickImage(stickerView2, stickerView1, stickerView, stickerView3, stickerView4, imagePreview2, imageGalleryFile);
                    break;
                case 3:
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker3", imageGalleryFile.getAbsolutePath());
                    onclickImage(stickerView3, stickerView1, stickerView2, stickerView, stickerView4, imagePreview3, imageGalleryFile);
                    break;
                case 4:
                    MyConfiguration.setPreferences(StoryImagePreviewActivity.this, "image_sticker4", imageGalleryFile.getAbsolutePath());
                    onclickImage(stickerView4, stickerView1, stickerView2, stickerView3, stickerView, imagePreview4, imageGalleryFile);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the first sticker view and hides the other four, then sets the EXIF-corrected photo on
     * the preview. The caller must already have decoded photo from imageGalleryFile.
     */
    public void onclickImage(StickerView stickerView11, StickerView stickerView21, StickerView stickerView31, StickerView stickerView41, StickerView stickerView51, ImageView imagePreview6, File imageGalleryFile) {
        stickerView11.setVisibility(View.VISIBLE);
        stickerView21.setVisibility(View.GONE);
        stickerView31.setVisibility(View.GONE);
        stickerView41.setVisibility(View.GONE);
        stickerView51.setVisibility(View.GONE);
        try {
            imagePreview6.setImageBitmap(modifyOrientation(photo, imageGalleryFile.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles send, back, both sticker buttons and the filter button inside one catch, so an
     * exception in any branch is only logged.
     */
    @Override
    public void onClick(View view) {
        try {

            switch (view.getId()) {
                case R.id.sendStory:
                    // Only the video mode builds a player, so only mp4 and 3gp stop it before
                    // upload.
                    if (extension.equals("mp4") || extension.equals("3gp")) {
                        player.stop();
                    }
                    // The button is disabled and hidden so that a second tap cannot start another
                    // upload. The compression failure path shows and enables it again.
                    sendStory.setEnabled(false);
                    sendStory.setVisibility(View.GONE);
                    sendStory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.half_black));
                    InitUploadImageStart();
                    break;
                case R.id.iv_back:
                    // Tells onBackPressed that delArray is being cleaned up here, so it does not
                    // delete those files a second time.
                    btnBack = true;
                    try {
                        // Hides the keyboard for whichever view has focus, such as the sticker
                        // search box, before leaving.
                        View view1 = this.getCurrentFocus();
                        Log.d(TAG, "My view is : " + view1);
                        if (view1 != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < delArray.size(); i++) {
                        String newArray = delArray.get(i);
                        File myFile = new File(newArray);
                        if (myFile.exists()) {
                            if (myFile.delete()) {
                                Log.d(TAG, "file Deleted :" + newArray);
                            } else {
                                Log.d(TAG, "file not Deleted :" + newArray);
                            }
                        }
                    }
                    onBackPressed();
                    break;
                // Marks the current slot as having stickers before opening the panel.
                // onBackPressed clears the mark if back closes the panel.
                case R.id.add_button:
                    switch (positionClick) {
                        case 0:
                            isAddSticker = true;
                            break;
                        case 1:
                            isAddSticker1 = true;

                            break;
                        case 2:
                            isAddSticker2 = true;

                            break;
                        case 3:
                            isAddSticker3 = true;

                            break;
                        case 4:
                            isAddSticker4 = true;
                            break;
                        default:
                            break;
                    }
                    Util.stickerOptions(selectSticker, stickersGrid, stickerAdapter, sendStory);
                    break;
                // Sets the same flag as the sticker button, and both buttons open the panel
                // through Util.stickerOptions.
                case R.id.add_custom_button:
                    switch (positionClick) {
                        case 0:
                            isAddSticker = true;
                            break;
                        case 1:
                            isAddSticker1 = true;

                            break;
                        case 2:
                            isAddSticker2 = true;

                            break;
                        case 3:
                            isAddSticker3 = true;

                            break;
                        case 4:
                            isAddSticker4 = true;
                            break;
                        default:
                            break;
                    }
                    Util.stickerOptions(selectSticker, stickersGrid, stickerAdapter, sendStory);
                    break;
                case R.id.add_filter:
                    // Reads the slot's current file from the preference written when the slot was
                    // shown or filtered. It saves a copy through ImageUtility and opens the filter
                    // screen with that URI, the slot index and the StoryCameraMultiple flag. The
                    // result comes back as request 3.
                    File bitmapCheckFilter = null;
                    switch (positionClick) {
                        case 0:
                            bitmapCheckFilter = new File(MyConfiguration.getPreferences(StoryImagePreviewActivity.this, "image_sticker"));
                            break;
                        case 1:
                            bitmapCheckFilter = new File(MyConfiguration.getPreferences(StoryImagePreviewActivity.this, "image_sticker1"));
                            break;
                        case 2:
                            bitmapCheckFilter = new File(MyConfiguration.getPreferences(StoryImagePreviewActivity.this, "image_sticker2"));
                            break;
                        case 3:
                            bitmapCheckFilter = new File(MyConfiguration.getPreferences(StoryImagePreviewActivity.this, "image_sticker3"));
                            break;
                        case 4:
                            bitmapCheckFilter = new File(MyConfiguration.getPreferences(StoryImagePreviewActivity.this, "image_sticker4"));
                            break;
                        default:
                            break;
                    }
                    Log.d(TAG, "bitmapCheckFilter1=" + bitmapCheckFilter);
                    photo = BitmapFactory.decodeFile(bitmapCheckFilter.getAbsolutePath());
                    Uri savedPictureUri = ImageUtility.savePicture(getApplicationContext(), photo);
                    Intent i = new Intent(getApplicationContext(), MainFilterActivity.class);
                    i.putExtra(Constants.FLAG, "StoryCameraMultiple");
                    i.putExtra("PASSArray", positionClick);
                    i.setData(savedPictureUri);
                    startActivityForResult(i, 3);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * upload start check the type video/image
     */
    private void InitUploadImageStart() {
        // media that need to upload
        String fileName;
        // The selected slot's file decides between the image path and the video path, using its
        // sticker image in preference to the original.
        if (selectedImage.get(positionClick).getStickerImage() != null) {
            fileName = selectedImage.get(positionClick).getStickerImage();
        } else {
            fileName = selectedImage.get(positionClick).getDATA();
        }

        String extension = null;
        if (fileName != null) {
            // Same extension rule as in InitView; this local variable hides the field of the same
            // name.
            extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        }

        if (extension != null) {
            // Image send: each of the first five items whose sticker flag is set is replaced by
            // its sticker image. positionClick is then reset to 0, and the whole list goes to the
            // controller.
            if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")) {
                try {
                    for (int i = 0; i < selectedImage.size(); i++) {
                        if (i == 0) {
                            if (isAddSticker) {
                                stickerViewCreateBitmap(i); // create bitmap with stickers
                            }
                        } else if (i == 1) {
                            if (isAddSticker1) {
                                stickerViewCreateBitmap(i); // create bitmap with stickers
                            }
                        } else if (i == 2) {
                            if (isAddSticker2) {
                                stickerViewCreateBitmap(i); // create bitmap with stickers
                            }
                        } else if (i == 3) {
                            if (isAddSticker3) {
                                stickerViewCreateBitmap(i); // create bitmap with stickers
                            }
                        } else if (i == 4) {
                            if (isAddSticker4) {
                                stickerViewCreateBitmap(i); // create bitmap with stickers
                            }
                        }

                    }
                    alertDialog.show();
                    positionClick = 0;
                    // Starts the chain at index 0. The items after the first are requested from
                    // onFetchProgress.
                    storyCameraController.MultiUploadStoryProcess(selectedImage, thumbnailArrayList, durationArrayList, selectedImage.size(), index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Video send: the dialog stays up while the file is compressed with the low
                // setting into destPath. The upload starts from onSuccess.
                alertDialog.show();
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(fileName);
                int vHeight = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int vWidth = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                Log.d(TAG, "width  =12  " + vWidth + "\tHeight  =" + vHeight + "\t" + fileName);
                int bitR = vWidth / 2;
                int bitRa = vHeight / 2;
                int bitra = bitR / 2;
                int bitrA = bitRa / 2;
                final String temp2 = fileName;
                VideoCompress.compressVideoLow(fileName, destPath, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        // Start and end times are written through Util.writeFile as HH:mm:ss in
                        // the system locale.
                        Util.writeFile(getApplicationContext(), "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                    }

                    @Override
                    public void onSuccess() {
                        Util.writeFile(getApplicationContext(), "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                        long size = new File(destPath).length();
                        long size1 = (size / 1024) / 1024;
                        if (size1 > 8L) {
                            selectedImage.get(0).setDATA(temp2);
                            storyCameraController.MultiUploadStoryProcess(selectedImage, thumbnailArrayList, durationArrayList, selectedImage.size(), index);
                        } else {
                            selectedImage.get(0).setDATA(temp2);
                            storyCameraController.MultiUploadStoryProcess(selectedImage, thumbnailArrayList, durationArrayList, selectedImage.size(), index);
                        }
                    }

                    @Override
                    public void onFail() {
                        Util.writeFile(getApplicationContext(), getString(R.string.failed_compress) + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()));
                        alertDialog.dismiss();
                        sendStory.setEnabled(true);
                        sendStory.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(float percent) {
                    }
                });
            }
        }
    }

    /**
     * create stickerbitmap to store in folder and attach to the array
     *
     * @param imgFile
     * @param drawlable
     */

    public static void CreateBitmapWithStickers(File imgFile, StickerView drawlable) {
        // Renders the given sticker view to a bitmap and saves it as a quality-100 JPEG in the
        // thumb folder. The item at positionClick is then replaced with a new item for that file.
        // Any exception is only logged and leaves the list as it was.
        String timeStamp = null;
        try {
            StickerView stickerView = drawlable;
            Bitmap myImage = stickerView.createBitmap();
            File mediaStorageDir = new File(thumbImagePath);
            mediaStorageDir.mkdirs();
            timeStamp = String.format("thumb_%d.jpeg", System.currentTimeMillis());
            File mediaFile = new File(mediaStorageDir, timeStamp);
            FileOutputStream outputStream = new FileOutputStream(mediaFile);
            myImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            selectedImage.get(positionClick).getDATA();
            // positionClick picks the item, so it must still point at the slot whose sticker view
            // was rendered.
            selectedImage.set(positionClick, new StoryImageItem(mediaFile.getAbsolutePath()));
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * if image select check sticker is selected
     *
     * @param i
     */
    public void stickerViewCreateBitmap(int i) {
        // Replaces item i with a new item built from its sticker image, with that file's folder as
        // the last argument and fixed strings for the rest. When the profile_story_save preference
        // is on, the sticker image is also copied into Constants.tempImagePath1.
        try {
            // If the item has no sticker image, new File receives null and throws
            // NullPointerException. The catch then leaves item i unchanged and makes no copy.
            File mediafile = new File(selectedImage.get(i).getStickerImage());
            selectedImage.set(i, new StoryImageItem("dummy_id", "dummy_title", String.valueOf(mediafile), "dummy_title", "dummy_title", "dummy_title", "dummy_title", "dummy_title", FilenameUtils.getFullPath(String.valueOf(mediafile))));
            File moveFileNew = new File(Constants.tempImagePath1);
            saveStatus = MyConfiguration.getPreferences(getApplicationContext(), "profile_story_save");
            if (saveStatus.equalsIgnoreCase("on")) {
                moveFile(mediafile, moveFileNew);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the file into the moveFileNew folder under the same name using a channel transfer,
     * and leaves the source in place. The new file is then passed to Util.ScanSD.
     */
    private void moveFile(File file, File moveFileNew) throws IOException {
        File newFile = new File(moveFileNew, file.getName());
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            outputChannel = new FileOutputStream(newFile).getChannel();
            inputChannel = new FileInputStream(file).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();

        }
        Util.ScanSD(getApplicationContext(), newFile.getAbsolutePath());
    }

    /**
     * Chooses the system locale through the MainPostActivity helper for the API level: one helper
     * for API 24 (N) and later, the legacy one below that.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = MainPostActivity.getSystemLocale(config);
        } else {
            sysLocale = MainPostActivity.getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }

    /**
     * create the video thumbnail, show it in the preview and add it to the thumbnail list
     *
     * @param path
     */
    private void VideoThumbnailGenerateAsynTask(String path) {
        // Runs on the calling thread. It makes a micro-size frame thumbnail of the video, shows it
        // in the main preview after the orientation step, then saves that shown bitmap as a JPEG
        // and appends the path to the thumbnail list.
        try {
            Bitmap thumb;
            thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
            imagePreview.setImageBitmap(modifyOrientation(thumb, path));
            // The bitmap is read back from the preview, so the saved file is exactly the image on
            // screen.
            BitmapDrawable drawable = (BitmapDrawable) imagePreview.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            File mediaStorageDir = new File(thumbImagePath);
            mediaStorageDir.mkdirs();
            String timeStamp = String.format("thumb_%d.jpeg", System.currentTimeMillis());
            File mediaFile = new File(mediaStorageDir, timeStamp);
            mediaThumbPath = String.valueOf(mediaFile);
            FileOutputStream outputStream = new FileOutputStream(mediaFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            thumbnailArrayList.add(thumbnailArrayList.size(), mediaThumbPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * upload analytics and notification
     *
     * @param data
     * @param uploadedIndex
     */
    public void onFetchProgress(JSONObject data, int uploadedIndex) {
        // Handles the upload result for the item at uploadedIndex. It reads the server fields,
        // appends them to the story arrays, rebuilds story_content and stores the story in the
        // local database. For the last index it also sends the notification, logs the event,
        // resets COUNTER, leaves the screen and deletes files. Every call that gets through the
        // parsing ends by asking for uploadedIndex + 1.
        try {
            // A missing key throws JSONException, which skips everything after it, including the
            // request for the next item.
            int id = Integer.parseInt(data.getString("id"));
            String imagePath = data.getString("file_path");
            String fileThumbPath = data.getString("file_thumb_path");
            String duration = data.getString("duration");
            String uploadTime = data.getString("upload_time");
            String share_status = MyConfiguration.getPreferences(getApplicationContext(), "profile_story_share");
            String download_status = MyConfiguration.getPreferences(getApplicationContext(), "profile_story_download");
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
            // The HH:mm string formatted here becomes the notification's time_stamp.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Log.d(TAG, "Log message   =" + sdf.format(cal.getTime()));
            StoryUserImagepath.put(imagePath);
            StoryUserId.put(id);
            StoryUserDuration.put(duration);
            StoryUserSeenStatus.put("unseen");
            // The keys are put again on every call with the growing arrays, so after the last item
            // story_content lists every uploaded item in order.
            story_content.put("story_id", StoryUserId);
            story_content.put("duration", StoryUserDuration);
            story_content.put("story_imagepath", StoryUserImagepath);
            story_content.put("story_UserId", MyConfiguration.getPreferences(getApplicationContext(), "profile_user_id"));
            story_content.put("username", MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name"));
            story_content.put("FRISTORY", "friend_Story");
            story_content.put("Notification_Story", "notification_story");
            story_content.put("seen_status", StoryUserSeenStatus);
            story_content.put("time_stamp", sdf.format(cal.getTime()));
            story_content.put("profile_story_share", share_status);
            story_content.put("profile_story_download", download_status);
            story_content.put(Constants.PROFILE_PICTURE, MyConfiguration.getPreferences(getApplicationContext(), "profile_image_name"));
            // Each item is saved locally as unseen, with an empty string and "0" for two fields
            // and the server's upload time.
            dbStory.insertStory(id, imagePath, fileThumbPath, duration, "unseen", "", "0", uploadTime);
            // Last-item check: with 3 items, the final steps run when uploadedIndex is 2.
            if (selectedImage.size() == uploadedIndex + 1) {
                storyCameraController.storySendNotificationData("story", story_content.toString());
                HashMap<String, String> params1 = new HashMap<>();
                params1.put(AgileConstants.PARAMS_USERNAME, MyConfiguration.getPreferences(getApplicationContext(), "profile_user_name"));
                params1.put(AgileConstants.POST_STORY_ID, StoryUserId.toString());
                params1.put(AgileConstants.POST_STORY, StoryUserImagepath.toString());
                Util.AgileLog(params1, AgileConstants.EVENT_POST_STORY);
                MyConfiguration.setPreferences(getApplicationContext(), "COUNTER", String.valueOf(0));
                // A flagPhoneGallery of "0" opens the main navigation in a fresh task and clears
                // the old one. Any other value finishes this task and removes it.
                if (flagPhoneGallery.equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getApplicationContext(), BottomNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    finishAndRemoveTask();
                }
                saveStatus = MyConfiguration.getPreferences(getApplicationContext(), "profile_story_save");
                // With saving off, the uploaded files are deleted from disk. Because selectedImage
                // has already been through the sticker and filter replacements, the generated
                // files are the ones removed.
                if (saveStatus.equalsIgnoreCase("off")) {
                    for (int i = 0; i < selectedImage.size(); i++) {
                        String fileDeletePath = selectedImage.get(i).getDATA();
                        File myFile = new File(fileDeletePath);
                        if (myFile.exists()) {
                            if (myFile.delete()) {
                                Log.d(TAG, "file Deleted Story Filter:" + fileDeletePath);
                            } else {
                                Log.d(TAG, "file not Deleted Story Filter:" + fileDeletePath);
                            }
                        }
                    }
                }

                Toasty.success(getApplicationContext(), getResources().getString(R.string.story_uploaded_successfully), Toast.LENGTH_SHORT, true).show();
                alertDialog.dismiss();
                // Empties the .temp_images folder. Only files directly inside it are deleted.
                final File dir = new File(Environment.getExternalStorageDirectory() + "/SelfieLife/.temp_images");
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int j = 0; j < children.length; j++) {
                        new File(dir, children[j]).delete();
                    }
                }
            }
            // Chains the upload: each result asks the controller for the next index, passing the
            // same lists and the total count.
            storyCameraController.MultiUploadStoryProcess(selectedImage, thumbnailArrayList, durationArrayList, selectedImage.size(), uploadedIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * upload failed: dismiss the dialog and show an error
     */
    public void onFetchComplete() {
        alertDialog.dismiss();
        Toasty.error(getApplicationContext(), getApplicationContext().getResources().getText(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back works at two levels. An open sticker panel is closed first and the current slot's
        // sticker flag is cleared, and the send button returns. Only the next back leaves the
        // screen, after stopping the player and, unless the back button already did it, deleting
        // the filtered files and the first item's file.
        if (selectSticker.getVisibility() == View.VISIBLE) {
            switch (positionClick) {
                case 0:
                    isAddSticker = false;
                    break;
                case 1:
                    isAddSticker1 = false;

                    break;
                case 2:
                    isAddSticker2 = false;

                    break;
                case 3:
                    isAddSticker3 = false;

                    break;
                case 4:
                    isAddSticker4 = false;
                    break;
                default:
                    break;
            }
            selectSticker.setVisibility(View.GONE);
            sendStory.setVisibility(View.VISIBLE);
        } else {
            positionClick = 0;
            // A player exists only in video mode, so the null check keeps image mode from calling
            // stop.
            if (player != null && (extension.equals("mp4") || extension.equals("3gp") || extension.equals("png"))) {
                player.stop();
            }
            if (!btnBack) {
                for (int i = 0; i < delArray.size(); i++) {
                    String newArray = delArray.get(i);
                    File myFile = new File(newArray);
                    if (myFile.exists()) {
                        if (myFile.delete()) {
                            Log.d(TAG, "file Deleted :" + newArray);
                        } else {
                            Log.d(TAG, "file not Deleted :" + newArray);
                        }
                    }
                }
                String fileDeletePath = selectedImage.get(0).getDATA();
                File myFile = new File(fileDeletePath);
                // only a file the app made itself goes; a picked or shared one is the user's own, as with the back button
                if (myFile.exists() && fileDeletePath.startsWith(Environment.getExternalStorageDirectory() + "/SelfieLife/")) {
                    if (myFile.delete()) {
                        Log.d(TAG, "file Deleted :" + fileDeletePath);
                    } else {
                        Log.d(TAG, "file not Deleted :" + fileDeletePath);
                    }
                }
            }
            // Runs only when the sticker panel was not open, so a single back press never both
            // closes the panel and leaves.
            super.onBackPressed();
        }
    }

    @Override
    public void onVideoBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onVideoBufferingEnd(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onVideoPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onVideoStart(MediaPlayer mediaPlayer) {

    }

    /**
     * stickerview set to image after drag finished
     *
     * @param f
     * @param stickerView
     */
    @Override
    public void onDragFinish(File f, StickerView stickerView) {
        // After a sticker drag, the view is saved as the item's new image. A new adapter is set so
        // that the strip shows the replaced list.
        CreateBitmapWithStickers(f, stickerView);

        mAdapter = new StoryPreviewImageAdapter(StoryImagePreviewActivity.this, selectedImage, this);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    public void onstickerFinish() {
        // Rebuilds the strip adapter over the current list with the application context.
        mAdapter = new StoryPreviewImageAdapter(context, selectedImage, this);
        mRecyclerview.setAdapter(mAdapter);
    }

    /**
     * rotate the bitmap by the given angle
     *
     * @param source
     * @param angle
     * @return
     */
    public static Bitmap rotate(Bitmap source, float angle) {
        // Rotates about the origin. createBitmap places the result in new bounds, so a 400x300
        // bitmap rotated by 90 becomes 300x400, and filtering smooths the pixels.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    /**
     * flip the bitmap horizontally and/or vertically
     *
     * @param source
     * @param horizontal
     * @param vertical
     * @return
     */
    public static Bitmap flip(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A scale of -1 mirrors that axis and 1 leaves it as it is. createBitmap shifts the
        // mirrored result back into view, so the size stays the same.
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

}
