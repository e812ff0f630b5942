package com.lorlenor.o2o.android.entity;

/**
 * Contact and delivery address of the insured person for an insurance order.
 */
public class InsuranceUserInfoEntity {
    private String name;
    private String phone;
    private String location;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
