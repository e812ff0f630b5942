/*
 * Shows the state of a paged list's last row as a centred spinner and grey text. setState is the
 * only place the state changes: it stores the state, hides the row for Normal and shows the
 * spinner only while loading. It also drops any tap handler, unless the state is NetWorkError;
 * setting the retry listener is left to the caller.
 */
package com.lorlenor.o2o.android.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row under a paged list: nothing (Normal), a spinner while the next page loads, "没有更多了"
 * at the end, or a network error that a tap retries.
 */
public class LoadingFooter extends LinearLayout {

    public enum FooterState {
        Normal, TheEnd, Loading, NetWorkError
    }

    private FooterState state = FooterState.Normal;
    private final ProgressBar progress;
    private final TextView text;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2 this is 24 px. It pads the row above and below and sizes
        // the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        // The spinner is a square two paddings wide, e.g. 48 px at density 2.
        addView(progress, new LayoutParams(padding * 2, padding * 2));
        text = new TextView(context);
        text.setTextColor(Color.parseColor("#868688"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(padding, 0, 0, 0);
        addView(text);
        // Starts as Normal, so a new footer takes no space until another state is set.
        setState(FooterState.Normal);
    }

    public FooterState getState() {
        return state;
    }

    public void setState(FooterState state) {
        this.state = state;
        setVisibility(state == FooterState.Normal ? GONE : VISIBLE);
        progress.setVisibility(state == FooterState.Loading ? VISIBLE : GONE);
        text.setText(state == FooterState.Loading ? "加载中..." : state == FooterState.TheEnd ? "没有更多了"
                : state == FooterState.NetWorkError ? "网络不给力，点击重试" : "");
        // View.setOnClickListener makes a view clickable, so clearing the listener is followed by
        // setClickable(false).
        if (state != FooterState.NetWorkError) {
            setOnClickListener(null);
            setClickable(false);
        }
    }
}
