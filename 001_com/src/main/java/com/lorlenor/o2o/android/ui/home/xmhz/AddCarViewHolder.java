package com.lorlenor.o2o.android.ui.home.xmhz;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The add-car row of the home list.
 */
class AddCarViewHolder extends RecyclerView.ViewHolder {

    AddCarViewHolder(XmhzHomeActivity.HomeAdapter adapter, View itemView) {
        super(itemView);
    }
}
