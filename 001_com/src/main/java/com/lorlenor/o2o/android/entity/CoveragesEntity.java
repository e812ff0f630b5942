package com.lorlenor.o2o.android.entity;

/**
 * One coverage of an insurance policy: its name, its value as shown, and pid, the coverage type.
 */
public class CoveragesEntity {
    private String name;
    private String value;
    public int pid;

    public CoveragesEntity(String name, String value, int pid) {
        this.name = name;
        this.value = value;
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "CoveragesEntity{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", pid=" + pid +
                '}';
    }
}
