/*
 * Opening and closing are visibility switches with no animation, and the listener is told the end
 * state right after each switch.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list that opens and closes; the listener hears 1 when it opened and 0 when it closed.
 */
public class ExpandableLinearLayout extends LinearLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float fraction);
    }

    private OnExpansionUpdateListener listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        // INVISIBLE counts as closed, so toggle then makes the list VISIBLE.
        return getVisibility() == VISIBLE;
    }

    public void setExpanded(boolean expanded) {
        setVisibility(expanded ? VISIBLE : GONE);
        // The listener hears the state even when it did not change, e.g. setExpanded(true) on an
        // open list still sends 1.
        if (listener != null) {
            listener.onExpansionUpdate(expanded ? 1 : 0);
        }
    }

    public void toggle() {
        setExpanded(!isExpanded());
    }
}
