package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;

/**
 * Divider between RecyclerView rows, drawn with the theme's list divider; orientation 1 is
 * VERTICAL (a line under each row).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
