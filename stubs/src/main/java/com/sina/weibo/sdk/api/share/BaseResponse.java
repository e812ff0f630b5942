// Stand-in for the Weibo share SDK (not served): the result of a share, as handed to IWeiboHandler.Response.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** One of WBConstants.ErrorCode. */
    public int errCode;
    public String errMsg;
}
