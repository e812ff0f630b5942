/*
 * Share target for a WeChat friend: the bitmap from ShareImageTarget goes with shareInfo's title,
 * desc and linkUrl to shareWechat, so shareInfo must already be set.
 */
package com.lorlenor.o2o.android.ui.base;

import android.graphics.Bitmap;

import com.lorlenor.o2o.android.xmdd.R;

/**
 * 分享给微信好友，带页面的分享图片
 */
class WechatShareImageTarget extends ShareImageTarget {

    WechatShareImageTarget(BaseJsBridgeWebViewActivity activity) {
        super(activity);
    }

    @Override
    void share(Bitmap bitmap) {
        activity.shareWechat(activity.shareInfo.title, activity.shareInfo.desc, activity.shareInfo.linkUrl, bitmap,
                R.drawable.ic_share_weixin_3);
    }
}
