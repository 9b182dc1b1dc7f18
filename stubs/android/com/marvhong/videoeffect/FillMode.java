// Stand-in for videoeffect's FillMode (no published artifact).
package com.marvhong.videoeffect;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
