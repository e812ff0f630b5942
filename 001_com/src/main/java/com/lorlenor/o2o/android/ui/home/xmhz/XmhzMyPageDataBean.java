package com.lorlenor.o2o.android.ui.home.xmhz;

/**
 * The data of the "my" tab; the tab shows its layout once the answer says it succeeded.
 */
public class XmhzMyPageDataBean {
}
