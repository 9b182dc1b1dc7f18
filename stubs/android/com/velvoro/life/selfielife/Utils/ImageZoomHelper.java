// Stand-in for the ImageZoom library's ImageZoomHelper (not served): a two-finger pinch on a view
// marked zoomable lifts a snapshot of it above the activity, scales and moves it with the fingers,
// and puts it back when a finger lifts.
package com.velvoro.life.selfielife.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvoro.life.selfielife.R;

public class ImageZoomHelper {

    private final Activity activity;
    private View zoomedView;
    private ImageView snapshot;
    private float startDistance, startMidX, startMidY;

    public ImageZoomHelper(Activity activity) {
        this.activity = activity;
    }

    public static void setViewZoomable(View view) {
        view.setTag(R.id.zoomable, Boolean.TRUE);
    }

    public boolean onDispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (zoomedView == null) {
            if (action == MotionEvent.ACTION_POINTER_DOWN && ev.getPointerCount() == 2) {
                View view = findZoomable(activity.getWindow().getDecorView(), ev);
                if (view != null) {
                    startZoom(view, ev);
                    return true;
                }
            }
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && ev.getPointerCount() >= 2) {
            snapshot.setScaleX(Math.max(1f, distance(ev) / startDistance));
            snapshot.setScaleY(snapshot.getScaleX());
            snapshot.setTranslationX(midX(ev) - startMidX);
            snapshot.setTranslationY(midY(ev) - startMidY);
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endZoom();
        }
        return true;
    }

    // the zoomable view under the first finger, searched from the top of the window
    private static View findZoomable(View view, MotionEvent ev) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect)
                || !rect.contains((int) ev.getX(0), (int) ev.getY(0))) {
            return null;
        }
        if (Boolean.TRUE.equals(view.getTag(R.id.zoomable))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findZoomable(group.getChildAt(i), ev);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void startZoom(View view, MotionEvent ev) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] viewPos = new int[2];
        int[] rootPos = new int[2];
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        view.getLocationInWindow(viewPos);
        root.getLocationInWindow(rootPos);
        snapshot = new ImageView(activity);
        snapshot.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
        params.leftMargin = viewPos[0] - rootPos[0];
        params.topMargin = viewPos[1] - rootPos[1];
        root.addView(snapshot, params);
        startDistance = distance(ev);
        startMidX = midX(ev);
        startMidY = midY(ev);
        snapshot.setPivotX(startMidX - viewPos[0]);
        snapshot.setPivotY(startMidY - viewPos[1]);
        zoomedView = view;
        zoomedView.setVisibility(View.INVISIBLE);
        // the views that saw the first finger go down stop handling this gesture
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        activity.getWindow().superDispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void endZoom() {
        final ImageView lifted = snapshot;
        final View original = zoomedView;
        zoomedView = null;
        snapshot = null;
        lifted.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                original.setVisibility(View.VISIBLE);
                ((ViewGroup) lifted.getParent()).removeView(lifted);
            }
        });
    }

    private static float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }

    private static float midX(MotionEvent ev) {
        return (ev.getX(0) + ev.getX(1)) / 2f;
    }

    private static float midY(MotionEvent ev) {
        return (ev.getY(0) + ev.getY(1)) / 2f;
    }
}
