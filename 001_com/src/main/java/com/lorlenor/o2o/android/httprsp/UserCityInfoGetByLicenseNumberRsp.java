/*
 * Holds the city found for a user's vehicle by its licence number, together with that car's frame
 * number and engine number as strings, each null until set.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ViolationCityInfoEntity;

/**
 * 获取用户选择的车辆所在城市Rsp
 * 
 */
public class UserCityInfoGetByLicenseNumberRsp extends BaseSignRsp {
	/**
	 * <p>
	 * 车辆所在城市
	 * </p>
	 */
	private ViolationCityInfoEntity cityinfo;

	/**
	 * <p>
	 * 车架号
	 * </p>
	 */
	private String carframenumber;

	/**
	 * <p>
	 * 发动机号
	 * </p>
	 */
	private String enginenumber;

	public ViolationCityInfoEntity getCityinfo() {
		return cityinfo;
	}

	public void setCityinfo(ViolationCityInfoEntity cityinfo) {
		this.cityinfo = cityinfo;
	}

	public String getCarframenumber() {
		return carframenumber;
	}

	public void setCarframenumber(String carframenumber) {
		this.carframenumber = carframenumber;
	}

	public String getEnginenumber() {
		return enginenumber;
	}

	public void setEnginenumber(String enginenumber) {
		this.enginenumber = enginenumber;
	}

	@Override
	public String toString() {
		// Log output is labelled CityInfoGetRsp. The two string fields are wrapped in single
		// quotes so that an empty string stays visible in logs.
		return "CityInfoGetRsp{" + "cityinfo=" + cityinfo + ", carframenumber='" + carframenumber + '\''
				+ ", enginenumber='" + enginenumber + '\'' + '}';
	}
}
