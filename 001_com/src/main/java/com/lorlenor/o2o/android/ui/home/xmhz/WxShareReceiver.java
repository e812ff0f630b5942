package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The WeChat or Weibo share of the paid order came back: the address form is left as after saving.
 */
class WxShareReceiver extends BroadcastReceiver {
    private final XmhzLinkmanInfoActivity activity;

    WxShareReceiver(XmhzLinkmanInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finishAfterSave();
    }
}
