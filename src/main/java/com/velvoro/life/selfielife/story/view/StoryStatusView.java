/*
 * Draws one horizontal bar per story and fills the bars one after another, each over its own
 * duration, telling a UserInteractionListener when play moves on, goes back or ends.
 * setStoriesCountWithDurations builds the bars and one animator for each, and playStories starts
 * the first. From then on, each animator's end handler starts the next, so the chain drives
 * itself. skip and reverse work by cancelling the running animator, which makes Android call that
 * end handler, and the isReverse flag tells the handler which way to go. pause, resume, skip and
 * reverse all act on the story at index current.
 */
package com.velvoro.life.selfielife.story.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Segmented progress bar of the story player: one segment per story, filled over the story's duration.
 * Children are [bar, space, bar, space, ..., bar].
 */
public class StoryStatusView extends LinearLayout {
    private static final int MAX_PROGRESS = 100;
    private static final int SPACE_BETWEEN_PROGRESS_BARS = 5;

    /**
     * The two lists run in step, so entry i of each belongs to story i.
     */
    private final List<ProgressBar> progressBars = new ArrayList<>();
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private int current = 0;
    /**
     * isReverse is set only by reverse and is cleared by the end handler that reverse triggers.
     * isComplete is set once the last story ends and is never cleared in this class, so skip and
     * reverse stay off after that.
     */
    private boolean isReverse, isComplete;
    private UserInteractionListener userInteractionListener;

    public interface UserInteractionListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    public StoryStatusView(Context context) {
        this(context, null);
    }

    public StoryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setUserInteractionListener(UserInteractionListener userInteractionListener) {
        this.userInteractionListener = userInteractionListener;
    }

    /**
     * Rebuilds everything from scratch. For three durations the children are bar, space, bar,
     * space, bar, so bar i is child 2i, which is what DeleteView positions refer to. Bars get
     * width 0 and weight 1, so they share the width left after the fixed 5-pixel gaps equally.
     */
    public void setStoriesCountWithDurations(long[] durations) {
        removeAllViews();
        progressBars.clear();
        animators.clear();
        for (int i = 0; i < durations.length; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            bar.setMax(MAX_PROGRESS);
            bar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
            bar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
            progressBars.add(bar);
            addView(bar);
            if (i + 1 < durations.length) {
                View space = new View(getContext());
                space.setLayoutParams(new LayoutParams(SPACE_BETWEEN_PROGRESS_BARS, LayoutParams.WRAP_CONTENT));
                addView(space);
            }
            animators.add(createAnimator(i, durations[i]));
        }
    }

    private ObjectAnimator createAnimator(final int index, long duration) {
        // Only the end value is given, so the animator takes its start value from the bar's
        // progress at the moment it starts. This is why reverse empties a bar before replaying it.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBars.get(index), "progress", MAX_PROGRESS);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Keeps current pointing at the playing story, whether it was started by the
                // chain, by playStories or by reverse.
                current = index;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel from reverse lands here. It reports onPrev and starts nothing, because
                // reverse starts the story itself.
                if (isReverse) {
                    isReverse = false;
                    userInteractionListener.onPrev();
                    return;
                }
                // Natural ends and skips both come here. For example, with 3 stories and current
                // at 2, next is 3, so the listener gets onComplete instead of onNext.
                int next = current + 1;
                if (next < animators.size()) {
                    userInteractionListener.onNext();
                    animators.get(next).start();
                } else {
                    isComplete = true;
                    userInteractionListener.onComplete();
                }
            }
        });
        return animator;
    }

    /**
     * Needs setStoriesCountWithDurations with at least one duration, and a listener set,
     * beforehand, because the end handler calls the listener without a null check.
     */
    public void playStories() {
        animators.get(0).start();
    }

    // Fills the current segment and moves on to the next story
    public void skip() {
        if (isComplete) return;
        progressBars.get(current).setProgress(MAX_PROGRESS);
        animators.get(current).cancel();
    }

    // Empties the current segment and replays the previous story (or the first one again)
    public void reverse() {
        if (isComplete) return;
        progressBars.get(current).setProgress(0);
        isReverse = true;
        animators.get(current).cancel();
        // On story 0 the same story restarts from empty. Otherwise the previous bar is emptied and
        // its animator is started.
        if (current > 0) {
            progressBars.get(current - 1).setProgress(0);
            animators.get(--current).start();
        } else {
            animators.get(current).start();
        }
    }

    public void pause() {
        animators.get(current).pause();
    }

    public void resume() {
        animators.get(current).resume();
    }

    // Removes the child at the position (a bar or a space); the running segments are not touched
    public void DeleteView(int position) {
        removeViewAt(position);
    }

    /**
     * Listeners are removed before cancelling, so the cancel neither fires the end handler nor
     * starts the next story.
     */
    public void destroy() {
        for (ObjectAnimator animator : animators) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
