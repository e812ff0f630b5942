/*
 * Adds four fields to BaseRsp: a result code, a newmsg value and two error texts. rc starts at -1,
 * so isSuccess is true only once rc has been set to exactly 0.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.util.StringUtils;

public class BaseSignRsp extends BaseRsp {
    private int rc = -1;
    private int newmsg = -1;
    private String error = null;
    private String exterror = null;

    public boolean isSuccess() {
        return rc == 0;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public int getNewmsg() {
        return newmsg;
    }

    public void setNewmsg(int newmsg) {
        this.newmsg = newmsg;
    }

    public String getError() {
        // setError stores into exterror, so a message set here takes precedence; when exterror is
        // empty, the error field is returned instead.
        return StringUtils.isEmpty(exterror)?error:exterror;
    }

    public void setError(String error) {
        this.exterror = error;
    }

    @Override
    public String toString() {
        return "BaseSignRsp [rc=" + rc + ", newmsg=" + newmsg + ", error=" + exterror + "]";
    }
}
