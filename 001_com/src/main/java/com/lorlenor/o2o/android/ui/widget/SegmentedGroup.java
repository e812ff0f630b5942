/*
 * Styles a RadioGroup's children as a segmented control over a group background. After inflation
 * the first child gets a left-edge background, the last a right-edge one and every other child a
 * middle one.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.lorlenor.o2o.android.xmdd.R;

public class SegmentedGroup extends RadioGroup {

    /**
     * Left, middle and right item backgrounds at indices 0, 1 and 2.
     */
    private Drawable[] backgrounds;

    public SegmentedGroup(Context context) {
        super(context);
        initBackgrounds();
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackgrounds();
    }

    private void initBackgrounds() {
        backgrounds = new Drawable[3];
        backgrounds[0] = ContextCompat.getDrawable(getContext(), R.drawable.tab_group_item_bg_left);
        backgrounds[1] = ContextCompat.getDrawable(getContext(), R.drawable.tab_group_item_bg_middle);
        backgrounds[2] = ContextCompat.getDrawable(getContext(), R.drawable.tab_group_item_bg_right);
        setBackgroundResource(R.drawable.tab_group_bg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children declared in XML exist; children added in code get styled only
        // when refreshBackgrounds is called again.
        refreshBackgrounds();
    }

    public void refreshBackgrounds() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // With a single child the first branch wins, so it gets only the left background; with
            // two, one gets left and one gets right.
            if (i == 0) {
                view.setBackground(backgrounds[0]);
            } else if (i == count - 1) {
                view.setBackground(backgrounds[2]);
            } else {
                // Every middle child receives its own Drawable instance.
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.tab_group_item_bg_middle));
            }
        }
    }
}
