// Stand-in for wuapnjie's StickerView (not served): a FrameLayout that draws stickers over its children;
// a sticker is selected by touch, dragged with one finger, scaled and turned with two fingers or the
// zoom icon, removed with the delete icon, and the whole view can be saved as a bitmap.
package com.velvoro.life.selfielife.vender.StorySticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    // flip and double tap are not offered here; the methods stay for the app's listeners
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private boolean locked, constrained;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    // gesture state: the selected sticker's matrix at the start, the pivot and the reference vector
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, pivotX, pivotY, downDistance, downAngle;
    private boolean moved, twoFingers;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(160);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    // puts the sticker in the middle at half the view's size and selects it
    public void addSticker(final Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    // the view with its stickers, without the selection frame
    public Bitmap createBitmap() {
        Sticker selected = handlingSticker;
        handlingSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        handlingSticker = selected;
        return bitmap;
    }

    void removeCurrentSticker() {
        Sticker removed = handlingSticker;
        stickers.remove(removed);
        handlingSticker = null;
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
    }

    void zoomAndRotateCurrentSticker(float x, float y) {
        transform(x - pivotX, y - pivotY);
    }

    void zoomFinished() {
        if (listener != null) {
            listener.onStickerZoomFinished(handlingSticker);
        }
    }

    // the selected sticker as it was at the start, scaled and turned about the pivot so that the
    // reference vector taken at the start becomes (dx, dy)
    private void transform(float dx, float dy) {
        handlingSticker.matrix.set(downMatrix);
        float scale = (float) Math.hypot(dx, dy) / downDistance;
        handlingSticker.matrix.postScale(scale, scale, pivotX, pivotY);
        handlingSticker.matrix.postRotate((float) Math.toDegrees(Math.atan2(dy, dx)) - downAngle, pivotX, pivotY);
        invalidate();
    }

    private void startGesture(float refX, float refY) {
        downMatrix.set(handlingSticker.matrix);
        downDistance = (float) Math.hypot(refX, refY);
        downAngle = (float) Math.toDegrees(Math.atan2(refY, refX));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null && !locked) {
            float[] c = handlingSticker.getCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, c[2 * icon.gravity], c[2 * icon.gravity + 1]);
            }
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        float[] c = handlingSticker.getCorners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - c[2 * icon.gravity], y - c[2 * icon.gravity + 1]) <= icon.getRadius()) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return super.onTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                twoFingers = false;
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    handlingSticker = findSticker(x, y);
                }
                invalidate();
                if (handlingSticker == null) {
                    return false;
                }
                float[] center = handlingSticker.getCenter();
                pivotX = center[0];
                pivotY = center[1];
                startGesture(x - pivotX, y - pivotY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentIcon == null && handlingSticker != null && ev.getPointerCount() == 2) {
                    twoFingers = true;
                    pivotX = (ev.getX(0) + ev.getX(1)) / 2f;
                    pivotY = (ev.getY(0) + ev.getY(1)) / 2f;
                    startGesture(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, ev);
                } else if (twoFingers && ev.getPointerCount() >= 2) {
                    transform(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
                } else if (!twoFingers && moved && handlingSticker != null) {
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        float[] c = handlingSticker.getCenter();
                        handlingSticker.matrix.postTranslate(Math.max(0, Math.min(getWidth(), c[0])) - c[0],
                                Math.max(0, Math.min(getHeight(), c[1])) - c[1]);
                    }
                    invalidate();
                }
                break;
            // Zoom end is reported only when the last finger lifts here, unlike wuapnjie's
            // StickerView, which reports it on ACTION_POINTER_UP; lifting one of two fingers
            // leaves twoFingers set, so later one-finger moves do nothing until the next
            // ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, ev);
                } else if (handlingSticker != null && listener != null) {
                    if (twoFingers) {
                        listener.onStickerZoomFinished(handlingSticker);
                    } else if (moved) {
                        listener.onStickerDragFinished(handlingSticker);
                    } else {
                        listener.onStickerClicked(handlingSticker);
                    }
                }
                currentIcon = null;
                break;
        }
        return true;
    }
}
