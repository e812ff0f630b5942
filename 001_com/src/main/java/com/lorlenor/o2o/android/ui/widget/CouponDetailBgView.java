/*
 * Paints a coupon-detail background as one solid fill with a row of circles along the bottom edge,
 * which gives a scalloped look. onMeasure stores the size and onDraw reads it together with two
 * hex color strings. The background setter also asks for a redraw.
 */
package com.lorlenor.o2o.android.ui.widget;

import CyroroLog.Log;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CouponDetailBgView extends View {
	private Paint mPaint;
	private String mBgColor      = "#20AB2A";
	private String mCircleBg     = "#EEEEEE";
	private int    mHeight = 0;
	private int    mWidth  = 0;

	public CouponDetailBgView(Context context) {
		super(context);
		init();
	}

	public CouponDetailBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CouponDetailBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The raw spec sizes are kept, so drawing covers whatever size the parent offers.
		mWidth=MeasureSpec.getSize(widthMeasureSpec);
		mHeight=MeasureSpec.getSize(heightMeasureSpec);
		Log.d("CouponBgView", "width:  "+mWidth);
		Log.d("CouponBgView", "Height: "+mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(Color.parseColor(mBgColor));
		canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
		mPaint.setColor(Color.parseColor(mCircleBg));
		int   spacinginPx  =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		float  size =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		// The first center sits one gap plus one radius in. At density 2 the gap is 4px and the
		// radius 8px, so centers fall at x = 12, 32, 52 until they reach the width.
		int            drawCX =(int)(spacinginPx+size);
		while (drawCX < mWidth) {
			// Centers are 2px below the bottom edge, so only the upper part of each circle is
			// visible.
			canvas.drawCircle(drawCX, mHeight+2, size, mPaint);
			drawCX = (int) (drawCX + spacinginPx + size * 2);
		}
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public String getmBgColor() {
		return mBgColor;
	}

	public void setmBgColor(String mBgColor) {
		// Null or empty input keeps the current color; parseColor in onDraw throws on text it
		// cannot read.
		if (!TextUtils.isEmpty(mBgColor)) {
			this.mBgColor = mBgColor;
		}
		postInvalidate();
	}

	public String getmCircleBg() {
		return mCircleBg;
	}

	/**
	 * No redraw is requested here, so the new circle color appears only on the next draw.
	 */
	public void setmCircleBg(String mCircleBg) {
		this.mCircleBg = mCircleBg;
	}
}
