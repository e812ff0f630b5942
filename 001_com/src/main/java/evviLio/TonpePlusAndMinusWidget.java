/*
 * A counter control made of minus and plus buttons around a text view that shows the value. The
 * attribute constructor inflates these from a layout; the one-argument constructor inflates
 * nothing and leaves them null. Each click moves mCurrentValue by mStep only if the result stays
 * within mMinValue and mMaxValue, and it refreshes the text only when the value moves. The
 * listener is then notified with the current value and mPosition, whether the value moved or not.
 */
package evviLio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyroro.jtangandroidcomponent.R;

public class TonpePlusAndMinusWidget extends LinearLayout {

    private Button mMinusButton;
    private Button mPlusButton;
    private TextView mValueTextView;
    private int mDefaultValue = 0;
    private int mStep = 1;
    /**
     * Inclusive lower bound: from the starting 1 with step 1, minus gives 0, then -1, and then
     * stops.
     */
    private int mMinValue = -1;
    /**
     * Inclusive upper bound for plus clicks.
     */
    private int mMaxValue = 100000;
    /**
     * Starts at 1 while mDefaultValue is 0; they only match after setmDefaultValue or
     * setmCurrentValue.
     */
    private int mCurrentValue = 1;  //from 1
    /**
     * Caller-assigned position handed to the listener; -1 until set.
     */
    private int mPosition = -1;
    private TonpePlusAndMinusListener mOnListener = null;

    public TonpePlusAndMinusWidget(Context context) {
        super(context);
    }

    public TonpePlusAndMinusWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.linearlayout_plusminus, this);

        mMinusButton = (Button) findViewById(R.id.minus_button);
        mPlusButton = (Button) findViewById(R.id.plus_button);
        mValueTextView = (TextView) findViewById(R.id.value_textview);

        // Must follow the findViewById calls, because the buttons it wires are null before them.
        setOnClickListener();
    }

    private void setOnClickListener() {
        mMinusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: value 3, step 2, min 0: 3 - 2 = 1 >= 0, so the value becomes 1; the
                // next click would give -1 < 0, so it is refused and the value stays 1.
                if(mCurrentValue > mMinValue && mCurrentValue - mStep >= mMinValue) {
                    mCurrentValue -= mStep;
                    valueChange(mCurrentValue);
                }
                // The listener fires on every click, even a refused one, and then sees the
                // unchanged value at the limit.
                if(mOnListener != null) {
                    mOnListener.onMinus(mCurrentValue, mPosition);
                }
            }
        });

        mPlusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the minus check: with max 10, step 3 and value 8, 8 + 3 = 11 > 10, so
                // nothing changes.
                if(mCurrentValue < mMaxValue && mCurrentValue + mStep <= mMaxValue) {
                    mCurrentValue += mStep;
                    valueChange(mCurrentValue);
                }
                if(mOnListener != null) {
                    mOnListener.onPlus(mCurrentValue, mPosition);
                }
            }
        });
    }

    private void valueChange(int currentValue) {
        mValueTextView.setText("" + currentValue);
    }

    public void setValueTextViewStyle(int textColor, float size) {
        mValueTextView.setTextColor(textColor);
        mValueTextView.setTextSize(size);
    }

    public void setTonpePlusAndMinusListener(TonpePlusAndMinusListener listener) {
        this.mOnListener = listener;
    }

    public int getmDefaultValue() {
        return mDefaultValue;
    }

    public void setmDefaultValue(int mDefaultValue) {
        this.mDefaultValue = mDefaultValue;
        // The current value is reset too and the text refreshed, so this setter changes both the
        // state and the display.
        this.mCurrentValue = this.mDefaultValue;
        if(mValueTextView != null) {
            mValueTextView.setText("" + mDefaultValue);
        }
    }

    public int getmStep() {
        return mStep;
    }

    public void setmStep(int mStep) {
        // Takes effect on the next click; the value already shown is not adjusted.
        this.mStep = mStep;
    }

    public int getmMinValue() {
        return mMinValue;
    }

    public void setmMinValue(int mMinValue) {
        // Bounds are not checked against the current value; they only gate later clicks.
        this.mMinValue = mMinValue;
    }

    public int getmMaxValue() {
        return mMaxValue;
    }

    public void setmMaxValue(int mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public int getmCurrentValue() {
        return mCurrentValue;
    }

    public void setmCurrentValue(int mCurrentValue) {
        // Changes the value without updating the text view, so the display shows the old number
        // until a click moves the value or setmDefaultValue runs.
        this.mCurrentValue = mCurrentValue;
    }

    public void setTextColor(int textColor) {
        mValueTextView.setTextColor(textColor);
    }

    public void setTextSize(float textSize) {
        if(mValueTextView != null) {
            mValueTextView.setTextSize(textSize);
        }
    }

    public void setTextBackgroundResource(int resId) {
        if(mValueTextView != null) {
            mValueTextView.setBackgroundResource(resId);
        }
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Both callbacks get the value after the click is applied, or the unchanged value if the click
     * was refused, plus the stored position.
     */
    public interface TonpePlusAndMinusListener {
        void onPlus(int currentValue, int position);
        void onMinus(int currentValue, int position);
    }
}
