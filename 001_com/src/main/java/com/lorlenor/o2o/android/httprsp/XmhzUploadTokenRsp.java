/*
 * Holds the upload addresses in data, one Token per photo, each exposing its picurl; Gson fills
 * them.
 */
package com.lorlenor.o2o.android.httprsp;

import java.util.List;

/**
 * 上传照片的地址（凭证），每个地址上传一张
 */
public class XmhzUploadTokenRsp extends BaseSignRsp {
    private List<Token> data;

    public List<Token> getData() {
        return data;
    }

    public static class Token {
        private String picurl;

        public String getPicurl() {
            return picurl;
        }
    }
}
