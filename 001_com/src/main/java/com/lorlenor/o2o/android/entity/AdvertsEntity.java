package com.lorlenor.o2o.android.entity;

/**
 * A start-screen advert. Times are epoch milliseconds; staytime is how long it is shown.
 */
public class AdvertsEntity {
    private String pic;
    private int fullscreen;
    private long staytime;
    private long starttime;
    private long endtime;
    private int weight;

    public AdvertsEntity(String pic, int fullscreen, long staytime, long starttime, long endtime, int weight) {
        this.pic = pic;
        this.fullscreen = fullscreen;
        this.staytime = staytime;
        this.starttime = starttime;
        this.endtime = endtime;
        this.weight = weight;
    }

    public String getPic() {
        return pic;
    }

    /**
     * fullscreen 1 means the picture covers the whole screen.
     */
    public boolean isFullscreen() {
        return fullscreen == 1;
    }

    public long getStaytime() {
        return staytime;
    }

    public long getStarttime() {
        return starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public int getWeight() {
        return weight;
    }
}
