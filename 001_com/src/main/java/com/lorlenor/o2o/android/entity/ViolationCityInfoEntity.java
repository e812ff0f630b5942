/*
 * The fields have no setters, so an absent key keeps its default. A missing break_flag reads as 0,
 * which by the rules above marks the city as unsupported, and a missing engine or classa reads as
 * 0 and asks for nothing.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 违章查询城市的要求：engine/classa 为 1 时需发动机号/车架号，engineno/classno 为需填的位数（0 为全填），
 * break_flag 为 0 时该城市不支持查询
 */
public class ViolationCityInfoEntity {
    private String citycode;
    private String cityname;
    private int engine;
    private int engineno;
    private int classa;
    private int classno;
    private int break_flag;

    public String getCitycode() {
        return citycode;
    }

    public String getCityname() {
        return cityname;
    }

    public int getEngine() {
        return engine;
    }

    public int getEngineno() {
        return engineno;
    }

    public int getClassa() {
        return classa;
    }

    public int getClassno() {
        return classno;
    }

    public int getBreak_flag() {
        return break_flag;
    }
}
