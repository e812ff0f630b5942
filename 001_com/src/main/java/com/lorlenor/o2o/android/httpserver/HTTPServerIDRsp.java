/*
 * Keeps a process-wide map from a server job ID to the ID of the response that answers it, held in
 * one lazily created instance. Callers put a pair, read it back by job ID, and remove or clear
 * entries.
 */
package com.lorlenor.o2o.android.httpserver;

import java.util.HashMap;

/**
 * 此类的作用是将服务器操作ID与对应的返回ID一一对应
 */
public class HTTPServerIDRsp {

    public static volatile HTTPServerIDRsp mInstance;

    private HashMap<Integer, Integer> mID2RspMap;

    HTTPServerIDRsp() {
        this.mID2RspMap = new HashMap<Integer, Integer>();
    }

    public static HTTPServerIDRsp getInstance() {

        if (mInstance == null) {
            synchronized (HTTPServerIDRsp.class) {
                if (mInstance == null) {
                    mInstance = new HTTPServerIDRsp();
                }
            }
        }
        return mInstance;
    }

    public void put(int JobID, int RspID) {
        this.mID2RspMap.put(JobID, RspID);
    }

    public int get(int JobID) {
        // Unboxing the looked-up Integer throws NullPointerException when JobID has no entry.
        return this.mID2RspMap.get(JobID);
    }

    public void remove(int JobID) {
        this.mID2RspMap.remove(JobID);
    }

    public void clear() {
        this.mID2RspMap.clear();
    }

}
