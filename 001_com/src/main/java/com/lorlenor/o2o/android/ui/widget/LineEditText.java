/*
 * EditText that draws a gray horizontal rule under each line of text, like lined paper, and widens
 * the line spacing at construction.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {

    private float lineSpacingMult = 1.5f;
    private float lineSpacingExtra = 2.0f;
    private Rect lineBounds;
    private Paint linePaint;

    public LineEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        lineBounds = new Rect();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.GRAY);
        linePaint.setAntiAlias(true);
        // The arguments are (add, mult), so each line is 1.5 times the normal height plus 2
        // pixels, leaving room between text and rule.
        setLineSpacing(lineSpacingExtra, lineSpacingMult);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int lineCount = getLineCount();
        for(int count = 0; count < lineCount; ++count){
            getLineBounds(count, lineBounds);
            final int lineHeight = getLineHeight();
            // Rules are measured from the view's top: with a line height of 40 px they fall at y
            // 40, 80 and 120. Only the left and right of lineBounds are used.
            final int y = (count + 1) * lineHeight;
            canvas.drawLine(lineBounds.left, y, lineBounds.right, y, linePaint);
        }
        // super draws last, so the text paints over the rules.
        super.onDraw(canvas);
    }
}
