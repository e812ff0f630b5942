/*
 * An AppBarLayout that keeps its own list of offset listeners alongside the superclass's, so
 * dispatchOffsetChanged can replay an offset to all of them on demand.
 * CollapsingFrameLayout.onOffsetChangeAll uses this after an offset set without scrolling. Its
 * height is the sum of its visible children's heights and vertical margins, and the static offset
 * method reads the scroll position from the bar's AppBarLayout.Behavior.
 */
package com.lorlenor.o2o.android.ui.widget.xmhz;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyAppBarLayout extends AppBarLayout {

	/**
	 * Kept in step with the superclass by add and remove, and never holds null or the same
	 * listener twice.
	 */
	private List<OnOffsetChangedListener> listeners = new ArrayList<OnOffsetChangedListener>();

	public MyAppBarLayout(Context context) {
		this(context, null);
	}

	public MyAppBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addOnOffsetChangedListener(OnOffsetChangedListener onOffsetChangedListener) {
		super.addOnOffsetChangedListener(onOffsetChangedListener);

		if (onOffsetChangedListener != null) {
			if (!listeners.contains(onOffsetChangedListener)) {
				listeners.add(onOffsetChangedListener);
			}
		}
	}

	@Override
	public void removeOnOffsetChangedListener(OnOffsetChangedListener onOffsetChangedListener) {
		super.removeOnOffsetChangedListener(onOffsetChangedListener);

		if (onOffsetChangedListener != null) {
			listeners.remove(onOffsetChangedListener);
		}

	}

	public void dispatchOffsetChanged(int verticalOffset) {

		// Listeners are called in the order they were registered.
		int len = listeners.size();

		for (int i = 0; i < len; i++) {
			OnOffsetChangedListener listener = listeners.get(i);
			if (listener != null) {
				listener.onOffsetChanged(this, verticalOffset);
			}
		}

	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same height rule as ExceedLinearLayout: the height spec bounds the children but not this
		// bar.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int contentHeight = 0;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				contentHeight += child.getMeasuredHeight() + ((MarginLayoutParams) child.getLayoutParams()).topMargin
						+ ((MarginLayoutParams) child.getLayoutParams()).bottomMargin;
			}
		}

		int measuredHeight = Math.max(contentHeight, getSuggestedMinimumHeight());

		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);

	}

	/**
	 * True while the bar is fully shown (not scrolled up at all).
	 */
	public boolean isExpanded() {
		return offset(this) == 0;
	}

	/**
	 * How far the bar is scrolled up (0 or less), as its behavior keeps it.
	 */
	static int offset(AppBarLayout bar) {
		ViewGroup.LayoutParams lp = bar.getLayoutParams();
		CoordinatorLayout.Behavior behavior = lp instanceof CoordinatorLayout.LayoutParams
				? ((CoordinatorLayout.LayoutParams) lp).getBehavior() : null;
		// Returns 0 when the bar is not in a CoordinatorLayout with an AppBarLayout.Behavior, so
		// such a bar always reads as expanded.
		return behavior instanceof AppBarLayout.Behavior ? ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() : 0;
	}
}
