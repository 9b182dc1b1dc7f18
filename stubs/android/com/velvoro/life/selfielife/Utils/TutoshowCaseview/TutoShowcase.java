// Stand-in for florent37's TutoShowcase (not served): a dimmed layer over the activity holding a
// tutorial layout, with a dot that swipes left across the chosen view; a tap dismisses it.
package com.velvoro.life.selfielife.Utils.TutoshowCaseview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TutoShowcase {

    public interface Listener {
        void onDismissed();
    }

    private final Activity activity;
    private final FrameLayout container;
    private Listener listener;
    private int targetId;
    private boolean swipeLeft, animated;
    private long delay;
    private ObjectAnimator swipe;

    private TutoShowcase(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setBackgroundColor(0xB3000000);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static TutoShowcase from(Activity activity) {
        return new TutoShowcase(activity);
    }

    public TutoShowcase setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TutoShowcase setContentView(int layoutRes) {
        LayoutInflater.from(activity).inflate(layoutRes, container, true);
        return this;
    }

    public TutoShowcase setFitsSystemWindows(boolean fitsSystemWindows) {
        container.setFitsSystemWindows(fitsSystemWindows);
        return this;
    }

    public TutoShowcase on(int viewId) {
        targetId = viewId;
        return this;
    }

    public TutoShowcase displaySwipableLeft() {
        swipeLeft = true;
        return this;
    }

    public TutoShowcase delayed(int millis) {
        delay = millis;
        return this;
    }

    public TutoShowcase animated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (swipeLeft) {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View target = activity.findViewById(targetId);
                    // the swipe hint is skipped when the current screen has no such view
                    if (target != null) {
                        showSwipe(target);
                    }
                }
            }, delay);
        }
    }

    // a white dot over the right part of the target that slides to its left part
    private void showSwipe(View target) {
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        int[] targetPos = new int[2];
        int[] ownPos = new int[2];
        target.getLocationInWindow(targetPos);
        container.getLocationInWindow(ownPos);
        ShapeDrawable dotShape = new ShapeDrawable(new OvalShape());
        dotShape.getPaint().setColor(Color.WHITE);
        View dot = new View(activity);
        dot.setBackground(dotShape);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = targetPos[0] - ownPos[0] + target.getWidth() * 3 / 4 - size / 2;
        params.topMargin = targetPos[1] - ownPos[1] + target.getHeight() / 2 - size / 2;
        container.addView(dot, params);
        if (animated) {
            swipe = ObjectAnimator.ofFloat(dot, View.TRANSLATION_X, 0, -target.getWidth() / 2f);
            swipe.setDuration(1000);
            swipe.setRepeatCount(ValueAnimator.INFINITE);
            swipe.start();
        }
    }

    private void dismiss() {
        if (swipe != null) {
            swipe.cancel();
        }
        ((ViewGroup) container.getParent()).removeView(container);
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
