// Stand-in for ExoPlayer 2.9's DefaultLoadControl (not served).
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
