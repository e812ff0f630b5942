/*
 * Pairs an integer pid with a float discount rate. Both fields are public, so direct field access
 * and the accessors read and write the same values.
 */
package com.lorlenor.o2o.android.entity;

public class PolicysEntity {

	public float discountrate;
	public int pid;
	
	public float getDiscountrate() {
		return discountrate;
	}

	public void setDiscountrate(float discountrate) {
		this.discountrate = discountrate;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public PolicysEntity(float discountrate,int pid) {
		this.discountrate = discountrate;
		this.pid = pid;
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "PolicysEntity [discountrate=" + discountrate + ", pid=" + pid
				+ "]";
	}
	
	
}
