package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps the screen content given in XML. While loading or after an error, an opaque cover on top
 * of the content shows a spinner or the error message; showContent removes the cover. The content
 * views themselves are never changed.
 */
public class LoadingEmptyLayout extends FrameLayout {

    private FrameLayout cover;

    private ProgressBar loadingView;

    private TextView errorView;

    public LoadingEmptyLayout(Context context) {
        super(context);
    }

    public LoadingEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built on first use and added after the XML children, so it is drawn over them. Being
     * clickable, it keeps touches from reaching the content below.
     */
    private void ensureCover() {
        if (cover != null) {
            return;
        }
        cover = new FrameLayout(getContext());
        cover.setBackgroundColor(Color.WHITE);
        cover.setClickable(true);

        loadingView = new ProgressBar(getContext());
        loadingView.setIndeterminate(true);
        cover.addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorView = new TextView(getContext());
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(Color.parseColor("#868688"));
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cover.addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        ensureCover();
        loadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        cover.setVisibility(VISIBLE);
    }

    /**
     * errorType tells the caller's failures apart; every type shows the same cover with message.
     */
    public void showError(int errorType, String message) {
        ensureCover();
        errorView.setText(message);
        errorView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        cover.setVisibility(VISIBLE);
    }

    public void showContent() {
        if (cover != null) {
            cover.setVisibility(GONE);
        }
    }

    /**
     * True while the loading cover is shown.
     */
    public boolean isLoadingShown() {
        return cover != null && cover.getVisibility() == VISIBLE && loadingView.getVisibility() == VISIBLE;
    }

    public void hide() {
        showContent();
    }

    /**
     * The cover with the message and no spinner, as for an empty list.
     */
    public void showEmpty(String message) {
        showError(0, message);
        errorView.setOnClickListener(null);
    }

    /**
     * The cover with the message; a tap on it calls retry.
     */
    public void showError(String message, OnClickListener retry) {
        showError(0, message);
        errorView.setOnClickListener(retry);
    }

    public void hideEmpty() {
        showContent();
    }
}
