/*
 * Shows a grid of sticker or GIF thumbnails from a list of StickerModel entries, loading each one
 * with Glide according to a mode string given at construction. The static getUrl and getCustUrl
 * read the same list, so a caller can turn a tapped grid position into a URL without holding the
 * adapter.
 */
package com.velvoro.life.selfielife.story.Stickers.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.story.Stickers.model.StickerModel;

import java.util.List;

public class StickerAdapter extends BaseAdapter {

    private static final String TAG = StickerAdapter.class.getSimpleName();
    /**
     * Static, so all instances share it, and the list given to the most recently built adapter is
     * the one that getView and the static lookups read.
     */
    private static List<StickerModel> modelList;
    private Context context;
    private LayoutInflater inflater;
    private String adapterFlag;

    public StickerAdapter(List<StickerModel> image_list, Context ctx, String flag) {
        modelList = image_list;
        context = ctx;
        adapterFlag = flag; }

    @Override
    public int getCount() { return modelList.size(); }

    @Override
    public Object getItem(int position) { return null; }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerModel models = modelList.get(position);
        String tempUrl = models.getUrl();

        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_sticker_gridview, null);

        ImageView imageView = convertView.findViewById(R.id.sticker_grid_item);

        // The mode check ignores case and needs a non-null flag; any value other than GIF or
        // Sticker loads the raw URL as an animated GIF.
        if (adapterFlag.equalsIgnoreCase("GIF")) {
            // replaceAll changes every "_s", so "cat_s.gif" becomes "cat-preview.gif".
            tempUrl = tempUrl.replaceAll("_s","-preview");
            Glide.with(context).asGif().load(tempUrl).into(imageView);
        } else if (adapterFlag.equalsIgnoreCase("Sticker")) {
            Glide.with(context).load(tempUrl).into(imageView);
        } else
            Glide.with(context).asGif().load(tempUrl).into(imageView);

        return convertView;
    }

    public static String getUrl(int position) {
        StickerModel models = modelList.get(position);
        String tempUrl = models.getUrl();

        // Removes every "_s", so "cat_s.gif" gives "cat.gif" rather than the preview form that the
        // grid loads.
        return tempUrl.replaceAll("_s","");
    }

    public static String getCustUrl(int position) {
        StickerModel models = modelList.get(position);

        return models.getUrl();
    }
}
