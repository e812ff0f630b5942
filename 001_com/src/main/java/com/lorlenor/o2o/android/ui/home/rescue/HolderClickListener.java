/*
 * Forwards a click on a control inside a list row to the adapter's own click handler. It passes
 * the row's itemView, so the adapter handles it exactly as a tap on the whole row.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 行上的按钮：同点击这一行
 */
class HolderClickListener implements View.OnClickListener {

    private final View.OnClickListener adapter;
    private final RecyclerView.ViewHolder holder;

    HolderClickListener(View.OnClickListener adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.onClick(holder.itemView);
    }
}
