package com.lorlenor.o2o.android.entity;

/**
 * The price of a service through one payment channel.
 */
public class ServiceRate {
    private int channel;
    private double amount;

    public ServiceRate(int channel, double amount) {
        this.channel = channel;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "ServiceRate [channel=" + channel + ", amount=" + amount + "]";
    }
}
