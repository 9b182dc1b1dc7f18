/*
 * Builds the gallery picker screen: a two-tab pager of photo and video grids, a collapsible folder
 * panel, and a next button that sends the chosen photos on to another screen. onCreateView reads
 * the "CameraFragment" argument and stores the views in static fields. It then builds the pager
 * and fills the panel from MediaStore folder queries. Picking a folder closes the panel and passes
 * the folder path to the photo or video scroll listener, chosen by the tab index the page listener
 * last recorded. The views, panel state and tab index are static, so all instances share them and
 * they hold whatever the last created view set.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.Gallery.MultipleImage.view.MainViewPagerActivity;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown.PicHolder;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown.imageFolder;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown.itemClickListener;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown.pictureFacer;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown.pictureFolderAdapter;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.story.StoryCamera.view.StoryImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import vc908.stickerfactory.StickersManager;

public class GalleryMainFragment extends Fragment implements itemClickListener {
    public static String TAG = "GalleryMainFragment";
    public static ViewPager viewPager;
    public static ListnerAccountSearchEditText listnerAccountSearchEditText;
    public static ListnerPlaceSearchEditText listnerPlaceSearchEditText;
    public static PhotosScrollListListner photosScrollListListner;
    public static VideosScrollListListner videosScrollListListner;
    static Button fab_next;
    ImageButton ibtnBack;
    static ImageView downimage;
    static TextView Alltext;
    /**
     * True while the folder panel is hidden. The All button and a folder pick flip it together
     * with the arrow icon and the panel visibility. Because it is static, a new instance starts
     * from whatever state the previous one left.
     */
    static boolean isBottom = true;
    static RecyclerView folderRecycler;
    static RelativeLayout AllbtnClick;
    static RelativeLayout layoutanimate;
    /**
     * Index of the selected pager tab. It is 0 for photos and 1 for videos, because setupViewPager
     * adds them in that order. It stays at its static value until the first page change.
     */
    static int viewPostion;
    public static EditText SearchEdittext;

    /**
     * Source argument read in onCreateView and copied into both tab fragments' bundles. The value
     * "PhotoCamera" also changes which screen the next button opens.
     */
    String CameraFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_gallery_main, container, false);
        Log.e(TAG, getString(R.string.onCreateIn));
        // Source of the gallery, passed in the arguments
        CameraFragment = getArguments().getString("CameraFragment");
        viewPager = root.findViewById(R.id.viewpager);
        ibtnBack = root.findViewById(R.id.ibtn_Share_back);
        SearchEdittext = root.findViewById(R.id.SearchEdit);
        fab_next = root.findViewById(R.id.fab_next);
        layoutanimate = root.findViewById(R.id.layoutanimate);
        AllbtnClick = root.findViewById(R.id.AllbtnClick);
        downimage = root.findViewById(R.id.downimage);
        Alltext = root.findViewById(R.id.Alltext);
        // Runs after fab_next is looked up because setupViewPager attaches the next button's click
        // handler.
        setupViewPager(viewPager);
        photosScrollListListner = new PhotosGalleryFragment();
        videosScrollListListner = new VideosGalleryFragment();
        TabLayout tabLayout = root.findViewById(R.id.fixture_tabs);
        tabLayout.setupWithViewPager(viewPager);
        //All button click: toggles the folder list
        AllbtnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the panel is hidden, open it with the slide animation and an up arrow.
                // Otherwise play the other animation, hide the panel and restore the down arrow.
                // isBottom flips last, so the next click takes the other branch.
                if (isBottom) {
                    downimage.setImageResource(R.drawable.ic_up_arrow);
                    FooterAnimation();
                    layoutanimate.setVisibility(View.VISIBLE);
                    isBottom = false;
                } else {
                    downimage.setImageResource(R.drawable.ic_down_arrow);
                    HeaderAnimation();
                    layoutanimate.setVisibility(View.GONE);

                    isBottom = true;


                }

            }
        });
        // folder list
        folderRecycler = root.findViewById(R.id.folderRecycler);
        folderRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(StickersManager.getApplicationContext());
        folderRecycler.setLayoutManager(layoutManager);

        //get Paths
        ArrayList<imageFolder> folds = getPicturePaths();
        // When the queries find no folders, the recycler gets no adapter and the panel opens
        // empty.
        if (!folds.isEmpty()) {
            pictureFolderAdapter folderAdapter = new pictureFolderAdapter(folds, StickersManager.getApplicationContext(), this);
            folderRecycler.setAdapter(folderAdapter);
        }


        //Back button
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Recording the selected tab here is what lets onPicClicked route a folder path to the
        // matching grid's listener.
        viewPager.setOnPageChangeListener(myOnPageChangeListener);
        return root;
    }

    ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int selectedpostion) {
            try {
                viewPostion = selectedpostion;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {


        }
    };

    /**
     * Plays R.anim.layout_bottom on the folder panel. It is used only when the panel opens.
     */
    public void FooterAnimation() {
        //Footer Animation using Anim Resource
        Animation slideUp = AnimationUtils.loadAnimation(StickersManager.getApplicationContext(),
                R.anim.layout_bottom);
        layoutanimate.startAnimation(slideUp);
    }

    /**
     * Plays R.anim.layout_up on the folder panel. It is used on close, both from the All button
     * and after a folder is picked.
     */
    public void HeaderAnimation() {
        //Header Animation using Anim Resource
        Animation slideUp = AnimationUtils.loadAnimation(StickersManager.getApplicationContext(), R.anim.layout_up);
        layoutanimate.startAnimation(slideUp);
    }

    /**
     * Creates the photos and videos tab fragments, each carrying the source argument, and adds
     * them in that order so tab 0 is photos. It also sets the next button's handler, which reads
     * the photos fragment's selection at click time, not at setup.
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getChildFragmentManager());
        PhotosGalleryFragment photosGalleryFragment = new PhotosGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CameraFragment", CameraFragment);
        photosGalleryFragment.setArguments(bundle);
        VideosGalleryFragment videosGalleryFragment = new VideosGalleryFragment();
        Bundle bundle1 = new Bundle();
        // Every branch stores the source value. The only difference is that a case-insensitive
        // match of "GalaryCamera" is stored with that exact spelling; null stays null.
        if (CameraFragment != null) {
            if (CameraFragment.equalsIgnoreCase("GalaryCamera")) {
                bundle1.putString("CameraFragment", "GalaryCamera");

            } else {

                bundle1.putString("CameraFragment", CameraFragment);
            }
        } else {

            bundle1.putString("CameraFragment", CameraFragment);

        }
        videosGalleryFragment.setArguments(bundle1);
        adapter.addFragment(photosGalleryFragment, getResources().getString(R.string.photos));
        adapter.addFragment(videosGalleryFragment, getResources().getString(R.string.videos));

        viewPager.setAdapter(adapter);
        fab_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the file path of each selected photo in selection order. An empty
                // selection still opens the next screen with an empty list.
                ArrayList<String> imageUris = new ArrayList<>();

                for (int i = 0; i < photosGalleryFragment.selectedImage.size(); i++) {
                    imageUris.add(photosGalleryFragment.selectedImage.get(i).getDATA());

                }

                if (CameraFragment != null) {
                    // For "PhotoCamera", the paths travel as one string built by
                    // ArrayList.toString under "array_name", for example "[/a.jpg, /b.jpg]". Every
                    // other source, null included, passes the selected items themselves as a
                    // parcelable list to the story preview.
                    if (CameraFragment.equalsIgnoreCase("PhotoCamera")) {
                        Intent mainViewPagerActivity = new Intent(getContext(), MainViewPagerActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("array_name", imageUris.toString());
                        extras.putString("outsideGallery", "0");
                        mainViewPagerActivity.putExtras(extras);
                        startActivity(mainViewPagerActivity);
                    } else {
                        Intent shareImageGallery = new Intent(getContext(), StoryImagePreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("selectedImage", photosGalleryFragment.selectedImage);
                        bundle.putString("outsideGallery", "0");
                        shareImageGallery.putExtras(bundle);
                        startActivity(shareImageGallery);
                    }
                } else {
                    Intent shareImageGallery = new Intent(getContext(), StoryImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("selectedImage", photosGalleryFragment.selectedImage);
                    bundle.putString("outsideGallery", "0");
                    shareImageGallery.putExtras(bundle);
                    startActivity(shareImageGallery);
                }


            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the next button on every resume, so it starts hidden each time the screen returns
        // to the foreground.
        fab_next.setVisibility(View.GONE);
    }

    public interface ListnerPlaceSearchEditText {
        void onSearchCallBack(String value);

        void onSearchClearCallBack(String value);
    }

    public interface ListnerAccountSearchEditText {
        void onSearchCallBack(String value);

        void onSearchClearCallBack(String value);
    }

    public interface PhotosScrollListListner {
        void onPhotosScrollListListner(String path);

    }

    public interface VideosScrollListListner {
        void onvideosScrollListListner(String path);

    }

    //get folders Path
    private ArrayList<imageFolder> getPicturePaths() {
        // Builds the folder panel's data: an "All" entry first, then one entry per distinct
        // directory, taken from the image query and then the video query. Entries are keyed by
        // directory path, so a folder holding both images and videos appears once with a combined
        // count. Each repeated row replaces that entry's cover with its own path.
        ArrayList<imageFolder> picFolders = new ArrayList<>();
        // Directory paths that already have an entry, used to spot repeats across both queries.
        ArrayList<String> picPaths = new ArrayList<>();
        Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        // "All" entry, built from the first image only
        try {

            Cursor cursor = getContext().getContentResolver().query(allImagesuri, projection, null, null, null);
            if (cursor != null) {
                // An empty or null cursor makes the reads below throw. The catch then leaves the
                // list without an "All" entry.
                cursor.moveToFirst();
            }
            imageFolder folds = new imageFolder();
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            String datapath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // Rebuilds the directory from the file path. For "/sdcard/DCIM/Camera/IMG_1.jpg" with
            // bucket "Camera", the text before the last "Camera/" is "/sdcard/DCIM/", giving
            // "/sdcard/DCIM/Camera/". If the bucket name is not in the path, lastIndexOf returns
            // -1, substring throws, and the catch ends that query.
            String folderpaths = datapath.substring(0, datapath.lastIndexOf(folder + "/"));
            folderpaths = folderpaths + folder + "/";

            if (!picPaths.contains(folderpaths)) {
                folds.setPath("All");
                folds.setFolderName("All");
                folds.setFirstPic(datapath);
                // The All entry's count is the total number of image rows, and its cover is the
                // first image the query returns.
                folds.setNumberOfPics(cursor.getCount());

                picFolders.add(folds);
            } else {
                for (int i = 0; i < picFolders.size(); i++) {
                    if (picFolders.get(i).getPath().equals(folderpaths)) {
                        picFolders.get(i).setFirstPic(datapath);
                        picFolders.get(i).addpics();
                    }
                }
            }

            cursor.close();

        } catch (Exception w) {
            w.printStackTrace();
        }

        Uri allPhotosuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri allVideosuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] project = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        try {
            Cursor cursor = getContext().getContentResolver().query(allPhotosuri, project, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            // The do-while reads the row the cursor was moved to first, then advances. An
            // exception on any row stops reading the rest of that query, but entries already added
            // stay in the list.
            do {
                imageFolder folds = new imageFolder();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                String datapath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String folderpaths = datapath.substring(0, datapath.lastIndexOf(folder + "/"));
                folderpaths = folderpaths + folder + "/";

                // A directory not seen before gets a new entry with a count of one. A known
                // directory increments the entry with the same path and takes this row as its
                // cover, so the cover ends up as the folder's last row.
                if (!picPaths.contains(folderpaths)) {
                    picPaths.add(folderpaths);
                    folds.setPath(folderpaths);
                    folds.setFolderName(folder);
                    folds.setFirstPic(datapath);
                    folds.addpics();

                    picFolders.add(folds);
                } else {
                    for (int i = 0; i < picFolders.size(); i++) {
                        if (picFolders.get(i).getPath().equals(folderpaths)) {
                            picFolders.get(i).setFirstPic(datapath);
                            picFolders.get(i).addpics();
                        }
                    }
                }

            } while (cursor.moveToNext());
            cursor.close();

        } catch (Exception w) {
            w.printStackTrace();
        }

        try {
            // Videos are read with the same column list and merged into the same folder entries as
            // images, using the same path key.
            Cursor cursor = getContext().getContentResolver().query(allVideosuri, project, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            do {
                imageFolder folds = new imageFolder();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                String datapath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String folderpaths = datapath.substring(0, datapath.lastIndexOf(folder + "/"));
                folderpaths = folderpaths + folder + "/";

                if (!picPaths.contains(folderpaths)) {
                    picPaths.add(folderpaths);
                    folds.setPath(folderpaths);
                    folds.setFolderName(folder);
                    folds.setFirstPic(datapath);
                    folds.addpics();
                    picFolders.add(folds);
                } else {
                    for (int i = 0; i < picFolders.size(); i++) {
                        if (picFolders.get(i).getPath().equals(folderpaths)) {
                            picFolders.get(i).setFirstPic(datapath);
                            picFolders.get(i).addpics();
                        }
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception w) {
            w.printStackTrace();
        }


        return picFolders;
    }

    //onclick folder
    @Override
    public void onPicClicked(String path, String folderName) {
        // Shows the chosen folder name on the All button. The path goes to the photos listener
        // when tab 0 is selected and to the videos listener otherwise. The panel then closes
        // exactly as the All button closes it, leaving isBottom true.
        Alltext.setText("" + folderName);
        if (viewPostion == 0) {
            photosScrollListListner.onPhotosScrollListListner(path);
        } else {
            videosScrollListListner.onvideosScrollListListner(path);
        }

        downimage.setImageResource(R.drawable.ic_down_arrow);
        HeaderAnimation();
        layoutanimate.setVisibility(View.GONE);
        isBottom = true;


    }

    @Override
    public void onPicClicked(PicHolder holder, int position, ArrayList<pictureFacer> picturePaths) {

    }

    /**
     * Pager adapter backed by two parallel lists of fragments and titles. addFragment keeps them
     * at the same index, and the tab order is the order of addFragment calls.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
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
}
