package com.lorlenor.o2o.android.httprsp;

/**
 * 只有结果码与提示的应答
 */
public class HttpGenericRsp extends BaseSignRsp {
}
