/*
 * Static holder of web page addresses for screens to open; it has no state or behaviour beyond
 * four string constants in a nested class.
 */
package com.lorlenor.o2o.android.ui.common;

/**
 * Addresses the newer screens open.
 */
public class Constants {

    /**
     * All four share one host, so moving the pages means editing every constant here.
     */
    public static class UrlConstants {
        /** 违章代办服务协议 */
        public static final String VIOLATION_AGREEMENT_URL = "http://www.app-host.example/apphtml/violation-agreement.html";
        /** 互助介绍 */
        public static final String XMHZ_GUIDE_URL = "http://www.app-host.example/apphtml/xmhz-guide.html";
        /** 好车主入团要求 */
        public static final String GROUP_DEMAND_URL = "http://www.app-host.example/apphtml/xmhz-demand.html";
        /** 互助公约 */
        public static final String XMHZ_AGREEMENT_URL = "http://www.app-host.example/apphtml/xmhz-agreement.html";
    }
}
