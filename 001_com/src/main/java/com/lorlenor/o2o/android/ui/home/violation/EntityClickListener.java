/*
 * Row tap handler in the agency list that opens the progress screen for that row's record.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.Intent;
import android.view.View;

import com.lorlenor.o2o.android.entity.ViolationMyEntity;

/**
 * 打开一条代办的进度
 */
class EntityClickListener implements View.OnClickListener {

    private final ViolationMyAgencyActivity.ViolationItemHolder holder;
    /**
     * The record tapped; its id is read at click time and is not copied when the listener is
     * created.
     */
    private final ViolationMyEntity entity;

    EntityClickListener(ViolationMyAgencyActivity.ViolationItemHolder holder, ViolationMyEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity, ViolationStateActivity.class);
        // The progress screen reads the record id under the key record_id.
        intent.putExtra("record_id", entity.getRecordid());
        holder.activity.startActivity(intent);
    }
}
