// Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory (not served).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
