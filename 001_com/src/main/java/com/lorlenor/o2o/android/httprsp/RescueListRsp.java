/*
 * Wraps the list of rescue service entries from a rescue listing reply. The list is null until a
 * setter supplies one, and toString prints it through the list's own toString.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.RescueListEntity;

import java.util.ArrayList;

/**
 * 救援列表Rsp
 * 
 */
public class RescueListRsp extends BaseSignRsp {

	/**
	 * <p>
	 * 救援服务列表
	 * </p>
	 */
	private ArrayList<RescueListEntity> servicelist;

	public ArrayList<RescueListEntity> getServicelist() {
		return servicelist;
	}

	public void setServicelist(ArrayList<RescueListEntity> servicelist) {
		this.servicelist = servicelist;
	}

	@Override
	public String toString() {
		return "RescueListRsp{" + "servicelist=" + servicelist + '}';
	}
}
