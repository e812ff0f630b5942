/*
 * Carries a single int coupon flag from a share notification reply. It reads 0 until set.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * 分享通知Rsp
 * 
 */
public class ShareNotifyRsp extends BaseSignRsp {
	/**
	 * <p>
	 * 是否领取过优惠券
	 * </p>
	 */
	private int getcouponflag;

	public int getGetcouponflag() {
		return getcouponflag;
	}

	public void setGetcouponflag(int getcouponflag) {
		this.getcouponflag = getcouponflag;
	}

	@Override
	public String toString() {
		return "ShareNotifyRsp{" + "getcouponflag=" + getcouponflag + '}';
	}
}
