/*
 * Handler that closes the HUD and turns the WeChat Pay code in msg.arg1 into a status for
 * notifyPayResult, whose first argument is always 3 here.
 */
package com.lorlenor.o2o.android.ui.base;

import android.os.Handler;
import android.os.Message;

/**
 * 微信支付结果：errCode 0 成功，-2 用户取消，其他为失败
 */
class WxPayHandler extends Handler {

	private final BasePayActivity activity;

	WxPayHandler(BasePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissHUD();
		// For example, arg1 -1 matches neither 0 nor -2, so the status passed is -1.
		if (msg.arg1 == 0)
			activity.notifyPayResult(3, 1);
		else if (msg.arg1 == -2)
			activity.notifyPayResult(3, 2);
		else
			activity.notifyPayResult(3, -1);
	}
}
