/*
 * A compound view that inflates its own layout and lists text items in three sections.
 * setInterests fills the first two sections in rows of two items and the third with one item per
 * row, each up to two lines. A call replaces a section's earlier items, except when that section's
 * list is null, in which case the section is left as it was.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.List;

public class XmhzInterestView extends LinearLayout {

    private LinearLayout guaranteeLayout;
    private LinearLayout welfareLayout;
    private LinearLayout activitiesLayout;

    /**
     * Every constructor inflates the same layout, so the view works when created from code and
     * when created from XML.
     */
    public XmhzInterestView(Context context) {
        super(context);
        initViews();
    }

    public XmhzInterestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public XmhzInterestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with this view as root and attached, so the layout's children become children
        // of this view and the returned view is this one.
        View view = inflater.inflate(R.layout.xmhz_interest_view, this);

        // In the layout editor the section fields stay null, and addInterestItems then returns
        // without adding anything.
        if (!isInEditMode()) {
            guaranteeLayout = (LinearLayout) view.findViewById(R.id.xmhz_interest_guarantee);
            welfareLayout = (LinearLayout) view.findViewById(R.id.xmhz_interest_welfare);
            activitiesLayout = (LinearLayout) view.findViewById(R.id.xmhz_interest_activities);
        }
    }

    public void setInterests(List<String> guaranteeStrings,
                                List<String> welfareStrings,
                                List<String> activitiesStrings) {
        addInterestItems(guaranteeLayout, guaranteeStrings, true);
        addInterestItems(welfareLayout, welfareStrings, true);
        addInterestItems(activitiesLayout, activitiesStrings, false);
    }

    /**
     * A null list or a null section returns before clearing, so the old items stay; an empty list
     * clears the section.
     */
    private void addInterestItems(LinearLayout layout, List<String> strings, boolean twoLines) {
        if (strings == null || layout == null) {
            return;
        }
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout childLayout = null;
        for (int i = 0; i < strings.size(); i++) {
            // Inflated without a parent; its layout params are set explicitly below.
            View view = inflater.inflate(R.layout.xmhz_interest_item, null);
            TextView textView = (TextView) view.findViewById(R.id.interest_text);
            textView.setText(strings.get(i));
            LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            // Adds a 2 dp margin above and below each item.
            int padding = DensityUtils.dpToPx(2.0f);
            textParams.setMargins(0, padding, 0, padding);
            view.setLayoutParams(textParams);
            if (twoLines) {
                // An even index starts a new horizontal row and an odd index joins it, so 3
                // strings give row 1 with items 0 and 1 and row 2 with item 2 alone.
                if (i % 2 == 0) {
                    childLayout = new LinearLayout(getContext());
                    childLayout.setOrientation(LinearLayout.HORIZONTAL);
                    childLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    // The params are already attached to the view, and since it is the same
                    // object, setting the weight here still takes effect; widths split 0.45 to
                    // 0.55.
                    textParams.weight = 0.45f;
                    layout.addView(childLayout);
                } else {
                    textParams.weight = 0.55f;
                }
                childLayout.addView(view);
            } else {
                // Single-column items get 1.1x line spacing and are limited to two lines.
                textView.setLineSpacing(textView.getLineSpacingExtra(), 1.1f);
                textView.setMaxLines(2);
                layout.addView(view);
            }
        }
    }

}
