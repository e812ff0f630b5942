package com.lorlenor.o2o.android.entity;

/**
 * A car brand. Read by Gson, so the field names are the JSON keys; tag is the index letter of the
 * brand list and timetag the brand's last change.
 */
public class BrandEntity {
    private int bid;
    private String name;
    private String logo;
    private char tag;
    private long timetag;

    public int getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public char getTag() {
        return tag;
    }

    public long getTimetag() {
        return timetag;
    }
}
