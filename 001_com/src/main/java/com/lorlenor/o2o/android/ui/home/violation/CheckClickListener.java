/*
 * Selection handler for one payable agency item. It passes the bound entity and the row's holder
 * to the adapter's selectEntity. The holder is cast to ViolationItemHolder, so a listener built
 * with any other holder type throws a ClassCastException on click.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlenor.o2o.android.entity.ViolationMyEntity;

/**
 * 选中或取消一条待支付的代办
 */
class CheckClickListener implements View.OnClickListener {

    private final ViolationMyAgencyActivity.ViolationAdapter adapter;
    private final ViolationMyEntity entity;
    private final RecyclerView.ViewHolder holder;

    CheckClickListener(ViolationMyAgencyActivity.ViolationAdapter adapter, ViolationMyEntity entity,
                       RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.entity = entity;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.selectEntity(entity, (ViolationMyAgencyActivity.ViolationItemHolder) holder);
    }
}
