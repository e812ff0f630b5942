/*
 * Groups the settings for a share action: title, description, link and image addresses, a list of
 * integer button codes, a channel mark, tip texts and images for success and failure, and an int
 * flag. Fields are public and also have getters and setters, so they can be read or written either
 * way. Unlike the insurance entities it is not Parcelable and has only the default constructor.
 */
package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

public class JsShareInfoEntity {

    public String title;   // string类型，分享标题
    public String desc;    // string类型，分享描述
    public String linkUrl; // string类型，分享链接
    public String imgUrl;  // string类型，微信分享小图标
    /**
     * Stays null until set, so callers iterating it must handle null; the getter returns this same
     * list object, not a copy.
     */
    public ArrayList<Integer> buttons;// array类型，分享按钮

    public String imgUrlWb; //string类型，新浪微博小图标
    /**
     * Starts as an empty string rather than null, so it can be concatenated or compared without a
     * null check unless a setter later stores null.
     */
    public String channel = ""; //string类型，推广渠道标记

    public String successtip;// string类型，弹出分享的文字
    public String failtip;
    public String successpic;//string类型，弹出分享的图gif
    public String failpic;
    /**
     * Starts at 0; no code here gives a meaning to any other value.
     */
    public int jumpflag = 0;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }


    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlWb() {
        return imgUrlWb;
    }

    public void setImgUrlWb(String imgUrlWb) {
        this.imgUrlWb = imgUrlWb;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSuccesstip() {
        return successtip;
    }

    public void setSuccesstip(String successtip) {
        this.successtip = successtip;
    }

    public String getFailtip() {
        return failtip;
    }

    public void setFailtip(String failtip) {
        this.failtip = failtip;
    }

    public String getSuccesspic() {
        return successpic;
    }

    public void setSuccesspic(String successpic) {
        this.successpic = successpic;
    }

    public String getFailpic() {
        return failpic;
    }

    public void setFailpic(String failpic) {
        this.failpic = failpic;
    }

    public int getJumpflag() {
        return jumpflag;
    }

    public void setJumpflag(int jumpflag) {
        this.jumpflag = jumpflag;
    }

    public ArrayList<Integer> getButtons() {
        return this.buttons;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are visible through
     * getButtons.
     */
    public void setButtons(ArrayList<Integer> buttons) {
        this.buttons = buttons;
    }


    @Override
    public String toString() {
        // Puts buttons first, ahead of the declaration order; null fields print as null.
        return "JsShareInfoEntity{" +
                "buttons=" + buttons +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", imgUrlWb='" + imgUrlWb + '\'' +
                ", channel='" + channel + '\'' +
                ", successtip='" + successtip + '\'' +
                ", failtip='" + failtip + '\'' +
                ", successpic='" + successpic + '\'' +
                ", failpic='" + failpic + '\'' +
                ", jumpflag=" + jumpflag +
                '}';
    }
}
