package com.lorlenor.o2o.android.ui.common;

/**
 * Addresses the newer screens open.
 */
public class Constants {

    public static class UrlConstants {
        /** 违章代办服务协议 */
        public static final String VIOLATION_AGREEMENT_URL = "http://www.app-host.example/apphtml/violation-agreement.html";
    }
}
