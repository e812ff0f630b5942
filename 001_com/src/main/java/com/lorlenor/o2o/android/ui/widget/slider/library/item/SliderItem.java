/*
 * Adds an id, title and link to the slider library's default slide. The library shows the picture
 * and description; the other fields are only kept for the caller. A click reaches the caller as
 * this SliderItem.
 */
package com.lorlenor.o2o.android.ui.widget.slider.library.item;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

/**
 * One picture of the slider with the ad it stands for: its id, title and the link a tap opens.
 */
public class SliderItem extends DefaultSliderView {

    public interface OnSliderItemClickListener {
        void onSliderItemClick(SliderItem item);
    }

    /**
     * Set and read only through the accessors below; the slider itself never shows them.
     */
    private String sliderId;
    private String title;
    private String url;

    public SliderItem(Context context) {
        super(context);
    }

    public String getSliderId() {
        return sliderId;
    }

    public void setSliderId(String sliderId) {
        this.sliderId = sliderId;
    }

    /**
     * Passes the text on to the library's description, which the slide shows.
     */
    public void setDescription(String description) {
        description(description);
    }

    public void setImageUrl(String imageUrl) {
        image(imageUrl);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Wraps the library's click listener so the callback receives this SliderItem instead of a
     * BaseSliderView. The listener is only used at click time.
     */
    public void setOnSliderItemClickListener(final OnSliderItemClickListener listener) {
        setOnSliderClickListener(new OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView slider) {
                listener.onSliderItemClick(SliderItem.this);
            }
        });
    }
}
