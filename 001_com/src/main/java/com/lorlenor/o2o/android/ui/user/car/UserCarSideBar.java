/*
 * Draws the brand letter index from UserCarBrandSelectActivity.mSections as equal rows down the
 * view and reports the letter being touched. onDraw and onTouchEvent share the choose index. A
 * touch sets it and fires the listener only when the letter changes, lifting the finger clears it,
 * and every touch redraws the view to highlight the chosen row.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 品牌列表右侧的字母索引条，按下或滑过某个字母时通知监听者
 */
public class UserCarSideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;

	public UserCarSideBar(Context context) {
		super(context);
	}

	public UserCarSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String[] letters = UserCarBrandSelectActivity.mSections;
		// Each letter gets an equal slice. For example, 26 letters on a 520 px view give 20 px
		// rows with 14 px text, and the first baseline sits at 16 px.
		float singleHeight = (float) getHeight() / letters.length;
		paint.setTextSize(singleHeight * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			canvas.drawText(letters[i], getWidth() / 2f, singleHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String[] letters = UserCarBrandSelectActivity.mSections;
		// A touch maps to a row the same way: y 250 on 520 px with 26 letters gives 12.5, cast
		// down to 12. A y below the bottom edge gives an index past the end and is ignored.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (index != choose && index >= 0 && index < letters.length) {
			choose = index;
			if (listener != null) listener.onTouchingLetterChanged(letters[index]);
		}
		invalidate();
		return true;
	}
}
