/*
 * Button whose background holds two color layers that can be recolored at runtime by reaching into
 * its state-list background; every constructor runs the empty init hook.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CarCardCustomBtn extends Button {
	public CarCardCustomBtn(Context context) {
		super(context);
		init();
	}

	public CarCardCustomBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarCardCustomBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {

	}

	/**
	 * Recolors the child at index 1. The background must be a StateListDrawable whose children at
	 * indexes 0 and 1 are GradientDrawables, or the casts or the array access throw.
	 */
	public void setTransitionColor(int color) {
		// mutate() comes first so the color change stays on this button and does not spread to
		// other views that share the same drawable state.
		StateListDrawable bg = (StateListDrawable) getBackground().mutate();
		DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) bg.getConstantState();
		GradientDrawable gd = (GradientDrawable) state.getChildren()[1];
		gd.setColor(color);
	}

	public void setTransitionColorSelected(int color) {
		StateListDrawable bg = (StateListDrawable) getBackground().mutate();
		DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) bg.getConstantState();
		// The selected variant works the same way but recolors index 0.
		GradientDrawable gd = (GradientDrawable) state.getChildren()[0];
		gd.setColor(color);
	}
}
