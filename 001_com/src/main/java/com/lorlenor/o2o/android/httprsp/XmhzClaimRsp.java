/*
 * Holds a claim's photos in four lists under orderinfo, filled by Gson, with photoflag telling for
 * each group whether more photos may be added.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.XmhzClaimEntity;

import java.util.List;

/**
 * 一条补偿的照片：四组（行驶证、无责证明、赔付承诺、事故照片），photoflag 的第 n 位为 '1' 时第 n 组可再添照片
 */
public class XmhzClaimRsp extends BaseSignRsp {
    public OrderInfo orderinfo;
    public byte[] photoflag;

    /**
     * The four lists are read by key and have no initial values, so any absent one stays null and
     * callers must check each before use.
     */
    public static class OrderInfo {
        private List<XmhzClaimEntity> getlicenseinfo;
        private List<XmhzClaimEntity> nodutyorder;
        private List<XmhzClaimEntity> payfotoinfo;
        private List<XmhzClaimEntity> trafficinfo;

        public List<XmhzClaimEntity> getGetlicenseinfo() {
            return getlicenseinfo;
        }

        public List<XmhzClaimEntity> getNodutyorder() {
            return nodutyorder;
        }

        public List<XmhzClaimEntity> getPayfotoinfo() {
            return payfotoinfo;
        }

        public List<XmhzClaimEntity> getTrafficinfo() {
            return trafficinfo;
        }
    }
}
