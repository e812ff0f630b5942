/*
 * Rotates a list of strings through a TextSwitcher, one every three seconds, animating each change
 * in and out. startSwitching queues a delayed message on a handler that holds the view weakly.
 * When the message arrives, the handler shows its text, advances curPosition and calls
 * startSwitching again, so the cycle keeps running until stopSwitching removes the pending
 * message. The child TextViews show one line, ellipsized at the end, with size and colour read
 * from styled attributes.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.lorlenor.o2o.android.xmdd.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 轮播文字
 */
public class UpDownTextSwitcher extends TextSwitcher {

    float textSize;
    int textColor;
    private List<String> messages;
    /**
     * Starts at 1, so the first switch shows the list's second entry, or the first entry when the
     * list has only one item.
     */
    private int curPosition = 1;
    /**
     * Created with Handler's default constructor, so it is bound to the looper of the thread that
     * builds the view.
     */
    private Handler handler = new SwitcherHandler(this);

    private static class SwitcherHandler extends Handler {
        /**
         * The weak reference lets the view be collected while a delayed message is still queued.
         */
        private final WeakReference<UpDownTextSwitcher> switcherRef;

        SwitcherHandler(UpDownTextSwitcher switcher) {
            switcherRef = new WeakReference<>(switcher);
        }

        @Override
        public void handleMessage(Message msg) {
            if (switcherRef.get() == null) return;
            int what = msg.what;
            // 123 is the only message code this class sends or removes.
            if (what == 123) {
                UpDownTextSwitcher switcher = switcherRef.get();
                switcher.setText(msg.obj.toString());
                // curPosition keeps growing and startSwitching wraps it by modulo; for example,
                // with 3 messages, positions 1, 2, 3 and 4 show entries 1, 2, 0 and 1.
                switcher.setCurPosition(++switcher.curPosition);
                switcher.startSwitching();
            }
        }
    }

    public UpDownTextSwitcher(Context context) {
        super(context);
        init(context, null);
    }

    public UpDownTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The default size is a plain TextView's default size in px. Attribute index 0 overrides it
        // in px, which is why makeView uses COMPLEX_UNIT_PX; index 1 sets the colour, defaulting to
        // normal_text_color.
        textSize = new TextView(context).getTextSize();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UpDownTextSwitcher);
        textSize = typedArray.getDimension(0, textSize);
        int def_color = ContextCompat.getColor(context, R.color.normal_text_color);
        textColor = typedArray.getColor(1, def_color);
        typedArray.recycle();
        Animation animationlIn = AnimationUtils.loadAnimation(context, R.anim.textswitcher_in);
        Animation animationOut = AnimationUtils.loadAnimation(context, R.anim.textswitcher_out);
        setInAnimation(animationlIn);
        setOutAnimation(animationOut);
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(textColor);
                return textView;
            }
        });

    }

    /**
     * Stores the list reference as given; rotation begins only when startSwitching is called.
     */
    public void setMessage(List<String> messages) {
        this.messages = messages;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public void startSwitching() {
        if (this.messages == null || this.messages.size() == 0) return;
        // Removing any queued switch first means repeated calls leave only one pending message.
        stopSwitching();
        Message message = handler.obtainMessage();
        message.what = 123;
        // The text is chosen when the message is queued and is shown three seconds later.
        message.obj = messages.get(curPosition % this.messages.size());
        handler.sendMessageDelayed(message, 3000);
    }

    public void stopSwitching() {
        handler.removeMessages(123);
    }
}
