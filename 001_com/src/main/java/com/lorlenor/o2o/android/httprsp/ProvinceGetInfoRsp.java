/*
 * Holds a province lookup reply: a list of area entries and a long value marking when the data
 * last changed, with a getter and setter for each and a toString for logging.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.LocationInfoEntity;

import java.util.ArrayList;

/**
 * 获取省份信息Rsp
 * 
 */
public class ProvinceGetInfoRsp extends BaseSignRsp {

	/**
	 * 区域信息
	 */
	private ArrayList<LocationInfoEntity> areainfo;

	/**
	 * 数据修改时间
	 */
	private long maxtime;

	public void setAreainfo(ArrayList<LocationInfoEntity> areainfo) {
		this.areainfo = areainfo;
	}

	public ArrayList<LocationInfoEntity> getAreainfo() {
		return areainfo;
	}

	public long getMaxtime() {
		return maxtime;
	}

	public void setMaxtime(long maxtime) {
		this.maxtime = maxtime;
	}

	@Override
	public String toString() {
		// A null area list prints as the word null; otherwise the list's own toString prints each
		// entry in order.
		return "ProvinceGetInfoRsp{areainfo=" + areainfo + ", maxtime=" + maxtime + "}";
	}

}
