package com.lorlenor.o2o.android.ui.base;

/**
 * Base of the activities that host their screens as fragments in one container: an activity of
 * the app (HUD, empty view, app manager) with the support fragment manager.
 */
public class BaseFragmentActivity extends BaseActivity {
}
