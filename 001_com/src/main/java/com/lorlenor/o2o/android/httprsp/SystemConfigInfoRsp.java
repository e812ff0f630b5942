/*
 * Holds system configuration settings as a map of string keys to string values. The map is null
 * until set, so callers must handle a null map as well as a missing key.
 */
package com.lorlenor.o2o.android.httprsp;

import java.util.HashMap;

/**
 * 系统配置参数Rsp
 * 
 */
public class SystemConfigInfoRsp extends BaseSignRsp {

	/**
	 * 系统配置参数
	 */
	private HashMap<String, String> configinfo;

	public HashMap<String, String> getConfiginfo() {
		return configinfo;
	}

	public void setConfiginfo(HashMap<String, String> configinfo) {
		this.configinfo = configinfo;
	}

	@Override
	public String toString() {
		return "SystemConfigInfoRsp{configinfo=" + configinfo + "}";
	}

}
