/*
 * Constants for Alipay payment: a debug switch fixed at false, the merchant partner ID and seller
 * account, and the merchant private key and Alipay public key strings.
 */
package com.lorlenor.o2o.android.alipay;

public class Keys {
    public static final boolean DEBUG_ALIPAY = false;

    // 商户PID  
    public static final String DEFAULT_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户收款账号 
    public static final String DEFAULT_SELLER = "YOUR_ALIPAY_SELLER_ID";
    // 商户私钥
    public static final String PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    // 支付宝公钥
    public static final String PUBLIC = "YOUR_ALIPAY_PUBLIC_KEY";
}
