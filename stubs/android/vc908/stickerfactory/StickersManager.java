// Stand-in for the Stickerpipe SDK's StickersManager (not published): holds the app context, recognises
// sticker codes ("[[pack_name]]"); sticker images live on the sticker service, which cannot be reached.
package vc908.stickerfactory;

import android.content.Context;
import android.widget.ImageView;

public class StickersManager {

    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isSticker(String text) {
        return text.length() > 4 && text.startsWith("[[") && text.endsWith("]]");
    }

    public static StickerLoader with(Context context) {
        return new StickerLoader();
    }

    public static class StickerLoader {

        private StickerLoader() {
        }

        public StickerLoader loadSticker(String code) {
            return this;
        }

        // No sticker image can be fetched: the view is cleared so a recycled row shows no stale image.
        public void into(ImageView imageView) {
            imageView.setImageDrawable(null);
        }
    }
}
