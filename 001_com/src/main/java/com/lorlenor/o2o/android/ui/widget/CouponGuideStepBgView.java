/*
 * Draws a numbered step badge: a filled circle with a white number centered on it. startDrawStep
 * sets the step and color and then schedules a redraw. Size comes from onMeasure and is used
 * as-is.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CouponGuideStepBgView extends View {
	private Paint  mPaint;
	private int    mHeight   = 0;
	private int    mWidth    = 0;
	private int    mDrawStep = 1;
	private String mCircleBg ="#20AB2A";

	public CouponGuideStepBgView(Context context) {
		super(context);
		init();
	}

	public CouponGuideStepBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CouponGuideStepBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(Color.parseColor(mCircleBg));
		// The radius is half the width, so the circle fits exactly only when the view is square. A
		// view wider than it is tall gets clipped at the top and bottom.
		canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, mPaint);

		mPaint.setColor(Color.parseColor("#FFFFFF"));
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		// The baseline is pushed down by 5sp so that the 13sp digits appear roughly centered
		// vertically, not sitting above the middle.
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, getResources().getDisplayMetrics());
		// The badge shows one more than mDrawStep. With the default of 1 it shows "2", and
		// startDrawStep(0, ...) shows "1".
		canvas.drawText((mDrawStep + 1) + "", mWidth / 2, mHeight / 2 + textSize, mPaint);
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void startDrawStep(int drawStep, String circleBg) {
		mDrawStep = drawStep;
		// A null or empty color keeps the current one, but the step still changes and still
		// redraws.
		if (!TextUtils.isEmpty(circleBg)) {
			this.mCircleBg = circleBg;
		}
		postInvalidate();
	}

	public String getmCircleBg() {
		return mCircleBg;
	}

	public void setmCircleBg(String mCircleBg) {
		this.mCircleBg = mCircleBg;
	}
}
