/*
 * Detects the soft keyboard opening and closing by watching its own bottom edge on each layout.
 * When the bottom falls below a threshold of screen height minus 200dp, the keyboard counts as
 * shown; when it rises above it, as hidden. The listener gets -1 once on the first layout, then -3
 * or -2 only when the state changes, together with how far the bottom moved.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorlenor.o2o.android.util.DensityUtils;

public class LoginKeyboardFrameLayout extends FrameLayout {

    private boolean laidOut;
    private boolean keyboardShown;
    private int keyboardThreshold;
    private int lastHeight;

    /**
     * state: -1 first layout, -3 keyboard shown, -2 keyboard hidden
     */
    public interface KeyboardChangeListener {
        void onKeyboardChanged(int state, int height);
    }

    private KeyboardChangeListener listener;

    public LoginKeyboardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginKeyboardFrameLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            if (isInEditMode()) {
                // In the layout editor a threshold of 0 is never greater than a bottom, so no
                // keyboard is reported there.
                keyboardThreshold = 0;
            } else {
                // For example, with a 1920 px screen where dp(200.0F) gives 600, the threshold is
                // 1320; a bottom dropping from 1800 to 1000 reports -3 with height 800.
                keyboardThreshold = DensityUtils.getScreenHeight() - DensityUtils.dp(200.0F);
            }
            if (listener != null) {
                listener.onKeyboardChanged(-1,0);
            }
        }
        if (laidOut) {
            if (!keyboardShown) {
                if (keyboardThreshold > bottom) {
                    keyboardShown = true;
                    if (listener != null) {
                        listener.onKeyboardChanged(-3, lastHeight - bottom);
                    }
                }
            } else {
                if (keyboardThreshold < bottom) {
                    keyboardShown = false;
                    if (listener != null) {
                        listener.onKeyboardChanged(-2, bottom - lastHeight);
                    }
                }
            }
        }
        // Remembered on every pass so the next state change can report the distance moved.
        lastHeight = bottom;
    }

    public void setOnKeyBoardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }
}
