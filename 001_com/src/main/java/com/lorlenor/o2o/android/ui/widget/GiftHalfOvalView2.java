/*
 * Paints three half-ovals in dark, yellow and pale yellow, each lower than the one before. The
 * lighter layers therefore leave the darker ones showing as bands along the curved top. Each oval
 * is twice the clip height tall, so only its upper arc lands inside the view. Each also reaches
 * dim past both sides.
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

public class GiftHalfOvalView2 extends View {
	private Rect clipBounds;
	private RectF ovalBounds;
	private Paint paint = new Paint();

	public GiftHalfOvalView2(Context context) {
		this(context, null);
	}

	public GiftHalfOvalView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(0xffFFCC28);
		paint.setStyle(Paint.Style.FILL);
		clipBounds = new Rect();
		ovalBounds = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.getClipBounds(clipBounds);
		// inv is the pale layer's downward shift, exv the yellow layer's shift and dim the
		// sideways overhang; the editor preview uses raw pixel values.
		int dim = 0, inv = 0, exv = 0;
		// Three stacked half-ovals, each shifted further down
		if (isInEditMode()) {
			inv = 20;
			exv = 5;
			dim = 50;
		} else {
			inv = DensityUtils.dp2px(8);
			exv = DensityUtils.dp2px(2);
			dim = DensityUtils.dp2px(13);
		}
		// The colour is set again at the start of each draw because the previous draw left the
		// paint pale yellow.
		paint.setColor(0xff381314);
		// With the clip top at 0, a bottom of twice the clip bottom puts the oval's centre on the
		// view's bottom edge, so the arc spans the full height.
		ovalBounds.set(clipBounds.left - dim, clipBounds.top, clipBounds.right + dim, clipBounds.bottom * 2);
		canvas.drawArc(ovalBounds, 180F, 180F, true, paint);
		
		paint.setColor(0xffFFCC28);
		// Moving down by exv leaves a dark band exv thick along the top.
		ovalBounds.set(clipBounds.left - dim, clipBounds.top + exv, clipBounds.right + dim, clipBounds.bottom * 2 + exv);
		canvas.drawArc(ovalBounds, 180F, 180F, true, paint);
		
		paint.setColor(0xffFFED65);
		// Moving down by inv leaves a yellow band inv minus exv thick, for example 8dp - 2dp =
		// 6dp.
		ovalBounds.set(clipBounds.left - dim, clipBounds.top + inv, clipBounds.right + dim, clipBounds.bottom * 2 + inv);
		canvas.drawArc(ovalBounds, 180F, 180F, true, paint);
	}
}
