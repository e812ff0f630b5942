/*
 * Pay button handler shared by the agency list and the progress screen: it opens the pay screen
 * with a record id and waits for its result under request code 1000.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 支付所选（我的代办）或本条（代办状态）代办的费用；我的代办按请求码 1000 取支付结果
 */
class PayClickListener implements View.OnClickListener {

    /**
     * The two constructors each set exactly one of these fields and leave the other null; onClick
     * picks the screen by testing myAgency.
     */
    private final ViolationMyAgencyActivity myAgency;
    private final ViolationStateActivity state;

    PayClickListener(ViolationMyAgencyActivity activity) {
        this.myAgency = activity;
        this.state = null;
    }

    PayClickListener(ViolationStateActivity activity) {
        this.myAgency = null;
        this.state = activity;
    }

    @Override
    public void onClick(View v) {
        Activity activity = myAgency != null ? myAgency : state;
        Intent intent = new Intent(activity, ViolationPayActivity.class);
        // From the list the currently selected record id is sent, from the progress screen its own
        // record id, both under extra_record_id.
        intent.putExtra("extra_record_id", myAgency != null ? myAgency.selectedRecordId : state.recordId);
        activity.startActivityForResult(intent, 1000);
    }
}
