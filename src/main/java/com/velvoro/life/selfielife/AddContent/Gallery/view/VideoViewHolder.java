/*
 * Shows one video cell in a RecyclerView and turns taps on its checked text view into selection
 * changes. The holder keeps the item it currently shows in mItem. setChecked updates that item's
 * flag and the view's checked look together. The click handler then reports the change to the
 * listener passed in at construction.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view;

import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.SelectableStoryItem;
import com.velvoro.life.selfielife.R;

public class VideoViewHolder extends RecyclerView.ViewHolder
{
    private static final String TAG = VideoViewHolder.class.getSimpleName();
    OnItemSelectedListener itemSelectedListener;
    /**
     * Must be assigned by binding code before the first tap, because the click handler and
     * setChecked both read it.
     */
    SelectableStoryItem mItem;
    ImageView vImage;
    CheckedTextView textView;
    TextView time;
    MediaMetadataRetriever retriever;


    /**
     * Receives the item after setChecked has already changed its flag.
     */
    public interface OnItemSelectedListener
    {
        void onItemSelected(SelectableStoryItem item);
        void onItemDeSelected(SelectableStoryItem item);
    }


    public VideoViewHolder(final View itemView, OnItemSelectedListener itemSelectedListener)
    {
        super(itemView);
        this.itemSelectedListener = itemSelectedListener;
        vImage = (ImageView)itemView.findViewById(R.id.media_img_bck);
        textView = (CheckedTextView) itemView.findViewById(R.id.checked_text_item);
        time = (TextView)itemView.findViewById(R.id.time);
        retriever = new MediaMetadataRetriever();
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // deselect only when already selected and the view type is 12
                if (mItem.isSelected() && getItemViewType() == 12)
                {
                    setChecked(false);
                    itemSelectedListener.onItemDeSelected(mItem);
                }
                else
                {
                    // Every other case selects the item, so a selected item in a view type other
                    // than 12 stays selected and the listener gets onItemSelected again.
                    setChecked(true);
                    itemSelectedListener.onItemSelected(mItem);
                }
            }
        });
    }


    /**
     * Keeps the visual state and the model flag in step: checked shows a black background and
     * unchecked clears it. It does not notify the listener, so callers must do that.
     */
    public void setChecked(boolean checked)
    {
        if (checked)
        {
            textView.setBackgroundResource(R.color.black);
        }
        else
        {
            textView.setBackground(null);
        }
        mItem.setSelected(checked);
        textView.setChecked(checked);
    }
}
