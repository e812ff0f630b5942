/*
 * Handles the invite info reply. A failure swaps the layout to an error with a retry. A success
 * fills the texts and keeps the cipher and join message on the activity.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.text.TextUtils;
import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationInviteInfoGetRsp;

/**
 * The group's cipher and the invitation texts fill the invite screen.
 */
class InviteInfoCallback extends ApiCallback<CooperationInviteInfoGetRsp> {
    private final XmhzInviteActivity activity;

    InviteInfoCallback(XmhzInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationInviteInfoGetRsp data) {
        if (data == null) {
            activity.loadingLayout.showError(result.msg, new InviteRetry(activity));
            return;
        }
        // These values are kept on the activity because the clipboard confirm reads joinMessage
        // later.
        activity.cipher = data.getCipher();
        activity.joinMessage = data.getJoinmessage();
        activity.cipherText.setText(data.getCipher());
        // TextUtils.isEmpty is true for null as well, so a missing cipher also hides its row.
        activity.cipherLayout.setVisibility(TextUtils.isEmpty(data.getCipher()) ? View.GONE : View.VISIBLE);
        activity.downloadTipsText.setText(data.getDownloadtips());
        activity.joinText.setText(data.getJointext());
        activity.joinTipsText.setText(data.getJointips());
        // The content is shown only after every field is set.
        activity.loadingLayout.showContent();
    }
}
