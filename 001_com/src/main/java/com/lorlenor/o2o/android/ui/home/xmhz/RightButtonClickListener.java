/*
 * Opens the next screen for one claim from its main button. Status 1 goes to the payout card
 * screen, with the claim id, card number and owner name as extras. Every other status goes to the
 * photo screen with the claim id. The activity is taken from the holder's context at click time.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorlenor.o2o.android.entity.CooperationClaimsListV2Entity;

/**
 * The claim's main button: "接受补偿" (status 1) opens the payout card for the claim; the photo
 * states (-1, 4, 5) open the claim's photos. Either returns to request code 1000.
 */
class RightButtonClickListener implements View.OnClickListener {
    private final XmhzClaimsHomeActivity.ClaimsItemViewHolder holder;
    private final CooperationClaimsListV2Entity claim;
    private final String filterType;

    RightButtonClickListener(XmhzClaimsHomeActivity.ClaimsItemViewHolder holder, CooperationClaimsListV2Entity claim,
            String filterType) {
        this.holder = holder;
        this.claim = claim;
        this.filterType = filterType;
    }

    @Override
    public void onClick(View v) {
        // The holder's context must be an Activity for startActivityForResult; a null reference
        // makes the tap do nothing.
        Activity activity = (Activity) holder.contextRef.get();
        if (activity == null) {
            return;
        }
        Intent intent;
        if (claim.getStatus() == 1) {
            intent = new Intent(activity, XmhzClaimsBankActivity.class);
            intent.putExtra(XmhzClaimsBankActivity.TAG, claim.getClaimid());
            intent.putExtra("card_number", claim.getBankcardno());
            intent.putExtra("card_name", claim.getOwnername());
        } else {
            // Every status other than 1 lands here, not only the photo states, so a new status
            // also opens the photos.
            intent = new Intent(activity, XmhzShowPhotoActivity.class);
            intent.putExtra(XmhzShowPhotoActivity.EXTRA_ID, claim.getClaimid());
        }
        // Both screens use request code 1000, so the result handler cannot tell them apart by the
        // code alone.
        activity.startActivityForResult(intent, 1000);
    }
}
