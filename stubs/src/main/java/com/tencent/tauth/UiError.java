// Stand-in for the QQ SDK (not served): a failed QQ call.
package com.tencent.tauth;

public class UiError {
}
