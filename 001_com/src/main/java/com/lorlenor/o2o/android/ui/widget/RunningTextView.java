package com.lorlenor.o2o.android.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * TextView that counts up or down to a new number instead of jumping to it, showing two
 * decimals, e.g. 1234.5 is shown as 1234.50.
 */
public class RunningTextView extends TextView {

    private static final long DURATION = 500;

    private double number = 0;

    private ValueAnimator animator;

    public RunningTextView(Context context) {
        super(context);
    }

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the number last played (0 at first) to target. A new call stops a run still going
     * and starts from the number shown.
     */
    public void playNumber(final double target) {
        if (animator != null) {
            animator.cancel();
        }
        final double from = number;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The last frame has fraction 1, so the run ends on target exactly.
                number = from + (target - from) * animation.getAnimatedFraction();
                setText(String.format(Locale.CHINA, "%.2f", number));
            }
        });
        animator.start();
    }
}
