/*
 * Holds values by name in a map that only this package can fill; getField gives null for a name
 * that was never set.
 */
package com.lorlenor.o2o.android.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口应答中取出的字段，按名称取值
 */
public class TMojoStruct {
    private final Map<String, Object> fields = new HashMap<String, Object>();

    void setField(String name, Object value) {
        fields.put(name, value);
    }

    public Object getField(String name) {
        return fields.get(name);
    }
}
