/*
 * Image load callback that lets the user tap the ticket photo only when the photo actually loaded.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * 罚单照片载入失败时不能点开查看
 */
class EvidenceImageCallback implements Callback {

    private final ViolationStateActivity activity;

    EvidenceImageCallback(ViolationStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Enabled only after a successful load, so a tap never opens the preview of an empty
        // image.
        activity.findViewById(com.lorlenor.o2o.android.xmdd.R.id.violation_state_evidence_iv).setEnabled(true);
    }

    @Override
    public void onError() {
        // Disabled on error so that taps on the broken image do nothing.
        activity.findViewById(com.lorlenor.o2o.android.xmdd.R.id.violation_state_evidence_iv).setEnabled(false);
    }
}
