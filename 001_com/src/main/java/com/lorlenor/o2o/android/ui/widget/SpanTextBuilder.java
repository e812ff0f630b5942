/*
 * Appends text to one shared SpannableStringBuilder. Each Style notes where it began and, at
 * end(), lays its spans over everything appended since then, whether through the Style or through
 * the outer builder.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text: style() opens a style (size in sp, bold) for the text appended until end().
 */
public class SpanTextBuilder {

    private final Context context;
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public SpanTextBuilder(Context context) {
        this.context = context;
    }

    public Style style() {
        return new Style();
    }

    public SpanTextBuilder append(String s) {
        text.append(s);
        return this;
    }

    public CharSequence build() {
        // Returns the builder itself, not a copy, so later appends also show in what was returned.
        return text;
    }

    public class Style {
        private final List<Object> spans = new ArrayList<>();
        /**
         * Taken when style() creates the Style, so text added before that point is never styled.
         */
        private final int start = text.length();

        public Style textSize(float sp) {
            // sp becomes pixels by the font scale, e.g. 14 sp at a scaledDensity of 2 gives 28 px.
            spans.add(new AbsoluteSizeSpan(Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity)));
            return this;
        }

        /** bold */
        public Style style() {
            spans.add(new StyleSpan(Typeface.BOLD));
            return this;
        }

        public Style append(String s) {
            text.append(s);
            return this;
        }

        public SpanTextBuilder end() {
            for (Object span : spans) {
                // The spans are exclusive at both ends, so text appended after end() does not pick
                // up this style.
                text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return SpanTextBuilder.this;
        }
    }
}
