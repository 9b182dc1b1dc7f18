// Stand-in for chthai64's ViewBinderHelper: remembers which RecyclerView rows' SwipeRevealLayouts
// are open (by row id), restores that when a layout is rebound, and can keep only one open.
package com.velvoro.life.selfielife.vender.SwipeRevealLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setBinderHelper(null, null);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setBinderHelper(this, id);
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    void onStateChanged(String id, boolean open) {
        if (!open) {
            openIds.remove(id);
            return;
        }
        if (openOnlyOne) {
            for (String other : openIds) {
                SwipeRevealLayout layout = layouts.get(other);
                if (layout != null && !other.equals(id)) {
                    layout.close(true);
                }
            }
            openIds.clear();
        }
        openIds.add(id);
    }
}
