package com.lorlenor.o2o.android.ui.base;

import android.support.v4.app.Fragment;

/**
 * Base for activities that show one fragment at a time in a container.
 */
public class BaseFragmentActivity extends BaseActivity {

    /**
     * Puts the fragment in the container in place of the one shown there, under the tag.
     */
    public void addFragmentWithTag(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }
}
