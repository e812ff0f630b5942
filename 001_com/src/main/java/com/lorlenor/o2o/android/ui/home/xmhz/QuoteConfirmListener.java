package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * The owner quotes anyway: the quote is asked for again, and the cars not ready stay out of the group.
 */
class QuoteConfirmListener implements DialogInterface.OnClickListener {
    private final XmhzGroupActivity activity;

    QuoteConfirmListener(XmhzGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestQuote();
    }
}
