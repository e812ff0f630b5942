// Stand-in for the old WeChat SDK (not served): a share message.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;

    /** Nothing is sent to WeChat by this stand-in, so the page is not kept. */
    public WXMediaMessage(WXWebpageObject mediaObject) {
    }
}
