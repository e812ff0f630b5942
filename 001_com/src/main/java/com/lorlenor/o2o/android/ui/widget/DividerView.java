/*
 * Draws one divider drawable across the view's padded area, optionally on top of a background that
 * covers the whole view. Construction loads the divider from the app's list_divider_holo_light
 * resource and stores its intrinsic height. onMeasure uses that height as the size in any
 * dimension not set exactly. onDraw paints the background first and then the divider through
 * drawDivider. The overridden setBackground keeps the drawable in its own field and does not call
 * super, so the View's own background is not set through it.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lorlenor.o2o.android.xmdd.R;

public class DividerView extends View {

	/** The drawable to use as the list divider */
	private Drawable divider;
	/**
	 * Painted over the full measured size before the divider when non-null; only the overridden
	 * setBackground assigns it.
	 */
	private Drawable background;

	/**
	 * Intrinsic height of the divider drawable, or 0 when there is no divider.
	 */
	private int dividerHeight;

	/**
	 * Reused for both the background and the divider on every draw, so onDraw allocates no Rect
	 * per frame.
	 */
	private final Rect bounds = new Rect();
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	public DividerView(Context context) {
		super(context);
		loadDivider(context);
	}

	public DividerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDivider(context);
	}

	public DividerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDivider(context);
	}

	@Override
	public void setBackground(Drawable background) {
		this.background = background;
	}

	private void loadDivider(Context context) {
		// If this returns null, dividerHeight stays 0, so any dimension not set exactly measures
		// to zero.
		divider = ContextCompat.getDrawable(context, R.drawable.list_divider_holo_light);
		if (divider != null) {
			setDivider(divider);
		}
		
	}

	/**
	 * Null clears the divider: its height becomes 0 and drawDivider then draws nothing. Neither
	 * requestLayout nor invalidate is called here.
	 */
	public void setDivider(Drawable divider) {
		if (divider != null) {
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerHeight = 0;
		}
		this.divider = divider;
	}

	void drawDivider(Canvas canvas, Rect bounds, int childIndex) {
		final Drawable divider = this.divider;
		if (divider == null) {
			return;
		}
		divider.setBounds(bounds);
		divider.draw(canvas);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.background != null) {
			bounds.bottom = getMeasuredHeight();
			bounds.top = 0;
			bounds.left = 0;
			bounds.right = getMeasuredWidth();
			background.setBounds(bounds);
			background.draw(canvas);
		}

		// The divider fills the area inside the padding; for example, a view 100 wide with left
		// and right padding of 4 draws it from x=4 to x=96.
		bounds.bottom = getMeasuredHeight() - getPaddingBottom();
		bounds.top = getPaddingTop();
		bounds.left = getPaddingLeft();
		bounds.right = getMeasuredWidth() - getPaddingRight();
		int childIndex = -1;// 该参数在这里无用
		drawDivider(canvas, bounds, childIndex);
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size that super records is replaced by setMeasuredDimension below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width= measureWidth(widthMeasureSpec);
		int height= measureHeight(heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}
	
	
	
	/**
	 * Any mode other than EXACTLY returns dividerHeight, even for width; for example, a 2px
	 * divider with an AT_MOST width spec measures 2px wide.
	 */
	private int measureWidth(int measureSpec) {
		int result = dividerHeight;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		case MeasureSpec.AT_MOST:
			result =  dividerHeight;
			break;
		default:

		}

		return result;
	}

	/**
	 * Only EXACTLY keeps the spec size; with AT_MOST 50 and a 2px divider the result is 2.
	 */
	private int measureHeight(int measureSpec) {
		int result = dividerHeight;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		case MeasureSpec.UNSPECIFIED:
		case MeasureSpec.AT_MOST:

			result = dividerHeight;
		}

		return result;
	}

}
