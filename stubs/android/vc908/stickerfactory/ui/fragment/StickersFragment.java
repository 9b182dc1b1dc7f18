// Stand-in for the Stickerpipe SDK's StickersFragment (not published): the sticker packs come from the
// sticker service, which cannot be reached, so the fragment shows nothing and nothing is ever selected.
package vc908.stickerfactory.ui.fragment;

import android.support.v4.app.Fragment;

import vc908.stickerfactory.ui.OnStickerSelectedListener;

public class StickersFragment extends Fragment {

    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
    }
}
