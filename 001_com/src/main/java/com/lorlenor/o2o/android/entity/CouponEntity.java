package com.lorlenor.o2o.android.entity;

public class CouponEntity {
    private int cid;
    private String name;
    private double amount;
    private String description;
    private int used;
    private int valid;
    private String validsince;
    private String validrough;
    private int type;
    /**
     * The default 0 is always replaced, since the only constructor assigns it.
     */
    private int isshareble = 0;
    /**
     * UI selection state; it is not a constructor argument and always starts false.
     */
    private boolean mIsSelected = false;

    public boolean ismIsSelected() {
        return mIsSelected;
    }

    public void setmIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    /**
     * desc is stored as description and validthrough as validrough; the argument names differ from
     * the fields.
     */
    public CouponEntity(int cid, String name, double amount, String desc, int used, int valid, String validsince, String validthrough, int type, int isshareble) {
        this.cid = cid;
        this.name = name;
        this.amount = amount;
        this.description = desc;
        this.used = used;
        this.valid = valid;
        this.validsince = validsince;
        this.validrough = validthrough;
        this.type = type;
        this.isshareble = isshareble;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getValidsince() {
        return validsince;
    }

    public void setValidsince(String validsince) {
        this.validsince = validsince;
    }

    public String getValidrough() {
        return validrough;
    }

    public void setValidrough(String validrough) {
        this.validrough = validrough;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsshareble() {
        return isshareble;
    }

    public void setIsshareble(int shareble) {
        this.isshareble = shareble;
    }

    @Override
    public String toString() {
        return "CouponEntity{" +
                "cid=" + cid +
                ", name='" + name + '\'' +
                ", amount=" + amount +
                ", description='" + description + '\'' +
                ", used=" + used +
                ", valid=" + valid +
                ", validsince='" + validsince + '\'' +
                ", validrough='" + validrough + '\'' +
                ", type=" + type +
                ", isshareble=" + isshareble +
                ", mIsSelected=" + mIsSelected +
                '}';
    }
}
