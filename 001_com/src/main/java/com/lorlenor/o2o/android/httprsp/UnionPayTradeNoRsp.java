/*
 * Carries the UnionPay trade serial number string from a reply. It is null until set.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * 银联支付交易流水号Rsp
 * 
 */
public class UnionPayTradeNoRsp extends BaseSignRsp {
	/**
	 * <p>
	 * 交易流水号
	 * </p>
	 */
	private String uniontradeno;

	public String getUniontradeno() {
		return uniontradeno;
	}

	public void setUniontradeno(String uniontradeno) {
		this.uniontradeno = uniontradeno;
	}

	@Override
	public String toString() {
		return "UnionPayTradeNoRsp{" + "uniontradeno='" + uniontradeno + '\'' + '}';
	}
}
