// Stand-in for dinuscxj's RecyclerRefreshLayout (not served): the support SwipeRefreshLayout,
// pull down to refresh, which calls its OnRefreshListener.
package com.velvoro.life.selfielife.Utils.CustomUI.swipeLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class RecyclerRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public RecyclerRefreshLayout(Context context) {
        super(context);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
