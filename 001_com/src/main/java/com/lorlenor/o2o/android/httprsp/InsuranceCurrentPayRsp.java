/*
 * Holds a list of insurance items, a seat count, an original price and a current price, two start
 * dates, owner and insurer names, a logo, a tip, a license and its URL, and a location. It only
 * stores what is set on it. Accessors get and set each field, and toString prints all thirteen
 * fields for logging.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsuranceListInfoEntity;

import java.util.ArrayList;

public class InsuranceCurrentPayRsp extends BaseSignRsp {
	private ArrayList<InsuranceListInfoEntity> inslist;
	/**
	 * A primitive int, so an unset instance reports 0 seats rather than null.
	 */
	private int seatcount;
	/**
	 * The prices are floats, so values such as 0.1 are not exact and repeated arithmetic can
	 * drift. toString switches to scientific notation at 10^7: 12345678f prints as 1.2345678E7.
	 */
	private float originprice;
	private float price;
	/**
	 * startdate and fstartdate are separate strings; nothing here relates them to each other or
	 * validates them.
	 */
	private String startdate;
	private String fstartdate;
	private String ownername;
	private String inslogo;
	private String inscompname;
	private String tip;
	/**
	 * license and licenseurl are independent fields; setting one leaves the other unchanged.
	 */
	private String license;
	private String licenseurl;
	private String location;

	public ArrayList<InsuranceListInfoEntity> getInslist() {
		return inslist;
	}

	public void setInslist(ArrayList<InsuranceListInfoEntity> inslist) {
		this.inslist = inslist;
	}

	public int getSeatcount() {
		return seatcount;
	}

	public void setSeatcount(int seatcount) {
		this.seatcount = seatcount;
	}

	public float getOriginprice() {
		return originprice;
	}

	public void setOriginprice(float originprice) {
		this.originprice = originprice;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getFstartdate() {
		return fstartdate;
	}

	public void setFstartdate(String fstartdate) {
		this.fstartdate = fstartdate;
	}

	public String getOwnername() {
		return ownername;
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}

	public String getInslogo() {
		return inslogo;
	}

	public void setInslogo(String inslogo) {
		this.inslogo = inslogo;
	}

	public String getInscompname() {
		return inscompname;
	}

	public void setInscompname(String inscompname) {
		this.inscompname = inscompname;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getLicenseurl() {
		return licenseurl;
	}

	public void setLicenseurl(String licenseurl) {
		this.licenseurl = licenseurl;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return "InsuranceCurrentPayRsp{" +
				"inslist=" + inslist +
				", seatcount=" + seatcount +
				", originprice=" + originprice +
				", price=" + price +
				", startdate='" + startdate + '\'' +
				", fstartdate='" + fstartdate + '\'' +
				", ownername='" + ownername + '\'' +
				", inslogo='" + inslogo + '\'' +
				", inscompname='" + inscompname + '\'' +
				", tip='" + tip + '\'' +
				", license='" + license + '\'' +
				", licenseurl='" + licenseurl + '\'' +
				", location='" + location + '\'' +
				'}';
	}
}
