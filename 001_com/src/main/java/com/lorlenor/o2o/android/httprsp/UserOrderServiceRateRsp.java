/*
 * Reads the single "sensitiveword" field from the signed reply to a service-order rating, after
 * BaseSignRsp has handled the reply as a whole.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

public class UserOrderServiceRateRsp extends BaseSignRsp {

    /**
     * Stays null when the reply itself is null.
     */
    private String sensitiveword = null;

    public UserOrderServiceRateRsp(JSONObject result) {
        super(result);

        if (result != null) {

            sensitiveword = JsonUtils.jsonString(result, "sensitiveword");
        }
    }

    public String getSensitiveword() {
        return sensitiveword;
    }

    public void setSensitiveword(String sensitiveword) {
        this.sensitiveword = sensitiveword;
    }

    @Override
    public String toString() {
        return "UserOrderServiceRateRsp{" + "sensitiveword='" + sensitiveword + '\'' + '}';
    }
}
