/*
 * Text view that shows placeholder text in a hint colour until real text is given; both come from
 * the HintTextView styleable. setRealText switches between the hint and the real text along with
 * their colours. getRealText turns a displayed hint back into an empty string.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

public class HintTextView extends TextView {
	private String hintText;
	private int textColor = 0xff454545;
	private int hintColor;

	public HintTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HintTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The colour from XML is saved before the hint colour replaces it, so setRealText can show
		// real text in it later.
		textColor = getCurrentTextColor();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.HintTextView);
		// Indices 0 and 1 follow the attribute order of R.styleable.HintTextView.
		hintText = a.getString(0);
		hintColor = a.getColor(1, 0xffdbdbdb);
		a.recycle();

		// Show the hint until real text is set
		setText(hintText);
		setTextColor(hintColor);
	}

	public HintTextView(Context context) {
		this(context, null);
	}

	/**
	 * 这里需要判断,如果是和hint一样就当做空,否则就把hint换掉
	 * 
	 * @param hintText
	 */
	public void setRealText(CharSequence hintText) {
		// Text that equals the hint or is blank falls back to the hint and its colour. The
		// argument must not be null, since toString is called on it.
		if (hintText.toString().equals(this.hintText)
				|| StringUtils.isBlank(hintText.toString())) {
			this.setText(this.hintText);
			this.setTextColor(hintColor);
		} else {
			this.setText(hintText);
			this.setTextColor(textColor);
		}
	}

	/**
	 * 如果是一样的就当做空,如果是空就当做是空,否则就当做真实数据
	 */
	public String getRealText() {
		// Returns empty only when the displayed text equals the hint exactly; text set directly
		// through setText comes back as is.
		return this.getText().toString().equals(hintText)?"":this.getText().toString();
	}
}
