/*
 * Intent extra keys: one carries the page address, the other its title.
 */
package com.lorlenor.o2o.android.ui.common;

/**
 * Navigator.startWebActivity 的参数名
 */
public class WebConstants {

    public static final String EXTRA_WEB_URL = "extra_web_url";

    public static final String EXTRA_TITLE = "extra_title";
}
