/*
 * CoordinatorLayout behavior with no overrides, so it keeps the default behavior; the two-argument
 * constructor lets a layout attribute create it from XML.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class LoginBehavior extends CoordinatorLayout.Behavior {

    public LoginBehavior() {
        super();
    }

    public LoginBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
