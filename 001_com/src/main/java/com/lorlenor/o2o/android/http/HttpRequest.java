/*
 * These are static forwards to InsuranceApi with no work of their own. The ? super bound lets a
 * callback typed for any supertype of CooperationClaimDetailRsp be passed.
 */
package com.lorlenor.o2o.android.http;

import android.content.Context;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.CooperationClaimDetailRsp;
import com.lorlenor.o2o.android.httprsp.CooperationClaimsListV2Rsp;

/**
 * 补偿（理赔）请求，经 InsuranceApi 发出
 */
public class HttpRequest {

    public static void getClaimsList(Context context, ApiCallback<CooperationClaimsListV2Rsp> callback) {
        InsuranceApi.getClaimsList(context, callback);
    }

    /**
     * @param type 1 接受补偿，2 提交收款卡号，0 拒绝补偿
     */
    public static void submitClaimInfo(Context context, long claimid, int type, String bankcardno,
            ApiCallback<? super CooperationClaimDetailRsp> callback) {
        InsuranceApi.submitClaimInfo(context, claimid, type, bankcardno, callback);
    }
}
