package com.lorlenor.o2o.android.httprsp;

/**
 * The coordinate service's answer for a route's two points; shortname names the destination when
 * the service gives one.
 */
public class MapRsp {
    private String shortname;

    public String getShortname() {
        return shortname;
    }
}
