/*
 * Back button on the shop-join screen that inherits finishing the activity from BackClickListener.
 */
package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;

/**
 * Closes the screen.
 */
class ShopJoinBackListener extends BackClickListener {

    ShopJoinBackListener(Activity activity) {
        super(activity);
    }
}
