/*
 * Draws a horizontal row of numbered slots, mZhouqizs in total, with the first mZhouqifhs drawn in
 * highlight styling. The width is the screen width minus 30 dp and the height is 54 dp, both fixed
 * at construction. Each slot gets an equal share of the width, with its marker on the
 * quarter-height line and its number on the three-quarter line. Callers set both counts and then
 * call updateSubStatus, which schedules a redraw only when neither count is still -1.
 */
package evviLio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class TonpeSubStatusWidget extends View {

    /**
     * Total number of slots; -1 means unset, and the draw loop then runs zero times.
     */
    private long mZhouqizs = -1;
    /**
     * Number of leading slots drawn highlighted; -1 means unset.
     */
    private long mZhouqifhs = -1;

    /**
     * Pixel size computed once in initViewSize, not taken from the view's layout.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    public TonpeSubStatusWidget(Context context) {
        super(context);
        setWillNotDraw(false);
        initViewSize();
    }

    public TonpeSubStatusWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        initViewSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();

        // Slot i (1-based) is centered at (i - 1) * mWidth / mZhouqizs + mWidth / (2 * mZhouqizs);
        // with mWidth 1000 and 4 slots the centers are 125, 375, 625 and 875, using long integer
        // division.
        for(int i = 1;i <= mZhouqizs;i++){

            // Connector dots follow every slot except the last.
            if(i < mZhouqizs) {
                // The connector after slot i is highlighted only when slot i + 1 is highlighted
                // too, which is when i < mZhouqifhs.
                if(i < mZhouqifhs) {
                    paint.setColor(Color.parseColor("#32A447"));
                } else {
                    paint.setColor(Color.parseColor("#8E8E8E"));
                }

                /**
                 * draw three dots towards the next step
                 */
                int w = (int)(mWidth / mZhouqizs);
                for(int j = 1;j <= 3;j++){
                    canvas.drawCircle((i - 1) * (mWidth / mZhouqizs) + mWidth / (mZhouqizs * 2) + (w / 4) * j,
                            mHeight / 4, 3 , paint);
                }

            }

            // Highlighted slots get a radius-12 ring behind a radius-6 dot, others only a radius-6
            // dot; the radii are raw pixels, not dp.
            if(i <= mZhouqifhs) {
                paint.setColor(Color.parseColor("#535353"));
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(parseTextSize(12));
                paint.setTextLocale(Locale.ENGLISH);
                // The number starts 5 pixels left of the slot center, a fixed offset that ignores
                // the text width.
                canvas.drawText("" + i, (i - 1) * (mWidth / mZhouqizs) + (mWidth / (mZhouqizs * 2)) - 5,
                        (mHeight * 3) / 4, paint);

                paint.setColor(Color.parseColor("#98D1A3"));
                canvas.drawCircle((i - 1) * (mWidth / mZhouqizs) + (mWidth / (mZhouqizs * 2)),
                        mHeight / 4, 12 , paint);
                paint.setColor(Color.parseColor("#32A447"));
                canvas.drawCircle((i - 1) * (mWidth / mZhouqizs) + (mWidth / (mZhouqizs * 2)),
                        mHeight / 4, 6 , paint);
            } else {
                paint.setColor(Color.parseColor("#8E8E8E"));
                paint.setTextSize(parseTextSize(12));
                paint.setTextLocale(Locale.ENGLISH);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("" + i, (i - 1) * (mWidth / mZhouqizs) + (mWidth / (mZhouqizs * 2)) - 5,
                        (mHeight * 3) / 4, paint);
                paint.setColor(Color.parseColor("#8E8E8E"));
                canvas.drawCircle((i - 1) * (mWidth / mZhouqizs) + (mWidth / (mZhouqizs * 2)),
                        mHeight / 4, 6 , paint);
            }
        }
    }

    public void updateSubStatus() {
        // The setters never redraw; this is the call that does, and only once both counts are set.
        if(mZhouqizs == -1 || mZhouqifhs == -1)
            return;

        postInvalidateDelayed(10);
    }

    private void initViewSize() {

        // get widget width and height
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // At 1080 pixels wide and density 3.0 this is 1080 - 90 = 990.
        mWidth = dm.widthPixels - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        mHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, dm);
    }

    /**
     * Converts sp to pixels, so the user's font scale applies; 12 sp at scaled density 3.0 gives
     * 36.
     */
    private int parseTextSize(int fontSize_sp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize_sp, dm);
    }

    public long getmZhouqizs() {
        return mZhouqizs;
    }

    public void setmZhouqizs(long mZhouqizs) {
        this.mZhouqizs = mZhouqizs;
    }

    public long getmZhouqifhs() {
        return mZhouqifhs;
    }

    public void setmZhouqifhs(long mZhouqifhs) {
        this.mZhouqifhs = mZhouqifhs;
    }
}
