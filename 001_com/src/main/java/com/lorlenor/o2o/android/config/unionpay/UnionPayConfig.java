package com.lorlenor.o2o.android.config.unionpay;

public class UnionPayConfig {
    /**
     * Mode handed to the UnionPay plugin: "00" is the production environment, "01" the test one.
     */
    public static final String MODE = "00";
}
