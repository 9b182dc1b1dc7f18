// Stand-in for videoeffect's ConfigUtils (no published artifact): holds the chosen video filter.
package com.marvhong.videoeffect.utils;

import com.marvhong.videoeffect.helper.MagicFilterType;

public class ConfigUtils {

    private static final ConfigUtils INSTANCE = new ConfigUtils();

    private MagicFilterType magicFilterType = MagicFilterType.NONE;

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    public MagicFilterType getMagicFilterType() {
        return magicFilterType;
    }

    public void setMagicFilterType(MagicFilterType magicFilterType) {
        this.magicFilterType = magicFilterType;
    }
}
