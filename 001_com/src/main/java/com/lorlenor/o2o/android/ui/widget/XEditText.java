package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText that reports a tap on itself to an EditClickListener, so a screen can open its own
 * keyboard for the field. Taps still place the cursor and take focus as usual.
 */
public class XEditText extends EditText {

    private EditClickListener editClickListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEditClickListener(EditClickListener listener) {
        this.editClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // Only a finger lifted inside the view counts as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP && editClickListener != null
                && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            editClickListener.onEditClick(this);
        }
        return handled;
    }

    /**
     * The drawable at the right end of the field (null: none), e.g. the arrow of a field that opens a picker.
     */
    public void setRightDrawable(android.graphics.drawable.Drawable drawable) {
        android.graphics.drawable.Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3]);
    }

    public interface EditClickListener {
        void onEditClick(View view);
    }
}
