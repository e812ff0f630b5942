// Stand-in for the Weibo share SDK (not served): receiver of Weibo share results.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
