/*
 * Feeds a spinner with FilterImageItem entries and shows each entry's parent folder and path in
 * two text views. The closed view and the drop-down rows are built by the same helper. Each row is
 * read from the list that was passed to the constructor, not through the String-typed base class.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvoro.life.selfielife.AddContent.Gallery.view.ImageGallery.FilterImageItem;
import com.velvoro.life.selfielife.R;

import java.util.List;

public class CustomSpinnerArrayAdapter extends ArrayAdapter<String> {
    private final int mResource;
    private final LayoutInflater mInflater;
    /**
     * Holds FilterImageItem objects even though the base class is typed for String; the raw list
     * from the constructor is stored here, and rows are bound from it by position.
     */
    private final List<FilterImageItem> item;
    private  final Context mContext;
    public CustomSpinnerArrayAdapter(@NonNull Context context, int resource,List list) {
        // The text-view id 0 is never used for binding, because both view methods are overridden
        // to build their own rows.
        super(context, resource,0, list);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.item=list;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }
    private View createItemView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call; attachToRoot false lets the parent supply layout
        // params without the view being added to it twice.
        final View view = mInflater.inflate(mResource, parent, false);
        TextView t1 = view.findViewById(R.id.dirName);
        TextView t2 = view.findViewById(R.id.dirPath);
        FilterImageItem folderItem = item.get(position);
        t1.setText(folderItem.getImageParentFolder());
        t2.setText(folderItem.getImagePath());
        return view;
    }
}
