/*
 * Shows text over a ticket-shaped background whose non-transparent pixels can be recolored to one
 * color given as a string. initData copies the ticket drawable into a modifiable ARGB_8888 bitmap
 * and sets it as the background. setmBgColor only stores the color, and updateDrawUI arms a flag
 * and schedules a redraw. The next onDraw repaints the pixels, sets the background again and
 * clears the flag.
 */
package evviLio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.cyroro.jtangandroidcomponent.R;

public class TonpeGiftCardColorWidget extends TextView {

    private Bitmap mBitmap;
    private String mBgColor = null;
    private boolean mStartDraw = false;
    private int mBitmapWidth = 0;
    private int mBitmapHeight = 0;

    public TonpeGiftCardColorWidget(Context context) {
        super(context);
        initData();
    }

    public TonpeGiftCardColorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public TonpeGiftCardColorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        // The decoded resource is copied pixel by pixel into a new bitmap so setPixel can change
        // it later; the source is then recycled.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ticket);
        mBitmapHeight = bitmap.getHeight();
        mBitmapWidth = bitmap.getWidth();
        mBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
        for(int i = 0;i < mBitmapWidth;i++) {
            for(int j = 0;j < mBitmapHeight;j++) {
                mBitmap.setPixel(i, j, bitmap.getPixel(i, j));
            }
        }
        bitmap.recycle();
        setBackground(new BitmapDrawable(getResources(), mBitmap));
    }

    public void updateDrawUI() {
        // Returns early when no color is set, so onDraw never parses a null or empty string.
        if(TextUtils.isEmpty(mBgColor))
            return;
        mStartDraw = true;
        postInvalidateDelayed(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!mStartDraw)
            return;

        for(int i = 0;i < mBitmapWidth;i++) {
            for(int j = 0;j < mBitmapHeight;j++) {
                int color = mBitmap.getPixel(i, j);
                // Only pixels equal to Color.TRANSPARENT (0) are kept, so the ticket outline
                // survives while every other pixel, semi-transparent edges included, takes the
                // full color.
                if(color != Color.TRANSPARENT)
                    mBitmap.setPixel(i, j, Color.parseColor(mBgColor));
            }
        }

        setBackground(new BitmapDrawable(getResources(), mBitmap));

        // Clearing the flag means later draws, such as the one the new background triggers, do not
        // run the recolor pass again.
        mStartDraw = false;
    }

    public String getmBgColor() {
        return mBgColor;
    }

    public void setmBgColor(String mBgColor) {
        this.mBgColor = mBgColor;
    }
}
