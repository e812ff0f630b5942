/*
 * A square circular progress view made of a border ring, a circle filled with a scrolling
 * two-layer sine-wave bitmap whose height follows waterLevelRatio, an outer progress arc, and a
 * spinning gradient arc while the startup animation runs. onSizeChanged builds the bounds, the arc
 * gradient and the wave shader. onDraw then moves the wave through shaderMatrix by waveShiftRatio
 * and waterLevelRatio. ObjectAnimators drive the ratios through the public setters: the endless
 * wave shift runs between attach and detach, and setProgress runs the startup sweep together with
 * the level change.
 */
package com.lorlenor.o2o.android.ui.widget.xmhz;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lorlenor.o2o.android.util.VersionUtil;

public class WaterWaveProgress extends View {
	private static final String TAG = WaterWaveProgress.class.getSimpleName();
	/**
	 * Wave height as a fraction of the view height. onDraw scales the bitmap by waveStretch
	 * divided by this, so equal values draw the wave unscaled.
	 */
	private final float defaultAmplitude = 0.03f;
	private final float halfRatio = 0.5f;
	private final float maxRatio = halfRatio * 2;
	private final float defaultRatio = maxRatio;
	public final int primaryColor = 0xff18d66d;
	public final int borderColor = 0xffeeeeee;
	public final int waveCount = 10;

	private Paint arcPaint, borderPaint, progressPaint;
	private Paint wavePaint;

	/**
	 * Side of the square used for drawing, the smaller of width and height. It is 0 until
	 * onSizeChanged, which also makes resolveWidth return 0 for an UNSPECIFIED spec before then.
	 */
	private int size;
	private float padding;
	private float innerPadding;
	private float strokeWidth;
	private float maxSweep;
	private float startAngle;

	/**
	 * The progress arc is drawn on outerBounds, inset by padding; the startup arc uses
	 * innerBounds, inset by the stroke width.
	 */
	private RectF outerBounds = new RectF();
	private RectF innerBounds = new RectF();
	private int offset = 0;


	private Matrix shaderMatrix;


	private BitmapShader waveShader;


	/**
	 * onDraw shifts the wave by (0.5 - ratio) × height, so 0 puts the baseline at the bottom edge,
	 * 0.5 at the centre and 1 at the top.
	 */
	private float waterLevelRatio = 0f;
	private float waveBaseline;
	/**
	 * Horizontal phase as a fraction of the width. The bitmap spans exactly one wavelength, so 0
	 * and 1 look the same and the endless 0-to-1 animation loops without a jump.
	 */
	private float waveShiftRatio = 1f;
	private float waveStretch = defaultAmplitude;
	private int waveColor = primaryColor;

	public WaterWaveProgress(Context context) {
		super(context);
		initPaints();
	}

	public WaterWaveProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public WaterWaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public WaterWaveProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaints();
	}

	/**
	 * arcPaint and wavePaint get no colour here; their shaders come later from onSizeChanged.
	 */
	private void initPaints() {

		strokeWidth = dpToPx(2);
		padding = dpToPx(7f);
		innerPadding = strokeWidth;


		maxSweep = 180;
		// In canvas angles 90 is straight down, so every arc starts at the bottom and runs
		// clockwise.
		startAngle = 90f;

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(primaryColor);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.BUTT);

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setStyle(Paint.Style.STROKE);


		shaderMatrix = new Matrix();
		wavePaint = new Paint();
		wavePaint.setAntiAlias(true);

		initAnimators();


	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The smaller resolved size becomes both sides. resolveHeight adds 2, so with EXACTLY
		// specs of 300 for both, the height resolves to 302 and the width of 300 wins.
		int width = resolveWidth(widthMeasureSpec);
		int height = resolveHeight(heightMeasureSpec);

		int size = Math.min(width, height);

		setMeasuredDimension(size, size);
	}

	private int resolveWidth(int widthMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		if (widthSpecMode == MeasureSpec.EXACTLY
				|| widthSpecMode == MeasureSpec.AT_MOST) {
			return widthSpecSize;
		} else {
			return size;
		}
	}

	private int resolveHeight(int heightMeasureSpec) {
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightSpecMode == MeasureSpec.EXACTLY
				|| heightSpecMode == MeasureSpec.AT_MOST) {
			return heightSpecSize + 2;
		} else {
			return size + 2;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		size = w;
		if (h < size) {
			size = h;
		}
		outerBounds.set(padding, padding, size - padding, size - padding);
		innerBounds.set(innerPadding, innerPadding, size - innerPadding, size - innerPadding);

		// The sweep gradient returns to its first colour at the end of the turn. The 90 degree
		// local rotation moves its start to the bottom, where startAngle begins the arcs.
		int[] colors = new int[]{0xffffffff, 0xff24f781, 0xffffffff};
		SweepGradient shader = new SweepGradient(size / 2, size / 2, colors, new float[]{0, 0.25f, 1.0f});

		Matrix mx = new Matrix();
		mx.preRotate(90, size / 2, size / 2);

		shader.setLocalMatrix(mx);

		arcPaint.setShader(shader);
		// The wave bitmap depends on the new width and height, so it is rebuilt on each size
		// change.
		createWaveShader();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The border uses the square size, while the wave circle below uses the view's width and
		// height.
		float radius = size / 2 - padding;
		int centerX = size / 2;
		canvas.drawCircle(centerX, centerX, radius, borderPaint);


		if (waveShader != null) {
			if (wavePaint.getShader() == null) {
				wavePaint.setShader(waveShader);
			}

			// Scales vertically about the baseline by waveStretch / defaultAmplitude (1 with the
			// defaults), then shifts right by waveShiftRatio widths and down by the fill offset.
			shaderMatrix.setScale(1, waveStretch / defaultAmplitude, 0, waveBaseline);
			shaderMatrix.postTranslate(waveShiftRatio * getWidth(), (halfRatio - waterLevelRatio) * getHeight());

			waveShader.setLocalMatrix(shaderMatrix);

			// The radius leaves room for the border and progress ring: half the width, minus
			// padding, minus one and a half strokes.
			float wavePaintRadius = getWidth() / 2f - padding - strokeWidth * 1.5f;
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, wavePaintRadius, wavePaint);
		} else {
			wavePaint.setShader(null);
		}

		if (animating) {
			// drawSweep runs from 0 to 450 as startupRatio goes from 0 to 1. Below 90 the arc
			// grows from the bottom. After that the canvas turns by drawSweep - 90 and a 90 degree
			// arc rides with it, so at ratio 0.5 (225) it turns 135. Past a 270 degree turn the
			// arc shrinks to 360 minus the turn, reaching 0 at ratio 1.
			float drawSweep = startupRatio * maxSweep * 2.5f;

			if (drawSweep < 90f) {
				canvas.drawArc(innerBounds, startAngle, drawSweep, false, arcPaint);
			} else {
				drawSweep -= 90f;
				canvas.rotate(drawSweep, getWidth() / 2f, getHeight() / 2f);

				if (drawSweep < 270f) {
					canvas.drawArc(innerBounds, startAngle, 90f, false, arcPaint);
				} else {
					float finalSweep = 360 - drawSweep;
					canvas.drawArc(innerBounds, startAngle, finalSweep, false, arcPaint);
				}

				// Undoes the rotation so the progress arc below is drawn unrotated.
				canvas.rotate(-drawSweep, getWidth() / 2f, getHeight() / 2f);
			}

		}


		// The sweep is twice the level in full turns: a level of 0.25 sweeps 180 degrees, and 0.5
		// sweeps a full circle.
		float progressSweep = waterLevelRatio * 2 * 360;
		canvas.drawArc(outerBounds, startAngle, progressSweep, false, progressPaint);
	}

	/**
	 * Draws one wavelength, equal to the view width, of two sine layers into a view-sized bitmap,
	 * each filled down to the bottom. The first layer uses 30% of the wave colour's alpha; the
	 * second is solid and offset by a quarter wavelength.
	 */
	private void createWaveShader() {


		// One sine period spans the width, with an amplitude of 3% of the height about a
		// mid-height baseline. A 200 px tall view gets a 6 px amplitude about y = 100.
		double defaultAngularFrequency = 2.0f * Math.PI / getWidth();
		float defaultAmplitude = getHeight() * this.defaultAmplitude;
		waveBaseline = getHeight() * halfRatio;
		// Sine Wave
		float wavelength = getWidth();
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint wavePaint = new Paint();
		wavePaint.setStrokeWidth(2);
		wavePaint.setAntiAlias(true);
		// Draw default waves into the bitmap
		// y=Asin(ωx+φ)+h
		final int endX = (int) getWidth() + 1;
		final int endY = (int) getHeight() + 1;
		float[] waveY = new float[endX];
		wavePaint.setColor(withAlpha(waveColor, 0.3f));
		for (int beginX = 0; beginX < endX; beginX++) {
			double wx = beginX * defaultAngularFrequency;
			float beginY = (float) (waveBaseline + defaultAmplitude * Math.sin(wx));
			canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);
			waveY[beginX] = beginY;
		}

		wavePaint.setColor(waveColor);
		final int wave2Shift = (int) (wavelength / 4);
		for (int beginX = 0; beginX < endX; beginX++) {
			// The modulo keeps the shifted index inside waveY.
			canvas.drawLine(beginX, waveY[(beginX + wave2Shift) % endX], beginX,
					endY, wavePaint);
		}

		// Use the bitmap to create the shader
		waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
				Shader.TileMode.CLAMP);

		// When VersionUtil.checkSdkVersion accepts LOLLIPOP_MR1, the wave is multiplied with a
		// radial gradient centred on the bottom edge; otherwise the plain wave shader is used.
		if (VersionUtil.checkSdkVersion(Build.VERSION_CODES.LOLLIPOP_MR1)) {
			RadialGradient radialGradient = new RadialGradient(size / 2, size, size / 2, 0x902af182, 0xff2af182, Shader.TileMode.CLAMP);
			ComposeShader composeShader = new ComposeShader(waveShader, radialGradient, PorterDuff.Mode.MULTIPLY);

			this.wavePaint.setShader(composeShader);
		} else {
			this.wavePaint.setShader(waveShader);
		}
	}

	/**
	 * Animates waterLevelRatio from its current value to finalProgress / 180 while replaying the
	 * startup sweep, both over one second. Progress 90 gives 0.5 and 180 gives 1. The property
	 * names must match setStartupRatio and setWaterLevelRatio, which ObjectAnimator finds by name.
	 */
	public void setProgress(int finalProgress) {
		ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(this, "startupRatio", 0f, 1f);

		waterLevelAnim.setDuration(1000);
		waterLevelAnim.setInterpolator(new DecelerateInterpolator());
		waterLevelAnim.addListener(new AnimListener());


		ObjectAnimator waterLevelToAnim = ObjectAnimator.ofFloat(this, "waterLevelRatio", waterLevelRatio, finalProgress / 180f);
		waterLevelToAnim.setDuration(1000);
		waterLevelToAnim.setInterpolator(new DecelerateInterpolator());


		if (startupAnimatorSet != null) {
			// Cancelling a running set fires AnimListener.onAnimationCancel, clearing animating
			// before the new set sets it again.
			startupAnimatorSet.cancel();
		}
		startupAnimatorSet = new AnimatorSet();
		startupAnimatorSet.playTogether(waterLevelAnim, waterLevelToAnim);
		startupAnimatorSet.start();
	}


	private void startWaveAnimation() {
		if (isInEditMode()) {
			return;
		}
		if (waveAnimatorSet != null) {
			waveAnimatorSet.start();
		}
	}

	private void initAnimators() {
		// Repeats without end at one wavelength every two seconds, with linear timing.
		ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
		waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
		waveShiftAnim.setDuration(2000);
		waveShiftAnim.setInterpolator(new LinearInterpolator());

		waveAnimatorSet = new AnimatorSet();
		waveAnimatorSet.play(waveShiftAnim);
	}

	private AnimatorSet waveAnimatorSet;

	AnimatorSet startupAnimatorSet;

	private float startupRatio = 0.0f;

	/**
	 * These setters are public so ObjectAnimator can call them, and each one redraws only when the
	 * value changes.
	 */
	public void setStartupRatio(float ratio) {
		if (startupRatio != ratio) {
			startupRatio = ratio;
			invalidate();
		}
	}

	public void setWaveShiftRatio(float waveShiftRatio) {
		if (this.waveShiftRatio != waveShiftRatio) {
			this.waveShiftRatio = waveShiftRatio;
			invalidate();
		}
	}

	public void setWaterLevelRatio(float waterLevelRatio) {
		if (this.waterLevelRatio != waterLevelRatio) {
			this.waterLevelRatio = waterLevelRatio;
			invalidate();
		}
	}

	private void stopWaveAnimation() {
		if (waveAnimatorSet != null) {
			// Stopped on detach; onAttachedToWindow starts it again.
			waveAnimatorSet.end();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		startWaveAnimation();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopWaveAnimation();
		super.onDetachedFromWindow();
	}

	private int withAlpha(int color, float alpha) {
		// Scales only the alpha channel: an opaque colour at 0.3 gets an alpha of round(255 × 0.3)
		// = 77.
		return Color.argb(Math.round(Color.alpha(color) * alpha),
				Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Set only by AnimListener on the startup animator; onDraw draws the spinning arc while it is
	 * true.
	 */
	boolean animating = false;

	class AnimListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {
			animating = true;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			animating = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			animating = false;
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	}


	public float dpToPx(float dp) {
		// Adds 0.5 but returns a float, so the result is not rounded. At density 2, 2 dp gives
		// 4.5, which is used as the stroke width as it is.
		return getResources().getDisplayMetrics().density * dp + 0.5f;
	}

}
