// Stand-in for the QQ SDK (not served): receiver of a QQ share result.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
