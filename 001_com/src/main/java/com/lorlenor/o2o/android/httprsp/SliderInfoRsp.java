package com.lorlenor.o2o.android.httprsp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位的广告（/system/promotion/get 的 promotions），作为一组轮播图
 */
public class SliderInfoRsp extends BaseSignRsp {
    private List<Slider> promotions;

    /** The groups of the slider; the ads of the place are one group. */
    public ArrayList<List<Slider>> getItems() {
        ArrayList<List<Slider>> items = new ArrayList<List<Slider>>();
        if (promotions != null) {
            items.add(promotions);
        }
        return items;
    }

    public static class Slider {
        public int id;
        public String desc;
        @SerializedName("pic")
        public String img;
        public String title;
        @SerializedName("link")
        public String url;
    }
}
