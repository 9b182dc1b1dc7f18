// Stand-in for SuperNova-Emoji's EmojiconEditText (not served): an EditText keeping the three emoji settings.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    /**
     * These three are only stored; nothing here reads them, whereas the library uses them to draw
     * emoji.
     */
    private boolean enableSizeCache;
    private float minTextSize;
    private boolean useSystemDefault;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSizeCache(boolean enableSizeCache) {
        this.enableSizeCache = enableSizeCache;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
