/*
 * Lists the notices of the fuel page, each item holding its text in notice.
 */
package com.lorlenor.o2o.android.httprsp;

import java.util.List;

/**
 * 加油首页的公告
 */
public class PayNoticeRsp extends BaseSignRsp {
    private List<PayNotice> items;

    public List<PayNotice> getItems() {
        return items;
    }

    public static class PayNotice {
        public String notice;
    }
}
