/*
 * Maps the Alipay result text to notifyPayResult with first argument 2: 1 for 9000, 2 for 6001 and
 * -1 otherwise. A null result also counts as a failure.
 */
package com.lorlenor.o2o.android.ui.base;

import android.os.Handler;
import android.os.Message;

/**
 * 支付宝支付结果：resultStatus 9000 成功，6001 用户取消，其他为失败
 */
class PayStatusHandler extends Handler {

	private final BasePayActivity activity;

	PayStatusHandler(BasePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		if (result != null && result.contains("resultStatus={9000}"))
			activity.notifyPayResult(2, 1);
		else if (result != null && result.contains("resultStatus={6001}"))
			activity.notifyPayResult(2, 2);
		else
			activity.notifyPayResult(2, -1);
	}
}
