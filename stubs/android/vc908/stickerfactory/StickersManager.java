// Stand-in for the Stickerpipe SDK's StickersManager (not published): holds the app context, recognises
// sticker codes ("[[name]]") and knows the stickers the stand-in server serves; a sticker's picture is
// loaded from /media/stickers/<name>.png on the server the selfielife.server setting names.
package vc908.stickerfactory;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class StickersManager {

    static final String[] NAMES = {"heart", "smile", "star", "party"};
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

    public static String[] getStickerCodes() {
        String[] codes = new String[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            codes[i] = "[[" + NAMES[i] + "]]";
        }
        return codes;
    }

    public static StickerLoader with(Context context) {
        return new StickerLoader(context);
    }

    public static class StickerLoader {

        private final Context context;
        private String code;

        private StickerLoader(Context context) {
            this.context = context;
        }

        public StickerLoader loadSticker(String code) {
            this.code = code;
            return this;
        }

        // The view is cleared first so a recycled row shows no stale picture while the sticker loads.
        public void into(ImageView imageView) {
            imageView.setImageDrawable(null);
            String server = System.getProperty("selfielife.server", "");
            if (!server.isEmpty() && code != null && isSticker(code)) {
                String name = code.substring(2, code.length() - 2);
                Glide.with(context).load(server + "/media/stickers/" + name + ".png").into(imageView);
            }
        }
    }
}
