/*
 * Mutable holder for one third-party payment channel: five text fields plus a selected flag, which
 * is toggled through isSelected and setSelected.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 第三方支付的通道
 */
public class ThirdPartChannelEntity {

    private String channelname;

    /**
     * The coupon amount is kept as text; no numeric parsing happens here.
     */
    private String couponmoney;

    private String character;

    private String channeleng;

    private String usercntinfo;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Starts false, so a freshly built channel is unselected; nothing in this class clears the
     * other channels when one is selected.
     */
    private boolean selected = false;

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getCouponmoney() {
        return couponmoney;
    }

    public void setCouponmoney(String couponmoney) {
        this.couponmoney = couponmoney;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getChanneleng() {
        return channeleng;
    }

    public void setChanneleng(String channeleng) {
        this.channeleng = channeleng;
    }

    public String getUsercntinfo() {
        return usercntinfo;
    }

    public void setUsercntinfo(String usercntinfo) {
        this.usercntinfo = usercntinfo;
    }

}
