/*
 * Draws the view's drawable as a circle filled through a BitmapShader scaled like CENTER_CROP,
 * with an optional stroked ring. onDraw calls setupShader only when the current drawable differs
 * from the cached mShaderDrawable. onSizeChanged clears that cache, so the next draw recomputes
 * scale and offset for the new size. The ring stays inside the content area, and the image circle
 * shrinks by the border width.
 */
package evviLio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image center-cropped into a circle, with an optional ring of
 * borderWidth pixels around it.
 */
public class CircleImageView extends ImageView {

    /**
     * Border width in pixels; 0 draws no ring.
     */
    private int mBorderWidth = 0;
    private int mBorderColor = Color.BLACK;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    // The bitmap is rebuilt only when the drawable or the size changes.
    private Drawable mShaderDrawable = null;
    /**
     * Null means no image circle is drawn, only the ring.
     */
    private Bitmap mBitmap = null;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColorResource(int borderColorRes) {
        mBorderColor = ContextCompat.getColor(getContext(), borderColorRes);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader matrix depends on the content size, so it must be rebuilt on the next draw.
        mShaderDrawable = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // Compared by reference: a different drawable object triggers a rebuild, but a drawable
        // whose content changes in place does not.
        if (drawable != mShaderDrawable) {
            setupShader(drawable);
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // For 200 x 100 content the radius is 50; with a 4 px border the image circle then has
        // radius 46.
        float radius = Math.min(width, height) / 2f;
        if (mBitmap != null) {
            canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            // The stroke is centred half a border in, so with radius 50 and border 4 the ring
            // covers 46 to 50 and meets the image edge.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    /**
     * Scales the bitmap so it covers the circle's square and centres it there, as CENTER_CROP.
     */
    private void setupShader(Drawable drawable) {
        mShaderDrawable = drawable;
        mBitmap = toBitmap(drawable);
        if (mBitmap == null) {
            mBitmapPaint.setShader(null);
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The larger scale makes the bitmap cover the square. Example: side 100 and a 400 x 200
        // bitmap give max(0.25, 0.5) = 0.5, so the bitmap becomes 200 x 100 and dx centres it.
        float side = Math.min(width, height);
        float scale = Math.max(side / mBitmap.getWidth(), side / mBitmap.getHeight());
        float dx = getPaddingLeft() + (width - mBitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (height - mBitmap.getHeight() * scale) / 2f;
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(dx, dy);
        // CLAMP repeats edge pixels beyond the bitmap, but after the crop scale the image already
        // covers the circle.
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size of their own (a colour, for example) are drawn at the view's
        // size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        // setupShader runs only when the content size is above 0. The view's full size is
        // therefore at least 1 here, so this falls back to the view size when the drawable has
        // none of its own.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
