/*
 * Share target for Sina Weibo: the bitmap from ShareImageTarget goes with shareInfo's title, desc
 * and linkUrl to shareWeibo, with the Weibo icon instead of the WeChat one.
 */
package com.lorlenor.o2o.android.ui.base;

import android.graphics.Bitmap;

import com.lorlenor.o2o.android.xmdd.R;

/**
 * 分享到新浪微博，带页面的分享图片
 */
class WeiboShareImageTarget extends ShareImageTarget {

    WeiboShareImageTarget(BaseJsBridgeWebViewActivity activity) {
        super(activity);
    }

    @Override
    void share(Bitmap bitmap) {
        activity.shareWeibo(activity.shareInfo.title, activity.shareInfo.desc, activity.shareInfo.linkUrl, bitmap,
                R.drawable.ic_share_weibo);
    }
}
