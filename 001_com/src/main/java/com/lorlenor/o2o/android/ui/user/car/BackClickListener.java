package com.lorlenor.o2o.android.ui.user.car;

import android.app.Activity;

/**
 * Closes the screen.
 */
class BackClickListener extends com.lorlenor.o2o.android.ui.user.BackClickListener {

    BackClickListener(Activity activity) {
        super(activity);
    }
}
