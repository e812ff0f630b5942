// Stand-in for the Weibo share SDK (not served): a failed sign-in.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
