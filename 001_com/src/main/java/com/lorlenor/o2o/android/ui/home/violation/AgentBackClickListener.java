/*
 * TopBackListener built with the given activity, adding nothing of its own.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.app.Activity;

/**
 * 标题栏返回键，关闭页面
 */
class AgentBackClickListener extends TopBackListener {

    AgentBackClickListener(Activity activity) {
        super(activity);
    }
}
