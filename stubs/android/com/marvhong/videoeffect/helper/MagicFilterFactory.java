// Stand-in for videoeffect's MagicFilterFactory (no published artifact): the chosen filter, and the app's
// name string for each filter type; every thumbnail is the one blank placeholder.
package com.marvhong.videoeffect.helper;

import com.marvhong.videoeffect.utils.ConfigUtils;
import com.velvoro.life.selfielife.R;

public class MagicFilterFactory {

    // indexed by MagicFilterType.ordinal()
    private static final int[] NAMES = {
            R.string.filter_none, R.string.filter_invert, R.string.filter_sepia, R.string.filter_blackandwhite,
            R.string.filter_temperature, R.string.filter_overlay, R.string.filter_barrelblur,
            R.string.filter_posterize, R.string.filter_contrast, R.string.filter_gamma, R.string.filter_hue,
            R.string.filter_crossprocess, R.string.filter_grayscale, R.string.filter_cgacolorspace
    };

    public static MagicFilterType getFilter() {
        return ConfigUtils.getInstance().getMagicFilterType();
    }

    public static int filterType2Name(MagicFilterType type) {
        return NAMES[type.ordinal()];
    }

    public static int filterType2Thumb(MagicFilterType type) {
        return R.drawable.filter_thumb;
    }
}
