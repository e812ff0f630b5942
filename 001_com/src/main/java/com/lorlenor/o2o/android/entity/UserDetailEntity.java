package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

/**
 * The user's cars as /user/car/get answers them.
 */
public class UserDetailEntity {
    private ArrayList<CarDetailEntity> cars;

    public ArrayList<CarDetailEntity> getCarList() {
        return cars == null ? new ArrayList<CarDetailEntity>() : cars;
    }
}
