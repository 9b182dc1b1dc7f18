/*
 * Fetches frame images page by page through FramesController and lays them out as thumbnails in a
 * horizontal row, and tapping one passes its full URL to the listener. loadFrames asks for the
 * current page. onFetchProgress then adds that page's frames, and onFetchComplete ends the
 * request, and scrolling to the row's right end asks for the next page. page, requestedPage,
 * loading and lastPage are shared by these steps. page advances only when a page brought frames,
 * and a page that brought none stops further loading.
 */
package com.velvoro.life.selfielife.vender.InstaCropFilter.Filter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.Utils.Frames.controller.FramesController;
import com.velvoro.life.selfielife.configuration.Constants;

import org.json.JSONArray;

// "Frames" tab of MainFilterActivity: the server's photo frames, a page more each time the row is scrolled to its end.
public class FrameListFragment extends Fragment {

    private static final String FRAME_URL = "https://api.photoapp.example/media/" + Constants.FRAMES + "/";
    private FrameListFragmentListener listener;
    private FramesController framesController;
    private HorizontalScrollView scrollView;
    private LinearLayout framesLayout;
    private ProgressBar progressBar;
    /**
     * page is the next page to ask for. requestedPage remembers which one is in flight, so
     * onFetchComplete can tell whether it advanced.
     */
    private int page = 1;
    private int requestedPage;
    private boolean loading, lastPage;

    public interface FrameListFragmentListener {
        void onFrameSelected(String imagePath);
    }

    public void setListener(FrameListFragmentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_list, container, false);
        try {
            scrollView = view.findViewById(R.id.hsv_frames);
            framesLayout = view.findViewById(R.id.ll_frames);
            progressBar = view.findViewById(R.id.pb_frames);
            framesController = new FramesController(this, getContext());
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Fires on every scroll change, and the flags keep one request at a time and
                    // stop loading after the last page. For example, with a row 1200 px wide, a
                    // view 400 px wide and a scroll of 800, 800 + 400 >= 1200, so the next page
                    // loads. A row narrower than the view passes this test on any scroll.
                    if (!loading && !lastPage && scrollView.getScrollX() + scrollView.getWidth() >= framesLayout.getWidth()) {
                        loadFrames();
                    }
                }
            });
            // The first page is requested as soon as the view is built.
            loadFrames();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void loadFrames() {
        loading = true;
        requestedPage = page;
        progressBar.setVisibility(View.VISIBLE);
        framesController.getFrames(page);
    }

    public void onFetchProgress(JSONArray frames) {
        try {
            for (int i = 0; i < frames.length(); i++) {
                // Each frame's name from the JSON is appended to FRAME_URL, and the variable is
                // final so each click listener keeps its own URL.
                final String url = FRAME_URL + frames.getJSONObject(i).getString(Constants.Json_FRAME);
                View item = LayoutInflater.from(getContext()).inflate(R.layout.item_media_thumbnail, framesLayout, false);
                item.findViewById(R.id.tv_media_title).setVisibility(View.GONE);
                Glide.with(getContext()).load(url).into((ImageView) item.findViewById(R.id.iv_media_thumbnail));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFrameSelected(url);
                    }
                });
                framesLayout.addView(item);
            }
            // page advances only for a non-empty page. An exception part-way through leaves page
            // unchanged, even if some frames were already added.
            if (frames.length() > 0) {
                page++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFetchComplete() {
        // Must come after onFetchProgress for the same request. If page 2 is requested and filled,
        // page becomes 3, so lastPage is false. If the reply had no frames, or onFetchProgress
        // never ran, page is still 2 and loading stops for good.
        loading = false;
        lastPage = page == requestedPage; // this page brought no frames
        progressBar.setVisibility(View.GONE);
    }
}
