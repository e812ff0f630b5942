/*
 * Record for one uploaded picture: its url, an lid, an upload time held as a long, and a
 * licensenum. The constructor sets all four, and each can be replaced through its setter. No field
 * is checked or converted anywhere in this class.
 */
package com.lorlenor.o2o.android.entity;

public class UserPichisEntity {

	private String url;
	private long lid;
	private long uploadtime;
	private String licensenum;
	
	public UserPichisEntity(String url, long lid, long uploadtime,
			String licensenum) {
		this.url = url;
		this.lid = lid;
		this.uploadtime = uploadtime;
		this.licensenum = licensenum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getLid() {
		return lid;
	}

	public void setLid(long lid) {
		this.lid = lid;
	}

	public long getUploadtime() {
		return uploadtime;
	}

	public void setUploadtime(long uploadtime) {
		this.uploadtime = uploadtime;
	}

	public String getLicensenum() {
		return licensenum;
	}

	public void setLicensenum(String licensenum) {
		this.licensenum = licensenum;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints the four fields in declaration order, with url and licensenum unquoted.
		return "UserPichisEntity [url=" + url + ", lid=" + lid
				+ ", uploadtime=" + uploadtime + ", licensenum=" + licensenum
				+ "]";
	}
	
	
	
}
