/*
 * Carries a single rescue detail entity in a reply object, read and replaced through its getter
 * and setter.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.RescueDetailEntity;

/**
 * 救援详情Rsp
 * 
 */
public class RescueDetailRsp extends BaseSignRsp {
	/**
	 * <p>
	 * 救援详情
	 * </p>
	 */
	private RescueDetailEntity rescuedetail;

	public RescueDetailEntity getRescuedetail() {
		return rescuedetail;
	}

	public void setRescuedetail(RescueDetailEntity rescuedetail) {
		this.rescuedetail = rescuedetail;
	}

	@Override
	public String toString() {
		// Prints null when no detail has been set.
		return "RescueDetailRsp{" + "rescuedetail=" + rescuedetail + '}';
	}
}
