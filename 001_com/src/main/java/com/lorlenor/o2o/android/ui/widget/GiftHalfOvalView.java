/*
 * Fills one yellow shape made of the upper half of an oval plus a rectangle over the lower half of
 * the view. The paint is set up once in the constructor. onDraw rebuilds the oval from the current
 * clip bounds on every draw.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorlenor.o2o.android.util.DensityUtils;

public class GiftHalfOvalView extends View {
	private Rect clipBounds;
	private RectF ovalBounds;
	private Paint paint = new Paint();

	public GiftHalfOvalView(Context context) {
		this(context, null);
	}

	public GiftHalfOvalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffFFCC28);
		clipBounds = new Rect();
		ovalBounds = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.getClipBounds(clipBounds);
		if (isInEditMode()) {
			ovalBounds.set(clipBounds.left - 30, clipBounds.top, clipBounds.right + 30, clipBounds.bottom);
		} else {
			// The oval reaches 5dp past each side of the clip; the layout editor preview uses a
			// fixed 30 pixels instead of dp2px.
			ovalBounds.set(clipBounds.left - DensityUtils.dp2px(5), clipBounds.top, clipBounds.right + DensityUtils.dp2px(5), clipBounds.bottom);
		}
		// Sweeping 180 degrees from 180 covers the top half; useCenter true fills it as a wedge,
		// giving a solid half-oval.
		canvas.drawArc(ovalBounds, 180F, 180F, true, paint);
		// When the clip top is 0 the oval's centre line is bottom/2, so this rectangle meets the
		// flat edge of the arc with no gap.
		canvas.drawRect(0, ovalBounds.bottom / 2, ovalBounds.right, ovalBounds.bottom, paint);
	}
}
