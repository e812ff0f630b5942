/*
 * Draws a scrolling row of text tabs, one per page of the attached ViewPager, and keeps it in step
 * with the pager. setViewPager registers the inner listener and rebuilds the tabs from the
 * adapter. Scroll events update currentPosition and its offset, which onDraw uses to slide the
 * indicator and scrollToChild uses to keep the tab in view. Selection events restyle the tabs.
 * Each event is handled here first and then passed to the optional delegate, and the style setters
 * either redraw, restyle or rebuild, depending on what they affect.
 */
package com.lorlenor.o2o.android.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager. Each tab shows the page title, or an icon above the title when the
 * adapter is an IconTabProvider and icon-and-text is on. The selected tab gets the selected text
 * colour and, if set, its selected icon; an indicator line follows the pager's scroll, and a red
 * dot marks the tabs that a ShowRedCircle adapter asks for.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface IconTabProvider {
        public int getPageIconResId(int position);
    }

    public interface ShowRedCircle {
        public boolean isShowRedCircle(int position);
    }

    /**
     * A listener given to setOnPageChangeListener is called from this one, after the strip has
     * updated itself.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;

    private LinearLayout tabsContainer;
    private ViewPager pager;

    /**
     * Set by the last rebuild and 0 until a pager is set, which keeps the loops below from reading
     * children that do not exist.
     */
    private int tabCount;
    /**
     * This is the page being scrolled from, and it drives the indicator and the scroll; during a
     * swipe it can differ from selectedPosition, which drives text colour and icons.
     */
    private int currentPosition = 0;
    private int selectedPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page, as reported by
     * onPageScrolled.
     */
    private float currentPositionOffset = 0f;

    private Paint rectPaint;
    private Paint dividerPaint;
    private Paint redCirclePaint;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    private boolean shouldExpand = false;
    private boolean iconAndText = false;

    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPadding = 24;
    private int dividerWidth = 1;
    private int redCircleRadius = 4;

    private int tabTextSize = 12;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;

    /**
     * Icon ids indexed by page; a selected page past the end of the array keeps the adapter's
     * icon.
     */
    private int[] selectedTabIcons = null;

    /**
     * Every tab shares one of these: wrap content, or zero width with weight 1 so that the tabs
     * split the row equally.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // fillViewport stretches the container to the strip's width, so weighted tabs can fill the
        // row; drawing is switched on because a ViewGroup skips onDraw by default.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // The defaults above are in dp (text in sp) and are converted here; setters take pixels.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The cast truncates: 8 dp at density 1.33 gives 10.64 and is stored as 10 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        redCircleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, redCircleRadius, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        redCirclePaint = new Paint();
        redCirclePaint.setAntiAlias(true);
        redCirclePaint.setColor(Color.RED);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    /**
     * The pager must already have its adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter, so titles, icons and red dots are read again.
     */
    public void notifyDataSetChanged() {
        // Without a pager the flags set by setShouldExpand or setIconAndText are only stored, and
        // they take effect at the first rebuild.
        if (pager == null) {
            return;
        }
        // The old tabs are cleared first, so each child's index equals the page position that the
        // drawing and scroll code look up.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i);
        }
        // Both positions restart at the pager's current page, so the indicator and the selected
        // style agree after a rebuild.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(pager.getAdapter().getPageTitle(position));
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        // A click only moves the pager; the tab's look changes later, through onPageSelected.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // The layout params are fixed when a tab is added, which is why setShouldExpand has to
        // rebuild the tabs.
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            // The size is already in pixels, so it is applied as px to avoid scaling it a second
            // time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
            // Icons need both the flag and an icon-providing adapter; otherwise any earlier icon
            // is removed, for example after setIconAndText(false).
            if (iconAndText && pager.getAdapter() instanceof IconTabProvider) {
                int icon = ((IconTabProvider) pager.getAdapter()).getPageIconResId(i);
                // Example: with three selected icons and page index 3 selected, the index is out
                // of range and the adapter's icon stays.
                if (selected && selectedTabIcons != null && i < selectedTabIcons.length) {
                    icon = selectedTabIcons[i];
                }
                // The icon goes in the top slot, above the text, and this is the slot the red-dot
                // code measures.
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            } else {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Keeps the current tab in view: the row scrolls so the tab sits at its left edge, plus the
     * part of the next tab the pager has scrolled to.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        // Example: a tab whose left edge is at 300, half way to the next page, with a width of
        // 200, gives a scroll of 400; HorizontalScrollView clamps this to its range.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without tabs there is no child at currentPosition to read, so nothing is drawn.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // Indicator under the current tab, moving towards the next one by the scroll offset.
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The bound check keeps the last tab from reading a next tab. Example: an offset of 0.25
        // between a tab spanning 0 to 100 and one spanning 100 to 250 gives a line from 25 to
        // 137.5.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // Underline across the whole row.
        rectPaint.setColor(underlineColor);
        // The underline is drawn after the indicator, so it paints over the indicator's bottom
        // edge.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // Dividers between tabs.
        dividerPaint.setColor(dividerColor);
        // One divider is drawn at the right edge of each tab except the last, inset by
        // dividerPadding at the top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }

        // Red dot at the top right of the tab's icon, or of its title when there is no icon.
        if (pager.getAdapter() instanceof ShowRedCircle) {
            // The adapter is asked on every draw, so an invalidate is enough to show or hide a
            // dot.
            ShowRedCircle provider = (ShowRedCircle) pager.getAdapter();
            for (int i = 0; i < tabCount; i++) {
                if (provider.isShowRedCircle(i)) {
                    TextView tab = (TextView) tabsContainer.getChildAt(i);
                    // Index 1 is the top drawable set by updateTabStyles. Example: a tab from 0 to
                    // 120 with a 40 px icon puts cx at 60 + 20 = 80.
                    float contentWidth = tab.getCompoundDrawables()[1] != null
                            ? tab.getCompoundDrawables()[1].getIntrinsicWidth()
                            : tab.getPaint().measureText(tab.getText().toString());
                    float cx = (tab.getLeft() + tab.getRight()) / 2f + contentWidth / 2f;
                    // Tabs are built with no top padding, so the dot's centre sits two radii below
                    // the top.
                    float cy = tab.getPaddingTop() + redCircleRadius * 2;
                    canvas.drawCircle(cx, cy, redCircleRadius, redCirclePaint);
                }
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabCount > 0) {
                // The pixel offset is that fraction of the current tab's width, so the row scrolls
                // in step with the page.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, the row snaps to the current tab with no partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the styles change here; the indicator moves through onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Unlike the dp defaults, these heights are raw pixels, and a change only needs a redraw.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    /**
     * true gives every tab an equal share of the row's width.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setIconAndText(boolean iconAndText) {
        this.iconAndText = iconAndText;
        notifyDataSetChanged();
    }

    /**
     * Restyling loops over tabCount, so before a pager is set these setters only store the value.
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTabTextColor = textColor;
        updateTabStyles();
    }

    /**
     * One icon per page, shown on the selected tab in place of the adapter's icon.
     */
    public void setSelectedTabIcon(int[] selectedTabIcons) {
        this.selectedTabIcons = selectedTabIcons;
        updateTabStyles();
    }
}
