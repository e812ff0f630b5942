package com.lorlenor.o2o.android.api;

/**
 * 接口应答的 rc
 */
public class Api {
    /** 成功 */
    public static final int ERR_OK = 0;
}
