/*
 * Holds app-wide constants: a list page size, a log upload debug flag, a location refresh interval
 * of 10*60*1000 = 600,000 ms (ten minutes), fixed file URIs for cached images, and an image
 * address used for QQ sharing.
 */
package com.lorlenor.o2o.android.ui.common;

import android.net.Uri;

/**
 * @描述 常量数据类
 */
public class Const {
    public static final int PAGE_SIZE = 10;
    // 日志调试开关
    public static final boolean LOG_UPLOAD_DEBUG = false;

    // 位置刷新时间
    public static final long LOC_REFRESH_TIME = 10 * 60 * 1000;

    // 缓存图片URI
    public static final Uri URI_CACHE_SFZ = Uri.parse("file:///sdcard/com.lorlenor.o2o.android.xmdd/cache/temp_0.jpg");
    /**
     * Each cache URI names its own temp file in one directory, so images saved under different
     * constants do not overwrite each other.
     */
    public static final Uri URI_CACHE_XSZZ = Uri.parse("file:///sdcard/com.lorlenor.o2o.android.xmdd/cache/temp_1.jpg");
    public static final Uri URI_CACHE_XSZF = Uri.parse("file:///sdcard/com.lorlenor.o2o.android.xmdd/cache/temp_2.jpg");
    public static final Uri URI_CACHE_UPLOAD = Uri.parse("file:///sdcard/com.lorlenor.o2o.android.xmdd/cache/temp_4.jpg");
    public static final Uri URI_CACHE_XSZZ_CARME = Uri
            .parse("file:///sdcard/com.lorlenor.o2o.android.xmdd/cache/temp_5.jpg");

    // QQ分享图片URL
    public static final String URI_QQ_SHARE_LOC_URL = "http://cdn.app.example/share_qq.png";

}
