/*
 * Mutable holder for one road-rescue review: an id, three integer ratings and free text, each read
 * and written through a matching getter and setter, with toString for logging.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 给道路救援的评论信息
 */
public class RescueCommentEntity {

    /**
     * Stays 0 until setCommentid is called, so a freshly built object reports id 0.
     */
    private int commentid;//评论id

    /**
     * The three ratings are stored exactly as given; nothing here checks a range, and a rating
     * that was never set stays 0.
     */
    private int responsespeed;//响应速度

    private int arrivespeed;//抵达速度

    private int serviceattitude;//服务态度

    private String comment;//评论

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public int getResponsespeed() {
        return responsespeed;
    }

    public void setResponsespeed(int responsespeed) {
        this.responsespeed = responsespeed;
    }

    public int getArrivespeed() {
        return arrivespeed;
    }

    public void setArrivespeed(int arrivespeed) {
        this.arrivespeed = arrivespeed;
    }

    public int getServiceattitude() {
        return serviceattitude;
    }

    public void setServiceattitude(int serviceattitude) {
        this.serviceattitude = serviceattitude;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    @Override
    public String toString() {
        // A null comment prints as the text null inside the quotes, e.g. comment='null'.
        return "RescueCommentEntity{" +
                "commentid=" + commentid +
                ", responsespeed=" + responsespeed +
                ", arrivespeed=" + arrivespeed +
                ", serviceattitude=" + serviceattitude +
                ", comment='" + comment + '\'' +
                '}';
    }
}
