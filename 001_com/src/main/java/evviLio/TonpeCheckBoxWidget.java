/*
 * Draws a check box as one of two bitmaps, centered in a fixed 40 dp square, and flips its state
 * on each touch-down. The two-argument constructor loads both bitmaps and computes that square.
 * The one-argument constructor loads neither, so with it onDraw draws nothing and the square stays
 * 0. A touch calls setChecked with the inverse state, which schedules a redraw, and then passes
 * the new state and the stored index to the registered listener.
 */
package evviLio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.cyroro.jtangandroidcomponent.R;

public class TonpeCheckBoxWidget extends View {

    /**
     * Current checked state; onDraw picks the bitmap from it and onTouchEvent inverts it.
     */
    private boolean mStatus = false;
    private Paint mPaint = null;
    private Bitmap mCheckBitmap = null;
    private Bitmap mUnCheckBitmap = null;
    /**
     * Side length in pixels of the square the bitmaps are centered in; stays 0 unless the
     * attribute constructor runs.
     */
    private int mWidgetHW = 0;
    private tonpeCheckBoxChangeLisenter mLisenter = null;
    /**
     * Caller-assigned index passed back through the listener so one listener can tell several
     * boxes apart.
     */
    private int mIndex;

    public TonpeCheckBoxWidget(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public TonpeCheckBoxWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setWillNotDraw(false);
        mUnCheckBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_widget_cb_unchecked);
        mCheckBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_widget_cb_checked);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 40 dp converted to pixels for the screen density; at density 2.0 this gives 80.
        mWidgetHW = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is created on the first draw and reused afterwards.
        if(mPaint == null) {
            mPaint = new Paint();
        }

        /**
         * draw check status
         */
        if(mStatus == false && mUnCheckBitmap != null) {
            int he = mUnCheckBitmap.getHeight();
            int wi = mUnCheckBitmap.getWidth();
            //draw it in center
            canvas.drawBitmap(mUnCheckBitmap, (mWidgetHW - wi) / 2, (mWidgetHW - he) / 2, mPaint);
        } else if(mStatus == true && mCheckBitmap != null) {
            int he = mCheckBitmap.getHeight();
            int wi = mCheckBitmap.getWidth();
            //draw it in center
            canvas.drawBitmap(mCheckBitmap, (mWidgetHW - wi) / 2, (mWidgetHW - he) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The state is inverted before the listener runs, so the listener receives the new
                // state.
                setChecked(!ismStatus());
                if(mLisenter != null) {
                    mLisenter.statuChanged(mStatus, mIndex);
                }
            } break;

            default:
                break;
        }
        // Returning true consumes every event, so the rest of the gesture after ACTION_DOWN keeps
        // coming to this view.
        return true;
    }

    public void updateCheckStatus() {
        // Schedules a redraw 10 ms later without touching the state.
        postInvalidateDelayed(10);
    }

    public void setChecked(boolean checkStatus) {
        // Only a real change triggers a redraw; setting the same value does nothing, and no
        // listener is called from here.
        if(mStatus != checkStatus) {
            mStatus = checkStatus;
            postInvalidateDelayed(10);
        }
    }

    public boolean ismStatus() {
        return mStatus;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public void setTonpeCheckBoxChangeListenter(tonpeCheckBoxChangeLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    public interface tonpeCheckBoxChangeLisenter {
        public void statuChanged(boolean status, int index);
    }
}
