/*
 * Holds the one image view of a picture cell in a RecyclerView list, looked up once when the
 * holder is created so binding code can reuse it.
 */
package com.velvoro.life.selfielife.AddContent.Gallery.view.ImageDropdown;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velvoro.life.selfielife.R;

public class PicHolder  extends RecyclerView.ViewHolder {
    public ImageView picture;

    PicHolder(@NonNull View itemView) {
        super(itemView);
        picture = itemView.findViewById(R.id.image);

    }
}
