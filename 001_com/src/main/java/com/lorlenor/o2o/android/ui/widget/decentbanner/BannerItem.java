package com.lorlenor.o2o.android.ui.widget.decentbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import melteNo.CyroroImageHelper;

/**
 * One banner: a picture and the link it opens. Items come from the server's JSON (pic, link);
 * DecentBanner.setDatas gives them the context and the click listener before it asks for views.
 */
public class BannerItem {

    public interface OnBannerClickListener {
        void onBannerClick(BannerItem item);
    }

    private String pic;

    private String link;

    private Context context;

    private OnBannerClickListener listener;

    private int position;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    void bind(Context context, OnBannerClickListener listener, int position) {
        this.context = context;
        this.listener = listener;
        this.position = position;
    }

    /**
     * The item's place in the list given to setDatas, from 0.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Builds a new view on every call, so a looping pager can show the same item on two pages at
     * once. A tap reports this item to the listener, if one is set.
     */
    public View getView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CyroroImageHelper.getInstance().loadImageWithUrl(pic, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(BannerItem.this);
                }
            }
        });
        return imageView;
    }

    /**
     * How a banner's picture fills its page.
     */
    public enum ScaleType {
        CenterCrop, CenterInside
    }
}
