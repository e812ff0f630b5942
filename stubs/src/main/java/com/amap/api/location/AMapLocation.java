// Stand-in for the AMap location SDK (not served): a position fix. The device position is a setting:
// system properties xmdd.location.lat / xmdd.location.lng (degrees) and xmdd.location.province /
// .city / .district; without lat and lng there is no fix and the error code is NO_FIX.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    static final int NO_FIX = 12;

    private String province;
    private String city;
    private String district;
    private int errorCode;
    private String errorInfo;

    private AMapLocation() {
        super("lbs");
    }

    /** The device's current position, read from the settings. */
    static AMapLocation current() {
        AMapLocation location = new AMapLocation();
        String lat = System.getProperty("xmdd.location.lat");
        String lng = System.getProperty("xmdd.location.lng");
        if (lat == null || lng == null) {
            location.errorCode = NO_FIX;
            location.errorInfo = "no location fix";
        } else {
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
            location.setTime(System.currentTimeMillis());
            location.province = System.getProperty("xmdd.location.province");
            location.city = System.getProperty("xmdd.location.city");
            location.district = System.getProperty("xmdd.location.district");
            location.errorInfo = "success";
        }
        return location;
    }

    /** 0 is a good fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public AMapException getAMapException() {
        return new AMapException(errorCode);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** Province, city and district joined, the parts that are set. */
    public String getAddress() {
        StringBuilder address = new StringBuilder();
        for (String part : new String[] { province, city, district })
            if (part != null)
                address.append(part);
        return address.toString();
    }
}
