/*
 * A mutable data row for one coverage line in the insurance lists, copied through clone.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

/**
 * 一行险种：名称、保费 value、保额 sum，是否选中，列表中选中的档位 spinner/spinner2；
 * viewType 0 标题，1 普通，2 单列表选择，3 双列表选择，4 不计免赔；linkPid 为关联的不计免赔险种，-1 表示没有
 */
public class CoveragesItem implements Cloneable {

    public int pid;
    public int linkPid = -1;
    public String name;
    public boolean checked;
    public int spinner;
    public int spinner2;
    public int viewType;

    private float value;
    /**
     * sum starts as "0", so a new row has text rather than null.
     */
    private String sum = "0";

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    /**
     * Object.clone copies every field, and all of them are primitives or Strings, so edits to a
     * copy leave the original row unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
