/*
 * Paints a ticket-style coupon background: a solid fill, a shaded band across the lower part, and
 * a column of circles on each side edge that reads as punched notches. onMeasure records the size,
 * and onDraw uses that size and two hex color strings. The setters change those strings between
 * draws.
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

public class CouponBgView extends View {
	private Paint mPaint;
	private String        mBgColor      = "#20AB2A";
	private String        mCircleBg     = "#EEEEEE";
	private int   mHeight = 0;
	private int   mWidth  = 0;

	public CouponBgView(Context context) {
		super(context);
		init();
	}

	public CouponBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CouponBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The raw spec sizes are kept, so the shapes follow the size the parent offers rather than
		// a size the view chooses.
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
		mPaint.setColor(Color.parseColor("#10000000"));
		// The overlay covers the bottom 28% of the height, from 0.72 of it down to the bottom
		// edge.
		canvas.drawRect(0, (float)(mHeight * 0.72), mWidth, mHeight, mPaint);
		mPaint.setColor(Color.parseColor(mCircleBg));
		int   spacinginPx  =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		float  size =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		// The radius is 4dp and the gap is 2dp. At density 2 that gives a gap of 4px and a radius
		// of 8px, so centers fall at 12, 32, 52 and so on while they stay below the height.
		int            drawCY =(int)(spacinginPx+size);
		while(drawCY<mHeight) {
			// Centers sit 2px outside each side, so only part of each circle shows.
			canvas.drawCircle(-2, drawCY, size, mPaint);
			canvas.drawCircle(mWidth+2, drawCY, size, mPaint);
			drawCY=(int)(drawCY+spacinginPx+size*2);
		}
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public String getmCircleBg() {
		return mCircleBg;
	}

	public void setmCircleBg(String mCircleBg) {
		this.mCircleBg = mCircleBg;
	}

	public String getmBgColor() {
		return mBgColor;
	}

	public void setmBgColor(String mBgColor) {
		// A null or empty value keeps the old color but still triggers a redraw.
		if (!TextUtils.isEmpty(mBgColor)) {
			this.mBgColor = mBgColor;
		}
		postInvalidate();
	}
}
