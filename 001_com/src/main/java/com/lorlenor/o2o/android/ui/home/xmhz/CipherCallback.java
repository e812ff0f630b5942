package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationGroupSearchRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The group of the cipher asks to be joined (XmhzJoinCipherDialog); an unknown cipher shows the backend's message.
 */
class CipherCallback extends ApiCallback<CooperationGroupSearchRsp> {
    private final XmhzInsuranceFragment fragment;

    CipherCallback(XmhzInsuranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, CooperationGroupSearchRsp data) {
        fragment.dismissHUD();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        XmhzJoinCipherDialog.newInstance(data).show(fragment.getFragmentManager(), "XmhzJoinCipherDialog");
    }
}
