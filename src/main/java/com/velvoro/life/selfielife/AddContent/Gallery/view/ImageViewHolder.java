/*
 * Binds one selectable gallery cell in a RecyclerView and reports taps on it as selection changes.
 * The constructor finds the child views and attaches a click handler to the checked text view.
 * That handler reads the selected flag on mItem, calls setChecked to update the views and the
 * flag, and then notifies the listener. mItem therefore has to be assigned before a tap or a
 * setChecked call. Exceptions are printed rather than rethrown.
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

public class ImageViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ImageViewHolder";
    /**
     * Holds the selection state for this cell; setChecked writes its flag and the click handler
     * reads it on the next tap.
     */
    SelectableStoryItem mItem;
    ImageView ivImage,imagecheck;
    CheckedTextView textView;
    TextView tvTime;
    OnItemSelectedListener itemSelectedListener;
    ImageView search_video_tag;
    MediaMetadataRetriever mediaMetadataRetriever;

    public ImageViewHolder(View itemView, OnItemSelectedListener itemSelectedListener) {
        super(itemView);
        try {
            this.itemSelectedListener = itemSelectedListener;
            ivImage = itemView.findViewById(R.id.media_img_bck);
            textView = itemView.findViewById(R.id.checked_text_item);
            tvTime = itemView.findViewById(R.id.time);
            imagecheck = itemView.findViewById(R.id.imagecheck);
            search_video_tag = itemView.findViewById(R.id.search_video_tag);
            mediaMetadataRetriever = new MediaMetadataRetriever();

            textView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    try {
                        // view type 12 is the selectable item
                        if (mItem.isSelected() && getItemViewType() == 12) {
                            setChecked(false);
                            itemSelectedListener.onItemDeSelected(mItem);
                        } else {
                            setChecked(true);
                            itemSelectedListener.onItemSelected(mItem);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

        } catch (Exception w) {
            w.printStackTrace();
        }


    }


    /**
     * With true, the cell gets a tinted background and a visible check icon; with false, the icon
     * is hidden and the background is cleared.
     */
    public void setChecked(boolean selected) {
        try {
            if (selected) {
                textView.setBackgroundResource(R.color.yellow_transparent);
                imagecheck.setVisibility(View.VISIBLE);

            } else {
                imagecheck.setVisibility(View.GONE);
                textView.setBackground(null);
            }
            mItem.setSelected(selected);
            textView.setChecked(selected);


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Both callbacks receive the item after setChecked has already updated its selected flag.
     */
    public interface OnItemSelectedListener {

        void onItemSelected(SelectableStoryItem selectableStoryItem);

        void onItemDeSelected(SelectableStoryItem selectableStoryItem);
    }

    /**
     * Callbacks for reporting a list's size and whether it is empty.
     */
    public interface folderListSize {
        void listSize(int size);

        void EmptyList();

        void NonEmptyList();
    }
}
