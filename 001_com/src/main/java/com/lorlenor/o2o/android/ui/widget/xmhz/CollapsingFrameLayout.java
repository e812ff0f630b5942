/*
 * A FrameLayout meant to sit directly inside an AppBarLayout that moves its children as the bar
 * scrolls, using collapse modes read from the design library's collapsing-toolbar layout
 * attributes. On attach it registers an OffsetListener with the parent bar. Each offset change
 * records lastOffset, reports full expansion or full collapse to an OnCollapseListener, and shifts
 * children through a per-child ViewOffsetHelper according to their collapseMode. Window insets
 * arrive in applyWindowInsets, where they are stored and consumed. onLayout uses them to push
 * children below the top inset, and the listener uses them as the smallest visible height for
 * pinned children.
 */
package com.lorlenor.o2o.android.ui.widget.xmhz;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.lorlenor.o2o.android.xmdd.R;

public class CollapsingFrameLayout extends FrameLayout {

	private static final String TAG = CollapsingFrameLayout.class.getSimpleName();

	/**
	 * Null until the first inset dispatch, and while null no top inset is applied anywhere.
	 */
	private WindowInsetsCompat lastInsets;
	private OnCollapseListener collapseListener;
	private AppBarLayout.OnOffsetChangedListener offsetListener;
	/**
	 * Offset from the latest listener call: 0 when fully expanded, minus the total scroll range
	 * when fully collapsed. It starts at 0, so isCollapsed is false until a nonzero offset
	 * arrives.
	 */
	private int lastOffset;

	public CollapsingFrameLayout(Context context) {
		this(context, null);
	}

	public CollapsingFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollapsingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Clears the skip-draw flag a ViewGroup has by default, so this view's own draw pass runs.
		setWillNotDraw(false);
		// Insets go to applyWindowInsets, which consumes the system-window part, so children do
		// not receive it.
		ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				return applyWindowInsets(insets);
			}
		});
	}

	public void setOnCollapseListener(OnCollapseListener collapseListener) {
		this.collapseListener = collapseListener;
	}

	/**
	 * True while the app bar above is fully collapsed.
	 */
	public boolean isCollapsed() {
		ViewParent parent = getParent();
		// The lastOffset != 0 test keeps a bar whose total scroll range is 0 from counting as
		// collapsed while it sits at offset 0.
		return parent instanceof AppBarLayout && lastOffset != 0
				&& lastOffset == -((AppBarLayout) parent).getTotalScrollRange();
	}

	/**
	 * Places the children for the app bar's present offset, for an offset that was set without a
	 * scroll (the bar's listeners were not told).
	 */
	public void onOffsetChanged() {
		ViewParent parent = getParent();
		if (parent instanceof AppBarLayout && offsetListener != null) {
			// MyAppBarLayout.offset reads the bar's behavior offset, or 0 when there is none. Only
			// this view's own listener is called, and it stays null until the first attach under
			// an AppBarLayout.
			offsetListener.onOffsetChanged((AppBarLayout) parent, MyAppBarLayout.offset((AppBarLayout) parent));
		}
	}

	/**
	 * As onOffsetChanged, for every listener of the app bar when it is a MyAppBarLayout.
	 */
	public void onOffsetChangeAll() {
		ViewParent parent = getParent();
		// A MyAppBarLayout keeps its own copy of its listeners, so it can replay the offset to all
		// of them. A plain AppBarLayout falls back to this view's listener alone.
		if (parent instanceof MyAppBarLayout) {
			((MyAppBarLayout) parent).dispatchOffsetChanged(MyAppBarLayout.offset((AppBarLayout) parent));
		} else {
			onOffsetChanged();
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
		// Goes through toLayoutParams so that margins and gravity survive the conversion.
		return toLayoutParams(layoutParams);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = getChildCount();

		int maxWidthMeasure = 0;
		int maxHeightMeasure = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				// Skip GONE child views
				continue;
			}

			// The cast relies on checkLayoutParams, which makes every child carry this class's
			// LayoutParams, a MarginLayoutParams subclass.
			ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

			int parentLeftMargin = layoutParams.leftMargin;
			int parentRightMargin = layoutParams.rightMargin;
			int parentTopMargin = layoutParams.topMargin;
			int parentBottomMargin = layoutParams.bottomMargin;

			// MATCH_PARENT children get the size offered by this view's measure spec minus
			// margins, when the spec bounds it. Math.max keeps the size from going negative.
			int childWidthMeasureSpec =
					(layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) ?
							MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - parentLeftMargin - parentRightMargin), MeasureSpec.EXACTLY) :
							getChildMeasureSpec(widthMeasureSpec, parentLeftMargin + parentRightMargin, layoutParams.width);

			// Same rule for height. For example, an AT_MOST 600 spec with margins of 10 and 10
			// gives EXACTLY 580 for a MATCH_PARENT child, while a WRAP_CONTENT child gets AT_MOST
			// 580 through getChildMeasureSpec.
			int childHeightMeasureSpec =
					(layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) ?
							MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - parentTopMargin - parentBottomMargin), MeasureSpec.EXACTLY) :
							getChildMeasureSpec(heightMeasureSpec, parentTopMargin + parentBottomMargin, layoutParams.height);

			// Measure the child
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();


			maxWidthMeasure = Math.max(maxWidthMeasure, childWidth);
			maxHeightMeasure = Math.max(maxHeightMeasure, childHeight);

		}

		// Padding is added to the largest child size, and child margins are not counted in it.
		int measuredWidth = maxWidthMeasure + (getPaddingLeft() + getPaddingRight()) ;
		int measuredHeight = maxHeightMeasure + (getPaddingTop() + getPaddingBottom()) ;

		measuredHeight = Math.max(measuredHeight, getSuggestedMinimumHeight());
		measuredWidth = Math.max(measuredWidth, getSuggestedMinimumWidth());


		// Only the width is reconciled with its spec; the height comes from content, padding and
		// the minimum alone.
		measuredWidth = resolveSizeAndState(measuredWidth, widthMeasureSpec, 0);

		setMeasuredDimension(measuredWidth, measuredHeight);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);

			// A child that does not fit system windows is moved down by the stored top inset when
			// it starts above it. With a 72 px inset, a child laid out at top 0 ends at 72, and
			// one at top 100 stays put.
			if (lastInsets != null && !ViewCompat.getFitsSystemWindows(child)) {
				final int insetTop = lastInsets.getSystemWindowInsetTop();
				if (child.getTop() < insetTop) {
					ViewCompat.offsetTopAndBottom(child, insetTop);
				}
			}

			final ViewOffsetHelper helper = getOffsetHelper(child);
			// Each child's helper is notified after any inset shift.
			helper.onViewLayout();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		final ViewParent parent = getParent();
		if (parent instanceof AppBarLayout) {
			// One listener instance is kept across attach cycles, so the removal on detach gets
			// the same object that was added.
			if (offsetListener == null) {
				offsetListener = new OffsetListener();
			}
			((AppBarLayout) parent).addOnOffsetChangedListener(offsetListener);
		}

		// Asks for a fresh inset dispatch, which reaches applyWindowInsets.
		ViewCompat.requestApplyInsets(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		final ViewParent parent = getParent();
		if (offsetListener != null && parent instanceof AppBarLayout) {
			((AppBarLayout) parent).removeOnOffsetChangedListener(offsetListener);
		}
		super.onDetachedFromWindow();
	}

	private WindowInsetsCompat applyWindowInsets(final WindowInsetsCompat insets) {
		// Compares by identity: a new insets object triggers a layout even when its values are
		// equal, while the same object does not.
		if (lastInsets != insets) {
			lastInsets = insets;
			requestLayout();
		}

		return insets.consumeSystemWindowInsets();
	}

	private static ViewOffsetHelper getOffsetHelper(View view) {
		// The helper is cached on the child under a view tag, so each child keeps one helper
		// across layouts and offset changes; the first call creates it.
		ViewOffsetHelper offsetHelper = (ViewOffsetHelper) view.getTag(R.id.view_offset_helper);
		if (offsetHelper == null) {
			offsetHelper = new ViewOffsetHelper(view);
			view.setTag(R.id.view_offset_helper, offsetHelper);
		}
		return offsetHelper;
	}

	private class OffsetListener implements AppBarLayout.OnOffsetChangedListener {

		OffsetListener() {
		}

		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			// Pinned children stop counter-scrolling once less than this much of the frame
			// remains: the top inset, or 0 before any insets arrive.
			final int minHeight = (lastInsets != null) ? lastInsets.getSystemWindowInsetTop() : 0;

			// The collapse listener hears only the two ends of the range, and only when the offset
			// changed. lastOffset is updated below even with no listener set.
			if (collapseListener != null && lastOffset != verticalOffset) {
				int totalScrollRange = -appBarLayout.getTotalScrollRange();
				if (verticalOffset == 0) {
					collapseListener.onCollapse(false);
				} else if (verticalOffset == totalScrollRange) {
					collapseListener.onCollapse(true);
				}
			}
			lastOffset = verticalOffset;

			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				final LayoutParams panelLp = (LayoutParams) child.getLayoutParams();
				final ViewOffsetHelper panelHelper = getOffsetHelper(child);

				// Children in COLLAPSE_MODE_OFF match no case and move with the bar.
				switch (panelLp.collapseMode) {
					case LayoutParams.COLLAPSE_MODE_PIN:
						// Pin counters the scroll while the frame's visible height, above the
						// inset, still fits the child. With height 300, inset 50 and offset -100
						// the value is 150: a 120 px child is set to offset 100 and stays in place
						// on screen, while a 200 px child keeps its last offset.
						int offset = getHeight() - minHeight + verticalOffset;
						if (offset >= child.getHeight()) {
							panelHelper.setTopAndBottomOffset(-verticalOffset);
						}
						break;
					case LayoutParams.COLLAPSE_MODE_PARALLAX:
						// At offset -100 with the default multiplier of 0.5, the child is set to
						// 50, so it rises at half the scroll speed.
						int offset2 = Math.round(-verticalOffset * panelLp.parallaxMultiplier);
						panelHelper.setTopAndBottomOffset(offset2);
						break;
				}
			}

		}

	}

	/**
	 * Only the attribute-set constructor reads a collapse mode and multiplier; the other
	 * constructors keep OFF and 0.5.
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {

		public static final int COLLAPSE_MODE_OFF = 0;
		public static final int COLLAPSE_MODE_PIN = 1;
		public static final int COLLAPSE_MODE_PARALLAX = 2;

		int collapseMode = COLLAPSE_MODE_OFF;
		float parallaxMultiplier = 0.5f;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			// Index 0 of the styleable is taken as the collapse mode and index 1 as the parallax
			// multiplier. Missing attributes fall back to OFF and 0.5.
			TypedArray a = c.obtainStyledAttributes(attrs, android.support.design.R.styleable.CollapsingToolbarLayout_Layout);
			collapseMode = a.getInt(0, COLLAPSE_MODE_OFF);
			setParallaxMultiplier(a.getFloat(1, 0.5f));
			a.recycle();
		}

		/**
		 * Copies width and height only; toLayoutParams adds margins and gravity.
		 */
		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		@TargetApi(19)
		public LayoutParams(FrameLayout.LayoutParams source) {
			super(source);
		}

		public void setParallaxMultiplier(float multiplier) {
			parallaxMultiplier = multiplier;
		}

	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any other params type makes the framework convert it through
		// generateLayoutParams(ViewGroup.LayoutParams).
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(super.generateDefaultLayoutParams());
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Margins and gravity are copied by hand when the source has them; the collapse fields keep
	 * their defaults.
	 */
	protected FrameLayout.LayoutParams toLayoutParams(ViewGroup.LayoutParams p) {
		LayoutParams lp = new LayoutParams(p);
		if (p instanceof MarginLayoutParams) {
			MarginLayoutParams mp = (MarginLayoutParams) p;
			lp.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, mp.bottomMargin);
		}
		if (p instanceof FrameLayout.LayoutParams) {
			lp.gravity = ((FrameLayout.LayoutParams) p).gravity;
		}
		return lp;
	}

	public interface OnCollapseListener {
		/**
		 * 完全展开或完全折叠时触发
		 * @param isFull 完全折叠时为true，完全展开时为false
		 */
		void onCollapse(boolean isFull);
	}

}
