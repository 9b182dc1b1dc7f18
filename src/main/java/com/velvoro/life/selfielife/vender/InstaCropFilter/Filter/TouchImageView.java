/*
 * Shows a picture that the user can zoom with two fingers and move with one, by switching the
 * ImageView to a matrix that the gestures edit. The image starts fitted to the view, and the first
 * touch copies that fitted matrix and takes over. setImageBitmap goes back to fitting only when
 * the new picture's size differs from the old one.
 */
package com.velvoro.life.selfielife.vender.InstaCropFilter.Filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

// Photo canvas of MainFilterActivity: pinch to zoom, drag to pan; a picture of another size starts fitted again.
public class TouchImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the point between the fingers, so that point stays under them. A
                // factor of 1.1 enlarges the picture by 10 percent around it.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // filter and edit previews keep the size, so they keep the zoom
        Drawable old = getDrawable();
        if (old == null || old.getIntrinsicWidth() != bm.getWidth() || old.getIntrinsicHeight() != bm.getHeight()) {
            setScaleType(ScaleType.FIT_CENTER);
        }
        super.setImageBitmap(bm);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On the first touch after fitting, the fitted matrix is copied so the picture does not
        // jump when the scale type changes.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        // The detector sees every event first, so a pinch is already updated when the pan logic
        // below checks isInProgress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // go on dragging with the finger that stays
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // With fingers at indexes 0 and 1, lifting 0 keeps 1 and lifting 1 keeps 0, so the
                // next move starts from where the remaining finger is.
                last.set(event.getX(index), event.getY(index));
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning waits while a pinch runs or while more than one finger is down. last is
                // still updated, so the picture does not jump once only one finger remains.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
        }
        // Returning true claims the gesture, so the view keeps getting move and up events after
        // the first down.
        return true;
    }
}
