/*
 * Response type that adds a single ViolationCityInfoEntity to BaseSignRsp, with getter, setter and
 * toString.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ViolationCityInfoEntity;

public class CityInfoGetRsp extends BaseSignRsp {

	private ViolationCityInfoEntity cityinfo;

	public ViolationCityInfoEntity getCityinfo() {
		return cityinfo;
	}

	public void setCityinfo(ViolationCityInfoEntity cityinfo) {
		this.cityinfo = cityinfo;
	}

	@Override
	public String toString() {
		return "CityInfoGetRsp{" +
				"cityinfo=" + cityinfo +
				'}';
	}
}
