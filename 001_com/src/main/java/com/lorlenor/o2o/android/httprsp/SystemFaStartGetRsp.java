/*
 * Carries one field, a list of lists of FastRateComment, on top of BaseSignRsp; both levels are
 * stored and returned by reference.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.FastRateComment;

import java.util.ArrayList;

public class SystemFaStartGetRsp extends BaseSignRsp {
	private ArrayList<ArrayList<FastRateComment>> commentlist;

	public void setCommentlist(ArrayList<ArrayList<FastRateComment>> commentlist) {
		this.commentlist = commentlist;
	}
	
	public ArrayList<ArrayList<FastRateComment>> getCommentlist() {
		return commentlist;
	}

	@Override
	public String toString() {
		// The text starts with SystemFastrateGetRsp rather than the class name, so search logs for
		// that label.
		return "SystemFastrateGetRsp{" +
				"commentlist=" + commentlist +
				'}';
	}
}
