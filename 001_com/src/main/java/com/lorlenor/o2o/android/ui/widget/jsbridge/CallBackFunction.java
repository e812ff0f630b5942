package com.lorlenor.o2o.android.ui.widget.jsbridge;

/**
 * An answer over the bridge: the page's answer to a native call, or a native handler's answer to the page.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
