/*
 * Sends the refusal of one claim when the dialog's confirm button is pressed, and tells listeners
 * to reload once the server answers. The claim id is fixed at construction. The context is read
 * from the view holder's reference at click time.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.http.HttpRequest;
import com.lorlenor.o2o.android.httprsp.CooperationClaimDetailRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * "确认拒绝": the compensation is refused (type 3) and the claims list loads again.
 */
class RejectConfirmListener implements DialogInterface.OnClickListener {
    private final XmhzClaimsHomeActivity.ClaimsItemViewHolder holder;
    private final long claimId;

    RejectConfirmListener(XmhzClaimsHomeActivity.ClaimsItemViewHolder holder, long claimId) {
        this.holder = holder;
        this.claimId = claimId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the holder's reference yields null, the click does nothing and no request goes out.
        final Context context = holder.contextRef.get();
        if (context == null) {
            return;
        }
        // Type 3 marks this submission as a refusal, and it is sent with an empty text; a null
        // body toasts the server message instead.
        HttpRequest.submitClaimInfo(context, claimId, 3, "", new ApiCallback<CooperationClaimDetailRsp>() {
            @Override
            public void onDone(ApiResult result, CooperationClaimDetailRsp data) {
                if (data == null) {
                    ToastUtils.show(result.msg);
                    return;
                }
                // The claims list learns to reload through this local broadcast with
                // action_claims_update; receivers outside this process never see it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_claims_update"));
            }
        });
    }
}
