/*
 * Read-only holder for one rescue service: no constructor or setter sets the fields, so their
 * values can only be filled in by reflection.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 救援服务列表中的一项
 */
public class RescueListEntity {

    private int rescueid;//id

    private String servicename;//服务名称

    private String description;//服务内容，HTML

    private float amount;//价格

    /**
     * 1 拖车，2 泵电，3 换胎
     */
    private int type;

    /**
     * 用户剩余的服务次数，只有登录后的列表带有
     */
    private int servicecount;

    public int getRescueid() {
        return rescueid;
    }

    public String getServicename() {
        return servicename;
    }

    public String getDescription() {
        return description;
    }

    public float getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    /**
     * When the list lacks this value, the field keeps Java's int default of 0, which looks the
     * same as a count of zero.
     */
    public int getServicecount() {
        return servicecount;
    }
}
