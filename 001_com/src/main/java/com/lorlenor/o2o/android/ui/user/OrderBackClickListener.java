/*
 * Back button on the order screen that inherits finishing the activity from BackClickListener.
 */
package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;

/**
 * Closes the screen.
 */
class OrderBackClickListener extends BackClickListener {

    OrderBackClickListener(Activity activity) {
        super(activity);
    }
}
