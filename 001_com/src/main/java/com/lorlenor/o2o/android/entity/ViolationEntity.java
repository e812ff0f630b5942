/*
 * The class doubles as a list row. The no-argument constructor leaves viewType at 3, a plain
 * violation, while the int constructor builds the header, total and empty rows, whose totals are
 * filled through the two setters.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 一条违章记录，也是违章查询列表的一行：viewType 1 查询头 2 合计 3 违章 4 无违章
 */
public class ViolationEntity {
    private String date;
    private String area;
    private String act;
    private String money;
    private String fen;
    private String handled;
    private int totalfen;
    private int totalmoney;
    /**
     * The default is 3, so records built without the int constructor show as violations.
     */
    private int viewType = 3;

    public ViolationEntity() {
    }

    public ViolationEntity(int viewType) {
        this.viewType = viewType;
    }

    public String getDate() {
        return date;
    }

    public String getArea() {
        return area;
    }

    public String getAct() {
        return act;
    }

    public String getMoney() {
        return money;
    }

    public String getFen() {
        return fen;
    }

    public String getHandled() {
        return handled;
    }

    public int getTotalfen() {
        return totalfen;
    }

    /**
     * The totals are ints, while the per-record money and fen are strings.
     */
    public void setTotalfen(int totalfen) {
        this.totalfen = totalfen;
    }

    public int getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(int totalmoney) {
        this.totalmoney = totalmoney;
    }

    public int getViewType() {
        return viewType;
    }
}
