/*
 * A LinearLayout whose height is the sum of its visible children's measured heights and vertical
 * margins, at least the suggested minimum. Padding, weights and orientation play no part, and the
 * height spec only bounds the children, so the result can exceed it. The width is the spec size
 * whatever its mode.
 */
package com.lorlenor.o2o.android.ui.widget.xmhz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ExceedLinearLayout extends LinearLayout {
	public ExceedLinearLayout(Context context) {
		super(context);
	}

	public ExceedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExceedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int contentHeight = 0;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// The casts hold because LinearLayout's own child params extend
				// MarginLayoutParams.
				contentHeight += child.getMeasuredHeight() + ((MarginLayoutParams) child.getLayoutParams()).topMargin
						+ ((MarginLayoutParams) child.getLayoutParams()).bottomMargin;
			}
		}

		int measuredHeight = Math.max(contentHeight, getSuggestedMinimumHeight());

		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);

	}

}
