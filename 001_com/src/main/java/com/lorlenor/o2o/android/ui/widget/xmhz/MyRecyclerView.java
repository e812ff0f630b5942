/*
 * A RecyclerView that reports it can never scroll vertically in either direction. Outside the
 * layout editor, it shifts itself a further 5 dp upward on every offsetTopAndBottom call.
 */
package com.lorlenor.o2o.android.ui.widget.xmhz;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lorlenor.o2o.android.util.DensityUtils;

public class MyRecyclerView extends RecyclerView {
	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public boolean canScrollVertically(int direction) {
		return false;
	}

	@Override
	public void offsetTopAndBottom(int offset) {
		// The extra shift is applied on each call, so repeated calls add it up, and even a zero
		// offset moves the view.
		offset = isInEditMode() ? offset : offset - DensityUtils.dpToPx(5.0F);

		super.offsetTopAndBottom(offset);
	}

}
