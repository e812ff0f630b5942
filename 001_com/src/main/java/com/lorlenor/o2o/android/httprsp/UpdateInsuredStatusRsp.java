package com.lorlenor.o2o.android.httprsp;

/**
 * 删除审核照片的应答：只有结果码与提示
 */
public class UpdateInsuredStatusRsp extends BaseSignRsp {
}
