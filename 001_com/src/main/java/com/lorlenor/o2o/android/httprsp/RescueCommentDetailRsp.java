/*
 * Wraps one rescue comment entity in a reply object, with a getter, a setter and a toString for
 * logs.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.RescueCommentEntity;

/**
 * 救援评论详情Rsp
 * 
 */
public class RescueCommentDetailRsp extends BaseSignRsp {

	/**
	 * <p>
	 * 救援评论详细entity
	 * </p>
	 */
	private RescueCommentEntity rescuecomment;

	public RescueCommentEntity getRescuecomment() {
		return rescuecomment;
	}

	public void setRescuecomment(RescueCommentEntity rescuecomment) {
		this.rescuecomment = rescuecomment;
	}

	@Override
	public String toString() {
		// Prints rescuecomment=null when no comment has been set.
		return "RescueCommentDetailRsp{" + "rescuecomment=" + rescuecomment + '}';
	}
}
