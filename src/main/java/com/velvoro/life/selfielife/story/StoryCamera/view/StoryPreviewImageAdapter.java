/*
 * Fills a RecyclerView with the selected story items as clickable thumbnails and reports each
 * click to a callback. Each row shows either the item's sticker image or a bitmap decoded from the
 * item's file path, loaded through Glide. A tap passes the item's path and position to the
 * callback. For items without a path, it passes a preference value looked up by the row position
 * instead.
 */
package com.velvoro.life.selfielife.story.StoryCamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.StoryImageItem;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.MyConfiguration;

import java.io.File;
import java.util.ArrayList;

public class StoryPreviewImageAdapter extends RecyclerView.Adapter<StoryPreviewImageAdapter.MyImageViewHolder> {
    private static final String TAG = StoryPreviewImageAdapter.class.getSimpleName();
    /**
     * The constructor replaces this with the caller's own list reference, so the item count and
     * rows always follow that list.
     */
    ArrayList<StoryImageItem> selectedImage = new ArrayList<>();
    Context context;
    StoryPreviewCallback callback;
    ArrayList<String> ThumbList = new ArrayList<>();

    public StoryPreviewImageAdapter(Context context, ArrayList<StoryImageItem> selectedImage, StoryPreviewCallback callback) {
        this.context = context;
        this.selectedImage = selectedImage;
        this.callback = callback;

    }

    @Override
    public StoryPreviewImageAdapter.MyImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_preview_item, parent, false);
        return new MyImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoryPreviewImageAdapter.MyImageViewHolder holder, final int position) {

        final StoryImageItem item = selectedImage.get(position);

        // Items without a sticker image are treated as files; decodeFile returns null when the
        // path cannot be decoded.
        if (item.getStickerImage() == null) {
            Bitmap bitmap = null;
            File mediaFile = new File(String.valueOf(item.getDATA()));
            // The whole file is decoded here while binding, and the resulting Bitmap is then
            // handed to Glide.
            bitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
            Glide.with(context).load(bitmap).into(holder.media_img_bck);
        } else {
            Glide.with(context).load(item.getStickerImage()).into(holder.media_img_bck);
        }

        // The listener captures this bind's item and position, so a later click reports the
        // position the row had when it was bound.
        holder.media_img_bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getDATA() != null) {
                    callback.onImageClicked(item.getDATA(), position);
                } else {
                    // Sticker items have no file path; their images are kept in preferences by slot
                    String sData=null;
                    // Only positions 0 to 4 have keys. For example, position 2 reads
                    // "image_sticker2", while position 5 leaves sData null.
                    switch (position) {
                        case 0:
                            sData = MyConfiguration.getPreferences(context, "image_sticker");
                            break;
                        case 1:
                            sData = MyConfiguration.getPreferences(context, "image_sticker1");
                            break;
                        case 2:
                            sData = MyConfiguration.getPreferences(context, "image_sticker2");
                            break;
                        case 3:
                            sData = MyConfiguration.getPreferences(context, "image_sticker3");
                            break;
                        case 4:
                            sData = MyConfiguration.getPreferences(context, "image_sticker4");
                            break;
                    }
                    Log.d(TAG, "item==" + sData);
                    // The callback still runs when sData is null, so implementations must accept a
                    // null image.
                    callback.onImageClicked(sData, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedImage.size();
    }

    public class MyImageViewHolder extends RecyclerView.ViewHolder {
        ImageView media_img_bck;

        public MyImageViewHolder(View view) {
            super(view);

            // The ImageView is looked up once per holder, so rebinding does not search the view
            // tree again.
            media_img_bck = (ImageView) view.findViewById(R.id.media_img_bck);
        }
    }

    /**
     * The host implements this to receive taps; Image is either the item's path or the stored
     * preference string.
     */
    public interface StoryPreviewCallback {
        public void onImageClicked(String Image, int position);
    }


}
