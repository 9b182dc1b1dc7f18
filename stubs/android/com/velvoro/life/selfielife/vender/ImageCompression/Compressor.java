// Hands on to zetbaitsu's Compressor (served: id.zelory:compressor:2.1.0, aar): scales an image
// file down and recompresses it into a new file, also as an rxjava2 Flowable.
package com.velvoro.life.selfielife.vender.ImageCompression;

import android.content.Context;

public class Compressor extends id.zelory.compressor.Compressor {

    public Compressor(Context context) {
        super(context);
    }
}
