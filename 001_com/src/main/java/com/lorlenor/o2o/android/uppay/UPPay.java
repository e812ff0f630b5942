/*
 * Holds a single payment mode string constant for shared use.
 */
package com.lorlenor.o2o.android.uppay;

/**
 * 银联支付常量
 */
public class UPPay {

	public static final String MODE = "00";
}
