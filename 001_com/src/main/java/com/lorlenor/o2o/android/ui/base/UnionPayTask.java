/*
 * Runnable that runs the Alipay PayTask for orderInfo on whichever thread executes it, then posts
 * the result string to unionPayHandler as a message with what 0 and the result as obj.
 */
package com.lorlenor.o2o.android.ui.base;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付任务，在新线程中调用支付宝，结果交给 unionPayHandler
 */
class UnionPayTask implements Runnable {

	private final BasePayActivity activity;
	private final String orderInfo;

	UnionPayTask(BasePayActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		String result = new PayTask(activity).pay(orderInfo, true);
		activity.unionPayHandler.obtainMessage(0, result).sendToTarget();
	}
}
