/*
 * Opens the group join detail screen with the found group's search reply, then closes the cipher
 * dialog.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Intent;
import android.view.View;
import com.lorlenor.o2o.android.httprsp.CooperationGroupSearchRsp;

/**
 * Joining the cipher's group: its details with the join button.
 */
class OkClickListener implements View.OnClickListener {
    private final XmhzJoinCipherDialog dialog;
    private final CooperationGroupSearchRsp rsp;

    OkClickListener(XmhzJoinCipherDialog dialog, CooperationGroupSearchRsp rsp) {
        this.dialog = dialog;
        this.rsp = rsp;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dialog.getActivity(), XmhzGroupJoinDetailActivity.class);
        // putExtra takes the whole reply under its TAG key, so the reply type must be Serializable
        // or Parcelable for this to compile.
        intent.putExtra(CooperationGroupSearchRsp.TAG, rsp);
        dialog.startActivity(intent);
        dialog.dismiss();
    }
}
