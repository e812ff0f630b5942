/*
 * Passes the chosen map's name to the activity. items must be the same array shown in the dialog,
 * so that which indexes the right entry.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.DialogInterface;

/**
 * 选择导航用的地图
 */
class MapChoiceListener implements DialogInterface.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;
    private final String[] items;

    MapChoiceListener(BaseJsBridgeWebViewActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.navigateWithMap(items[which]);
    }
}
