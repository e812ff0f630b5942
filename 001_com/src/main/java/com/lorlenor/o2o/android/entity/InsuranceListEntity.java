/*
 * Read-only holder: the amount is a float, and nothing in the class sets either field.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 互助合同的一项保障：名称与保额
 */
public class InsuranceListEntity {
    private String insname;
    private float sum;

    public String getInsname() {
        return insname;
    }

    public float getSum() {
        return sum;
    }
}
