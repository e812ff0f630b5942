/*
 * Queues the WeChat pay result on wxPayHandler as one message, with what 0, arg1 the error code
 * and obj the message. start only sends it, so the handling runs on that handler's thread.
 */
package com.lorlenor.o2o.android.ui.base;

/**
 * 把微信支付结果交给 BasePayActivity 的 wxPayHandler 在主线程处理
 */
class PayResultNotifier {

	private final BasePayActivity activity;
	private final int errCode;
	private final String errMessage;

	PayResultNotifier(BasePayActivity activity, int errCode, String errMessage) {
		this.activity = activity;
		this.errCode = errCode;
		this.errMessage = errMessage;
	}

	public void start() {
		activity.wxPayHandler.obtainMessage(0, errCode, 0, errMessage).sendToTarget();
	}
}
