/*
 * Binds gallery images and videos to a RecyclerView grid and can narrow the grid to a single
 * folder. The constructor wraps each StoryImageItem twice, once in a full list and once in the
 * shown list. The filter rebuilds the shown list from the full one and tells the folderListSize
 * callback whether it came out empty. Binding picks the image or video path from the file
 * extension. Videos also get a duration label read with MediaMetadataRetriever. Selection events
 * from holders pass through this adapter to the static listener.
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

public class GalleryImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageViewHolder.OnItemSelectedListener, VideoViewHolder.OnItemSelectedListener,Filterable {

    private final static String TAG = GalleryImageAdapter.class.getSimpleName();

    List<SelectableStoryItem> mValues = new ArrayList<>(); //for all elements
    List<SelectableStoryItem> mValuesFiltered = new ArrayList<>();//for filtered elements
    /**
     * Static, so every adapter instance forwards selections to the listener given to the most
     * recently constructed one.
     */
    static ImageViewHolder.OnItemSelectedListener listener = null;
    Context context;
    private boolean isMultiSelectionEnabled = false;
    ImageViewHolder.folderListSize listner1;
    ArrayList<String> ID;

    /**
     * Both lists get separate SelectableStoryItem wrappers, all starting unselected. After the
     * first filter, the shown list holds the full list's objects instead.
     */
    public GalleryImageAdapter(List<StoryImageItem> values, Context context, ImageViewHolder.OnItemSelectedListener listener, boolean isMultiSelectionEnabled,ImageViewHolder.folderListSize listner1,ArrayList<String> id) {
        this.listener = listener;
        this.context = context;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.listner1 = listner1;
        this.ID = id;
        for (StoryImageItem item : values) {
            mValues.add(new SelectableStoryItem(item, false));
            mValuesFiltered.add(new SelectableStoryItem(item, false));
        }

    }
    @Override
    public int getItemViewType(int position) {
        // Returns 12 in multi-selection mode and 11 otherwise.
        if (isMultiSelectionEnabled) return 12;
        else return 11;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_image_gallery_item, parent, false);
        return new ImageViewHolder(layoutView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            SelectableStoryItem item = mValuesFiltered.get(position);
            Log.d(TAG, "Selectable size  =" + item.getSIZE());
            String name = mValuesFiltered.get(position).getDATA();
            String id = mValuesFiltered.get(position).get_ID();
            // Takes the text after the last dot and lowercases it, so "/DCIM/a.JPG" gives "jpg". A
            // name without a dot yields the whole string.
            String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
            // Reports the current shown-list size to the folder callback on every bind, not only
            // when the list changes.
            listner1.listSize(mValuesFiltered.size());
            if (extension.equals("png")||extension.equals("jpg")||extension.equals("jpeg")) {
                imageViewHolder.tvTime.setVisibility(View.GONE);
                imageViewHolder.search_video_tag.setVisibility(View.GONE);
                Glide.with(context).load(item.getDATA()).into(imageViewHolder.ivImage);
                imageViewHolder.mItem = item;
                // Starts from the item's own selected flag; the id loop below can only turn the
                // check on, never off.
                imageViewHolder.setChecked(imageViewHolder.mItem.isSelected());
                // items whose id is in the preselected list are shown as checked
                for (int i=0;i<ID.size();i++){
                    if (ID.get(i).equalsIgnoreCase(id)){
                        imageViewHolder.setChecked(true);
                    }
                }
            } else if (extension.equals("3gp") || extension.equals("mp4")) {
                try {
                    imageViewHolder.tvTime.setVisibility(View.GONE);
                    imageViewHolder.search_video_tag.setVisibility(View.VISIBLE);
                    String videoName = mValuesFiltered.get(position).getDISPLAY_NAME();
                    String videoExtension = FilenameUtils.getExtension(videoName);
                    Glide.with(context).load(item.getDATA()).into(imageViewHolder.ivImage);
                    // Reads the length from the file itself. If the duration is missing, parseInt
                    // throws, and the catch below still binds the item and its check state.
                    imageViewHolder.mediaMetadataRetriever.setDataSource(item.getDATA());
                    String time = imageViewHolder.mediaMetadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    int millSecond = Integer.parseInt(time);
                    // Splits milliseconds into clock parts. For 3,725,000 ms: seconds 3725 % 60 =
                    // 5, minutes 62 % 60 = 2, hours 1, giving "01:02:05". Hours wrap at 24.
                    int sec = (millSecond / 1000) % 60;
                    int minute = (millSecond / (1000 * 60)) % 60;
                    int hour = (millSecond / (1000 * 60 * 60)) % 24;
                    // The pattern pads to at least two digits, so 5 formats as "05".
                    DecimalFormat formatter = new DecimalFormat("#00.###");

                    String secString = formatter.format(sec);
                    String minString = formatter.format(minute);
                    String hourString = formatter.format(hour);

                    String time1 = hourString + ":" + minString + ":" + secString;
                    imageViewHolder.tvTime.setText(time1);
                    imageViewHolder.mItem = item;
                    imageViewHolder.setChecked(imageViewHolder.mItem.isSelected());
                } catch (Exception e) {
                    imageViewHolder.mItem = item;
                    imageViewHolder.setChecked(item.isSelected());
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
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
    public void onItemSelected(SelectableStoryItem item) {
        listener.onItemSelected(item);
    }

    @Override
    public void onItemDeSelected(SelectableStoryItem item) {
        listener.onItemDeSelected(item);

    }
    @Override
    public Filter getFilter(){ //filters items by their folder path
        return new Filter(){
            // Runs on the Filter's worker thread. It only reads mValues and builds a new list,
            // leaving the shown list to publishResults.
            @Override
            protected FilterResults performFiltering(CharSequence constarint){
                String charString= constarint.toString();
                Log.d(TAG, "sequence  details  =" + charString);
                List<SelectableStoryItem> resultList;
                if(charString.isEmpty()){
                    // An empty constraint returns the full list itself, not a copy, so afterwards
                    // both fields point to the same list.
                    resultList = mValues;
                }else{
                    List<SelectableStoryItem> filteredList=new ArrayList<>();
                    for(SelectableStoryItem row:mValues){
                        // Keeps only rows whose path equals the constraint, ignoring case; a
                        // partial path matches nothing.
                        if(row.getPATH().equalsIgnoreCase(charString)){
                            filteredList.add(row);
                        }
                    }
                    Log.d(TAG,"sequence  details  =11  "+filteredList+"\t"+mValues);
                    resultList = filteredList;
                }

                FilterResults filterResults=new FilterResults();
                filterResults.values=resultList;
                return filterResults;
            }
            @Override
            protected void  publishResults(CharSequence constraint,FilterResults results) {
                // Runs on the main thread. The cast holds because both possible results, mValues
                // and filteredList, are ArrayLists.
                mValuesFiltered = (ArrayList<SelectableStoryItem>) results.values;
                // Tells the folder callback whether the chosen folder has any items, so the screen
                // can switch between its empty and non-empty state before the grid redraws.
                if (mValuesFiltered.size() == 0){
                    listner1.EmptyList();
                    Log.d(TAG,"sequence  details  =13  "+mValuesFiltered.size());
                }

                else {
                    listner1.NonEmptyList();
                    Log.d(TAG,"sequence  details  =12  "+mValuesFiltered.size());
                }

                notifyDataSetChanged();
            }

        };
    }
}
