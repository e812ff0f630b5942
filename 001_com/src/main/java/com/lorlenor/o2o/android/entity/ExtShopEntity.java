package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

/**
 * A service point near the user (parking lot, 4S store, gas station), as the nearby replies carry
 * it: distance in kilometres from the point sent.
 */
public class ExtShopEntity {
    private String name;
    private String address;
    private String carrefname;
    private ArrayList<String> contactphones;
    private double distance;
    private double longitude;
    private double latitude;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCarrefname() {
        return carrefname;
    }

    public ArrayList<String> getContactphones() {
        return contactphones;
    }

    public double getDistance() {
        return distance;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
