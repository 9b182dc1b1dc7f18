// Stand-in for android-gif-drawable's GifDrawable: the served one decodes through native code that cannot load
// on the JVM, so this one shows the first frame decoded by android.graphics.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Not Animatable, unlike the library's GifDrawable.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("Resource " + id + " is not a decodable image");
        }
        return bitmap;
    }
}
