// Stand-in for chthai64's SwipeRevealLayout (not served): a FrameLayout whose second child (the main
// view) slides sideways on a horizontal swipe to reveal the first child. The first child's
// android:layout_gravity says the side: end/right reveals from the right, otherwise from the left.
package com.velvoro.life.selfielife.vender.SwipeRevealLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    private final int touchSlop;
    private SwipeListener swipeListener;
    private ViewBinderHelper binderHelper;
    private String binderId;
    private boolean opened, dragging;
    private float downX, downY, downTranslation;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    void setBinderHelper(ViewBinderHelper binderHelper, String binderId) {
        this.binderHelper = binderHelper;
        this.binderId = binderId;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(openTranslation(), animation, true);
    }

    public void close(boolean animation) {
        moveTo(0, animation, false);
    }

    private View mainView() {
        return getChildAt(1);
    }

    // where the main view rests when open: the secondary view's width, towards the side away from it
    private float openTranslation() {
        View secondary = getChildAt(0);
        int gravity = ((LayoutParams) secondary.getLayoutParams()).gravity;
        boolean fromRight = gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        return fromRight ? -secondary.getWidth() : secondary.getWidth();
    }

    private void moveTo(float translation, boolean animation, final boolean open) {
        Runnable settled = new Runnable() {
            @Override
            public void run() {
                setState(open);
            }
        };
        mainView().animate().cancel();
        if (animation) {
            mainView().animate().translationX(translation).withEndAction(settled);
        } else {
            mainView().setTranslationX(translation);
            settled.run();
        }
    }

    private void setState(boolean open) {
        if (opened == open) {
            return;
        }
        opened = open;
        if (binderHelper != null) {
            binderHelper.onStateChanged(binderId, open);
        }
        if (swipeListener != null) {
            if (open) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // a layout opened before it had a size (rebound rows) gets its offset now
        if (opened && !dragging) {
            mainView().setTranslationX(openTranslation());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float open = openTranslation();
                    float translation = Math.max(Math.min(downTranslation + dx, Math.max(open, 0)), Math.min(open, 0));
                    mainView().animate().cancel();
                    mainView().setTranslationX(translation);
                    if (swipeListener != null && open != 0) {
                        swipeListener.onSlide(this, translation / open);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A release settles by distance alone, opening once the main view is past half
                    // the open offset, with no account of fling speed, which the library's own
                    // version of this layout also weighs.
                    if (Math.abs(mainView().getTranslationX()) > Math.abs(openTranslation()) / 2) {
                        open(true);
                    } else {
                        close(true);
                    }
                }
                break;
        }
    }
}
