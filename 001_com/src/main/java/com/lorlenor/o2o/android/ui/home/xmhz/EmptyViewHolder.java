package com.lorlenor.o2o.android.ui.home.xmhz;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of the home list of a type it does not know; it looks like the add-car row.
 */
class EmptyViewHolder extends RecyclerView.ViewHolder {

    EmptyViewHolder(XmhzHomeActivity.HomeAdapter adapter, View itemView) {
        super(itemView);
    }
}
