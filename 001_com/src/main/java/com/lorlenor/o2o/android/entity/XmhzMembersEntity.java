/*
 * Plain holder for one member record: a licence number, a car logo URL, a numeric status with its
 * text, and a list of extra key/value pairs, with getters, setters and a debug toString.
 */
package com.lorlenor.o2o.android.entity;

import com.lorlenor.o2o.android.httprsp.SingleMapEntry;

import java.util.ArrayList;

public class XmhzMembersEntity {
	private String licensenumber;
	private String carlogourl;
	/**
	 * status is numeric and statusdesc holds its text separately; nothing in this class keeps the
	 * two in step.
	 */
	private int status;
	private String statusdesc;
	/**
	 * Kept as a list of pairs rather than a map, so the entries stay in order and the same key may
	 * appear more than once.
	 */
	private ArrayList<SingleMapEntry<String, String>> extendinfo;

	public String getLicensenumber() {
		return licensenumber;
	}

	public void setLicensenumber(String licensenumber) {
		this.licensenumber = licensenumber;
	}

	public String getCarlogourl() {
		return carlogourl;
	}

	public void setCarlogourl(String carlogourl) {
		this.carlogourl = carlogourl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusdesc() {
		return statusdesc;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	public ArrayList<SingleMapEntry<String, String>> getExtendinfo() {
		return extendinfo;
	}

	public void setExtendinfo(ArrayList<SingleMapEntry<String, String>> extendinfo) {
		this.extendinfo = extendinfo;
	}

	@Override
	public String toString() {
		return "XmhzMembersEntity{" +
				"licensenumber='" + licensenumber + '\'' +
				", carlogourl='" + carlogourl + '\'' +
				", status=" + status +
				", statusdesc='" + statusdesc + '\'' +
				", extendinfo=" + extendinfo +
				'}';
	}
}
