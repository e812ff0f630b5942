package com.lorlenor.o2o.android.ui.user;

import android.view.View;

/**
 * The join application was taken: the form gives way to the success tips; else the error is shown.
 */
class ShopJoinCallback extends SubmitCallback {

    ShopJoinCallback(UserAboutShopJoinActivity activity) {
        super(activity, new View[] { activity.tipsNormal, activity.bottomLayout },
                new View[] { activity.tipsSuccess, activity.tipsSuccessBottom });
    }
}
