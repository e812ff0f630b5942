/*
 * Draws dividers between the items of a RecyclerView whose layout manager is a
 * LinearLayoutManager: one divider drawable thick, above each item in a vertical list or to its
 * left in a horizontal one. getItemOffsets reserves the space and onDrawOver paints into it after
 * the children are drawn, so both must agree on which items get a divider. Those items are every
 * item except adapter position 0, plus position 0 when includeFirst is set, plus a trailing
 * divider after the last item when includeLast is set. The orientation is read from the layout
 * manager the first time it is needed and cached in a field shared by both callbacks.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lorlenor.o2o.android.xmdd.R;

public class XDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Drawable dividerDrawable;
    private Drawable backgroundDrawable;
    /**
     * When true, adapter position 0 also gets a leading divider and offset.
     */
    private boolean includeFirst;

    /**
     * When true, the last adapter item also gets a divider after its trailing edge.
     */
    private boolean includeLast;

    /**
     * param is a drawable resource id for the divider; the background painted in the inset gap
     * comes from the R.color.white resource.
     */
    public XDividerItemDecoration(Context context, int param) {
        includeFirst = false;
        includeLast = false;
        orientation = -1;
        leftInset = 0;
        this.context = context;
        this.dividerDrawable = ContextCompat.getDrawable(context, param);
        this.backgroundDrawable = ContextCompat.getDrawable(context, R.color.white);
    }

    /**
     * Takes the divider from the theme's android:listDivider attribute and recycles the TypedArray
     * right after that one read; backgroundDrawable stays null, so no inset background is painted.
     */
    public XDividerItemDecoration(Context context, AttributeSet attrs) {
        includeFirst = false;
        includeLast = false;
        this.context = context;
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.listDivider
        });
        dividerDrawable = a.getDrawable(0);
        a.recycle();
    }

    /**
     * The flags are assigned after this(...), so they override the false defaults that constructor
     * writes.
     */
    public XDividerItemDecoration(Context context, int param, boolean includeFirst, boolean includeLast) {
        this(context, param);
        this.includeFirst = includeFirst;
        this.includeLast = includeLast;
    }

    /**
     * Reserves divider space on each item's leading edge. With a 2 px tall divider in a vertical
     * list of 5 items, positions 1 to 4 get top = 2, and with includeLast position 4 also gets
     * bottom = 2. A null divider or an unbound view (position -1) leaves the rect as the
     * superclass set it.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (dividerDrawable != null) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos != -1 && (pos != 0 || this.includeFirst)) {
                // Resolves lazily because the layout manager may not be attached yet when the
                // decoration is built; any other layout manager makes this throw.
                if (orientation == -1) {
                    resolveOrientation(parent);
                }
                if (orientation == LinearLayoutManager.VERTICAL) {
                    outRect.top = dividerDrawable.getIntrinsicHeight();
                    if (includeLast && pos == state.getItemCount() - 1) {
                        outRect.bottom = outRect.top;
                    }
                } else {
                    outRect.left = dividerDrawable.getIntrinsicWidth();
                    if (includeLast && pos == state.getItemCount() - 1) {
                        outRect.right = outRect.left;
                    }
                }
            }
        }
    }

    /**
     * -1 means not yet resolved; otherwise it holds LinearLayoutManager.VERTICAL or HORIZONTAL,
     * and once set it is never read again from the layout manager.
     */
    private int orientation = -1;

    /**
     * Paints after the children, so dividers sit on top of them. Positions come from each child's
     * current bounds minus its margins, so dividers follow items while they scroll or animate.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            super.onDrawOver(c, parent, state);
        } else {
            int orientation;
            if (this.orientation != -1) {
                orientation = this.orientation;
            } else {
                orientation = resolveOrientation(parent);
            }
            int top;
            int bottom;
            int left = 0;
            int right = 0;
            int orientationSize = 0;
            // On the cross axis the divider spans the parent inside its padding; the main-axis
            // pair is recomputed for each child below.
            if (orientation == LinearLayoutManager.VERTICAL) {
                orientationSize = dividerDrawable.getIntrinsicHeight();
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                top = 0;
                bottom = 0;
            } else {
                orientationSize = dividerDrawable.getIntrinsicWidth();
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
            }
            final int childSize = parent.getChildCount();
            int firstPos = childSize > 0 ? parent.getChildAdapterPosition(parent.getChildAt(0)) : -1;
            // When getItemOffsets reserved room before it, the first visible child also gets a
            // leading divider, placed the same way as in the loop below.
            if (firstPos != -1 && (firstPos != 0 || includeFirst)) {
                View child = parent.getChildAt(0);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    top = child.getTop() - params.topMargin - orientationSize;
                    bottom = top + orientationSize;
                } else {
                    right = child.getLeft() - params.leftMargin;
                    left = right - orientationSize;
                }
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
            // Starts at index 1 because the first visible child was handled above. Each later
            // child gets a divider just before its leading edge: a child at top 100 with topMargin
            // 4 and a 2 px divider gives top 94 and bottom 96.
            for (int i = 1; i < childSize; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    top = child.getTop() - params.topMargin - orientationSize;
                    bottom = top + orientationSize;
                } else {
                    right = child.getLeft() - params.leftMargin;
                    left = right - orientationSize;
                }
                // Fills the strip from x 0 to leftInset that the inset divider leaves uncovered,
                // over the same vertical span.
                if (backgroundDrawable != null){
                    int l = 0;
                    int r = leftInset;
                    backgroundDrawable.setBounds(l, top, r, bottom);
                    backgroundDrawable.draw(c);
                }
                dividerDrawable.setBounds(left + leftInset, top, right, bottom);
                dividerDrawable.draw(c);
            }
            // The trailing divider is drawn only when the last adapter item is actually on screen,
            // matching the bottom or right offset getItemOffsets gave it.
            if (includeLast && childSize > 0) {
                View child = parent.getChildAt(childSize - 1);
                int pos = parent.getChildAdapterPosition(child);
                if (pos == state.getItemCount() - 1) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    if (orientation == LinearLayoutManager.VERTICAL) {
                        top = child.getBottom() + params.bottomMargin;
                        bottom = top + orientationSize;
                    } else {
                        left = child.getRight() + params.rightMargin;
                        right = left + orientationSize;
                    }
                    dividerDrawable.setBounds(left, top, right, bottom);
                    dividerDrawable.draw(c);
                }
            }
        }
    }

    /**
     * Stores the result in the orientation field, so both callbacks share a single lookup.
     */
    private int resolveOrientation(RecyclerView parent) {
        if (orientation == -1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
                orientation = lm.getOrientation();
            } else {
                throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }
        return orientation;
    }

    /**
     * Pixels cut from the start of each in-loop divider; that strip is painted with
     * backgroundDrawable instead.
     */
    private int leftInset = 0;


}
