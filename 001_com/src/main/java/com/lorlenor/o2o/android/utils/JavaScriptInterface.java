package com.lorlenor.o2o.android.utils;

import android.annotation.TargetApi;

import java.lang.annotation.Documented;

/**
 * 暴露的给 Web 调用的方法.
 */
@Documented
@JavaScriptInterface
@TargetApi(17)
public @interface JavaScriptInterface {
}
