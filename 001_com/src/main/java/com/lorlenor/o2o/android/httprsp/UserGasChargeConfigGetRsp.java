/*
 * Holds the gas top-up configuration from a signed response: a discount description and rate,
 * coupon and balance caps, a tip text, the allowed top-up amounts as strings, and a list of
 * discount packages. It adds only stored fields with getters and setters to BaseSignRsp, with no
 * checks or derived values, so each getter returns exactly what was last set.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.GaschargePackageEntity;

import java.util.List;

/**
 * @name UserGasChargeConfigGetRsp.java
 * @function 获得加油配置响应结构体
 * 
 */
public class UserGasChargeConfigGetRsp extends BaseSignRsp {

	// 折扣描述
	private String desc;

	// 当前折扣
	private int discountrate;

	// 当前优惠券总量
	private int couponupplimit;

	// 当前充值余额总量
	private int chargeupplimit;

	// 充值金额中英文提示标注
	private String tip;

	// 支持加油充值金额
	private List<String> supportamt;

	// 折扣包
	private List<GaschargePackageEntity> packages;

	public int getChargeupplimit() {
		return chargeupplimit;
	}

	public void setChargeupplimit(final int chargeupplimit) {
		this.chargeupplimit = chargeupplimit;
	}

	public int getCouponupplimit() {
		return couponupplimit;
	}

	public void setCouponupplimit(final int couponupplimit) {
		this.couponupplimit = couponupplimit;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(final String desc) {
		this.desc = desc;
	}

	public int getDiscountrate() {
		return discountrate;
	}

	public void setDiscountrate(final int discountrate) {
		this.discountrate = discountrate;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(final String tip) {
		this.tip = tip;
	}

	/**
	 * Amounts stay strings as delivered and nothing here parses them; the list returned is the
	 * stored reference, so edits to it change this response.
	 */
	public List<String> getSupportamt() {
		return supportamt;
	}

	public void setSupportamt(final List<String> supportamt) {
		this.supportamt = supportamt;
	}

	/**
	 * Returns the stored package list itself, null until set.
	 */
	public List<GaschargePackageEntity> getPackages() {
		return packages;
	}

	public void setPackages(final List<GaschargePackageEntity> packages) {
		this.packages = packages;
	}

	@Override
	public String toString() {
		// Lists print through their own toString, so packages shows what each
		// GaschargePackageEntity prints; a null list prints as null.
		return "UserGasChargeConfigGetRsp{" + "desc='" + desc + '\''
				+ ", discountrate=" + discountrate + ", couponupplimit="
				+ couponupplimit + ", chargeupplimit=" + chargeupplimit
				+ ", tip='" + tip + '\'' + ", supportamt=" + supportamt
				+ ", packages=" + packages + '}';
	}
}
