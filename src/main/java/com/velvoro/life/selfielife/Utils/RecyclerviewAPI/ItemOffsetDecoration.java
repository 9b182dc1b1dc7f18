/*
 * Converts a dimension resource to pixels once, in the constructor, and applies it as each item's
 * left, top, right and bottom offset.
 */
package com.velvoro.life.selfielife.Utils.RecyclerviewAPI;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Same spacing on every side of each grid item
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items each add the offset, so the gap between two items is twice the gap at
        // the list edge, e.g. 8 px becomes 16 px.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
