package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.os.SystemClock;

/**
 * The 60 seconds to wait after an SMS code was asked for, shared by every screen that asks.
 */
class SmsCountdownManager {

    private static final SmsCountdownManager instance = new SmsCountdownManager();

    private long end;

    static SmsCountdownManager getInstance() {
        return instance;
    }

    void start() {
        end = SystemClock.elapsedRealtime() + 60 * 1000;
    }

    int getRemainingSeconds() {
        long left = end - SystemClock.elapsedRealtime();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    boolean isCounting() {
        return getRemainingSeconds() > 0;
    }
}
