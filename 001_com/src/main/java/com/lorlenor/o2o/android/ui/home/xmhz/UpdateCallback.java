package com.lorlenor.o2o.android.ui.home.xmhz;

/**
 * The group was removed from the user's list: as after leaving it, the screen closes and the lists reload.
 */
class UpdateCallback extends QuitCallback {

    UpdateCallback(XmhzTabGroupActivity activity) {
        super(activity);
    }
}
