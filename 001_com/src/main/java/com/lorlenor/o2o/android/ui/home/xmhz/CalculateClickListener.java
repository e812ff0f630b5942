package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * Estimate: a 17-character frame number is priced; other text is taken as a group's cipher; nothing typed shakes the field.
 */
class CalculateClickListener implements View.OnClickListener {
    private final XmhzInsuranceFragment fragment;

    CalculateClickListener(XmhzInsuranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String text = fragment.frameEdit.getText().toString().trim();
        if (text.isEmpty()) {
            fragment.frameEdit.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake));
        } else if (text.length() == 17) {
            fragment.calculatePremium(text);
        } else {
            fragment.confirmCipher(text);
        }
    }
}
