package com.lorlenor.o2o.android.entity;

/**
 * A banner promotion: picture, text, the link it opens, its validity and its weight (higher first).
 */
public class PromotionEntity {
    private String pic;
    private String desc;
    private String link;
    private String validstart;
    private String validend;
    private int weight;

    public PromotionEntity(String pic, String desc, String link, String validstart, String validend, int weight) {
        this.pic = pic;
        this.desc = desc;
        this.link = link;
        this.validstart = validstart;
        this.validend = validend;
        this.weight = weight;
    }

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public int getWeight() {
        return weight;
    }
}
