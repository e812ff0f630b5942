/*
 * Holds one key and its value, fixed at construction; Gson hands its JSON to
 * SingleMapEntryDeserializer because of the annotation.
 */
package com.lorlenor.o2o.android.httprsp;

import com.google.gson.annotations.JsonAdapter;

/**
 * 一个键值对；应答里写作只含一个键的对象，如 {"罚款": "200"}
 */
@JsonAdapter(SingleMapEntryDeserializer.class)
public class SingleMapEntry<K, V> {
    private final K key;
    private final V value;

    public SingleMapEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
