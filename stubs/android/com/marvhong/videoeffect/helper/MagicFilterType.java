// Stand-in for videoeffect's MagicFilterType (no published artifact): the video filters offered.
package com.marvhong.videoeffect.helper;

public enum MagicFilterType {
    NONE, INVERT, SEPIA, BLACKANDWHITE, TEMPERATURE, OVERLAY, BARRELBLUR, POSTERIZE, CONTRAST, GAMMA, HUE,
    CROSSPROCESS, GRAYSCALE, CGACOLORSPACE
}
