package com.lorlenor.o2o.android.ui.common;

/**
 * Pages Navigator.openPage opens by name.
 */
public class Page {

    /** 互助：介绍页与费用试算 */
    public static class ValuationPage {
        public static final String CONTENT_PAGE = "xmhz_content";
        public static final String FEE_PAGE = "xmhz_fee";
    }
}
