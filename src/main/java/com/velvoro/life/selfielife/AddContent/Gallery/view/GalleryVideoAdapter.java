/*
 * Binds gallery items to grid cells. Files ending in png, jpg or jpeg get a thumbnail, and 3gp or
 * mp4 files get a thumbnail plus a formatted duration. All items live in mValues and the shown
 * subset in mValuesFiltered; the filter swaps in items whose path equals the query, or every item
 * for an empty query. Results are reported as empty or non-empty to the folderListSize callback,
 * and cell selection events are forwarded to the listener given to the constructor.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.SelectableStoryItem;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageItem;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.vender.ApacheFileUtils.FilenameUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GalleryVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageViewHolder.OnItemSelectedListener, VideoViewHolder.OnItemSelectedListener, Filterable {
    private static final String TAG = "GalleryVideoAdapter";
    /**
     * Static, so every instance forwards selection events to the listener passed to the most
     * recently constructed adapter.
     */
    static ImageViewHolder.OnItemSelectedListener listener;
    private boolean isMultiSelectionEnabled = false;
    List<SelectableStoryItem> mValues = new ArrayList<>();
    /**
     * Ids of items to show as selected. Each image item's _ID is compared against them, ignoring
     * case, while binding.
     */
    ArrayList<String> ID;
    /**
     * Items currently shown; positions and the item count come from this list. It starts as
     * separate wrapper objects from mValues. The first filter result replaces it with rows taken
     * from mValues itself.
     */
    List<SelectableStoryItem> mValuesFiltered = new ArrayList<>();
    Context context;
    ImageViewHolder.folderListSize listner1;

    public GalleryVideoAdapter(List<StoryImageItem> items, Context context, ImageViewHolder.OnItemSelectedListener listener1, boolean isMultiSelection, ImageViewHolder.folderListSize listner, ArrayList<String> ids) {

        this.listener = listener1;
        this.context = context;
        this.isMultiSelectionEnabled = isMultiSelection;
        this.listner1 = listner;
        this.ID = ids;

        for (StoryImageItem item : items) {

            mValues.add(new SelectableStoryItem(item, false));
            mValuesFiltered.add(new SelectableStoryItem(item, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // 12: selectable item, 11: unselectable item
        if (isMultiSelectionEnabled) {
            return 12;
        }
        return 11;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.story_image_gallery_item, parent, false);
        return new ImageViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            SelectableStoryItem selectableStoryItem = mValuesFiltered.get(position);
            Log.d(TAG, "Selectable size  =" + selectableStoryItem.getSIZE());
            String displayDATA = mValuesFiltered.get(position).getDATA();

            String name = mValuesFiltered.get(position).get_ID();
            // Extension after the last dot of the file path, lowercased, so "IMG_1.JPG" gives
            // "jpg". A path with no dot yields the whole path, which matches neither branch.
            String ext = displayDATA
                    .substring(displayDATA.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
            // Reports the displayed count to the callback on every bind, not only when the list
            // changes.
            listner1.listSize(mValuesFiltered.size());
            imageViewHolder.mItem = selectableStoryItem;
            imageViewHolder.setChecked(selectableStoryItem.isSelected());
            if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {

                imageViewHolder.tvTime.setVisibility(View.GONE);

                Glide.with(context).load(selectableStoryItem.getDATA()).into(imageViewHolder.ivImage);
                imageViewHolder.mItem = selectableStoryItem;

                imageViewHolder.setChecked(imageViewHolder.mItem.isSelected());


                // items whose id is in the given id list are shown as selected
                for (int i = 0; i < ID.size(); i++) {
                    if (ID.get(i).equalsIgnoreCase(name)) {
                        imageViewHolder.setChecked(true);
                    }
                }
            }
            if (ext.equals("3gp") || ext.equals("mp4")) {
                try {
                    imageViewHolder.tvTime.setVisibility(View.GONE);
                    imageViewHolder.search_video_tag.setVisibility(View.VISIBLE);
                    String SiZE = FilenameUtils.getExtension(mValuesFiltered.get(position).getDISPLAY_NAME());

                    Glide.with(context).load(selectableStoryItem.getDATA()).into(imageViewHolder.ivImage);

                    imageViewHolder.mediaMetadataRetriever.setDataSource(selectableStoryItem.getDATA());
                    String time = imageViewHolder.mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    // The duration is in milliseconds, and each of the three copies is divided on
                    // its own. For "3725000": seconds 3725 % 60 = 5, minutes 62 % 60 = 2, hours 1.
                    // The "#00.###" pattern pads each to two digits, giving "01:02:05". A null or
                    // non-numeric duration throws, and the inner catch skips the time.
                    int secs = Integer.parseInt(time);
                    int mins = Integer.parseInt(time);
                    int hours = Integer.parseInt(time);

                    secs = secs / 1000;
                    int seconds = secs % 60;
                    mins = mins / (1000 * 60);
                    int minutes = mins % 60;
                    hours = hours / (1000 * 60 * 60) % 24;
                    DecimalFormat formatter = new DecimalFormat("#00.###");
                    String seconds1 = formatter.format(seconds);
                    String minutes1 = formatter.format(minutes);
                    String hours1 = formatter.format(hours);
                    String newFormattedText
                            = hours1 + ":" + minutes1 + ":" + seconds1;
                    imageViewHolder.tvTime.setText(newFormattedText);
                    imageViewHolder.mItem = selectableStoryItem;
                    imageViewHolder.setChecked(imageViewHolder.mItem.isSelected());

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        } catch (Exception w) {
            w.printStackTrace();
        }


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        return mValuesFiltered.size();
    }

    @Override
    public void onItemSelected(SelectableStoryItem selectableStoryItem) {
        listener.onItemSelected(selectableStoryItem);
    }

    @Override
    public void onItemDeSelected(SelectableStoryItem selectableStoryItem) {
        listener.onItemDeSelected(selectableStoryItem);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String sequence = charSequence.toString();
                List<SelectableStoryItem> result;
                Log.d(TAG, "sequence  details  =" + sequence);
                // Runs off the UI thread, as Filter does. An empty query returns the full mValues
                // list itself. Any other query keeps only rows whose path equals it ignoring case,
                // a whole-string match rather than a substring match.
                if (sequence.isEmpty()) {
                    result = mValues;
                    Log.d(TAG, "sequence  details  =11  " + sequence);

                } else {
                    List<SelectableStoryItem> filteredList = new ArrayList<>();
                    for (SelectableStoryItem row : mValues) {

                        if (row.getPATH().equalsIgnoreCase(sequence)) {
                            filteredList.add(row);

                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")

            @Override
            protected void publishResults(CharSequence charSequence, final FilterResults filterResults) {
                // The cast holds because both results from performFiltering are ArrayLists. The
                // empty or non-empty callback fires before notifyDataSetChanged redraws the grid.
                mValuesFiltered = (ArrayList<SelectableStoryItem>) filterResults.values;
                if (mValuesFiltered.size() == 0) {
                    listner1.EmptyList();
                    Log.d(TAG, "sequence  details  =13  " + mValuesFiltered.size());
                } else {
                    listner1.NonEmptyList();
                    Log.d(TAG, "sequence  details  =12  " + mValuesFiltered.size());
                }
                notifyDataSetChanged();
            }


        };

    }
}
