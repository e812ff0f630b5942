/*
 * Placeholder layout that shows an inflated image-and-text view, centered, when a list has no
 * data. showEmpty attaches it on first use and sets the text, and dismissEmpty detaches it. A flag
 * tracks whether it is attached, so repeated show calls do not add it twice.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.xmdd.R;

/**
 * 空View
 */
public class EmptyView extends LinearLayout {

    private ImageView mImg = null;
    private TextView  mTextView = null;
    private View      mView = null;
    private boolean   mIsAdd = false;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // It is inflated without a parent, so its root layout params are dropped; addView supplies
        // wrap-content centered params instead.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        mImg = (ImageView) mView.findViewById(R.id.view_empty_img);
        mTextView = (TextView) mView.findViewById(R.id.view_empty_tv);
    }

    private void addView() {
        // A View can have only one parent, so adding mView a second time would throw. The flag
        // skips that.
        if (!mIsAdd) {
            mIsAdd = true;
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(mView, params);
        }
    }

    /**
     * 没有数据，显示空
     *
     * @param text
     */
    public void showEmpty(String text) {
        addView();
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void showEmpty(String text, String textColor) {
        addView();
        if (mTextView != null) {
            mTextView.setText(text);
            // parseColor throws IllegalArgumentException for a string it cannot read as a color.
            mTextView.setTextColor(Color.parseColor(textColor));
        }
    }

    public void dismissEmpty() {
        // Resetting the flag lets a later showEmpty attach the view again.
        removeView(mView);
        mIsAdd = false;
    }
}
