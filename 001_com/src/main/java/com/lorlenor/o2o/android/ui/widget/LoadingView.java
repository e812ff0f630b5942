package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Full-size loading screen: a spinning wheel in the middle of a white background. start() and
 * stop() turn the spinning on and off; showing and hiding the view is up to the caller.
 */
public class LoadingView extends FrameLayout {

    private ProgressWheel wheel;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Touches on the loading screen do not reach the content below it.
        setClickable(true);
        wheel = new ProgressWheel(context);
        wheel.setBarColor(Color.parseColor("#15AC1F"));
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        addView(wheel, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void start() {
        wheel.spin();
    }

    public void stop() {
        wheel.stopSpinning();
    }
}
