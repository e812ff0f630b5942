package com.lorlenor.o2o.android.ui.home.insurance;

/**
 * Intent extra 名称
 */
public class Extras {

    /**
     * 选择车牌的结果：省份简称
     */
    public static final String EXTRA_PLATE_ABBR = "extra_licence";
}
