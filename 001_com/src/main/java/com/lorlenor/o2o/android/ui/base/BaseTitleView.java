/*
 * Custom title bar that inflates top_titlebar into itself and exposes the back button, title,
 * right-hand text and right icon. Taps on the back button and on the right-hand layout are
 * forwarded to listeners the screen sets. Each setter checks for a missing child view, so a layout
 * without that view ignores the call.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.xmdd.R;

public class BaseTitleView extends RelativeLayout {
	public interface onBackListener {
		void onTitleBack(View view);
	}

	public interface onOtherListener {
		void onOtherClick(View view);
	}

	onBackListener mListener;
	onOtherListener mListener2;
	ImageView mBackImg;
	ImageView mRightImg;
	TextView mTitle;

	TextView mOther;
	LinearLayout mLayout;

	/**
	 * Only the XML constructor inflates the layout; a bar built this way keeps every child field
	 * null, so each setter does nothing.
	 */
	public BaseTitleView(Context context) {
		super(context);

	}

	public BaseTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.top_titlebar, this, true);
		mBackImg = (ImageView) findViewById(R.id.top_back);
		mRightImg = (ImageView) findViewById(R.id.top_right_iv);
		mTitle = (TextView) findViewById(R.id.top_title);

		mOther = (TextView) findViewById(R.id.top_other);
		mLayout = (LinearLayout) findViewById(R.id.top_ll);
		init();

	}

	private void init() {
		if (mOther != null) {
			// The right-hand text starts invisible but still takes its space, until setOtherTitle
			// shows it.
			mOther.setVisibility(View.INVISIBLE);
		}

		if (mBackImg != null) {
			mBackImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setOnBackListener works whether it is
					// called before or after init.
					if (mListener != null) {
						mListener.onTitleBack(v);
					}

				}
			});
		}

	}

	public void setImgVisible() {
		if (mRightImg != null) {
			mRightImg.setVisibility(View.VISIBLE);
		}
	}

	public void setImgGone() {
		if (mRightImg != null) {
			mRightImg.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	public void setOtherTitle(String title) {
		if (mOther != null && mLayout != null) {
			mOther.setText(title);
			mOther.setVisibility(View.VISIBLE);
			// The click goes on the surrounding layout, not on the text, and is only attached once
			// setOtherTitle runs; calling it again replaces the handler.
			mLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener2 != null) {
						mListener2.onOtherClick(v);
					}

				}
			});
		}
	}

	public TextView getOtherTextView() {
		return mOther;
	}

	public ImageView getRightImge() {
		return mRightImg;
	}

	public void setOtherTitleGone() {
		if (mOther != null) {
			mOther.setVisibility(View.GONE);
		}

	}

	public void setOtherLayoutViewVisibility(int visibility) {
		if (mLayout != null)
			mLayout.setVisibility(visibility);
	}

	public void setOtherTitleColor(int id) {
		if (mOther != null) {
			// id is a colour resource id, resolved through getResources().
			mOther.setTextColor(getResources().getColor(id));
		}

	}

	public void setOnBackListener(onBackListener listener) {
		mListener = listener;

	}

	public void setOnOtherListener(onOtherListener listener) {
		mListener2 = listener;

	}

}
