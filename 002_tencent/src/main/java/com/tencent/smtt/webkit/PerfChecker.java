/*
 * Holds a threshold of 2000 and a time field, but its constructor and responseAlert have empty
 * bodies.
 */
package com.tencent.smtt.webkit;

class PerfChecker {
    private static final long mResponseThreshold = 2000L;
    private long mTime;

    public PerfChecker() {
    }

    public void responseAlert(String url) {
    }
}
