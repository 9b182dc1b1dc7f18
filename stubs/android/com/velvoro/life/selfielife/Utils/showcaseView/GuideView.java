// Stand-in for the copied ShowCaseView GuideView (not served): dims the screen except the target view,
// shows a tip text, and dismisses on the touch its DismissType names, telling its GuideListener.
package com.velvoro.life.selfielife.Utils.showcaseView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvoro.life.selfielife.Utils.showcaseView.config.DismissType;
import com.velvoro.life.selfielife.Utils.showcaseView.config.Gravity;
import com.velvoro.life.selfielife.Utils.showcaseView.listener.GuideListener;

public class GuideView extends FrameLayout {

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final RectF targetRect = new RectF();
    private final TextView messageView;
    private View target;
    private Gravity gravity;
    private DismissType dismissType;
    private GuideListener guideListener;

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        dimPaint.setColor(0xB3000000);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        messageView = new TextView(context);
        messageView.setBackgroundColor(Color.WHITE);
        messageView.setTextColor(Color.BLACK);
        messageView.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, padding);
        addView(messageView, params);
    }

    public void show() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (guideListener != null) {
            guideListener.onDismiss(target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] targetPos = new int[2];
        int[] ownPos = new int[2];
        target.getLocationInWindow(targetPos);
        getLocationInWindow(ownPos);
        float x = targetPos[0] - ownPos[0];
        float y = targetPos[1] - ownPos[1];
        targetRect.set(x, y, x + target.getWidth(), y + target.getHeight());
        // center: the tip in the middle; auto: below the target, or above it when it sits low
        LayoutParams params = (LayoutParams) messageView.getLayoutParams();
        if (gravity == Gravity.center) {
            params.gravity = android.view.Gravity.CENTER;
        } else if (targetRect.centerY() < (bottom - top) / 2f) {
            params.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
            params.topMargin = (int) targetRect.bottom;
        } else {
            params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = (int) (bottom - top - targetRect.top);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * This stub only dims the screen and leaves a rectangular gap over the target; the library's
     * GuideView also draws an indicator line, ending in a dot, from the tip to the target.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(targetRect, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        Rect message = new Rect();
        messageView.getHitRect(message);
        boolean onMessage = message.contains((int) event.getX(), (int) event.getY());
        switch (dismissType) {
            case outside:
                if (!onMessage) {
                    dismiss();
                }
                break;
            case anywhere:
                dismiss();
                break;
            case targetView:
                if (targetRect.contains(event.getX(), event.getY())) {
                    target.performClick();
                    dismiss();
                }
                break;
            case selfView:
                if (onMessage) {
                    dismiss();
                }
                break;
        }
        return true;
    }

    public static class Builder {
        private final GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setContentText(String text) {
            guideView.messageView.setText(text);
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            guideView.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            guideView.dismissType = dismissType;
            return this;
        }

        public Builder setTargetView(View target) {
            guideView.target = target;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            guideView.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
