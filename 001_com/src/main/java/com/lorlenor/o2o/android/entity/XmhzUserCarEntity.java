/*
 * Plain holder for one user car, made of a logo URL, a licence number and a numeric usercarid,
 * with getters, setters and a debug toString.
 */
package com.lorlenor.o2o.android.entity;

public class XmhzUserCarEntity{

    private String carlogourl;

    private String licensenumber;

    /**
     * A primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long usercarid;

    public String getCarlogourl() {
        return carlogourl;
    }

    public void setCarlogourl(String carlogourl) {
        this.carlogourl = carlogourl;
    }

    public String getLicensenumber() {
        return licensenumber;
    }

    public void setLicensenumber(String licensenumber) {
        this.licensenumber = licensenumber;
    }

    public long getUsercarid() {
		return usercarid;
	}

	public void setUsercarid(long usercarid) {
		this.usercarid = usercarid;
	}

	@Override
    public String toString() {
        return "XmhzUserCarEntity{" +
                "carlogourl='" + carlogourl + '\'' +
                ", licensenumber='" + licensenumber + '\'' +
				", usercarid=" + usercarid +
                '}';
    }
}
