/*
 * Read-only holder of one package: no setter or constructor sets its fields, and month and
 * discount are kept as text, not numbers.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 分期加油套餐：每月充值若干个月，按折扣付款
 */
public class GaschargePackageEntity {
    private int pkgid;
    // 月数
    private String month;
    // 折扣，百分数
    private String discount;

    public int getPkgid() {
        return pkgid;
    }

    public String getMonth() {
        return month;
    }

    public String getDiscount() {
        return discount;
    }
}
