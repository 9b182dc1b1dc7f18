/*
 * Shows a strip of preset photo filters, each previewed on a small square crop of the picture
 * being edited. onCreateView inflates the strip and fills it at once from the host activity's
 * originalImage, and prepareThumbnail can be called again later to rebuild the strip for another
 * bitmap. addFilter turns a list of sub-filters into one Filter, renders its preview and wires a
 * tap to hand that Filter to the listener given to setListener, which must be set before the user
 * taps an item.
 */
package com.velvoro.life.selfielife.vender.InstaCropFilter.Filter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

// "Filters" tab of MainFilterActivity: a row of preset filters, each shown on a thumbnail of the picture.
public class FiltersListFragment extends Fragment {

    /**
     * Edge in pixels of the square previews: ThumbnailUtils.extractThumbnail scales and
     * centre-crops the picture to 100 by 100.
     */
    private static final int THUMBNAIL_SIZE = 100;
    private FiltersListFragmentListener listener;
    private LinearLayout thumbnailsLayout;

    public interface FiltersListFragmentListener {
        void onFilterSelected(Filter filter);
    }

    public void setListener(FiltersListFragmentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters_list, container, false);
        thumbnailsLayout = view.findViewById(R.id.ll_filter_thumbnails);
        // The host must be MainFilterActivity or the cast throws; thumbnailsLayout is looked up
        // first because prepareThumbnail writes into it.
        prepareThumbnail(((MainFilterActivity) getActivity()).originalImage);
        return view;
    }

    // (Re)builds the thumbnails from the picture being edited
    public void prepareThumbnail(Bitmap bitmap) {
        try {
            // Clears the earlier previews so that a rebuild replaces the six items instead of
            // appending six more.
            thumbnailsLayout.removeAllViews();
            // One shared thumbnail serves every preset; addFilter renders each preset on its own
            // mutable ARGB_8888 copy, so one preset's processing does not show in the next.
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            addFilter("Normal", thumbnail);
            addFilter("Bright", thumbnail, new BrightnessSubFilter(30));
            addFilter("Vivid", thumbnail, new SaturationSubfilter(1.5f), new ContrastSubFilter(1.2f));
            addFilter("Mono", thumbnail, new SaturationSubfilter(0f));
            addFilter("Fade", thumbnail, new ContrastSubFilter(0.8f), new BrightnessSubFilter(20));
            addFilter("Drama", thumbnail, new ContrastSubFilter(1.5f), new SaturationSubfilter(0.8f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFilter(String name, Bitmap thumbnail, SubFilter... subFilters) {
        final Filter filter = new Filter();
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_media_thumbnail, thumbnailsLayout, false);
        ((ImageView) item.findViewById(R.id.iv_media_thumbnail)).setImageBitmap(filter.processFilter(thumbnail.copy(Bitmap.Config.ARGB_8888, true)));
        ((TextView) item.findViewById(R.id.tv_media_title)).setText(name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap hands over the same Filter object that drew this preview.
                listener.onFilterSelected(filter);
            }
        });
        thumbnailsLayout.addView(item);
    }
}
