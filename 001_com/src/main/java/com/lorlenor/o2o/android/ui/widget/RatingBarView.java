/*
 * Builds five star text views whose tags hold their 1-based rank. A tap reads the tag and, when
 * taps are allowed, sets that count, which recolours the row.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.xmdd.R;

/**
 * Five stars in a row; a tap on the n-th star gives n stars. Lit stars are orange, the others
 * gray. While not clickable the stars only show the count.
 */
public class RatingBarView extends LinearLayout implements View.OnClickListener {

    private int starCount = 0;
    /**
     * This is separate from View clicking: the stars still take taps while it is false, and
     * onClick ignores them.
     */
    private boolean mClickable = true;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            star.setPadding(0, 0, (int) (6 * getResources().getDisplayMetrics().density), 0);
            // The tag is the rank that a tap on this star gives, from 1 for the first star up to
            // 5.
            star.setTag(i + 1);
            star.setOnClickListener(this);
            addView(star);
        }
        // Paints all five stars grey before any count is set.
        setStarCount(0);
    }

    @Override
    public void onClick(View v) {
        if (mClickable) {
            setStarCount((Integer) v.getTag());
        }
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int count) {
        // The count is stored as given, without checks: 0 greys every star, and anything above 5
        // lights them all.
        starCount = count;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i < count ? R.color.rescue_orange : R.color.rescue_date_gray));
        }
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }
}
