/*
 * Response holder extending BaseSignRsp with five int fields and one String field, each behind a
 * plain getter and setter with no range or sign checks; toString prints all six as name=value
 * text.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * 获取储值卡优惠券信息
 */
public class UserCzbCardCouponInfoGetRsp extends BaseSignRsp {

    /**
     * Each int field defaults to 0 when never set, so a 0 cannot be told apart from an absent
     * value.
     */
    private int availablechargeamt;
    private int  discountrate;
    private int couponupplimit ;
    private int czbcouponedmoney;
    private int chargeupplimit;
    /**
     * Defaults to null; toString then prints the word null instead of failing.
     */
    private String desc;
  
    
	public int getAvailablechargeamt() {
		return availablechargeamt;
	}
	public void setAvailablechargeamt(int availablechargeamt) {
		this.availablechargeamt = availablechargeamt;
	}
	public int getDiscountrate() {
		return discountrate;
	}
	public void setDiscountrate(int discountrate) {
		this.discountrate = discountrate;
	}
	public int getCouponupplimit() {
		return couponupplimit;
	}
	public void setCouponupplimit(int couponupplimit) {
		this.couponupplimit = couponupplimit;
	}
	public int getCzbcouponedmoney() {
		return czbcouponedmoney;
	}
	public void setCzbcouponedmoney(int czbcouponedmoney) {
		this.czbcouponedmoney = czbcouponedmoney;
	}
	public int getChargeupplimit() {
		return chargeupplimit;
	}
	public void setChargeupplimit(int chargeupplimit) {
		this.chargeupplimit = chargeupplimit;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	@Override
	public String toString() {
		// Fields are joined in declaration order and inherited ones are left out; with every
		// default the result is UserCzbcardCouponinfoGetRsp{availablechargeamt=0, discountrate=0,
		// couponupplimit=0, czbcouponedmoney=0, chargeupplimit=0, desc=null}.
		return "UserCzbcardCouponinfoGetRsp{" +
				"availablechargeamt=" + availablechargeamt +
				", discountrate=" + discountrate +
				", couponupplimit=" + couponupplimit +
				", czbcouponedmoney=" + czbcouponedmoney +
				", chargeupplimit=" + chargeupplimit +
				", desc=" + desc +
				'}';
	}

}
