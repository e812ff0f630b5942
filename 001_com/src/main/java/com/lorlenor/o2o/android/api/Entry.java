package com.lorlenor.o2o.android.api;

/**
 * An answer's status and its parsed result.
 */
public class Entry<K, V> {
    private final K status;
    private final V result;

    public Entry(K status, V result) {
        this.status = status;
        this.result = result;
    }

    public V getResult() {
        return result;
    }
}
