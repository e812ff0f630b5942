/*
 * Parcels the insured person's details as four strings: writeToParcel writes name, phone, location
 * and address, and CREATOR builds an empty entity and fills the fields in that same order.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contact and delivery address of the insured person for an insurance order.
 */
public class InsuranceUserInfoEntity implements Parcelable {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(location);
        dest.writeString(address);
    }

    public static final Creator<InsuranceUserInfoEntity> CREATOR = new Creator<InsuranceUserInfoEntity>() {
        @Override
        public InsuranceUserInfoEntity createFromParcel(Parcel in) {
            // CREATOR can set the private fields directly because it is nested in the class. It
            // relies on the implicit no-argument constructor, so adding any other constructor
            // means declaring a no-argument one as well.
            InsuranceUserInfoEntity entity = new InsuranceUserInfoEntity();
            // All four values are strings, so a read out of writeToParcel's order would put values
            // in the wrong fields without any error.
            entity.name = in.readString();
            entity.phone = in.readString();
            entity.location = in.readString();
            entity.address = in.readString();
            return entity;
        }

        @Override
        public InsuranceUserInfoEntity[] newArray(int size) {
            return new InsuranceUserInfoEntity[size];
        }
    };
}
