/*
 * Round progress gauge that draws a track ring, a gradient arc filled to a percentage from the
 * top, the percentage text, a label, a balance figure and an optional text block. setProgress
 * stores the wanted value and restarts from zero. Each onDraw then advances the shown value and
 * schedules another frame until it arrives, so the arc fills in about 25 frames. The text setters
 * store their strings and post runnables to the view's queue.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class XmhzDonutProgress extends View {
	private RectF progressRect = new RectF();
	private RectF backgroundRect = new RectF();
	private int primaryColor = 0xff18d06a;
	int accentColor = 0xffff7428;
	private int secondaryColor = 0xff888888;
	private int tertiaryColor = 0xff454545;
	private int textColor = tertiaryColor;
	private int gradientStartColor = primaryColor;
	private int gradientEndColor = 0xff17eee1;
	private int trackColor = 0xfff7f7f8;
	private String unitSuffix = "%";
	private String remainingLabel;
	String totalAmountLabel = "互助金总额:";
	String balanceText;
	String totalAmountText;
	/**
	 * Value currently drawn, in percent; it climbs toward maxProgress one step per frame.
	 */
	private double progress = 0;
	/**
	 * Value the animation climbs to, set by setProgress rather than being an upper limit.
	 */
	private double maxProgress = 0;
	private DecimalFormat decimalFormat = new DecimalFormat("0.##");
	/**
	 * Field initialisers run after the View constructor, so dpToPx can already read the resources
	 * here.
	 */
	private int progressStrokeWidth = dpToPx(5);
	private int trackStrokeWidth = dpToPx(3);
	private Paint percentPaint = new TextPaint();
	private Paint labelPaint;
	Paint balancePaint;
	TextPaint totalAmountPaint;
	StaticLayout textLayout;
	private float textLayoutOffset;
	private Paint progressPaint;
	private Paint trackPaint;

	public XmhzDonutProgress(Context context) {
		this(context, null);
	}

	public XmhzDonutProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XmhzDonutProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		percentPaint.setColor(primaryColor);
		percentPaint.setTextSize(dpToPx(18));
		percentPaint.setAntiAlias(true);

		labelPaint = new TextPaint();
		labelPaint.setColor(secondaryColor);
		labelPaint.setTextSize(dpToPx(12));
		labelPaint.setAntiAlias(true);

		balancePaint = new TextPaint();
		balancePaint.setColor(Color.BLACK);
		balancePaint.setAntiAlias(true);

		totalAmountPaint = new TextPaint();
		totalAmountPaint.setColor(textColor);
		totalAmountPaint.setAntiAlias(true);

		progressPaint = new Paint();
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(progressStrokeWidth);

		trackPaint = new Paint();
		trackPaint.setColor(trackColor);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setAntiAlias(true);
		trackPaint.setStrokeWidth(trackStrokeWidth);
		maxProgress = 100;
		remainingLabel = "互助金剩余";
		setBalanceText(null);
		setTotalAmountText(null);
		// Applies the defaults: "0.00" balance, the label with "0.00" as total, and a progress of
		// 0, which overwrites the 100 set above.
		setProgress(0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The gradient depends on the view size, so it is rebuilt on every size change;
		// textLayoutOffset is likewise 70% of the height.
		LinearGradient progressGradient = new LinearGradient(w, h/1.5f, w/3, h, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
		progressPaint.setShader(progressGradient);
		textLayoutOffset = h*0.7f;
	}

	public void setBalanceText(String balanceText) {
		// Null or empty input shows "0.00" instead of a blank.
		if (TextUtils.isEmpty(balanceText)) {
			this.balanceText = "0.00";
		} else {
			this.balanceText = balanceText;
		}
		post(new BalanceTextUpdater(this));
	}

	public void setTotalAmountText(String totalAmountText) {
		if (TextUtils.isEmpty(totalAmountText)) {
			this.totalAmountText = totalAmountLabel + "0.00";
		} else {
			this.totalAmountText = totalAmountLabel + totalAmountText;
		}
		post(new TotalAmountTextUpdater(this));
	}

	public void setProgress(double progress) {
		maxProgress = progress;
		// Resets the drawn value so each call replays the fill animation from zero.
		this.progress = 0;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int max = Math.max(progressStrokeWidth, trackStrokeWidth);
		// Insets the ring by the wider stroke so neither stroke is clipped at the edges.
		progressRect.set(max, max, getWidth() - max, getHeight() - max);
		backgroundRect.set(max, max, getWidth() - max, getHeight() - max);
		canvas.drawArc(backgroundRect, 0, 360, false, trackPaint);
		// Sweep is the percentage of a full turn starting at the top, e.g. progress 50 gives 360 *
		// 0.01 * 50 = 180 degrees.
		canvas.drawArc(progressRect, 270, (float) (360 * 0.01f * progress),
				false, progressPaint);
		
		String percent = this.decimalFormat.format(progress) + unitSuffix;
		canvas.drawText(percent, (getWidth() - percentPaint.measureText(percent)) / 2.0f, getHeight() * 0.15f, percentPaint);
		
		canvas.drawText(remainingLabel, (getWidth() - labelPaint.measureText(remainingLabel)) / 2.0f, getHeight() * 0.35f, labelPaint);
		if (!TextUtils.isEmpty(balanceText)) {
			// The baseline is centred using the percent paint's metrics, then shifted down by 5dp.
			float balanceTextBaseLine = (getHeight() - percentPaint.descent() - percentPaint.ascent()) / 2.0f + dpToPx(5);
			float balanceTextStartX = (getWidth() - balancePaint.measureText(balanceText)) / 2.0f;
			canvas.drawText(balanceText, balanceTextStartX, balanceTextBaseLine, balancePaint);
		}
		if (textLayout != null) {
			canvas.save();
			canvas.translate(0,  textLayoutOffset - (percentPaint.descent() + percentPaint.ascent()));
			textLayout.draw(canvas);
			canvas.translate(0, 0);
			canvas.restore();
		}
		
		if (progress < maxProgress) {
			// Each frame adds 1/25 of the target, at least 0.01, and clamps at the target. A
			// target of 80 takes 25 steps of 3.2; a target of 0.1 takes 10 steps of 0.01. A new
			// frame is requested 10ms later until the target is reached.
			double delta = (maxProgress / 25);
			if (delta < 0.01) {
				delta = 0.01;
			}
			progress += delta; 
			if (progress >= maxProgress) {
				progress = maxProgress;
			}
			postInvalidateDelayed(10);
		}
	}

	final int dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel, e.g. 5dp at density 1.5 gives
		// 7.5 + 0.5 = 8.
		return (int) (dp * density + 0.5f);
	}
}
